// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * This stub extends LevelReader and EntityGetter directly and declares only these members, while
 * the game's interface also offers tick scheduling and level events.
 */
public interface LevelAccessor extends LevelReader, EntityGetter {
    @Nullable MinecraftServer m_7654_();
    RandomSource m_213780_();
    DifficultyInstance m_6436_(BlockPos pos);
    Difficulty m_46791_();
    long m_46467_();
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
    boolean m_7471_(BlockPos pos, boolean moving);
    boolean m_46961_(BlockPos pos, boolean drop);
    boolean m_7967_(Entity e);
    void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz);
    void m_142346_(@Nullable Entity e, GameEvent ev, BlockPos pos);
}

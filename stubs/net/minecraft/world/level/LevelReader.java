// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
    boolean m_5776_();
    int m_6924_(Heightmap.Types type, int x, int z);
    Holder<Biome> m_204166_(BlockPos pos);
    ChunkAccess m_6325_(int cx, int cz);
    RegistryAccess m_9598_();
    default int m_5736_() { return 63; }
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    /**
     * Always true here; the game tests whether the chunks are loaded.
     */
    default boolean m_46805_(BlockPos pos) { return true; }
    default boolean m_46832_(BlockPos a, BlockPos b) { return true; }
}

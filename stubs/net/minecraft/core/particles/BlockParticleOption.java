// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) { this.type = type; this.state = state; }

    public ParticleType<BlockParticleOption> m_6012_() { return type; }
    /** getState */
    public BlockState m_123642_() { return state; }
    public void m_7711_(FriendlyByteBuf buf) {}
    public String m_5942_() { return "block " + state; }
}

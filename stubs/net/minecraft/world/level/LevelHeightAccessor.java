// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141937_();
    int m_143344_();
    default int m_151558_() { return m_141937_() + m_143344_(); }
    default boolean m_151570_(net.minecraft.core.BlockPos p) { return p.m_123342_() < m_141937_() || p.m_123342_() >= m_151558_(); }
}

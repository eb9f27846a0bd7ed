// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/** The border is far away: everything inside 29,999,984 blocks is within it. */
public class WorldBorder {
    private static final double R = 2.9999984E7;
    public boolean m_61935_(AABB b) { return b.f_82291_ > -R && b.f_82288_ < R && b.f_82293_ > -R && b.f_82290_ < R; }
    public boolean m_61937_(BlockPos p) { return Math.abs(p.m_123341_()) < R && Math.abs(p.m_123343_()) < R; }
}

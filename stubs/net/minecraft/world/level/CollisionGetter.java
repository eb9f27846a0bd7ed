// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CollisionGetter extends BlockGetter {
    WorldBorder m_6857_();

    /** Collision shapes (moved to world coordinates) of the blocks that overlap the box. */
    default Iterable<VoxelShape> m_186434_(@Nullable Entity e, AABB box) {
        List<VoxelShape> out = new ArrayList<>();
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    VoxelShape s = m_8055_(p).m_60812_(this, p);
                    if (s.m_83281_()) continue;
                    VoxelShape moved = s.m_83216_(x, y, z);
                    for (AABB b : moved.m_83299_()) if (b.m_82381_(box)) { out.add(moved); break; }
                }
        return out;
    }
    /** No block collides with the box, and no solid entity (one that m_5829_ says others collide with, like a boat). */
    default boolean m_45756_(@Nullable Entity e, AABB box) {
        if (m_186434_(e, box).iterator().hasNext()) return false;
        return !(this instanceof EntityGetter g) || g.m_6249_(e, box.m_82400_(1.0E-7), Entity::m_5829_).isEmpty();
    }
    default boolean m_45772_(AABB box) { return m_45756_(null, box); }
    default boolean m_45786_(Entity e) { return m_45756_(e, e.m_20191_()); }
}

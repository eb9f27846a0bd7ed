// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    public static VoxelShape m_83040_() { return EMPTY; }
    public static VoxelShape m_83144_() { return BLOCK; }
    /**
     * Swapped corners are reordered here, while Minecraft's box throws when a min exceeds its max.
     */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) { return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2))); }
}

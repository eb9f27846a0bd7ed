// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss, inside;

    public static BlockHitResult m_82426_(Vec3 at, Direction dir, BlockPos pos) { return new BlockHitResult(true, at, dir, pos, false); }
    public BlockHitResult(Vec3 at, Direction dir, BlockPos pos, boolean inside) { this(false, at, dir, pos, inside); }
    private BlockHitResult(boolean miss, Vec3 at, Direction dir, BlockPos pos, boolean inside) {
        super(at); this.miss = miss; direction = dir; blockPos = pos; this.inside = inside;
    }
    public BlockPos m_82425_() { return blockPos; }
    public Direction m_82434_() { return direction; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
    public boolean m_82436_() { return inside; }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0); // ZERO

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    /** containing(x, y, z) */
    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    /** containing(Position) */
    public static BlockPos m_274446_(Position p) { return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_()); }

    /** offset(dx, dy, dz) */
    public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
    public BlockPos m_7494_() { return m_6630_(1); }
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    public BlockPos m_7495_() { return m_6625_(1); }
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
    /** relative(Direction) */
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    /** relative(Direction, n) */
    public BlockPos m_5484_(Direction d, int n) { return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n); }
    /** immutable */
    public BlockPos m_7949_() { return this; }

    /**
     * This class inherits BlockPos's offsets, so a zero offset hands back this mutable object
     * itself, while Minecraft's MutableBlockPos offset returns an immutable copy.
     */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
        public MutableBlockPos(double x, double y, double z) { this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

        /** set */
        public MutableBlockPos m_122178_(int x, int y, int z) { m_142451_(x); m_142448_(y); m_142443_(z); return this; }
        @Override public BlockPos m_7949_() { return new BlockPos(this); }
    }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, Axis.Y), UP(0, 1, 0, Axis.Y), NORTH(0, 0, -1, Axis.Z), SOUTH(0, 0, 1, Axis.Z),
    WEST(-1, 0, 0, Axis.X), EAST(1, 0, 0, Axis.X);

    private final Vec3i normal;
    private final Axis axis;

    Direction(int x, int y, int z, Axis axis) { this.normal = new Vec3i(x, y, z); this.axis = axis; }

    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    /** getNormal */
    public Vec3i m_122436_() { return normal; }
    /** getAxis */
    public Axis m_122434_() { return axis; }
    /** getOpposite */
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }
    /** get2DDataValue: S W N E */
    public int m_122416_() { return switch (this) { case SOUTH -> 0; case WEST -> 1; case NORTH -> 2; case EAST -> 3; default -> -1; }; }
    /** toYRot */
    public float m_122435_() { return (m_122416_() & 3) * 90; }
    /** getName */
    public String m_122433_() { return name().toLowerCase(Locale.ROOT); }
    public String m_7912_() { return m_122433_(); }

    /** getNearest(x, y, z) */
    public static Direction m_122366_(double x, double y, double z) {
        // Starting at negative infinity makes (0, 0, 0) return DOWN, since DOWN is first and
        // scores 0 > -∞. Minecraft starts at Float.MIN_VALUE, so there a zero vector gives NORTH.
        Direction best = NORTH; double bd = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double v = x * d.m_122429_() + y * d.m_122430_() + z * d.m_122431_();
            if (v > bd) { bd = v; best = d; }
        }
        return best;
    }
    /** fromYRot */
    public static Direction m_122364_(double yRot) { return switch (((int) Math.floor(yRot / 90.0 + 0.5)) & 3) { case 0 -> SOUTH; case 1 -> WEST; case 2 -> NORTH; default -> EAST; }; }

    public enum Axis implements StringRepresentable {
        X, Y, Z;
        /** isVertical */
        public boolean m_122478_() { return this == Y; }
        /** isHorizontal */
        public boolean m_122479_() { return this != Y; }
        public String m_7912_() { return name().toLowerCase(Locale.ROOT); }
    }
}

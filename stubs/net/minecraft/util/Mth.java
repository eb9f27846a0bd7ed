// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    /**
     * This stub uses the exact Math.sin and Math.cos, while Minecraft reads both from a lookup
     * table, so results can differ slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static float m_14116_(float a) { return (float) Math.sqrt(a); }
    public static float m_14154_(float a) { return Math.abs(a); }
    public static int m_14143_(float a) { return (int) Math.floor(a); }
    public static int m_14107_(double a) { return (int) Math.floor(a); }
    public static int m_14167_(float a) { return (int) Math.ceil(a); }
    public static int m_14165_(double a) { return (int) Math.ceil(a); }
    public static int m_14045_(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    /**
     * This gives Math.atan2 exactly; Minecraft's Mth computes atan2 with its own table-based
     * approximation.
     */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static int m_14205_(double a) { return a == 0 ? 0 : a > 0 ? 1 : -1; }
    /** wrapDegrees */
    public static float m_14177_(float d) { float f = d % 360f; if (f >= 180f) f -= 360f; if (f < -180f) f += 360f; return f; }
    public static double m_14175_(double d) { double f = d % 360; if (f >= 180) f -= 360; if (f < -180) f += 360; return f; }
    /** degreesDifference */
    public static float m_14118_(float a, float b) { return m_14177_(b - a); }
    /** approach */
    public static float m_14121_(float cur, float goal, float step) { step = Math.abs(step); return cur < goal ? Math.min(cur + step, goal) : Math.max(cur - step, goal); }
    /** approachDegrees */
    public static float m_14148_(float cur, float goal, float step) { return m_14121_(cur, cur + m_14118_(cur, goal), step); }
    /** createInsecureUUID: a version-4 UUID drawn from the given random */
    public static java.util.UUID m_216261_(RandomSource r) { return new java.util.UUID(r.m_188505_() & -61441L | 16384L, r.m_188505_() & 4611686018427387903L | Long.MIN_VALUE); }
    /** rotLerp */
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.util;

import java.util.Random;

/** A seeded random (java.util.Random underneath). */
public interface RandomSource {
    /** Host: the one fixed game seed (the level's seed); every random created without a seed draws its seed from it. */
    long GAME_SEED = 12345L;
    Random SEEDS = new Random(GAME_SEED);

    /** create: seeded from the game seed, so the same input gives the same run */
    static RandomSource m_216327_() { return m_216335_(SEEDS.nextLong()); }
    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public void m_188584_(long s) { r.setSeed(s); }
            public int m_188503_(int bound) { return r.nextInt(bound); }
            public long m_188505_() { return r.nextLong(); }
            public boolean m_188499_() { return r.nextBoolean(); }
            public float m_188501_() { return r.nextFloat(); }
            public double m_188500_() { return r.nextDouble(); }
            public double m_188583_() { return r.nextGaussian(); }
        };
    }

    void m_188584_(long seed);
    int m_188503_(int bound);
    long m_188505_();
    boolean m_188499_();
    float m_188501_();
    double m_188500_();
    double m_188583_();
    /** nextIntBetweenInclusive */
    default int m_216339_(int lo, int hi) { return lo + m_188503_(hi - lo + 1); }
}

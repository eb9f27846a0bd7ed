// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core;

/** Three angles in degrees (an armour stand's part pose). */
public class Rotations {
    protected final float f_123147_, f_123148_, f_123149_;

    public Rotations(float x, float y, float z) {
        this.f_123147_ = Float.isInfinite(x) || Float.isNaN(x) ? 0 : x % 360f;
        this.f_123148_ = Float.isInfinite(y) || Float.isNaN(y) ? 0 : y % 360f;
        this.f_123149_ = Float.isInfinite(z) || Float.isNaN(z) ? 0 : z % 360f;
    }

    public float m_123156_() { return f_123147_; }
    public float m_123157_() { return f_123148_; }
    public float m_123158_() { return f_123149_; }

    @Override public boolean equals(Object o) { return o instanceof Rotations r && r.f_123147_ == f_123147_ && r.f_123148_ == f_123148_ && r.f_123149_ == f_123149_; }
    @Override public int hashCode() { return Float.hashCode(f_123147_) * 961 + Float.hashCode(f_123148_) * 31 + Float.hashCode(f_123149_); }
}

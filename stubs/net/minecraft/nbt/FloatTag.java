// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float v;
    private FloatTag(float v) { this.v = v; }
    /**
     * Makes a new tag on each call, whereas the game reuses one tag for zero.
     */
    public static FloatTag m_128566_(float v) { return new FloatTag(v); }
    public byte m_7060_() { return TAG_FLOAT; }
    public FloatTag m_6426_() { return this; }
    public Number m_8103_() { return v; }
    public void m_6434_(DataOutput out) throws IOException { out.writeFloat(v); }
    @Override public String toString() { return v + "f"; }
}

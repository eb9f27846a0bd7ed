// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double v;
    private DoubleTag(double v) { this.v = v; }
    /**
     * Makes a new tag on each call, whereas the game reuses one tag for zero.
     */
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
    public byte m_7060_() { return TAG_DOUBLE; }
    public DoubleTag m_6426_() { return this; }
    public Number m_8103_() { return v; }
    public void m_6434_(DataOutput out) throws IOException { out.writeDouble(v); }
    @Override public String toString() { return v + "d"; }
}

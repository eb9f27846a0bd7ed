// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long v;
    private LongTag(long v) { this.v = v; }
    /**
     * Always makes a new tag, whereas the game caches small values.
     */
    public static LongTag m_128882_(long v) { return new LongTag(v); }
    public byte m_7060_() { return TAG_LONG; }
    public LongTag m_6426_() { return this; }
    public Number m_8103_() { return v; }
    public void m_6434_(DataOutput out) throws IOException { out.writeLong(v); }
    @Override public String toString() { return v + "L"; }
}

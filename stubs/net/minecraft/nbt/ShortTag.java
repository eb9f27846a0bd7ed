// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short v;
    private ShortTag(short v) { this.v = v; }
    /**
     * Always makes a new tag, whereas the game caches small values.
     */
    public static ShortTag m_129258_(short v) { return new ShortTag(v); }
    public byte m_7060_() { return TAG_SHORT; }
    public ShortTag m_6426_() { return this; }
    public Number m_8103_() { return v; }
    public void m_6434_(DataOutput out) throws IOException { out.writeShort(v); }
    @Override public String toString() { return v + "s"; }
}

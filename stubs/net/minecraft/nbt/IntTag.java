// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int v;
    private IntTag(int v) { this.v = v; }
    /**
     * Always makes a new tag, whereas the game caches small values.
     */
    public static IntTag m_128679_(int v) { return new IntTag(v); }
    public byte m_7060_() { return TAG_INT; }
    public IntTag m_6426_() { return this; }
    public Number m_8103_() { return v; }
    public void m_6434_(DataOutput out) throws IOException { out.writeInt(v); }
    @Override public String toString() { return v + ""; }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * The game's IntArrayTag is a List of IntTag elements; this stub is no List and offers only
 * size().
 */
public class IntArrayTag implements Tag {
    private int[] v;
    public IntArrayTag(int[] v) { this.v = v; }
    public byte m_7060_() { return TAG_INT_ARRAY; }
    public IntArrayTag m_6426_() { return new IntArrayTag(v.clone()); }
    public int[] m_128648_() { return v; }
    public int size() { return v.length; }
    public void m_6434_(DataOutput out) throws IOException { out.writeInt(v.length); for (int x : v) out.writeInt(x); }
    @Override public String toString() { return "[I;" + Arrays.toString(v).substring(1).replace(" ", ""); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.v, v); }
    @Override public int hashCode() { return Arrays.hashCode(v); }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class LongArrayTag implements Tag {
    private long[] v;
    public LongArrayTag(long[] v) { this.v = v; }
    public byte m_7060_() { return TAG_LONG_ARRAY; }
    public LongArrayTag m_6426_() { return new LongArrayTag(v.clone()); }
    public long[] m_128851_() { return v; }
    public int size() { return v.length; }
    public void m_6434_(DataOutput out) throws IOException { out.writeInt(v.length); for (long x : v) out.writeLong(x); }
    @Override public String toString() { return "[L;" + Arrays.toString(v).substring(1).replace(" ", ""); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.v, v); }
    @Override public int hashCode() { return Arrays.hashCode(v); }
}

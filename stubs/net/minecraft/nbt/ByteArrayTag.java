// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private byte[] v;
    public ByteArrayTag(byte[] v) { this.v = v; }
    public byte m_7060_() { return TAG_BYTE_ARRAY; }
    public ByteArrayTag m_6426_() { return new ByteArrayTag(v.clone()); }
    public byte[] m_128227_() { return v; }
    public int size() { return v.length; }
    public void m_6434_(DataOutput out) throws IOException { out.writeInt(v.length); for (byte x : v) out.writeByte(x); }
    @Override public String toString() { return "[B;" + Arrays.toString(v).substring(1).replace(" ", ""); }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.v, v); }
    @Override public int hashCode() { return Arrays.hashCode(v); }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte v;
    private ByteTag(byte v) { this.v = v; }
    /**
     * Makes a new object on each call, whereas the game caches one tag per byte value.
     */
    public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
    public static final ByteTag f_128262_ = new ByteTag((byte) 0), f_128263_ = new ByteTag((byte) 1);
    /** valueOf(boolean) */
    public static ByteTag m_128273_(boolean b) { return b ? f_128263_ : f_128262_; }
    public byte m_7060_() { return TAG_BYTE; }
    public ByteTag m_6426_() { return this; }
    public Number m_8103_() { return v; }
    public void m_6434_(DataOutput out) throws IOException { out.writeByte(v); }
    @Override public String toString() { return v + "b"; }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String v;
    private StringTag(String v) { this.v = v; }
    /** valueOf */
    public static StringTag m_129297_(String v) { return new StringTag(v); }
    public byte m_7060_() { return TAG_STRING; }
    public StringTag m_6426_() { return this; }
    public String m_7916_() { return v; }
    public void m_6434_(DataOutput out) throws IOException { out.writeUTF(v); }
    /**
     * Always uses double quotes, whereas the game switches to single quotes when a double quote
     * appears first.
     */
    @Override public String toString() { return '"' + v.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.v.equals(v); }
    @Override public int hashCode() { return v.hashCode(); }
}

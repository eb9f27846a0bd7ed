// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
        TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_LONG_ARRAY = 12, TAG_ANY_NUMERIC = 99;

    /** getId */
    byte m_7060_();
    /** copy */
    Tag m_6426_();
    /** write */
    void m_6434_(DataOutput out) throws IOException;
    /** getAsString */
    default String m_7916_() { return toString(); }

    /** Reads a payload of the given type (binary form written by m_6434_). */
    static Tag read(byte type, DataInput in) throws IOException {
        switch (type) {
            case TAG_END: return EndTag.f_128534_;
            case TAG_BYTE: return ByteTag.m_128266_(in.readByte());
            case TAG_SHORT: return ShortTag.m_129258_(in.readShort());
            case TAG_INT: return IntTag.m_128679_(in.readInt());
            case TAG_LONG: return LongTag.m_128882_(in.readLong());
            case TAG_FLOAT: return FloatTag.m_128566_(in.readFloat());
            case TAG_DOUBLE: return DoubleTag.m_128500_(in.readDouble());
            case TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case TAG_LIST: {
                byte t = in.readByte(); int n = in.readInt(); ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(read(t, in));
                return l;
            }
            case TAG_COMPOUND: {
                CompoundTag c = new CompoundTag(); byte t;
                while ((t = in.readByte()) != TAG_END) { String k = in.readUTF(); c.m_128365_(k, read(t, in)); }
                return c;
            }
            case TAG_INT_ARRAY: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            // Byte arrays (type 7) and long arrays (type 12) also throw here, though the game
            // reads them, and no size limit applies.
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}

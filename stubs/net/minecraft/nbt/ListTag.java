// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public ListTag() {}

    public byte m_7060_() { return TAG_LIST; }
    /** getElementType */
    public byte m_7264_() { return type; }

    public ListTag m_6426_() {
        ListTag c = new ListTag();
        for (Tag t : list) c.add(t.m_6426_());
        return c;
    }

    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(type); out.writeInt(list.size());
        for (Tag t : list) t.m_6434_(out);
    }

    private void check(Tag t) {
        if (type == TAG_END) type = t.m_7060_();
        else if (type != t.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { check(t); return list.set(i, t); }
    @Override public void add(int i, Tag t) { check(t); list.add(i, t); }
    @Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = TAG_END; return t; }

    /** getCompound */
    public CompoundTag m_128728_(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

    /**
     * Elements are joined with a comma and a space, whereas the game's text form uses a bare
     * comma.
     */
    @Override public String toString() { return list.toString(); }
}

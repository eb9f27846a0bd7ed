// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.DuplicatedByteBuf;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/** A netty buffer (sharing the wrapped one's memory) with the game's read/write helpers. */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        writeByte(v);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int v = 0, shift = 0; byte b;
        do {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            b = readByte(); v |= (b & 0x7F) << shift; shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); }

    /** writeUtf(max length) */
    public FriendlyByteBuf m_130072_(String s, int max) {
        // Only the character count is checked, and the error is an IllegalArgumentException,
        // whereas the game also caps the UTF-8 bytes at three times max and throws
        // EncoderException.
        if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length); writeBytes(b);
        return this;
    }

    /** readUtf */
    public String m_130277_() { return m_130136_(32767); }

    /** readUtf(max length) */
    public String m_130136_(int max) {
        int n = m_130242_();
        if (n > max * 3 || n < 0) throw new IllegalArgumentException("The received encoded string buffer length is not allowed (" + n + ")");
        String s = toString(readerIndex(), n, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + n);
        if (s.length() > max) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    /** readResourceLocation */
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(32767)); }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> e) { return m_130130_(e.ordinal()); }
    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> c) { return c.getEnumConstants()[m_130242_()]; }

    /** writeNbt (the tag's binary form; null = one zero byte) */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        if (tag == null) { writeByte(Tag.TAG_END); return this; }
        // No empty tag name follows this type byte, whereas the game writes two zero bytes here,
        // so the output differs from the game's bytes.
        writeByte(Tag.TAG_COMPOUND);
        try { tag.m_6434_(new ByteBufOutputStream(this)); } catch (IOException e) { throw new RuntimeException(e); }
        return this;
    }

    /** readNbt */
    @Nullable public CompoundTag m_130260_() {
        byte type = readByte();
        if (type == Tag.TAG_END) return null;
        try { return (CompoundTag) Tag.read(type, new ByteBufInputStream(this)); } catch (IOException e) { throw new RuntimeException(e); }
    }
}

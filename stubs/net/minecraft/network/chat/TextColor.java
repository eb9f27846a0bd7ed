// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

/**
 * A 24-bit colour with an optional legacy name, where fromLegacyFormat builds a new instance on
 * each call, while the game hands back one cached instance per format.
 */
public final class TextColor {
    private final int value;
    @Nullable private final String name;

    private TextColor(int value, @Nullable String name) { this.value = value & 0xFFFFFF; this.name = name; }

    /** fromRgb */
    public static TextColor m_131266_(int rgb) { return new TextColor(rgb, null); }
    /** fromLegacyFormat */
    @Nullable public static TextColor m_131270_(ChatFormatting f) { return f.m_126664_() ? new TextColor(f.m_126665_(), f.m_126666_()) : null; }
    /** getValue */
    public int m_131265_() { return value; }

    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return name != null ? name : String.format("#%06X", value); }
}

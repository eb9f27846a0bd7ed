// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

/** Immutable text style: colour and the format flags. */
public class Style {
    /**
     * Carries only the colour and the five format flags, where the game's Style also holds click
     * and hover events, an insertion text and a font, which this stub can neither set nor compare.
     */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);
    @Nullable private final TextColor color;
    @Nullable private final Boolean bold, italic, underlined, strikethrough, obfuscated;

    private Style(@Nullable TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined;
        this.strikethrough = strikethrough; this.obfuscated = obfuscated;
    }

    /** withColor(TextColor) */
    public Style m_131148_(@Nullable TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated); }
    /** withColor(ChatFormatting) */
    public Style m_131140_(@Nullable ChatFormatting f) { return m_131148_(f == null ? null : TextColor.m_131270_(f)); }
    /** withBold */
    public Style m_131136_(@Nullable Boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated); }
    /** withItalic */
    public Style m_131155_(@Nullable Boolean b) { return new Style(color, bold, b, underlined, strikethrough, obfuscated); }
    /** withUnderlined */
    public Style m_131162_(@Nullable Boolean b) { return new Style(color, bold, italic, b, strikethrough, obfuscated); }

    /** applyFormat */
    public Style m_131157_(ChatFormatting f) {
        switch (f) {
            case BOLD: return m_131136_(true);
            case ITALIC: return m_131155_(true);
            case UNDERLINE: return m_131162_(true);
            case STRIKETHROUGH: return new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED: return new Style(color, bold, italic, underlined, strikethrough, true);
            case RESET: return f_131099_;
            default: return m_131140_(f);
        }
    }

    /** applyFormats */
    public Style m_131152_(ChatFormatting... fs) {
        Style s = this;
        for (ChatFormatting f : fs) s = s.m_131157_(f);
        return s;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(s.color, color) && s.bold == bold && s.italic == italic
            && s.underlined == underlined && s.strikethrough == strikethrough && s.obfuscated == obfuscated;
    }
    @Override public int hashCode() { return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }
    @Override public String toString() { return "Style{color=" + color + ",bold=" + bold + ",italic=" + italic + "}"; }
}

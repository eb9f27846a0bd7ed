// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A styled run of text ready to draw; here it keeps its plain string. */
public interface FormattedCharSequence {
    String text();

    /** forward(text, style) */
    static FormattedCharSequence m_13714_(String s, Style style) { return () -> s; }
}

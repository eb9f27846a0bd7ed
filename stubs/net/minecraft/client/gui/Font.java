// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character is 6 pixels wide, lines are 9 high. */
public class Font {
    public int m_92895_(String text) { return text == null ? 0 : text.length() * 6; }
    public int m_92852_(Component text) { return m_92895_(text.getString()); }
    public String m_92834_(String text, int width) { return text.substring(0, Math.min(text.length(), Math.max(0, width / 6))); }
    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int per = Math.max(1, width / 6);
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            // A word longer than the width stays whole on its own line here, whereas the game's
            // splitter breaks it mid-word.
            if (line.length() > 0 && line.length() + 1 + word.length() > per) { lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_)); line.setLength(0); }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        if (line.length() > 0 || lines.isEmpty()) lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
        return lines;
    }
}

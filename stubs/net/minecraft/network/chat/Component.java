// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** getContents: the literal text, or the translation key */
    ComponentContents m_214077_();
    /** getSiblings */
    List<Component> m_7360_();

    /** The plain text: contents (translated where a language file is on the class path) then siblings. */
    default String getString() {
        StringBuilder b = new StringBuilder(m_214077_().text());
        for (Component c : m_7360_()) b.append(c.getString());
        return b.toString();
    }

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(new ComponentContents(text, null, new Object[0])); }
    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(new ComponentContents(null, key, new Object[0])); }
    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(new ComponentContents(null, key, args)); }
    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }
}

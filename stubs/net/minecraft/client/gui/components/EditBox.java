// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** A text field: typed characters are appended, backspace removes the last one. */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true, canLoseFocus = true, editable = true;
    private int textColor = 0xE0E0E0;
    public EditBox(Font font, int x, int y, int w, int h, Component message) { super(x, y, w, h, message); }
    public String m_94155_() { return value; }
    public void m_94144_(String v) { value = v.length() > maxLength ? v.substring(0, maxLength) : v; }
    public void m_94199_(int max) { maxLength = max; if (value.length() > max) value = value.substring(0, max); }
    public void m_94182_(boolean b) { bordered = b; }
    public void m_94190_(boolean b) { canLoseFocus = b; }
    public void m_94202_(int color) { textColor = color; }
    public void m_94120_() { }
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { g.m_280056_(null, value, m_252754_() + 4, m_252907_() + 6, textColor, true); }
    /**
     * Characters are always appended at the end; the game's EditBox inserts at the cursor and
     * replaces any selection, and this stub keeps neither.
     */
    public boolean m_5534_(char c, int mods) {
        if (!m_93696_() || !editable || c < 32 || c == 127) return false;
        m_94144_(value + c);
        return true;
    }
    public boolean m_7933_(int key, int scan, int mods) {
        if (!m_93696_()) return false;
        // Only backspace is handled, cutting the last character; the game also handles delete,
        // arrow keys, home/end and clipboard shortcuts at the cursor.
        if (key == GLFW.GLFW_KEY_BACKSPACE && !value.isEmpty()) { value = value.substring(0, value.length() - 1); return true; }
        return false;
    }
    public boolean m_6375_(double mx, double my, int button) {
        boolean in = m_5953_(mx, my);
        if (canLoseFocus || in) m_93692_(in);
        return in;
    }
}

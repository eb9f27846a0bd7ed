// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int f_93618_, f_93619_;
    private int x, y;
    private Component message;
    public boolean f_93623_ = true, f_93624_ = true;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; f_93618_ = width; f_93619_ = height; this.message = message; }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public Component m_6035_() { return message; }
    public boolean m_93696_() { return focused; }
    public void m_93692_(boolean focused) { this.focused = focused; }
    public boolean m_5953_(double mx, double my) { return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_; }
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { if (f_93624_) m_87963_(g, mouseX, mouseY, partialTick); }
    /**
     * The game leaves renderWidget abstract; here only the message text is drawn, through a null
     * font.
     */
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { if (message != null) g.m_280653_(null, message, x + f_93618_ / 2, y, 0xFFFFFF); }
    public boolean m_6375_(double mx, double my, int button) {
        // No click sound plays before onClick here, unlike the game.
        if (button == 0 && m_5953_(mx, my)) { m_5716_(mx, my); return true; }
        return false;
    }
    public void m_5716_(double mx, double my) { }
}

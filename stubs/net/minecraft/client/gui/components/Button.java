// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * No button background is blitted here; only the inherited message text is drawn, while the game
 * also draws the button texture.
 */
public class Button extends AbstractWidget {
    protected final OnPress f_93717_;
    protected Button(int x, int y, int w, int h, Component message, OnPress onPress) { super(x, y, w, h, message); f_93717_ = onPress; }
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }
    /** Presses the button (as a click on it does). */
    public void m_5691_() { f_93717_.m_93750_(this); }
    public void m_5716_(double mx, double my) { m_5691_(); }

    public interface OnPress { void m_93750_(Button button); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, w = 150, h = 20;
        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder m_252794_(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder m_253046_(int w, int h) { this.w = w; this.h = h; return this; }
        public Builder m_252987_(int x, int y, int w, int h) { return m_252794_(x, y).m_253046_(w, h); }
        public Button m_253136_() { return new Button(x, y, w, h, message, onPress); }
    }
}

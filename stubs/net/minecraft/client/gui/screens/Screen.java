// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** Widgets are kept; clicks, keys and typed characters go to the widgets (focused one for keys). */
public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { f_96539_ = title; }
    public final void m_6575_(Minecraft mc, int width, int height) {
        f_96541_ = mc; f_96547_ = mc.f_91062_; f_96543_ = width; f_96544_ = height;
        children.clear(); renderables.clear(); focused = null;
        m_7856_();
    }
    protected void m_7856_() { }
    public void m_86600_() { }
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { for (Renderable r : renderables) r.m_88315_(g, mouseX, mouseY, partialTick); }
    /**
     * A single flat fill of the screen; the game draws a vertical gradient over a level and a dirt
     * texture when there is none.
     */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) { renderables.add(widget); children.add(widget); return widget; }
    public List<? extends GuiEventListener> m_6702_() { return children; }
    public void m_7522_(GuiEventListener l) { if (focused != null) focused.m_93692_(false); focused = l; if (l != null) l.m_93692_(true); }
    protected void m_264313_(GuiEventListener l) { m_7522_(l); }
    public boolean m_6375_(double x, double y, int button) {
        for (GuiEventListener l : List.copyOf(children)) if (l.m_6375_(x, y, button)) { m_7522_(l); return true; }
        return false;
    }
    /**
     * Only escape and the focused widget are handled; the game's tab and arrow-key focus
     * navigation is absent.
     */
    public boolean m_7933_(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_ESCAPE && m_6913_()) { m_7379_(); return true; }
        return focused != null && focused.m_7933_(key, scan, mods);
    }
    public boolean m_5534_(char c, int mods) { return focused != null && focused.m_5534_(c, mods); }
    public boolean m_6913_() { return true; }
    public boolean m_7043_() { return true; }
    public void m_7379_() { f_96541_.m_91152_(null); }
    public void m_7861_() { }
}

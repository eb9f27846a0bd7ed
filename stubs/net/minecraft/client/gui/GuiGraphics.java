// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** Records the strings, fills and blits it is asked to draw (strings in {@link #strings}, all three in order in {@link #drawn}); the rest draws nothing. */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers;
    /** Every string drawn, in order. */
    public final List<String> strings = new ArrayList<>();
    /** Every string, fill and blit drawn, in order, as the example's frame prints them. */
    public final List<String> drawn = new ArrayList<>();
    public int fills, blits, items;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) { this.minecraft = minecraft; this.buffers = buffers; }
    public PoseStack m_280168_() { return pose; }

    private int text(Font font, String s) { strings.add(s); drawn.add("[draw] " + s); return font == null ? 0 : font.m_92895_(s); }
    public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) { return text(font, s); }
    public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) { return text(font, c.getString()); }
    public int m_280649_(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) { return text(font, s.text()); }
    public void m_280137_(Font font, String s, int x, int y, int color) { text(font, s); }
    public void m_280653_(Font font, Component c, int x, int y, int color) { text(font, c.getString()); }
    public void m_280554_(Font font, Component c, int x, int y, int width, int color) { for (FormattedCharSequence l : font.m_92923_(c, width)) text(font, l.text()); }
    public void m_280557_(Font font, Component c, int x, int y) { text(font, c.getString()); }
    public void m_280666_(Font font, List<Component> lines, int x, int y) { for (Component c : lines) text(font, c.getString()); }

    /** fill, recorded as "[fill] x y w h colour"; the lines and the outline are fills, as in the game. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills++;
        drawn.add(String.format("[fill] %d %d %d %d %08x", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color));
    }
    public void m_280656_(int x1, int x2, int y, int color) { m_280509_(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color); }
    public void m_280315_(int x, int y1, int y2, int color) { m_280509_(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color); }
    public void m_280637_(int x, int y, int w, int h, int color) {
        m_280509_(x, y, x + w, y + 1, color); m_280509_(x, y + h - 1, x + w, y + h, color);
        m_280509_(x, y + 1, x + 1, y + h - 1, color); m_280509_(x + w - 1, y + 1, x + w, y + h - 1, color);
    }
    private void blit(ResourceLocation t) { blits++; drawn.add("[blit] " + t); }
    public void m_280163_(ResourceLocation t, int x, int y, float u, float v, int w, int h, int tw, int th) { blit(t); }
    public void m_280411_(ResourceLocation t, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) { blit(t); }
    public void m_280398_(ResourceLocation t, int x, int y, int z, float u, float v, int w, int h, int tw, int th) { blit(t); }
}

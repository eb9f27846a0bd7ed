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

/** Records the strings it is asked to draw (read them from {@link #strings}); blits, fills and the rest are counted only. */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers;
    /** Every string drawn, in order. */
    public final List<String> strings = new ArrayList<>();
    public int fills, blits, items;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) { this.minecraft = minecraft; this.buffers = buffers; }
    public PoseStack m_280168_() { return pose; }

    private int text(Font font, String s) { strings.add(s); return font == null ? 0 : font.m_92895_(s); }
    public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) { return text(font, s); }
    public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) { return text(font, c.getString()); }
    public int m_280649_(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) { return text(font, s.text()); }
    public void m_280137_(Font font, String s, int x, int y, int color) { text(font, s); }
    public void m_280653_(Font font, Component c, int x, int y, int color) { text(font, c.getString()); }
    public void m_280554_(Font font, Component c, int x, int y, int width, int color) { for (FormattedCharSequence l : font.m_92923_(c, width)) text(font, l.text()); }
    public void m_280557_(Font font, Component c, int x, int y) { text(font, c.getString()); }
    public void m_280666_(Font font, List<Component> lines, int x, int y) { for (Component c : lines) text(font, c.getString()); }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills++; }
    public void m_280656_(int x1, int x2, int y, int color) { fills++; }
    public void m_280315_(int x, int y1, int y2, int color) { fills++; }
    public void m_280637_(int x, int y, int w, int h, int color) { fills++; }
    public void m_280163_(ResourceLocation t, int x, int y, float u, float v, int w, int h, int tw, int th) { blits++; }
    public void m_280411_(ResourceLocation t, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) { blits++; }
    public void m_280398_(ResourceLocation t, int x, int y, int z, float u, float v, int w, int h, int tw, int th) { blits++; }
}

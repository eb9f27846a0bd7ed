// Stand-in for Minecraft 1.20.1 rendering (com.mojang.blaze3d): plain, only what the anime pack calls; draws nothing.
package com.mojang.blaze3d.platform;

/** An 854x480 window at GUI scale 2 (427x240 scaled). */
public final class Window {
    private int width = 854, height = 480;
    private double scale = 2;
    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
    public int m_85445_() { return (int) Math.ceil(width / scale); }
    public int m_85446_() { return (int) Math.ceil(height / scale); }
}

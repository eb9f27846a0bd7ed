// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item;

import net.minecraft.util.StringRepresentable;

public enum DyeColor implements StringRepresentable {
    WHITE(0xF9FFFE), ORANGE(0xFF681F), MAGENTA(0xFF00FF), LIGHT_BLUE(0x9AC0CD), YELLOW(0xFFFF00), LIME(0xBFFF00),
    PINK(0xFF69B4), GRAY(0x808080), LIGHT_GRAY(0xD3D3D3), CYAN(0x00FFFF), PURPLE(0xA020F0), BLUE(0x0000FF),
    BROWN(0x8B4513), GREEN(0x00FF00), RED(0xFF0000), BLACK(0x000000);

    /**
     * Unlike the game's dyes, these keep no texture, map or firework colour.
     */
    private final int textColor;
    DyeColor(int textColor) { this.textColor = textColor; }

    /** getName */
    public String m_41065_() { return name().toLowerCase(); }
    /** getTextColor */
    public int m_41071_() { return textColor; }
    public String m_7912_() { return m_41065_(); }
}

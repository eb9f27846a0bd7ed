// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils.client;

import java.awt.Color;
import net.minecraft.ChatFormatting;

/** Legends' palette. */
public class LegendsColor {
    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color RED = new Color(220, 40, 40);
    public static final Color ORANGE = new Color(255, 140, 20);
    public static final Color YELLOW = new Color(255, 230, 60);
    public static final Color GOLD = new Color(255, 190, 40);
    public static final Color LIGHT_BLUE = new Color(110, 200, 255);
    public static final Color PURPLE = new Color(140, 60, 200);
    public static final Color MAGENTA = new Color(220, 60, 220);
    public static final Color PINK = new Color(255, 150, 200);

    private static final Object[][] CHAT = {
            {ChatFormatting.BLACK, 0x000000}, {ChatFormatting.DARK_BLUE, 0x0000AA}, {ChatFormatting.DARK_GREEN, 0x00AA00},
            {ChatFormatting.DARK_AQUA, 0x00AAAA}, {ChatFormatting.DARK_RED, 0xAA0000}, {ChatFormatting.DARK_PURPLE, 0xAA00AA},
            {ChatFormatting.GOLD, 0xFFAA00}, {ChatFormatting.GRAY, 0xAAAAAA}, {ChatFormatting.DARK_GRAY, 0x555555},
            {ChatFormatting.BLUE, 0x5555FF}, {ChatFormatting.GREEN, 0x55FF55}, {ChatFormatting.AQUA, 0x55FFFF},
            {ChatFormatting.RED, 0xFF5555}, {ChatFormatting.LIGHT_PURPLE, 0xFF55FF}, {ChatFormatting.YELLOW, 0xFFFF55},
            {ChatFormatting.WHITE, 0xFFFFFF}};

    /** The chat colour nearest to c. */
    public static ChatFormatting getClosestChatFormatting(Color c) {
        ChatFormatting best = ChatFormatting.WHITE;
        long bestD = Long.MAX_VALUE;
        for (Object[] e : CHAT) {
            int rgb = (Integer) e[1];
            long dr = c.getRed() - (rgb >> 16 & 255), dg = c.getGreen() - (rgb >> 8 & 255), db = c.getBlue() - (rgb & 255);
            long d = dr * dr + dg * dg + db * db;
            if (d < bestD) { bestD = d; best = (ChatFormatting) e[0]; }
        }
        return best;
    }
}

/*
 * Turns an AWT Color into a TextColor, masking getRGB() with 0xFFFFFF so the alpha byte is dropped
 * and only the 24 colour bits pass.
 */
package org.galnetor.anime.util;

import java.awt.Color;

import net.minecraft.network.chat.TextColor;

public class ColorUtil {
    public static TextColor toMCColor(Color color) {
        return TextColor.m_131266_(color.getRGB() & 0xFFFFFF);
    }
}

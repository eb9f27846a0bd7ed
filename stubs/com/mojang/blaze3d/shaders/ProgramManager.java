// Stand-in for Minecraft 1.20.1 rendering (com.mojang.blaze3d): plain, only what the anime pack calls; draws nothing.
package com.mojang.blaze3d.shaders;

public class ProgramManager {
    private static int next = 1;
    public static int m_85577_() { return next++; }
}

// Stand-in for Minecraft 1.20.1 rendering (com.mojang.blaze3d): plain, only what the anime pack calls; draws nothing.
package com.mojang.blaze3d.shaders;

/** Keeps the last value set. */
public class AbstractUniform {
    public float[] value = new float[4];
    public void m_5985_(float x) { value[0] = x; }
    public void m_142617_(int x) { value[0] = x; }
}

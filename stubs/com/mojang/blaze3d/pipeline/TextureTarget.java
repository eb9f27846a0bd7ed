// Stand-in for Minecraft 1.20.1 rendering (com.mojang.blaze3d): plain, only what the anime pack calls; draws nothing.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) { super(useDepth); m_83941_(width, height, clearError); }
}

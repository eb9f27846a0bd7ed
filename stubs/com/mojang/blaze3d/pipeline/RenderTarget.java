// Stand-in for Minecraft 1.20.1 rendering (com.mojang.blaze3d): plain, only what the anime pack calls; draws nothing.
package com.mojang.blaze3d.pipeline;

/**
 * Unlike Minecraft, no GL buffers exist: m_83941_ only records sizes, and m_83975_ and m_83980_
 * give 0.
 */
public abstract class RenderTarget {
    public int f_83915_, f_83916_, f_83917_, f_83918_;
    public final boolean f_83919_;
    private boolean stencil;
    protected RenderTarget(boolean useDepth) { f_83919_ = useDepth; }
    public void m_83941_(int width, int height, boolean clearError) { f_83915_ = f_83917_ = width; f_83916_ = f_83918_ = height; }
    public void m_83954_(boolean clearError) { }
    public void m_83947_(boolean setViewport) { }
    public void m_83930_() { }
    public void m_83931_(float r, float g, float b, float a) { }
    public int m_83975_() { return 0; }
    public int m_83980_() { return 0; }
    public boolean isStencilEnabled() { return stencil; }
    public void enableStencil() { stencil = true; }
}

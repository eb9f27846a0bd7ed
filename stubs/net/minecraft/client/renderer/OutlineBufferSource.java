// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class OutlineBufferSource implements MultiBufferSource {
    private final MultiBufferSource.BufferSource delegate;
    public int r = 255, g = 255, b = 255, a = 255;
    public OutlineBufferSource(MultiBufferSource.BufferSource delegate) { this.delegate = delegate; }
    public VertexConsumer m_6299_(RenderType type) { return delegate.m_6299_(type); }
    public void m_109929_(int r, int g, int b, int a) { this.r = r; this.g = g; this.b = b; this.a = a; }
}

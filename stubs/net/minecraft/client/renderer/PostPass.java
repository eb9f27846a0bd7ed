// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.util.function.IntSupplier;

public class PostPass implements AutoCloseable {
    private final EffectInstance effect;
    public final RenderTarget f_110053_, f_110054_;
    public PostPass(String name, RenderTarget in, RenderTarget out) { effect = new EffectInstance(name); f_110053_ = in; f_110054_ = out; }
    public void m_110069_(String name, IntSupplier texture, int width, int height) { }
    public EffectInstance m_110074_() { return effect; }
    public void m_110065_(float partialTick) { }
    public void close() { effect.close(); }
}

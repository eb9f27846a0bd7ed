// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    public int m_117963_() { return 0; }
    public void m_117960_(boolean blur, boolean mipmap) { }
    public void close() { }
}

// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A sprite covering the whole 0..1 texture space. */
public class TextureAtlasSprite {
    private final ResourceLocation name;
    public TextureAtlasSprite(ResourceLocation name) { this.name = name; }
    public ResourceLocation m_245424_() { return name; }
    public float m_118409_() { return 0; }
    public float m_118410_() { return 1; }
    public float m_118411_() { return 0; }
    public float m_118412_() { return 1; }
    public float m_118367_(double u) { return (float) (u / 16.0); }
    public float m_118393_(double v) { return (float) (v / 16.0); }
    public ResourceLocation m_247685_() { return TextureAtlas.f_118259_; }
}

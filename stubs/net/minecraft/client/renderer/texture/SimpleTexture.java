// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class SimpleTexture extends AbstractTexture {
    protected final ResourceLocation f_118129_;
    public SimpleTexture(ResourceLocation location) { f_118129_ = location; }
}

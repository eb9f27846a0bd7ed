// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Keeps registered textures; a missing texture is no error, it gives an empty one. */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();
    public AbstractTexture m_118506_(ResourceLocation location) { return textures.computeIfAbsent(location, SimpleTexture::new); }
    public void m_118495_(ResourceLocation location, AbstractTexture texture) { textures.put(location, texture); }
    public void m_174784_(ResourceLocation location) { m_118506_(location); }
    public void m_118513_(ResourceLocation location) { textures.remove(location); }
}

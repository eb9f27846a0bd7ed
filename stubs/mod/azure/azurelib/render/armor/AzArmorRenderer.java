// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.armor;

import net.minecraft.resources.ResourceLocation;

/** A geo armor renderer (nothing drawn). */
public class AzArmorRenderer {
    private final ResourceLocation model, texture;
    public AzArmorRenderer(ResourceLocation model, ResourceLocation texture) { this.model = model; this.texture = texture; }
    public ResourceLocation model() { return model; }
    public ResourceLocation texture() { return texture; }
}

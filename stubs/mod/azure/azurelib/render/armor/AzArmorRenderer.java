// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.render.armor;

import net.minecraft.resources.ResourceLocation;

/** A geo armor renderer (nothing drawn). */
public class AzArmorRenderer {
    public AzArmorRenderer(ResourceLocation model, ResourceLocation texture) { }
}

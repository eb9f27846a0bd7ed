// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.model;

import net.minecraft.resources.ResourceLocation;

/** Unbounded here so the old item/entity models of the pack compile (they are not built at run time). */
public abstract class GeoModel<T> {
    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);
}

// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.model;

import mod.azure.azurelib.cache.object.BakedGeoModel;
import mod.azure.azurelib.core.animatable.GeoAnimatable;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);
    public RenderType getRenderType(T animatable, ResourceLocation texture) { return RenderType.m_110446_(texture); }
    /** No geo file is read: the baked model has no bones. */
    public BakedGeoModel getBakedModel(ResourceLocation location) { return new BakedGeoModel(java.util.List.of()); }
}

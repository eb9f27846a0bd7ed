// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.core.animatable.instance;

import mod.azure.azurelib.core.animatable.GeoAnimatable;

/** The animatable's cache; its controllers are asked for when first animated (never, here). */
public class AnimatableInstanceCache {
    protected final GeoAnimatable animatable;
    public AnimatableInstanceCache(GeoAnimatable animatable) { this.animatable = animatable; }
}

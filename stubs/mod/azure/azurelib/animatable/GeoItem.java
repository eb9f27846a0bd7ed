// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.animatable;

import mod.azure.azurelib.core.animatable.GeoAnimatable;

public interface GeoItem extends GeoAnimatable {
    default double getTick(Object stack) { return mod.azure.azurelib.util.RenderUtils.getCurrentTick(); }
}

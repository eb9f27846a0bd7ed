// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.core.animation;

import mod.azure.azurelib.core.animatable.GeoAnimatable;

/** What a controller's state handler is given (never called here: nothing is animated). */
public class AnimationState<T extends GeoAnimatable> { }

// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.core.animatable.instance;

import java.util.HashMap;
import java.util.Map;
import mod.azure.azurelib.core.animatable.GeoAnimatable;
import mod.azure.azurelib.core.animation.AnimatableManager;

/** One controller manager per id, made on first use (the animatable registers its controllers then). */
public class AnimatableInstanceCache {
    protected final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();
    public AnimatableInstanceCache(GeoAnimatable animatable) { this.animatable = animatable; }
    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long id) { return (AnimatableManager<T>) managers.computeIfAbsent(id, i -> new AnimatableManager<>(animatable)); }
}

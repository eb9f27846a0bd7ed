// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import mod.azure.azurelib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(c -> controllers.put(c.getName(), (AnimationController<T>) c)));
    }
    public void tryTriggerAnimation(String controller, String anim) { AnimationController<T> c = controllers.get(controller); if (c != null) c.tryTriggerAnimation(anim); }

    public static final class ControllerRegistrar {
        private final java.util.function.Consumer<AnimationController<?>> sink;
        ControllerRegistrar(java.util.function.Consumer<AnimationController<?>> sink) { this.sink = sink; }
        public ControllerRegistrar add(AnimationController<?>... controllers) { for (AnimationController<?> c : controllers) sink.accept(c); return this; }
    }
}

// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.core.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimatableManager {
    /** Collects the controllers an animatable registers. */
    public static final class ControllerRegistrar {
        public final List<AnimationController<?>> controllers = new ArrayList<>();
        public ControllerRegistrar add(AnimationController<?>... cs) { controllers.addAll(List.of(cs)); return this; }
    }
}

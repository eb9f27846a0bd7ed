// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.animation.controller;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AzAnimationControllerContainer<T> {
    private final Map<String, AzAnimationController<T>> controllers = new LinkedHashMap<>();
    @SafeVarargs
    public final void add(AzAnimationController<T> controller, AzAnimationController<T>... more) {
        controllers.put(controller.name(), controller);
        for (AzAnimationController<T> c : more) controllers.put(c.name(), c);
    }
    public AzAnimationController<T> getOrNull(String name) { return controllers.get(name); }
    public Collection<AzAnimationController<T>> getAll() { return controllers.values(); }
}

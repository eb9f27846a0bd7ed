// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.animation.dispatch.command;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehavior;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/** Plays one animation on one controller. Dispatches are recorded on their target (read with {@link #dispatched}). */
public final class AzCommand {
    private static final Map<Object, Map<String, String>> DISPATCHED = Collections.synchronizedMap(new WeakHashMap<>());
    private final List<Action> actions;

    private AzCommand(List<Action> actions) { this.actions = actions; }
    public static AzCommand create(String controller, String animation) { return create(controller, animation, AzPlayBehaviors.PLAY_ONCE); }
    public static AzCommand create(String controller, String animation, AzPlayBehavior behavior) { return new AzCommand(List.of(new Action(controller, animation, behavior))); }
    public List<Action> actions() { return actions; }

    public void sendForEntity(Entity entity) { record(entity); }
    public void sendForItem(Entity entity, ItemStack stack) { record(stack); }
    private void record(Object target) {
        Map<String, String> m = DISPATCHED.computeIfAbsent(target, t -> new LinkedHashMap<>());
        for (Action a : actions) m.put(a.controller, a.animation);
    }

    /** Host entry: controller name to the last animation dispatched on this entity or item stack (empty if none). */
    public static Map<String, String> dispatched(Object target) { Map<String, String> m = DISPATCHED.get(target); return m == null ? Map.of() : Map.copyOf(m); }

    /** Sets the controller's current animation on the animator it is handled by. */
    public record Action(String controller, String animation, AzPlayBehavior behavior) {
        public void handle(AzDispatchSide side, AzAnimator<?, ?> animator) {
            AzAnimationController<?> c = animator.getAnimationControllerContainer().getOrNull(controller);
            if (c != null) c.play(animation, behavior);
        }
    }
}

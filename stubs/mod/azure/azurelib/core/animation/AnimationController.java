// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.core.animation;

import java.util.HashMap;
import java.util.Map;
import mod.azure.azurelib.core.animatable.GeoAnimatable;
import mod.azure.azurelib.core.object.PlayState;

/** Keeps its triggerable animations and the one last set or triggered. */
public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new HashMap<>();
    private RawAnimation current;
    private String triggered;

    public AnimationController(T animatable, String name, AnimationStateHandler<T> handler) { this(animatable, name, 0, handler); }
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) { this.animatable = animatable; this.name = name; this.handler = handler; }
    public String getName() { return name; }
    public AnimationController<T> triggerableAnim(String name, RawAnimation anim) { triggerable.put(name, anim); return this; }
    public boolean tryTriggerAnimation(String name) { RawAnimation a = triggerable.get(name); if (a == null) return false; triggered = name; current = a; return true; }
    public void setAnimation(RawAnimation anim) { current = anim; }
    public RawAnimation getCurrentRawAnimation() { return current; }
    public String getTriggeredAnimation() { return triggered; }
    public void stop() { current = null; triggered = null; }
    public PlayState handle(AnimationState<T> state) { state.withController(this); return handler.handle(state); }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> { PlayState handle(AnimationState<A> state); }
}

// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.animation.controller;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehavior;

/** A named controller remembering the animation it was asked to play. */
public class AzAnimationController<T> {
    private final String name;
    private final AzAnimator<?, T> animator;
    private String currentAnimation;
    private AzPlayBehavior behavior;

    protected AzAnimationController(String name, AzAnimator<?, T> animator) { this.name = name; this.animator = animator; }
    public static <T> Builder<T> builder(AzAnimator<?, T> animator, String name) { return new Builder<>(animator, name); }
    public String name() { return name; }
    public void play(String animation, AzPlayBehavior behavior) { currentAnimation = animation; this.behavior = behavior; }

    public static class Builder<T> {
        private final AzAnimator<?, T> animator;
        private final String name;
        Builder(AzAnimator<?, T> animator, String name) { this.animator = animator; this.name = name; }
        public AzAnimationController<T> build() { return new AzAnimationController<>(name, animator); }
    }
}

// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.core.animation;

public class AnimationState<T extends mod.azure.azurelib.core.animatable.GeoAnimatable> {
    private final T animatable;
    private final float partialTick;
    private final boolean moving;
    private AnimationController<? extends T> controller;
    public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean moving) { this.animatable = animatable; this.partialTick = partialTick; this.moving = moving; }
    public T getAnimatable() { return animatable; }
    public float getPartialTick() { return partialTick; }
    public boolean isMoving() { return moving; }
    public AnimationController<T> getController() { @SuppressWarnings("unchecked") AnimationController<T> c = (AnimationController<T>) controller; return c; }
    public void withController(AnimationController<? extends T> c) { controller = c; }
}

// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.animation;

import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.NotNull;

/** Holds the controllers the subclass registers; animate() reads no animation file. */
public abstract class AzAnimator<K, T> {
    private AzAnimationControllerContainer<T> container;
    public int animateCalls;

    public abstract void registerControllers(AzAnimationControllerContainer<T> container);
    public abstract @NotNull ResourceLocation getAnimationLocation(T animatable);

    public AzAnimationControllerContainer<T> getAnimationControllerContainer() {
        if (container == null) { container = new AzAnimationControllerContainer<>(); registerControllers(container); }
        return container;
    }
    public void animate(T animatable, float partialTick) {
        getAnimationControllerContainer();
        getAnimationLocation(animatable);
        preAnimationSetup(animatable, animateCalls, partialTick);
        animateCalls++;
    }
    protected void preAnimationSetup(T animatable, double animTime, float partialTick) { }
}

/*
 * Holds client-side animation state for the chakra arms effect, driven by AzureLib. Its one
 * controller, added to the manager in registerControllers, carries a triggerable looping start
 * animation. The handler always returns CONTINUE, so nothing plays until outside code triggers
 * start by name.
 */
package org.galnetor.anime.client.object;

import mod.azure.azurelib.animatable.GeoItem;
import mod.azure.azurelib.core.animatable.instance.AnimatableInstanceCache;
import mod.azure.azurelib.core.animation.AnimatableManager;
import mod.azure.azurelib.core.animation.AnimationController;
import mod.azure.azurelib.core.animation.RawAnimation;
import mod.azure.azurelib.core.object.PlayState;
import mod.azure.azurelib.util.AzureLibUtil;
import mod.azure.azurelib.util.RenderUtils;

public class ChakraArmsObject implements GeoItem {
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);
    /**
     * Public so callers can fire start on it; thenLoop makes the animation repeat rather than stop
     * after one pass.
     */
    public final AnimationController<ChakraArmsObject> controller = new AnimationController<>(this, "chakra_arms", event -> {
        return PlayState.CONTINUE;
    }).triggerableAnim("start", RawAnimation.begin().thenLoop("start"));


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        controllerRegistrar.add(controller);
    }


    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public double getTick(Object o) {
        return RenderUtils.getCurrentTick();
    }
}

/*
 * Keeps the client animation state of the consecutive punches effect in AzureLib. A single
 * controller named punch, registered in registerControllers, exposes one triggerable animation,
 * ohcp. Its handler returns CONTINUE every tick, so the animation runs only after it is triggered
 * by name.
 */
package org.galnetor.anime.client.object;

import mod.azure.azurelib.core.animatable.GeoAnimatable;
import mod.azure.azurelib.core.animatable.instance.AnimatableInstanceCache;
import mod.azure.azurelib.core.animation.AnimatableManager;
import mod.azure.azurelib.core.animation.Animation;
import mod.azure.azurelib.core.animation.AnimationController;
import mod.azure.azurelib.core.animation.RawAnimation;
import mod.azure.azurelib.core.object.PlayState;
import mod.azure.azurelib.util.AzureLibUtil;
import mod.azure.azurelib.util.RenderUtils;

public class ConsecutivePunchesObject implements GeoAnimatable {
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);

    /**
     * ohcp is built with an explicit LOOP type, so once triggered it keeps cycling.
     */
    public final AnimationController<ConsecutivePunchesObject> controller = new AnimationController<ConsecutivePunchesObject>(this, "punch", event -> {
        return PlayState.CONTINUE;
    }).triggerableAnim("ohcp", RawAnimation.begin().then("ohcp", Animation.LoopType.LOOP));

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
        // Animation time follows the client's current render tick.
        return RenderUtils.getCurrentTick();
    }
}

/*
 * Holds AzureLib animation state for the gravity bash effect on the client. The gravity controller
 * exposes two triggerable animations, a one-shot start and a looping idle. Its handler always
 * continues, so neither plays until triggered by name, and getTick feeds in the current render
 * tick as the clock.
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

public class GravityBashObject implements GeoAnimatable {
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);

    /**
     * start runs a single pass; for continued motion, idle has to be triggered as its own
     * animation.
     */
    public final AnimationController<GravityBashObject> controller = new AnimationController<GravityBashObject>(this, "gravity", event -> {
        return PlayState.CONTINUE;
    }).triggerableAnim("start", RawAnimation.begin().then("start", Animation.LoopType.PLAY_ONCE))
            .triggerableAnim("idle", RawAnimation.begin().thenLoop("idle"));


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

/*
 * Holds client-side animation state for the lightning blade effect using AzureLib. A single
 * controller registered in registerControllers offers start as a one-shot, idle as a loop, and
 * end. Its handler returns CONTINUE every time, so the animation in play changes only when outside
 * code triggers one of those names.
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

public class LightningBladeObject implements GeoAnimatable {

    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);

    /**
     * The controller id is chidori, the same id ChidoriObject uses; each class builds its own
     * controller and cache per instance, so their states stay separate.
     */
    public final AnimationController<LightningBladeObject> controller = new AnimationController<LightningBladeObject>(this, "chidori", event -> {
        return PlayState.CONTINUE;
    }).triggerableAnim("start", RawAnimation.begin().then("start", Animation.LoopType.PLAY_ONCE))
            .triggerableAnim("idle", RawAnimation.begin().thenLoop("idle"))
            .triggerableAnim("end", RawAnimation.begin().thenPlay("end"));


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

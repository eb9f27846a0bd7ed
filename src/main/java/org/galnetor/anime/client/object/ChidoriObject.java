/*
 * Carries client-side animation state for the chidori effect through one AzureLib controller with
 * three named triggerable animations. The handler always returns CONTINUE, so the controller never
 * halts itself and changes only when code triggers start, idle or end. The instance cache is
 * created once per object and returned on every call.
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

public class ChidoriObject implements GeoAnimatable {
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);

    /**
     * start plays once and idle loops, while end is added with thenPlay, which sets no explicit
     * loop type.
     */
    public final AnimationController<ChidoriObject> controller = new AnimationController<ChidoriObject>(this, "chidori", event -> {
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

/*
 * Stores client animation state for the dragon burst effect in AzureLib. Its one controller,
 * dragon, holds three triggerable animations: start plays once, while idle and burst loop. The
 * handler returns CONTINUE unconditionally, so moving between phases is left to whatever code
 * triggers each name. The instance cache and the controller are final fields that last for the
 * object's lifetime.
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

public class DragonBurstObject implements GeoAnimatable {
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);

    /**
     * Public and final so callers can hold this controller and fire start, idle or burst on it.
     */
    public final AnimationController<DragonBurstObject> controller = new AnimationController<DragonBurstObject>(this, "dragon", event -> {
        return PlayState.CONTINUE;
    }).triggerableAnim("start", RawAnimation.begin().then("start", Animation.LoopType.PLAY_ONCE))
            .triggerableAnim("idle", RawAnimation.begin().thenLoop("idle"))
            .triggerableAnim("burst", RawAnimation.begin().thenLoop("burst"));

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

/*
 * Holds client-side animation state for the divine flame effect. One AzureLib controller,
 * registered through registerControllers, offers a single triggerable start animation. Because its
 * handler always returns CONTINUE, the controller stays active and plays start only when
 * triggered.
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

public class DivineFlameObject implements GeoAnimatable {
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);

    /**
     * The controller id is arrow, not a name matching the class; code that triggers start must
     * pass this id wherever the library asks for a controller name.
     */
    public final AnimationController<DivineFlameObject> controller = new AnimationController<DivineFlameObject>(this, "arrow", event -> {
        return PlayState.CONTINUE;
    }).triggerableAnim("start", RawAnimation.begin().then("start", Animation.LoopType.PLAY_ONCE));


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

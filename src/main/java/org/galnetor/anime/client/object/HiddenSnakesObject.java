/*
 * Keeps client animation state for the hidden snakes effect. The hidden_snakes controller, added
 * in registerControllers, carries one triggerable animation, hidden_snake_hands. Its handler
 * always returns CONTINUE, so the animation plays only after code triggers it by that name.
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

public class HiddenSnakesObject implements GeoAnimatable {
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);

    /**
     * PLAY_ONCE gives a single pass per trigger; the trigger key and the animation name read from
     * the file are the same string here, but they are separate arguments.
     */
    public final AnimationController<HiddenSnakesObject> controller = new AnimationController<HiddenSnakesObject>(this, "hidden_snakes", event -> {
        return PlayState.CONTINUE;
    }).triggerableAnim("hidden_snake_hands", RawAnimation.begin().then("hidden_snake_hands", Animation.LoopType.PLAY_ONCE));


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

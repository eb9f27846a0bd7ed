/*
 * Keeps animation state for the curse mark wings on the client, implementing AzureLib's
 * item-animatable interface. Its one controller, cursemark, holds two looping triggerable
 * animations, idle and flying. Since the handler always continues, switching between them happens
 * only when outside code triggers one by name.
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

public class CurseMarkWingsObject implements GeoItem {
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);
    /**
     * Both animations use thenLoop, so whichever was triggered last keeps repeating.
     */
    public final AnimationController<CurseMarkWingsObject> controller = new AnimationController<>(this, "cursemark", event -> {
        return PlayState.CONTINUE;
    }).triggerableAnim("idle", RawAnimation.begin().thenLoop("idle"))
            .triggerableAnim("flying", RawAnimation.begin().thenLoop("flying"));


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

/*
 * Holds AzureLib animation state for a standalone model whose one trigger, "thcp", loops its
 * animation instead of playing once. The controller, named "punch", is added through
 * registerControllers, and its handler never selects an animation, so playback depends entirely on
 * that trigger.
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

public class TwoConsecutivePunchesObject implements GeoAnimatable
{
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache( this );

    public final AnimationController<TwoConsecutivePunchesObject> controller = new AnimationController<>( this, "punch",
            event -> {
                return PlayState.CONTINUE;
            } )
            .triggerableAnim( "thcp", RawAnimation.begin().then("thcp", Animation.LoopType.LOOP))
            ;

    @Override
    public void registerControllers( AnimatableManager.ControllerRegistrar controllerRegistrar )
    {
        controllerRegistrar.add( controller );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache()
    {
        return this.cache;
    }

    @Override
    public double getTick( Object o )
    {
        return RenderUtils.getCurrentTick();
    }
}

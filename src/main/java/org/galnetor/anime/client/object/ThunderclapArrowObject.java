/*
 * Provides the AzureLib animation state for a standalone model with a single one-shot animation:
 * the only trigger, "start", plays "start" once on a controller whose handler never chooses an
 * animation. Each instance has its own cache, and time comes from the shared render tick rather
 * than the object's own age.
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

public class ThunderclapArrowObject implements GeoAnimatable
{
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache( this );

    /**
     * The handler returns CONTINUE unconditionally and sets no animation, so anything shown comes
     * from the trigger.
     */
    public final AnimationController<ThunderclapArrowObject> controller = new AnimationController<>( this, "arrow",
            event -> {
                return PlayState.CONTINUE;
            } )
            .triggerableAnim( "start", RawAnimation.begin().then( "start", Animation.LoopType.PLAY_ONCE) )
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

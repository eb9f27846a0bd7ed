/*
 * Carries the AzureLib animation state for a standalone model: a per-instance cache and a single
 * controller, handed to the library through registerControllers. The controller's handler sets no
 * animation, so callers drive playback by triggering "start", "idle" or "end" through the public
 * controller field.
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

public class PurpleLightningObject implements GeoAnimatable
{
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache( this );

    public final AnimationController<PurpleLightningObject> controller = new AnimationController<>( this, "purple",
            event -> {
                return PlayState.CONTINUE;
            } )
            .triggerableAnim( "start", RawAnimation.begin().then( "start", Animation.LoopType.PLAY_ONCE ) )
            .triggerableAnim( "idle", RawAnimation.begin().thenLoop( "idle" ) )
            .triggerableAnim( "end", RawAnimation.begin().thenPlay( "end" ) )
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
        // The argument is ignored; every instance reads the same render tick, so two objects
        // triggered at the same moment stay in step.
        return RenderUtils.getCurrentTick();
    }
}

/*
 * Gives a model with no owning entity its AzureLib animation state: one controller, added to the
 * library by registerControllers, whose handler never picks an animation itself, so playback
 * happens only when outside code triggers "start", "idle" or "end" on the public controller. Time
 * is read from the global render tick.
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

public class OnyxChidoriObject implements GeoAnimatable
{
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache( this );

    /**
     * Returning CONTINUE keeps the controller alive between triggers; "start" and "end" each play
     * once, while "idle" loops until another trigger replaces it.
     */
    public final AnimationController<OnyxChidoriObject> controller = new AnimationController<>( this, "chidori",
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
        return RenderUtils.getCurrentTick();
    }
}

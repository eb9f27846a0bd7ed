/*
 * Keeps AzureLib animation state for a standalone model: a per-instance cache and one controller
 * registered through registerControllers, with "start", "idle" and "end" available as triggers and
 * no animation picked by the handler itself. getTick ignores its argument and returns the global
 * render tick.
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

public class RasenshurikenObject implements GeoAnimatable
{
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache( this );

    /**
     * This controller is named "rasengan", the same as in RasenganObject; triggers are looked up
     * on the animatable that owns the controller, and each instance has its own cache, so the two
     * do not collide.
     */
    public final AnimationController<RasenshurikenObject> controller = new AnimationController<>( this, "rasengan",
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

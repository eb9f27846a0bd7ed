/*
 * Holds AzureLib animation state for a standalone model, a public vermillion flag set once by the
 * constructor, and one controller with "start", "idle" and "end" triggers that the handler never
 * replaces. Animation time is the global render tick, not any entity's age.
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

public class VanishingRasenganObject implements GeoAnimatable
{
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache( this );

    public final AnimationController<VanishingRasenganObject> controller = new AnimationController<>( this, "rasengan",
            event -> {
                return PlayState.CONTINUE;
            } )
            .triggerableAnim( "start", RawAnimation.begin().then( "player_vanishing", Animation.LoopType.PLAY_ONCE) )
            .triggerableAnim( "idle", RawAnimation.begin().thenLoop( "idle" ) )
            .triggerableAnim( "end", RawAnimation.begin().thenPlay( "end" ) )
            ;

    /**
     * The false initializer is always replaced by the constructor argument, since the class has no
     * other constructor.
     */
    public boolean vermillion = false;

    public VanishingRasenganObject(boolean vermillion)
    {
        this.vermillion = vermillion;
    }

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

/*
 * Holds AzureLib animation state for a standalone model with a normal and a giant set of
 * animations, plus a public vermillion flag fixed by the constructor. All seven animations are
 * triggers on one controller whose handler never selects anything, so callers choose the sequence
 * by name, and time follows the global render tick.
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

public class RasenganObject implements GeoAnimatable
{
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache( this );

    public final AnimationController<RasenganObject> controller = new AnimationController<>( this, "rasengan",
            event -> {
                return PlayState.CONTINUE;
            } )
            .triggerableAnim( "start", RawAnimation.begin().then( "start", Animation.LoopType.PLAY_ONCE ) )
            .triggerableAnim( "idle", RawAnimation.begin().thenLoop( "idle" ) )
            .triggerableAnim("massive", RawAnimation.begin().thenPlay("massive_rasengan"))
            .triggerableAnim( "end", RawAnimation.begin().thenPlay( "end" ) )
            .triggerableAnim("giant_idle", RawAnimation.begin().thenPlay("giant_idle"))
            .triggerableAnim("giant_start", RawAnimation.begin().thenPlay("giant_start"))
            .triggerableAnim("giant_end", RawAnimation.begin().thenPlay("giant_end"))
            ;

    /**
     * The constructor overwrites this false default, so each instance holds whatever its creator
     * passed; there is no no-argument constructor.
     */
    public boolean vermillion = false;

    public RasenganObject(boolean vermillion)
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

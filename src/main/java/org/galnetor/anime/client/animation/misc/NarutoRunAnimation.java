/*
 * Registers a player animation from the anime namespace and also acts as an offhand ability. After
 * the parent renders the hand, it shifts the hand pose, but only while this animation is active
 * for that player. It reports the offhand as always active, with swing progress taken from the
 * player.
 */
package org.galnetor.anime.client.animation.misc;

import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class NarutoRunAnimation extends LegendsLibraryAnimation implements IOffhandAbility {

    public NarutoRunAnimation(String animationId, LegendsPlayerAnimator.AnimationCategory category) {
        super("anime", animationId, 10, category);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);

        // shift the rendered hand while this run animation is active
        if (this.isActive(event.getPlayer())) {
            event.getPoseStack().m_252880_(0.0F, 0.2F, 0.2F);
        }

    }

    @Override
    public boolean isOffhandActive(LivingEntity player) {
        // Returns true unconditionally, so the offhand counts as active whatever the entity.
        return true;
    }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
        // Reuses the player's m_21324_ value at the given partial tick, so the offhand swing
        // follows that value rather than a timer of its own.
        return player.m_21324_(partialTicks);
    }


}

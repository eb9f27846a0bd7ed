/*
 * Defines a player animation that doubles as an offhand ability, with the namespace and duration
 * given by the caller. While it is active, the player's offhand reports itself as in use and
 * reuses the player's own swing progress. Hand rendering is also nudged after the base class
 * finishes.
 */
package org.galnetor.anime.client.animation.abilities;

import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class YearsOfDeathAnimation extends LegendsLibraryAnimation implements IOffhandAbility {
    public YearsOfDeathAnimation(String modID, String name, int duration, LegendsPlayerAnimator.AnimationCategory category) {
        super(modID, name, duration, category);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        // The parent's rendering goes first so that the shift below stacks on the pose it left
        // behind.
        super.renderPlayerHandPost(event);
        if (isActive(event.getPlayer())) {
            // Runs only while this animation is active for the event's player: it calls m_252880_
            // on the pose stack with (0, 0.2, 0.2).
            event.getPoseStack().m_252880_(0,0.2F,0.2F);
        }
    }

    @Override
    public boolean isOffhandActive(LivingEntity livingEntity) {
        // Entities that are not players can never be running this animation, so they fall through
        // to false.
        if (livingEntity instanceof Player player)
            return isActive(player);
        return false;
    }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer abstractClientPlayer, float partialTicks) {
        return abstractClientPlayer.m_21324_(partialTicks);
    }
}

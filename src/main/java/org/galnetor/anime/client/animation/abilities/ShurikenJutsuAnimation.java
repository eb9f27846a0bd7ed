/*
 * Defines a player animation that also serves as an offhand ability. The caller supplies the
 * namespace and duration. While the animation is active for a player, the offhand counts as in use
 * and takes the player's own swing progress. Hand rendering is also shifted after the base class
 * has drawn.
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

public class ShurikenJutsuAnimation extends LegendsLibraryAnimation  implements IOffhandAbility {
    public ShurikenJutsuAnimation(String modID, String name, int duration, LegendsPlayerAnimator.AnimationCategory category) {
        super(modID, name, duration, category);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        // The base rendering runs first, so the shift below is added on top of whatever the parent
        // did to the pose stack.
        super.renderPlayerHandPost(event);
        if (isActive(event.getPlayer())) {
            // Runs only while this animation is active for the rendered player: it calls m_252880_
            // on the event's pose stack with (0, 0.2, 0.2).
            event.getPoseStack().m_252880_(0,0.2F,0.2F);
        }
    }

    @Override
    public boolean isOffhandActive(LivingEntity livingEntity) {
        // Only players can run this animation, so every other living entity reports the offhand as
        // inactive.
        if (livingEntity instanceof Player player)
            return isActive(player);
        return false;
    }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer abstractClientPlayer, float partialTicks) {
        return abstractClientPlayer.m_21324_(partialTicks);
    }
}

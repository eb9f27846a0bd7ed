/*
 * Library animation that also acts as an offhand ability, with both roles tied to the inherited
 * isActive state. While the animation is active for a player, the first-person hand gets an extra
 * pose adjustment after the base rendering and the offhand is reported as active. The swing
 * progress comes from the player itself, so it follows the player's normal value and not this
 * animation.
 */
package org.galnetor.anime.client.animations.abilities;

import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ChidoriHitAnimation extends LegendsLibraryAnimation implements IOffhandAbility {
        public ChidoriHitAnimation(String modID, String name, int time, LegendsPlayerAnimator.AnimationCategory category) {
            super(modID, name, time, category);

        }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
            // The superclass post-render step is kept, and the extra adjustment is layered after
            // it.
            super.renderPlayerHandPost(event);
            if(isActive(event.getPlayer())) {
                // Applied only while active: m_85837_ on the event's pose stack with (0, 0.2,
                // 0.2). When the animation is inactive, the pose stack is not changed.
                event.getPoseStack().m_85837_(0, 0.2f, 0.2f);
            }
        }


    @Override
    public boolean isOffhandActive(LivingEntity entity) {
        // A non-player entity cannot be checked with isActive here, so it always yields false.
        if (entity instanceof Player player) {
            return isActive(player);
        }
        return false;
            }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
        // Delegates to the player's m_21324_ for the given partial tick and ignores the animation
        // state.
        return player.m_21324_(partialTicks);
    }
}

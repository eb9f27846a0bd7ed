/*
 * Library animation that also serves as an offhand ability, so one activity state drives both
 * roles. The inherited isActive check for the player decides whether the first-person hand gets an
 * extra pose adjustment and whether the offhand counts as active, so these two switch on and off
 * together. Swing progress is read straight from the player and does not depend on the animation.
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

public class ChidoriAnimation extends LegendsLibraryAnimation implements IOffhandAbility {
    public ChidoriAnimation(String modID, String name, int time, LegendsPlayerAnimator.AnimationCategory category) {
        super(modID, name, time, category);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        // The base post-render handling runs first, and the adjustment below is applied after it.
        super.renderPlayerHandPost(event);
        if(isActive(event.getPlayer())) {
            // Only while the animation is active, m_85837_ is applied to the event's pose stack
            // with (0, 0.2, 0.2); otherwise the pose stack is left as it is.
            event.getPoseStack().m_85837_(0, 0.2f, 0.2f);
        }
    }

    @Override
    public boolean isOffhandActive(LivingEntity entity) {
        // Only players can have this animation active, so any other living entity reports false.
        if (entity instanceof Player player) {
            return isActive(player);
        }
        return false;
    }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
        // Returns the player's own m_21324_ value for this partial tick, whether or not the
        // animation is active.
        return player.m_21324_(partialTicks);
    }
}

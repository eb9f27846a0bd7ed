/*
 * Defines a player animation that also serves as an offhand ability, and lets the caller pass the
 * mod id and duration. While the animation is active for a player, the offhand counts as active
 * and its swing progress is the player's own m_21324_ value. After the library's default
 * post-render step, the hand's pose stack also receives m_85837_ with offsets 0, 0.2 and 0.2.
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

public class YearsOfDeathAnimation extends LegendsLibraryAnimation implements IOffhandAbility {
    public YearsOfDeathAnimation(String modID, String name, int duration, LegendsPlayerAnimator.AnimationCategory category) {
        super(modID, name, duration, category);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        if (isActive(event.getPlayer())) {
            event.getPoseStack().m_85837_(0,0.2f,0.2f);
        }
    }

    @Override
    public boolean isOffhandActive(LivingEntity livingEntity) {
        // Only players carry this animation state, so any other living entity always reports an
        // inactive offhand.
        if (livingEntity instanceof Player player) {
            return isActive(player);
        }
        return false;
    }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer player, float pPartialTicks) {
        return player.m_21324_(pPartialTicks);
    }

}

/*
 * A library animation that also works as an offhand ability. The offhand counts as active exactly
 * when this animation is active for a player. The offhand swing value comes straight from the
 * player. While the animation runs, the hand's pose gets an extra offset after the library has
 * drawn it.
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

public class ChidoriAnimation extends LegendsLibraryAnimation implements IOffhandAbility {
    public ChidoriAnimation(String modID, String name, int duration, LegendsPlayerAnimator.AnimationCategory category) {
        super(modID, name, duration, category);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {

        // Calling super first means the offset below stacks on the pose the base class already
        // set. It adds (0, 0.2, 0.2) and only while the animation is active.
        super.renderPlayerHandPost(event);

        if (isActive(event.getPlayer())) {
            event.getPoseStack().m_252880_(0.0F, 0.2F, 0.2F);
        }
    }

    @Override
    public boolean isOffhandActive(LivingEntity player) {
        // isActive needs a Player, so any other living entity is reported as inactive.
        if(player instanceof Player player1){
            return isActive(player1);
        }
        return false;
    }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
        // Returns m_21324_ for the same partialTicks, with no scaling.
        return player.m_21324_(partialTicks);

    }
}

/*
 * Defines a workout ability that, when activated while the m_20096_ check passes, marks itself
 * active through LegendsAbilities for duration ticks with a cooldown, then plays one of four
 * workout animations chosen at random. While active, it reports both a restrictive state and an
 * active offhand through isActive. On the client, setupAnimation reshapes the arm poses over a
 * repeating 24-step cycle of f_19797_. getOffhandSwingProgress uses the same window of that cycle
 * and returns the real swing progress only inside it.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.client.animation.AnimeAnimations;

public class WorkOutAbility extends LegendsAssignableAbility implements IRestictiveAbility, IOffhandAbility {

    /**
     * Both values are ticks: activation passes the cooldown of 100 and the duration of 40 to
     * setAbility, and cooldown is also what the description shows.
     */
    private int cooldown = 100;
    private int duration = 40;

    public WorkOutAbility(String id, MobEffectCategory category, AbilityCategory categoryType, AbilityType type) {
        super(id, category, categoryType, type, 0);
    }

    @Override
    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<Component>();
        desc.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        desc.add(Component.m_237113_(" "));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Stay true to the workout routine."));
        return desc;
    }

    @Override
    public boolean getRestrictiveState(LivingEntity entity) {
        return isActive(entity);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> activeCombo) {
        // Failing the m_20096_ check returns before setAbility, so no cost or cooldown is charged;
        // the message is sent only where f_46443_ is false.
        if (!player.m_20096_()) {
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237113_("Must be on ground to perform task.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
            }
            return;
        }
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), 0, cooldown, 0);
        LegendsLibraryAnimation[] animations = new LegendsLibraryAnimation[] {
            AnimeAnimations.PUSH_UP, 
            AnimeAnimations.PUSH_UP_TWO, 
            AnimeAnimations.SITUP, 
            AnimeAnimations.SQUAT};
        // A new Random is made on each activation, and nextInt(4) picks index 0 to 3, so each of
        // the four animations is equally likely; nothing here makes separate calls agree on a
        // choice.
        Random R = new Random();
        int selected = R.nextInt(animations.length);
        AnimationHelper.playAnimation(player, animations[selected]);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);
        Player player = event.getPlayer();
        // Poses change only while the ability is active and f_20911_ is true; the m_5737_ result
        // picks which arm is driven, and the two branches mirror each other with f_102811_ and
        // f_102812_ swapped.
        if (this.isActive((LivingEntity)player) && player.f_20911_) {
            PlayerModel<?> model = event.getPlayerModel();
            if (player.m_5737_() == HumanoidArm.LEFT) {
                // The first window is cycle steps 2 through 17, that is 16 of 24: the driven arm
                // takes the other arm's f_104203_ minus 0.4 and mirrors its other two angles,
                // adding 0.2 to the middle one, so an f_104203_ of -1.0 becomes -1.4.
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.4f;
                    model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2f;
                    model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                }
                // Steps 3 through 7 lie inside the first window, so this block overwrites it there
                // with a 0.3 offset; the driven arm is copied before the other arm is pinned to
                // -0.3, 0, 0, and reversing that order would copy the pinned values instead.
                if (player.f_19797_ % 24  > 2 && player.f_19797_ % 24 < 8) {
                    model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.3f;
                    model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2f;
                    model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                    model.f_102812_.f_104203_ = -0.3f;
                    model.f_102812_.f_104204_ = 0f;
                    model.f_102812_.f_104205_ = 0f;
                }
            } else {
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.4f;
                    model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2f;
                    model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                }
                if (player.f_19797_ % 24  > 2 && player.f_19797_ % 24 < 8) {
                    model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.3f;
                    model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2f;
                    model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                    model.f_102811_.f_104203_ = -0.3f;
                    model.f_102811_.f_104204_ = 0f;
                    model.f_102811_.f_104205_ = 0f;
                }
            }
        }
    }

    @Override
    public boolean isOffhandActive(LivingEntity entity) {
        return isActive(entity);
    }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
        // Uses the same step 2 to 17 window as setupAnimation, so outside it the offhand swing
        // reads 0, and inside it the value comes from m_21324_ with the partial ticks.
        return player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18 ? player.m_21324_(partialTicks) : 0;
    }
    
}

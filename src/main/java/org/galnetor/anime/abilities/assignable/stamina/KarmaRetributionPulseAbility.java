/*
 * Opens a timed Karma absorption window while Karma is active, and marks this ability active with
 * its duration and cooldown. Activation first asks KarmaSealAbility.beginTimedAbsorption to start
 * the window. If Karma is inactive or the start is refused, the player gets a chat message and
 * nothing else happens. The window is closed in resetTicks before the base reset. On the server,
 * update calls resetTicks early when the player sneaks while the ability is active.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.util.AnimeSounds;

public class KarmaRetributionPulseAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    private int duration = 40;
    /**
     * The cooldown includes the active duration: 40 + 100 = 140 ticks from activation.
     */
    private int cooldown = duration + 100;
    private float range = 25.0f;

    public KarmaRetributionPulseAbility(String name, MobEffectCategory effectType, AbilityCategory categoryType,
            AbilityType type, int initialCost) {
        super(name, effectType, categoryType, type, initialCost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + m_19482_().getString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Shows only the wait after the effect ends: 140 - 40 = 100 ticks.
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "For 2 seconds, absorb frontal chakra projectiles and non-projectile chakra attacks. Projectile energy is released back with amplified damage; other chakra attacks are only nullified. Absorption then has a 5-second cooldown and cannot be used while staggered."));
        return list;
    }

    /**
     * Reports restrictive for exactly as long as the ability is active.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        return isActive(entity);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.JOUGAN_ACTIVATE;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> data) {
        if (KarmaSealAbility.isKarmaActive(player)) {
            // A false result means the window did not open, so the ability is not recorded as
            // active. The reason shown comes only from the staggered check; any other refusal is
            // reported as cooldown.
            if (!KarmaSealAbility.beginTimedAbsorption(player)) {
                // Messages go only to server players; on other sides the refusal returns silently.
                if (player instanceof ServerPlayer serverPlayer) {
                    String reason = player.m_21023_(LegendsAbilities.STAGGERED.get())
                            ? "Cannot absorb jutsu while staggered."
                            : "Karma absorption is on cooldown.";
                    serverPlayer.m_213846_(Component.m_237113_(reason).m_130944_(ChatFormatting.YELLOW, ChatFormatting.ITALIC));
                }
                return;
            }

            // Runs only after the absorption window has opened, so the ability state and the seal
            // state start together.
            LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), 0.0f, this.cooldown, 0.0f);
            // Swing the arm that carries the Karma seal
            InteractionHand karmaHand = KarmaSealAbility.getKarmaArm(player) == player.m_5737_()
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            // If the seal's arm equals the value of m_5737_, the main hand swings; otherwise the
            // off hand swings.
            player.m_6674_(karmaHand);
        } else if (player instanceof ServerPlayer serverPlayer) {
            // Shown when Karma is not active; the absorption window is never requested in this
            // case.
            serverPlayer.m_213846_(Component.m_237113_("Karma must be Activated").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
        }
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean first) {
        if (entity instanceof Player player) {
            // The absorption is finished before the base reset, so every reset path closes the
            // seal window, including the early cancel from update.
            KarmaSealAbility.finishTimedAbsorption(player);
        }

        super.resetTicks(entity, first);
        if (entity instanceof Player animatedPlayer) {
            AnimationHelper.resetFramework(animatedPlayer);
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity entity = event.getEntity();
        // The base update still runs for every entity. The code below runs only for players, and
        // only when the level flag f_46443_ is false.
        if (entity.m_9236_().f_46443_ || !(entity instanceof Player player)) {
            return;
        }

        // Sneaking cancels the absorption early
        if (this.isActive(player) && player.m_6047_()) {
            // Runs every tick while the player sneaks, so cancelling takes effect on the first
            // sneaking tick.
            this.resetTicks(entity, false);
        }
    }
}

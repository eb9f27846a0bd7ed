/*
 * Gives a stamina ability that registers itself through LegendsAbilities.setAbility with a
 * duration of 100, a cooldown of 700 and a range of 30, but only after onActivate passes its
 * Chakra Burn and TOMOE_3 Sharingan checks. While the ability is active, update calls
 * noTimeDistortion on the holder's capability every tick. On the client, update plays the ending
 * sound on the tick where getCurrentTick reaches getMaxTicks. The onAttackAttempt overloads lead
 * into movement: players get one of four animated moves from performDodge, and other living
 * entities get a random sidestep or backward push. Start sounds play only on the client, after a
 * successful activation.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.data.living.ILegendsLiving;
import com.tihyo.legends.data.living.LegendsLivingEntityProvider;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.PlayerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class SharinganPerceptionAbility extends LegendsAssignableAbility {

    private int duration = 100;
    /**
     * Cooldown is stored as duration plus the rest period, so 100 + 600 = 700. setAbility receives
     * the full 700, while getDescription subtracts duration again to show only the 600 waiting
     * ticks.
     */
    private int cooldown = duration + 600;

    public SharinganPerceptionAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        // The range shown here is the literal "30", separate from getRange, so changing one does
        // not change the other.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + "30"));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Heighten your Sharingan to perceive the world around you, dodging incoming melee attacks and projectiles. While giving you a immunity to distortion"));
        return list;
    }

    @Override
    public double getRange(LivingEntity livingEntity) {
        return 30.0;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> abilityKeys) {
        // Chakra Burn is checked before the Sharingan stage, so a player failing both sees only
        // the Chakra Burn message. The message goes only to a ServerPlayer, but the early return
        // happens on both sides, so neither side reaches setAbility.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }
        // The stage test is delegated to AnimePlayerUtil.hasSharinganStage with TOMOE_3. A failing
        // player gets the red message and nothing is registered.
        if (!AnimePlayerUtil.hasSharinganStage(player, SharinganStage.TOMOE_3)) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Sharingan 3rd Tomoe or Above must be Activated").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }
        // Damage is passed as 0. Duration is 100, the cooldown is the combined 700, and the range
        // is getRange's 30.0 cast to float.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), 0, cooldown, (float) this.getRange(player));
        // Sounds start only when f_46443_ is set and the player is a LocalPlayer, so the server
        // never calls the client-only sound methods. The pulse and the start sound play together.
        if (player.m_9236_().f_46443_ && player instanceof LocalPlayer clientPlayer) {
            this.playClientSound(clientPlayer, 1.0f, false);
            this.playClientSound1(clientPlayer, 1.0f, false);
        }
    }

    @Override
    public boolean onActivateEntity(LivingEntity livingEntity) {
        // Activation for a non-player entity skips both the Chakra Burn and the Sharingan checks,
        // plays no sound and always reports success.
        LegendsAbilities.setAbility(livingEntity, this, duration, getDefaultCost(), 0, cooldown, (float) this.getRange(livingEntity));
        return true;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity target = event.getEntity();
        // noTimeDistortion is invoked on every tick while isActive holds, so the immunity lasts
        // only as long as the ability does. ifPresent turns entities without the capability into a
        // no-op.
        if (this.isActive(target)) {
            target.getCapability(LegendsLivingEntityProvider.CAPABILITY).ifPresent(ILegendsLiving::noTimeDistortion);
        }
        // The getMaxTicks != 0 guard stops a 0 == 0 match when no timer is set. With a maximum of
        // 100, the end sound fires once, on the tick where the current tick equals 100, and only
        // for a local client player.
        if (this.getMaxTicks(target) != 0 && this.getCurrentTick(target) == this.getMaxTicks(target) && target.m_9236_().f_46443_ && target instanceof LocalPlayer clientPlayer) {
            this.playClientSound1(clientPlayer, 1.0f, true);
        }
    }

    public void onAttackAttempt(Player player) {
        performDodge(player);
    }

    /**
     * A player attacker gets the same dodge as the Player overload, and the return keeps players
     * out of the entity push below. Entities for which m_21255_ is true are left unmoved.
     */
    public void onAttackAttempt(LivingEntity attacker) {
        if (attacker instanceof Player player) {
            performDodge(player);
            return;
        }
        if (attacker.m_21255_()) {
            return;
        }
        // Non-player entities either sidestep to a random side or jump backwards
        Vec3 look = attacker.m_20154_();
        // One random boolean picks the sign of the vertical vector and so which side vector
        // results. A second boolean then chooses between that side and the look direction scaled
        // by -1.
        Vec3 right = look.m_82537_(new Vec3(0.0, attacker.m_217043_().m_188499_() ? 1.0 : -1.0, 0.0)).m_82541_();
        Vec3 dodge = attacker.m_217043_().m_188499_() ? right : look.m_82490_(-1.0);
        // Speed and lift both follow m_20096_: 2.25 with 0.3 lift when it is true, and 1.35 with
        // 0.08 lift when it is false. The push is added to the current motion rather than
        // replacing it.
        double speed = attacker.m_20096_() ? 2.25 : 1.35;
        attacker.m_20256_(attacker.m_20184_().m_82549_(dodge.m_82490_(speed)).m_82520_(0.0, attacker.m_20096_() ? 0.3 : 0.08, 0.0));
        attacker.f_19864_ = true;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void playClientSound(LocalPlayer clientPlayer, float pitch, boolean isEndingSound) {
        // isEndingSound is ignored here; SHARINGAN_PULSE always plays at volume 0.8 with the given
        // pitch.
        Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.SHARINGAN_PULSE, clientPlayer, 0.8f, pitch, 100));
    }

    @OnlyIn(Dist.CLIENT)
    public void playClientSound1(LocalPlayer clientPlayer, float pitch, boolean isEndingSound) {
        // The flag chooses between the end and start perception sounds, both at volume 0.5.
        // onActivate passes false and update passes true.
        if (isEndingSound) {
            Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(LegendsSounds.HEIGHTENED_PERCEPTION_END, clientPlayer, 0.5f, pitch, 100));
        } else {
            Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(LegendsSounds.HEIGHTENED_PERCEPTION_START, clientPlayer, 0.5f, pitch, 100));
        }
    }

    private void performDodge(Player player) {
        // Nothing happens while PlayerHelper.isGliding reports true.
        if (!PlayerHelper.isGliding(player)) {
            Vec3 look = player.m_20154_();
            // Each modifier takes its larger value when m_20096_ is true, for example a speed of
            // 2.0 against 1.4.
            double speed = player.m_20096_() ? 2.0 : 1.4f;
            double highJumpModifier = player.m_20096_() ? 3.0 : 1.7f;
            double lowJumpModifier = player.m_20096_() ? 1.9f : 1.2f;
            player.m_6210_();
            // m_188503_(4) yields 0 to 3. Values 1, 2 and 3 choose the evade, right flip and left
            // flip, but only when m_20096_ is true, so 0 gives a roll. When m_20096_ is false,
            // every draw gives a roll.
            int dodge = player.m_9236_().f_46441_.m_188503_(4);
            if (dodge == 1 && player.m_20096_()) {
                AnimationHelper.playAnimation(player, LegendsAnimations.EVADE_ONE);
                // The evade pushes along the look direction scaled by 3.0 with 0.2 lift.
                // Horizontal parts are added to the current motion.
                PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + look.f_82479_ * highJumpModifier, player.m_20184_().f_82480_ + 0.2, player.m_20184_().f_82481_ + look.f_82481_ * highJumpModifier, true);
            } else if (dodge == 2 && player.m_20096_()) {
                AnimationHelper.playAnimation(player, LegendsAnimations.FLIP_RIGHT);
                // The right and left flips build side vectors from the opposite verticals (0,1,0)
                // and (0,-1,0), so they push in opposite directions, each with 0.4 lift.
                Vec3 flip = look.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();
                PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + flip.f_82479_ * speed, player.m_20184_().f_82480_ + 0.4, player.m_20184_().f_82481_ + flip.f_82481_ * speed, true);
            } else if (dodge == 3 && player.m_20096_()) {
                AnimationHelper.playAnimation(player, LegendsAnimations.FLIP_LEFT);
                Vec3 flip = look.m_82537_(new Vec3(0.0, -1.0, 0.0)).m_82541_();
                PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + flip.f_82479_ * speed, player.m_20184_().f_82480_ + 0.4, player.m_20184_().f_82481_ + flip.f_82481_ * speed, true);
            } else {
                AnimationHelper.playAnimation(player, LegendsAnimations.ROLL);
                // The roll moves along the look direction with 0.1 lift. It is the only branch
                // reached when m_20096_ is false, and then its speed is 1.4.
                PlayerUtil.setVelocity(player, player.m_20184_().f_82479_ + look.f_82479_ * speed, player.m_20184_().f_82480_ + 0.1, player.m_20184_().f_82481_ + look.f_82481_ * speed, true);
            }
        }
    }
}

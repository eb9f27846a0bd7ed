/*
 * Kaioken as a held ability: onActivate checks the ki rule and starts the hold, executeHold raises
 * a stage stored in the ability's range, and executeRelease keeps applying it for activeDuration
 * ticks. getStage, clamped to 0..maxStage, drives every effect: a speed passive, strain damage
 * above stage 10, the pitch of the release sound, and a damage multiplier on MANA-category
 * abilities used meanwhile, applied through an event listener. Particle effects run only when the
 * level's f_46443_ flag is true; damage, sounds and the chat message run only when it is false.
 * resetTicks applies after-effects scaled by the stage before zeroing it.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ActivateLegendsAbilityEvent;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.AnimeSounds;

public class KaiokenAbility extends LegendsAssignableAbility {

    /**
     * 20 * 60 * 60 = 72000 ticks, passed to setAbility as the hold length.
     */
    private int holdTickCap = 20 * 60 * 60;
    private int activeDuration = 300;
    /**
     * Cooldown of 500 ticks, so it always outlasts the 300-tick active period.
     */
    private int cooldown = activeDuration + 200;
    private int maxStage = 20;
    private String chargeEffectKey = "kaioken_charge";
    private String auraEffectKey = "kaioken_aura";
    private String twentyEffectKey = "kaioken_aura_twenty";
    private ResourceLocation kaiokenChargeFx = ResourceLocation.fromNamespaceAndPath("anime", "kaioken_charge");
    private ResourceLocation kaiokenAuraFx = ResourceLocation.fromNamespaceAndPath("anime", "kaioken_aura");
    private ResourceLocation blueChargeFx = ResourceLocation.fromNamespaceAndPath("anime", "goku_blue_kaioken_charging");
    private ResourceLocation blueAuraFx = ResourceLocation.fromNamespaceAndPath("anime", "goku_blue_kaioken_defaultaura");
    private ResourceLocation blueAuraTwentyFx = ResourceLocation.fromNamespaceAndPath("anime", "goku_blue_kaioken_aura20");

    public KaiokenAbility(String name, MobEffectCategory abilityColor, AbilityCategory categoryType, AbilityType type) {
        super(name, abilityColor, categoryType, type, 0);
        // The listener is registered once per instance, so each constructed KaiokenAbility adds
        // its own handler to the event bus.
        MinecraftForge.EVENT_BUS.addListener(this::onAbilityUse);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyPressState) {
        // The same check runs again on every hold and release tick, so meeting it once here does
        // not keep the ability alive if ki later moves into the refused band.
        if (!canUseKaioken(player)) {
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237113_("Kaioken requires Base or Super Saiyan Blue.").m_130940_(ChatFormatting.RED), true);
            }
            return;
        }
        // Forced stop of any charge, aura or stage-20 effect left from an earlier use, so that the
        // new charge does not overlap stale particles.
        stopKaiokenEffects(player, true);
        LegendsAbilities.setAbility(player, this, holdTickCap, getDefaultCost(), 0, cooldown, 2);
        if (!player.m_9236_().f_46443_) {
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.RUSH_START, 1.0f, 0.8f);
        }
    }

    @Override
    public void executeHold(LivingEntity entity) {
        super.executeHold(entity);
        if (!canUseKaioken(entity)) {
            resetTicks(entity, true);
            return;
        }
        // Every tenth tick the stage grows by 2, capped at maxStage; from 0 it reaches 20 after
        // ten increments, roughly 100 ticks of holding.
        if (getCurrentTick(entity) % 10 == 0 && getStage(entity) < maxStage) {
            setRange(entity, Math.min(maxStage, getStage(entity) + 2), true);
        }
        applyKaioken(entity);
        updateKaiokenEffect(entity, true);
    }

    @Override
    public void executeRelease(LivingEntity entity) {
        super.executeRelease(entity);
        if (!canUseKaioken(entity)) {
            resetTicks(entity, true);
            return;
        }
        applyKaioken(entity);
        updateKaiokenEffect(entity, false);
    }

    private void applyKaioken(LivingEntity entity) {
        int stage = getStage(entity);
        if (stage <= 0) return;
        // Speed passive level is 16 + ceil(stage / 2): stage 3 gives 18, stage 20 gives 26; it is
        // only granted while m_20142_ is true for a player.
        if (entity instanceof Player player && player.m_20142_()) {
            LegendsAbilities.addPassive(player, (LegendsPassiveAbility) LegendsAbilities.SPEED.get(), 16 + (int) Math.ceil(stage / 2.0));
        }
        // Above stage 10, every 100th tick deals 5 * (stage - 10) / 2 strain damage: stage 12
        // deals 5, stage 20 deals 25.
        if (!entity.m_9236_().f_46443_ && stage > 10 && getCurrentTick(entity) % 100 == 0) {
            entity.m_6469_(AnimeDamageSources.physicalStrain(entity.m_9236_(), entity, null, stage, false, false), 5 * ((stage - 10) / (float) 2));
        }
    }

    private void updateKaiokenEffect(LivingEntity entity, boolean charging) {
        if (!entity.m_9236_().f_46443_) return;
        IAnime data = AnimeCap.getCap(entity);
        // Blue visuals use the same ki threshold as canUseKaioken's upper band, so ki at or above
        // 300 selects the blue variants and ki below 100 the standard ones.
        boolean blue = data != null && !data.getUI() && data.getKi() >= 300;
        if (charging) {
            PhotonEffectHelper.startEntityEffect(entity, this.chargeEffectKey, blue ? this.blueChargeFx : this.kaiokenChargeFx, 0);
            updateTwentyEffect(entity, blue);
        } else {
            // On release the charge particles are stopped with force before the aura starts, so
            // the two never play together.
            PhotonEffectHelper.stopEntityEffect(entity, this.chargeEffectKey, true);
            PhotonEffectHelper.startEntityEffect(entity, this.auraEffectKey, blue ? this.blueAuraFx : this.kaiokenAuraFx, 0);
            updateTwentyEffect(entity, blue);
        }
    }

    private void updateTwentyEffect(LivingEntity entity, boolean blue) {
        // The extra stage-20 aura exists only for the blue variant at full stage; any other case
        // stops it, which also removes it if the stage or ki drops.
        if (blue && getStage(entity) >= maxStage) {
            PhotonEffectHelper.startEntityEffect(entity, twentyEffectKey, this.blueAuraTwentyFx, 0);
        } else {
            PhotonEffectHelper.stopEntityEffect(entity, twentyEffectKey, true);
        }
    }

    private void onAbilityUse(ActivateLegendsAbilityEvent.Post event) {
        Player player = event.getPlayer();
        int stage = getStage(player);
        // Only while Kaioken is active with a positive stage, and only for MANA-category
        // abilities: the damage is scaled by 1 + stage / 100, so stage 20 gives 1.2 times the
        // damage.
        if (stage > 0 && isActive(player) && event.getAbility().getCategoryType() == AbilityCategory.MANA) {
            event.getAbility().setDamage(player, event.getAbility().getDamage(player) * (1 + (stage / (float) 100)), true);
        }
    }

    @Override
    public void onHoldRelease(LivingEntity entity, int ticksHeld) {
        updateKaiokenEffect(entity, false);
        if (!entity.m_9236_().f_46443_) {
            // Pitch rises with the stage: stage 0 gives 0.9, stage 20 gives 1.1.
            LegendsSounds.playSoundAtEntity(entity, AnimeSounds.RUSH, 1.0f, 0.9f + (getStage(entity) / (float) 100));
        }
    }

    @Override
    public int getReleaseDuration(LivingEntity entity, int ticksHeld) {
        return activeDuration;
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean shouldExecuteOnHold) {
        // The stage must be read before setRange(0, ...) below, otherwise the after-effects would
        // always see stage 0 and be skipped.
        int stage = getStage(entity);
        stopKaiokenEffects(entity, false);
        if (!entity.m_9236_().f_46443_ && stage > 0) {
            // After-effect lasts 20 + 2 * stage ticks with amplifier max(0, stage / 5 - 1): stage
            // 20 gives 60 ticks at amplifier 3, stage 4 gives 28 ticks at amplifier 0.
            LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 20 + stage * 2, Math.max(0, stage / 5 - 1));
            if (stage >= 15) {
                LegendsAbilities.addEffect(entity, (MobEffect) LegendsAbilities.STAGGERED.get(), stage, 1);
            }
        }
        setRange(entity, 0, false);
        super.resetTicks(entity, shouldExecuteOnHold);
    }

    public int getStage(LivingEntity entity) {
        // The range is a floating value, so it is rounded and clamped into 0..maxStage; negative
        // or oversized ranges map to 0 or 20.
        return Math.max(0, Math.min(maxStage, (int) Math.round(getRange(entity))));
    }

    private boolean canUseKaioken(LivingEntity entity) {
        IAnime data = AnimeCap.getCap(entity);
        if (data == null || data.getUI()) return false;
        int ki = data.getKi();
        // Ki from 100 to 299 is refused, as is missing data or getUI() being true; ki below 100 or
        // at least 300 is allowed.
        return ki < 100 || ki >= 300;
    }

    private void stopKaiokenEffects(LivingEntity entity, boolean force) {
        if (!entity.m_9236_().f_46443_) return;
        PhotonEffectHelper.stopEntityEffect(entity, this.chargeEffectKey, force);
        PhotonEffectHelper.stopEntityEffect(entity, this.auraEffectKey, force);
        PhotonEffectHelper.stopEntityEffect(entity, this.twentyEffectKey, force);
    }
}

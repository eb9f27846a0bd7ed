/*
 * Drives an ultimate ability with a per-player tick counter. Activation registers it with
 * LegendsAbilities for duration ticks and starts the start animation. execute then steps through
 * charge, blast, beam and end phases by comparing getCurrentTick with fixed tick thresholds. Where
 * the level flag f_46443_ is false, fireBeam deals damage in evenly spaced pulses along the facing
 * direction, splitting the ability damage across getBeamPulseCount pulses. The two render hooks
 * attach a charge effect to the right hand before blastTick and a blast effect from beamTick to
 * endTick; resetTicks stops that effect, resets a running Kamehameha animation and may clear the
 * player's UI flag.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.client.AnimePhotonEffectHelper;

public class SupremeKamehamehaAbility extends LegendsAssignableAbility {

    /**
     * Shared key under which both render hooks attach the hand effect and under which execute and
     * resetTicks stop it, so all four places must use the same string.
     */
    private String effectKey = "supreme_kamehameha";
    private ResourceLocation chargeEffect = ResourceLocation.fromNamespaceAndPath("anime", "kamehameha_charge");
    private ResourceLocation blastEffect = ResourceLocation.fromNamespaceAndPath("anime", "supreme_kamehameha");
    private int duration = 90;
    private int blastTick = 14;
    /**
     * The phase thresholds build on one another: blastTick 14 gives beamTick 17 and beamDamageTick
     * 37, so the first damage pulse lands 20 ticks after the beam starts.
     */
    private int beamTick = blastTick + 3;
    private int beamDamageDelay = 20;
    private int beamDamageTick = beamTick + beamDamageDelay;
    /**
     * endTick is measured back from duration by the end animation's length, so that animation,
     * started at endTick, fills the ticks left before the ability's duration runs out.
     */
    private int endTick = duration - AnimeAnimations.KAMEHAMEHA_BLAST_END.getMaxFrame();
    private int beamDamageInterval = 10;
    /**
     * Total damage for the whole beam, handed to setAbility; fireBeam divides getDamage(player) by
     * the pulse count, so each pulse deals one share rather than this full amount.
     */
    private float damage = 96.15385F;
    private int cooldown = 300;
    private float range = 50f;
    private double thirdPersonHandX = 0.575;
    private double thirdPersonHandY = 0.7;
    private double thirdPersonHandZ = -0.5;
    private double firstPersonHandX = 0.6;
    private double firstPersonHandY = 0.7;
    private double firstPersonHandZ = -0.5;
    /**
     * These offsets are added to the third-person hand position only while charging, before
     * beamTick; during the blast the base position is used unchanged.
     */
    private double thirdPersonChargeHandXAdjustment = -0.7;
    private double thirdPersonChargeHandYAdjustment = 0.15;
    private double thirdPersonChargeHandZAdjustment = 0.5;
    /**
     * The first-person charge offsets have no Z part, so firstPersonHandZ is used in both phases.
     */
    private double firstPersonChargeHandXAdjustment = 0.075;
    private double firstPersonChargeHandYAdjustment = 0.075;
    private double effectOriginY = 0.2;

    public SupremeKamehamehaAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "125 (with Ultra Instinct)"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Ultra Instinct ultimate: automatically charges, then fires a supreme Kamehameha straight ahead."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> parameters) {
        // Registers the run with duration, cost, damage, cooldown and range, then starts only the
        // first animation; execute switches to every later animation by tick.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
        AnimationHelper.playAnimation(player, AnimeAnimations.KAMEHAMEHA_START);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.KAMEHAMEHA_START;
    }

    @Override
    public void execute(LivingEntity entity) {
        // Only players carry the tick counter and animations this ability drives, so other
        // entities are ignored.
        if (!(entity instanceof Player player)) {
            return;
        }

        int tick = getCurrentTick(player);
        // The comparison is by equality, so the switch to the charge loop happens on exactly one
        // tick, the start animation's last frame.
        if (tick == AnimeAnimations.KAMEHAMEHA_START.getMaxFrame()) {
            AnimationHelper.playAnimation(player, AnimeAnimations.KAMEHAMEHA_LOOP);
        }
        // At blastTick the charge effect is stopped under effectKey; between blastTick and
        // beamTick neither render hook draws, so the blast effect appears from beamTick.
        if (tick == blastTick) {
            PhotonEffectHelper.stopEntityEffect(player, effectKey);
            AnimationHelper.playAnimation(player, AnimeAnimations.KAMEHAMEHA_BLAST);
        }
        if (tick == beamTick) {
            AnimationHelper.playAnimation(player, AnimeAnimations.KAMEHAMEHA_BLAST_LOOP);
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.KAMEHAMEHA_BLAST, 5f, .8f);
        }
        // Pulses fire every beamDamageInterval ticks from beamDamageTick up to but not including
        // endTick, and only where f_46443_ is false, so damage is dealt on one side alone. For
        // instance, if endTick were 80, pulses would land on ticks 37, 47, 57, 67 and 77.
        if (tick >= beamDamageTick && tick < endTick && (tick - beamDamageTick) % beamDamageInterval == 0 && !player.m_9236_().f_46443_) {
            fireBeam(player);
        }
        // At endTick the beam effect is stopped and the end animation plays out the remaining
        // ticks.
        if (tick == endTick) {
            PhotonEffectHelper.stopEntityEffect(player, effectKey);
            AnimationHelper.playAnimation(player, AnimeAnimations.KAMEHAMEHA_BLAST_END);
        }
    }

    private void fireBeam(Player player) {
        // Candidates come from a box built from the player's bounds, the look vector scaled by
        // range and an inflation of 1.5; each is then narrowed to a cylinder, where forward is how
        // far the target's point lies along the look line and distance is its offset from that
        // line, capped at 2.25.
        Vec3 look = player.m_20154_().m_82541_();
        AABB beam = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.5);
        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, beam)) {
            Vec3 toTarget = target.m_146892_().m_82546_(player.m_146892_());
            double forward = toTarget.m_82526_(look);
            double distance = toTarget.m_82546_(look.m_82490_(forward)).m_82553_();
            // Damage is the last condition, so the impact sound and effect f_19597_ (80 ticks,
            // level 6) follow only when m_6469_ returns true. Targets behind the player, off the
            // axis, out of view, allied, or armor stands matching m_31677_ are skipped before any
            // damage is tried.
            if (target != player && forward > 0.0 && distance <= 2.25
                    && player.m_142582_(target)
                    && !player.m_7307_(target)
                    && !(target instanceof ArmorStand armorStand && armorStand.m_31677_())
                    && target.m_6469_(AnimeDamageSources.ki(target.m_9236_(), target, player, 80, true, false),
                    getDamage(player) / getBeamPulseCount())) {
                LegendsSounds.playSoundAtEntity(target, LegendsSounds.ELECTRIC_IMPACT, 5f, .9f);
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 80, 6);
            }
        }
    }

    /**
     * Uses the same cylinder test as fireBeam for one target but deals no damage. It is true only
     * while the ability is active and the tick is in [beamTick, endTick), so it also covers beam
     * ticks before the first pulse, and it caps forward by getRange(player) instead of relying on
     * the query box.
     */
    public boolean isTargetInActiveBeam(Player player, LivingEntity target) {
        int tick = getCurrentTick(player);
        if (!isActive(player) || tick < beamTick || tick >= endTick || target == player || !target.m_6084_()
                || player.m_7307_(target) || !player.m_142582_(target) || target instanceof ArmorStand armorStand && armorStand.m_31677_()) {
            return false;
        }
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 toTarget = target.m_146892_().m_82546_(player.m_146892_());
        double forward = toTarget.m_82526_(look);
        double distance = toTarget.m_82546_(look.m_82490_(forward)).m_82553_();
        return forward > 0.0 && forward <= getRange(player) && distance <= 2.25;
    }

    // Number of damage pulses between beamDamageTick and endTick; total damage is split across them.
    private int getBeamPulseCount() {
        // Counts beamDamageTick, beamDamageTick + interval and so on below endTick; endTick 80
        // gives (79 - 37) / 10 + 1 = 5. For a small endTick the formula gives zero or less, and
        // Math.max keeps the divisor at least 1.
        return Math.max(1, ((endTick - 1) - beamDamageTick) / beamDamageInterval + 1);
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean playSounds) {
        // The hand effect is stopped only where f_46443_ is true, the side on which the render
        // hooks attach it.
        if (entity.m_9236_().f_46443_) {
            PhotonEffectHelper.stopEntityEffect(entity, effectKey);
        }
        // A running end animation is left to finish; any other Kamehameha animation is reset so
        // the pose does not outlast the ability.
        if (entity instanceof Player player && !isKamehamehaEndAnimation(player) && isKamehamehaAnimation(player)) {
            AnimationHelper.resetAnimation(player);
        }
        IAnime data = AnimeCap.getCap(entity);
        // The UI flag is read before super.resetTicks and cleared after it. Only resets called
        // with playSounds true end Ultra Instinct, and a missing capability skips that step.
        boolean endUltraInstinct = playSounds && data != null && data.getUI();
        super.resetTicks(entity, playSounds);
        if (endUltraInstinct) {
            data.setUI(false);
        }
    }

    /**
     * Matching all five Kamehameha animation names keeps resetTicks from cutting short an
     * unrelated animation started since.
     */
    private boolean isKamehamehaAnimation(Player player) {
        String animation = AnimationHelper.getActiveAnimation(player);
        return animation.equals(AnimeAnimations.KAMEHAMEHA_START.getName())
                || animation.equals(AnimeAnimations.KAMEHAMEHA_LOOP.getName())
                || animation.equals(AnimeAnimations.KAMEHAMEHA_BLAST.getName())
                || animation.equals(AnimeAnimations.KAMEHAMEHA_BLAST_LOOP.getName())
                || animation.equals(AnimeAnimations.KAMEHAMEHA_BLAST_END.getName());
    }

    private boolean isKamehamehaEndAnimation(Player player) {
        return AnimationHelper.getActiveAnimation(player).equals(AnimeAnimations.KAMEHAMEHA_BLAST_END.getName());
    }

    @OnlyIn(Dist.CLIENT)
    public void renderPlayerLayer(RenderLayerEvent.Player event) {
        if (!isActive(event.getPlayer())) {
            return;
        }
        int tick = getCurrentTick(event.getPlayer());
        // The charge effect is drawn below blastTick with the adjusted hand offsets, and the blast
        // effect from beamTick up to endTick with the base offsets; ticks from blastTick to
        // beamTick draw nothing, matching the stop in execute.
        boolean blast = tick >= beamTick;
        if (tick >= endTick || tick >= blastTick && !blast) {
            return;
        }
        double handX = thirdPersonHandX + (blast ? 0 : thirdPersonChargeHandXAdjustment);
        double handY = thirdPersonHandY + (blast ? 0 : thirdPersonChargeHandYAdjustment);
        double handZ = thirdPersonHandZ + (blast ? 0 : thirdPersonChargeHandZAdjustment);
        AnimePhotonEffectHelper.attachEffectToRenderedHand(event.getPlayer(), (PlayerModel) event.getRenderer().m_7200_(),
                event.getPoseStack(), HumanoidArm.RIGHT, handX, handY, handZ, effectOriginY,
                event.getPartialTicks(), effectKey, blast ? blastEffect : chargeEffect, blast ? 2 : 0, 0);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        // First-person counterpart for the right hand only; its timing value comes from
        // Minecraft.m_91087_().m_91296_() rather than from the event.
        if (event.getSide() != HumanoidArm.RIGHT || !isActive(event.getPlayer())) {
            return;
        }
        int tick = getCurrentTick(event.getPlayer());
        boolean blast = tick >= beamTick;
        if (tick >= endTick || tick >= blastTick && !blast) {
            return;
        }
        double handX = firstPersonHandX + (blast ? 0 : firstPersonChargeHandXAdjustment);
        double handY = firstPersonHandY + (blast ? 0 : firstPersonChargeHandYAdjustment);
        AnimePhotonEffectHelper.attachEffectToFirstPersonHand(event.getPlayer(), (PlayerModel) event.getRenderer().m_7200_(),
                event.getPoseStack(), HumanoidArm.RIGHT, handX, handY, firstPersonHandZ,
                effectOriginY, Minecraft.m_91087_().m_91296_(), effectKey,
                blast ? blastEffect : chargeEffect, blast ? 2 : 0, 0);
    }
}

/*
 * Runs a lock-on dash punch ability for players: activation registers the ability's timing and
 * cost, plays the animation and clears a per-player hit flag kept in persistent data. Each living
 * tick, update pushes the player toward the lock-on target (or along the look direction) during
 * ticks 7 to 16, and on the side where f_46443_ is false it searches a line-shaped area for one
 * target per activation. Client rendering draws either an attached hand effect or arm streaks
 * through tick 13, and the hit flag, cleared again in resetTicks, keeps the punch to a single
 * landed hit.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.galnetor.anime.util.client.AnimeClientUtil;
import org.galnetor.anime.util.client.AnimePhotonEffectHelper;
import org.joml.Vector3f;

public class SuperGodFistAbility extends LegendsAssignableAbility implements IOffhandAbility {
    /**
     * Ticks the ability stays active; the cooldown below is derived from it, so 20 + 120 gives
     * 140.
     */
    private int duration = 20;
    private int damage = 5;
    private int cooldown = duration + 120;
    private float range = 3;

    protected double thirdPersonHandX = 0.075;
    protected double thirdPersonHandY = 0.75;
    protected double thirdPersonHandZ = 0;
    protected double firstPersonHandX = -0.60;
    protected double firstPersonHandY = -0.3;
    protected double firstPersonHandZ = -0.5;
    protected double handEffectOriginY = 1.0;

    /**
     * Hand visuals are drawn while the current tick is at most 13 and the effect is stopped on
     * tick 14.
     */
    private int effectEndTick = 13;
    private int dashStartTick = 7;
    private int dashEndTick = 16;
    private double dashSpeed = 2.65;
    /**
     * Total reach of 3.5 blocks, the farthest a target may sit along the aim line from the
     * bounding-box center.
     */
    private double hitReach = 2.5 + 1.0;
    /**
     * Base sideways tolerance around the aim line, widened per target by half its width.
     */
    private double hitRadius = 1.25;
    // Set once the punch has landed so the target is only hit once per activation
    private String hitTag = "anime:super_god_fist_hit";

    public SuperGodFistAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType execution, int defaultCost) {
        super(name, category, type, execution, defaultCost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "Melee Damage + "+this.damage));
        // Shows the derived 140-tick cooldown in converted time form.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "The user charges up ki in your hand, then launches forth with a punch to the opponent's face, dealing a large amount of damage."));

        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyBindings) {
        // Registers duration, cost, damage, cooldown and range with the shared ability state;
        // getCurrentTick and isActive used elsewhere depend on this call.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.SUPER_GOD_FIST);
        // Clears any leftover hit flag so this activation can land its own punch.
        player.getPersistentData().m_128473_(hitTag);
        // The start sound plays only when f_46443_ is false, which avoids playing it twice when
        // activation runs on both sides.
        if (!player.m_9236_().f_46443_) {
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.RUSH_START, 1.0f, 1.05f);
        }
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean sendPacket) {
        if (this.getHandEffectKey() != null) {
            PhotonEffectHelper.stopEntityEffect(entity, this.getHandEffectKey());
        }
        // Clearing the flag on reset means an interrupted activation cannot block the next one
        // from hitting.
        entity.getPersistentData().m_128473_(hitTag);
        super.resetTicks(entity, sendPacket);
    }

    /**
     * Returning null here selects the arm-streak rendering path; an override returning a key and
     * an effect switches both render methods to the attached hand effect.
     */
    protected String getHandEffectKey() {
        return null;
    }

    protected ResourceLocation getHandEffect() {
        return null;
    }

    @OnlyIn(value = Dist.CLIENT)
    public void renderPlayerLayer(RenderLayerEvent.Player event) {
        if (!this.isActive(event.getPlayer())) {
            return;
        }
        // Same tick cutoff as first-person rendering, so both views show the charge effect for the
        // same window.
        if (this.getCurrentTick(event.getPlayer()) <= this.effectEndTick) {
            if (this.getHandEffect() != null) {
                AnimePhotonEffectHelper.attachEffectToRenderedHand(event.getPlayer(), (PlayerModel)event.getRenderer().m_7200_(), event.getPoseStack(), HumanoidArm.RIGHT, thirdPersonHandX, thirdPersonHandY, thirdPersonHandZ, this.handEffectOriginY, event.getPartialTicks(), this.getHandEffectKey(), this.getHandEffect(), 0, 0);
            } else {
                this.renderArmStreaks(event.getPoseStack(), event.getMultiBufferSource(), (PlayerModel)event.getRenderer().m_7200_(), event.getPlayer(), event.getPartialTicks(), false);
            }
        }
    }

    @Override
    @OnlyIn(value = Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        // Only the right hand carries the effect; left-hand render calls pass straight through
        // after the parent's handling.
        if (event.getSide() != HumanoidArm.RIGHT || !this.isActive(event.getPlayer())) {
            return;
        }
        if (this.getCurrentTick(event.getPlayer()) <= this.effectEndTick) {
            if (this.getHandEffect() != null) {
                // First person has no partial ticks on the event, so the client's own value is
                // used instead.
                AnimePhotonEffectHelper.attachEffectToFirstPersonHand(event.getPlayer(), (PlayerModel)event.getRenderer().m_7200_(), event.getPoseStack(), HumanoidArm.RIGHT, firstPersonHandX, firstPersonHandY, firstPersonHandZ, this.handEffectOriginY, Minecraft.m_91087_().m_91296_(), this.getHandEffectKey(), this.getHandEffect(), 0, 0);
            } else {
                this.renderArmStreaks(event.getPoseStack(), event.getMultiBufferSource(), (PlayerModel)event.getRenderer().m_7200_(), event.getPlayer(), Minecraft.m_91087_().m_91296_(), true);
            }
        }
    }

    @OnlyIn(value = Dist.CLIENT)
    private void renderArmStreaks(PoseStack poseStack, MultiBufferSource buffer, PlayerModel<AbstractClientPlayer> model, AbstractClientPlayer player, float partialTicks, boolean firstPerson) {
        // Push and pop wrap the arm transform so it does not leak into later rendering on the same
        // pose stack.
        poseStack.m_85836_();
        if (firstPerson) {
            model.m_6002_(HumanoidArm.RIGHT, poseStack);
            // The first-person arm is drawn much closer to the camera, so the streaks are scaled
            // to 0.55 of size.
            poseStack.m_85841_(0.55f, 0.55f, 0.55f);
            // Tick count plus partial ticks gives a continuous time value so the streak animation
            // moves smoothly between ticks.
            AnimeClientUtil.renderGodFistFirstPersonArmStreaks(poseStack, buffer, (float)player.f_19797_ + partialTicks);
        } else {
            model.m_6002_(HumanoidArm.RIGHT, poseStack);
            AnimeClientUtil.renderGodFistArmStreaks(poseStack, buffer, (float)player.f_19797_ + partialTicks);
        }
        poseStack.m_85849_();
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (!this.isActive(event.getEntity()) || !(event.getEntity() instanceof Player player)) {
            return;
        }
        int tick = this.getCurrentTick(player);
        // Stops the hand effect one tick after the render window ends, on the side where f_46443_
        // is true.
        if (tick == this.effectEndTick + 1 && player.m_9236_().f_46443_) {
            PhotonEffectHelper.stopEntityEffect(player, this.getHandEffectKey());
        }

        LivingEntity target = GokuLockOnHelper.getTarget(player);
        // With a lock-on target the dash heads straight at it; without one it follows the
        // normalized look vector.
        Vec3 direction = target != null ? GokuLockOnHelper.getDirectionToTarget(player, target) : player.m_20154_().m_82541_();

        // Dash velocity is applied on each tick from 7 through 16 inclusive, unless either
        // impairment check reports the player as hindered.
        if (tick >= this.dashStartTick && tick <= this.dashEndTick && !EntityHelper.isMovementImpaired(player) && !EntityHelper.isMobilityImpaired(player)) {
            GokuLockOnHelper.applyDashVelocity(player, direction, getDashSpeed(player));
        }

        // Impact particles appear once, on tick 12, midway through the dash window; subclasses can
        // turn them off.
        if (tick == 12 && player.m_9236_().f_46443_ && this.shouldSpawnImpactParticles()) {
            this.spawnImpactParticles(player);
        }

        // Hit detection runs only inside the dash window, only where f_46443_ is false, and stops
        // once the flag is set, so at most one hit lands per activation.
        if (tick < this.dashStartTick || tick > this.dashEndTick || player.m_9236_().f_46443_ || player.getPersistentData().m_128471_(hitTag)) {
            return;
        }

        LivingEntity hitTarget = this.findImpactTarget(player, direction);
        // Total damage is the player's melee damage plus this ability's bonus, matching the
        // description text.
        float impactDamage = (float)EntityHelper.getMeleeDamage(player) + this.getDamage(player);
        // The flag is set only when the damage call returns true, so a rejected hit lets later
        // dash ticks try again.
        if (hitTarget != null && hitTarget.m_6469_(AnimeDamageSources.ki(hitTarget.m_9236_(), hitTarget, player, 40, false, false), impactDamage)) {
            player.getPersistentData().m_128379_(hitTag, true);
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.SHOCKWAVE, 1.0f, 1.15f);
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.IMPACT, 1.0f, 1.0f);
            // Passes 40 and 2 with the effect after every landed hit.
            LegendsAbilities.addEffect(hitTarget, MobEffects.f_19597_, 40, 2);
            this.onSuccessfulImpact(player, hitTarget);
        }
    }

    /**
     * Scales the base speed of 2.65 by the transformation multiplier, so a multiplier of 2 gives
     * 5.3.
     */
    protected double getDashSpeed(Player player) {
        return this.dashSpeed * GokuLockOnHelper.getTransformationSpeedMultiplier(player);
    }

    private LivingEntity findImpactTarget(Player player, Vec3 direction) {
        // Falls back to the look vector when the direction is nearly zero, since normalizing a
        // zero vector would give no usable aim.
        Vec3 look = direction.m_82556_() > 1.0E-6 ? direction.m_82541_() : player.m_20154_().m_82541_();
        Vec3 shoulders = player.m_20191_().m_82399_();
        // The search box is only a coarse prefilter built from hitReach and hitRadius; the line
        // test below decides the actual hit.
        AABB searchArea = player.m_20191_().m_82369_(look.m_82490_(this.hitReach)).m_82400_(this.hitRadius);
        LivingEntity bestTarget = null;
        double bestAlong = Double.MAX_VALUE;

        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, searchArea)) {
            // Skips the user, then entities rejected by the two checks made on the target and
            // between player and target.
            if (target == player || !target.m_6084_() || player.m_7307_(target)) {
                continue;
            }
            if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) {
                continue;
            }
            // Tamable animals whose compared entity is this player are never hit.
            if (target instanceof TamableAnimal tamable && tamable.m_269323_() == player) {
                continue;
            }
            if (!player.m_142582_(target)) {
                continue;
            }

            Vec3 targetCenter = target.m_20191_().m_82399_();
            // along is how far the target's center lies along the aim line from the player's box
            // center.
            double along = targetCenter.m_82546_(shoulders).m_82526_(look);
            // Accepts targets slightly behind the start (down to -0.75) up to 3.5 ahead; anything
            // outside that band is skipped.
            if (along < -0.75 || along > this.hitReach) {
                continue;
            }

            // Targets behind the start are measured against the start point itself, because along
            // is clamped to zero.
            Vec3 closestPoint = shoulders.m_82549_(look.m_82490_(Math.max(0.0, along)));
            // A target 0.6 wide gets 1.25 + 0.3 = 1.55, so its center must be within a squared
            // distance of 2.4025 of the line point.
            double allowedRadius = this.hitRadius + (double)target.m_20205_() * 0.5;
            // Keeping only smaller along values picks the target nearest along the dash; on a tie
            // the first one found stays.
            if (targetCenter.m_82557_(closestPoint) > allowedRadius * allowedRadius || along >= bestAlong) {
                continue;
            }

            bestAlong = along;
            bestTarget = target;
        }
        return bestTarget;
    }

    protected Vector3f getImpactColor() {
        return new Vector3f(1.0f, 0.08f, 0.02f);
    }

    /**
     * Empty hook called after a landed hit, once the flag, sounds and effect have been applied.
     */
    protected void onSuccessfulImpact(Player player, LivingEntity hitTarget) {
    }

    protected boolean shouldSpawnImpactParticles() {
        return true;
    }

    private void spawnImpactParticles(Player player) {
        // Particles start 0.35 further along the look direction from the estimated hand position.
        Vec3 handPos = this.getApproximateRightHandPosition(player).m_82549_(player.m_20154_().m_82541_().m_82490_(0.35));
        DustParticleOptions particle = new DustParticleOptions(this.getImpactColor(), 1.5f);
        // 24 colored dust particles with random motion values between -0.225 and 0.225 on each
        // axis.
        for (int i = 0; i < 24; i++) {
            double offsetX = (player.m_217043_().m_188500_() - 0.5) * 0.45;
            double offsetY = (player.m_217043_().m_188500_() - 0.5) * 0.45;
            double offsetZ = (player.m_217043_().m_188500_() - 0.5) * 0.45;
            player.m_9236_().m_7106_(particle, handPos.f_82479_, handPos.f_82480_, handPos.f_82481_, offsetX, offsetY, offsetZ);
        }
        // Eight more particles of a second type with a tighter spread of -0.1 to 0.1.
        for (int i = 0; i < 8; i++) {
            player.m_9236_().m_7106_(ParticleTypes.f_123744_, handPos.f_82479_, handPos.f_82480_, handPos.f_82481_, (player.m_217043_().m_188500_() - 0.5) * 0.2, (player.m_217043_().m_188500_() - 0.5) * 0.2, (player.m_217043_().m_188500_() - 0.5) * 0.2);
        }
    }

    protected Vec3 getApproximateRightHandPosition(Player player) {
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 right = look.m_82537_(new Vec3(0.0, 1.0, 0.0));
        // Looking straight up or down makes the side vector zero, so a fixed x axis stands in to
        // keep the offset defined.
        right = right.m_82556_() < 1.0E-6 ? new Vec3(1.0, 0.0, 0.0) : right.m_82541_();
        // From the player's start point it moves 0.3 forward, 0.32 sideways and 0.42 down to
        // approximate the right hand.
        return player.m_146892_().m_82549_(look.m_82490_(0.3)).m_82549_(right.m_82490_(0.32)).m_82520_(0.0, -0.42, 0.0);
    }

    @Override
    @OnlyIn(value = Dist.CLIENT)
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);
        Player player = event.getPlayer();
        // Returns early unless the ability is active and f_20911_ is true on the player.
        if (!this.isActive(player) || !player.f_20911_) {
            return;
        }
        event.getPlayerModel();
    }

    public boolean isOffhandActive(LivingEntity livingEntity) {
        return this.isActive(livingEntity);
    }

    public float getOffhandSwingProgress(AbstractClientPlayer abstractClientPlayer, float ticks) {
        // The offhand swing shows only when the tick count modulo 24 is 3 to 7; a tick count of 50
        // gives 2 and returns 0, while 53 gives 5 and returns the swing value.
        if (abstractClientPlayer.f_19797_ % 24 <= 2 || abstractClientPlayer.f_19797_ % 24 >= 8) {
            return 0.0f;
        }
        return abstractClientPlayer.m_21324_(ticks);
    }
}

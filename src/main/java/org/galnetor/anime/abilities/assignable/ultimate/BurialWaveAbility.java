/*
 * Runs a timed ultimate ability driven by a per-player tick counter: the player rises, rushes
 * forward, and on hitting a target pins it, strikes it again, then fires repeating beam pulses.
 * onActivate stores the rush direction and the scaled damage values in the player's persistent
 * data. Each tick, update reads the current tick to choose the phase, and the marked target's
 * entity id is shared through the same data. Movement code runs on client and server, while
 * damage, effects and target holding run only on the server. resetTicks removes every stored key,
 * and client render listeners draw an animated arm blade during the first phase.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IDontProne;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.abilities.passives.ReverseScalePassive;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.jetbrains.annotations.NotNull;

public class BurialWaveAbility extends LegendsAssignableAbility implements IRestictiveAbility, IDontProne, IAzAnimatedAbility {
    private final ResourceLocation armModel = new ResourceLocation("anime", "geo/kawaki_arm_blade.geo.json");
    private final ResourceLocation armTexture = new ResourceLocation("anime", "textures/object/kawaki_arm_blade.png");
    private final ResourceLocation armAnimation = new ResourceLocation("anime", "animations/object/kawaki_arm_blade.animation.json");
    private final ResourceLocation karmaBlastFx = ResourceLocation.fromNamespaceAndPath("anime", "karma_burial_wave");
    /**
     * Targets the "arm_claw" controller, the same name ArmAnimator registers.
     */
    private final AzCommand armSlashAnimation = AzCommand.create("arm_claw", "form");
    private final AzAbilityRenderer armRenderer = createAbilityRenderer();

    /**
     * Persistent-data keys for per-activation state; resetTicks removes all seven of them.
     */
    private final String targetIdTag = "anime.greatBurialWaveTarget";
    private final String directionXTag = "anime.greatBurialWaveDirectionX";
    private final String directionZTag = "anime.greatBurialWaveDirectionZ";
    private final String targetFacingXTag = "anime.greatBurialWaveTargetFacingX";
    private final String targetFacingZTag = "anime.greatBurialWaveTargetFacingZ";
    private final String openingDamageTag = "anime.greatBurialWaveOpeningDamage";
    private final String thornDamageTag = "anime.greatBurialWaveThornDamage";
    /**
     * Key under which the beam effect is started and stopped on the client.
     */
    private final String karmaBlastFxKey = "karma_great_burial_wave";

    /**
     * Timeline in ticks: 1–5 rise, 6–14 rush, the marked target is struck again at 25, and beam
     * pulses run from 46 to 82, all inside the 88-tick duration.
     */
    private int duration = 88;
    /**
     * 88 plus 1200, so 1288 ticks.
     */
    private int cooldown = duration + 20 * 60;
    private int riseEndTick = 5;
    private int rushEndTick = 15;
    private int thornImpactTick = 25;
    private int karmaChargeEndTick = 45;
    private int karmaPulseInterval = 4;
    /**
     * Ten pulses of 5 damage add a fixed 50 on top of the two scaled hits.
     */
    private int karmaPulseCount = 10;
    private float openingDamage = 20.0F;
    private float thornDamage = 30.0F;
    private float karmaDamagePerPulse = 5.0F;
    /**
     * Used only in the tooltip; with a damage scale of 1 the value passed to setAbility is (20 +
     * 30) + 50 = 100, the same figure.
     */
    private float baseDamage = 100.0F;
    private double rushSpeed = 3.5D;
    /**
     * Amount the player's bounding box is inflated by when searching for a rush target.
     */
    private double hitRadius = 4.0D;
    /**
     * Beam length and half-width used by damageWithKarma.
     */
    private double karmaBlastRange = 50.0D;
    private double karmaBlastRadius = 2.25D;
    private double karmaBlastKnockback = 1.15D;

    public BurialWaveAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
        super(name, category, type, executionType, 0);

        // Render listeners are registered only on the client distribution, so a server build skips
        // them.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }
    }

    @Override
    public String getAbbreviatedName() {
        return "Karma: Burial Wave";
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + (int) baseDamage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(1200)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + hitRadius));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Rise into a spinning, arm-blade rush. A direct hit marks and stuns the target, follows with a bleeding Thorn Explosion, then finishes with a two-second Karma blast. Reverse Scale strengthens the first two impacts but never reduces this ultimate's cooldown."));
        return list;
    }

    /**
     * Restricts the player once a target is marked, or from the end of the rush at tick 15 onward;
     * active non-player entities are restricted the whole time.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        if (!isActive(entity)) {
            return false;
        }

        if (entity instanceof Player player) {
            return getMarkedTarget(player) != null || getCurrentTick(player) >= rushEndTick;
        }

        return true;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> densityValues) {
        // The multiplier is read before tryUse. If tryUse fails, the method returns before
        // anything is stored or started.
        float damageScale = ReverseScalePassive.getDamageMultiplier(player);

        if (!ReverseScalePassive.tryUse(player, 5)) {
            return;
        }

        // Locks the rush to the horizontal look at activation, so turning during the rush does not
        // steer it.
        Vec3 direction = horizontalDirection(player.m_20154_(), player);
        player.getPersistentData().m_128347_(directionXTag, direction.f_82479_);
        player.getPersistentData().m_128347_(directionZTag, direction.f_82481_);
        // Both hits are scaled once here and stored, so a later change to the multiplier does not
        // affect this activation.
        player.getPersistentData().m_128350_(openingDamageTag, openingDamage * damageScale);
        player.getPersistentData().m_128350_(thornDamageTag, thornDamage * damageScale);
        // Drops any target id left from a previous use, so the new activation starts on the rush
        // path.
        player.getPersistentData().m_128473_(targetIdTag);
        KarmaSealAbility.activateKarma(player);
        AnimationHelper.playAnimation(player, AnimeAnimations.CYCLONE_KICK);

        // Example: scale 1.5 gives (20 + 30) × 1.5 + 5 × 10 = 75 + 50 = 125.
        float abilityDamage = ((openingDamage + thornDamage) * damageScale) + (karmaDamagePerPulse * karmaPulseCount);
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), abilityDamage, cooldown, 0f);

        // Applied only on the server, for the full 88 ticks.
        if (!player.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(player, MobEffects.f_19613_, duration, 10);
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // Runs before the active check, so the client effect is also stopped once the ability has
        // ended.
        if (player.m_9236_().f_46443_) {
            updateClientEffect(player);
        }

        if (!isActive(player)) {
            return;
        }

        int currentTick = getCurrentTick(player);
        LivingEntity target = getMarkedTarget(player);

        // No live marked target. After tick 45 the pulses run regardless. At or before 45 the rush
        // logic runs, which resets the ability from tick 15 on, so a marked target that dies
        // between ticks 15 and 45 ends the ability.
        if (target == null) {
            if (currentTick > karmaChargeEndTick) {
                movePlayer(player, Vec3.f_82478_);

                if (!player.m_9236_().f_46443_ && isKarmaDamageTick(currentTick)) {
                    damageWithKarma(player);
                }

                return;
            }

            updateOpeningRush(player, currentTick);
            return;
        }

        // Pins the target every tick through tick 45, until the pulses begin.
        if (!player.m_9236_().f_46443_ && currentTick <= karmaChargeEndTick) {
            holdTarget(player, target);
        }

        // Before tick 25 the player slides toward a point beside the target at up to 0.75 per
        // tick; from tick 25 on the player stands still.
        if (currentTick < thornImpactTick) {
            approachMarkedTarget(player, target, 0.75D);
        } else {
            movePlayer(player, Vec3.f_82478_);
        }

        // Runs on both sides, before the client returns below.
        faceEachOther(player, target);

        if (player.m_9236_().f_46443_) {
            return;
        }

        // Exact-tick checks fire once each: the second hit on tick 25, the aim animation on tick
        // 26.
        if (currentTick == thornImpactTick) {
            performThornExplosion(player, target);
        }

        if (currentTick == thornImpactTick + 1) {
            AnimationHelper.playAnimation(
                    player,
                    KarmaSealAbility.getKarmaArm(player) == HumanoidArm.LEFT
                            ? LegendsAnimations.AIM_LEFT_ARM
                            : LegendsAnimations.AIM_RIGHT_ARM,
                    8.0F
            );
        }

        // Pulses follow the player's look, which faceEachOther has just pointed at the target.
        if (isKarmaDamageTick(currentTick)) {
            damageWithKarma(player);
        }
    }

    /**
     * Rise on ticks 1–5, rush on 6–14 while scanning for a target, and from tick 15 with no target
     * the ability is reset. Tick 0 or below returns early, so the final call runs for every other
     * branch.
     */
    private void updateOpeningRush(Player player, int currentTick) {
        Vec3 direction = getStoredDirection(player);

        if (currentTick <= 0) {
            return;
        } else if (currentTick >= 1 && currentTick <= riseEndTick) {
            movePlayer(player, new Vec3(0.0D, 0.30D, 0.0D));
        } else if (currentTick > riseEndTick && currentTick < rushEndTick) {
            // Rush step of 3.5 along the stored unit direction: for example, direction (0.6, 0,
            // 0.8) gives motion (2.1, 0, 2.8).
            movePlayer(player, new Vec3(direction.f_82479_ * rushSpeed, 0.0D, direction.f_82481_ * rushSpeed));

            LivingEntity target = findRushTarget(player);

            // Marking happens on both sides; from the next tick update takes the marked-target
            // path.
            if (target != null) {
                markRushTarget(player, target);
            }
        } else {
            movePlayer(player, Vec3.f_82478_);
            resetTicks(player, false);
        }

        player.m_183634_();
    }

    /**
     * Searches the player's box inflated by 4 for valid targets that pass m_142582_ and returns
     * the one with the smallest m_20280_, or null when none qualify.
     */
    private LivingEntity findRushTarget(Player player) {
        return player.m_9236_()
                .m_6443_(LivingEntity.class, player.m_20191_().m_82400_(hitRadius), target ->
                        isValidTarget(player, target) && player.m_142582_(target)
                )
                .stream()
                .min(Comparator.comparingDouble(player::m_20280_))
                .orElse(null);
    }

    /**
     * Records the target and its flattened facing, stops the player, and turns the two toward each
     * other; the hit, stagger, sound and animation follow only on the server.
     */
    private void markRushTarget(Player player, LivingEntity target) {
        player.getPersistentData().m_128405_(targetIdTag, target.m_19879_());

        Vec3 targetFacing = target.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);

        // A target looking straight up or down has no horizontal facing, so a vector built from
        // its m_146908_ value is used instead.
        if (targetFacing.m_82556_() < 1.0E-6D) {
            targetFacing = Vec3.m_82498_(0.0F, target.m_146908_()).m_82542_(1.0D, 0.0D, 1.0D);
        }

        targetFacing = targetFacing.m_82541_();
        player.getPersistentData().m_128347_(targetFacingXTag, targetFacing.f_82479_);
        player.getPersistentData().m_128347_(targetFacingZTag, targetFacing.f_82481_);

        movePlayer(player, Vec3.f_82478_);
        faceEachOther(player, target);

        if (player.m_9236_().f_46443_) {
            return;
        }

        target.f_19802_ = 0;
        target.f_20916_ = 0;
        target.m_6469_(
                LegendsDamageSource.slashing(target.m_9236_(), target, player, 40, false, true),
                player.getPersistentData().m_128457_(openingDamageTag)
        );
        // Stagger lasts until five ticks past the end: a target marked on tick 10 gets 88 - 10 + 5
        // = 83 ticks.
        LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), duration - getCurrentTick(player) + 5, 1);
        LegendsSounds.playSoundAtEntity(target, LegendsSounds.SLASHED, 2.0F, 0.8F);
        AnimationHelper.playAnimation(player, AnimeAnimations.NORMAL_PUNCH);
    }

    /**
     * Server-only second hit on tick 25: piercing damage using the stored thorn value, a 20-tick
     * mark, a fresh stagger, and bleeding on entities with blood.
     */
    private void performThornExplosion(Player player, LivingEntity target) {
        target.f_19802_ = 0;
        target.f_20916_ = 0;
        target.m_6469_(
                LegendsDamageSource.piercing(target.m_9236_(), target, player, 40, false, true),
                player.getPersistentData().m_128457_(thornDamageTag)
        );
        LegendsAbilities.addEffect(target, AnimeAbilities.THORN_EXPLOSION_MARK.get(), 20, 1);
        LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), duration - getCurrentTick(player) + 5, 1);

        if (EntityHelper.hasBlood(target)) {
            // 88 - 25 = 63 ticks, so the bleeding ends with the ability.
            EntityHelper.setBleeding(target, duration - getCurrentTick(player));
        }

        if (target.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123784_,
                    target.m_20185_(),
                    target.m_20186_() + (target.m_20206_() * 0.5D),
                    target.m_20189_(),
                    36,
                    0.70D,
                    0.90D,
                    0.70D,
                    0.08D
            );
            serverLevel.m_5594_(
                    null,
                    target.m_20183_(),
                    SoundEvents.f_11913_,
                    target.m_5720_(),
                    1.4F,
                    0.65F
            );
        }
    }

    /**
     * Hits each valid entity along a 50-block beam from the player's eye in the look direction.
     * The AABB only narrows the search; each candidate is then tested against the ray itself.
     */
    private void damageWithKarma(Player player) {
        Vec3 start = player.m_146892_();
        Vec3 direction = player.m_20154_().m_82541_();
        Vec3 end = start.m_82549_(direction.m_82490_(karmaBlastRange));
        AABB beam = new AABB(start, end).m_82400_(karmaBlastRadius);

        for (LivingEntity target : player.m_9236_().m_6443_(
                LivingEntity.class,
                beam,
                candidate -> isValidTarget(player, candidate) && player.m_142582_(candidate)
        )) {
            Vec3 targetCenter = target.m_20191_().m_82399_();
            Vec3 toTarget = targetCenter.m_82546_(start);
            double projection = toTarget.m_82526_(direction);

            // Skips entities whose center projects behind the eye or past the beam's end.
            if (projection < 0.0D || projection > karmaBlastRange) {
                continue;
            }

            Vec3 closestPoint = start.m_82549_(direction.m_82490_(projection));
            // Half-width with a floor of 0.4: a width of 0.6 gives 0.4, so the allowed distance
            // from the ray is 2.25 + 0.4 = 2.65, and its square, 7.0225, is compared with the
            // squared distance.
            double entityRadius = Math.max(0.4D, target.m_20205_() * 0.5D);
            double allowedDistance = karmaBlastRadius + entityRadius;
            double distanceToRay = targetCenter.m_82557_(closestPoint);

            if (distanceToRay > allowedDistance * allowedDistance) {
                continue;
            }

            target.f_19802_ = 0;
            target.f_20916_ = 0;

            // When the damage call returns false, the entity gets no knockback and no particles.
            if (!target.m_6469_(
                    AnimeDamageSources.chakra(target.m_9236_(), target, player, 40, true, false),
                    karmaDamagePerPulse
            )) {
                continue;
            }

            // Keeps a quarter of the current motion, adds 1.15 along the beam and a 0.08 lift; a
            // still target hit by a beam along +X gets (1.15, 0.08, 0).
            Vec3 blastMotion = target.m_20184_()
                    .m_82490_(0.25D)
                    .m_82549_(direction.m_82490_(karmaBlastKnockback))
                    .m_82520_(0.0D, 0.08D, 0.0D);

            // Players get their velocity through PlayerUtil and other entities get it set
            // directly, the same split movePlayer uses on the server.
            if (target instanceof Player targetPlayer) {
                PlayerUtil.setVelocity(
                        targetPlayer,
                        blastMotion.f_82479_,
                        blastMotion.f_82480_,
                        blastMotion.f_82481_,
                        true
                );
            } else {
                target.m_20256_(blastMotion);
            }

            target.f_19812_ = true;
            target.f_19864_ = true;

            if (target.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123744_,
                        target.m_20185_(),
                        target.m_20186_() + (target.m_20206_() * 0.55D),
                        target.m_20189_(),
                        12,
                        0.65D,
                        0.70D,
                        0.65D,
                        0.04D
                );
            }
        }
    }

    /**
     * Server-only, called through tick 45: zeroes the target's motion and its f_19789_ field each
     * tick, or resets the whole ability if the target fails m_6084_.
     */
    private void holdTarget(Player player, LivingEntity target) {
        if (!target.m_6084_()) {
            resetTicks(player, false);
            return;
        }

        target.m_20256_(Vec3.f_82478_);
        target.f_19864_ = true;
        target.f_19789_ = 0.0F;
    }

    /**
     * Steers the player to a point 2.15 blocks from the target along the facing stored at marking;
     * if that stored facing is near zero, the direction from player to target is used instead.
     */
    private void approachMarkedTarget(Player player, LivingEntity target, double speed) {
        Vec3 targetFacing = new Vec3(
                player.getPersistentData().m_128459_(targetFacingXTag),
                0.0D,
                player.getPersistentData().m_128459_(targetFacingZTag)
        );

        if (targetFacing.m_82556_() < 1.0E-6D) {
            targetFacing = target.m_20182_().m_82546_(player.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        }

        targetFacing = targetFacing.m_82541_();

        Vec3 attackPoint = target.m_20182_().m_82549_(targetFacing.m_82490_(2.15D));
        Vec3 delta = attackPoint.m_82546_(player.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        double distance = delta.m_82553_();

        // The step is capped by the remaining distance so the player stops on the point: at
        // distance 3 it moves 0.75, at 0.5 it moves 0.5, and within 0.08 it holds still.
        if (distance > 0.08D) {
            delta = delta.m_82541_().m_82490_(Math.min(speed, distance));
            movePlayer(player, new Vec3(delta.f_82479_, 0.0D, delta.f_82481_));
        } else {
            movePlayer(player, Vec3.f_82478_);
        }
    }

    /**
     * Turns each entity toward the other's eyes, then passes its resulting m_146908_ value to the
     * other two rotation calls so all three agree.
     */
    private void faceEachOther(Player player, LivingEntity target) {
        player.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
        player.m_5616_(player.m_146908_());
        player.m_5618_(player.m_146908_());

        target.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
        target.m_5616_(target.m_146908_());
        target.m_5618_(target.m_146908_());
    }

    /**
     * On the client the motion is set directly; on the server it goes through
     * PlayerUtil.setVelocity. Both sides then set the same two flags.
     */
    private void movePlayer(Player player, Vec3 motion) {
        if (player.m_9236_().f_46443_) {
            player.m_20256_(motion);
        } else {
            PlayerUtil.setVelocity(player, motion.f_82479_, motion.f_82480_, motion.f_82481_, true);
        }

        player.f_19812_ = true;
        player.f_19864_ = true;
    }

    /**
     * True only while the ability is active during ticks 25–44. With a live marked target only
     * that entity qualifies; otherwise any valid, staggered entity whose m_20280_ value is at most
     * 36.0 does.
     */
    public boolean shouldRenderThornExplosion(Player player, LivingEntity renderedEntity) {
        if (!isActive(player) || getCurrentTick(player) < thornImpactTick || getCurrentTick(player) >= (thornImpactTick + 20)) {
            return false;
        }

        LivingEntity target = getMarkedTarget(player);

        if (target != null) {
            return target == renderedEntity;
        }

        return player.m_20280_(renderedEntity) <= 36.0D
                && renderedEntity.m_21023_(LegendsAbilities.STAGGERED.get())
                && isValidTarget(player, renderedEntity);
    }

    // Pulses start one tick after the charge ends and repeat every interval, up to the pulse count
    private boolean isKarmaDamageTick(int currentTick) {
        if (currentTick <= karmaChargeEndTick) {
            return false;
        }

        // With the charge ending at 45, pulses land on ticks 46, 50, …, 82; on tick 86 the
        // quotient reaches 10 and the pulses stop.
        int pulseTick = currentTick - karmaChargeEndTick - 1;
        return pulseTick % karmaPulseInterval == 0 && pulseTick / karmaPulseInterval < karmaPulseCount;
    }

    /**
     * Starts the effect after tick 45 and stops it in every other case, including when the ability
     * is inactive.
     */
    private void updateClientEffect(Player player) {
        if (isActive(player) && getCurrentTick(player) > karmaChargeEndTick) {
            PhotonEffectHelper.startEffect(player, karmaBlastFxKey, karmaBlastFx, 2);
        } else {
            PhotonEffectHelper.stopEffect(player, karmaBlastFxKey);
        }
    }

    /**
     * Resolves the stored id in the player's level. Returns null when no id is stored, the entity
     * is missing or not living, or it fails m_6084_.
     */
    private LivingEntity getMarkedTarget(Player player) {
        if (!player.getPersistentData().m_128441_(targetIdTag)) {
            return null;
        }

        Entity entity = player.m_9236_().m_6815_(player.getPersistentData().m_128451_(targetIdTag));

        if (entity instanceof LivingEntity livingEntity && livingEntity.m_6084_()) {
            return livingEntity;
        }

        return null;
    }

    /**
     * When either key is missing, the current look is flattened, stored and returned. Stored
     * values are flattened and normalized again on each read.
     */
    private Vec3 getStoredDirection(Player player) {
        if (!player.getPersistentData().m_128441_(directionXTag) || !player.getPersistentData().m_128441_(directionZTag)) {
            Vec3 direction = horizontalDirection(player.m_20154_(), player);
            player.getPersistentData().m_128347_(directionXTag, direction.f_82479_);
            player.getPersistentData().m_128347_(directionZTag, direction.f_82481_);
            return direction;
        }

        return horizontalDirection(new Vec3(
                player.getPersistentData().m_128459_(directionXTag),
                0.0D,
                player.getPersistentData().m_128459_(directionZTag)
        ), player);
    }

    /**
     * Example: a look of (0, -1, 0) flattens to length 0, so the yaw-based vector is used instead;
     * (3, 5, 4) becomes (0.6, 0, 0.8).
     */
    private Vec3 horizontalDirection(Vec3 direction, Player player) {
        Vec3 horizontal = direction.m_82542_(1.0D, 0.0D, 1.0D);

        if (horizontal.m_82556_() < 1.0E-6D) {
            horizontal = Vec3.m_82498_(0.0F, player.m_146908_()).m_82542_(1.0D, 0.0D, 1.0D);
        }

        return horizontal.m_82541_();
    }

    /**
     * Rejects the player itself, entities failing the m_6084_, m_5833_ or m_7307_ checks, armor
     * stands for which m_31677_ is true, and tamed animals owned by this player; everything else
     * counts as a target.
     */
    private boolean isValidTarget(Player player, LivingEntity target) {
        if (target == player || !target.m_6084_() || target.m_5833_() || player.m_7307_(target)) {
            return false;
        }

        if ((Object) target instanceof ArmorStand armorStand && armorStand.m_31677_()) {
            return false;
        }

        return !(target instanceof TamableAnimal tamable) || tamable.m_269323_() != player;
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean toNextStage) {
        // The target is looked up first because its stored id is removed below; its mark is then
        // cleared at the end.
        LivingEntity target = entity instanceof Player player ? getMarkedTarget(player) : null;
        super.resetTicks(entity, toNextStage);

        if (entity instanceof Player player) {
            player.getPersistentData().m_128473_(targetIdTag);
            player.getPersistentData().m_128473_(directionXTag);
            player.getPersistentData().m_128473_(directionZTag);
            player.getPersistentData().m_128473_(targetFacingXTag);
            player.getPersistentData().m_128473_(targetFacingZTag);
            player.getPersistentData().m_128473_(openingDamageTag);
            player.getPersistentData().m_128473_(thornDamageTag);
            // Stops the player and resets the animation framework as part of ending the ability.
            movePlayer(player, Vec3.f_82478_);
            AnimationHelper.resetFramework(player);

            if (player.m_9236_().f_46443_) {
                PhotonEffectHelper.stopEffect(player, karmaBlastFxKey);
            }
        }

        // Only the server removes the mark effect.
        if (target != null && !target.m_9236_().f_46443_) {
            target.m_21195_(AnimeAbilities.THORN_EXPLOSION_MARK.get());
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        // Draws only for active players before tick 15, during the rise and rush.
        if (!(event.getLivingEntity() instanceof Player player)
                || !isActive(player)
                || getCurrentTick(player) >= rushEndTick
                || !((Object) event.getRenderer() instanceof PlayerRenderer playerRenderer)) {
            return;
        }

        PoseStack stack = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();
        stack.m_85836_();
        // Moves the stack to the right arm, then offsets and slightly widens the blade.
        playerRenderer.m_7200_().m_6002_(HumanoidArm.RIGHT, stack);
        stack.m_85837_(-0.595D, 0.05D, -0.491D);
        stack.m_85841_(1.02F, 1.0F, 1.02F);
        // The arm command is dispatched again after every render call.
        armRenderer.render(this, stack, buffer, event.getPackedLight());
        playArmAnimation();
        stack.m_85849_();
    }

    /**
     * First-person counterpart of the armor-layer render, with slightly different offsets.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        Player player = event.getPlayer();

        if (!isActive(player) || getCurrentTick(player) >= rushEndTick) {
            return;
        }

        PoseStack stack = event.getPoseStack();
        stack.m_85836_();
        event.getRenderer().m_7200_().m_6002_(HumanoidArm.RIGHT, stack);
        stack.m_85837_(-0.6D, 0.05D, -0.501D);
        stack.m_85841_(1.02F, 1.0F, 1.02F);
        armRenderer.render(this, stack, event.getMultiBufferSource(), event.getPackedLight());
        playArmAnimation();
        stack.m_85849_();
    }

    /**
     * Dispatches the arm command's actions to the animator on the client side, and does nothing
     * when no animator exists.
     */
    private void playArmAnimation() {
        if (getAnimatorOrNull() != null) {
            armSlashAnimation.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, getAnimatorOrNull()));
        }
    }

    /**
     * The animator provider makes the renderer build an ArmAnimator, which registers the
     * controller the arm command targets.
     */
    public AzAbilityRendererConfig createRendererConfig() {
        return AzAbilityRendererConfig.builder(armModel, armTexture)
                .setRenderType(abilities -> RenderType.m_110458_(armTexture))
                .setAnimatorProvider(ArmAnimator::new)
                .build();
    }

    public String getAnimationTag() {
        return "great_burial_wave";
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {}

    /**
     * Registers one controller named "arm_claw" and loads its animations from the arm animation
     * file.
     */
    private class ArmAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            controllers.add(AzAnimationController.builder(this, "arm_claw").build());
        }

        @Override
        public @NotNull ResourceLocation getAnimationLocation(IAzAnimatedAbility entityIn) {
            return armAnimation;
        }
    }
}

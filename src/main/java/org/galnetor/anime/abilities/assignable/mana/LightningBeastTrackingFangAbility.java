/*
 * Implements a cast-then-launch ability that players and other living entities can start. Both
 * activation paths refuse to start while the caster has CHAKRA_BURN; otherwise they play an
 * animation and a hand-sign sound and register the duration, cost, damage and cooldown. While the
 * ability is active, update plays sounds on a fixed tick schedule and spawns particles through
 * ticks 15 to 19. On tick 15, when the level's f_46443_ flag is false, it launches one
 * BeastTrackingFangEntity carrying the damage value. Before launch, findLockOnTarget tries the
 * mob's current target, then the entity under the aim ray, then the best-scoring candidate near
 * the aim line, with isValidTarget filtering each step.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.BeastTrackingFangEntity;
import org.galnetor.anime.util.AnimeSounds;

public class LightningBeastTrackingFangAbility extends LegendsAssignableAbility implements ISharinganCopyable {
    private int duration = 20;
    private int damage = 20;
    /**
     * Set in the constructor to duration + 300 = 320 ticks; the tooltip shows only the 300-tick
     * part.
     */
    private int cooldown;
    /**
     * Serves both as the length of the direct aim ray and as the depth and scale of the search box
     * in findLockOnTarget.
     */
    private double lockOnRange = 32.0D;
    /**
     * Base sideways allowance from the aim line, widened for each candidate by its m_20205_ value.
     */
    private double lockOnAimTolerance = 3.75D;

    public LightningBeastTrackingFangAbility(String name, MobEffectCategory color, AbilityCategory category, AbilityType type, int defaultCost) {
        super(name, color, category, type, defaultCost);
        this.cooldown = this.duration + 300;
    }

    @Override
    public String getAbbreviatedName() {
        return "LGHTNG. Fang";
    }

    public List<Component> getDescription() {
        List<Component> text = new ArrayList<>();
        text.add(Component.m_237113_((ChatFormatting.GRAY + this.m_19482_().getString())));
        text.add(Component.m_237113_((ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString())));
        text.add(Component.m_237113_((ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString())));
        text.add(Component.m_237113_((ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost())));
        text.add(Component.m_237113_((ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage)));
        text.add(Component.m_237113_((ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration))));
        // With the defaults, 320 - 20 = 300 ticks are shown.
        text.add(Component.m_237113_((ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration))));
        text.add(Component.m_237113_(" "));
        text.add(Component.m_237113_((ChatFormatting.GRAY + "Use the power of the Lightning Beast to track your foes and strike them down! The Lightning beast will attach to them and start dealing damage.")));
        return text;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> actives) {
        // Returns before setAbility, so nothing is registered. Only a ServerPlayer is sent the red
        // italic message.
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
            return;
        }
        AnimationHelper.playAnimation(player, AnimeAnimations.BEAST_TRACKING_FANG);
        LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
        // A range of 0 is registered; lock-on uses lockOnRange instead.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, 0.0F);
        // Only the player path calls setUsedAbility; onActivateEntity does not.
        this.setUsedAbility(player, this);
    }

    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        // Returning false reports to the caller that the ability did not start, with no animation
        // or sound.
        if (entity.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            return false;
        }
        AnimationHelper.playAnimation(entity, AnimeAnimations.BEAST_TRACKING_FANG);
        LegendsSounds.playSoundAtEntity(entity, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
        LegendsAbilities.setAbility(entity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, 0.0F);
        return true;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity caster = event.getEntity();
        // Hand-sign sounds play on ticks 3, 5, 7, 8 and 10, and the cast sound on tick 12.
        if (this.isActive(caster)) {
            if (this.getCurrentTick(caster) == 3) {
                LegendsSounds.playSoundAtEntity(caster, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
            }
            if (this.getCurrentTick(caster) == 5) {
                LegendsSounds.playSoundAtEntity(caster, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
            }
            if (this.getCurrentTick(caster) == 7) {
                LegendsSounds.playSoundAtEntity(caster, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
            }
            if (this.getCurrentTick(caster) == 8) {
                LegendsSounds.playSoundAtEntity(caster, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
            }
            if (this.getCurrentTick(caster) == 10) {
                LegendsSounds.playSoundAtEntity(caster, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
            }
            if (this.getCurrentTick(caster) == 12) {
                LegendsSounds.playSoundAtEntity(caster, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);
            }
            // Particles spawn on ticks 15 through 19 without any f_46443_ check, unlike the launch
            // below.
            if (this.getCurrentTick(caster) > 14 && this.getCurrentTick(caster) < 20) {
                RenderHelper.spawnParticleAtEntity(caster, ParticleTypes.f_175830_, 4, 1.0D, 0.4F, 0.4F, 0.4F, 0.8D, true);
                RenderHelper.spawnParticleAtEntity(caster, (ParticleOptions) LegendsParticles.LIGHTNING.get(), 4, 1.0D, 0.4F, 0.4F, 0.4F, 0.8D, true);
            }

            // Launching on one exact tick, and only when f_46443_ is false, gives one fang per
            // cast.
            if (!caster.m_9236_().f_46443_ && this.getCurrentTick(caster) == 15) {
                LegendsSounds.playSoundAtEntity(caster, AnimeSounds.CHIDORI, 0.7F, 1.0F);
                BeastTrackingFangEntity entity = new BeastTrackingFangEntity(caster.m_9236_(), caster, this.damage);
                // May return null, in which case the fang is launched with no tracked target.
                LivingEntity trackedTarget = this.findLockOnTarget(caster);
                if (trackedTarget != null) {
                    entity.setTrackedTarget(trackedTarget);
                }
                // Aims using the caster's m_146909_ and m_146908_ angles, with 3.5F as the speed
                // argument and 0 for the last one.
                entity.m_37251_(caster, caster.m_146909_(), caster.m_146908_(), 0.0F, 3.5F, 0.0F);
                caster.m_9236_().m_7967_(entity);
                LegendsSounds.playSoundAtEntity(caster, SoundEvents.f_12090_, 1.0F, 1.0F);
            }
        }
    }

    private LivingEntity findLockOnTarget(LivingEntity caster) {
        // A mob's own m_5448_ target wins whenever it passes isValidTarget.
        if (caster instanceof Mob mob && isValidTarget(caster, mob.m_5448_())) {
            return mob.m_5448_();
        }

        // Second choice is whatever the aim ray hits within lockOnRange, 32 blocks by default.
        HitResult directHit = EntityHelper.getPosLookingAt(caster, lockOnRange);
        if (directHit instanceof EntityHitResult entityHitResult && entityHitResult.m_82443_() instanceof LivingEntity livingTarget && isValidTarget(caster, livingTarget)) {
            return livingTarget;
        }

        Vec3 eyePosition = caster.m_146892_();
        Vec3 look = caster.m_20154_().m_82541_();
        // The caster's box is expanded along the look direction by 32, then inflated by 16 on
        // every side, so candidates beside the aim line are included.
        AABB searchBox = caster.m_20191_()
                .m_82369_(look.m_82490_(lockOnRange))
                .m_82400_(lockOnRange * 0.5D);

        // The predicate applies isValidTarget up front, so only valid entities are scored below.
        List<LivingEntity> candidates = caster.m_9236_().m_6443_(LivingEntity.class, searchBox, entity -> isValidTarget(caster, entity));

        LivingEntity bestTarget = null;
        double bestScore = Double.MAX_VALUE;

        for (LivingEntity candidate : candidates) {
            // Aims at half height, capped at 1 above the feet: an entity of height 1.8 gives 0.9,
            // and one of height 3 gives 1.0.
            Vec3 targetPoint = new Vec3(
                    candidate.m_20185_(),
                    candidate.m_20186_() + Math.min(candidate.m_20206_() * 0.5D, 1.0D),
                    candidate.m_20189_()
            );

            Vec3 toTarget = targetPoint.m_82546_(eyePosition);
            // With a normalised look vector, the dot product is the distance along the aim line;
            // candidates behind the eye or beyond 32 are skipped.
            double alongLook = toTarget.m_82526_(look);
            if (alongLook <= 0.0D || alongLook > lockOnRange) {
                continue;
            }

            Vec3 closestPointOnAim = eyePosition.m_82549_(look.m_82490_(alongLook));
            double lateralDistance = targetPoint.m_82554_(closestPointOnAim);
            // For a candidate of width 0.6, the allowance is 3.75 + 0.6 = 4.35.
            double allowedLateralDistance = lockOnAimTolerance + candidate.m_20205_();
            if (lateralDistance > allowedLateralDistance) {
                continue;
            }

            // Sideways offset weighs 40 times more than depth. For example, 1.0 off at 20 ahead
            // scores 8 + 4 = 12, while 0.5 off at 30 ahead scores 4 + 6 = 10, so the farther one
            // wins.
            double score = lateralDistance * 8.0D + alongLook * 0.2D;
            // Strict less-than keeps the earlier candidate on a tie; with no candidates, null is
            // returned.
            if (score < bestScore) {
                bestScore = score;
                bestTarget = candidate;
            }
        }

        return bestTarget;
    }

    private boolean isValidTarget(LivingEntity caster, LivingEntity target) {
        // The null check comes first so the later calls never run on null. The caster itself is
        // rejected, as are targets with m_6084_ false or with m_5833_ or m_20145_ true.
        if (target == null || target == caster || !target.m_6084_() || target.m_5833_() || target.m_20145_()) {
            return false;
        }
        // The m_7307_ check runs in both directions, so either side's view is enough to exclude.
        if (caster.m_7307_(target) || target.m_7307_(caster)) {
            return false;
        }
        // Mob casters must also pass their own m_6779_ check.
        if (caster instanceof Mob mob && !mob.m_6779_(target)) {
            return false;
        }
        if ((target instanceof ArmorStand) && ((ArmorStand) (Object) target).m_31677_()) {
            return false;
        }
        // Excludes a tamable animal whose m_269323_ is the caster.
        if (target instanceof TamableAnimal tamableAnimal && tamableAnimal.m_269323_() == caster) {
            return false;
        }
        // The last check is m_142582_, so a target that passes every earlier filter is still
        // rejected when it fails.
        return caster.m_142582_(target);
    }
}

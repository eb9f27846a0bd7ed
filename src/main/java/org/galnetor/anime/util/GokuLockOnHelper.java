/*
 * Keeps a per-player lock-on target for wearers of the Goku suit and drives the dashes,
 * counter-evasion and splash hits built on it, storing all state as tags in the player's
 * persistent data. findTarget picks a candidate, and setTarget and setTargetId store its entity id
 * and send ClientPacketGokuLockOnTarget to a ServerPlayer when the stored state changes. getTarget
 * resolves that id back to a LivingEntity on every read. tick counts down the dash cooldown and
 * the advantage window, drops the lock when canUse or isMaintainedTarget fails or m_142582_ fails
 * for too long, then advances any approach. startApproach and tryManualDash only store a tick
 * count, which tickApproach consumes through applyDashVelocity; maintainDashVelocity re-applies
 * that stored velocity later in the same tick.
 */
package org.galnetor.anime.util;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.armors.goku.Goku;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketGokuLockOnTarget;

public final class GokuLockOnHelper
{
    /**
     * Holds the locked entity id. The presence of the key, not its value, marks whether a lock
     * exists, because setTargetId removes the key rather than storing -1.
     */
    private static final String TARGET_TAG = "anime:goku_lock_target";
    /**
     * Counts consecutive ticks in which m_142582_ fails for the target. It is removed whenever the
     * check passes or a new target id is stored.
     */
    private static final String LOS_TAG = "anime:goku_lock_los";
    /**
     * Remaining ticks of forced movement toward the target. startApproach or tryManualDash set it,
     * and tickApproach decrements it.
     */
    private static final String APPROACH_TAG = "anime:goku_lock_approach";
    /**
     * Switches tickApproach to the faster manual-dash speed curve. It is always removed together
     * with APPROACH_TAG.
     */
    private static final String MANUAL_DASH_TAG = "anime:goku_lock_manual_dash";
    /**
     * Value of f_19797_ when applyDashVelocity last stored a velocity. maintainDashVelocity acts
     * only while it equals the current f_19797_.
     */
    private static final String DASH_VELOCITY_TICK_TAG = "anime:goku_dash_velocity_tick";
    private static final String DASH_VELOCITY_X_TAG = "anime:goku_dash_velocity_x";
    private static final String DASH_VELOCITY_Y_TAG = "anime:goku_dash_velocity_y";
    private static final String DASH_VELOCITY_Z_TAG = "anime:goku_dash_velocity_z";
    /**
     * Value of m_20186_ captured by applyDashVelocity. maintainDashVelocity uses it to measure how
     * far the player has moved vertically since then.
     */
    private static final String DASH_ORIGIN_Y_TAG = "anime:goku_dash_origin_y";
    /**
     * Ticks left before tryManualDash may succeed again. A value of 0 or below passes the check.
     */
    private static final String DASH_COOLDOWN_TAG = "anime:goku_lock_dash_cooldown";
    /**
     * Entity id of the last target hit through applyLockedMeleeSplash. While ADVANTAGE_TICKS_TAG
     * is still positive, only this entity can trigger tryEvadeLockedCounterattack.
     */
    private static final String ADVANTAGE_TARGET_TAG = "anime:goku_lock_advantage_target";
    private static final String ADVANTAGE_TICKS_TAG = "anime:goku_lock_advantage_ticks";
    /**
     * The lock is acquired within 48 but kept out to BREAK_RANGE, so a target can drift 16 blocks
     * further away before isMaintainedTarget drops it.
     */
    private static final double ACQUIRE_RANGE = 48.0;
    private static final double BREAK_RANGE = 64.0;
    /**
     * hiddenTicks must exceed this value, so the 41st consecutive failing tick clears the lock.
     */
    private static final int MAX_TARGET_LOST_TICKS = 40;
    /**
     * Cooldown used when the capability is missing or no ki threshold in getManualDashCooldown is
     * met.
     */
    private static final int MANUAL_DASH_COOLDOWN = 30;

    private GokuLockOnHelper()
    {
    }

    public static double getAcquireRange()
    {
        return ACQUIRE_RANGE;
    }

    public static double getBreakRange()
    {
        return BREAK_RANGE;
    }

    /**
     * tick clears the lock as soon as this returns false, so taking off the Goku suit ends lock-on
     * on the next call to tick.
     */
    public static boolean canUse(Player player)
    {
        return player.m_6084_() && !player.m_5833_() && LegendsSuit.getSuit(player) instanceof Goku;
    }

    /**
     * Resolves the stored id through m_6815_ on every call rather than caching the entity. It
     * returns null when the key is absent, no entity has that id, or the entity is not a
     * LivingEntity.
     */
    @Nullable
    public static LivingEntity getTarget(Player player)
    {
        // Presence is tested first so that a missing key is never read and looked up as an id.
        if (!player.getPersistentData().m_128441_(TARGET_TAG))
        {
            return null;
        }

        Entity entity = player.m_9236_().m_6815_(player.getPersistentData().m_128451_(TARGET_TAG));
        return entity instanceof LivingEntity living ? living : null;
    }

    /**
     * Tries a ray along the look vector first, then falls back to scoring every candidate in
     * range. Both stages skip excluded and anything isAcquirable rejects, and null is returned
     * when canUse fails.
     */
    @Nullable
    public static LivingEntity findTarget(Player player, @Nullable LivingEntity excluded)
    {
        if (!canUse(player))
        {
            return null;
        }

        double range = getAcquireRange();
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(range));
        // The search box is the player's box stretched along the 48-block look ray and grown by 6
        // on every side, so the ray test only considers entities near that path.
        AABB searchBox = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(6.0);
        // The last argument is the squared range, 48 * 48 = 2304.
        EntityHitResult directHit = ProjectileUtil.m_37287_(player, eye, end, searchBox,
            entity -> entity instanceof LivingEntity candidate && candidate != excluded && isAcquirable(player, candidate, range),
            range * range);

        if (directHit != null && directHit.m_82443_() instanceof LivingEntity living)
        {
            return living;
        }

        // Fall back to the candidate closest to the crosshair
        List<LivingEntity> candidates = player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range),
            candidate -> candidate != excluded && isAcquirable(player, candidate, range));

        // Candidates need an aim dot of at least 0.25, about 75.5 degrees off the look direction.
        // The lowest getTargetScore wins, and an empty list yields null.
        return candidates.stream()
            .filter(target -> getAimDot(player, target) >= 0.25)
            .min(Comparator.comparingDouble(target -> getTargetScore(player, target)))
            .orElse(null);
    }

    /**
     * A null target is encoded as -1, which setTargetId treats as a clear. Sync is always
     * requested, so a ServerPlayer is sent a packet when the stored state changes.
     */
    public static void setTarget(Player player, @Nullable LivingEntity target)
    {
        setTargetId(player, target == null ? -1 : target.m_19879_(), true);
    }

    /**
     * Stores the id without sending a packet. Nothing is validated, so any non-negative id is
     * stored as it is and a negative one clears the lock.
     */
    public static void setClientTarget(Player player, int targetId)
    {
        setTargetId(player, targetId, false);
    }

    /**
     * Accepts the requested id only if it is non-negative, resolves to a LivingEntity and passes
     * isAcquirable with 4 blocks of slack (52 instead of 48). Otherwise it clears the lock; either
     * way, setTarget syncs the result back.
     */
    public static void setServerTarget(ServerPlayer player, int targetId)
    {
        LivingEntity target = null;
        if (targetId >= 0 && player.m_9236_().m_6815_(targetId) instanceof LivingEntity living
            && isAcquirable(player, living, getAcquireRange() + 4.0))
        {
            target = living;
        }

        setTarget(player, target);
    }

    public static void clear(Player player)
    {
        setTarget(player, null);
    }

    /**
     * Only queues an approach. The movement itself happens in tickApproach on later calls to tick,
     * and nothing is queued if the lock is not maintained.
     */
    public static void startApproach(Player player)
    {
        LivingEntity target = getTarget(player);
        if (!canUse(player) || EntityHelper.isMovementImpaired(player) || !isMaintainedTarget(player, target))
        {
            return;
        }

        double distance = player.m_20270_(target);
        // Approaches start only between 3.25 and 18 blocks away.
        if (distance <= 3.25 || distance > 18.0)
        {
            return;
        }

        boolean ultraInstinct = isUltraInstinct(player);
        int maxApproachTicks = ultraInstinct ? 14 : 10;
        double distancePerTick = ultraInstinct ? 1.0 : 1.25;
        // The duration is clamped to between 4 ticks and the cap. For example, at a distance of 12
        // below tier 4, ceil((12 - 2.5) / 1.25) = ceil(7.6) = 8 ticks; at tier 4, ceil(9.5 / 1.0)
        // = 10 ticks, under the 14-tick cap.
        int ticks = Math.max(4, Math.min(maxApproachTicks, (int) Math.ceil((distance - 2.5) / distancePerTick)));
        player.getPersistentData().m_128405_(APPROACH_TAG, ticks);
    }

    /**
     * Returns whether a dash was queued. Any failed precondition returns false with no state
     * changed, while success sets APPROACH_TAG, MANUAL_DASH_TAG and the cooldown together.
     */
    public static boolean tryManualDash(Player player)
    {
        LivingEntity target = getTarget(player);
        if (!canUse(player)
            || !isMaintainedTarget(player, target)
            || EntityHelper.isMovementImpaired(player)
            || player.getPersistentData().m_128451_(DASH_COOLDOWN_TAG) > 0
            || !player.m_142582_(target))
        {
            return false;
        }

        double distance = player.m_20270_(target);
        // Besides the 2.75 to 36 distance band, the dash needs an aim dot of at least 0.45,
        // roughly 63 degrees off the look direction.
        if (distance <= 2.75 || distance > 36.0 || getAimDot(player, target) < 0.45)
        {
            return false;
        }

        // The duration is clamped to 5 to 20 ticks. For example, at a distance of 20, ceil((20 -
        // 2.25) / 1.6) = ceil(11.09) = 12 ticks.
        int ticks = Math.max(5, Math.min(20, (int) Math.ceil((distance - 2.25) / 1.6)));
        player.getPersistentData().m_128405_(APPROACH_TAG, ticks);
        player.getPersistentData().m_128379_(MANUAL_DASH_TAG, true);
        // The cooldown starts at the moment of queuing, not when the dash ends, so it runs down
        // while the dash is still moving.
        player.getPersistentData().m_128405_(DASH_COOLDOWN_TAG, getManualDashCooldown(player));
        return true;
    }

    /**
     * Returns early when f_46443_ is true, the damage is not positive, canUse fails, or
     * struckTarget is not the entity getTarget returns.
     */
    public static void applyLockedMeleeSplash(Player player, LivingEntity struckTarget, float hitDamage)
    {
        if (player.m_9236_().f_46443_ || hitDamage <= 0.0F || !canUse(player) || getTarget(player) != struckTarget)
        {
            return;
        }

        // Opens a 10-tick advantage window keyed to this target. tryEvadeLockedCounterattack
        // consumes it if the same entity strikes back within that window.
        player.getPersistentData().m_128405_(ADVANTAGE_TARGET_TAG, struckTarget.m_19879_());
        player.getPersistentData().m_128405_(ADVANTAGE_TICKS_TAG, 10);

        // The punch animation alternates with the parity of f_19797_.
        boolean firstCombo = (player.f_19797_ & 1) == 0;
        AnimationHelper.playAnimation(player, firstCombo ? LegendsAnimations.SONICPUNCH_RIGHT : LegendsAnimations.SONICPUNCH_LEFT);
        LegendsAbilities.addEffect(struckTarget, LegendsAbilities.STAGGERED.get(), 5, 1);
        LegendsSounds.playSoundAtEntity(struckTarget, LegendsSounds.HIT, 1.1F, 0.9F);

        if (player.m_9236_() instanceof ServerLevel serverLevel)
        {
            Vec3 impact = struckTarget.m_20191_().m_82399_();
            serverLevel.m_8767_(ParticleTypes.f_123798_, impact.f_82479_, impact.f_82480_, impact.f_82481_, 4, 0.25, 0.35, 0.25, 0.08);
            serverLevel.m_8767_(ParticleTypes.f_123766_, impact.f_82479_, impact.f_82480_, impact.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        }

        // The splash is 30% of the hit, clamped to between 1 and 4. For example, a 10-damage hit
        // gives 3, a 2-damage hit gives 1, and a 20-damage hit gives 4.
        float splashDamage = Math.min(4.0F, Math.max(1.0F, hitDamage * 0.3F));
        AABB splashArea = struckTarget.m_20191_().m_82400_(2.25);
        // Every entity within 2.25 of the struck entity's box, other than the struck entity, takes
        // the splash if isCombatTarget accepts it.
        for (LivingEntity nearby : player.m_9236_().m_6443_(LivingEntity.class, splashArea,
            target -> target != struckTarget && isCombatTarget(player, target)))
        {
            nearby.m_6469_(AnimeDamageSources.ki(nearby.m_9236_(), nearby, player, 0, false, true), splashDamage);
        }
    }

    /**
     * The cooldown and advantage counters run down before the canUse check, so they keep expiring
     * while lock-on is unusable.
     */
    public static void tick(Player player)
    {
        tickManualDashCooldown(player);
        tickLockedAdvantage(player);

        if (!canUse(player))
        {
            if (getTarget(player) != null)
            {
                clear(player);
            }
            clearLockedAdvantage(player);
            return;
        }

        LivingEntity target = getTarget(player);
        if (!isMaintainedTarget(player, target))
        {
            // Also clears when the key exists but resolves to no entity. This goes through
            // setTargetId, which sends -1 to a ServerPlayer.
            if (target != null || player.getPersistentData().m_128441_(TARGET_TAG))
            {
                clear(player);
            }
            return;
        }

        // Seeing the target resets the hidden counter, so only an unbroken run of failures breaks
        // the lock.
        if (player.m_142582_(target))
        {
            player.getPersistentData().m_128473_(LOS_TAG);
        }
        else
        {
            int hiddenTicks = player.getPersistentData().m_128451_(LOS_TAG) + 1;
            player.getPersistentData().m_128405_(LOS_TAG, hiddenTicks);
            if (hiddenTicks > MAX_TARGET_LOST_TICKS)
            {
                clear(player);
                return;
            }
        }

        // The approach only advances while the lock is held, so clearing the lock also stops any
        // approach or dash.
        tickApproach(player, target);
    }

    /**
     * Returns true when the player was moved aside. Only the locked target struck within the
     * advantage window can trigger this, and the window is cleared before moving, so a second
     * attack inside it is not evaded.
     */
    public static boolean tryEvadeLockedCounterattack(Player player, Entity attacker)
    {
        if (player.m_9236_().f_46443_ || !canUse(player) || EntityHelper.isMovementImpaired(player) || !(attacker instanceof LivingEntity livingAttacker))
        {
            return false;
        }

        if (player.getPersistentData().m_128451_(ADVANTAGE_TICKS_TAG) <= 0
            || player.getPersistentData().m_128451_(ADVANTAGE_TARGET_TAG) != attacker.m_19879_()
            || getTarget(player) != livingAttacker)
        {
            return false;
        }

        clearLockedAdvantage(player);
        // Flattens the attacker's m_20154_ vector to the horizontal plane. If it is near zero, the
        // code falls back to the attacker-to-player direction, and then to +Z.
        Vec3 attackerForward = livingAttacker.m_20154_().m_82542_(1.0, 0.0, 1.0);
        if (attackerForward.m_82556_() < 0.00001)
        {
            attackerForward = player.m_20182_().m_82546_(livingAttacker.m_20182_()).m_82542_(1.0, 0.0, 1.0);
        }
        attackerForward = attackerForward.m_82556_() > 0.00001 ? attackerForward.m_82541_() : new Vec3(0.0, 0.0, 1.0);

        // Step to the attacker's side, or behind it if the side is blocked
        Vec3 attackerRight = new Vec3(-attackerForward.f_82481_, 0.0, attackerForward.f_82479_);
        // Tick parity picks both the side, at 1.8 blocks, and the evade animation used below.
        double side = (player.f_19797_ & 1) == 0 ? 1.8 : -1.8;
        Vec3 sideStep = livingAttacker.m_20182_().m_82549_(attackerRight.m_82490_(side));
        if (!TeleportHelper.teleportSafe(player, sideStep))
        {
            TeleportHelper.teleportSafe(player, livingAttacker.m_20182_().m_82546_(attackerForward.m_82490_(1.8)));
        }

        player.m_7618_(EntityAnchorArgument.Anchor.EYES, livingAttacker.m_146892_());
        AnimationHelper.playAnimation(player, side > 0.0 ? LegendsAnimations.EVADE_ONE : LegendsAnimations.EVADE_TWO);
        LegendsSounds.playSoundAtEntity(player, AnimeSounds.RUSH, 0.9F, 1.25F);
        return true;
    }

    /**
     * Aims from 45% of the player's height to 55% of the target's height. When the two points
     * coincide, it returns the player's m_20154_ instead of normalizing a zero vector.
     */
    public static Vec3 getDirectionToTarget(Player player, LivingEntity target)
    {
        Vec3 targetPoint = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.55, 0.0);
        Vec3 direction = targetPoint.m_82546_(player.m_20182_().m_82520_(0.0, player.m_20206_() * 0.45, 0.0));
        return direction.m_82556_() > 0.000001 ? direction.m_82541_() : player.m_20154_();
    }

    /**
     * Records the velocity, the tick and the starting height so that maintainDashVelocity can
     * re-apply them in the same tick, then sets the velocity through PlayerUtil.setVelocity. If
     * movement is impaired, all forced-movement tags are cleared instead.
     */
    public static void applyDashVelocity(Player player, Vec3 direction, double speed)
    {
        if (EntityHelper.isMovementImpaired(player))
        {
            clearForcedMovement(player);
            return;
        }

        // A zero direction falls back to the player's normalized m_20154_.
        Vec3 normalized = direction.m_82556_() > 0.000001 ? direction.m_82541_() : player.m_20154_().m_82541_();
        Vec3 velocity = normalized.m_82490_(speed);
        player.getPersistentData().m_128405_(DASH_VELOCITY_TICK_TAG, player.f_19797_);
        player.getPersistentData().m_128347_(DASH_VELOCITY_X_TAG, velocity.f_82479_);
        player.getPersistentData().m_128347_(DASH_VELOCITY_Y_TAG, velocity.f_82480_);
        player.getPersistentData().m_128347_(DASH_VELOCITY_Z_TAG, velocity.f_82481_);
        player.getPersistentData().m_128347_(DASH_ORIGIN_Y_TAG, player.m_20186_());

        PlayerUtil.setVelocity(player, velocity, true);

        player.f_19789_ = 0.0F;
        player.f_19864_ = true;
    }

    /**
     * Acts only when DASH_VELOCITY_TICK_TAG matches the current f_19797_, meaning
     * applyDashVelocity ran this tick. In that case it restores the stored velocity if the current
     * one has drifted past the 0.000001 threshold.
     */
    public static void maintainDashVelocity(Player player)
    {
        if (EntityHelper.isMovementImpaired(player))
        {
            clearForcedMovement(player);
            return;
        }

        // Only re-apply the velocity stored during this same tick
        if (!player.getPersistentData().m_128441_(DASH_VELOCITY_TICK_TAG)
            || player.getPersistentData().m_128451_(DASH_VELOCITY_TICK_TAG) != player.f_19797_)
        {
            return;
        }

        Vec3 intendedVelocity = new Vec3(
            player.getPersistentData().m_128459_(DASH_VELOCITY_X_TAG),
            player.getPersistentData().m_128459_(DASH_VELOCITY_Y_TAG),
            player.getPersistentData().m_128459_(DASH_VELOCITY_Z_TAG));

        if (player.m_20184_().m_82557_(intendedVelocity) > 0.000001)
        {
            PlayerUtil.setVelocity(player, intendedVelocity, true);
        }

        double actualVerticalTravel = player.m_20186_() - player.getPersistentData().m_128459_(DASH_ORIGIN_Y_TAG);
        double missingVerticalTravel = intendedVelocity.f_82480_ - actualVerticalTravel;
        // For example, with an intended Y of 0.8 and 0.3 already risen since the origin, 0.5 more
        // is moved through m_6478_. Both the intended Y and the gap must exceed 0.001.
        if (Math.abs(intendedVelocity.f_82480_) > 0.001 && Math.abs(missingVerticalTravel) > 0.001)
        {
            player.m_6478_(MoverType.SELF, new Vec3(0.0, missingVerticalTravel, 0.0));
        }

        player.f_19789_ = 0.0F;
        player.f_19864_ = true;
    }

    /**
     * Consumes one approach tick per call, recomputing the direction and speed each time so the
     * dash follows a moving target.
     */
    private static void tickApproach(Player player, LivingEntity target)
    {
        int ticks = player.getPersistentData().m_128451_(APPROACH_TAG);
        if (ticks <= 0)
        {
            return;
        }
        if (EntityHelper.isMovementImpaired(player))
        {
            clearForcedMovement(player);
            return;
        }

        double distance = player.m_20270_(target);
        // Within 2.75 blocks, or when m_142582_ fails, the approach ends early without touching
        // the stored dash velocity.
        if (distance <= 2.75 || !player.m_142582_(target))
        {
            player.getPersistentData().m_128473_(APPROACH_TAG);
            player.getPersistentData().m_128473_(MANUAL_DASH_TAG);
            return;
        }

        Vec3 direction = getDirectionToTarget(player, target);
        boolean manualDash = player.getPersistentData().m_128471_(MANUAL_DASH_TAG);
        // Speed grows with distance beyond 2.25. A manual dash uses 0.38 per block, clamped to 1.5
        // to 3.2; an automatic approach uses 0.24 per block, clamped to 0.9 to 1.8. For example,
        // at a distance of 10, 7.75 * 0.38 = 2.945 and 7.75 * 0.24 = 1.86, which clamps to 1.8;
        // either result is then scaled by the tier multiplier.
        double baseSpeed = manualDash
            ? Math.min(3.2, Math.max(1.5, (distance - 2.25) * 0.38))
            : Math.min(1.8, Math.max(0.9, (distance - 2.25) * 0.24));
        double speed = baseSpeed * getTransformationSpeedMultiplier(player);

        applyDashVelocity(player, direction, speed);

        // The last tick removes both tags, so a manual-dash flag never carries into a later
        // automatic approach.
        if (ticks <= 1)
        {
            player.getPersistentData().m_128473_(APPROACH_TAG);
            player.getPersistentData().m_128473_(MANUAL_DASH_TAG);
        }
        else
        {
            player.getPersistentData().m_128405_(APPROACH_TAG, ticks - 1);
        }
    }

    /**
     * The key is removed when it reaches 1 rather than being stored as 0. Values of 0 or below are
     * left untouched.
     */
    private static void tickManualDashCooldown(Player player)
    {
        int cooldown = player.getPersistentData().m_128451_(DASH_COOLDOWN_TAG);
        if (cooldown > 1)
        {
            player.getPersistentData().m_128405_(DASH_COOLDOWN_TAG, cooldown - 1);
        }
        else if (cooldown == 1)
        {
            player.getPersistentData().m_128473_(DASH_COOLDOWN_TAG);
        }
    }

    /**
     * Removes every approach and dash-velocity key, so neither tickApproach nor
     * maintainDashVelocity pushes the player afterwards. The dash cooldown is not touched.
     */
    private static void clearForcedMovement(Player player)
    {
        player.getPersistentData().m_128473_(APPROACH_TAG);
        player.getPersistentData().m_128473_(MANUAL_DASH_TAG);
        player.getPersistentData().m_128473_(DASH_VELOCITY_TICK_TAG);
        player.getPersistentData().m_128473_(DASH_VELOCITY_X_TAG);
        player.getPersistentData().m_128473_(DASH_VELOCITY_Y_TAG);
        player.getPersistentData().m_128473_(DASH_VELOCITY_Z_TAG);
        player.getPersistentData().m_128473_(DASH_ORIGIN_Y_TAG);
    }

    /**
     * Counts down the 10-tick window set in applyLockedMeleeSplash, and clears both advantage keys
     * when it expires.
     */
    private static void tickLockedAdvantage(Player player)
    {
        int ticks = player.getPersistentData().m_128451_(ADVANTAGE_TICKS_TAG);
        if (ticks > 1)
        {
            player.getPersistentData().m_128405_(ADVANTAGE_TICKS_TAG, ticks - 1);
        }
        else if (ticks == 1)
        {
            clearLockedAdvantage(player);
        }
    }

    private static void clearLockedAdvantage(Player player)
    {
        player.getPersistentData().m_128473_(ADVANTAGE_TARGET_TAG);
        player.getPersistentData().m_128473_(ADVANTAGE_TICKS_TAG);
    }

    /**
     * Uses the same order of checks as getTransformationTier: getUI() gives 8 ticks, ki of 300 or
     * more gives 12, 200 or more gives 18, 100 or more gives 24, and anything else gives 30.
     */
    private static int getManualDashCooldown(Player player)
    {
        IAnime data = AnimeCap.getCap(player);
        if (data == null)
        {
            return MANUAL_DASH_COOLDOWN;
        }
        if (data.getUI())
        {
            return 8;
        }
        if (data.getKi() >= 300)
        {
            return 12;
        }
        if (data.getKi() >= 200)
        {
            return 18;
        }
        if (data.getKi() >= 100)
        {
            return 24;
        }
        return MANUAL_DASH_COOLDOWN;
    }

    /**
     * Checks run from the highest tier down, so getUI() returning true gives 4 whatever the ki is.
     * Ki thresholds of 100, 200 and 300 give tiers 1, 2 and 3, and a missing capability gives 0.
     */
    public static int getTransformationTier(Player player)
    {
        IAnime data = AnimeCap.getCap(player);
        if (data == null)
        {
            return 0;
        }
        if (data.getUI())
        {
            return 4;
        }
        if (data.getKi() >= 300)
        {
            return 3;
        }
        if (data.getKi() >= 200)
        {
            return 2;
        }
        if (data.getKi() >= 100)
        {
            return 1;
        }
        return 0;
    }

    /**
     * Scales the approach speed in tickApproach. For example, a 1.8 base at tier 4 becomes 2.79.
     */
    public static double getTransformationSpeedMultiplier(Player player)
    {
        return switch (getTransformationTier(player))
        {
            case 1 -> 1.12;
            case 2 -> 1.25;
            case 3 -> 1.4;
            case 4 -> 1.55;
            default -> 1.0;
        };
    }

    /**
     * For example, tier 3 gives 1.15 and tier 4 gives 1.30.
     */
    public static float getTransformationDamageMultiplier(Player player)
    {
        return 1.0F + getTransformationBonus(player);
    }

    public static float getTransformationBonus(Player player)
    {
        return switch (getTransformationTier(player))
        {
            case 1 -> 0.03F;
            case 2 -> 0.08F;
            case 3 -> 0.15F;
            case 4 -> 0.30F;
            default -> 0.0F;
        };
    }

    /**
     * A flat bonus per tier, with no multiplier applied.
     */
    public static float getTransformationBeamBonus(Player player)
    {
        return switch (getTransformationTier(player))
        {
            case 1 -> 4.0F;
            case 2 -> 6.0F;
            case 3 -> 8.0F;
            case 4 -> 10.0F;
            default -> 0.0F;
        };
    }

    private static boolean isUltraInstinct(Player player)
    {
        return getTransformationTier(player) == 4;
    }

    /**
     * The stricter check used to acquire a target. The range is passed in, so setServerTarget can
     * allow 4 extra blocks.
     */
    private static boolean isAcquirable(Player player, LivingEntity target, double range)
    {
        return isCombatTarget(player, target) && player.m_20270_(target) <= range && player.m_142582_(target);
    }

    /**
     * Excludes the player itself, entities that fail m_6084_ or pass m_213877_, players passing
     * m_5833_, armor stands passing m_31677_, tamable animals whose m_269323_ is this player, and
     * entities for which m_7307_ holds.
     */
    private static boolean isCombatTarget(Player player, LivingEntity target)
    {
        return target != player
            && target.m_6084_()
            && !target.m_213877_()
            && !(target instanceof Player targetPlayer && targetPlayer.m_5833_())
            && !(target instanceof ArmorStand armorStand && armorStand.m_31677_())
            && !(target instanceof TamableAnimal tamable && tamable.m_269323_() == player)
            && !player.m_7307_(target);
    }

    /**
     * Looser than isAcquirable: there is no m_142582_ check and the limit is 64, so a hidden
     * target stays locked while tick counts its hidden ticks separately.
     */
    private static boolean isMaintainedTarget(Player player, @Nullable LivingEntity target)
    {
        return target != null && target != player && target.m_6084_() && !target.m_213877_() && !player.m_7307_(target)
            && player.m_20270_(target) <= getBreakRange();
    }

    /**
     * The cosine between the normalized look vector and the direction from the eye to the centre
     * of the target's box: 1 straight ahead, 0 at right angles, and negative behind.
     */
    private static double getAimDot(Player player, LivingEntity target)
    {
        Vec3 direction = target.m_20191_().m_82399_().m_82546_(player.m_146892_()).m_82541_();
        return player.m_20154_().m_82541_().m_82526_(direction);
    }

    /**
     * Aim weighs far more than distance. For example, a target straight ahead at 48 blocks scores
     * 0.35, while one at a dot of 0.9 and no distance scores 0.4, so the farther but centred
     * target wins.
     */
    private static double getTargetScore(Player player, LivingEntity target)
    {
        double aimPenalty = 1.0 - getAimDot(player, target);
        double distancePenalty = player.m_20270_(target) / getAcquireRange();
        return (aimPenalty * 4.0) + (distancePenalty * 0.35);
    }

    /**
     * A negative id removes the target together with the hidden, approach and manual-dash tags; a
     * valid id resets only the hidden counter. Re-storing the same non-negative id sends nothing,
     * but a clear with no prior target still sends -1 because hadTarget is false.
     */
    private static void setTargetId(Player player, int targetId, boolean sync)
    {
        int oldTargetId = player.getPersistentData().m_128451_(TARGET_TAG);
        boolean hadTarget = player.getPersistentData().m_128441_(TARGET_TAG);

        if (targetId < 0)
        {
            player.getPersistentData().m_128473_(TARGET_TAG);
            player.getPersistentData().m_128473_(LOS_TAG);
            player.getPersistentData().m_128473_(APPROACH_TAG);
            player.getPersistentData().m_128473_(MANUAL_DASH_TAG);
        }
        else
        {
            player.getPersistentData().m_128405_(TARGET_TAG, targetId);
            player.getPersistentData().m_128473_(LOS_TAG);
        }

        if (sync && player instanceof ServerPlayer serverPlayer && (!hadTarget || oldTargetId != targetId))
        {
            AnimeNetworking.sendToPlayer(new ClientPacketGokuLockOnTarget(targetId), serverPlayer);
        }
    }
}

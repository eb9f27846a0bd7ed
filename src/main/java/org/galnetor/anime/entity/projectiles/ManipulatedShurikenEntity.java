/*
 * Drives a shuriken projectile that, when its owner is a Player, either flies a spreading search
 * sweep until it locks onto a nearby valid living target, or follows a timed path around that
 * target and then strikes it. On each call, m_8119_ records a wire trail point. On the server it
 * then resolves or acquires the target, steers toward the next point of the search or target path,
 * applies binding effects at the orbit's end, and checks for hits once the wrap phase is over. The
 * target path is computed from pathStart, targetAnchor, forward and the formation index and count,
 * sampled by path age counted from pathStartTick, so shurikens sharing a count spread around the
 * target by phase. The first accepted hit deals damage, applies effects, opens a follow-up window
 * through the ability and calls m_146870_. Formation, side sign and hit state live in synced
 * entity data, while the path fields and target id are written to and read from the compound tag.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.assignable.stamina.ManipulatedShurikenTechniqueAbility;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class ManipulatedShurikenEntity extends AbstractLegendsArrow {
    /**
     * Synced values; their defaults are registered in m_8097_, and the setters below normalize
     * values before writing them.
     */
    private static final EntityDataAccessor<Integer> SIDE_SIGN = SynchedEntityData.m_135353_(ManipulatedShurikenEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> HIT_TARGET = SynchedEntityData.m_135353_(ManipulatedShurikenEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> FORMATION_INDEX = SynchedEntityData.m_135353_(ManipulatedShurikenEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> FORMATION_COUNT = SynchedEntityData.m_135353_(ManipulatedShurikenEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Hard cap on f_19797_: above 72 the entity is removed whatever its target state.
     */
    private static final int MAX_LIFETIME = 72;
    private static final int SEARCH_LIFETIME = 24;
    /**
     * Extra ticks allowed after the strike phase: with the strike ending at path age 41, a
     * shuriken that still has a target is removed once path age exceeds 45.
     */
    private static final int MISS_GRACE_TICKS = 4;
    private static final double HIT_RANGE = 0.75;
    private static final double SEARCH_SPEED = 2.7;
    /**
     * The trail keeps at most 48 points, and a new point is added only when it is at least 0.4
     * blocks (the square root of 0.16) from the last one.
     */
    private static final int MAX_WIRE_TRAIL_POINTS = 48;
    private static final double WIRE_POINT_DISTANCE_SQR = 0.16;
    /**
     * Only targetId is saved, not the target reference; updateTarget resolves the id again after
     * loading.
     */
    private UUID targetId;
    /**
     * Unit travel direction, defaulting to +Z; both the search sweep and the target path are laid
     * out relative to it.
     */
    private Vec3 forward = new Vec3(0.0, 0.0, 1.0);
    /**
     * Origin of the current path and the centre it is built around; both stay null until first
     * needed and are reset when a new target is acquired.
     */
    private Vec3 pathStart;
    private Vec3 targetAnchor;
    private final List<Vec3> wireTrail = new ArrayList<>();
    /**
     * Value of f_19797_ at target acquisition; getPathAge counts from it.
     */
    private int pathStartTick;
    /**
     * Spin counters exposed through getters together with rotOffset; none of them are saved.
     */
    private int prevRotateTicks;
    private int rotateTicks;
    private int rotOffset;
    private LivingEntity target;

    public ManipulatedShurikenEntity(EntityType<? extends ManipulatedShurikenEntity> type, Level level) {
        super((EntityType) type, level);
        // Random starting spin (0 to 139) and offset (-50 to 49) keep shurikens out of step; the
        // other constructor leaves both at zero.
        this.rotateTicks = level.f_46441_.m_188503_(140);
        this.rotOffset = level.f_46441_.m_188503_(100) - 50;
        this.m_20242_(true);
        this.f_19794_ = true;
    }

    public ManipulatedShurikenEntity(Level level, LivingEntity shooter, double damage, LivingEntity target, int sideSign, Vec3 forward, int formationIndex, int formationCount) {
        super((EntityType) AnimeEntities.MANIPULATED_SHURIKEN.get(), shooter, level);
        this.setBaseDamage(damage);
        this.target = target;
        // A null target leaves the shuriken searching until updateTarget finds one.
        this.targetId = target == null ? null : target.m_20148_();
        this.setSideSign(sideSign < 0 ? -1 : 1);
        this.setFormation(formationIndex, formationCount);
        this.forward = normalizeOrDefault(forward);
        this.m_20242_(true);
        this.f_19794_ = true;
    }

    /**
     * Registers the defaults: side 1, not hit, index 0, count 1.
     */
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SIDE_SIGN, 1);
        this.f_19804_.m_135372_(HIT_TARGET, false);
        this.f_19804_.m_135372_(FORMATION_INDEX, 0);
        this.f_19804_.m_135372_(FORMATION_COUNT, 1);
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        // Builds a direction from angles in degrees (0.017453292 converts them to radians); zRot
        // is added to the pitch only for y. For example, xRot 0 and yRot 0 give (0, 0, 1).
        float x = -Mth.m_14031_(yRot * 0.017453292F) * Mth.m_14089_(xRot * 0.017453292F);
        float y = -Mth.m_14031_((xRot + zRot) * 0.017453292F);
        float z = Mth.m_14089_(yRot * 0.017453292F) * Mth.m_14089_(xRot * 0.017453292F);
        this.m_6686_(x, y, z, velocity, inaccuracy);
    }

    public void m_8119_() {
        // Flags are forced again on every call, so any change made by super or a block hit does
        // not last into the next call.
        this.f_19794_ = true;
        this.m_20242_(true);
        // The previous value is saved before the increment so the two counters can be interpolated
        // between.
        this.prevRotateTicks = this.rotateTicks;
        ++this.rotateTicks;

        // Recorded before the side check, so the trail builds up on both sides.
        recordWirePoint();

        // Targeting and steering run only where f_46443_ is false; the other side only records
        // trail points and calls super.
        if (!this.m_9236_().f_46443_) {
            this.updateTarget();
            if (this.hasValidTarget()) {
                int pathAge = this.getPathAge();
                this.updatePathMotion(pathAge);
                this.applyBindingEffects(pathAge);
                // Hit checks start after the wrap phase: 35 + 1 = path age 36.
                if (pathAge >= this.getWrapEndTicks() + 1) {
                    this.tryHitNearbyTarget();
                }
            } else {
                this.updateSearchMotion();
            }
        }

        // Removal when there is no target and f_19797_ is past 24, when there is a target and path
        // age is past 45, or when f_19797_ is past 72; a removed shuriken skips super.m_8119_.
        if (!this.m_9236_().f_46443_ && (!this.hasValidTarget() && this.f_19797_ > 24 || this.hasValidTarget() && this.getPathAge() > this.getStrikeEndTicks() + MISS_GRACE_TICKS || this.f_19797_ > MAX_LIFETIME)) {
            this.m_146870_();
        } else {
            super.m_8119_();

            // A second trail point is taken after super, so the trail also includes the position
            // reached there.
            recordWirePoint();

            // Checked again after super so that contact at the new position counts in the same
            // call.
            if (!this.m_9236_().f_46443_ && this.hasValidTarget() && this.getPathAge() >= this.getWrapEndTicks() + 1) {
                this.tryHitNearbyTarget();
            }
        }
    }

    private void recordWirePoint() {
        Vec3 point = this.m_20182_();
        // An empty trail always accepts the first point.
        if (this.wireTrail.isEmpty() || this.wireTrail.get(this.wireTrail.size() - 1).m_82557_(point) >= WIRE_POINT_DISTANCE_SQR) {
            this.wireTrail.add(point);
            if (this.wireTrail.size() > MAX_WIRE_TRAIL_POINTS) {
                // Drops the oldest point, so the list holds the latest 48.
                this.wireTrail.remove(0);
            }
        }
    }

    /**
     * Read-only view of the live list, so it reflects later additions and removals.
     */
    public List<Vec3> getWireTrail() {
        return Collections.unmodifiableList(this.wireTrail);
    }

    private void applyBindingEffects(int pathAge) {
        // Fires only when path age equals 29 exactly, and only for formation index 0, so a
        // formation applies the binding slow and stagger once rather than once per shuriken.
        if (pathAge == this.getOrbitEndTicks() && this.getFormationIndex() == 0 && this.target != null && this.target.m_6084_()) {
            LegendsAbilities.addEffect(this.target, MobEffects.f_19597_, 32, 6);
            LegendsAbilities.addEffect(this.target, (MobEffect) LegendsAbilities.STAGGERED.get(), 20, 1);
            this.m_5496_(AnimeSounds.SHURIKEN_HIT, 0.9F, 1.25F);
        }
    }

    private void updateTarget() {
        // A live target is kept as is, and the path is left untouched.
        if (this.target != null && this.target.m_6084_()) {
            return;
        } else {
            this.target = null;
            // Looks the stored id up again, for example after loading; this does not reset
            // pathStartTick, so the path carries on from its saved age.
            if (this.targetId != null && this.m_9236_() instanceof ServerLevel serverLevel && serverLevel.m_8791_(this.targetId) instanceof LivingEntity living && living.m_6084_()) {
                this.target = living;
                return;
            }

            // If the lookup fails, the id is dropped and a new search runs, but only for Player
            // owners.
            this.targetId = null;
            Entity owner = this.m_19749_();
            if (owner instanceof Player player) {
                // Takes the living entity nearest to the shuriken among those in the bounding box
                // grown by 12 that pass isValidTarget.
                LivingEntity acquiredTarget = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(12.0), candidate -> ManipulatedShurikenTechniqueAbility.isValidTarget(player, candidate)).stream().min(Comparator.comparingDouble(candidate -> candidate.m_20280_(this))).orElse(null);
                if (acquiredTarget != null) {
                    this.target = acquiredTarget;
                    this.targetId = acquiredTarget.m_20148_();
                    // Resets origin, anchor and start tick so that path age restarts at 0 from the
                    // current position.
                    this.pathStart = this.m_20182_();
                    this.targetAnchor = getTargetCenter(acquiredTarget);
                    this.pathStartTick = this.f_19797_;
                }

            }
        }
    }

    private boolean hasValidTarget() {
        return this.target != null && this.target.m_6084_();
    }

    private void updateSearchMotion() {
        Entity owner = this.m_19749_();
        if (owner instanceof Player) {
            // Fixed on the first search call so the sweep is measured from one origin; acquiring a
            // target later overwrites it.
            if (this.pathStart == null) {
                this.pathStart = this.m_20182_();
            }

            Vec3 side = horizontalSide(this.forward);
            double lane = this.getLaneOffset();
            // Maps the lane offset to about -1 to 1. With a count of 5, offsets -2 to 2 are
            // divided by 2; with a count of 2, offsets of ±0.5 are divided by max(1, 0.5) = 1.
            double normalizedLane = this.getFormationCount() <= 1 ? 0.0 : lane / Math.max(1.0, (double) (this.getFormationCount() - 1) * 0.5);
            // Aims at the point for the next age, one step ahead of the current one.
            double nextAge = (double) this.f_19797_ + 1.0;
            double wave = Math.sin(nextAge * 0.22 + (double) this.getFormationIndex() * 0.8);
            // At nextAge 10, the point is 27 blocks along forward, with a sideways spread of
            // normalizedLane × 1.95 plus a wave of up to 0.45 and a vertical bob of up to 0.35.
            Vec3 next = this.pathStart.m_82549_(this.forward.m_82490_(nextAge * SEARCH_SPEED)).m_82549_(side.m_82490_(normalizedLane * (1.4 + nextAge * 0.055) + wave * 0.45)).m_82520_(0.0, Math.sin(nextAge * 0.18 + (double) this.getFormationIndex() * 0.7) * 0.35, 0.0);
            // The velocity is set to the gap from the current position to that point.
            Vec3 motion = next.m_82546_(this.m_20182_());
            this.m_20256_(motion);
            this.faceMotion(motion);
        }
    }

    private void updatePathMotion(int pathAge) {
        Entity owner = this.m_19749_();
        if (owner instanceof Player player) {
            this.initializePath(player);
            // The anchor is blended toward the live target centre by 0.24 on each call, so the
            // path drifts after a moving target instead of jumping.
            if (this.target != null && this.target.m_6084_()) {
                Vec3 liveTargetCenter = getTargetCenter(this.target);
                this.targetAnchor = this.targetAnchor == null ? liveTargetCenter : this.targetAnchor.m_165921_(liveTargetCenter, 0.24);
            }

            Vec3 current = this.m_20182_();
            // Age is capped at 41, so after the strike phase the shuriken keeps aiming at the
            // final strike point.
            Vec3 next = this.getPathPosition(Math.min(pathAge + 1, this.getStrikeEndTicks()));
            Vec3 motion = next.m_82546_(current);
            // Fallback when the shuriken is already at the point: 0.01 squared equals 1.0E-4,
            // which passes faceMotion's check, so it still faces forward.
            if (motion.m_82556_() < 1.0E-4) {
                motion = this.forward.m_82490_(0.01);
            }

            this.m_20256_(motion);
            this.faceMotion(motion);
        }
    }

    private void initializePath(Player player) {
        // For a target given in the constructor, the path starts wherever the shuriken is on the
        // first path call.
        if (this.pathStart == null) {
            this.pathStart = this.m_20182_();
        }

        if (this.targetAnchor == null) {
            // Without a live target, the anchor is 13 blocks along forward from the player's
            // m_146892_ position.
            this.targetAnchor = this.target != null && this.target.m_6084_() ? getTargetCenter(this.target) : player.m_146892_().m_82549_(this.forward.m_82490_(13.0));
        }
    }

    // Path phases: fly out to the target, orbit it while tightening, wrap in close, then strike.
    private Vec3 getPathPosition(int age) {
        // Uses the same fallbacks as initializePath, so it still returns a point when the fields
        // are null.
        Vec3 start = this.pathStart == null ? this.m_20182_() : this.pathStart;
        Vec3 targetCenter = this.targetAnchor == null ? start.m_82549_(this.forward.m_82490_(13.0)) : this.targetAnchor;
        Vec3 side = horizontalSide(this.forward);
        Vec3 flatForward = new Vec3(this.forward.f_82479_, 0.0, this.forward.f_82481_);
        // A vertical forward has no horizontal part, so +Z is used instead.
        if (flatForward.m_82556_() < 1.0E-4) {
            flatForward = new Vec3(0.0, 0.0, 1.0);
        } else {
            flatForward = flatForward.m_82541_();
        }

        int index = this.getFormationIndex();
        int count = this.getFormationCount();
        // Spreads the formation evenly: with a count of 4, index 1 starts a quarter turn (π/2)
        // after index 0.
        double phaseOffset = Math.PI * 2 * (double) index / (double) count;
        double orbitDirection = 1.0;
        int outwardEnd = this.getOutwardEndTicks();
        int orbitEnd = this.getOrbitEndTicks();
        int wrapEnd = this.getWrapEndTicks();
        int strikeEnd = this.getStrikeEndTicks();
        // Approach point on the 4.2 radius; the height is (index % 4 - 1.5) × 0.38, from -0.57 for
        // index 0 to 0.57 for index 3.
        Vec3 approachPoint = orbitPoint(targetCenter, side, flatForward, phaseOffset, 4.2, (index % 4 - 1.5) * 0.38);
        // Control point at least 5 blocks ahead, or 58% of the distance to the approach point,
        // shifted sideways and upward by the phase, so the curves of the formation fan out.
        Vec3 outwardControl = start.m_82549_(this.forward.m_82490_(Math.max(5.0, start.m_82554_(approachPoint) * 0.58))).m_82549_(side.m_82490_(Math.sin(phaseOffset) * 2.2)).m_82520_(0.0, Math.cos(phaseOffset) * 0.8, 0.0);
        if (age <= outwardEnd) {
            // Ages 0 to 7 run from start to the approach point, eased so that most of the distance
            // is covered early.
            return quadraticBezier(start, outwardControl, approachPoint, accelerate((double) age / (double) outwardEnd));
        } else if (age <= orbitEnd) {
            // Ages 8 to 29 give t from 1/22 to 1; the orbit sweeps 1.35 turns while the radius
            // shrinks from 4.2 to 1.25.
            double t = (double) (age - outwardEnd) / (double) (orbitEnd - outwardEnd);
            double angle = phaseOffset + orbitDirection * Math.PI * 2 * 1.35 * t;
            double radius = 4.2 + -2.95 * smoothStep(t);
            double height = (index % 4 - 1.5) * 0.28 + Math.sin(angle * 2.0) * 0.32;
            return orbitPoint(targetCenter, side, flatForward, angle, radius, height);
        } else {
            // The wrap starts from the angle where the orbit ended and adds half a turn, shrinking
            // the radius from 1.25 to 0.72.
            double orbitEndAngle = phaseOffset + orbitDirection * Math.PI * 2 * 1.35;
            if (age <= wrapEnd) {
                double t = smoothStep((double) (age - orbitEnd) / (double) (wrapEnd - orbitEnd));
                double angle = orbitEndAngle + orbitDirection * Math.PI * 2 * 0.5 * t;
                double radius = 1.25 + -0.53 * t;
                double height = (index % 4 - 1.5) * 0.24 + Math.sin(angle * 2.0) * 0.16;
                return orbitPoint(targetCenter, side, flatForward, angle, radius, height);
            } else {
                // The strike begins at the wrap's final angle on the 0.72 radius.
                double bindEndAngle = orbitEndAngle + orbitDirection * Math.PI * 2 * 0.5;
                double bindHeight = (index % 4 - 1.5) * 0.24 + Math.sin(bindEndAngle * 2.0) * 0.16;
                Vec3 strikeStart = orbitPoint(targetCenter, side, flatForward, bindEndAngle, 0.72, bindHeight);
                // Direction along the circle at that angle, so the first control point carries the
                // spin into the strike.
                Vec3 tangent = side.m_82490_(-Math.sin(bindEndAngle) * orbitDirection).m_82549_(flatForward.m_82490_(Math.cos(bindEndAngle) * orbitDirection)).m_82541_();
                // Strike heights differ by index % 3: -0.18, 0 or 0.18.
                Vec3 strikePoint = targetCenter.m_82520_(0.0, (double) (index % 3 - 1) * 0.18, 0.0);
                Vec3 controlOne = strikeStart.m_82549_(tangent.m_82490_(2.4)).m_82520_(0.0, 0.25, 0.0);
                Vec3 controlTwo = strikePoint.m_82546_(this.forward.m_82490_(1.6)).m_82549_(side.m_82490_((index % 2 == 0 ? 1.0 : -1.0) * 0.45));
                // Clamped to 1 so that ages past 41 stay on the strike point.
                double t = accelerate(Math.min(1.0, (double) (age - wrapEnd) / (double) (strikeEnd - wrapEnd)));
                return cubicBezier(strikeStart, controlOne, controlTwo, strikePoint, t);
            }
        }
    }

    private static Vec3 orbitPoint(Vec3 center, Vec3 side, Vec3 forward, double angle, double radius, double height) {
        // Angle 0 lies along side at the given radius and π/2 lies along forward, all in the
        // horizontal plane, lifted by height.
        return center.m_82549_(side.m_82490_(Math.cos(angle) * radius)).m_82549_(forward.m_82490_(Math.sin(angle) * radius)).m_82520_(0.0, height, 0.0);
    }

    private void tryHitNearbyTarget() {
        Entity owner = this.m_19749_();
        if (owner instanceof Player player) {
            // Takes the nearest valid entity in the bounding box grown by 0.75; while targetId is
            // set, only that entity counts.
            LivingEntity hit = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(0.75), living -> ManipulatedShurikenTechniqueAbility.isValidTarget(player, living) && (this.targetId == null || living.m_20148_().equals(this.targetId))).stream().min(Comparator.comparingDouble(living -> living.m_20280_(this))).orElse(null);
            if (hit != null) {
                this.processLivingHit(player, hit);
            }

        }
    }

    protected void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        Entity hit = result.m_82443_();
        // Direct entity hits also count only from path age 36 on, and only for a Player owner.
        if (this.getPathAge() >= this.getWrapEndTicks() + 1 && owner instanceof Player player && hit instanceof LivingEntity living && ManipulatedShurikenTechniqueAbility.isValidTarget(player, living)) {
            this.processLivingHit(player, living);
        }

    }

    private void processLivingHit(Player player, LivingEntity living) {
        // While an id is held, other entities are ignored; with no id, the entity hit becomes the
        // target.
        if (this.targetId == null || living.m_20148_().equals(this.targetId)) {
            this.target = living;
            this.targetId = living.m_20148_();
            // The HIT_TARGET flag lets damage apply once even if both hit checks succeed in the
            // same call.
            if (!this.hasHitTarget()) {
                this.setHitTarget(true);
                DamageSource damageSource = AnimeDamageSources.shuriken(this.m_9236_(), this, player, 40, true, false);
                living.m_6469_(damageSource, (float) this.getBaseDamage());
                LegendsAbilities.addEffect(living, MobEffects.f_19597_, 25, 4);
                LegendsAbilities.addEffect(living, (MobEffect) LegendsAbilities.STAGGERED.get(), 16, 1);
                this.m_5496_(SoundEvents.f_12323_, 0.8F, 1.0F);
                this.m_5496_(AnimeSounds.SHURIKEN_HIT, 1.0F, 1.0F);
                // Passes player and victim to the ability so it can open its follow-up window.
                ManipulatedShurikenTechniqueAbility.markFollowUpWindow(player, living);
                this.m_146870_();
            }
        }
    }

    protected void m_8060_(BlockHitResult result) {
        // Instead of sticking, the shuriken resets inGroundTime, keeps 85% of its velocity and
        // restores its flags, so it keeps flying.
        this.inGroundTime = 0;
        this.m_20256_(this.m_20184_().m_82490_(0.85));
        this.m_20242_(true);
        this.f_19794_ = true;
    }

    private void faceMotion(Vec3 motion) {
        // Very small motion is skipped, so the last facing is kept.
        if (!(motion.m_82556_() < 1.0E-4)) {
            double horizontalDistance = motion.m_165924_();
            // Yaw comes from x and z, pitch from y against the horizontal length, both converted
            // from radians to degrees.
            this.m_146922_((float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * 57.29577951308232));
            this.m_146926_((float) (-(Mth.m_14136_(motion.f_82480_, horizontalDistance) * 57.29577951308232)));
        }
    }

    private static Vec3 getTargetCenter(LivingEntity living) {
        // The point halfway up the entity's height above its position.
        return living.m_20182_().m_82520_(0.0, living.m_20206_() * 0.5, 0.0);
    }

    private static Vec3 normalizeOrDefault(Vec3 vec) {
        // Null or near-zero vectors fall back to +Z.
        return vec != null && !(vec.m_82556_() < 1.0E-4) ? vec.m_82541_() : new Vec3(0.0, 0.0, 1.0);
    }

    private static Vec3 horizontalSide(Vec3 look) {
        Vec3 flat = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        if (flat.m_82556_() < 1.0E-4) {
            flat = new Vec3(0.0, 0.0, 1.0);
        }

        // Vector at right angles to the flattened direction within the horizontal plane, with (1,
        // 0, 0) as a fallback.
        Vec3 side = flat.m_82541_().m_82537_(new Vec3(0.0, 1.0, 0.0));
        return side.m_82556_() < 1.0E-6 ? new Vec3(1.0, 0.0, 0.0) : side.m_82541_();
    }

    private static Vec3 quadraticBezier(Vec3 start, Vec3 control, Vec3 end, double t) {
        double inverse = 1.0 - t;
        // Quadratic Bezier: at t = 0.5 the weights are 0.25 for start, 0.5 for control and 0.25
        // for end.
        return start.m_82490_(inverse * inverse).m_82549_(control.m_82490_(2.0 * inverse * t)).m_82549_(end.m_82490_(t * t));
    }

    private static Vec3 cubicBezier(Vec3 start, Vec3 controlOne, Vec3 controlTwo, Vec3 end, double t) {
        double inverse = 1.0 - t;
        // Cubic Bezier: at t = 0.5 the weights are 1/8, 3/8, 3/8 and 1/8.
        return start.m_82490_(inverse * inverse * inverse).m_82549_(controlOne.m_82490_(3.0 * inverse * inverse * t)).m_82549_(controlTwo.m_82490_(3.0 * inverse * t * t)).m_82549_(end.m_82490_(t * t * t));
    }

    private static double smoothStep(double value) {
        double t = Mth.m_14008_(value, 0.0, 1.0);
        // Clamped ease in and out: 0.25 gives 0.15625, 0.5 gives 0.5, 1 gives 1.
        return t * t * (3.0 - 2.0 * t);
    }

    private static double accelerate(double value) {
        double t = Mth.m_14008_(value, 0.0, 1.0);
        // Clamped ease-out: 0.5 gives 0.75, so motion is fastest at the start.
        return 1.0 - (1.0 - t) * (1.0 - t);
    }

    private int getPathAge() {
        // Never negative, even if pathStartTick is ahead of f_19797_.
        return Math.max(0, this.f_19797_ - this.pathStartTick);
    }

    private int getOutwardEndTicks() {
        // Phase bounds are 7, 29, 35 and 41: outward, orbit, wrap and strike.
        return 7;
    }

    private int getOrbitEndTicks() {
        return this.getOutwardEndTicks() + 22;
    }

    private int getWrapEndTicks() {
        return this.getOrbitEndTicks() + 6;
    }

    private int getStrikeEndTicks() {
        return this.getWrapEndTicks() + 6;
    }

    public int getRotateTicks() {
        return this.rotateTicks;
    }

    public int getPrevRotateTicks() {
        return this.prevRotateTicks;
    }

    public int getRotOffset() {
        return this.rotOffset;
    }

    public boolean hasHitTarget() {
        return this.f_19804_.m_135370_(HIT_TARGET);
    }

    private void setHitTarget(boolean hitTarget) {
        this.f_19804_.m_135381_(HIT_TARGET, hitTarget);
    }

    public int getSideSign() {
        return this.f_19804_.m_135370_(SIDE_SIGN);
    }

    private void setSideSign(int sideSign) {
        this.f_19804_.m_135381_(SIDE_SIGN, sideSign < 0 ? -1 : 1);
    }

    public int getFormationIndex() {
        return this.f_19804_.m_135370_(FORMATION_INDEX);
    }

    public int getFormationCount() {
        // The clamp on read keeps the divisions in getPathPosition and updateSearchMotion away
        // from zero.
        return Math.max(1, this.f_19804_.m_135370_(FORMATION_COUNT));
    }

    private void setFormation(int formationIndex, int formationCount) {
        this.f_19804_.m_135381_(FORMATION_COUNT, Math.max(1, formationCount));
        // Clamps the index into 0 to count - 1: (5, 3) gives 2 and (-1, 3) gives 0.
        this.f_19804_.m_135381_(FORMATION_INDEX, Math.max(0, Math.min(formationIndex, Math.max(0, formationCount - 1))));
    }

    public double getLaneOffset() {
        int count = this.getFormationCount();
        if (count <= 1) {
            return 0.0;
        } else {
            // Centres the lanes on zero: a count of 3 gives -1, 0 and 1.
            return (double) this.getFormationIndex() - (double) (count - 1) * 0.5;
        }
    }

    @NotNull
    protected ItemStack getPickupItem() {
        // A shuriken stack is returned, but tryPickup and m_6087_ both return false.
        return new ItemStack((ItemLike) AnimeItems.SHURIKEN.get());
    }

    public boolean m_6087_() {
        return false;
    }

    protected boolean tryPickup(Player player) {
        return false;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return AnimeSounds.SHURIKEN_LAND;
    }

    public void setSoundEvent(SoundEvent sound) {
        // Ignores the argument and always sets the ground-hit sound.
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent());
    }

    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Only the id is restored; updateTarget looks the entity up again.
        if (compound.m_128403_("TargetId")) {
            this.targetId = compound.m_128342_("TargetId");
        }

        this.setSideSign(compound.m_128451_("SideSign"));
        // A missing count reads as 0 and is raised to 1.
        this.setFormation(compound.m_128451_("FormationIndex"), Math.max(1, compound.m_128451_("FormationCount")));
        this.forward = normalizeOrDefault(new Vec3(compound.m_128459_("ForwardX"), compound.m_128459_("ForwardY"), compound.m_128459_("ForwardZ")));
        // Each point is restored only when all three keys exist; otherwise it stays null and is
        // filled in lazily.
        if (compound.m_128441_("PathStartX") && compound.m_128441_("PathStartY") && compound.m_128441_("PathStartZ")) {
            this.pathStart = new Vec3(compound.m_128459_("PathStartX"), compound.m_128459_("PathStartY"), compound.m_128459_("PathStartZ"));
        }

        if (compound.m_128441_("TargetAnchorX") && compound.m_128441_("TargetAnchorY") && compound.m_128441_("TargetAnchorZ")) {
            this.targetAnchor = new Vec3(compound.m_128459_("TargetAnchorX"), compound.m_128459_("TargetAnchorY"), compound.m_128459_("TargetAnchorZ"));
        }

        this.setHitTarget(compound.m_128471_("HitTarget"));
        // Restored as stored; getPathAge clamps any negative difference.
        this.pathStartTick = compound.m_128451_("PathStartTick");
    }

    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // The keys written here match the ones read in m_7378_.
        if (this.targetId != null) {
            compound.m_128362_("TargetId", this.targetId);
        }

        compound.m_128405_("SideSign", this.getSideSign());
        compound.m_128405_("FormationIndex", this.getFormationIndex());
        compound.m_128405_("FormationCount", this.getFormationCount());
        compound.m_128347_("ForwardX", this.forward.f_82479_);
        compound.m_128347_("ForwardY", this.forward.f_82480_);
        compound.m_128347_("ForwardZ", this.forward.f_82481_);
        if (this.pathStart != null) {
            compound.m_128347_("PathStartX", this.pathStart.f_82479_);
            compound.m_128347_("PathStartY", this.pathStart.f_82480_);
            compound.m_128347_("PathStartZ", this.pathStart.f_82481_);
        }

        if (this.targetAnchor != null) {
            compound.m_128347_("TargetAnchorX", this.targetAnchor.f_82479_);
            compound.m_128347_("TargetAnchorY", this.targetAnchor.f_82480_);
            compound.m_128347_("TargetAnchorZ", this.targetAnchor.f_82481_);
        }

        compound.m_128379_("HitTarget", this.hasHitTarget());
        compound.m_128405_("PathStartTick", this.pathStartTick);
    }
}

/*
 * A cube entity that runs in one of three server-side modes, chosen by its setters. It can be a
 * rising lift platform that carries its owner and allies, a straight downward ground pound, or a
 * projectile that flies along a fixed direction or toward a target entity or point. Flight and
 * falling end in impact, which hurts one entity or every valid entity within 9 blocks, adds
 * effects, and then creates an explosion, sounds and particles at the hit point. Owner UUID, lift
 * flag and model angles are kept in synced data so clients can spin, scale and steady riders.
 * Other state is server-side and goes through the tag read and write methods. setLiftPlatform
 * takes the current Y as its base, so the position must be set before it is called.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.EntityGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeFxHelper;

public class DaikokutenCubeEntity extends Entity {
    private static final ResourceLocation COLLAPSE_GROUND_IMPACT_FX = ResourceLocation.fromNamespaceAndPath("anime", "daikokuten_collapse_groundimpact");
    /**
     * The three angles and the spin speed are synced so that getModelPitch, getModelYaw and
     * getModelRoll can compute animated angles on either side from f_19797_.
     */
    private static final EntityDataAccessor<Float> MODEL_PITCH = SynchedEntityData.m_135353_(DaikokutenCubeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> MODEL_YAW = SynchedEntityData.m_135353_(DaikokutenCubeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> MODEL_ROLL = SynchedEntityData.m_135353_(DaikokutenCubeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SPIN_SPEED = SynchedEntityData.m_135353_(DaikokutenCubeEntity.class, EntityDataSerializers.f_135029_);
    /**
     * The owner is stored only as an optional UUID and looked up again on each use through
     * getOwnerPlayer. If that player is not found, lift ticks, stabilizeLiftRiders and impact stop
     * or call m_146870_, and canHit rejects every target.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(DaikokutenCubeEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Synced because the client branch of m_8119_ also checks this flag to steady riders.
     */
    private static final EntityDataAccessor<Boolean> LIFT_PLATFORM = SynchedEntityData.m_135353_(DaikokutenCubeEntity.class, EntityDataSerializers.f_135035_);

    private static final int MAX_LIFE = 200;
    private static final int LANDED_LIFETIME_TICKS = 10;
    private static final double SHOCKWAVE_RADIUS = 9.0;
    private static final float FIRE_EXPLOSION_RADIUS = 4.0f;

    /**
     * Homing goal used only when getTarget returns null.
     */
    private Vec3 targetPoint = Vec3.f_82478_;
    /**
     * Used only while targetUUID is null and its squared length is above 1.0E-6.
     * setFreeFlightDirection stores it normalized, so multiplying by speed gives a step exactly
     * speed long.
     */
    private Vec3 freeFlightDirection = Vec3.f_82478_;
    private UUID targetUUID;
    private float damage = 6.0f;
    private double speed = 1.5;
    private boolean groundShockwave;
    private boolean blockShockwave;
    /**
     * Countdown set to 10 after a ground-pound shockwave. While it is positive, the server holds
     * the cube still and then calls m_146870_.
     */
    private int postImpactTicks;
    /**
     * Ticks the projectile waits motionless before flying. The lift and ground-pound branches
     * return before it is checked, so it has no effect in those modes.
     */
    private int launchDelayTicks;
    private double liftBaseY;
    private double liftMaxHeight;
    /**
     * Number of ticks the cube takes to grow from scale 0 to full scale in getSpawnScale.
     */
    private final int spawnGrowthTicks = 20;

    public DaikokutenCubeEntity(EntityType<?> type, Level level) {
        super((EntityType<?>)type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    /**
     * Sets up a projectile aimed at a fixed point. owner must be non-null because setOwner reads
     * its UUID.
     */
    public DaikokutenCubeEntity(Level level, Player owner, Vec3 targetPoint, float damage, double speed) {
        this(AnimeEntities.DAIKOKUTEN_CUBE.get(), level);
        this.setOwner(owner);
        this.targetPoint = targetPoint;
        this.damage = damage;
        this.speed = speed;
    }

    /**
     * Defaults are zero angles, no spin, no owner and not a lift.
     */
    protected void m_8097_() {
        this.f_19804_.m_135372_(MODEL_PITCH, 0.0f);
        this.f_19804_.m_135372_(MODEL_YAW, 0.0f);
        this.f_19804_.m_135372_(MODEL_ROLL, 0.0f);
        this.f_19804_.m_135372_(SPIN_SPEED, 0.0f);
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(LIFT_PLATFORM, false);
    }

    public void setOwner(Player owner) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.of(owner.m_20148_()));
    }

    /**
     * Passing null clears the target, so flight falls back to the free direction or to
     * targetPoint.
     */
    public void setTarget(LivingEntity target) {
        this.targetUUID = target == null ? null : target.m_20148_();
    }

    public void setGroundShockwave(boolean groundShockwave) {
        this.groundShockwave = groundShockwave;
    }

    public void setBlockShockwave(boolean blockShockwave) {
        this.blockShockwave = blockShockwave;
    }

    public void setLaunchDelayTicks(int launchDelayTicks) {
        // Negative delays are stored as 0.
        this.launchDelayTicks = Math.max(0, launchDelayTicks);
    }

    /**
     * Max height is clamped to 1 to 75. For example, 100 becomes 75 and 0.3 becomes 1.0, and with
     * a base Y of 64 and a max of 10 the platform stops at 74. Angles and spin are zeroed so the
     * platform stays level.
     */
    public void setLiftPlatform(double maxHeight) {
        this.f_19804_.m_135381_(LIFT_PLATFORM, true);
        this.liftBaseY = this.m_20186_();
        this.liftMaxHeight = Mth.m_14008_(maxHeight, 1.0, 75.0);
        this.f_19794_ = true;
        this.m_20256_(Vec3.f_82478_);
        this.setModelRotation(0.0f, 0.0f, 0.0f, 0.0f);
    }

    public boolean isLiftPlatform() {
        return (Boolean)this.f_19804_.m_135370_(LIFT_PLATFORM);
    }

    public void setFreeFlightDirection(Vec3 direction) {
        // Directions with squared length at or below 1.0E-6 are ignored and the previous direction
        // is kept, so a near-zero vector is never normalized.
        if (direction.m_82556_() > 1.0E-6) {
            this.freeFlightDirection = direction.m_82541_();
        }
    }

    public void setModelRotation(float pitch, float yaw, float roll, float spinSpeed) {
        this.f_19804_.m_135381_(MODEL_PITCH, pitch);
        this.f_19804_.m_135381_(MODEL_YAW, yaw);
        this.f_19804_.m_135381_(MODEL_ROLL, roll);
        this.f_19804_.m_135381_(SPIN_SPEED, spinSpeed);
    }

    public float getModelPitch(float partialTick) {
        // Pitch turns at 0.35 of the spin speed, yaw at the full rate and roll at 0.6. With spin
        // 10, f_19797_ 4 and partialTick 0.5, the added amounts are 15.75 for pitch, 45 for yaw
        // and 27 for roll.
        return (Float)this.f_19804_.m_135370_(MODEL_PITCH) + (float)(((float)this.f_19797_ + partialTick) * (Float)this.f_19804_.m_135370_(SPIN_SPEED) * 0.35f);
    }

    public float getModelYaw(float partialTick) {
        return (Float)this.f_19804_.m_135370_(MODEL_YAW) + (float)(((float)this.f_19797_ + partialTick) * (Float)this.f_19804_.m_135370_(SPIN_SPEED));
    }

    public float getModelRoll(float partialTick) {
        return (Float)this.f_19804_.m_135370_(MODEL_ROLL) + (float)(((float)this.f_19797_ + partialTick) * (Float)this.f_19804_.m_135370_(SPIN_SPEED) * 0.6f);
    }

    public float getSpawnScale(float partialTick) {
        float f = (float)this.f_19797_ + partialTick;
        // Scale grows linearly and is clamped to the range 0 to 1. At f_19797_ 10 with partialTick
        // 0.5 it is 10.5 / 20 = 0.525, and from 20 on it stays 1.
        return Mth.m_14036_(f / (float)this.spawnGrowthTicks, 0.0f, 1.0f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The server post-impact countdown is checked before the age limit, so a landed
        // ground-pound cube sits out its 10 ticks and then calls m_146870_ without moving or
        // hitting anything.
        if (!this.m_9236_().f_46443_ && this.postImpactTicks > 0) {
            this.m_20256_(Vec3.f_82478_);
            if (--this.postImpactTicks <= 0) {
                this.m_146870_();
            }
            return;
        }
        // Age limit of 600 for lift platforms and 200 otherwise, checked on both sides.
        if (this.f_19797_ > (this.isLiftPlatform() ? 600 : 200)) {
            this.m_146870_();
            return;
        }
        // The client branch only draws a particle on even f_19797_ values and, for a lift,
        // steadies riders. The lift passed to them is the rise since f_19855_, floored at 0. All
        // movement and hits are decided on the server.
        if (this.m_9236_().f_46443_) {
            if ((this.f_19797_ & 1) == 0) {
                this.m_9236_().m_7106_((ParticleOptions)ParticleTypes.f_123760_, this.m_20208_((double)0.85), this.m_20187_(), this.m_20262_((double)0.85), 0.0, 0.0, 0.0);
            }
            if (this.isLiftPlatform()) {
                this.stabilizeLiftRiders(Math.max(0.0, this.m_20186_() - this.f_19855_), false);
            }
            return;
        }
        // Mode precedence is lift first, then ground pound, then launch delay, then normal flight.
        if (this.isLiftPlatform()) {
            this.tickLiftPlatform();
            return;
        }
        if (this.groundShockwave) {
            this.tickGroundPound();
            return;
        }
        if (this.launchDelayTicks > 0) {
            --this.launchDelayTicks;
            this.m_20256_(Vec3.f_82478_);
            return;
        }
        Vec3 movement;
        // Free flight needs both a null targetUUID and a non-zero direction. Otherwise the cube
        // homes on the box center of a live tracked target, or on targetPoint when getTarget
        // returns null.
        if (this.targetUUID == null && this.freeFlightDirection.m_82556_() > 1.0E-6) {
            movement = this.freeFlightDirection.m_82490_(this.speed);
        } else {
            LivingEntity trackedTarget = this.getTarget();
            Vec3 goal = trackedTarget == null ? this.targetPoint : trackedTarget.m_20191_().m_82399_();
            Vec3 offset = goal.m_82546_(this.m_20182_());
            // When the goal lies within one step, the cube snaps to it and impacts without a
            // shockwave. With speed 1.5 this means a squared distance of 2.25 or less.
            // trackedTarget may be null, in which case no entity is hurt directly.
            if (offset.m_82556_() <= this.speed * this.speed) {
                this.m_146884_(goal);
                this.impact(goal, false, trackedTarget);
                return;
            }
            movement = offset.m_82541_().m_82490_(this.speed);
        }
        // The sweep covers the box stretched along this tick's movement and grown by 0.25 on each
        // side, so entities passed over during the step are found. canHit filters out the owner,
        // allies and other excluded entities.
        AABB sweep = this.m_20191_().m_82369_(movement).m_82400_(0.25);
        List<LivingEntity> intercepted = this.m_9236_().m_6443_(LivingEntity.class, sweep, this::canHit);
        Vec3 center = this.m_20182_().m_82520_(0.0, (double)this.m_20206_() * 0.5, 0.0);
        // The ray runs from the box center along the movement. blocked is also true when m_45756_
        // returns false for the moved box. In that case no block was hit, so the impact point
        // falls back to center plus movement.
        BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(center, center.m_82549_(movement), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, (Entity)this));
        boolean blocked = blockHit.m_6662_() == HitResult.Type.BLOCK || !this.m_9236_().m_45756_((Entity)this, this.m_20191_().m_82383_(movement));
        Vec3 blockImpact = blockHit.m_6662_() == HitResult.Type.BLOCK ? blockHit.m_82450_() : center.m_82549_(movement);
        // The closest entity is chosen by m_20280_. The comparison with the block below instead
        // uses the squared distance from the cube's center to that entity's box center.
        LivingEntity closestEntity = intercepted.stream().min((first, second) -> Double.compare(this.m_20280_((Entity)first), this.m_20280_((Entity)second))).orElse(null);
        double blockDistance = blocked ? center.m_82557_(blockImpact) : Double.MAX_VALUE;
        double entityDistance = closestEntity == null ? Double.MAX_VALUE : center.m_82557_(closestEntity.m_20191_().m_82399_());
        // A block wins ties. For example, a block and an entity both at squared distance 1.0 give
        // a block impact, which has a shockwave only if blockShockwave is set and never hurts a
        // direct target.
        if (blocked && blockDistance <= entityDistance) {
            this.impact(blockImpact, this.blockShockwave, null);
            return;
        }
        if (closestEntity != null) {
            this.impact(closestEntity.m_20191_().m_82399_(), false, closestEntity);
            return;
        }
        // With no hit, the cube advances and stores the step as its motion. hurtTarget later reads
        // that motion as the direct-hit knockback direction.
        this.m_146884_(this.m_20182_().m_82549_(movement));
        this.m_20256_(movement);
        this.f_19812_ = true;
    }

    private void tickLiftPlatform() {
        Player owner = this.getOwnerPlayer();
        // The platform needs a live owner on every tick; otherwise it calls m_146870_.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }
        // The platform only rises while the owner's hold timestamp is still current
        boolean held = owner.getPersistentData().m_128454_("anime.kokuganLiftHoldUntil") >= this.m_9236_().m_46467_();
        // The rise per tick is capped at 0.22 and at the height left. For example, 0.1 remaining
        // gives 0.1, and reaching the top or letting the hold lapse gives 0 and zeroes motion.
        // Riders are still steadied in both cases.
        double remaining = this.liftBaseY + this.liftMaxHeight - this.m_20186_();
        double lift = held && remaining > 0.0 ? Math.min(0.22, remaining) : 0.0;
        if (lift > 0.0) {
            this.m_6034_(this.m_20185_(), this.m_20186_() + lift, this.m_20189_());
            this.m_20334_(0.0, lift, 0.0);
            this.f_19812_ = true;
        } else {
            this.m_20256_(Vec3.f_82478_);
        }
        this.stabilizeLiftRiders(lift, true);
    }

    /**
     * Checks every entity within the cube box grown by 0.45. The owner and living entities the
     * owner counts as allies are possible riders. Others are pushed only when repelOthers is true,
     * which is the case only when called from tickLiftPlatform, so the client call adjusts riders
     * only.
     */
    private void stabilizeLiftRiders(double lift, boolean repelOthers) {
        Player owner = this.getOwnerPlayer();
        if (owner == null) {
            return;
        }
        AABB cubeBox = this.m_20191_();
        AABB interactionZone = cubeBox.m_82377_(0.45, 0.45, 0.45);
        for (Entity entity : this.m_9236_().m_45933_((Entity)this, interactionZone)) {
            if (entity != owner && (!(entity instanceof LivingEntity) || !owner.m_7307_(entity))) {
                if (!repelOthers) continue;
                // The push is horizontal, away from the cube's center. An entity centered exactly
                // over the cube is pushed along +X so that a zero vector is never normalized. The
                // result adds 0.55 sideways and 0.12 upward to the entity's existing motion.
                Vec3 away = entity.m_20191_().m_82399_().m_82546_(this.m_20191_().m_82399_()).m_82542_(1.0, 0.0, 1.0);
                if (away.m_82556_() < 1.0E-5) {
                    away = new Vec3(1.0, 0.0, 0.0);
                }
                entity.m_20256_(entity.m_20184_().m_82549_(away.m_82541_().m_82490_(0.55)).m_82520_(0.0, 0.12, 0.0));
                entity.f_19864_ = true;
                continue;
            }
            AABB riderBox = entity.m_20191_();
            // A rider counts when its box overlaps the cube's footprint widened by 0.25 and its
            // bottom lies between 0.45 below the cube's bottom and 0.45 above its top.
            boolean horizontallyOverCube = riderBox.f_82291_ > cubeBox.f_82288_ - 0.25 && riderBox.f_82288_ < cubeBox.f_82291_ + 0.25 && riderBox.f_82293_ > cubeBox.f_82290_ - 0.25 && riderBox.f_82290_ < cubeBox.f_82293_ + 0.25;
            if (!horizontallyOverCube || !(riderBox.f_82289_ >= cubeBox.f_82289_ - 0.45) || !(riderBox.f_82289_ <= cubeBox.f_82292_ + 0.45)) continue;
            this.stabilizeRider(entity, cubeBox.f_82292_, lift);
            entity.f_19864_ = true;
        }
    }

    private void stabilizeRider(Entity rider, double surfaceY, double lift) {
        Vec3 movement = rider.m_20184_();
        // Riders jumping off or already above the surface are left alone
        if (movement.f_82480_ > lift + 0.08 || rider.m_20186_() > surfaceY + 0.18) {
            rider.m_6853_(false);
            return;
        }
        // The rider is placed 0.04 above the surface with vertical motion equal to the lift, so it
        // rises with the platform while its horizontal motion is kept. f_19789_ is reset to 0.
        rider.m_6034_(rider.m_20185_(), surfaceY + 0.04, rider.m_20189_());
        rider.m_20334_(movement.f_82479_, Math.max(0.0, lift), movement.f_82481_);
        rider.m_6853_(true);
        rider.f_19789_ = 0.0f;
    }

    /**
     * Falls straight down by speed each tick. The ray starts 0.1 above the current position so
     * that a cube already touching a surface still detects it. A block hit snaps the cube to the
     * hit point and triggers a shockwave impact. A cube that falls more than 8 below m_141937_
     * calls m_146870_ instead.
     */
    private void tickGroundPound() {
        Vec3 start = this.m_20182_().m_82520_(0.0, 0.1, 0.0);
        Vec3 movement = new Vec3(0.0, -this.speed, 0.0);
        Vec3 end = start.m_82549_(movement);
        BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, (Entity)this));
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            Vec3 impactPoint = blockHit.m_82450_();
            this.m_146884_(impactPoint);
            this.impact(impactPoint, true, null);
            return;
        }
        this.m_146884_(this.m_20182_().m_82549_(movement));
        this.m_20256_(movement);
        this.f_19812_ = true;
        if (this.m_20186_() < (double)(this.m_9236_().m_141937_() - 8)) {
            this.m_146870_();
        }
    }

    private LivingEntity getTarget() {
        Entity target;
        // The UUID lookup needs a ServerLevel. An unknown, non-living or not m_6084_ entity gives
        // null, so once a target dies the cube heads for targetPoint instead.
        if (this.targetUUID != null && this.m_9236_() instanceof ServerLevel serverLevel && (target = serverLevel.m_8791_(this.targetUUID)) instanceof LivingEntity) {
            LivingEntity living = (LivingEntity)target;
            return living.m_6084_() ? living : null;
        }
        return null;
    }

    private Player getOwnerPlayer() {
        // Resolves the stored UUID against the level's players, giving null when there is no UUID
        // or no matching player.
        return this.f_19804_.m_135370_(OWNER_UUID).map(((EntityGetter)this.m_9236_())::m_46003_).orElse(null);
    }

    /**
     * Rejects any target when there is no owner. It also rejects the owner itself, entities
     * failing m_6084_, the owner's allies, armor stands whose m_31677_ is true, and tamable
     * animals whose m_269323_ is the owner. Anything else can be hit.
     */
    private boolean canHit(LivingEntity target) {
        Player owner = this.getOwnerPlayer();
        if (owner == null || target == owner || !target.m_6084_() || owner.m_7307_((Entity)target)) {
            return false;
        }
        if (!(((Object)target instanceof ArmorStand))) return !(target instanceof TamableAnimal) || ((TamableAnimal)target).m_269323_() != owner;
        ArmorStand stand = (ArmorStand)target;
        if (!stand.m_31677_()) return !(target instanceof TamableAnimal) || ((TamableAnimal)target).m_269323_() != owner;
        return false;
    }

    /**
     * Without a resolvable owner, impact calls m_146870_ and does nothing else. A shockwave
     * queries an 18-block box and keeps only entities whose box center is within 9 blocks (81 is 9
     * squared). A direct hit is rechecked with canHit, because the target may have changed since
     * it was chosen.
     */
    private void impact(Vec3 center, boolean shockwave, LivingEntity directHit) {
        Player owner = this.getOwnerPlayer();
        if (owner == null) {
            this.m_146870_();
            return;
        }
        if (shockwave) {
            AABB impactArea = AABB.m_165882_((Vec3)center, (double)18.0, (double)18.0, (double)18.0);
            for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, impactArea, this::canHit)) {
                if (!(target.m_20191_().m_82399_().m_82557_(center) <= 81.0)) continue;
                this.hurtTarget(target, center, owner, true);
            }
        } else if (directHit != null && this.canHit(directHit)) {
            this.hurtTarget(directHit, center, owner, false);
        }
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // When the disableAbilityGrief rule is on, the explosion gets false and
            // ExplosionInteraction.NONE. Otherwise it gets true and BLOCK. Power is 4.0 and the
            // explosion is attributed to the owner.
            boolean abilityGriefDisabled = LegendsGameRules.isEnabled(serverLevel, LegendsGameRules.disableAbilityGrief);
            DamageSource explosionDamage = AnimeDamageSources.daikokuten(serverLevel, null, owner, 0, false, true);
            serverLevel.m_254877_((Entity)owner, explosionDamage, null, center.f_82479_, center.f_82480_, center.f_82481_, 4.0f, !abilityGriefDisabled, abilityGriefDisabled ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK);
            // Both sounds use volume 6 and a pitch between 0.55 and 0.65.
            serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11892_, SoundSource.BLOCKS, 6.0f, 0.55f + serverLevel.m_213780_().m_188501_() * 0.1f);
            serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, LegendsSounds.SHOCKWAVE, SoundSource.BLOCKS, 6.0f, 0.55f + serverLevel.m_213780_().m_188501_() * 0.1f);
            // A shockwave doubles the burst from 18 to 36 particles and adds a ring. The ring's
            // radius of 9 matches the damage radius.
            serverLevel.m_8767_((ParticleOptions)ParticleTypes.f_123777_, center.f_82479_, center.f_82480_ + 0.25, center.f_82481_, shockwave ? 36 : 18, 1.5, 0.45, 1.5, 0.05);
            if (shockwave) {
                serverLevel.m_8767_((ParticleOptions)ParticleTypes.f_235902_, center.f_82479_, center.f_82480_ + 0.35, center.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
                this.spawnShockwaveRing(serverLevel, center, 9.0);
            }
            if (this.groundShockwave && shockwave) {
                AnimeFxHelper.playStaticEffect(serverLevel, COLLAPSE_GROUND_IMPACT_FX, center, 128.0);
            }
        }
        // Only a ground-pound shockwave keeps the entity. The current animated angles are frozen
        // as a static pose with spin 0, both flags are cleared so the next tick does not pound
        // again, and the 10-tick countdown at the top of m_8119_ takes over. Every other impact
        // calls m_146870_ at once.
        if (this.groundShockwave && shockwave) {
            this.setModelRotation(this.getModelPitch(0.0f), this.getModelYaw(0.0f), this.getModelRoll(0.0f), 0.0f);
            this.groundShockwave = false;
            this.blockShockwave = false;
            this.postImpactTicks = 10;
            this.m_20256_(Vec3.f_82478_);
            this.f_19812_ = true;
        } else {
            this.m_146870_();
        }
    }

    private void hurtTarget(LivingEntity target, Vec3 center, Player owner, boolean aoe) {
        // Knockback and effects apply only when m_6469_ returns true.
        if (!target.m_6469_(AnimeDamageSources.daikokuten(target.m_9236_(), target, owner, 40, false, aoe), this.damage)) {
            return;
        }
        Vec3 targetCenter = target.m_20191_().m_82399_();
        // Area hits push horizontally away from the center, then add 0.45 upward. Direct hits push
        // along the cube's travel direction at 0.35.
        Vec3 knockback = aoe ? new Vec3(targetCenter.f_82479_ - center.f_82479_, 0.0, targetCenter.f_82481_ - center.f_82481_) : this.m_20184_();
        // A target whose center lies exactly above the center of an area hit, or a cube with no
        // recorded motion, gets no horizontal push. An area hit still adds the 0.45 upward push.
        if (knockback.m_82556_() > 1.0E-5) {
            target.m_20256_(target.m_20184_().m_82549_(knockback.m_82541_().m_82490_(aoe ? 1.15 : 0.35)));
        }
        if (aoe) {
            target.m_20256_(target.m_20184_().m_82520_(0.0, 0.45, 0.0));
        }
        // All four effects go through LegendsAbilities.addEffect. The last one uses 160 where the
        // other three use 40.
        LegendsAbilities.addEffect((LivingEntity)target, (MobEffect)MobEffects.f_19597_, (int)40, (int)4);
        LegendsAbilities.addEffect((LivingEntity)target, (MobEffect)MobEffects.f_19613_, (int)40, (int)4);
        LegendsAbilities.addEffect((LivingEntity)target, (MobEffect)((MobEffect)LegendsAbilities.VULNERABLE.get()), (int)40, (int)10);
        LegendsAbilities.addEffect((LivingEntity)target, (MobEffect)((MobEffect)LegendsAbilities.ANTI_HEAL.get()), (int)160, (int)1);
        target.f_19864_ = true;
    }

    /**
     * Places 48 points 7.5 degrees apart on a horizontal circle 0.2 above the center. For example,
     * i = 12 gives an angle of pi/2, which puts the point at the center's z plus the radius.
     */
    private void spawnShockwaveRing(ServerLevel serverLevel, Vec3 center, double radius) {
        int points = 48;
        for (int i = 0; i < points; ++i) {
            double angle = Math.PI * 2 * (double)i / points;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            serverLevel.m_8767_((ParticleOptions)ParticleTypes.f_123796_, x, center.f_82480_ + 0.2, z, 1, 0.12, 0.04, 0.12, 0.02);
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6783_(double distance) {
        // Accepts only values under 16384, which is 128 squared.
        return distance < 16384.0;
    }

    protected void m_7378_(CompoundTag tag) {
        // Target and Owner are read only when their keys are present, so a tag written without
        // them leaves targetUUID null and the synced owner empty.
        this.targetPoint = new Vec3(tag.m_128459_("TargetX"), tag.m_128459_("TargetY"), tag.m_128459_("TargetZ"));
        this.freeFlightDirection = new Vec3(tag.m_128459_("FlightDirectionX"), tag.m_128459_("FlightDirectionY"), tag.m_128459_("FlightDirectionZ"));
        if (tag.m_128403_("Target")) {
            this.targetUUID = tag.m_128342_("Target");
        }
        if (tag.m_128403_("Owner")) {
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(tag.m_128342_("Owner")));
        }
        this.damage = tag.m_128457_("Damage");
        this.speed = tag.m_128459_("Speed");
        this.groundShockwave = tag.m_128471_("GroundShockwave");
        this.blockShockwave = tag.m_128471_("BlockShockwave");
        this.postImpactTicks = tag.m_128451_("PostImpactTicks");
        this.launchDelayTicks = tag.m_128451_("LaunchDelayTicks");
        this.f_19804_.m_135381_(LIFT_PLATFORM, tag.m_128471_("LiftPlatform"));
        this.liftBaseY = tag.m_128459_("LiftBaseY");
        this.liftMaxHeight = tag.m_128459_("LiftMaxHeight");
    }

    protected void m_7380_(CompoundTag tag) {
        // Writes every server-side field under the keys that m_7378_ reads back. Target and Owner
        // are written only when set.
        tag.m_128347_("TargetX", this.targetPoint.f_82479_);
        tag.m_128347_("TargetY", this.targetPoint.f_82480_);
        tag.m_128347_("TargetZ", this.targetPoint.f_82481_);
        tag.m_128347_("FlightDirectionX", this.freeFlightDirection.f_82479_);
        tag.m_128347_("FlightDirectionY", this.freeFlightDirection.f_82480_);
        tag.m_128347_("FlightDirectionZ", this.freeFlightDirection.f_82481_);
        if (this.targetUUID != null) {
            tag.m_128362_("Target", this.targetUUID);
        }
        ((Optional)this.f_19804_.m_135370_(OWNER_UUID)).ifPresent(uuid -> tag.m_128362_("Owner", (UUID)uuid));
        tag.m_128350_("Damage", this.damage);
        tag.m_128347_("Speed", this.speed);
        tag.m_128379_("GroundShockwave", this.groundShockwave);
        tag.m_128379_("BlockShockwave", this.blockShockwave);
        tag.m_128405_("PostImpactTicks", this.postImpactTicks);
        tag.m_128405_("LaunchDelayTicks", this.launchDelayTicks);
        tag.m_128379_("LiftPlatform", this.isLiftPlatform());
        tag.m_128347_("LiftBaseY", this.liftBaseY);
        tag.m_128347_("LiftMaxHeight", this.liftMaxHeight);
    }
}

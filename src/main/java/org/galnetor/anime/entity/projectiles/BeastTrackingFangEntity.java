/*
 * Drives a lightning projectile that picks a living target, steers toward it, bites on contact
 * and, a fixed number of calls later, ends with an explosion call and particles. Each call of
 * m_8119_ either counts down the bitten state or refreshes the target, handles ground contact,
 * steers and scans for nearby victims. The fields target, trackedTargetUuid, contactedTargetUuid
 * and targetContactTicks are shared by every step. A non-null contactedTargetUuid switches the
 * entity into its bitten mode. Ground contact either relaunches the entity or replaces it with a
 * fresh copy. The UUIDs and the contact counter are saved to and restored from the compound tag so
 * the state survives reloads.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.EntityHelper;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.client.animation.entities.BeastTrackingFangDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.EarthWallEntity;
import org.galnetor.anime.entity.jutsu.LightningShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.SubstitutionLogEntity;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

/**
 * Target choice uses two scorers: findNearbyTarget prefers targets near the line of flight, while
 * findRecoveryTarget takes the closest one after ground contact.
 */
public class BeastTrackingFangEntity extends AbstractLegendsArrow implements IChakraProjectile {
    /**
     * targetContactTicks restarts at 0 on a bite and is pre-incremented each call, so
     * explodeAndDiscard runs on the eighth call after contact.
     */
    private static final int BITE_EXPLODE_DELAY_TICKS = 8;
    private static final float BITE_DAMAGE = 20.0F;
    /**
     * Passed as the radius to m_254849_, together with Level.ExplosionInteraction.NONE.
     */
    private static final float VISUAL_EXPLOSION_RADIUS = 0.0F;
    /**
     * Used twice in findNearbyTarget: as the inflation of the search box and as the largest
     * forward distance a candidate may have.
     */
    private static final double TARGET_REACQUIRE_RANGE = 18.0D;
    /**
     * Added to the candidate's m_20205_ value to give the lateral distance a candidate may sit
     * from the flight line.
     */
    private static final double TARGET_REACQUIRE_AIM_TOLERANCE = 4.5D;
    /**
     * Passed to m_165921_ along with the desired direction; the result is normalized, so only the
     * direction comes from this blend.
     */
    private static final double HOMING_BLEND = 0.72D;
    /**
     * The homing speed is max(2.85, max(current, 3.25)): a current speed of 4.0 is kept, while a
     * speed of 1.0 is raised to 3.25.
     */
    private static final double HOMING_SPEED = 3.25D;
    private static final double MIN_HOMING_SPEED = 2.85D;
    /**
     * findRecoveryTarget inflates the bounding box by this much before picking the candidate
     * closest by m_20280_.
     */
    private static final double RECOVERY_TARGET_RANGE = 24.0D;
    private static final double GROUND_LEAP_SPEED = 2.7D;
    /**
     * Added to the y component only in the fallback leap direction, before it is normalized.
     */
    private static final double GROUND_LEAP_UPWARD_BIAS = 0.65D;
    /**
     * Set after each burst. While it is above zero, recoverFromGround resets ground state without
     * leaping again.
     */
    private static final int GROUND_RECOVERY_COOLDOWN = 6;

    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    private int groundRecoveryCooldown = 0;
    /**
     * Set once by biteTarget. After that the dispatcher no longer gets run() calls.
     */
    private boolean attacked = false;
    /**
     * Starts at -100 so that the first check, f_19797_ - lastAnimTick > 8, passes right away.
     */
    private int lastAnimTick = -100;

    /**
     * This reference is not saved. After a reload it is found again from trackedTargetUuid.
     */
    private LivingEntity target;
    private UUID trackedTargetUuid;
    /**
     * Non-null means the fang has bitten. Both hit handlers and biteTarget then return early.
     */
    private UUID contactedTargetUuid;
    private int targetContactTicks = 0;

    /**
     * Gets run() at most once every nine f_19797_ steps until the bite, then gets attacking()
     * once.
     */
    public final BeastTrackingFangDispatcher dispatcher = new BeastTrackingFangDispatcher(this);

    public BeastTrackingFangEntity(EntityType<? extends BeastTrackingFangEntity> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    /**
     * Used by spawnRecoveryReplacement. It does not set the base damage, so the caller copies it.
     */
    public BeastTrackingFangEntity(Level worldIn, LivingEntity shooter, double x, double y, double z) {
        super(AnimeEntities.BEAST_TRACKING_FANG.get(), x, y, z, shooter, worldIn);
        this.m_20242_(true);
    }

    public BeastTrackingFangEntity(Level worldIn, LivingEntity shooter, double damage) {
        super(AnimeEntities.BEAST_TRACKING_FANG.get(), shooter, worldIn);
        this.m_20242_(true);
        this.setBaseDamage(damage);
    }

    /**
     * Together with tryPickup returning false, this entity never yields a usable item.
     */
    @NotNull
    protected ItemStack getPickupItem() {
        return new ItemStack(Items.f_41852_);
    }

    @Override
    public boolean m_6087_() {
        return false;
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

    public LivingEntity getTrackedTarget() {
        return this.target;
    }

    /**
     * Keeps the UUID in step with the reference, so passing null clears both fields.
     */
    public void setTrackedTarget(LivingEntity target) {
        this.target = target;
        this.trackedTargetUuid = target != null ? target.m_20148_() : null;
    }

    /**
     * The order of steps matters. Target refresh comes before ground handling, so a relaunch can
     * aim at it. Steering comes before the contact scan. super.m_8119_ is skipped whenever the
     * entity has just been discarded or has bitten this call.
     */
    @Override
    public void m_8119_() {
        // After biting, hold in place and explode once the delay has passed.
        if (this.hasBitTarget()) {
            this.m_20256_(Vec3.f_82478_);
            this.spawnBiteChargeParticles();
            if (++this.targetContactTicks >= BITE_EXPLODE_DELAY_TICKS) {
                this.explodeAndDiscard();
                return;
            }
            // Reached only when the explosion has not yet fired. The base update keeps running
            // while the entity is held in place.
            super.m_8119_();
            return;
        }

        // Decremented only on the non-bitten path, so the cooldown pauses after a bite.
        if (this.groundRecoveryCooldown > 0) {
            this.groundRecoveryCooldown--;
        }

        // Only during the first two values of f_19797_, and only with no usable target. A
        // replacement spawned by ground recovery starts past these values, so its leap velocity is
        // kept.
        if (this.m_19749_() instanceof LivingEntity owner && this.f_19797_ < 2 && !this.hasUsableTarget()) {
            Vec3 look = owner.m_20154_().m_82541_();
            float speed = 4.0F;
            // The velocity is rebuilt from the owner's look direction on each of these calls, so
            // the aim follows the owner until a target appears.
            this.m_20334_(look.f_82479_ * speed, look.f_82480_ * speed, look.f_82481_ * speed);
        }

        // After loading from a tag, only the UUID is known. This search of a box inflated by 64
        // restores the reference when the target is near.
        if ((this.target == null || !this.target.m_6084_()) && this.trackedTargetUuid != null) {
            this.target = this.m_9236_()
                    .m_6443_(LivingEntity.class, this.m_20191_().m_82400_(64.0D),
                            entity -> this.trackedTargetUuid.equals(entity.m_20148_()))
                    .stream().findFirst().orElse(null);
        }

        if (!this.hasUsableTarget()) {
            this.target = this.findNearbyTarget();
            // The UUID is set or cleared to match, so a lost target is not searched for again by
            // its old UUID.
            this.trackedTargetUuid = this.target != null ? this.target.m_20148_() : null;
        }

        // While isInGround holds, recoverFromGround goes straight to spawnRecoveryReplacement,
        // which ends this entity with m_146870_. The m_213877_ check stops the rest of the step.
        if (this.isInGround()) {
            this.recoverFromGround(Direction.UP);
            if (this.m_213877_()) {
                return;
            }
        }

        if (this.hasUsableTarget()) {
            LivingEntity target = this.getTrackedTarget();
            Vec3 currentVelocity = this.m_20184_();
            // The aim point is raised by 35% of the target's height, capped at 0.7. A target of
            // height 1.8 gives 0.63, and one of height 3 gives 0.7.
            Vec3 targetPoint = new Vec3(
                    target.m_20185_(),
                    target.m_20186_() + Math.min(target.m_20206_() * 0.35D, 0.7D),
                    target.m_20189_()
            );
            Vec3 desiredDirection = targetPoint.m_82546_(this.m_20182_());
            if (desiredDirection.m_82556_() > 0.0001D) {
                desiredDirection = desiredDirection.m_82541_();
                // When the entity is nearly still, the desired direction stands in for the current
                // one, so the blend cannot normalize a zero vector.
                Vec3 currentDirection = currentVelocity.m_82556_() > 0.0001D ? currentVelocity.m_82541_() : desiredDirection;
                double speed = Math.max(MIN_HOMING_SPEED, Math.max(currentVelocity.m_82553_(), HOMING_SPEED));
                Vec3 blendedDirection = currentDirection.m_165921_(desiredDirection, HOMING_BLEND).m_82541_();
                this.m_20256_(blendedDirection.m_82490_(speed));
            }

            // The facing uses the uncapped 0.35 height offset, unlike the aim point above. The yaw
            // is shifted by -90 degrees after conversion from radians.
            double deltaX = target.m_20185_() - this.m_20185_();
            double deltaY = target.m_20186_() + target.m_20206_() * 0.35D - this.m_20186_();
            double deltaZ = target.m_20189_() - this.m_20189_();
            this.m_146922_((float) (Mth.m_14136_(deltaZ, deltaX) * (180.0D / Math.PI)) - 90.0F);
            this.m_146926_((float) -(Mth.m_14136_(deltaY, Math.sqrt(deltaX * deltaX + deltaZ * deltaZ)) * (180.0D / Math.PI)));
        }

        if (!this.isInGround()) {
            // Thirty particles are spawned on each airborne call. Each velocity component lies
            // within ±0.05, and the vertical one is lowered by a further 0.01.
            for (int j = 0; j < 30; ++j) {
                float f = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.10F;
                float f1 = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.10F - 0.01F;
                float f2 = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.10F;
                this.m_9236_().m_7106_(LegendsParticles.LIGHTNING.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), f, f1, f2);
            }
        }

        // This runs on the server only, and only with a Player owner. The first qualifying entity
        // within 1 block is bitten, and the return skips the rest of the step.
        int k = 1;
        if (!this.m_9236_().f_46443_ && this.m_19749_() instanceof Player owner) {
            for (LivingEntity entityHit : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(k))) {
                if (entityHit != owner && AnimeEntityHelper.hasLineOfSight(this, entityHit) &&
                        !owner.m_7307_(entityHit) &&
                        (!(entityHit instanceof ArmorStand armorStand) || !armorStand.m_31677_())) {
                    // The 40 passed here is only a damage-source argument. biteTarget always deals
                    // BITE_DAMAGE.
                    DamageSource damagesource = AnimeDamageSources.shockJutsu(owner.m_9236_(), entityHit, owner, 40, false, false);
                    this.biteTarget(entityHit, damagesource, owner);
                    return;
                }
            }
        }

        if (!this.attacked && this.f_19797_ - this.lastAnimTick > 8) {
            this.dispatcher.run();
            this.lastAnimTick = this.f_19797_;
        }

        // Lifetime cap: the entity is discarded once f_19797_ passes 160, even while it is still
        // homing.
        if (this.f_19797_ > 160) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
    }

    private boolean hasUsableTarget() {
        return this.isValidTarget(this.target);
    }

    private boolean hasBitTarget() {
        return this.contactedTargetUuid != null;
    }

    /**
     * A target must be alive, must pass the m_5833_ and m_20145_ checks, and must not be a clone,
     * substitution log or earth wall. It also must not be the owner.
     */
    private boolean isValidTarget(LivingEntity possibleTarget) {
        if (possibleTarget == null || !possibleTarget.m_6084_() || possibleTarget.m_5833_() || possibleTarget.m_20145_() ||
                possibleTarget instanceof LightningShadowCloneEntity || possibleTarget instanceof ShadowCloneEntity ||
                possibleTarget instanceof SubstitutionLogEntity || possibleTarget instanceof EarthWallEntity) {
            return false;
        }

        Entity owner = this.m_19749_();
        if (possibleTarget == owner) {
            return false;
        }

        // Line of sight and the owner's m_7307_ relation are checked only when the owner is a
        // LivingEntity.
        if (owner instanceof LivingEntity livingOwner && (!AnimeEntityHelper.hasLineOfSight(this, possibleTarget) || livingOwner.m_7307_(possibleTarget))) {
            return false;
        }

        // Armor stands are rejected only when m_31677_ is true.
        return !(possibleTarget instanceof ArmorStand armorStand) || !armorStand.m_31677_();
    }

    /**
     * The fallback order for forward is own motion, then the owner's look, then +Z. Each candidate
     * is projected onto forward. Candidates more than 1.5 behind or more than 18 ahead are
     * skipped.
     */
    private LivingEntity findNearbyTarget() {
        Entity owner = this.m_19749_();
        Vec3 motion = this.m_20184_();
        Vec3 forward = motion.m_82556_() > 0.0001D
                ? motion.m_82541_()
                : owner != null ? owner.m_20154_().m_82541_() : new Vec3(0.0D, 0.0D, 1.0D);
        Vec3 origin = this.m_20182_();

        LivingEntity bestTarget = null;
        double bestScore = Double.MAX_VALUE;

        for (LivingEntity candidate : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(TARGET_REACQUIRE_RANGE), this::isValidTarget)) {
            Vec3 candidatePoint = new Vec3(
                    candidate.m_20185_(),
                    candidate.m_20186_() + Math.min(candidate.m_20206_() * 0.5D, 1.0D),
                    candidate.m_20189_()
            );
            Vec3 toTarget = candidatePoint.m_82546_(origin);
            double forwardDistance = toTarget.m_82526_(forward);
            if (forwardDistance <= -1.5D || forwardDistance > TARGET_REACQUIRE_RANGE) {
                continue;
            }

            // The path point is clamped at the origin, so targets slightly behind are measured
            // from the entity itself.
            Vec3 closestPointOnPath = origin.m_82549_(forward.m_82490_(Math.max(0.0D, forwardDistance)));
            double lateralDistance = candidatePoint.m_82554_(closestPointOnPath);
            double allowedLateralDistance = TARGET_REACQUIRE_AIM_TOLERANCE + candidate.m_20205_();
            if (lateralDistance > allowedLateralDistance) {
                continue;
            }

            // Lateral offset is weighted 28 times more than distance. A candidate 10 ahead and 1
            // aside scores 7 + 2.5 = 9.5, which beats one 2 ahead and 2 aside at 14 + 0.5 = 14.5.
            double score = lateralDistance * 7.0D + Math.max(0.0D, forwardDistance) * 0.25D;
            // Strict less-than means that on a tie the first candidate in list order is kept.
            if (score < bestScore) {
                bestScore = score;
                bestTarget = candidate;
            }
        }

        return bestTarget;
    }

    private LivingEntity findRecoveryTarget() {
        LivingEntity bestTarget = null;
        double bestScore = Double.MAX_VALUE;

        for (LivingEntity candidate : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(RECOVERY_TARGET_RANGE), this::isValidTarget)) {
            double distanceSqr = candidate.m_20280_(this);
            if (distanceSqr < bestScore) {
                bestScore = distanceSqr;
                bestTarget = candidate;
            }
        }

        return bestTarget;
    }

    /**
     * Called from m_8119_ with UP and from m_8060_ with the hit face. A burst needs the cooldown
     * at zero, and it picks the nearest valid target if none is held.
     */
    private void recoverFromGround(Direction blockFace) {
        if (this.isInGround()) {
            this.spawnRecoveryReplacement(blockFace);
            return;
        }

        boolean canBurst = this.groundRecoveryCooldown <= 0;
        this.inGroundTime = 0;

        this.m_20242_(true);

        if (!canBurst) {
            return;
        }

        if (!this.hasUsableTarget()) {
            this.setTrackedTarget(this.findRecoveryTarget());
        }

        Vec3 leapDirection = this.getGroundRecoveryDirection(blockFace);
        this.m_20256_(leapDirection.m_82490_(GROUND_LEAP_SPEED));
        // The entity is moved 0.35 along the leap, and always at least 0.25 upward, so it starts
        // clear of the block it hit.
        this.m_6034_(this.m_20185_() + leapDirection.f_82479_ * 0.35D, this.m_20186_() + Math.max(0.25D, leapDirection.f_82480_ * 0.35D),
                this.m_20189_() + leapDirection.f_82481_ * 0.35D);

        this.groundRecoveryCooldown = GROUND_RECOVERY_COOLDOWN;
        this.m_5496_(SoundEvents.f_12089_, 0.6F, 1.25F);
        for (int i = 0; i < 12; i++) {
            float particleX = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.14F;
            float particleY = this.m_9236_().m_213780_().m_188501_() * 0.16F;
            float particleZ = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.14F;
            this.m_9236_().m_7106_(LegendsParticles.LIGHTNING.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    particleX, particleY, particleZ);
        }
    }

    /**
     * On the client the entity is simply discarded. The server spawns a copy that keeps owner,
     * damage, target, rotation and the leap, then discards the original.
     */
    private void spawnRecoveryReplacement(Direction blockFace) {
        if (this.m_9236_().f_46443_) {
            this.m_146870_();
            return;
        }

        if (this.m_19749_() instanceof LivingEntity owner) {
            BeastTrackingFangEntity replacement = new BeastTrackingFangEntity(this.m_9236_(), owner, this.m_20185_(), this.m_20186_(), this.m_20189_());
            replacement.setBaseDamage(this.getBaseDamage());
            replacement.setTrackedTarget(this.hasUsableTarget() ? this.getTrackedTarget() : this.findRecoveryTarget());

            Vec3 leapDirection = replacement.getGroundRecoveryDirection(blockFace);
            replacement.m_6034_(
                    this.m_20185_() + leapDirection.f_82479_ * 0.35D,
                    this.m_20186_() + Math.max(0.25D, leapDirection.f_82480_ * 0.35D),
                    this.m_20189_() + leapDirection.f_82481_ * 0.35D
            );
            replacement.m_20256_(leapDirection.m_82490_(GROUND_LEAP_SPEED));
            replacement.groundRecoveryCooldown = GROUND_RECOVERY_COOLDOWN;
            // Starting f_19797_ at 2 or more keeps m_8119_'s owner-look launch branch from
            // overwriting the leap velocity.
            replacement.f_19797_ = Math.max(this.f_19797_, 2);
            replacement.m_146922_(this.m_146908_());
            replacement.m_146926_(this.m_146909_());
            this.m_9236_().m_7967_(replacement);
            this.m_146870_();
            return;
        }

        // An owner that is not a LivingEntity means no replacement is spawned.
        this.m_146870_();
    }

    /**
     * With a target, the leap points at 45% of its height, capped at 0.9. The y component is
     * raised to at least 0.22 and then renormalized, so a level aim of (1,0,0) becomes about
     * (0.976, 0.215, 0).
     */
    private Vec3 getGroundRecoveryDirection(Direction blockFace) {
        if (this.hasUsableTarget()) {
            LivingEntity target = this.getTrackedTarget();
            Vec3 targetPoint = new Vec3(
                    target.m_20185_(),
                    target.m_20186_() + Math.min(target.m_20206_() * 0.45D, 0.9D),
                    target.m_20189_()
            );
            Vec3 toTarget = targetPoint.m_82546_(this.m_20182_());
            if (toTarget.m_82556_() > 0.0001D) {
                Vec3 direction = toTarget.m_82541_();
                return new Vec3(direction.f_82479_, Math.max(direction.f_82480_, 0.22D), direction.f_82481_).m_82541_();
            }
        }

        // Fallback leap: the horizontal heading plus 0.6 times the face vector plus 0.65 up. For
        // face UP and heading (1,0,0), that gives (1, 1.25, 0), normalized to about (0.625, 0.781,
        // 0). Times 2.7 this is a velocity of about (1.69, 2.11, 0).
        Vec3 rebound = Vec3.m_82528_(blockFace.m_122436_());
        Vec3 currentDirection = this.m_20184_().m_82556_() > 0.0001D
                ? this.m_20184_().m_82541_()
                : this.m_19749_() != null ? this.m_19749_().m_20154_().m_82541_() : new Vec3(0.0D, 0.0D, 1.0D);
        Vec3 horizontalDirection = new Vec3(currentDirection.f_82479_, 0.0D, currentDirection.f_82481_);
        // A purely vertical heading has no horizontal part, so +Z stands in to keep the
        // normalization defined.
        if (horizontalDirection.m_82556_() < 0.0001D) {
            horizontalDirection = new Vec3(0.0D, 0.0D, 1.0D);
        }

        return horizontalDirection.m_82541_()
                .m_82549_(rebound.m_82490_(0.60D))
                .m_82520_(0.0D, GROUND_LEAP_UPWARD_BIAS, 0.0D)
                .m_82541_();
    }

    @Override
    protected void m_8060_(BlockHitResult p_36757_) {
        if (this.hasBitTarget()) {
            return;
        }

        // Block hits feed the hit face into the rebound direction instead of letting the entity
        // stick.
        this.recoverFromGround(p_36757_.m_82434_());
    }

    @Override
    protected void m_5790_(EntityHitResult pResult) {
        if (this.hasBitTarget()) {
            return;
        }

        // Only the owner is excluded here. Any other LivingEntity hit is bitten, and non-living
        // entities are ignored.
        if (this.m_9236_().f_46443_) return;
        Entity entity = pResult.m_82443_();

        if (this.m_19749_() instanceof LivingEntity livingOwner && entity != livingOwner) {
            DamageSource damagesource = AnimeDamageSources.shockJutsu(livingOwner.m_9236_(), this, livingOwner, 100, true, false);
            if (entity instanceof LivingEntity living) {
                this.biteTarget(living, damagesource, livingOwner);
            }
        }
    }

    @Override
    public void m_37251_(Entity pShooter, float pX, float pY, float pZ, float pVelocity, float pInaccuracy) {
        // Builds the direction from angles converted with π/180. pZ is added to pX only for the
        // vertical component f1.
        float f = -Mth.m_14031_(pY * ((float) Math.PI / 180F)) * Mth.m_14089_(pX * ((float) Math.PI / 180F));
        float f1 = -Mth.m_14031_((pX + pZ) * ((float) Math.PI / 180F));
        float f2 = Mth.m_14089_(pY * ((float) Math.PI / 180F)) * Mth.m_14089_(pX * ((float) Math.PI / 180F));
        this.m_6686_(f, f1, f2, pVelocity, pInaccuracy);
    }

    protected boolean tryPickup(Player p_150196_) {
        return false;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_11892_;
    }

    /**
     * The argument is ignored, so the hit-ground sound always stays f_11892_.
     */
    @Override
    public void setSoundEvent(SoundEvent p_239750_1_) {
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent());
    }

    /**
     * Each key is optional. A missing key leaves the field at its default, such as a null UUID or
     * a counter of 0.
     */
    @Override
    public void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
        if (pCompound.m_128403_("TrackedTarget")) {
            this.trackedTargetUuid = pCompound.m_128342_("TrackedTarget");
        }
        if (pCompound.m_128403_("ContactedTarget")) {
            this.contactedTargetUuid = pCompound.m_128342_("ContactedTarget");
        }
        if (pCompound.m_128441_("TargetContactTicks")) {
            this.targetContactTicks = pCompound.m_128451_("TargetContactTicks");
        }
    }

    @Override
    public void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
        if (this.trackedTargetUuid != null) {
            pCompound.m_128362_("TrackedTarget", this.trackedTargetUuid);
        }
        if (this.contactedTargetUuid != null) {
            pCompound.m_128362_("ContactedTarget", this.contactedTargetUuid);
            // The counter is written only alongside ContactedTarget, so a bitten fang resumes its
            // countdown after reload.
            pCompound.m_128405_("TargetContactTicks", this.targetContactTicks);
        }
    }

    /**
     * Runs on the server only and at most once. The bite state, the stop and the animation are set
     * before damage is applied, so they hold even when m_6469_ returns false. Callers ignore the
     * returned value.
     */
    private boolean biteTarget(LivingEntity target, DamageSource damagesource, LivingEntity owner) {
        if (this.m_9236_().f_46443_ || this.hasBitTarget()) {
            return false;
        }

        this.contactedTargetUuid = target.m_20148_();
        this.targetContactTicks = 0;
        this.setTrackedTarget(target);
        this.m_20256_(Vec3.f_82478_);
        this.attacked = true;
        this.lastAnimTick = this.f_19797_;
        this.dispatcher.attacking();

        boolean hurt = target.m_6469_(damagesource, BITE_DAMAGE);
        if (hurt) {
            // On a successful hit, a bleeding target (one with blood) gets a 25% chance at the
            // value 40. Both effects are then added with the numbers passed as shown.
            if (Math.random() < 0.25D && EntityHelper.hasBlood(target)) {
                EntityHelper.setBleeding(target, 40);
            }

            EnchantmentHelper.m_44823_(target, owner);
            EnchantmentHelper.m_44896_(owner, target);

            if (!target.m_9236_().f_46443_) {
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 5);
                LegendsAbilities.addEffect(target, LegendsAbilities.GROUNDED.get(), 100, 10);
            }

            this.doPostHurtEffects(target);
        }

        // The sound and the charge particles play whether or not the damage landed.
        this.m_5496_(SoundEvents.f_12089_, 0.8F, 1.0F);
        this.spawnBiteChargeParticles();
        return hurt;
    }

    private void explodeAndDiscard() {
        // The explosion call happens on the server only. The particles and m_146870_ run on both
        // sides.
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), VISUAL_EXPLOSION_RADIUS, Level.ExplosionInteraction.NONE);
        }
        this.spawnLightningExplosionParticles();
        this.m_146870_();
    }

    private void spawnBiteChargeParticles() {
        for (int i = 0; i < 8; i++) {
            float particleX = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.18F;
            float particleY = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.18F;
            float particleZ = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.18F;
            this.spawnLightningParticle(particleX, particleY, particleZ);
        }
    }

    /**
     * Subtracting only 0.35 from y gives a range of -0.35 to 0.65, so the burst leans upward.
     * Speeds range from 0.18 to 0.60.
     */
    private void spawnLightningExplosionParticles() {
        for (int i = 0; i < 48; i++) {
            Vec3 direction = new Vec3(
                    this.m_9236_().m_213780_().m_188500_() - 0.5D,
                    this.m_9236_().m_213780_().m_188500_() - 0.35D,
                    this.m_9236_().m_213780_().m_188500_() - 0.5D
            );

            // A near-zero random vector is replaced with straight up, so that normalizing it stays
            // defined.
            if (direction.m_82556_() < 0.0001D) {
                direction = new Vec3(0.0D, 1.0D, 0.0D);
            }

            Vec3 velocity = direction.m_82541_()
                    .m_82490_(0.18D + this.m_9236_().m_213780_().m_188500_() * 0.42D);
            this.spawnLightningParticle(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
        }
    }

    private void spawnLightningParticle(double xSpeed, double ySpeed, double zSpeed) {
        // On a ServerLevel the particle goes through m_8767_ with count 0 and the given speeds.
        // Elsewhere it is added locally with m_7106_.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(LegendsParticles.LIGHTNING.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    0, xSpeed, ySpeed, zSpeed, 1.0D);
            return;
        }

        this.m_9236_().m_7106_(LegendsParticles.LIGHTNING.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(),
                xSpeed, ySpeed, zSpeed);
    }
}

/*
 * Runs a gravity-free, no-physics projectile that the server moves in one of two modes set at
 * configuration: straight flight, or a target-anchored mode that grows a small fragment beside a
 * living target and then drives it into that target. Callers set it up with configureFlight or
 * configureSukunahikona after construction. tick picks a path from the mode flag, and both paths
 * can end in impact, which damages only entities canHit accepts, plays effects and discards the
 * entity. Scale, roll and owner UUID live in synced data so clients can render them, while target,
 * offsets, timers and damage stay on the server and round-trip through the save tag.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.core.LegendsDamageSource;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.entity.AnimeEntities;

/**
 * Non-gravity projectile that either flies straight or grows beside a target and then strikes it.
 */
public class ScaleFragmentEntity extends Entity {
    /**
     * Synced size multiplier for rendering; it starts at 1.0 and is animated upward from 0.12 in
     * the target-anchored mode.
     */
    private static final EntityDataAccessor<Float> renderScale =
            SynchedEntityData.m_135353_(ScaleFragmentEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Extra roll angle passed in by the configure methods; here it is only stored, synced and
     * saved.
     */
    private static final EntityDataAccessor<Float> modelRoll =
            SynchedEntityData.m_135353_(ScaleFragmentEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Only the owner's UUID is held; it is resolved to a live player each time it is needed, so if
     * no player matches, every hit check fails.
     */
    private static final EntityDataAccessor<Optional<UUID>> ownerUuid =
            SynchedEntityData.m_135353_(ScaleFragmentEntity.class, EntityDataSerializers.f_135041_);

    /**
     * Age limit in ticks, checked on the server before either mode runs.
     */
    private final int maxLife = 100;
    /**
     * Unit vector for straight flight; if it stays at zero, tickFlight discards the entity on its
     * first server tick.
     */
    private Vec3 flightDirection = Vec3.f_82478_;
    /**
     * Offsets from the target's feet: x and z are in blocks and y is a fraction of target height
     * (see getRelativePosition). The fragment waits at orbitOffset while growing and slides to
     * impactOffset to strike.
     */
    private Vec3 orbitOffset = Vec3.f_82478_;
    private Vec3 impactOffset = Vec3.f_82478_;
    private UUID targetUuid;
    private float damage = 15.0F;
    private double speed = 2.4;
    /**
     * Counts server ticks in the target-anchored mode: the first growthDuration ticks grow, and
     * the next strikeDuration ticks move the fragment to the strike point.
     */
    private int restorationTicks;
    private int growthDuration = 5;
    private int strikeDuration = 4;
    private boolean sukunahikonaMode;

    /**
     * No-physics and no-gravity are set here and again every tick, so the entity moves only
     * through the explicit setPos calls.
     */
    public ScaleFragmentEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    public ScaleFragmentEntity(Level level, Player owner) {
        this((EntityType<?>) AnimeEntities.SCALE_FRAGMENT.get(), level);
        setOwner(owner);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(renderScale, 1.0F);
        this.f_19804_.m_135372_(modelRoll, 0.0F);
        this.f_19804_.m_135372_(ownerUuid, Optional.empty());
    }

    public void setOwner(Player owner) {
        this.f_19804_.m_135381_(ownerUuid, Optional.of(owner.m_20148_()));
    }

    /**
     * The direction is normalised, so speed alone sets the blocks moved per tick; e.g. direction
     * (0, 0, 3) with speed 2.4 moves 2.4 blocks per tick along +z.
     */
    public void configureFlight(Vec3 direction, float damage, double speed, float roll) {
        this.flightDirection = direction.m_82541_();
        this.damage = damage;
        this.speed = speed;
        this.f_19804_.m_135381_(renderScale, 1.0F);
        this.f_19804_.m_135381_(modelRoll, roll);
        faceDirection(this.flightDirection);
    }

    /**
     * Both points are recomputed from the target every tick, so the fragment follows a moving
     * target; here it starts at 0.12 scale at the orbit point, facing the impact point.
     */
    public void configureSukunahikona(LivingEntity target, Vec3 orbitOffset, Vec3 impactOffset,
                                      float damage, int growthDuration, int strikeDuration, float roll) {
        this.sukunahikonaMode = true;
        this.targetUuid = target.m_20148_();
        this.orbitOffset = orbitOffset;
        this.impactOffset = impactOffset;
        this.damage = damage;
        this.growthDuration = growthDuration;
        this.strikeDuration = strikeDuration;
        this.f_19804_.m_135381_(renderScale, 0.12F);
        this.f_19804_.m_135381_(modelRoll, roll);
        Vec3 start = getRelativePosition(target, orbitOffset);
        Vec3 impact = getRelativePosition(target, impactOffset);
        m_146884_(start);
        faceDirection(impact.m_82546_(start));
    }

    public float getRenderScale() { return this.f_19804_.m_135370_(renderScale); }
    public float getModelRoll() { return this.f_19804_.m_135370_(modelRoll); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_19794_ = true;
        this.m_20242_(true);
        // Clients only add a trail particle on even ticks and return; all movement, timing and
        // damage run on the server.
        if (this.m_9236_().f_46443_) {
            if ((this.f_19797_ & 1) == 0) this.m_9236_().m_7106_(ParticleTypes.f_123789_, m_20185_(), m_20186_(), m_20189_(), 0.0, 0.0, 0.0);
            return;
        }
        // The age check runs before either mode, so a target-anchored fragment whose growth plus
        // strike ticks exceed the limit is removed without striking.
        if (this.f_19797_ > this.maxLife) { m_146870_(); return; }
        if (this.sukunahikonaMode) tickSukunahikona(); else tickFlight();
    }

    private void tickFlight() {
        // A direction with no length cannot move the fragment, so it is removed instead of hanging
        // in place.
        if (this.flightDirection.m_82556_() < 1.0E-6) { m_146870_(); return; }
        Vec3 movement = this.flightDirection.m_82490_(this.speed);
        Vec3 start = m_20182_();
        Vec3 end = start.m_82549_(movement);
        // Blocks are checked along the segment the fragment would travel this tick, ignoring
        // fluids.
        BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // Entities are searched in the current box stretched over this tick's movement plus 0.2 on
        // each side, and the nearest is chosen by the distance from the start point to its box
        // centre.
        AABB sweep = this.m_20191_().m_82369_(movement).m_82400_(0.2);
        List<LivingEntity> hits = this.m_9236_().m_6443_(LivingEntity.class, sweep, this::canHit);
        LivingEntity closest = hits.stream().min((first, second) -> Double.compare(start.m_82557_(first.m_20191_().m_82399_()), start.m_82557_(second.m_20191_().m_82399_()))).orElse(null);
        // Both distances are squared and measured from the start point. An entity at an equal or
        // shorter distance wins over the block, so a target standing against a wall is hit rather
        // than the wall.
        double blockDistance = blockHit.m_6662_() == HitResult.Type.BLOCK ? start.m_82557_(blockHit.m_82450_()) : Double.MAX_VALUE;
        double entityDistance = closest == null ? Double.MAX_VALUE : start.m_82557_(closest.m_20191_().m_82399_());
        if (closest != null && entityDistance <= blockDistance) { impact(closest); return; }
        // A block hit with no entity in front still calls impact for the particles and sound, but
        // passing null skips damage.
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) { impact(null); return; }
        // The fragment only advances when nothing is hit, and then it moves the full step.
        m_146884_(end);
        m_20256_(movement);
        faceDirection(movement);
        this.f_19812_ = true;
    }

    private void tickSukunahikona() {
        LivingEntity target = getTarget();
        // A target that is gone or dead ends the fragment without impact effects.
        if (target == null) { m_146870_(); return; }
        this.restorationTicks++;
        Vec3 start = getRelativePosition(target, this.orbitOffset);
        Vec3 impact = getRelativePosition(target, this.impactOffset);
        if (this.restorationTicks <= this.growthDuration) {
            // Growth with growthDuration 5: tick 1 gives smoothStep(0.2) = 0.104, so scale is 0.12
            // + 0.88 × 0.104 ≈ 0.21; tick 5 gives 1.0, which is full scale.
            float progress = smoothStep(this.restorationTicks / (float) this.growthDuration);
            this.f_19804_.m_135381_(renderScale, 0.12F + 0.88F * progress);
            m_146884_(start);
            faceDirection(impact.m_82546_(start));
            return;
        }
        // Strike with growthDuration 5 and strikeDuration 4: tick 6 gives progress 0.25, eased to
        // 0.156 of the way to impact, and tick 9 reaches 1.0 and strikes. A strikeDuration of 0
        // divides to infinity, which min clamps to 1, so the first strike tick lands.
        float progress = Math.min(1.0F, (this.restorationTicks - this.growthDuration) / (float) this.strikeDuration);
        m_146884_(start.m_165921_(impact, smoothStep(progress)));
        // Facing uses the fixed start-to-impact vector, not the current position, so the heading
        // stays steady during the slide.
        faceDirection(impact.m_82546_(start));
        if (progress >= 1.0F) impact(target);
    }

    /**
     * Damage needs a resolved owner and a target that still passes canHit; the particles and a
     * sound with pitch from 0.8 to 1.05 play either way before removal.
     */
    private void impact(LivingEntity target) {
        Player owner = getOwnerPlayer();
        if (owner != null && target != null && canHit(target)) {
            target.m_6469_(LegendsDamageSource.piercing(target.m_9236_(), target, owner, 60, true, false), this.damage);
        }
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 14, 0.25, 0.25, 0.25, 0.08);
        }
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12514_, this.m_5720_(), 0.9F, 0.8F + this.f_19796_.m_188501_() * 0.25F);
        m_146870_();
    }

    /**
     * Returns null on clients and when the target is missing, not loaded or dead; callers treat
     * null as the end of the fragment.
     */
    private LivingEntity getTarget() {
        if (this.targetUuid == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) return null;
        Entity target = serverLevel.m_8791_(this.targetUuid);
        return target instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    /**
     * Resolved only on the server, from players in this level; if none matches, it returns null.
     */
    private Player getOwnerPlayer() {
        return this.m_9236_() instanceof ServerLevel serverLevel
                ? this.f_19804_.m_135370_(ownerUuid).map(serverLevel::m_46003_).orElse(null)
                : null;
    }

    /**
     * With no owner, everything is rejected. Otherwise it rejects the owner, dead entities, the
     * owner's allies, marker armor stands and animals tamed by the owner. tickFlight uses it as
     * the entity filter, and impact uses it as the last check before damage.
     */
    private boolean canHit(LivingEntity target) {
        Player owner = getOwnerPlayer();
        if (owner == null || target == owner || !target.m_6084_() || owner.m_7307_(target)) return false;
        if (target instanceof ArmorStand stand && stand.m_31677_()) return false;
        return !(target instanceof TamableAnimal tamable && tamable.m_269323_() == owner);
    }

    /**
     * Example: offset (0.5, 0.5, -1) on a target 1.8 tall gives a point 0.5 along x, 0.9 above its
     * feet and 1 back along z.
     */
    private Vec3 getRelativePosition(LivingEntity target, Vec3 offset) {
        return target.m_20182_().m_82520_(offset.f_82479_, target.m_20206_() * offset.f_82480_, offset.f_82481_);
    }

    /**
     * Yaw and pitch come from atan2 and are turned into degrees, then copied into the
     * previous-tick rotation so rendering does not blend from an old heading; a zero-length
     * direction keeps the current rotation.
     */
    private void faceDirection(Vec3 direction) {
        if (direction.m_82556_() < 1.0E-6) return;
        Vec3 normalized = direction.m_82541_();
        double horizontal = Math.sqrt(normalized.f_82479_ * normalized.f_82479_ + normalized.f_82481_ * normalized.f_82481_);
        m_146922_((float) (Mth.m_14136_(normalized.f_82479_, normalized.f_82481_) * 57.2957763671875));
        m_146926_((float) (Mth.m_14136_(normalized.f_82480_, horizontal) * 57.2957763671875));
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
    }

    /**
     * Cubic ease 3t² − 2t³ on input clamped to 0..1: 0, 0.5 and 1 map to themselves, and change is
     * slowest at both ends.
     */
    private float smoothStep(float value) {
        float clamped = Mth.m_14036_(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Owner and target are written only when set; every other field is always written.
        tag.m_128350_("Damage", this.damage);
        tag.m_128347_("Speed", this.speed);
        tag.m_128379_("SukunahikonaMode", this.sukunahikonaMode);
        tag.m_128405_("RestorationTicks", this.restorationTicks);
        tag.m_128405_("GrowthDuration", this.growthDuration);
        tag.m_128405_("StrikeDuration", this.strikeDuration);
        tag.m_128350_("RenderScale", getRenderScale());
        tag.m_128350_("ModelRoll", getModelRoll());
        tag.m_128347_("FlightX", this.flightDirection.f_82479_);
        tag.m_128347_("FlightY", this.flightDirection.f_82480_);
        tag.m_128347_("FlightZ", this.flightDirection.f_82481_);
        tag.m_128347_("OrbitX", this.orbitOffset.f_82479_);
        tag.m_128347_("OrbitY", this.orbitOffset.f_82480_);
        tag.m_128347_("OrbitZ", this.orbitOffset.f_82481_);
        tag.m_128347_("ImpactX", this.impactOffset.f_82479_);
        tag.m_128347_("ImpactY", this.impactOffset.f_82480_);
        tag.m_128347_("ImpactZ", this.impactOffset.f_82481_);
        this.f_19804_.m_135370_(ownerUuid).ifPresent(id -> tag.m_128362_("Owner", id));
        if (this.targetUuid != null) tag.m_128362_("Target", this.targetUuid);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.damage = tag.m_128457_("Damage");
        this.speed = tag.m_128459_("Speed");
        this.sukunahikonaMode = tag.m_128471_("SukunahikonaMode");
        this.restorationTicks = tag.m_128451_("RestorationTicks");
        // Durations and scale fall back to defaults when absent, but other missing keys read as
        // zero, so a tag without flight keys gives a zero direction that tickFlight discards.
        this.growthDuration = tag.m_128441_("GrowthDuration") ? tag.m_128451_("GrowthDuration") : 5;
        this.strikeDuration = tag.m_128441_("StrikeDuration") ? tag.m_128451_("StrikeDuration") : 4;
        this.f_19804_.m_135381_(renderScale, tag.m_128441_("RenderScale") ? tag.m_128457_("RenderScale") : 1.0F);
        this.f_19804_.m_135381_(modelRoll, tag.m_128457_("ModelRoll"));
        this.flightDirection = new Vec3(tag.m_128459_("FlightX"), tag.m_128459_("FlightY"), tag.m_128459_("FlightZ"));
        this.orbitOffset = new Vec3(tag.m_128459_("OrbitX"), tag.m_128459_("OrbitY"), tag.m_128459_("OrbitZ"));
        this.impactOffset = new Vec3(tag.m_128459_("ImpactX"), tag.m_128459_("ImpactY"), tag.m_128459_("ImpactZ"));
        if (tag.m_128403_("Owner")) this.f_19804_.m_135381_(ownerUuid, Optional.of(tag.m_128342_("Owner")));
        if (tag.m_128403_("Target")) this.targetUuid = tag.m_128342_("Target");
    }

    /**
     * Refuses all damage, so attacks cannot destroy the fragment.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) { return false; }
}

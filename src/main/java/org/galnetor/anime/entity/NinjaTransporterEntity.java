/*
 * Models a mob that, on the server side, spawns a ring of NinjaGuardEntity escorts once, remembers
 * its latest living attacker by UUID for a countdown, and keeps re-alerting escorts whose
 * belongsTo matches it while that countdown runs. m_6469_ feeds alertEscorts, which sets the
 * aggressor and countdown that getAggressor, m_8119_ and EscapeAggressorGoal read; the goal flees
 * away from the aggressor, pulled toward the escorts' average position. A single defender escort
 * is tracked by UUID and re-chosen deterministically when it is lost. In the other branch of the
 * f_46443_ check, handleAnimations drives the dispatcher from MoveAnalysis.
 */
package org.galnetor.anime.entity;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import mod.azure.azurelib.util.MoveAnalysis;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.client.animation.entities.NinjaTransporterDispatcher;

public class NinjaTransporterEntity extends PathfinderMob {
  /**
   * Length of the aggression countdown: 20 * 60 = 1200 server-side m_8119_ calls, one decrement
   * each.
   */
  private static final int AGGRO_MEMORY = 20 * 60;

  private int aggressionTicks;
  private int animTick;
  /**
   * Set before the first spawnEscort call and saved in the tag, so a reloaded transporter does not
   * spawn its initial escort again.
   */
  private boolean initialEscortSpawned;
  private boolean wasMovingOnGround;
  /**
   * Both UUIDs are resolved through ServerLevel lookups each time they are needed, so they can be
   * saved and loaded; a missing or dead aggressor simply makes getAggressor return null.
   */
  private UUID aggressorUUID;
  private UUID defenderUUID;

  public final NinjaTransporterDispatcher dispatcher;
  public final MoveAnalysis moveAnalysis;

  public NinjaTransporterEntity(EntityType<? extends PathfinderMob> type, Level level) {
    super(type, level);
    this.f_21364_ = 20;
    this.m_6593_(Component.m_237115_("entity.anime.ninja_transporter"));
    this.m_20340_(true);
    this.dispatcher = new NinjaTransporterDispatcher(this);
    this.moveAnalysis = new MoveAnalysis(this);
  }

  @Override
  protected void m_8099_() {
    this.f_21345_.m_25352_(0, new FloatGoal(this));
    this.f_21345_.m_25352_(1, new NinjaTransporterEntity.EscapeAggressorGoal());
    this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.85D));
    this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
    this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
  }

  @Override
  public void m_8119_() {
    super.m_8119_();
    this.moveAnalysis.update();

    if (!this.m_9236_().f_46443_) {
      // Waits until f_19797_ is past 4 before spawning the initial three escorts.
      if (!this.initialEscortSpawned && this.f_19797_ > 4) {
        this.initialEscortSpawned = true;
        this.spawnEscort(3, true);
      }
      if (this.aggressionTicks > 0) {
        this.aggressionTicks--;
        LivingEntity aggressor = this.getAggressor();
        // Re-alert the escorts once per second while aggression lasts
        if (aggressor != null && this.f_19797_ % 20 == 0) {
          for (NinjaGuardEntity guard : this.getOwnedEscorts(64.0D)) guard.becomeAggressiveTo(aggressor);
        }
      } else {
        // Once the countdown reaches zero the aggressor is forgotten, which also stops
        // EscapeAggressorGoal because getAggressor then returns null.
        this.aggressorUUID = null;
      }
    } else {
      this.handleAnimations();
    }
  }

  private void handleAnimations() {
    this.animTick++;
    // Only horizontal movement while m_20096_ holds counts; comparing with wasMovingOnGround
    // detects the start and stop transitions.
    boolean moving = this.moveAnalysis.isMovingHorizontally() && this.m_20096_();
    if (moving) {
      // Starting plays runStart and resets animTick, so run repeats every 12 calls counted from
      // the start; stopping plays runEnd and resets, then idle repeats every 20 calls.
      if (!this.wasMovingOnGround) {
        this.dispatcher.runStart();
        this.animTick = 0;
      } else if (this.animTick % 12 == 0) {
        this.dispatcher.run();
      }
    } else if (this.wasMovingOnGround) {
      this.dispatcher.runEnd();
      this.animTick = 0;
    } else if (this.animTick % 20 == 0) {
      this.dispatcher.idle();
    }
    this.wasMovingOnGround = moving;
  }

  private void spawnEscort(int amount, boolean allowUchiha) {
    // Does nothing outside a ServerLevel or for a non-positive amount.
    if (!(this.m_9236_() instanceof ServerLevel level) || amount <= 0) return;
    boolean alreadyHasUchiha = this.getOwnedEscorts(48.0D).stream().anyMatch(NinjaGuardEntity::isUchiha);
    // With allowUchiha, a 2% roll picks one index in [0, amount) for the Kakashi flag; only if
    // that fails and no escort found within 48 is already Uchiha does an 8% roll pick an Uchiha
    // index. Unpicked slots stay -1, which no loop index matches, so at most one guard gets a
    // special flag.
    int kakashiSlot = allowUchiha && this.f_19796_.m_188501_() < 0.02F ? this.f_19796_.m_188503_(amount) : -1;
    int uchihaSlot = kakashiSlot < 0 && allowUchiha && !alreadyHasUchiha && this.f_19796_.m_188501_() < 0.08F
        ? this.f_19796_.m_188503_(amount) : -1;
    for (int i = 0; i < amount; i++) {
      NinjaGuardEntity guard = AnimeEntities.NINJA_GUARD.get().m_20615_(level);
      // A null guard skips that slot, so fewer than amount guards may appear.
      if (guard == null) continue;
      // Spread the guards evenly on a ring around the transporter
      double angle = Math.PI * 2.0D * i / Math.max(1, amount) + this.f_19796_.m_188500_() * 0.35D;
      double radius = 2.0D + this.f_19796_.m_188500_();
      guard.m_7678_(this.m_20185_() + Math.cos(angle) * radius, this.m_20186_(), this.m_20189_() + Math.sin(angle) * radius, this.m_146908_(), this.m_146909_());
      guard.configureEscort(this, i == uchihaSlot, i == kakashiSlot);
      level.m_7967_(guard);
      // The first guard spawned becomes the defender only when none is recorded yet.
      if (this.defenderUUID == null) this.defenderUUID = guard.m_20148_();
      LivingEntity aggressor = this.getAggressor();
      // Guards spawned while an aggressor is remembered join the fight at once.
      if (aggressor != null) guard.becomeAggressiveTo(aggressor);
    }
  }

  public List<NinjaGuardEntity> getOwnedEscorts(double radius) {
    return this.m_9236_().m_6443_(NinjaGuardEntity.class, this.m_20191_().m_82400_(radius),
        guard -> guard.belongsTo(this));
  }

  public boolean isDefender(NinjaGuardEntity guard) {
    // Clones and guards of other transporters are never the defender.
    if (!guard.belongsTo(this) || guard.isTemporaryClone()) return false;
    NinjaGuardEntity defender = this.getDefender();
    // When getDefender finds no valid escort within 128, the asking guard claims the role.
    if (defender == null) {
      this.defenderUUID = guard.m_20148_();
      return true;
    }
    return defender != null && defender.m_20148_().equals(guard.m_20148_());
  }

  private @Nullable NinjaGuardEntity getDefender() {
    if (this.m_9236_() instanceof ServerLevel level && this.defenderUUID != null) {
      var entity = level.m_8791_(this.defenderUUID);
      if (entity instanceof NinjaGuardEntity guard && guard.m_6084_() && !guard.isTemporaryClone() && guard.belongsTo(this)) return guard;
    }
    // Pick a stable replacement: the living, non-clone escort with the lowest UUID
    NinjaGuardEntity replacement = this.getOwnedEscorts(128.0D).stream()
        .filter(guard -> guard.m_6084_() && !guard.isTemporaryClone())
        .min((a, b) -> a.m_20148_().compareTo(b.m_20148_()))
        .orElse(null);
    // Storing the replacement's UUID, or null when there is none, lets later calls take the
    // stored-UUID path; since the lowest UUID wins, repeated searches agree on the same guard.
    this.defenderUUID = replacement == null ? null : replacement.m_20148_();
    return replacement;
  }

  public void alertEscorts(LivingEntity aggressor) {
    // Replaces any earlier aggressor and restarts the full countdown, so only the latest attacker
    // is remembered.
    this.aggressorUUID = aggressor.m_20148_();
    this.aggressionTicks = AGGRO_MEMORY;
    for (NinjaGuardEntity guard : this.getOwnedEscorts(64.0D)) guard.becomeAggressiveTo(aggressor);
  }

  public @Nullable LivingEntity getAggressor() {
    if (this.aggressorUUID == null || !(this.m_9236_() instanceof ServerLevel level)) return null;
    var entity = level.m_8791_(this.aggressorUUID);
    return entity instanceof LivingEntity living && living.m_6084_() ? living : null;
  }

  @Override
  public boolean m_6469_(DamageSource source, float amount) {
    Entity attacker = source.m_7639_();
    // Escorts are alerted before the invulnerability check, so even a blocked hit triggers their
    // response.
    if (!this.m_9236_().f_46443_ && attacker instanceof LivingEntity living) this.alertEscorts(living);
    // Invulnerable while escorts are close by
    if (!this.m_9236_().f_46443_ && !this.getOwnedEscorts(12.0D).isEmpty()) return false;
    return super.m_6469_(source, amount);
  }

  @Override
  public void m_147240_(double strength, double xRatio, double zRatio) {
    super.m_147240_(strength, xRatio, zRatio);
    // Adds an extra push after the parent's, along the normalized (-xRatio, -zRatio) at 35% of
    // strength plus 0.08 upward; strength 1 with ratios (1, 0) adds (-0.35, 0.08, 0). A
    // zero-length ratio adds nothing, avoiding a division by zero.
    double length = Math.sqrt(xRatio * xRatio + zRatio * zRatio);
    if (length > 0.0D) this.m_20256_(this.m_20184_().m_82520_(-xRatio / length * strength * 0.35D, 0.08D, -zRatio / length * strength * 0.35D));
  }

  public static AttributeSupplier.Builder createAttributes() {
    return Mob.m_21552_()
        .m_22268_(Attributes.f_22279_, 0.34D).m_22268_(Attributes.f_22276_, 65.0D)
        .m_22268_(Attributes.f_22284_, 3.0D).m_22268_(Attributes.f_22281_, 2.0D)
        .m_22268_(Attributes.f_22278_, 0.55D).m_22268_(Attributes.f_22277_, 48.0D)
        .m_22268_(Attributes.f_22283_, 1.6D);
  }

  @Override
  public void m_7380_(CompoundTag tag) {
    super.m_7380_(tag);
    tag.m_128379_("InitialEscortSpawned", this.initialEscortSpawned);
    tag.m_128405_("AggressionTicks", this.aggressionTicks);
    if (this.aggressorUUID != null) tag.m_128362_("Aggressor", this.aggressorUUID);
    if (this.defenderUUID != null) tag.m_128362_("Defender", this.defenderUUID);
  }

  @Override
  public void m_7378_(CompoundTag tag) {
    super.m_7378_(tag);
    this.initialEscortSpawned = tag.m_128471_("InitialEscortSpawned");
    this.aggressionTicks = tag.m_128451_("AggressionTicks");
    // UUIDs are read only when m_128403_ reports the key, matching the conditional writes in
    // m_7380_.
    if (tag.m_128403_("Aggressor")) this.aggressorUUID = tag.m_128342_("Aggressor");
    if (tag.m_128403_("Defender")) this.defenderUUID = tag.m_128342_("Defender");
  }

  private final class EscapeAggressorGoal extends Goal {
    private EscapeAggressorGoal() {
      // Claims MOVE and LOOK so the lower-priority stroll and look goals cannot steer the mob
      // while it flees.
      this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override public boolean m_8036_() { return NinjaTransporterEntity.this.getAggressor() != null; }
    /**
     * Keeps running exactly as long as a living aggressor is remembered.
     */
    @Override public boolean m_8045_() { return this.m_8036_(); }

    @Override
    public void m_8037_() {
      LivingEntity attacker = NinjaTransporterEntity.this.getAggressor();
      if (attacker == null) return;
      Vec3 away = NinjaTransporterEntity.this.m_20182_().m_82546_(attacker.m_20182_());
      // If the positions nearly coincide (squared length below 0.01), +X is used so normalizing
      // never sees a zero vector; Y is dropped so the flight stays level.
      if (away.m_82556_() < 1.0E-2D) away = new Vec3(1.0D, 0.0D, 0.0D);
      away = new Vec3(away.f_82479_, 0.0D, away.f_82481_).m_82541_();
      List<NinjaGuardEntity> escorts = NinjaTransporterEntity.this.getOwnedEscorts(24.0D);
      Vec3 cover = escorts.stream().map(Entity::m_20182_).reduce(Vec3.f_82478_, Vec3::m_82549_);
      // Example: aggressor 5 to the west gives away = +X and a target 10 east; escorts averaging 4
      // north of the transporter add 0.35 * 4 = 1.4 north.
      Vec3 destination = NinjaTransporterEntity.this.m_20182_().m_82549_(away.m_82490_(10.0D));
      // Pull the flight target toward the escorts' average position
      if (!escorts.isEmpty()) {
        destination = destination.m_82549_(cover.m_82490_(1.0D / escorts.size()).m_82546_(NinjaTransporterEntity.this.m_20182_()).m_82490_(0.35D));
      }
      // Paths at speed 1.25 while keeping the look on the attacker.
      NinjaTransporterEntity.this.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 1.25D);
      NinjaTransporterEntity.this.m_21563_().m_24960_(attacker, 25.0F, 25.0F);
    }
  }
}

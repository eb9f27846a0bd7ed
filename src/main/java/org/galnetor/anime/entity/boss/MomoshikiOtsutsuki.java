/*
 * Runs a flying boss mob on the server that soaks chakra damage into chakra, healing and stat
 * growth, dodges projectiles or counters physical hits by chance, and tracks the remaining damage
 * as per-player threat and a short damage streak. Each server tick runs cooldowns, then tactical
 * upkeep (target focus, stuck detection, breaking crowd control, periodic retargeting), then the
 * active ability's timeline, then the pill buff timer; the client side only drives animations from
 * the synced flying flag. The nested combat goal moves the boss between ground pathing, orbiting
 * flight and swoops, and it picks abilities by scoring them. Every ability goes through
 * startAbility, which checks the Ability enum's chakra, Kinshiki and cooldown rules, and through
 * finishAbility, which sets the cooldown. Chakra, the Kinshiki flag and the remaining pill ticks
 * are saved and restored with the entity.
 */
package org.galnetor.anime.entity.boss;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsDamageSource;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mod.azure.azurelib.util.MoveAnalysis;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.client.animation.entities.MomoshikiDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.projectiles.ChakraRodEntity;
import org.galnetor.anime.entity.projectiles.DeepCrimsonSprilThrown;
import org.galnetor.anime.entity.projectiles.WindSlashEntity;
import org.galnetor.anime.util.TeleportHelper;

/**
 * Momoshiki boss: switches between ground and flight, absorbs chakra damage,
 * counters or evades attacks and picks abilities by tactical scoring.
 */
public class MomoshikiOtsutsuki extends Monster {

    /**
     * Synced flag that makes the damage override reject every hit. Teleport start and
     * control-break set it, and tickCooldowns clears it when teleportInvulnerableTicks counts down
     * to zero.
     */
    private static final EntityDataAccessor<Boolean> INVULNERABLE = SynchedEntityData.m_135353_(MomoshikiOtsutsuki.class, EntityDataSerializers.f_135035_);
    /**
     * Synced so isFlying gives the same answer on both sides, letting the client pick flight
     * clips; setFlyingMode is the only writer.
     */
    private static final EntityDataAccessor<Boolean> FLYING = SynchedEntityData.m_135353_(MomoshikiOtsutsuki.class, EntityDataSerializers.f_135035_);

    /**
     * Chakra cap while Kinshiki has not been consumed; addChakra clamps to this or to the larger
     * cap below depending on kinshikiConsumed.
     */
    private static final int MAX_CHAKRA = 200;
    private static final int MAX_CHAKRA_KINSHIKI = 300;
    /**
     * Length in ticks of a damage streak. Each damaging hit restarts it, so recentDamageTaken
     * keeps adding up until 60 ticks pass with no hit.
     */
    private static final int RECENT_DAMAGE_WINDOW = 60;
    /**
     * Floored damage taken during CONSUME_PILLS that interrupts the ability and applies this
     * amount again as extra damage.
     */
    private static final int PILL_DAMAGE_CANCEL_THRESHOLD = 50;
    /**
     * Base flight speeds fed to flyToward; the getAerial* helpers add attribute, airborne-target
     * and pill bonuses on top of these.
     */
    private static final double AERIAL_ORBIT_SPEED = 0.68;
    private static final double AERIAL_CHASE_SPEED = 1.05;
    private static final double AERIAL_SWOOP_SPEED = 1.55;
    /**
     * Threat from a player fades linearly to zero over this many ticks after their last hit, and
     * entries older than this are pruned.
     */
    private static final int THREAT_MEMORY_TICKS = 260;
    /**
     * Half-size by which the boss's bounding box is inflated when scanning for candidate players.
     */
    private static final double TACTICAL_TARGET_RADIUS = 82.0;
    /**
     * Fixed modifier ids let applyPillBuff and removePillBuff find the pill modifiers by UUID, and
     * they are removed before each re-add so only one copy of each is applied.
     */
    private static final UUID PILL_SPEED_MODIFIER = UUID.fromString("865fb3c3-1fc9-47b3-9792-a563b29bd663");
    private static final UUID PILL_DAMAGE_MODIFIER = UUID.fromString("6beb1e13-02c5-4339-a6f8-679b17d2599c");

    public final MomoshikiDispatcher dispatcher;
    /**
     * Updated at the start of every tick; its horizontal-movement check decides between the run
     * and idle clips.
     */
    public final MoveAnalysis moveAnalysis;

    /**
     * Accumulated threat per player UUID, paired with the last tick that player added threat;
     * tickTargetFocus prunes the two maps together.
     */
    private final Map<UUID, Float> playerThreat = new HashMap<>();
    private final Map<UUID, Integer> playerThreatTicks = new HashMap<>();

    /**
     * Boss bar whose viewers are added and removed by the per-player overrides below and whose
     * progress follows the health ratio each server tick.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("boss.anime.momoshiki"),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * NONE means idle; every other value is set only through startAbility and cleared through
     * finishAbility.
     */
    private Ability ability = Ability.NONE;
    /**
     * Tick when the current ability started; tickAbility's elapsed counter and every ability
     * timeline are measured from it.
     */
    private int abilityStartTick;
    /**
     * Starts at the higher cap because kinshikiConsumed also defaults to true.
     */
    private int currentChakra = MAX_CHAKRA_KINSHIKI;
    private boolean kinshikiConsumed = true;
    /**
     * Set on every entry into the damage override, even for rejected, absorbed or evaded hits, so
     * any attack restarts the 900-tick wait before passive regeneration.
     */
    private int lastAttackedTick;
    /**
     * Client-side counter that sets how often movement animations are re-triggered.
     */
    private int animTick;

    private int abilityCooldown;
    private int evadeCooldown;
    private int teleportCooldown;
    /**
     * Remaining ticks of the INVULNERABLE flag; grants use Math.max so a short grant never cuts a
     * longer one.
     */
    private int teleportInvulnerableTicks;
    private int pillBuffTicks;
    /**
     * Damage taken during the pill ability, floored to whole points per hit.
     */
    private int consumeDamageTaken;
    private int recentDamageTicks;
    private float recentDamageTaken;
    /**
     * One-shot guard so each ability's impact step fires once per use; both startAbility and
     * finishAbility reset it.
     */
    private boolean abilityImpactDone;

    /**
     * Both navigators are built in m_6037_ and swapped by setFlyingMode; the fields have no
     * initializer, so values assigned there are not overwritten afterwards.
     */
    private GroundPathNavigation groundNav;
    private FlyingPathNavigation flyingNav;
    private final MoveControl groundMoveControl;
    private final MoveControl flyingMoveControl;

    /**
     * Target seen last tick; focusTicks counts how many ticks in a row it has stayed the target
     * and feeds target scoring and swap locking.
     */
    private LivingEntity focusedTarget;
    /**
     * Position sampled every 10 ticks by tickMovementRecovery to judge whether the boss has been
     * stuck.
     */
    private Vec3 lastTacticalPosition = Vec3.f_82478_;
    private int focusTicks;
    private int targetSwapCooldown;
    /**
     * Grows by 10 per stuck sample and drops by 12 per moving one; above 30 it forces an evade,
     * and above 20 it counts as tactical pressure.
     */
    private int lowMobilityTicks;
    private int tacticalManeuverCooldown;
    private int tacticalRetargetCooldown;
    /**
     * Ticks spent under slowness, grounded or staggered effects; at 26 the boss strips them, then
     * controlBreakCooldown blocks another break for 90 ticks.
     */
    private int controlResistanceTicks;
    private int controlBreakCooldown;

    public MomoshikiOtsutsuki(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.dispatcher = new MomoshikiDispatcher(this);
        this.moveAnalysis = new MoveAnalysis(this);
        this.groundMoveControl = new MoveControl(this);
        this.flyingMoveControl = new FlyingMoveControl(this, 32, true);
        // Starts with ground movement, which matches the FLYING flag's default of false.
        this.f_21342_ = this.groundMoveControl;
        this.f_21364_ = 250;
        this.m_6593_(Component.m_237115_("boss.anime.momoshiki"));
        this.m_20340_(true);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // Builds both navigators and returns the ground one as the default; setFlyingMode later
        // swaps between them.
        this.groundNav = new GroundPathNavigation(this, level);
        this.flyingNav = new FlyingPathNavigation(this, level);
        this.flyingNav.m_26440_(false);
        this.flyingNav.m_26443_(true);
        this.flyingNav.m_7008_(true);
        return this.groundNav;
    }

    @Override
    protected void m_8099_() {
        // The combat goal claims MOVE and LOOK at priority 1 and steers all fighting; targets come
        // first from whoever hurt the boss, then from the nearest player that passes
        // canTargetPlayer.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MomoshikiCombatGoal(this));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, this::canTargetPlayer));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults for the synced flags must be registered here before isFlying or the damage
        // override can read them.
        this.f_19804_.m_135372_(INVULNERABLE, false);
        this.f_19804_.m_135372_(FLYING, false);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("boss.anime.momoshiki");
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        // Each player who starts tracking the boss joins its boss bar and gets the arrival
        // message.
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
        player.m_213846_(Component.m_237113_("Momoshiki Otsutsuki has arrived!"));
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public void m_6667_(DamageSource damageSource) {
        super.m_6667_(damageSource);
        this.bossEvent.m_7706_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.moveAnalysis.update();
        this.animTick++;

        // The server order matters: cooldowns tick first so later checks see fresh timers,
        // tactical upkeep may change the target before tickAbility reads it, and the pill buff
        // timer runs last.
        if (!this.m_9236_().f_46443_) {
            tickCooldowns();
            tickTacticalBrain();
            tickAbility();
            tickPillBuff();

            // Health ratio clamped to 0..1 drives the boss bar fill.
            this.bossEvent.m_142711_(Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0.0F, 1.0F));
            // After 900 ticks with no incoming attack, m_5634_ is called with 25 once every 20
            // ticks.
            if (this.f_19797_ - this.lastAttackedTick > 900 && this.f_19797_ % 20 == 0) {
                this.m_5634_(25.0F);
            }
        } else {
            // The client does no AI; it only replays animations based on synced state.
            handleAnimations();
        }
    }

    /**
     * Every counter stops at zero and never goes negative.
     */
    private void tickCooldowns() {
        if (this.abilityCooldown > 0) this.abilityCooldown--;
        if (this.evadeCooldown > 0) this.evadeCooldown--;
        if (this.teleportCooldown > 0) this.teleportCooldown--;
        if (this.targetSwapCooldown > 0) this.targetSwapCooldown--;
        if (this.tacticalManeuverCooldown > 0) this.tacticalManeuverCooldown--;
        if (this.tacticalRetargetCooldown > 0) this.tacticalRetargetCooldown--;
        if (this.controlBreakCooldown > 0) this.controlBreakCooldown--;

        // The pre-decrement inside the condition clears INVULNERABLE on the exact tick the counter
        // reaches zero: a grant of 12 is cleared on the 12th call.
        if (this.teleportInvulnerableTicks > 0 && --this.teleportInvulnerableTicks == 0) {
            this.f_19804_.m_135381_(INVULNERABLE, false);
        }
        // When the streak window runs out, the streak total is reset so later hits start a new
        // streak.
        if (this.recentDamageTicks > 0 && --this.recentDamageTicks == 0) {
            this.recentDamageTaken = 0.0F;
        }
    }

    /**
     * Runs the active ability's timeline by elapsed ticks, firing each effect at fixed offsets and
     * finishing once elapsed reaches the ability's duration.
     */
    private void tickAbility() {
        if (!usingAbility()) return;

        int elapsed = this.f_19797_ - this.abilityStartTick;
        LivingEntity target = this.m_5448_();
        // Abilities flagged requiresTarget stop early when the target is gone or dead;
        // CONSUME_PILLS is not flagged and plays out regardless.
        if ((target == null || !target.m_6084_()) && ability.requiresTarget) {
            finishAbility();
            return;
        }

        switch (ability) {
            case BLACK_RECEIVERS -> {
                this.m_21573_().m_26573_();
                if (target != null) {
                    faceTarget(target);
                }
                // Volleys fire at elapsed 8, 12, 16, 20, 24, 28, 32 and 36, so a full cast sends 8
                // volleys of 3 rods, 24 in total, before the 42-tick duration ends.
                if (target != null && elapsed >= 8 && elapsed <= 38 && elapsed % 4 == 0) {
                    spawnChakraRods(target);
                }
            }
            case FLYING_KICK -> {
                if (target != null) {
                    faceTarget(target);
                    // Dashes at tick 4 and strikes once from tick 8; hitFlyingKick dashes again if
                    // the target has moved away by then.
                    if (elapsed == 4) dashInFrontOfTarget(target);
                    if (!this.abilityImpactDone && elapsed >= 8) {
                        this.abilityImpactDone = true;
                        hitFlyingKick(target);
                    }
                }
            }
            case CONSUME_PILLS -> {
                this.m_21573_().m_26573_();
                this.m_20256_(Vec3.f_82478_);
                // completeConsumePills calls finishAbility itself, which leaves ability at NONE;
                // NONE's duration is Integer.MAX_VALUE, so the general finish check below does not
                // fire a second time.
                if (elapsed >= ability.duration) {
                    completeConsumePills();
                }
            }
            case CHAKRA_CONSTRUCTS -> {
                this.m_21573_().m_26573_();
                if (target != null) faceTarget(target);
                if (!this.abilityImpactDone && elapsed >= 10) {
                    this.abilityImpactDone = true;
                    useChakraConstructs(target);
                }
            }
            case GALE_WINDS -> {
                this.m_21573_().m_26573_();
                if (target != null) faceTarget(target);
                // After an 80-tick wind-up, waves fire at elapsed 80, 88, 96, 104 and 112. The
                // switch runs before the duration check, so all five fire before the 112-tick
                // duration ends the ability.
                if (elapsed >= 80 && elapsed % 8 == 0) {
                    unleashGaleWave();
                }
            }
            case DEEP_CRIMSON_SPIRAL -> {
                this.m_21573_().m_26573_();
                if (target != null) faceTarget(target);
                if (!this.abilityImpactDone && elapsed >= 36) {
                    this.abilityImpactDone = true;
                    fireDeepCrimsonSpiral(target);
                }
            }
            case OTSUTSUKI_TELEPORTATION -> {
                this.m_21573_().m_26573_();
                this.m_20256_(Vec3.f_82478_);
                // The exact check on elapsed 1 starts the vanish once; the reappearance follows at
                // tick 10 of the 18-tick ability.
                if (elapsed == 1) {
                    beginOtsutsukiTeleport();
                }
                if (!this.abilityImpactDone && elapsed >= 10) {
                    this.abilityImpactDone = true;
                    completeOtsutsukiTeleport(target);
                }
            }
        }

        if (elapsed >= ability.duration) {
            finishAbility();
        }
    }

    /**
     * While no buff is active, the pill modifiers are removed on every tick. A fresh buff of 220
     * ticks is removed on the 220th tick after it was applied.
     */
    private void tickPillBuff() {
        if (this.pillBuffTicks <= 0) {
            removePillBuff();
            return;
        }

        this.pillBuffTicks--;
        if (this.pillBuffTicks == 0) {
            removePillBuff();
        }
    }

    /**
     * While an ability runs its own clip plays uninterrupted; otherwise movement clips are re-sent
     * every 10 ticks and idle clips every 20.
     */
    private void handleAnimations() {
        if (usingAbility()) return;
        boolean moving = this.moveAnalysis.isMovingHorizontally();

        if (isFlying()) {
            if (moving) {
                if (this.animTick % 10 == 0) this.dispatcher.flight();
            } else if (this.animTick % 20 == 0) {
                this.dispatcher.flightIdle();
            }
        } else if (moving && this.m_20096_()) {
            if (this.animTick % 10 == 0) this.dispatcher.run();
        } else if (this.animTick % 20 == 0) {
            this.dispatcher.idle();
        }
    }

    @Override
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        super.m_21011_(hand, updateSelf);
        // A coin flip picks between the two attack clips on each swing.
        if (this.m_217043_().m_188499_()) {
            this.dispatcher.attack1();
        } else {
            this.dispatcher.attack2();
        }
    }

    @Override
    public boolean m_7327_(Entity targetEntity) {
        // Non-living targets and the boss itself are refused. The damage comes from the f_22281_
        // attribute, which absorbChakra raises and the pill modifier boosts.
        if (!(targetEntity instanceof LivingEntity target) || targetEntity == this) return false;

        this.m_6674_(InteractionHand.MAIN_HAND);
        boolean hurt = target.m_6469_(LegendsDamageSource.bludgeoning(this.m_9236_(), target, this, 20, false, false),
                (float) this.m_21133_(Attributes.f_22281_));
        // Knockback is applied only when the hit lands.
        if (hurt) {
            target.m_147240_(0.8, this.m_20185_() - target.m_20185_(), this.m_20189_() - target.m_20189_());
        }
        return hurt;
    }

    /**
     * Checks run in this order: invulnerability or the excluded damage type, projectile evasion,
     * chakra absorption, physical counter, and finally normal damage with streak, threat and
     * teleport handling. Every earlier exit returns false, so no damage is taken.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        this.lastAttackedTick = this.f_19797_;
        LivingEntity attacker = source.m_7639_() instanceof LivingEntity living ? living : null;

        if (this.f_19804_.m_135370_(INVULNERABLE) || source.m_276093_(DamageTypes.f_268612_)) {
            return false;
        }

        if (!this.m_9236_().f_46443_ && isProjectileAttack(source) && tryEvadeProjectile(source)) {
            return false;
        }

        // Chakra-type damage is never taken. It credits 60% of its amount as threat and is
        // converted by absorbChakra, with no client/server check here.
        if (AnimeDamageSources.isChakra(source)) {
            if (attacker != null) {
                rememberThreat(attacker, amount * 0.6F);
                considerTacticalTargetSwap(attacker);
            }
            absorbChakra(amount);
            return false;
        }

        if (!this.m_9236_().f_46443_ && LegendsDamageSource.isPhysical(source) && attacker != null && shouldCounterPhysical()) {
            rememberThreat(attacker, amount);
            considerTacticalTargetSwap(attacker);
            performCounter(attacker);
            return false;
        }

        // Damage actually dealt is measured from the health difference, so reductions applied by
        // the superclass are respected: health going from 5000 to 4960 records 40.
        float previousHealth = this.m_21223_();
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !this.m_9236_().f_46443_ && this.m_6084_()) {
            float dealtDamage = Math.max(0.0F, previousHealth - this.m_21223_());
            trackRecentDamage(dealtDamage);
            if (attacker != null) {
                rememberThreat(attacker, dealtDamage);
                considerTacticalTargetSwap(attacker);
            }
            if (this.ability == Ability.CONSUME_PILLS) {
                // Hits are floored and summed: 20.9, 20.9 and 12 give 20 + 20 + 12 = 52, which
                // reaches 50 and interrupts the pills.
                this.consumeDamageTaken += Mth.m_14143_(dealtDamage);
                if (this.consumeDamageTaken >= PILL_DAMAGE_CANCEL_THRESHOLD) {
                    finishAbility();
                    // f_19802_ is cleared before super is called again with the threshold, so the
                    // interruption costs 50 on top of the hit that caused it.
                    this.f_19802_ = 0;
                    super.m_6469_(source, PILL_DAMAGE_CANCEL_THRESHOLD);
                    spawnBurstParticles(ParticleTypes.f_123797_, 18);
                    this.m_5496_(SoundEvents.f_11668_, 0.8F, 1.25F);
                }
            } else if (this.teleportCooldown <= 0 && (dealtDamage >= 45.0F || this.recentDamageTaken >= 90.0F)) {
                if (source.m_7639_() instanceof LivingEntity living) {
                    this.m_6710_(living);
                }
                startAbility(Ability.OTSUTSUKI_TELEPORTATION);
            }
        }
        return hurt;
    }

    private boolean isProjectileAttack(DamageSource source) {
        // A source counts as a projectile if the library flags it as one or if its direct entity
        // is a Projectile.
        return LegendsDamageSource.isProjectile(source) || source.m_7640_() instanceof Projectile;
    }

    private boolean tryEvadeProjectile(DamageSource source) {
        // An active ability blocks dodging, and a successful dodge blocks the next one for 12
        // ticks. The chance is 50% with Kinshiki and 25% without.
        if (this.evadeCooldown > 0 || usingAbility()) return false;

        float evadeChance = isKinshikiConsumed() ? 0.50F : 0.25F;
        if (this.f_19796_.m_188501_() >= evadeChance) return false;

        this.evadeCooldown = 12;
        // Faces the dodge toward the owner if there is one, otherwise toward the direct entity, so
        // the boss retargets whoever fired.
        Entity attacker = source.m_7639_() != null ? source.m_7639_() : source.m_7640_();
        performProjectileEvade(attacker);
        return true;
    }

    private boolean shouldCounterPhysical() {
        // A physical hit is countered 45% of the time with Kinshiki and 25% without.
        return this.f_19796_.m_188501_() < (isKinshikiConsumed() ? 0.45F : 0.25F);
    }

    /**
     * Converts a chakra hit into gains. For an amount of 40: 35 + 20 = 55 chakra before the cap,
     * 55 passed to m_5634_, and one step up on each of three base attributes toward its cap.
     */
    private void absorbChakra(float amount) {
        addChakra(35 + Mth.m_14143_(amount * 0.50F));
        this.m_5634_(35.0F + amount * 0.50F);
        increaseBaseAttribute(Attributes.f_22281_, 2.0, 65.0);
        increaseBaseAttribute(Attributes.f_22279_, 0.025, 1.45);
        increaseBaseAttribute(Attributes.f_22280_, 0.035, 2.15);
        spawnBurstParticles(ParticleTypes.f_123789_, 18);
        this.m_5496_(SoundEvents.f_11739_, 0.85F, 0.65F);
    }

    /**
     * Sets the base value to min(cap, base + amount), so the value steps up until it reaches the
     * cap, and a base already above the cap is set down to it.
     */
    private void increaseBaseAttribute(Attribute attribute, double amount, double cap) {
        AttributeInstance instance = this.m_21051_(attribute);
        if (instance == null) return;
        instance.m_22100_(Math.min(cap, instance.m_22115_() + amount));
    }

    private void performCounter(LivingEntity attacker) {
        this.dispatcher.counter();
        faceTarget(attacker);
        // The counter hits harder with Kinshiki (38 vs 28), pushes with strength 1.2 and applies
        // 40 ticks of control effects with slowness level 3.
        attacker.m_6469_(LegendsDamageSource.bludgeoning(this.m_9236_(), attacker, this, 30, false, false), isKinshikiConsumed() ? 38.0F : 28.0F);
        attacker.m_147240_(1.2, this.m_20185_() - attacker.m_20185_(), this.m_20189_() - attacker.m_20189_());
        applyControlEffects(attacker, 40, 3);
    }

    private void performProjectileEvade(Entity attacker) {
        // The look vector crossed with straight up gives a horizontal sideways direction; when
        // looking almost straight up or down the product is near zero, so a fixed x axis is used
        // instead.
        Vec3 side = this.m_20154_().m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();
        if (side.m_82556_() < 0.01) side = new Vec3(1.0, 0.0, 0.0);
        // The side is picked at random, and a small hop of 0.18 is added only when the boss is on
        // the ground.
        if (this.f_19796_.m_188499_()) side = side.m_82490_(-1.0);

        this.m_20256_(this.m_20184_().m_82549_(side.m_82490_(1.35)).m_82520_(0.0, this.m_20096_() ? 0.18 : 0.0, 0.0));
        this.f_19812_ = true;
        this.dispatcher.evade();
        spawnBurstParticles(ParticleTypes.f_123796_, 10);
        if (attacker instanceof LivingEntity living) {
            this.m_6710_(living);
        }
    }

    private void trackRecentDamage(float dealtDamage) {
        // Zero-damage hits leave the streak untouched; hits arriving after the window expired
        // start a new total rather than adding to the old one.
        if (dealtDamage <= 0.0F) return;
        if (this.recentDamageTicks <= 0) {
            this.recentDamageTaken = 0.0F;
        }
        this.recentDamageTaken += dealtDamage;
        this.recentDamageTicks = RECENT_DAMAGE_WINDOW;
    }

    /**
     * Focus, mobility and control checks run every tick, while the costlier player scan runs once
     * every 10 ticks.
     */
    private void tickTacticalBrain() {
        tickTargetFocus();
        tickMovementRecovery();
        tickControlResistance();

        if (this.tacticalRetargetCooldown <= 0) {
            this.tacticalRetargetCooldown = 10;
            pickTacticalTarget();
        }
    }

    private void tickTargetFocus() {
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            if (target == this.focusedTarget) {
                this.focusTicks++;
            } else {
                this.focusedTarget = target;
                this.focusTicks = 0;
            }
        } else {
            this.focusedTarget = null;
            this.focusTicks = 0;
        }

        if (this.f_19797_ % 20 == 0) {
            // Every 20 ticks, tick entries older than the memory window are dropped first, then
            // any threat value without a matching tick entry, keeping both maps in step.
            this.playerThreatTicks.entrySet().removeIf(entry -> this.f_19797_ - entry.getValue() > THREAT_MEMORY_TICKS);
            this.playerThreat.keySet().removeIf(id -> !this.playerThreatTicks.containsKey(id));
        }
    }

    /**
     * Detects the boss being stuck while it should be closing in or flying and breaks free with a
     * defensive evade.
     */
    private void tickMovementRecovery() {
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_() || usingAbility()) {
            this.lowMobilityTicks = 0;
            this.lastTacticalPosition = this.m_20182_();
            return;
        }

        // Squared movement since the last sample; below 0.04 means less than 0.2 blocks over the
        // 10-tick sample.
        double movedSqr = this.m_20182_().m_82557_(this.lastTacticalPosition);
        if (this.f_19797_ % 10 == 0) {
            // Movement is expected when the target is more than 5 blocks away (squared distance
            // 25) or the boss is airborne.
            boolean shouldBeMoving = this.m_20280_(target) > 25.0 || this.isFlying();
            if (shouldBeMoving && movedSqr < 0.04) {
                this.lowMobilityTicks += 10;
            } else {
                this.lowMobilityTicks = Math.max(0, this.lowMobilityTicks - 12);
            }
            this.lastTacticalPosition = this.m_20182_();
        }

        // Four stuck samples in a row (10, 20, 30, 40) push the count past 30. A flying boss that
        // has either flag f_19862_ or f_19863_ set also evades, subject to the maneuver cooldown.
        if ((this.lowMobilityTicks > 30 || (this.isFlying() && (this.f_19862_ || this.f_19863_)))
                && this.tacticalManeuverCooldown <= 0) {
            performTacticalEvade(target, true);
            this.lowMobilityTicks = 0;
        }
    }

    private void tickControlResistance() {
        boolean controlled = this.m_21023_(MobEffects.f_19597_)
                || this.m_21023_(LegendsAbilities.GROUNDED.get())
                || this.m_21023_(LegendsAbilities.STAGGERED.get());
        // Time free of control effects drains the counter 3 per tick rather than resetting it, so
        // brief gaps still add up toward a break.
        if (!controlled) {
            this.controlResistanceTicks = Math.max(0, this.controlResistanceTicks - 3);
            return;
        }

        this.controlResistanceTicks++;
        // 26 controlled ticks are needed before a break, and each break forces at least a 90-tick
        // wait before the next.
        if (this.controlBreakCooldown > 0 || this.controlResistanceTicks < 26) return;

        this.m_21195_(MobEffects.f_19597_);
        this.m_21195_(LegendsAbilities.GROUNDED.get());
        this.m_21195_(LegendsAbilities.STAGGERED.get());
        this.controlResistanceTicks = 0;
        this.controlBreakCooldown = 90;
        // After breaking free, the boss cannot be damaged for at least 12 ticks and then evades
        // away from its target.
        this.teleportInvulnerableTicks = Math.max(this.teleportInvulnerableTicks, 12);
        this.f_19804_.m_135381_(INVULNERABLE, true);

        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            performTacticalEvade(target, true);
        }
    }

    private void rememberThreat(LivingEntity attacker, float amount) {
        // Only targetable players with a positive amount add threat; each hit adds to the stored
        // total and restarts that player's age.
        if (!(attacker instanceof Player player) || !canTargetPlayer(player) || amount <= 0.0F) return;
        UUID id = player.m_20148_();
        this.playerThreat.merge(id, amount, Float::sum);
        this.playerThreatTicks.put(id, this.f_19797_);
    }

    private float recentThreat(LivingEntity entity) {
        if (!(entity instanceof Player player)) return 0.0F;
        Integer lastTick = this.playerThreatTicks.get(player.m_20148_());
        if (lastTick == null) return 0.0F;
        int age = this.f_19797_ - lastTick;
        if (age > THREAT_MEMORY_TICKS) return 0.0F;
        float threat = this.playerThreat.getOrDefault(player.m_20148_(), 0.0F);
        // Linear decay by age since the last hit: 40 stored threat at age 130 of 260 counts as 40
        // × 0.5 = 20.
        return threat * (1.0F - (age / (float) THREAT_MEMORY_TICKS));
    }

    private void considerTacticalTargetSwap(LivingEntity attacker) {
        // Reacts to a player hitting the boss; non-players and untargetable players are ignored.
        if (!(attacker instanceof Player) || !canTargetPlayer(attacker)) return;

        LivingEntity current = this.m_5448_();
        // With no live target the attacker is taken at once and locked in for 45 ticks.
        if (current == null || !current.m_6084_()) {
            this.m_6710_(attacker);
            this.targetSwapCooldown = 45;
            return;
        }
        if (current == attacker) return;

        double attackerScore = scoreTacticalTarget(attacker);
        double currentScore = scoreTacticalTarget(current);
        // The current target is kept while the swap cooldown runs and focus is under 100 ticks,
        // unless the attacker scores more than 5 higher or the current target is out of sight.
        boolean focusLocked = this.targetSwapCooldown > 0 && this.focusTicks < 100;
        if (!focusLocked || attackerScore > currentScore + 5.0 || !this.m_142582_(current)) {
            this.m_6710_(attacker);
            this.targetSwapCooldown = 55;
            this.focusTicks = 0;
        }
    }

    /**
     * Every 10 ticks, scans players in the box and switches only when one clearly outscores the
     * incumbent.
     */
    private void pickTacticalTarget() {
        AABB area = this.m_20191_().m_82400_(TACTICAL_TARGET_RADIUS);
        LivingEntity current = this.m_5448_();
        // The current target becomes the starting best only if canDamageTarget still accepts it;
        // otherwise any scanned player can win.
        LivingEntity best = current != null && current.m_6084_() && canDamageTarget(current) ? current : null;
        double bestScore = best != null ? scoreTacticalTarget(best) : Double.NEGATIVE_INFINITY;

        for (Player player : this.m_9236_().m_6443_(Player.class, area, this::canTargetPlayer)) {
            double score = scoreTacticalTarget(player);
            if (player == current) score += this.targetSwapCooldown > 0 ? 2.5 : 0.75;
            // A challenger has to beat the best by more than 2.5: against an incumbent scoring 15,
            // a player at 17.4 loses and one at 17.6 wins.
            if (score > bestScore + 2.5) {
                best = player;
                bestScore = score;
            }
        }

        if (best != null && best != current) {
            this.m_6710_(best);
            this.targetSwapCooldown = 45;
            this.focusTicks = 0;
        }
    }

    /**
     * Higher scores mean better targets. For a visible, grounded player 20 blocks away with 20
     * recent threat: 20 − 3.6 + 7 + 3 = 26.4.
     */
    private double scoreTacticalTarget(LivingEntity entity) {
        double distance = this.m_20270_(entity);
        double score = 20.0 - Math.min(16.0, distance * 0.18);
        score += Math.min(9.0, recentThreat(entity) * 0.35);
        if (this.m_142582_(entity)) score += 3.0;
        else score -= recentThreat(entity) > 0.0F ? 0.75 : 4.0;
        if (isTargetAirborne(entity)) score += 2.5;
        // Long focus on one target costs 1 point per 45 ticks past 120, up to 5 at 345 ticks, to
        // encourage rotation.
        if (entity == this.focusedTarget && this.focusTicks > 120) {
            score -= Math.min(5.0, (this.focusTicks - 120) / 45.0);
        }
        return score;
    }

    /**
     * Pressure means a streak of 55 or more, below 35% health with a streak of 24 or more, a
     * target within 3 blocks, or more than 20 stuck ticks.
     */
    private boolean isUnderTacticalPressure(double distance) {
        return this.recentDamageTaken >= 55.0F
                || (this.m_21223_() / this.m_21233_() < 0.35F && this.recentDamageTaken >= 24.0F)
                || distance < 3.0
                || this.lowMobilityTicks > 20;
    }

    /**
     * Checked on every goal tick, so the chance repeats each tick until the maneuver cooldown set
     * by an evade stops it.
     */
    private boolean shouldTacticalEvade(LivingEntity target, double distance) {
        if (this.tacticalManeuverCooldown > 0 || usingAbility()) return false;
        if (isUnderTacticalPressure(distance)) {
            return this.f_19796_.m_188501_() < (isKinshikiConsumed() ? 0.55F : 0.35F);
        }
        // Without pressure, dodging happens only in a close aerial duel: both airborne, under 5
        // blocks apart, at 20% per tick.
        return isFlying() && isTargetAirborne(target) && distance < 5.0 && this.f_19796_.m_188501_() < 0.20F;
    }

    /**
     * Launches the boss into the air away from the target. Defensive evades mix mostly away with
     * some sideways; the other variant moves sideways and slightly toward the target.
     */
    private void performTacticalEvade(LivingEntity target, boolean defensive) {
        Vec3 away = this.m_20182_().m_82546_(target.m_20182_()).m_82542_(1.0, 0.0, 1.0);
        // If the boss stands directly above or below the target, the horizontal offset is zero, so
        // the x axis is used to keep normalization defined.
        if (away.m_82556_() < 0.001) away = new Vec3(1.0, 0.0, 0.0);
        Vec3 radial = away.m_82541_();
        // A horizontal perpendicular to the away direction, with a random sign for the side.
        Vec3 side = new Vec3(-radial.f_82481_, 0.0, radial.f_82479_).m_82490_(this.f_19796_.m_188499_() ? 1.0 : -1.0);
        Vec3 direction = defensive
                ? radial.m_82490_(0.85).m_82549_(side.m_82490_(0.75)).m_82541_()
                : side.m_82549_(radial.m_82490_(-0.30)).m_82541_();
        double strength = defensive ? 1.35 : 0.95;
        double lift = this.isFlying() ? 0.18 : 0.42;

        setFlyingMode(true);
        this.m_21573_().m_26573_();
        // Keeps 35% of current velocity, adds the dodge impulse and a lift that is larger from the
        // ground (0.42) than in flight (0.18).
        this.m_20256_(this.m_20184_().m_82490_(0.35).m_82549_(direction.m_82490_(strength)).m_82520_(0.0, lift, 0.0));
        this.f_19812_ = true;
        this.f_19864_ = true;
        this.dispatcher.evade();
        spawnBurstParticles(ParticleTypes.f_123796_, defensive ? 16 : 10);
        this.tacticalManeuverCooldown = defensive ? 26 : 18;
    }

    /**
     * Returns false without side effects if any gate fails; on success the chakra cost is paid up
     * front and is not refunded if the ability ends early.
     */
    public boolean startAbility(Ability ability) {
        if (ability == Ability.NONE || usingAbility()) return false;
        if (this.abilityCooldown > 0 || this.currentChakra < ability.chakraConsumption) return false;
        if (!kinshikiConsumed && ability.kinshikiOnly) return false;
        if (ability == Ability.OTSUTSUKI_TELEPORTATION && this.teleportCooldown > 0) return false;

        this.ability = ability;
        this.abilityStartTick = this.f_19797_;
        this.currentChakra -= ability.chakraConsumption;
        this.consumeDamageTaken = 0;
        this.abilityImpactDone = false;
        this.m_6858_(false);

        switch (ability) {
            case BLACK_RECEIVERS -> this.dispatcher.blackReceivers();
            case FLYING_KICK -> this.dispatcher.flyingKick();
            case CONSUME_PILLS -> this.dispatcher.eatPills();
            case GALE_WINDS -> this.dispatcher.galeWinds();
            case DEEP_CRIMSON_SPIRAL -> this.dispatcher.deepCrimsonSpiral();
            // CHAKRA_CONSTRUCTS reuses the black receivers clip; the teleport and
            // DEEP_CRIMSON_SPIRAL paths play different clips or none from here.
            case CHAKRA_CONSTRUCTS -> this.dispatcher.blackReceivers();
            default -> {
            }
        }
        return true;
    }

    /**
     * Applies the ability's cooldown without shortening a longer one and clears per-ability state.
     */
    private void finishAbility() {
        if (this.ability != Ability.NONE) {
            this.abilityCooldown = Math.max(this.abilityCooldown, this.ability.cooldown);
        }
        // Teleport cleanup runs here as well as in completeOtsutsukiTeleport, so an early stop
        // (such as the target dying before tick 10) still undoes the m_6842_ and f_19794_ changes,
        // and grants 8 more ticks of invulnerability.
        if (this.ability == Ability.OTSUTSUKI_TELEPORTATION) {
            this.m_6842_(false);
            this.f_19794_ = false;
            this.teleportInvulnerableTicks = Math.max(this.teleportInvulnerableTicks, 8);
        }
        this.ability = Ability.NONE;
        this.consumeDamageTaken = 0;
        this.abilityImpactDone = false;
    }

    public boolean usingAbility() {
        return this.ability != Ability.NONE;
    }

    public Ability getCurrentAbility() {
        return this.ability;
    }

    public boolean isFlying() {
        return this.f_19804_.m_135370_(FLYING);
    }

    public MoveAnalysis moveAnalysis() {
        return this.moveAnalysis;
    }

    public boolean isKinshikiConsumed() {
        return this.kinshikiConsumed;
    }

    /**
     * Setting the flag true adds a full 300 chakra and raises health, attack and both speed
     * attributes in capped steps; repeated calls keep stepping until the caps.
     */
    public void setKinshikiConsumed(boolean kinshikiConsumed) {
        this.kinshikiConsumed = kinshikiConsumed;
        if (kinshikiConsumed) {
            addChakra(MAX_CHAKRA_KINSHIKI);
            increaseBaseAttribute(Attributes.f_22276_, 350.0, 6500.0);
            increaseBaseAttribute(Attributes.f_22281_, 8.0, 80.0);
            increaseBaseAttribute(Attributes.f_22279_, 0.12, 1.45);
            increaseBaseAttribute(Attributes.f_22280_, 0.20, 2.15);
        }
    }

    public void addChakra(int chakra) {
        // Negative amounts are allowed and the result is clamped to 0..max: at 180 without
        // Kinshiki, adding 80 gives 200.
        int max = this.kinshikiConsumed ? MAX_CHAKRA_KINSHIKI : MAX_CHAKRA;
        this.currentChakra = Mth.m_14045_(this.currentChakra + chakra, 0, max);
    }

    /**
     * When the mode is unchanged this only re-asserts m_20242_(true) for flight; a real switch
     * updates the synced flag, stops the old navigation, then swaps navigation and move control
     * together.
     */
    private void setFlyingMode(boolean flying) {
        if (isFlying() == flying) {
            if (flying) this.m_20242_(true);
            return;
        }

        this.f_19804_.m_135381_(FLYING, flying);
        this.m_20242_(flying);
        this.m_6858_(flying);
        if (this.groundNav != null && this.flyingNav != null) {
            this.f_21344_.m_26573_();
            this.f_21344_ = flying ? this.flyingNav : this.groundNav;
        }
        this.f_21342_ = flying ? this.flyingMoveControl : this.groundMoveControl;
    }

    /**
     * Steers velocity toward a point rather than pathfinding. Within 0.4 blocks (squared 0.16) it
     * damps velocity to 65% and only aims the move control.
     */
    private void flyToward(Vec3 wanted, double speed, double acceleration) {
        setFlyingMode(true);
        this.m_21573_().m_26573_();
        Vec3 offset = wanted.m_82546_(this.m_20182_());
        if (offset.m_82556_() < 0.16) {
            this.m_20256_(this.m_20184_().m_82490_(0.65));
            this.m_21566_().m_6849_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speed);
            return;
        }

        Vec3 desired = offset.m_82541_().m_82490_(speed);
        Vec3 current = this.m_20184_();
        // Moves a fraction of the way from the current velocity to the desired one: at rest, with
        // a desired 1.0 along x and acceleration 0.35, the next velocity is 0.35 along x.
        Vec3 next = current.m_82549_(desired.m_82546_(current).m_82490_(Mth.m_14008_(acceleration, 0.0, 1.0)));
        double maxSpeedSqr = speed * speed;
        // The result is clamped to the requested speed so steering never overshoots it.
        if (next.m_82556_() > maxSpeedSqr) {
            next = next.m_82541_().m_82490_(speed);
        }
        this.m_20256_(next);
        this.f_19812_ = true;
        this.f_19864_ = true;
        this.m_21566_().m_6849_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speed * 1.35);
    }

    /**
     * The f_22280_ attribute above 1.35 adds 35% of the excess, capped at 0.35: at 1.75 that is
     * 0.14, giving 0.82, plus 0.15 for an airborne target and 0.12 during the pill buff.
     */
    private double getAerialOrbitSpeed(LivingEntity target) {
        double speed = AERIAL_ORBIT_SPEED + Math.min(0.35, Math.max(0.0,
                this.m_21133_(Attributes.f_22280_) - 1.35) * 0.35);
        if (isTargetAirborne(target)) speed += 0.15;
        if (this.pillBuffTicks > 0) speed += 0.12;
        return speed;
    }

    /**
     * Same scheme at 45% with a cap of 0.45: at 1.75 the bonus is 0.18, giving 1.23 before the
     * airborne and pill additions.
     */
    private double getAerialChaseSpeed(LivingEntity target) {
        double speed = AERIAL_CHASE_SPEED + Math.min(0.45, Math.max(0.0,
                this.m_21133_(Attributes.f_22280_) - 1.35) * 0.45);
        if (isTargetAirborne(target)) speed += 0.20;
        if (this.pillBuffTicks > 0) speed += 0.16;
        return speed;
    }

    private double getAerialSwoopSpeed() {
        return AERIAL_SWOOP_SPEED + (isKinshikiConsumed() ? 0.20 : 0.0) + (this.pillBuffTicks > 0 ? 0.20 : 0.0);
    }

    private boolean isTargetAirborne(LivingEntity target) {
        // A target counts as airborne if it is off the ground or more than 3 blocks above the
        // boss.
        return !target.m_20096_() || target.m_20186_() > this.m_20186_() + 3.0;
    }

    /**
     * Teleports to 1.45 blocks in front of where the target faces; the arrays are the candidate
     * offsets handed to TeleportHelper. The boss then gets a 0.85 push toward the target with a
     * small lift.
     */
    private void dashInFrontOfTarget(LivingEntity target) {
        Vec3 front = TeleportHelper.getFlatLookDirection(target).m_82490_(1.45);
        Vec3 destination = target.m_20182_().m_82520_(front.f_82479_, 0.0, front.f_82481_);
        TeleportHelper.teleportNearbyGrounded(this, destination, new double[]{0, 0.5, -0.5, 1.0}, new double[]{0, 0.7, 1.2}, new double[]{0, Math.PI / 2, Math.PI, 3 * Math.PI / 2}, true);
        faceTarget(target);
        this.m_20256_(target.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(0.85).m_82520_(0.0, 0.10, 0.0));
        this.f_19812_ = true;
    }

    private void hitFlyingKick(LivingEntity target) {
        // Squared distance above 16 means the target is more than 4 blocks away, so the boss
        // dashes again before striking.
        if (this.m_20280_(target) > 16.0) {
            dashInFrontOfTarget(target);
        }

        if (target.m_6469_(LegendsDamageSource.bludgeoning(this.m_9236_(), target, this, 50, false, false),
                isKinshikiConsumed() ? 45.0F : 34.0F)) {
            // On a hit the target is thrown 2 units outward and 0.35 up, added to its current
            // velocity.
            Vec3 knockback = target.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(2.0).m_82520_(0.0, 0.35, 0.0);
            target.m_20256_(target.m_20184_().m_82549_(knockback));
            target.f_19864_ = true;
            applyControlEffects(target, 60, 4);
        }
    }

    /**
     * Payout after the full 100-tick channel: 50 passed to m_5634_, 80 chakra, and a 220-tick
     * buff.
     */
    private void completeConsumePills() {
        this.m_5634_(50.0F);
        addChakra(80);
        applyPillBuff();
        spawnBurstParticles(ParticleTypes.f_123748_, 24);
        this.m_5496_(SoundEvents.f_11912_, 1.0F, 0.65F);
        finishAbility();
    }

    /**
     * Each modifier is removed by id before being added, so reapplying (for example after loading
     * a save) refreshes the buff instead of stacking it.
     */
    private void applyPillBuff() {
        this.pillBuffTicks = 220;
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22120_(PILL_SPEED_MODIFIER);
            speed.m_22118_(new AttributeModifier(PILL_SPEED_MODIFIER, "Momoshiki chakra pill speed", 0.18, AttributeModifier.Operation.ADDITION));
        }
        AttributeInstance damage = this.m_21051_(Attributes.f_22281_);
        if (damage != null) {
            damage.m_22120_(PILL_DAMAGE_MODIFIER);
            damage.m_22118_(new AttributeModifier(PILL_DAMAGE_MODIFIER, "Momoshiki chakra pill strength", 10.0, AttributeModifier.Operation.ADDITION));
        }
    }

    private void removePillBuff() {
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        if (speed != null) speed.m_22120_(PILL_SPEED_MODIFIER);
        AttributeInstance damage = this.m_21051_(Attributes.f_22281_);
        if (damage != null) damage.m_22120_(PILL_DAMAGE_MODIFIER);
    }

    private void useChakraConstructs(LivingEntity target) {
        if (target == null) return;

        // A coin flip picks between a close burst hitting everything within 4.5 blocks
        // horizontally and 2 vertically, and a single-target hit with heavier, longer control
        // effects.
        if (this.f_19796_.m_188499_()) {
            AABB arc = this.m_20191_().m_82377_(4.5, 2.0, 4.5);
            for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, arc, this::canDamageTarget)) {
                if (living.m_6469_(AnimeDamageSources.chakra(this.m_9236_(), living, this, 30, false, false), 32.0F)) {
                    living.m_147240_(1.0, this.m_20185_() - living.m_20185_(), this.m_20189_() - living.m_20189_());
                    applyControlEffects(living, 45, 3);
                }
            }
            this.m_5496_(SoundEvents.f_12514_, 1.0F, 0.75F);
        } else {
            if (target.m_6469_(AnimeDamageSources.chakra(this.m_9236_(), target, this, 80, false, false), 24.0F)) {
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 100, 8);
                LegendsAbilities.addEffect(target, LegendsAbilities.GROUNDED.get(), 100, 10);
                LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 40, 1);
                LegendsAbilities.addEffect(target, MobEffects.f_19604_, 80, 1);
            }
            this.m_5496_(SoundEvents.f_11745_, 1.0F, 0.55F);
        }
    }

    /**
     * Each wave spawns the ring of wind slashes and hits everything in an 8-block box for 16,
     * pushing it 0.8 outward and 0.2 up.
     */
    private void unleashGaleWave() {
        spawnRadialWindSlashes();
        AABB area = this.m_20191_().m_82377_(8.0, 2.5, 8.0);
        for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, area, this::canDamageTarget)) {
            if (living.m_6469_(AnimeDamageSources.airJutsu(this.m_9236_(), living, this, 60, false, true), 16.0F)) {
                Vec3 away = living.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(0.8);
                living.m_20256_(living.m_20184_().m_82520_(away.f_82479_, 0.20, away.f_82481_));
                living.f_19864_ = true;
                applyControlEffects(living, 50, 4);
            }
        }
        spawnBurstParticles(ParticleTypes.f_123766_, 10);
    }

    private void spawnRadialWindSlashes() {
        if (this.m_9236_().f_46443_) return;
        // Slashes are spread evenly around the circle: 12 at 30° apart with Kinshiki, 8 at 45°
        // otherwise.
        int count = isKinshikiConsumed() ? 12 : 8;
        for (int i = 0; i < count; i++) {
            float yaw = (360.0F / count) * i;
            WindSlashEntity slash = new WindSlashEntity(this.m_9236_(), this, 18.0);
            slash.m_6034_(this.m_20185_(), this.m_20186_() + 1.1, this.m_20189_());
            slash.m_37251_(this, 0.0F, yaw, 0.0F, 1.6F, 0.0F);
            this.m_9236_().m_7967_(slash);
        }
    }

    /**
     * The projectile is given the target and launched toward the target's eye position; its
     * strength is 80 with Kinshiki and 65 without.
     */
    private void fireDeepCrimsonSpiral(LivingEntity target) {
        if (target == null || this.m_9236_().f_46443_) return;
        DeepCrimsonSprilThrown blast = new DeepCrimsonSprilThrown(this.m_9236_(), this, isKinshikiConsumed() ? 80.0 : 65.0);
        blast.m_6034_(this.m_20185_(), this.m_20188_() - 0.2, this.m_20189_());
        blast.setTarget(target);
        Vec3 direction = target.m_146892_().m_82546_(blast.m_20182_()).m_82541_();
        blast.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 1.35F, 0.0F);
        this.m_9236_().m_7967_(blast);
        spawnBurstParticles(ParticleTypes.f_123799_, 28);
        this.m_5496_(SoundEvents.f_11892_, 0.9F, 0.60F);
    }

    private void spawnChakraRods(LivingEntity target) {
        if (this.m_9236_().f_46443_) return;
        for (int i = 0; i < 3; i++) {
            ChakraRodEntity rod = new ChakraRodEntity(this.m_9236_(), this, isKinshikiConsumed() ? 18.0F : 14.0F);
            // The sideways vector times (i − 1) × 0.55 places the three rods at −0.55, 0 and +0.55
            // across the boss, each 0.08 higher than the last.
            Vec3 side = this.m_20154_().m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_().m_82490_((i - 1) * 0.55);
            rod.m_6034_(this.m_20185_() + side.f_82479_, this.m_20188_() - 0.10 + i * 0.08, this.m_20189_() + side.f_82481_);
            Vec3 direction = target.m_146892_().m_82546_(rod.m_20182_()).m_82541_();
            // Each rod is aimed at the target's eyes from its own spawn point, with spread 4.0.
            rod.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 2.45F, 4.0F);
            rod.m_20242_(true);
            this.m_9236_().m_7967_(rod);
        }
    }

    /**
     * The teleport cooldown starts here, at the vanish, and the boss cannot be damaged for at
     * least 24 ticks.
     */
    private void beginOtsutsukiTeleport() {
        this.teleportCooldown = 120;
        this.teleportInvulnerableTicks = Math.max(this.teleportInvulnerableTicks, 24);
        this.f_19804_.m_135381_(INVULNERABLE, true);
        this.m_6842_(true);
        this.f_19794_ = true;
        spawnBurstParticles(ParticleTypes.f_123789_, 28);
        this.m_5496_(SoundEvents.f_11852_, 0.8F, 0.45F);
    }

    private void completeOtsutsukiTeleport(Entity entity) {
        if (!(entity instanceof LivingEntity target)) return;

        // Aims 2 blocks behind where the target faces. If none of the nearby grounded candidates
        // works, it falls back to teleportSafe one block higher.
        Vec3 behind = TeleportHelper.getFlatLookDirection(target).m_82490_(-2.0);
        Vec3 desired = target.m_20182_().m_82520_(behind.f_82479_, 0.0, behind.f_82481_);
        if (!TeleportHelper.teleportNearbyGrounded(this, desired, new double[]{0, 0.5, -0.5, 1.0, -1.0}, new double[]{0, 1.0, 2.0}, new double[]{0, Math.PI / 2, Math.PI, 3 * Math.PI / 2}, true)) {
            TeleportHelper.teleportSafe(this, target.m_20182_().m_82520_(behind.f_82479_, 1.0, behind.f_82481_));
        }
        this.m_6710_(target);
        faceTarget(target);
        this.m_6842_(false);
        this.f_19794_ = false;
        spawnBurstParticles(ParticleTypes.f_123789_, 30);
        this.m_5496_(SoundEvents.f_11852_, 1.0F, 0.50F);
    }

    /**
     * Staggered lasts half the slow duration with a floor of 12: 40 gives 20, 60 gives 30, and
     * anything under 24 gives 12.
     */
    private void applyControlEffects(LivingEntity target, int duration, int slowAmplifier) {
        if (target.m_9236_().f_46443_) return;
        LegendsAbilities.addEffect(target, MobEffects.f_19597_, duration, slowAmplifier);
        LegendsAbilities.addEffect(target, LegendsAbilities.GROUNDED.get(), duration, 10);
        LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), Math.max(12, duration / 2), 1);
    }

    private void spawnBurstParticles(ParticleOptions particle, int amount) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Particles come from the server level at body height, so the client sees them without its
        // own spawning.
        serverLevel.m_8767_(particle, this.m_20185_(), this.m_20186_() + 1.1, this.m_20189_(), amount, 0.55, 0.75, 0.55, 0.03);
    }

    private void faceTarget(LivingEntity target) {
        this.m_21563_().m_24960_(target, 45.0F, 45.0F);
        double x = target.m_20185_() - this.m_20185_();
        double z = target.m_20189_() - this.m_20189_();
        // atan2 in degrees minus 90 gives the yaw: a target straight along +z yields 90 − 90 = 0.
        // The same yaw is written to all three rotation setters.
        float yaw = (float) (Mth.m_14136_(z, x) * 57.2957763671875) - 90.0F;
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
    }

    private boolean canTargetPlayer(LivingEntity living) {
        // Creative and spectator players are never picked as targets by the boss's own selection.
        return living instanceof Player player && !player.m_7500_() && !player.m_5833_();
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return canDamageTarget(target) && super.m_6779_(target);
    }

    /**
     * Excludes the boss itself, dead entities, entities that m_7307_ reports as allied, armor
     * stands that m_31677_ accepts, and creative or spectator players; it filters area damage and
     * validates targets.
     */
    private boolean canDamageTarget(LivingEntity target) {
        return target != this
                && target.m_6084_()
                && !this.m_7307_(target)
                && !(target instanceof ArmorStand stand && stand.m_31677_())
                && !(target instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    public boolean m_142535_(float distance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    public float getStepHeight() {
        // Lets the boss climb ledges up to 3 blocks without jumping.
        return 3.0F;
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Missing tags fall back to the constructor defaults of 300 chakra and Kinshiki consumed.
        this.currentChakra = compound.m_128441_("CurrentChakra") ? compound.m_128451_("CurrentChakra") : MAX_CHAKRA_KINSHIKI;
        this.kinshikiConsumed = !compound.m_128441_("KinshikiConsumed") || compound.m_128471_("KinshikiConsumed");
        this.pillBuffTicks = compound.m_128451_("PillBuffTicks");
        // Modifiers are re-added after loading, since the buff timer alone would not restore them.
        if (this.pillBuffTicks > 0) applyPillBuff();
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("CurrentChakra", this.currentChakra);
        compound.m_128379_("KinshikiConsumed", this.kinshikiConsumed);
        compound.m_128405_("PillBuffTicks", this.pillBuffTicks);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0.86)
                .m_22268_(Attributes.f_22280_, 1.75)
                .m_22268_(Attributes.f_22277_, 96.0)
                .m_22268_(Attributes.f_22276_, 5000.0)
                .m_22268_(Attributes.f_22284_, 12.0)
                .m_22268_(Attributes.f_22285_, 8.0)
                .m_22268_(Attributes.f_22281_, 34.0)
                .m_22268_(Attributes.f_22282_, 1.4)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22283_, 1.8);
    }

    /**
     * Drives all movement and ability choice while a valid target exists, and hands off to the
     * boss's helpers for evades, flight and abilities.
     */
    private static final class MomoshikiCombatGoal extends Goal {
        private final MomoshikiOtsutsuki entity;
        private int repathTicks;
        private int directionChangeCooldown;
        private int orbitDirection = 1;
        private int swoopCooldown;
        private int swoopTicks;
        private boolean swoopHit;

        private MomoshikiCombatGoal(MomoshikiOtsutsuki entity) {
            this.entity = entity;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = this.entity.m_5448_();
            // Uses the boss's m_6779_ override, so canDamageTarget also has to accept the target.
            return target != null && target.m_6084_() && this.entity.m_6779_(target);
        }

        @Override
        public boolean m_8045_() {
            return m_8036_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        /**
         * When the goal stops, the boss returns to ground mode and any swoop state is cleared.
         */
        @Override
        public void m_8041_() {
            this.entity.m_21573_().m_26573_();
            this.entity.setFlyingMode(false);
            this.repathTicks = 0;
            this.swoopCooldown = 0;
            this.swoopTicks = 0;
            this.swoopHit = false;
        }

        /**
         * Each tick goes through a priority chain: hold still during an ability, tactical evade,
         * start an ability, continue a swoop, melee when close, fly, or else path on foot.
         */
        @Override
        public void m_8037_() {
            LivingEntity target = this.entity.m_5448_();
            if (target == null || !target.m_6084_()) return;
            this.entity.faceTarget(target);

            if (this.entity.usingAbility()) {
                this.entity.m_21573_().m_26573_();
                this.swoopTicks = 0;
                return;
            }

            double distance = this.entity.m_20270_(target);
            if (this.entity.shouldTacticalEvade(target, distance)) {
                this.entity.performTacticalEvade(target, true);
                return;
            }

            if (tryStartAbility(target, distance)) return;

            // The swoop cooldown only counts down on ticks that get this far, so abilities and
            // evades pause it.
            if (this.swoopCooldown > 0) this.swoopCooldown--;
            if (this.swoopTicks > 0) {
                tickSwoop(target);
                return;
            }

            // Within 3.2 blocks the boss lands and, if it can see the target, swings once every 16
            // ticks.
            if (distance <= 3.2) {
                this.entity.setFlyingMode(false);
                if (this.entity.m_21574_().m_148306_(target) && this.entity.f_19797_ % 16 == 0) {
                    this.entity.m_7327_(target);
                    return;
                }
            }

            // Flies when the target is over 5 blocks away, airborne or more than 1.5 blocks above;
            // once flying it stays up until within 3 blocks.
            boolean shouldFly = distance > 5.0
                    || this.entity.isTargetAirborne(target)
                    || target.m_20186_() - this.entity.m_20186_() > 1.5
                    || (this.entity.isFlying() && distance > 3.0);
            if (shouldFly) {
                tickAerialMovement(target, distance);
                return;
            }

            // The post-decrement fires when the counter reaches 0, so after a reset to 3 the
            // ground path is refreshed every fourth tick, or sooner if the navigation finishes.
            if (this.repathTicks-- <= 0 || this.entity.m_21573_().m_26571_()) {
                this.repathTicks = 3;
                this.entity.setFlyingMode(false);
                this.entity.m_21573_().m_5624_(target, 1.35);
            }
        }

        private boolean tryStartAbility(LivingEntity target, double distance) {
            if (this.entity.abilityCooldown > 0 || this.entity.usingAbility()) return false;
            Ability selected = selectTacticalAbility(target, distance);
            return selected != Ability.NONE && this.entity.startAbility(selected);
        }

        /**
         * A candidate has to score above 3.75 to be chosen at all, and because the comparison is
         * strict, ties go to the earlier enum entry.
         */
        private Ability selectTacticalAbility(LivingEntity target, double distance) {
            Ability best = Ability.NONE;
            double bestScore = 3.75;

            for (Ability ability : Ability.values()) {
                if (ability == Ability.NONE || !canConsiderAbility(ability)) continue;
                double score = scoreAbility(ability, target, distance);
                if (score > bestScore) {
                    bestScore = score;
                    best = ability;
                }
            }

            return best;
        }

        private boolean canConsiderAbility(Ability ability) {
            if (this.entity.currentChakra < ability.chakraConsumption) return false;
            if (ability.kinshikiOnly && !this.entity.kinshikiConsumed) return false;
            // Filters on chakra, Kinshiki and the teleport cooldown; the general ability cooldown
            // is checked by the caller.
            return ability != Ability.OTSUTSUKI_TELEPORTATION || this.entity.teleportCooldown <= 0;
        }

        private double scoreAbility(Ability ability, LivingEntity target, double distance) {
            boolean lineOfSight = this.entity.m_21574_().m_148306_(target);
            boolean targetAirborne = this.entity.isTargetAirborne(target);
            boolean pressured = this.entity.isUnderTacticalPressure(distance);
            double healthRatio = this.entity.m_21223_() / this.entity.m_21233_();
            // Each score starts with a random 0 to 0.45 so similar options do not always resolve
            // the same way.
            double score = this.entity.f_19796_.m_188500_() * 0.45;

            switch (ability) {
                case BLACK_RECEIVERS -> {
                    if (lineOfSight && distance >= 7.0 && distance <= 24.0) score += 6.5;
                    if (targetAirborne) score += 4.0;
                    if (!lineOfSight) score -= 4.0;
                    if (distance < 5.0) score -= 3.0;
                }
                case FLYING_KICK -> {
                    if (lineOfSight && distance >= 4.5 && distance <= 16.0) score += 6.0;
                    if (distance >= 7.0 && distance <= 12.0) score += 2.0;
                    if (targetAirborne) score += 1.5;
                    if (pressured) score += 1.0;
                    if (distance < 3.5 || distance > 20.0) score -= 4.0;
                }
                // At 30 chakra this gets 9 + 3 = 12 before other factors, which usually beats
                // every other ability.
                case CONSUME_PILLS -> {
                    if (this.entity.currentChakra < 40) score += 9.0;
                    if (this.entity.currentChakra < 80) score += 3.0;
                    if (healthRatio < 0.45F) score += 4.5;
                    if (pressured) score -= 3.0;
                    if (this.entity.pillBuffTicks > 0) score -= 8.0;
                }
                case CHAKRA_CONSTRUCTS -> {
                    if (distance <= 7.0) score += 6.0;
                    if (distance <= 4.5 || pressured) score += 4.0;
                    if (!lineOfSight && distance <= 8.0) score += 1.5;
                    if (distance > 10.0) score -= 4.5;
                }
                case GALE_WINDS -> {
                    if (distance <= 9.0) score += 6.0;
                    if (distance <= 5.0 || pressured) score += 4.0;
                    if (targetAirborne) score += 2.0;
                    if (distance > 14.0) score -= 5.0;
                }
                // At 15 blocks with line of sight and 140 or more chakra this scores 9.5 to 9.95,
                // beating BLACK_RECEIVERS' 6.5 at the same range.
                case DEEP_CRIMSON_SPIRAL -> {
                    if (!lineOfSight) score -= 6.0;
                    if (distance >= 11.0 && distance <= 28.0) score += 8.0;
                    if (distance > 28.0 && distance <= 40.0) score += 3.0;
                    if (distance < 8.0) score -= 8.0;
                    if (targetAirborne) score += 1.5;
                    if (this.entity.currentChakra >= 140) score += 1.5;
                }
                // Favoured when the target is hidden or far away, or when the boss is pinned close
                // under pressure; penalised at mid range with the target in view.
                case OTSUTSUKI_TELEPORTATION -> {
                    if (!lineOfSight) score += 8.0;
                    if (distance > 20.0) score += 4.5;
                    if (distance < 3.5 && pressured) score += 5.5;
                    if (this.entity.recentDamageTaken >= 70.0F) score += 4.0;
                    if (distance >= 7.0 && distance <= 14.0 && lineOfSight) score -= 2.0;
                }
            }
            return score;
        }

        /**
         * Keeps flying and reverses orbit direction at random every 24 to 51 ticks. It may start a
         * swoop, chases a far or hidden target, and otherwise orbits at a ring radius and height
         * that depend on pressure.
         */
        private void tickAerialMovement(LivingEntity target, double distance) {
            this.entity.setFlyingMode(true);
            this.entity.m_20242_(true);

            if (this.directionChangeCooldown-- <= 0) {
                this.directionChangeCooldown = 24 + this.entity.f_19796_.m_188503_(28);
                if (this.entity.f_19796_.m_188499_()) this.orbitDirection *= -1;
            }

            boolean lineOfSight = this.entity.m_21574_().m_148306_(target);
            boolean targetAirborne = this.entity.isTargetAirborne(target);
            boolean pressured = this.entity.isUnderTacticalPressure(distance);

            if (shouldStartSwoop(target, distance, lineOfSight)) {
                startSwoop();
                tickSwoop(target);
                return;
            }

            Vec3 targetPosition = target.m_20182_();
            Vec3 entityPosition = this.entity.m_20182_();
            Vec3 away = entityPosition.m_82546_(targetPosition).m_82542_(1.0, 0.0, 1.0);
            if (away.m_82556_() < 0.001) away = new Vec3(1.0, 0.0, 0.0);
            Vec3 radial = away.m_82541_();
            // Tangent to the circle around the target, with its sign set by orbitDirection.
            Vec3 strafe = new Vec3(-radial.f_82481_ * this.orbitDirection, 0.0, radial.f_82479_ * this.orbitDirection);
            double desiredRadius = pressured ? 7.0 : (targetAirborne ? 3.0 : 5.0);
            double hoverHeight = pressured ? 3.2 : (targetAirborne ? 1.4 : 2.3);
            double wantedY = Mth.m_14008_(target.m_20186_() + hoverHeight, target.m_20186_() - 0.5, target.m_20186_() + 6.0);
            double speed = this.entity.getAerialOrbitSpeed(target) + (pressured ? 0.20 : 0.0);

            Vec3 wanted;
            // With the target hidden or beyond 18 blocks, the boss heads for a point 1.25 or 2.25
            // blocks past the target's eyes on the boss's side.
            if (!lineOfSight || distance > 18.0) {
                Vec3 chaseTarget = target.m_146892_().m_82549_(radial.m_82490_(targetAirborne ? 1.25 : 2.25));
                this.entity.flyToward(chaseTarget, this.entity.getAerialChaseSpeed(target), 0.45);
                return;
            }

            Vec3 movementDirection = strafe;
            // Close or pressured, the strafe is mixed with an outward push; past 8.5 blocks it is
            // mixed inward and chase speed is used.
            if (distance < 3.5 || (pressured && distance < 7.0)) {
                movementDirection = movementDirection.m_82549_(radial.m_82490_(pressured ? 2.2 : 1.6));
            } else if (distance > 8.5) {
                movementDirection = movementDirection.m_82549_(radial.m_82490_(-1.15));
                speed = this.entity.getAerialChaseSpeed(target);
            }
            movementDirection = movementDirection.m_82541_();
            // The goal point sits on the orbit ring and is shifted 4 blocks along the chosen
            // direction, so the boss keeps sliding around the target.
            wanted = new Vec3(
                    targetPosition.f_82479_ + radial.f_82479_ * desiredRadius + movementDirection.f_82479_ * 4.0,
                    wantedY,
                    targetPosition.f_82481_ + radial.f_82481_ * desiredRadius + movementDirection.f_82481_ * 4.0
            );
            this.entity.flyToward(wanted, speed, 0.35);
        }

        /**
         * Rolled only on every fifth tick: 28% against an airborne target, 16% otherwise, within 7
         * to 24 blocks and in sight.
         */
        private boolean shouldStartSwoop(LivingEntity target, double distance, boolean lineOfSight) {
            return this.swoopCooldown <= 0
                    && lineOfSight
                    && distance >= 7.0
                    && distance <= 24.0
                    && this.entity.f_19797_ % 5 == 0
                    && this.entity.f_19796_.m_188501_() < (this.entity.isTargetAirborne(target) ? 0.28F : 0.16F);
        }

        private void startSwoop() {
            this.swoopTicks = 10;
            // A swoop lasts 10 ticks and is followed by a 42 to 63 tick cooldown.
            this.swoopCooldown = 42 + this.entity.f_19796_.m_188503_(22);
            this.swoopHit = false;
            this.entity.setFlyingMode(true);
        }

        private void tickSwoop(LivingEntity target) {
            this.swoopTicks--;
            this.entity.setFlyingMode(true);
            this.entity.faceTarget(target);
            // Aims at 55% of the target's height and drives velocity straight at that point each
            // tick.
            Vec3 strikeTarget = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.55, 0.0);
            Vec3 direction = strikeTarget.m_82546_(this.entity.m_20182_());
            if (direction.m_82556_() > 0.0001) {
                Vec3 motion = direction.m_82541_().m_82490_(this.entity.getAerialSwoopSpeed());
                this.entity.m_20256_(motion);
                this.entity.f_19812_ = true;
                this.entity.f_19864_ = true;
                this.entity.m_21566_().m_6849_(strikeTarget.f_82479_, strikeTarget.f_82480_, strikeTarget.f_82481_, 2.15);
            }

            // Squared distance of 10 means within about 3.16 blocks; only one melee hit lands per
            // swoop.
            if (!this.swoopHit && this.entity.m_20280_(target) <= 10.0) {
                this.swoopHit = true;
                this.entity.m_7327_(target);
            }
        }
    }

    /**
     * Constructor arguments are the animation key, duration in ticks, chakra cost, cooldown after
     * finishing, whether Kinshiki is required, and whether losing the target stops it. Several
     * abilities share the same animation key.
     */
    public enum Ability {
        BLACK_RECEIVERS("black_recievers", 42, 20, 90, false, true),
        FLYING_KICK("flying_kick", 18, 0, 70, false, true),
        CONSUME_PILLS("eat_pills", 100, 0, 180, false, false),
        CHAKRA_CONSTRUCTS("black_recievers", 26, 35, 90, false, true),
        GALE_WINDS("gale_winds", 112, 35, 170, true, true),
        DEEP_CRIMSON_SPIRAL("black_recievers", 64, 60, 180, true, true),
        OTSUTSUKI_TELEPORTATION("otsutsuki_teleportation", 18, 0, 70, false, true),
        /**
         * Its duration of Integer.MAX_VALUE means tickAbility's duration check can never end the
         * idle state.
         */
        NONE("", Integer.MAX_VALUE, 0, 0, false, false);

        final String animation;
        final int duration;
        final int chakraConsumption;
        final int cooldown;
        final boolean kinshikiOnly;
        final boolean requiresTarget;

        Ability(String animation, int duration, int chakraConsumption, int cooldown, boolean kinshikiOnly, boolean requiresTarget) {
            this.animation = animation;
            this.duration = duration;
            this.chakraConsumption = chakraConsumption;
            this.cooldown = cooldown;
            this.kinshikiOnly = kinshikiOnly;
            this.requiresTarget = requiresTarget;
        }

        public int getDuration() {
            return duration;
        }

        public String getAnimation() {
            return animation;
        }

        public int getChakraConsumption() {
            return chakraConsumption;
        }
    }
}

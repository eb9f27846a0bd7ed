/*
 * A large hostile monster whose server branch of m_8119_ counts down its ranged, special and roar
 * timers along with a synced action-animation lock, while the other branch picks movement
 * animations for the dispatcher. Combat runs through the inner GreatApeCombatGoal, which on each
 * tick chooses between roar, ground slam, melee and boulder throw by distance, sight and
 * cooldowns, then repaths toward the target. Every attack sets actionAnimationTicks through
 * lockActionAnimation, and while that value is positive, navigation is stopped and no new attack
 * starts. isCombatTarget is the filter shared by player targeting, the area attacks and the goal.
 */
package org.galnetor.anime.entity;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.utils.EntityHelper;

import java.util.EnumSet;

import mod.azure.azurelib.util.MoveAnalysis;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.client.animation.entities.GreatApeDispatcher;
import org.galnetor.anime.entity.projectiles.GreatApeBoulderEntity;

public class GreatApeEntity extends Monster {
    public static final float MODEL_SCALE = 3.0f;
    public static final float BODY_WIDTH = 6.0f;
    public static final float BODY_HEIGHT = 12.0f;

    private static final double BOULDER_RANGE = 96.0;
    private static final double ROAR_RANGE = 28.0;
    private static final double PURSUIT_SPEED = 1.35;
    private static final int PATH_RETRY_TICKS = 10;
    private static final int MELEE_INTERVAL = 16;

    /**
     * Ticks left before releaseRoar applies its effects; roar sets it to 12, and m_8119_ counts it
     * down.
     */
    private int roarWindup;

    /**
     * Synced tick count for the current attack, hurt or death animation. While it is positive,
     * m_8119_ stops navigation and neither m_7327_ nor the combat goal starts an attack. m_8097_
     * defines it with a default of 0.
     */
    private static final EntityDataAccessor<Integer> actionAnimationTicks = SynchedEntityData.m_135353_(GreatApeEntity.class, EntityDataSerializers.f_135028_);

    public final GreatApeDispatcher dispatcher = new GreatApeDispatcher(this);
    public final MoveAnalysis moveAnalysis = new MoveAnalysis(this);

    /**
     * Ticks until another boulder may be thrown; set to 35-44 after each throw.
     */
    private int rangedCooldown;
    /**
     * Shared by roar and ground slam: 80 after a roar, 60 after a slam.
     */
    private int specialCooldown;

    /**
     * State for handleMovementAnimations: the previous tick's ground flag detects take-off, and
     * movementAnimation stops the same animation from being restarted.
     */
    private boolean wasOnGround = true;
    private String movementAnimation = "";

    public GreatApeEntity(EntityType<? extends Monster> type, Level level) {
        super((EntityType) type, level);
        this.f_21364_ = 80;
        this.m_274367_(2.0f);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(actionAnimationTicks, 0);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 1000.0)
                .m_22268_(Attributes.f_22281_, 40.0)
                .m_22268_(Attributes.f_22284_, 18.0)
                .m_22268_(Attributes.f_22285_, 8.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22277_, 96.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22282_, 2.2);
    }

    /**
     * Lower numbers take precedence, so floating and combat (0 and 2) win over strolling and
     * looking around.
     */
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new GreatApeCombatGoal());
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.75));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 32.0f));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
        // Only players that pass isCombatTarget are picked; HurtByTargetGoal at priority 1
        // outranks this one.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 4, true, false, this::isCombatTarget).m_26146_(200));
    }

    /**
     * Every other GreatApeEntity counts as an ally, which keeps apes out of each other's area
     * attacks through isCombatTarget.
     */
    public boolean m_7307_(Entity other) {
        return other instanceof GreatApeEntity || super.m_7307_(other);
    }

    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof GreatApeEntity) && super.m_6779_(target);
    }

    public void m_8119_() {
        super.m_8119_();
        this.moveAnalysis.update();

        // Timers and the animation lock run only in this branch; the else branch only picks
        // movement animations.
        if (!this.m_9236_().f_46443_) {
            if (this.rangedCooldown > 0) {
                --this.rangedCooldown;
            }

            if (this.specialCooldown > 0) {
                --this.specialCooldown;
            }

            // The decrement sits inside the condition, so it runs only while the windup is
            // positive; the roar lands on the tick it reaches exactly 0, 12 ticks after roar(),
            // and only if the ape still passes m_6084_.
            if (this.roarWindup > 0 && --this.roarWindup == 0 && this.m_6084_()) {
                this.releaseRoar();
            }

            // The lock drops by one each tick and navigation is stopped, so the ape stands still
            // for the whole animation.
            if (f_19804_.m_135370_(actionAnimationTicks) > 0) {
                f_19804_.m_135381_(actionAnimationTicks, f_19804_.m_135370_(actionAnimationTicks) - 1);
                m_21573_().m_26573_();
            }
        } else {
            handleMovementAnimations();
        }
    }

    private void handleMovementAnimations() {
        boolean grounded = m_20096_();

        // Clearing the remembered name makes the next movement animation play afresh once the lock
        // ends or the ape passes m_6084_ again.
        if (f_19804_.m_135370_(actionAnimationTicks) > 0 || !m_6084_()) {
            movementAnimation = "";
            wasOnGround = grounded;
            return;
        }

        if (!grounded) {
            // Jump plays only on the tick the ape leaves the ground with upward velocity above
            // 0.02; fall plays once vertical velocity is 0 or below, and rising without that
            // take-off edge changes nothing.
            if (wasOnGround && m_20184_().f_82480_ > 0.02D) {
                playMovementAnimation("jump_from_ground");
            } else if (m_20184_().f_82480_ <= 0.0D) {
                playMovementAnimation("fall");
            }
        } else if (moveAnalysis.isMovingHorizontally()) {
            playMovementAnimation(m_20184_().m_165925_() > 0.055D ? "run" : "walk");
        } else {
            playMovementAnimation("idle_pose");
        }

        wasOnGround = grounded;
    }

    private void playMovementAnimation(String animation) {
        // A repeated name returns early so the dispatcher is not restarted every tick; any name
        // not listed falls to idle.
        if (animation.equals(movementAnimation)) {
            return;
        }

        movementAnimation = animation;
        switch (animation) {
            case "jump_from_ground" -> dispatcher.jumpFromGround();
            case "fall" -> dispatcher.fall();
            case "run" -> dispatcher.run();
            case "walk" -> dispatcher.walk();
            default -> dispatcher.idle();
        }
    }

    private void lockActionAnimation(int ticks) {
        // Taking the max means a shorter request, such as a 5-tick hurt during a 20-tick slam,
        // never cuts the current animation short.
        f_19804_.m_135381_(actionAnimationTicks, Math.max(f_19804_.m_135370_(actionAnimationTicks), ticks));
    }

    public boolean m_7327_(Entity target) {
        // While a lock is active no swing starts, and false reports that nothing was hit.
        if (f_19804_.m_135370_(actionAnimationTicks) > 0) {
            return false;
        }

        // One roll in five gives a 20-tick impact punch; otherwise a coin flip picks a left or
        // right swipe with a 10-tick lock.
        if (f_19796_.m_188503_(5) == 0) {
            dispatcher.impactPunch();
            lockActionAnimation(20);
        } else {
            if (f_19796_.m_188499_()) {
                dispatcher.swipeLeft();
            } else {
                dispatcher.swipeRight();
            }

            lockActionAnimation(10);
        }

        boolean hit = super.m_7327_(target);
        if (hit) {
            // Knockback takes the horizontal parts of m_20154_ times 1.6 plus a fixed 0.4 upward;
            // e.g. an x component of 0.5 gives 0.8.
            target.m_5997_(this.m_20154_().f_82479_ * 1.6D, 0.4D, this.m_20154_().f_82481_ * 1.6D);
        }

        return hit;
    }

    private void groundSlam() {
        if (m_20096_()) {
            dispatcher.groundSlam();
        } else {
            dispatcher.smashAir();
        }
        lockActionAnimation(20);
        this.m_5496_(SoundEvents.f_11913_, 2.5f, 0.55f);

        // The search area is the bounding box grown by 10, not a sphere; each target that passes
        // isCombatTarget and m_142582_ takes 35 damage and is pushed along its normalised offset
        // scaled to 1.8, with 0.75 vertical.
        for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(10.0D), candidate -> this.isCombatTarget(candidate) && this.m_142582_(candidate))) {
            living.m_6469_(this.m_269291_().m_269333_(this), 35.0f);
            Vec3 away = living.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(1.8D);
            living.m_5997_(away.f_82479_, 0.75D, away.f_82481_);
        }

        // Particles are sent only when the level is a ServerLevel.
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_(), 45, 5.0D, 0.4D, 5.0D, 0.15D);
        }
    }

    private void roar() {
        dispatcher.roar();
        lockActionAnimation(25);
        // No effects are applied here; releaseRoar runs from m_8119_ once these 12 ticks have
        // counted down.
        roarWindup = 12;
        this.m_5496_(SoundEvents.f_11894_, 2.5f, 0.65f);
    }

    private void releaseRoar() {
        // The box query is narrowed to a sphere of radius ROAR_RANGE by comparing squared distance
        // with 784. Each hit gets effects lasting 160 and 100 ticks at amplifier 1, and airborne
        // ones are grounded for 60 ticks.
        for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(ROAR_RANGE), candidate -> this.isCombatTarget(candidate) && this.m_20280_(candidate) <= ROAR_RANGE * ROAR_RANGE && this.m_142582_(candidate))) {
            living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 160, 1));
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));

            if (this.isAirborneTarget(living)) {
                groundFlyer(living, 60);
            }
        }
    }

    /**
     * Rejects self, other apes, anything that fails m_6084_, passes m_5833_ or is refused by
     * m_6779_, and players for which m_7500_ is true.
     */
    private boolean isCombatTarget(LivingEntity target) {
        return target != this
                && target.m_6084_()
                && !target.m_5833_()
                && !this.m_7307_(target)
                && this.m_6779_(target)
                && (!(target instanceof Player player) || !player.m_7500_());
    }

    private boolean isAirborneTarget(LivingEntity target) {
        // Airborne means flying or gliding per EntityHelper, passing m_21255_, or being off the
        // ground more than 3 blocks above the ape's y.
        return EntityHelper.isFlying(target) || EntityHelper.isGliding(target) || target.m_21255_() || (!target.m_20096_() && target.m_20186_() > this.m_20186_() + 3.0D);
    }

    public static void groundFlyer(LivingEntity target, int ticks){
        // Does nothing when the target's level has f_46443_ set, when the target passes m_5833_,
        // or for a player whose m_7500_ is true.
        if (!target.m_9236_().f_46443_ && !target.m_5833_() && (!(target instanceof Player player) || !player.m_7500_())){
            LegendsAbilities.addEffect(target, (MobEffect) LegendsAbilities.GROUNDED.get(), ticks, 1);
            // Only entities exposing the Legends player capability get flight and gliding switched
            // off and synced.
            target.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(cap -> {
                ILegendsPlayer legendsPlayer = (ILegendsPlayer) cap;
                legendsPlayer.setFlightMode(false);
                legendsPlayer.setGlidingMode(false);
                legendsPlayer.sync();
            });

            // Horizontal velocity is cut to 30% and vertical is forced to at most -0.8, so the
            // target is driven down; e.g. (1.0, 0.5, 0) becomes (0.3, -0.8, 0).
            Vec3 motion = target.m_20184_().m_82542_(0.3D, 1.0D, 0.3D);
            motion = new Vec3(motion.f_82479_, Math.min(motion.f_82480_, -0.8D), motion.f_82481_);
            if (target instanceof Player player){
                player.m_36321_();
                // If f_35935_ is set, it is cleared and m_6885_ is called before the velocity is
                // applied.
                if (player.m_150110_().f_35935_){
                    player.m_150110_().f_35935_ = false;
                    player.m_6885_();
                }
                PlayerUtil.setVelocity(player, motion.f_82479_, motion.f_82480_, motion.f_82481_, true);
            } else{
                // Entities that are not players get the motion set directly, with f_19864_
                // flagged.
                target.m_20256_(motion);
                target.f_19864_ = true;
            }
        }
    }

    private void throwBoulder(LivingEntity target) {
        dispatcher.boulderThrow();
        lockActionAnimation(20);
        GreatApeBoulderEntity boulder = new GreatApeBoulderEntity(this.m_9236_(), this);
        boulder.m_37446_(new ItemStack(Items.f_42594_));
        boulder.m_6034_(this.m_20185_(), this.m_20188_() - 0.6D, this.m_20189_());

        // Travel time is the distance divided by 2.4; the aim leads the target by its velocity
        // over that time, capped at 12 ticks, and is raised by 0.015·t². E.g. 24 blocks gives
        // t=10, a 10-step lead and 1.5 blocks of lift.
        double travelTicks = boulder.m_20182_().m_82554_(target.m_146892_()) / 2.4D;
        Vec3 aim = target.m_146892_().m_82549_(target.m_20184_().m_82490_(Math.min(travelTicks, 12.0D)));
        Vec3 direction = aim.m_82546_(boulder.m_20182_()).m_82520_(0.0D, 0.015D * travelTicks * travelTicks, 0.0D);

        // The 2.4f here is the same value used as the divisor for travelTicks, so the two should
        // change together.
        boulder.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 2.4f, 1.0f);
        this.m_9236_().m_7967_(boulder);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // The hurt animation and its 5-tick lock play only when damage landed, the ape still
        // passes m_6084_, and f_46443_ is not set.
        if (hurt && this.m_6084_() && !this.m_9236_().f_46443_) {
            dispatcher.hurt();
            lockActionAnimation(5);
        }

        return hurt;
    }

    public void m_6667_(DamageSource source) {
        if (!this.m_9236_().f_46443_) {
            // The 40-tick lock is set before the superclass handles the death.
            dispatcher.death();
            lockActionAnimation(40);
        }

        super.m_6667_(source);
    }

    protected void m_6153_() {
        // f_20919_ grows by one per call; at exactly 40, which matches the death lock, the level
        // gets entity event byte 60 and the ape is removed as KILLED.
        ++this.f_20919_;
        if (this.f_20919_ == 40 && !this.m_9236_().m_5776_() && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /**
     * Holds MOVE and LOOK. It runs while the ape passes m_6084_ and the current target passes
     * isCombatTarget and m_21444_ for its block position; m_8045_ reuses the same test.
     */
    private final class GreatApeCombatGoal extends Goal {
        private int pathRetryTicks;
        private int meleeCooldown;

        private GreatApeCombatGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        public boolean m_8036_() {
            LivingEntity target = GreatApeEntity.this.m_5448_();
            return GreatApeEntity.this.m_6084_()
                    && target != null
                    && GreatApeEntity.this.isCombatTarget(target)
                    && GreatApeEntity.this.m_21444_(target.m_20183_());
        }

        public boolean m_8045_() {
            return this.m_8036_();
        }

        public void m_8056_() {
            GreatApeEntity.this.m_21561_(true);
            this.pathRetryTicks = 0;
        }

        public void m_8041_() {
            // Stopping also clears the flag set in m_8056_ and halts navigation.
            GreatApeEntity.this.m_21561_(false);
            GreatApeEntity.this.m_21573_().m_26573_();
        }

        public boolean m_183429_() {
            return true;
        }

        public void m_8037_() {
            LivingEntity target = GreatApeEntity.this.m_5448_();
            if (target == null || !GreatApeEntity.this.isCombatTarget(target)) {
                return;
            }

            GreatApeEntity.this.m_21563_().m_24960_(target, 30.0f, 30.0f);
            if (this.meleeCooldown > 0) {
                --this.meleeCooldown;
            }

            if (this.pathRetryTicks > 0) {
                --this.pathRetryTicks;
            }

            // While locked, the goal only turns the head, counts down its timers and holds still;
            // resetting pathRetryTicks lets a new path be requested as soon as the lock ends.
            if (GreatApeEntity.this.f_19804_.m_135370_(GreatApeEntity.actionAnimationTicks) > 0) {
                GreatApeEntity.this.m_21573_().m_26573_();
                this.pathRetryTicks = 0;
                return;
            }

            double distanceSqr = GreatApeEntity.this.m_20280_(target);
            double meleeReach = GreatApeEntity.this.m_20205_() * 2.0;
            // The target's m_20205_ is added without squaring; e.g. an ape value of 6 gives reach
            // 12, and with 0.6 for the target the limit is 144.6.
            double meleeReachSqr = (meleeReach * meleeReach) + target.m_20205_();
            if (GreatApeEntity.this.m_142582_(target)) {
                // While m_142582_ holds, the first match wins: roar for an airborne target within
                // 28 blocks, then a slam within 12 blocks (144 squared), both needing
                // specialCooldown at 0; then melee within reach; then a boulder up to 96 blocks. A
                // ready slam therefore takes precedence over melee at close range.
                if (GreatApeEntity.this.specialCooldown == 0 && distanceSqr < ROAR_RANGE * ROAR_RANGE && GreatApeEntity.this.isAirborneTarget(target)) {
                    GreatApeEntity.this.roar();
                    GreatApeEntity.this.specialCooldown = 80;
                } else if (GreatApeEntity.this.specialCooldown == 0 && distanceSqr < 144.0D) {
                    GreatApeEntity.this.groundSlam();
                    GreatApeEntity.this.specialCooldown = 60;
                } else if (distanceSqr <= meleeReachSqr && this.meleeCooldown == 0) {
                    GreatApeEntity.this.m_6674_(InteractionHand.MAIN_HAND);
                    GreatApeEntity.this.m_7327_(target);
                    this.meleeCooldown = 16;
                } else if (distanceSqr > meleeReachSqr && distanceSqr <= BOULDER_RANGE * BOULDER_RANGE && GreatApeEntity.this.rangedCooldown == 0) {
                    GreatApeEntity.this.throwBoulder(target);
                    // 35 plus a roll of 0-9 gives a cooldown of 35 to 44 ticks.
                    GreatApeEntity.this.rangedCooldown = 35 + GreatApeEntity.this.f_19796_.m_188503_(10);
                }
            }

            // Checked again because an attack chosen just above may have set a lock; otherwise a
            // new path to the target is requested every 10 ticks at PURSUIT_SPEED.
            if (GreatApeEntity.this.f_19804_.m_135370_(GreatApeEntity.actionAnimationTicks) > 0) {
                GreatApeEntity.this.m_21573_().m_26573_();
                this.pathRetryTicks = 0;
            } else if (this.pathRetryTicks == 0) {
                GreatApeEntity.this.m_21573_().m_5624_(target, PURSUIT_SPEED);
                this.pathRetryTicks = 10;
            }
        }
    }
}

/*
 * Fires a projectile that can steer toward a chosen LivingEntity, deals damage to a valid target
 * and slows it, and expires after maxLifetime ticks. On each tick the server first checks the
 * lifetime and turns the velocity in updateHomingMovement. The superclass tick then moves the
 * bullet and runs the regular hit callbacks m_5790_ and m_8060_. After that,
 * checkTrackedTargetCollision tests the path travelled this tick against the tracked target. Both
 * entity-hit paths share isValidTarget and hitTarget. On the client, a visual effect starts on
 * tick 1 and is stopped in m_142687_.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.jetbrains.annotations.NotNull;

public class TrackingCrimsonBulletEntity extends NoArrowAbstractArrow implements IChakraProjectile {
    private static final String FX_KEY = "red_karma_blast";
    private static final ResourceLocation FX =
            ResourceLocation.fromNamespaceAndPath("anime", FX_KEY);

    /**
     * Compared against f_19797_, so on the server the bullet is discarded on tick 100 before it
     * moves.
     */
    private final int maxLifetime = 100;
    /**
     * Length of the velocity vector after each homing turn.
     */
    private final double homingSpeed = 3.0;
    /**
     * Fraction of the target direction mixed into the heading each tick; the remaining 0.72 keeps
     * the current heading.
     */
    private final double turnStrength = 0.28;
    /**
     * Added on every side of the tracked target's box for the extra hit test.
     */
    private final double trackedHitInflation = 0.75;

    /**
     * Stays null unless setTrackedTarget is called, and m_7380_/m_7378_ only delegate to super, so
     * this field is not written to the compound.
     */
    private LivingEntity trackedTarget;

    public TrackingCrimsonBulletEntity(EntityType<? extends TrackingCrimsonBulletEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public TrackingCrimsonBulletEntity(Level level, LivingEntity shooter, double damage) {
        super(AnimeEntities.TRACKING_CRIMSON_BULLET.get(), shooter, level);
        m_20242_(true);
        m_36781_(damage);
    }

    public void setTrackedTarget(LivingEntity target) {
        this.trackedTarget = target;
    }

    @Override
    public void m_8119_() {
        // Re-applied on every tick, not only in the constructors.
        m_20242_(true);

        // Captured before super.m_8119_ moves the bullet, so the segment from here to the new
        // position can be tested against the tracked target.
        Vec3 previousPosition = m_20182_();

        // Because f_19797_ equals 1 on only one tick, the effect starts once per bullet.
        if (m_9236_().f_46443_ && f_19797_ == 1) {
            PhotonEffectHelper.startEntityEffect(this, FX_KEY, FX, 2);
        }

        if (!m_9236_().f_46443_) {
            if (f_19797_ >= maxLifetime) {
                m_146870_();
                return;
            }

            updateHomingMovement();
        }

        super.m_8119_();

        // the tracked target may be missed by the regular hit test at high speed
        if (!m_9236_().f_46443_ && !m_213877_()) {
            checkTrackedTargetCollision(previousPosition);
        }
    }

    private void updateHomingMovement() {
        // An invalid target is dropped for good, and the velocity is left unchanged, so the bullet
        // keeps flying straight.
        if (!(m_19749_() instanceof LivingEntity owner) || !isValidTarget(owner, trackedTarget)) {
            trackedTarget = null;
            return;
        }

        // Points from the bullet to the centre of the target's bounding box.
        Vec3 toTarget = trackedTarget.m_20191_()
                .m_82399_()
                .m_82546_(m_20182_());

        // close enough: move straight onto the target
        if (toTarget.m_82556_() <= 9.0) {
            // A squared length of 9.0 is a distance of 3, equal to homingSpeed, so using the exact
            // offset as velocity places the next move on the centre instead of overshooting it.
            m_20256_(toTarget);
            return;
        }

        // blend the current heading toward the target
        Vec3 desired = toTarget.m_82541_();
        // A near-zero velocity cannot be normalized, so the desired direction is used as the
        // current heading instead.
        Vec3 current = m_20184_().m_82556_() < 1.0E-6 ? desired : m_20184_().m_82541_();
        // For example, current (1,0,0) and desired (0,0,1) give (0.72,0,0.28); normalized this is
        // about (0.932,0,0.362), and scaled by 3 it is about (2.80,0,1.09).
        Vec3 turned = current.m_82490_(1.0 - turnStrength).m_82549_(desired.m_82490_(turnStrength));

        if (turned.m_82556_() > 1.0E-6) {
            m_20256_(turned.m_82541_().m_82490_(homingSpeed));
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // When the hit entity fails validation, the method returns without discarding, so the
        // bullet passes on.
        Entity owner = m_19749_();
        Entity target = result.m_82443_();
        if (!(owner instanceof LivingEntity livingOwner)
                || !(target instanceof LivingEntity livingTarget)
                || !isValidTarget(livingOwner, livingTarget)) {
            return;
        }

        hitTarget(livingOwner, livingTarget);
    }

    private void checkTrackedTargetCollision(Vec3 previousPosition) {
        if (!(m_19749_() instanceof LivingEntity owner) || !isValidTarget(owner, trackedTarget)) {
            return;
        }

        // A hit counts if the bullet is inside the inflated box now, or if the straight path from
        // previousPosition clips it.
        AABB hitBox = trackedTarget.m_20191_().m_82400_(trackedHitInflation);
        if (hitBox.m_82390_(m_20182_()) || hitBox.m_82371_(previousPosition, m_20182_()).isPresent()) {
            hitTarget(owner, trackedTarget);
        }
    }

    private void hitTarget(LivingEntity owner, LivingEntity target) {
        if (!m_9236_().f_46443_) {
            target.f_19802_ = 0;
            target.f_20916_ = 0;

            // The damage amount is the value set through m_36781_ in the shooter constructor, and
            // the sound and effect follow only when m_6469_ returns true.
            if (target.m_6469_(
                    AnimeDamageSources.chakra(target.m_9236_(), target, owner, 40, true, false),
                    (float) m_36789_())) {
                LegendsSounds.playSoundAtEntity(target, SoundEvents.f_11892_, 1.5f, 1.1f);

                if (!target.m_9236_().f_46443_) {
                    LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 5);
                }
            }
        }

        // Runs on both sides and whether or not the damage applied, so any valid hit ends the
        // bullet.
        m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Any block hit ends the bullet with a sound and no damage.
        m_5496_(SoundEvents.f_11874_, 1.0f, 0.8f);
        m_146870_();
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Paired with the tick-1 start so the client effect does not outlive the entity.
        if (m_9236_().f_46443_) {
            PhotonEffectHelper.stopEntityEffect(this, FX_KEY);
        }
        super.m_142687_(reason);
    }

    private boolean isValidTarget(LivingEntity owner, LivingEntity target) {
        // Rejects a missing target, the owner itself, targets failing m_6084_ or passing m_5833_,
        // and anything the owner's m_7307_ accepts.
        if (target == null || target == owner || !target.m_6084_() || target.m_5833_() || owner.m_7307_(target)) {
            return false;
        }
        if (target instanceof ArmorStand stand && stand.m_31677_()) {
            return false;
        }
        // Animals whose m_269323_ is the owner are never hit.
        if (target instanceof TamableAnimal tamable && tamable.m_269323_() == owner) {
            return false;
        }
        return !(target instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }

    @Override
    protected @NotNull ItemStack m_7941_() {
        return new ItemStack(Items.f_41852_);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    protected boolean m_142470_(Player player) {
        return false;
    }

    @Override
    protected SoundEvent m_7239_() {
        return SoundEvents.f_11874_;
    }

    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
    }
}

/*
 * A projectile whose size, contact range and blast radius all grow with its synced base damage,
 * and which detonates by damaging every valid living entity within its blast radius. Each update
 * it first removes itself once f_19797_ passes 100, then restarts its charge effect on the
 * f_46443_ side. It then either bubbles in place under m_20069_, detonates on contact with a valid
 * target in line of sight, or detonates when it sits in the ground; if none of these ends the
 * update, it falls through to the parent update. Detonation runs damage, sound, impact effect and
 * removal in that order, and the contact and blast checks share the same target filter and
 * point-to-box distance.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeFxHelper;
import org.jetbrains.annotations.NotNull;

public class SpiritBombEntity extends AbstractLegendsArrow {
    /**
     * Base damage is kept in synced entity data rather than a plain field, so every side derives
     * the same radii and dimensions from it.
     */
    private static final EntityDataAccessor<Float> baseDamage = SynchedEntityData.m_135353_(SpiritBombEntity.class,
            EntityDataSerializers.f_135029_);

    private String chargeFxKey = "spirit_bomb_charge";
    private ResourceLocation chargeFx = ResourceLocation.fromNamespaceAndPath("anime", "spirit_bomb_charge");
    private double chargeFxInternalCenterY = 2.25D;

    private ResourceLocation normalImpactFx = ResourceLocation.fromNamespaceAndPath("anime", "normal_spirit_bomb_impact");
    private ResourceLocation maxImpactFx = ResourceLocation.fromNamespaceAndPath("anime", "max_spirit_bomb_impact");
    /**
     * Base damage at or above this picks maxImpactFx over normalImpactFx in triggerImpactFx;
     * exactly 140 already counts as max.
     */
    private float maxImpactDamageThreshold = 140f;
    private double impactFxRange = 128.0D;
    /**
     * Added both to the broad-phase box and to the contact radius, so targets whose box lies just
     * outside the visual sphere still trigger detonation.
     */
    private double impactContactPadding = 0.5D;

    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    public SpiritBombEntity(EntityType<? extends SpiritBombEntity> entityType, Level world) {
        super(entityType, world);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registered with a default of 0 after the parent's entries; until setBaseDamage runs,
        // both radius methods return their minimums of 3.5 and 8.
        this.f_19804_.m_135372_(baseDamage, 0f);
    }

    public SpiritBombEntity(Level level, LivingEntity shooter, double damage) {
        super(AnimeEntities.SPIRIT_BOMB.get(), shooter, level);
        this.m_20242_(true);
        setBaseDamage(damage);
    }

    @Override
    public void setBaseDamage(double pBaseDamage) {
        // Narrowed to float on storage; m_6210_ is called right after, as m_7350_ does when the
        // synced value arrives, so size-dependent state follows the new damage.
        this.f_19804_.m_135381_(baseDamage, (float) pBaseDamage);
        m_6210_();
    }

    @Override
    public double getBaseDamage() {
        return this.f_19804_.m_135370_(baseDamage);
    }

    public float getVisualRadius() {
        // Maps damage 85..150 linearly onto radius 3.5..5.5 and clamps outside that band: damage
        // 117.5 gives scalar (117.5 - 85) / 65 = 0.5 and radius 4.5, while damage 40 or 300 give
        // 3.5 or 5.5.
        float scalar = Mth.m_14036_(((float) getBaseDamage() - 85f) / 65f, 0f, 1f);
        return Mth.m_14179_(scalar, 3.5f, 5.5f);
    }

    public float getImpactRadius() {
        // Uses the same 85..150 band as getVisualRadius but maps it onto 8..14: damage 140 gives
        // scalar 55/65 ≈ 0.846 and a blast radius of about 13.08.
        float scalar = Mth.m_14036_(((float) getBaseDamage() - 85f) / 65f, 0f, 1f);
        return Mth.m_14179_(scalar, 8f, 14f);
    }

    public EntityDimensions m_6972_(Pose pose) {
        float radius = getVisualRadius();
        // Width and height are both the visual diameter, e.g. 9 by 9 at radius 4.5, whatever the
        // pose.
        return EntityDimensions.m_20395_(radius * 2f, radius * 2f);
    }

    protected AABB m_142242_() {
        float r = getVisualRadius();
        // A cube of half-width r centred on the position, reaching as far below the position as
        // above it.
        return new AABB(m_20185_() - r, m_20186_() - r, m_20189_() - r, m_20185_() + r, m_20186_() + r, m_20189_() + r);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> pKey) {
        super.m_7350_(pKey);
        // Only the baseDamage key triggers m_6210_ here, so a synced damage change resizes the
        // entity on the receiving side too.
        if (baseDamage.equals(pKey)) {
            this.m_6210_();
        }
    }

    @NotNull
    protected ItemStack getPickupItem() {
        return new ItemStack(Items.f_41852_);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    public int getRotateTicks() {
        return rotateTicks;
    }

    public int getPrevRotateTicks() {
        return prevRotateTicks;
    }

    public int getRotOffset() {
        return rotOffset;
    }

    @Override
    public void m_8119_() {
        // Lifetime cap: past 100 the bomb is removed without damage, sound or impact effect.
        if (this.f_19797_ > 100) {
            m_146870_();
            return;
        }

        if (this.m_9236_().f_46443_) {
            // Called on every update with the same key and a y offset of -2.25; m_142687_ stops it
            // by that key.
            PhotonEffectHelper.startEntityEffect(this, chargeFxKey, chargeFx, 0, 0, -chargeFxInternalCenterY, 0,
                    0, 0, 0);
        }

        // While m_20069_ holds, every fifth update plays a sound, spawns 40 particles and returns,
        // skipping the contact check, the ground check and the parent update; on the other four
        // updates the else-if below is still evaluated.
        if (this.m_20069_() && this.f_19797_ % 5 == 0) {
            this.m_5496_(SoundEvents.f_12031_, 1.0f, 1.0f);
            for (int i = 0; i < 40; i++) {
                float random1 = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                // Each velocity component is uniform in -0.05..0.05, with y shifted by a further
                // -0.01 so the particles drift slightly downward.
                float random2 = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
                float random3 = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                this.m_9236_().m_7106_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_(),
                        this.m_20189_(), random1, random2, random3);
            }
            return;
        } else if (this.inGroundTime == 0 && !this.m_9236_().f_46443_ && this.m_19749_() instanceof LivingEntity owner) {
            // The padded box only narrows the query; the real test compares the squared distance
            // from the centre to each target's box with (radius + 0.5)², e.g. 25 for radius 4.5.
            AABB broadPhase = this.m_20191_().m_82400_(impactContactPadding);
            double contactRadius = getVisualRadius() + impactContactPadding;
            double contactRadiusSq = contactRadius * contactRadius;

            for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, broadPhase)) {
                if (!isValidImpactTarget(owner, target)) {
                    continue;
                }
                if (distanceToAabbSqr(this.m_20182_(), target.m_20191_()) <= contactRadiusSq
                        && AnimeEntityHelper.hasLineOfSight(this, target)) {
                    // The first valid target in range and in sight ends the scan; detonate removes
                    // the entity, so the update stops here.
                    detonate(owner);
                    return;
                }
            }
        }

        // A grounded bomb always ends here: with a living owner off the f_46443_ side it
        // detonates; otherwise it only attempts the impact effect (which returns early on the
        // f_46443_ side) and is removed, so an ownerless bomb deals no damage.
        if (this.isInGround()) {
            if (!this.m_9236_().f_46443_ && this.m_19749_() instanceof LivingEntity owner) {
                detonate(owner);
            } else {
                triggerImpactFx();
                m_146870_();
            }
            return;
        }

        super.m_8119_();
    }

    @Override
    public void m_142687_(Entity.RemovalReason pReason) {
        if (this.m_9236_().f_46443_) {
            // Stops the charge effect started in m_8119_ under the same key before the parent
            // removal runs.
            PhotonEffectHelper.stopEntityEffect(this, chargeFxKey);
        }
        super.m_142687_(pReason);
    }

    @Override
    protected void m_5790_(EntityHitResult res) {
        Entity entity = res.m_82443_();
        Entity owner = this.m_19749_();
        if (!this.m_9236_().f_46443_
                && owner instanceof LivingEntity livingOwner
                && entity instanceof LivingEntity livingTarget
                && isValidImpactTarget(livingOwner, livingTarget)) {
            detonate(livingOwner);
        }
    }

    private void triggerImpactFx() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        ResourceLocation effect = getBaseDamage() >= maxImpactDamageThreshold ? maxImpactFx : normalImpactFx;
        AnimeFxHelper.playStaticEffect(this.m_9236_(), effect, this.m_20182_(), impactFxRange);
    }

    /**
     * Removal comes last because damage, sound and impact effect all read the current position and
     * damage.
     */
    private void detonate(LivingEntity owner) {
        damageImpact(owner);
        m_5496_(SoundEvents.f_11892_, 0.8f, 1.0f);
        triggerImpactFx();
        m_146870_();
    }

    /**
     * The cube only narrows the entity query; each target must also lie within radius of the
     * centre, so with radius 8 a target box nearest at offset (7, 7, 0) gives 98 > 64 and is
     * skipped.
     */
    private void damageImpact(LivingEntity owner) {
        float radius = getImpactRadius();
        AABB box = new AABB(
                m_20185_() - radius, m_20186_() - radius, m_20189_() - radius,
                m_20185_() + radius, m_20186_() + radius, m_20189_() + radius
        );
        double radiusSq = radius * radius;

        for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, box)) {
            if (!isValidImpactTarget(owner, target)) {
                continue;
            }
            if (distanceToAabbSqr(this.m_20182_(), target.m_20191_()) > radiusSq) {
                continue;
            }
            // Every target in range takes the full base damage whatever its distance; the
            // follow-up effect (40, 5) is added only when m_6469_ reports that the hurt went
            // through.
            if (target.m_6469_(AnimeDamageSources.ki(owner.m_9236_(), target, owner, 40, false, true), (float) getBaseDamage())) {
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 5);
            }
        }
    }

    /**
     * Squared distance from a point to the nearest point of a box, zero when the point is inside;
     * each axis takes the gap past the min or max face. Point (0,0,0) against x 2..3, y -1..1, z
     * 0..1 gives dx 2, dy 0, dz 0, so 4.
     */
    private double distanceToAabbSqr(Vec3 point, AABB box) {
        double dx = Math.max(Math.max(box.f_82288_ - point.f_82479_, 0.0D), point.f_82479_ - box.f_82291_);
        double dy = Math.max(Math.max(box.f_82289_ - point.f_82480_, 0.0D), point.f_82480_ - box.f_82292_);
        double dz = Math.max(Math.max(box.f_82290_ - point.f_82481_, 0.0D), point.f_82481_ - box.f_82293_);
        return dx * dx + dy * dy + dz * dz;
    }

    private boolean isValidImpactTarget(LivingEntity owner, LivingEntity target) {
        // Shared by the contact and blast checks: it excludes the owner, targets whose m_6084_ is
        // false and those owner.m_7307_ accepts; armor stands pass unless m_31677_ is set.
        if (target == owner || !target.m_6084_() || owner.m_7307_(target)) {
            return false;
        }
        return !(target instanceof ArmorStand armorStand) || !armorStand.m_31677_();
    }

    @Override
    public void m_37251_(Entity pShooter, float pX, float pY, float pZ, float pVelocity, float pInaccuracy) {
        // Turns degree angles into a direction: pX tilts vertically (with pZ added only in the y
        // term) and pY sets the heading, so all zeros aim along +z and pY = 90 aims along -x.
        float f = -Mth.m_14031_(pY * ((float) Math.PI / 180F)) * Mth.m_14089_(pX * ((float) Math.PI / 180F));
        float f1 = -Mth.m_14031_((pX + pZ) * ((float) Math.PI / 180F));
        float f2 = Mth.m_14089_(pY * ((float) Math.PI / 180F)) * Mth.m_14089_(pX * ((float) Math.PI / 180F));
        this.m_6686_(f, f1, f2, pVelocity, pInaccuracy);
    }

    protected boolean tryPickup(@NotNull Player pPlayer) {
        return false;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_271165_;
    }

    @Override
    public void setSoundEvent(SoundEvent pSound) {
        // The requested sound is ignored; the default hit-ground sound is always set.
        super.setSoundEvent(getDefaultHitGroundSoundEvent());
    }

    @Override
    public void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
    }

    @Override
    public void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
    }
}

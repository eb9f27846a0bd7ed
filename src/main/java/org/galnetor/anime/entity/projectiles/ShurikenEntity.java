/*
 * Thrown shuriken that launches along its owner's look and then homes on the first nearby
 * non-friendly living entity, with both speeds raised by galePalmEmpowered. The launch and the
 * target search need an owner with SHURIKENJUTSU. On each update, steering and the counter updates
 * happen before super.m_8119_(). Friendliness comes from isFriendlyTarget, which uses
 * getAttackOwner to treat a ShadowCloneEntity's owner as the real attacker, so a shuriken thrown
 * by a clone spares that owner and credits the damage to them. isItem decides whether pickup
 * returns a SHURIKEN item, and both isItem and galePalmEmpowered are saved to NBT.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.EntityHelper;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class ShurikenEntity extends AbstractLegendsArrow {

    private boolean isItem;

    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;
    private float opacity = 1.0f;
    private boolean galePalmEmpowered = false;
    private LivingEntity target;

    public ShurikenEntity(EntityType<? extends ShurikenEntity> pType, Level pLevel) {
        super((EntityType<? extends AbstractLegendsArrow>) pType, pLevel);
        this.rotateTicks = pLevel.f_46441_.m_188503_(140);
        this.rotOffset = pLevel.f_46441_.m_188503_(100) - 50;
    }

    public ShurikenEntity(Level pLevel, LivingEntity pShooter, double baseDamage, boolean isItem) {
        super(AnimeEntities.SHURIKEN.get(), pShooter, pLevel);
        this.m_20242_(false);
        this.setBaseDamage(baseDamage);

        this.isItem = isItem;
    }
    public ShurikenEntity(Level pLevel, LivingEntity pShooter, double pX, double pY, double pZ) {
        super(AnimeEntities.SHURIKEN.get(), pX, pY, pZ, pShooter, pLevel);
        this.m_20242_(false);
    }

    @Override
    public void m_37251_(Entity shooter, float rotX, float rotY, float rotZ, float velocity, float inaccuracy) {
        // Aim from the given rotation without adding the shooter's own movement
        float f = -Mth.m_14031_(rotY * 0.017453292F) * Mth.m_14089_(rotX * 0.017453292F);
        // Each angle is turned into radians by 0.017453292 (PI/180). rotZ only shifts the vertical
        // component f1, and the three components go to m_6686_ with the given velocity and
        // inaccuracy.
        float f1 = -Mth.m_14031_((rotX + rotZ) * 0.017453292F);
        float f2 = Mth.m_14089_(rotY * 0.017453292F) * Mth.m_14089_(rotX * 0.017453292F);
        this.m_6686_(f, f1, f2, velocity, inaccuracy);
    }

    @NotNull
    protected ItemStack getPickupItem() {
        return new ItemStack(AnimeItems.SHURIKEN.get());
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

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity pTarget) {
        this.target = pTarget;
    }
    public void setGalePalmEmpowered(boolean pGalePalmEmpowered) {
        this.galePalmEmpowered = pGalePalmEmpowered;
    }


    @Override
    public void m_8119_() {
        // Unlike the barrage entity, this class calls super.m_8119_() last, so the parent starts
        // from the velocity set in this same call.
        this.prevRotateTicks = this.rotateTicks;
        Entity owner = this.m_19749_();
        if (owner instanceof LivingEntity livingEntity && EntityHelper.hasAbility(livingEntity, AnimeAbilities.SHURIKENJUTSU.get())) {
            if (this.f_19797_ < 4) {
                Vec3 lookVec = owner.m_20154_().m_82541_();
                // galePalmEmpowered raises the launch scale from 3 to 8, so a look of (1, 0, 0)
                // gives velocity (8, 0, 0) instead of (3, 0, 0).
                double f = this.galePalmEmpowered ? 8.0 : 3.0;
                this.m_20334_(lookVec.f_82479_ * f, lookVec.f_82480_ * f, lookVec.f_82481_ * f);
            }
            // Pick a nearby non-friendly living entity as target
            if (this.f_19797_ > 3 && getTarget() == null) {
                Level level = this.m_9236_();
                List<LivingEntity> list = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(5), living ->
                        !this.isFriendlyTarget(living) && living.m_19879_() != this.m_19879_());
                if (!list.isEmpty()) {
                    LivingEntity closestTarget = list.get(0);
                    setTarget(closestTarget);
                }
            }

        }
        // The owner is excluded here as well, which also covers a target passed in through
        // setTarget.
        if (getTarget() != null && getTarget() != owner && getTarget().m_6084_() && !getTarget().m_5833_() && !getTarget().m_20145_()) {
            LivingEntity target = getTarget();
            // Set velocity towards target
            Vec3 targetVec = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            // Homing speed is 1, or 8 when empowered, so an empowered shuriken keeps its launch
            // speed while tracking.
            double f = this.galePalmEmpowered ? 8.0 : 1.0;
            this.m_20334_(targetVec.f_82479_ * f, targetVec.f_82480_ * f, targetVec.f_82481_ * f);
            // Look at target
            double d0 = target.m_20185_() - this.m_20185_();
            double d1 = target.m_20186_() - this.m_20186_();
            double d2 = target.m_20189_() - this.m_20189_();
            this.m_146922_((float)(Mth.m_14136_(d2, d0) * (180D / Math.PI)) - 90.0F);
            this.m_146926_((float)-(Mth.m_14136_(d1, Math.sqrt(d0 * d0 + d2 * d2)) * (180D / Math.PI)));
        }
            if (!this.isInGround()) {
            this.rotateTicks++;
        }
        if (this.f_19797_ > 100) {
            this.m_146870_();
        }
        super.m_8119_();
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult pResult) {
        Entity target = pResult.m_82443_();
        Entity attacker = this.m_19749_();
        // A friendly living target ends the method before any damage, sound or despawn handling.
        if (target instanceof LivingEntity livingTarget) {
            if (this.isFriendlyTarget(livingTarget)) {
                return;
            }
        }
        LivingEntity attackLord = this.getAttackOwner();
        // With no living owner the hit does nothing at all. The damage attacker is the clone's
        // owner when the shooter is a ShadowCloneEntity with one, otherwise the shooter itself.
        if (this.m_19749_() instanceof LivingEntity livingOwner) {
            DamageSource source = AnimeDamageSources.shuriken(livingOwner.m_9236_(), this, attackLord != null ? attackLord : livingOwner, 40, true, false);
            SoundEvent pitchedSound = SoundEvents.f_12323_;
            SoundEvent sfx = AnimeSounds.SHURIKEN_HIT;
            if (target.m_6469_(source, (float) this.getBaseDamage())) {
                // For EntityType.f_20566_ this returns before the sounds and tickDespawn.
                if (target.m_6095_() == EntityType.f_20566_) {
                    return;
                }
                if (target instanceof LivingEntity livingTarget) {
                    if (attacker instanceof LivingEntity) {
                        // A target with blood has a 15% chance of setBleeding with 40. m_146870_
                        // follows only for a living target hit by a living owner, so damaging a
                        // non-living entity leaves the shuriken in place.
                        if ((Math.random() < 0.15)) {
                            if (EntityHelper.hasBlood(livingTarget)) {
                                EntityHelper.setBleeding(livingTarget, 40);
                            }
                        }
                        this.m_146870_();
                    }
                }
            }
            this.m_5496_(pitchedSound, 0.8F, 1.0F);
            this.m_5496_(sfx, 1.0f, 1.0F);
            // tickDespawn runs whether or not the damage was accepted.
            tickDespawn();
        }
    }

    protected boolean tryPickup(Player pPlayer) {
        return true;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return AnimeSounds.SHURIKEN_LAND;
    }

    @Override
    public void setSoundEvent(SoundEvent pSoundEvent) {
        super.setSoundEvent(getDefaultHitGroundSoundEvent());
    }

    @Override
    public void m_6123_(Player pEntity) {
        // With no owner, pickup is left entirely to the parent. With an owner, nothing happens
        // unless m_150171_ passes. Once f_19797_ exceeds 20, the shuriken then calls m_146870_
        // and, if isItem, adds a SHURIKEN stack to the player's m_150109_, and the parent handler
        // runs as well.
        if (this.m_19749_() == null) {
            super.m_6123_(pEntity);
        } else if (this.m_150171_(pEntity)) {
            if (this.f_19797_ > 20) {
                this.m_146870_();
                if (isItem) {
                    pEntity.m_150109_().m_36054_(this.getPickupItem());
                }
            }
            super.m_6123_(pEntity);
        }
    }

    @Override
    public void m_7378_(@NotNull CompoundTag pCompound) {
        super.m_7378_(pCompound);
        isItem = pCompound.m_128471_("isItem");
        galePalmEmpowered = pCompound.m_128471_("galePalmEmpowered");
    }

    @Override
    public void m_7380_(@NotNull CompoundTag pCompound) {
        super.m_7380_(pCompound);
        pCompound.m_128379_("isItem", isItem);
        pCompound.m_128379_("galePalmEmpowered", galePalmEmpowered);
    }
    @Override
    public void tickDespawn() {
        // While pickup is ALLOWED the parent's despawn handling is skipped, both on hits and on
        // any other call.
        if (this.pickup != Pickup.ALLOWED) {
            super.tickDespawn();
        }
    }

    private LivingEntity getAttackOwner() {
        Entity owner = this.m_19749_();
        // A ShadowCloneEntity with an owner is replaced by that owner. A clone with no owner, or
        // any other living owner, comes back as itself, and a missing or non-living owner gives
        // null.
        if (owner instanceof ShadowCloneEntity livingClone && livingClone.getOwner() != null) {
            return livingClone.getOwner();
        } else {
            return (owner instanceof LivingEntity livingOwner) ? livingOwner : null;
        }
    }

    private boolean isFriendlyTarget(LivingEntity living) {
        Entity owner = this.m_19749_();
        // If a clone of player P throws the shuriken, then P, another clone of P and an animal
        // whose m_269323_ is P are all friendly, while a clone of another player Q is not. When
        // there is no attack owner, every ShadowCloneEntity counts as friendly.
        if (living == owner) {
            return true;
        }
        LivingEntity attackOwner = this.getAttackOwner();
        if (attackOwner == null) {
            return living instanceof ShadowCloneEntity;
        }
        return living == attackOwner
            || attackOwner.m_7307_(living)
            || ((living instanceof TamableAnimal tamed && tamed.m_269323_() == attackOwner))
            || ((living instanceof ShadowCloneEntity shadowClone && shadowClone.getOwner() == attackOwner));
    }
}

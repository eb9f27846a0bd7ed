/*
 * Thrown projectile that homes on a nearby entity. While its owner is a LivingEntity with
 * SHURIKENJUTSU, it takes speed from the owner's look for its first updates, then locks onto the
 * first nearby living entity that passes a filter and steers straight at it, facing it as it goes.
 * On contact it damages the hit entity through AnimeDamageSources.shuriken, may make it bleed,
 * plays two sounds and calls m_146870_. The rotateTicks, prevRotateTicks and rotOffset counters
 * are exposed through getters, and only isItem goes to and from NBT.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.EntityHelper;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.util.AnimeSounds;

public class ShurikenBarrageEntity extends AbstractLegendsArrow  {

    public AbstractArrow.Pickup pickup;

    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private boolean isItem;
    private int rotOffset = 0;
    private LivingEntity target;

    public ShurikenBarrageEntity(EntityType<? extends ShurikenBarrageEntity> pType, Level pLevel) {
        super((EntityType<? extends AbstractLegendsArrow>) pType, pLevel);
        // Only this constructor seeds the counters: rotateTicks starts from m_188503_(140) on
        // f_46441_ and rotOffset from m_188503_(100) minus 50, so entities built here start at
        // different points. The other two constructors leave both at 0.
        this.rotateTicks = pLevel.f_46441_.m_188503_(140);
        this.rotOffset = pLevel.f_46441_.m_188503_(100) - 50;
    }

    public ShurikenBarrageEntity(Level pLevel, LivingEntity pShooter, double baseDamage, boolean isItem) {
        super(AnimeEntities.SHURIKEN_JUTSU.get(), pShooter, pLevel);
        this.m_20242_(false);
        this.setBaseDamage(baseDamage);

        // isItem is written under the "isItem" NBT key by m_7380_ and read back by m_7378_; the
        // third constructor leaves it false.
        this.isItem = isItem;
    }

    public ShurikenBarrageEntity(Level pLevel, LivingEntity pShooter, double pX, double pY, double pZ) {
        super(AnimeEntities.SHURIKEN_JUTSU.get(), pX, pY, pZ, pShooter, pLevel);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity pTarget) {
        this.target = pTarget;
    }

    @Override
    public void m_8119_() {
        // super.m_8119_() runs before the steering below, so the velocity and rotation set in this
        // call are what the next call's super.m_8119_() starts from.
        super.m_8119_();
        Entity entity = this.m_19749_();
        // Launch and target search need an owner that is a LivingEntity with the SHURIKENJUTSU
        // ability, but steering toward a target that is already set does not.
        if (entity instanceof LivingEntity livingEntity && EntityHelper.hasAbility(livingEntity, AnimeAbilities.SHURIKENJUTSU.get())) {
            // Set initial velocity
            if (this.f_19797_ < 4) {
                Vec3 lookVec = entity.m_20154_().m_82541_();
                // For f_19797_ 0 through 3 the owner's look vector is reapplied on every update
                // and scaled by 3, so a look of (0, 0, 1) gives velocity (0, 0, 3).
                double f = 3.0;
                this.m_20334_(lookVec.f_82479_ * f, lookVec.f_82480_ * f, lookVec.f_82481_ * f);
            }
            // Pick a nearby living entity as target
            if (this.f_19797_ > 3 && getTarget() == null) {
                // The box is m_20191_ grown by 5, and the query repeats on every update from
                // f_19797_ 4 until a target is found. The filter drops the owner, every
                // ShadowCloneEntity whatever its owner, this entity by m_19879_ id, players with
                // m_7500_ or m_5833_, and entities with m_20145_ set.
                List<LivingEntity> list = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(5), living -> {
                    if (living == this.m_19749_()) {
                        return false;
                    }
                    if (living instanceof ShadowCloneEntity) {
                        return false;
                    }
                    if (living.m_19879_() == this.m_19879_()) {
                        return false;
                    }
                    if (living instanceof Player player) {
                        if (player.m_7500_() || player.m_5833_()) {
                            return false;
                        }
                    }
                    if (living.m_20145_()) {
                        return false;
                    }
                    return true;
                });
                if (!list.isEmpty()) {
                    // The first entry of the result is taken. Nothing in this class clears the
                    // target, so the search stops for the rest of the projectile's life.
                    setTarget(list.get(0));
                }
            }
        }
        // A stored target that fails m_6084_ or has m_5833_ or m_20145_ set is kept, but it is not
        // steered toward, and the projectile keeps its current motion.
        if (getTarget() != null && getTarget().m_6084_() && !getTarget().m_5833_() && !getTarget().m_20145_()) {
            LivingEntity target = getTarget();
            // Set velocity towards target
            Vec3 targetVec = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            double f = 1;
            this.m_20334_(targetVec.f_82479_ * f, targetVec.f_82480_ * f, targetVec.f_82481_ * f);
            // Look at target
            double d0 = target.m_20185_() - this.m_20185_();
            double d1 = target.m_20186_() - this.m_20186_();
            double d2 = target.m_20189_() - this.m_20189_();
            // Yaw and pitch use the offsets d0, d1 and d2, converted from radians to degrees by
            // 180/PI. Pitch takes the horizontal distance as its second argument, so d0 = 3 and d2
            // = 4 give sqrt(9 + 16) = 5.
            this.m_146922_((float)(Mth.m_14136_(d2, d0) * (180D / Math.PI)) - 90.0F);
            this.m_146926_((float)-(Mth.m_14136_(d1, Math.sqrt(d0 * d0 + d2 * d2)) * (180D / Math.PI)));

        }
        // Copying before the increment makes the two getters differ by 1 after an update in flight
        // and match after one where isInGround() was true.
        this.prevRotateTicks = this.rotateTicks;
        if (!this.isInGround()) {
            this.rotateTicks++;
        }
        if (this.f_19797_ > 100) {
            this.m_146870_();
        }
    }

    @Override
    public void setSoundEvent(SoundEvent pSoundEvent) {
        // The argument is ignored; every call stores SHURIKEN_LAND.
        super.setSoundEvent(getDefaultHitGroundSoundEvent());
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
    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return AnimeSounds.SHURIKEN_LAND;
    }

    public @Nonnull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    protected ItemStack getPickupItem() {
        return new ItemStack(Items.f_41852_);
    }

    @Override
    protected void m_5790_(EntityHitResult pResult) {
        Entity target = pResult.m_82443_();
        Entity attacker = this.m_19749_();
        // The owner and every ShadowCloneEntity are spared only when the owner is a LivingEntity.
        // With an absent or non-living owner, both can take damage.
        if (this.m_19749_() instanceof LivingEntity livingOwner) {
            if (target == livingOwner) {
                return;
            } else if (target instanceof ShadowCloneEntity shadowClone) {
                return;
            }
        }
        DamageSource source = AnimeDamageSources.shuriken(this.m_9236_(), this, attacker == null ? this : attacker, 40, true, false);
        SoundEvent pitchedSound = SoundEvents.f_12323_;
        if (target.m_6469_(source, (float) this.getBaseDamage())) {
            // For EntityType.f_20566_ the method returns here, so no sound plays and m_146870_ is
            // not called.
            if (target.m_6095_() == EntityType.f_20566_) {
                return;
            }
            if (target instanceof LivingEntity livingEntity) {
                // The EnchantmentHelper calls and the 50% bleeding roll, which needs hasBlood,
                // require a living owner. doPostHurtEffects runs for any living target that
                // accepted the damage.
                if (attacker instanceof LivingEntity livingOwner) {
                    EnchantmentHelper.m_44823_(livingEntity, this.m_19749_());
                    EnchantmentHelper.m_44896_(livingOwner, livingEntity);
                    if (Math.random() < 0.5) {
                        if (EntityHelper.hasBlood(livingEntity)) {
                            EntityHelper.setBleeding(livingEntity, 40);
                        }
                    }
                }
                this.doPostHurtEffects(livingEntity);
            }
        }
        // The sounds and m_146870_ also run when m_6469_ refused the damage, so a blocked hit
        // still ends the projectile.
        this.m_5496_(pitchedSound, 1.0f, 1.0F);
        target.m_5496_(AnimeSounds.SHURIKEN_ATTACK, 0.9f, 1.0f);
        this.m_146870_();
    }

    @Override
    public void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
        isItem = pCompound.m_128471_("isItem");
    }

    @Override
    public void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
        pCompound.m_128379_("isItem", isItem);
    }
}

/*
 * Defines a short-lived projectile that wears its owner's equipment and damages entities around
 * it. The LivingEntity constructor makes the shooter the owner and stores its m_19879_ id in the
 * synced ownerId slot. Each m_8119_ call copies the owner's six equipment slots onto the
 * projectile and applies any stacks restored from saved data. Once its counter f_19797_ passes 20,
 * it strikes the first overlapping entity and, on the server side, discards itself past 40. A
 * Player owner also makes it hit nearby living targets on every call. Each path here that calls
 * m_146870_ also plays CLONE_DIE with a slightly randomized pitch.
 */
package org.galnetor.anime.entity.jutsu;

import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeSounds;

public class ShadowCloneBulletEntity extends AbstractLegendsArrow {

    /**
     * Pending stacks for the six slots. They start empty and are filled only by m_7378_ from saved
     * data. onAddedToWorld or m_8119_ applies each one and then resets it to empty, so each
     * restored stack is applied once.
     */
    private ItemStack headItem = ItemStack.f_41583_;
    private ItemStack chestItem = ItemStack.f_41583_;
    private ItemStack legsItem = ItemStack.f_41583_;
    private ItemStack feetItem = ItemStack.f_41583_;
    private ItemStack mainHandItem = ItemStack.f_41583_;
    private ItemStack offHandItem = ItemStack.f_41583_;

    /**
     * Synced integer slot for the owner's m_19879_ id; m_8097_ registers it with default 0 and the
     * LivingEntity constructor overwrites it.
     */
    public static final EntityDataAccessor<Integer> ownerId = SynchedEntityData.m_135353_(ShadowCloneBulletEntity.class, EntityDataSerializers.f_135028_);

    public ShadowCloneBulletEntity(EntityType<ShadowCloneBulletEntity> entityType, Level world) {
        super(entityType, world);
    }

    public ShadowCloneBulletEntity(EntityType<ShadowCloneBulletEntity> entity, Level world, LivingEntity player) {
        super(entity, world);
        // m_19749_ is read on the next line, so the owner must be set first; its m_5446_ is then
        // copied in through m_6593_.
        this.m_5602_(player);
        this.m_6593_(this.m_19749_().m_5446_());
        this.m_20340_(true);
        this.f_19804_.m_135381_(ownerId, player.m_19879_());
    }

    public ShadowCloneBulletEntity(Level level, LivingEntity shooter, double x, double y, double z, double accelX, double accelY, double accelZ) {
        // Delegates to the registry-type constructor and then sets the owner; ownerId keeps its
        // default 0 on this path.
        this(AnimeEntities.SHADOW_CLONE_BULLET.get(), level);
        m_5602_(shooter);
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Add the stored items to the entity when it is added to the world
        if (!headItem.m_41619_()) {
            m_8061_(EquipmentSlot.HEAD, headItem);
            headItem = ItemStack.f_41583_;
        }
        if (!chestItem.m_41619_()) {
            m_8061_(EquipmentSlot.CHEST, chestItem);
            chestItem = ItemStack.f_41583_;
        }
        if (!legsItem.m_41619_()) {
            m_8061_(EquipmentSlot.LEGS, legsItem);
            legsItem = ItemStack.f_41583_;
        }
        if (!feetItem.m_41619_()) {
            m_8061_(EquipmentSlot.FEET, feetItem);
            feetItem = ItemStack.f_41583_;
        }
        if (!mainHandItem.m_41619_()) {
            m_8061_(EquipmentSlot.MAINHAND, mainHandItem);
            mainHandItem = ItemStack.f_41583_;
        }
        if (!offHandItem.m_41619_()) {
            m_8061_(EquipmentSlot.OFFHAND, offHandItem);
            offHandItem = ItemStack.f_41583_;
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the default 0 here; the constructor taking a LivingEntity overwrites it.
        f_19804_.m_135372_(ShadowCloneBulletEntity.ownerId, 0);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage whose m_7639_ is any Player is refused with false and never reaches the parent;
        // damage from all other sources goes through normally.
        if ((source.m_7639_() instanceof Player)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Only when f_46443_ is false is the level cast to ServerLevel. There it sends 15
        // particles at the entity's position with spreads 0.5, 1.8, 0.5 and a final 0.1 argument,
        // before the parent completes removal.
        if (!this.m_9236_().f_46443_)
            ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 15, 0.5, 1.8, 0.5, 0.1F);
        super.m_142687_(reason);
    }

    @Override
    protected void m_8060_(BlockHitResult hitTrace) {
        // Any block hit discards the projectile at once. The pitch is 1.0 plus 0.2 times the
        // difference of two draws from f_19796_; for example, draws of 0.7 and 0.2 give 1.1.
        this.m_146870_();
        this.m_5496_(AnimeSounds.CLONE_DIE, getSoundVolume(), 1.0F + (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F);
    }

    /**
     * Returns early for the owner or for the projectile itself, so onImpact(this) does nothing.
     * Otherwise it deals 15.0 through a shadowClone source (built with 20) only when the owner is
     * a LivingEntity, but it discards and plays the sound whatever the owner's type.
     */
    private void onImpact(Entity entity) {
        if (entity == this.m_19749_() || entity == this)
            return;
        Entity owner = m_19749_();
        if(owner instanceof LivingEntity livingAttacker){
            entity.m_6469_(AnimeDamageSources.shadowClone(livingAttacker.m_9236_(), entity, livingAttacker, 20, true, false), 15.0F);
        }
        this.m_146870_();
        this.m_5496_(AnimeSounds.CLONE_DIE, getSoundVolume(), 1.0F + (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F);
    }

    protected float getSoundVolume(){
        return 0.6F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The owner is captured once here and later serves as the attacker for the area damage.
        Entity livingAttacker = m_19749_();

        // Every call overwrites all six slots with stacks taken from the owner's matching slots
        // through m_41777_, so the projectile follows the owner's current gear. Without a
        // LivingEntity owner, the slots keep their previous contents.
        if (this.m_19749_() instanceof LivingEntity livingEntity) {
            this.m_8061_(EquipmentSlot.HEAD, livingEntity.m_6844_(EquipmentSlot.HEAD).m_41777_());
            this.m_8061_(EquipmentSlot.CHEST, livingEntity.m_6844_(EquipmentSlot.CHEST).m_41777_());
            this.m_8061_(EquipmentSlot.LEGS, livingEntity.m_6844_(EquipmentSlot.LEGS).m_41777_());
            this.m_8061_(EquipmentSlot.FEET, livingEntity.m_6844_(EquipmentSlot.FEET).m_41777_());
            this.m_8061_(EquipmentSlot.MAINHAND, livingEntity.m_6844_(EquipmentSlot.MAINHAND).m_41777_());
            this.m_8061_(EquipmentSlot.OFFHAND, livingEntity.m_6844_(EquipmentSlot.OFFHAND).m_41777_());
        }
        // When m_5776_ is false and f_19797_ exceeds 40 (from 41 on), the projectile is discarded.
        // The method does not return here, so the later steps still run in this same call.
        if (!this.m_9236_().m_5776_() && this.f_19797_ > 40) {
            this.m_146870_();
            this.m_5496_(AnimeSounds.CLONE_DIE, getSoundVolume(), 1.0F + (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F);
        }
        if (this.f_19797_ > 20) { // Check if more than 20 ticks have passed
            // The query excludes this projectile but can include the owner. Only the first entry
            // goes to onImpact, which skips the owner, so if the owner comes first nothing is hit
            // that call. An empty list leads to onImpact(this), which returns at once.
            List<Entity> collidedEntities = this.m_9236_().m_6249_(this, this.m_20191_(), (entity) -> entity != this);
            LivingEntity attacker = (LivingEntity) this.m_19749_();
            if (!collidedEntities.isEmpty()) {
                this.onImpact(collidedEntities.get(0));
            } else {
                this.onImpact(this);
            }
        }
        // Pending stacks are applied after the owner copy above, so they win in the call that
        // applies them; once cleared, the next call goes back to the owner's gear.
        if (!headItem.m_41619_()) {
            m_8061_(EquipmentSlot.HEAD, headItem);
            headItem = ItemStack.f_41583_;
        }
        if (!chestItem.m_41619_()) {
            m_8061_(EquipmentSlot.CHEST, chestItem);
            chestItem = ItemStack.f_41583_;
        }
        if (!legsItem.m_41619_()) {
            m_8061_(EquipmentSlot.LEGS, legsItem);
            legsItem = ItemStack.f_41583_;
        }
        if (!feetItem.m_41619_()) {
            m_8061_(EquipmentSlot.FEET, feetItem);
            feetItem = ItemStack.f_41583_;
        }
        if (!mainHandItem.m_41619_()) {
            m_8061_(EquipmentSlot.MAINHAND, mainHandItem);
            mainHandItem = ItemStack.f_41583_;
        }
        if (!offHandItem.m_41619_()) {
            m_8061_(EquipmentSlot.OFFHAND, offHandItem);
            offHandItem = ItemStack.f_41583_;
        }
        int range = 1;
        // Runs only for a Player owner and from the first call on, with no count threshold. Every
        // LivingEntity in the box widened through m_82400_ by range (1) takes 15.0 each call. The
        // player, targets m_7307_ reports for the player, and armor stands are skipped.
        if (this.m_19749_() != null && this.m_19749_() instanceof Player) {
            Player player = (Player) this.m_19749_();
            List<LivingEntity> targets = this.m_19749_().m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(range));
            for (LivingEntity target : targets) {
                if (target != player && !player.m_7307_(target) && !(target instanceof ArmorStand)) {
                    target.m_6469_(AnimeDamageSources.shadowClone(livingAttacker.m_9236_(), target, livingAttacker, 40, true, false), 15.0F);
                }
            }
        }
    }

    /**
     * Hitting the ground uses the same CLONE_DIE sound as a discard.
     */
    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return AnimeSounds.CLONE_DIE;
    }

    /**
     * Pickup is refused in every case.
     */
    protected boolean tryPickup(Player entity) {
        return false;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from Mob.m_21552_ and sets six attributes to 0.5, 20, 2.0, 12.0, 2.0 and 10.0 in
        // the order listed.
        AttributeSupplier.Builder builder = Mob.m_21552_();
        builder = builder.m_22268_(Attributes.f_22279_, 0.5);
        builder = builder.m_22268_(Attributes.f_22276_, 20);
        builder = builder.m_22268_(Attributes.f_22284_, 2.0);
        builder = builder.m_22268_(Attributes.f_22281_, 12.0);
        builder = builder.m_22268_(Attributes.f_22278_, 2.0);
        builder = builder.m_22268_(Attributes.f_22283_, 10.0);
        return builder;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        // Writes all six pending stacks under fixed keys, empty ones included. Since the fields
        // are cleared once applied, a saved projectile usually stores empties, which the m_41619_
        // checks skip after loading.
        super.m_7380_(compound);
        compound.m_128365_("HeadItem", headItem.m_41739_(new CompoundTag()));
        compound.m_128365_("ChestItem", chestItem.m_41739_(new CompoundTag()));
        compound.m_128365_("LegsItem", legsItem.m_41739_(new CompoundTag()));
        compound.m_128365_("FeetItem", feetItem.m_41739_(new CompoundTag()));
        compound.m_128365_("MainHandItem", mainHandItem.m_41739_(new CompoundTag()));
        compound.m_128365_("OffHandItem", offHandItem.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Each key is read only if present, and a missing key leaves its field empty. Restored
        // stacks wait for onAddedToWorld or the next m_8119_ to apply them.
        if (compound.m_128441_("HeadItem")) {
            headItem = ItemStack.m_41712_(compound.m_128469_("HeadItem"));
        }
        if (compound.m_128441_("ChestItem")) {
            chestItem = ItemStack.m_41712_(compound.m_128469_("ChestItem"));
        }
        if (compound.m_128441_("LegsItem")) {
            legsItem = ItemStack.m_41712_(compound.m_128469_("LegsItem"));
        }
        if (compound.m_128441_("FeetItem")) {
            feetItem = ItemStack.m_41712_(compound.m_128469_("FeetItem"));
        }
        if (compound.m_128441_("MainHandItem")) {
            mainHandItem = ItemStack.m_41712_(compound.m_128469_("MainHandItem"));
        }
        if (compound.m_128441_("OffHandItem")) {
            offHandItem = ItemStack.m_41712_(compound.m_128469_("OffHandItem"));
        }
    }

    protected ItemStack getPickupItem() {
        return null;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public Vec3 m_7371_(float f) {
        return super.m_7371_(f);
    }

    public void m_6043_() {
    }

    @Override
    public void m_37251_(Entity shooter, float pitch, float yaw, float yawOffset, float velocity, float inaccuracy) {
        // Converts the degree angles to radians and builds a direction: f and f2 from yaw and
        // pitch, and f1 from pitch plus yawOffset.
        float f = -Mth.m_14031_(yaw * ((float)Math.PI / 180F)) * Mth.m_14089_(pitch * ((float)Math.PI / 180F));
        float f1 = -Mth.m_14031_((pitch + yawOffset) * ((float)Math.PI / 180F));
        float f2 = Mth.m_14089_(yaw * ((float)Math.PI / 180F)) * Mth.m_14089_(pitch * ((float)Math.PI / 180F));
        this.m_6686_(f, f1, f2, velocity, inaccuracy);
        // The shooter's m_20184_ is added on top of the new velocity, with its vertical part
        // replaced by 0.0 when shooter.m_20096_() is true.
        Vec3 vector3d = shooter.m_20184_();
        this.m_20256_(m_20184_().m_82520_(vector3d.f_82479_, shooter.m_20096_() ? 0.0D : vector3d.f_82480_, vector3d.f_82481_));
    }


    @Override
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        // The x, y, z direction goes through m_82541_. Each axis then gets an m_188583_ draw times
        // 0.0075 times inaccuracy, and the result is scaled by velocity; an inaccuracy of 0 adds
        // no randomness.
        Vec3 vector3d = (new Vec3(x, y, z)).m_82541_().m_82520_(this.f_19796_.m_188583_() * (double)0.0075F * (double)inaccuracy, this.f_19796_.m_188583_() * (double)0.0075F * (double)inaccuracy, this.f_19796_.m_188583_() * (double)0.0075F * (double)inaccuracy).m_82490_((double)velocity);
        this.m_20256_(vector3d);
        double d0 = vector3d.m_165924_();
        // Yaw and pitch are taken from the new velocity with m_14136_ and converted to degrees by
        // 180/PI, with pitch using the horizontal length d0. Copying them into f_19859_ and
        // f_19860_ makes the previous angles equal the new ones.
        this.m_146922_((float)(Mth.m_14136_(vector3d.f_82479_, vector3d.f_82481_) * (double)(180F / (float)Math.PI)));
        this.m_146926_((float)(Mth.m_14136_(vector3d.f_82480_, d0) * (double)(180F / (float)Math.PI)));
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

}

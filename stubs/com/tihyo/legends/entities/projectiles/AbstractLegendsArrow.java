// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.entities.projectiles;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Legends' arrow-like projectile: flight, block/entity hits and pickup are the arrow's (AbstractArrow);
 * this adds Legends' names for base damage, ground state, hit sound, despawn and pickup item.
 */
public abstract class AbstractLegendsArrow extends AbstractArrow {
    protected int inGroundTime;
    /** Legends' pickup rule (copied to the arrow's own each tick). */
    public AbstractArrow.Pickup pickup;

    protected AbstractLegendsArrow(EntityType<? extends AbstractLegendsArrow> type, Level level) { super(type, level); pickup = f_36705_; }

    protected AbstractLegendsArrow(EntityType<? extends AbstractLegendsArrow> type, double x, double y, double z, Level level) { super(type, x, y, z, level); pickup = f_36705_; }

    protected AbstractLegendsArrow(EntityType<? extends AbstractLegendsArrow> type, LivingEntity shooter, Level level) { super(type, shooter, level); pickup = f_36705_; }

    protected AbstractLegendsArrow(EntityType<? extends AbstractLegendsArrow> type, double x, double y, double z, LivingEntity shooter, Level level) {
        this(type, x, y, z, level);
        m_5602_(shooter);
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
        pickup = f_36705_;
    }

    @Override
    public void m_8119_() {
        if (pickup != null) f_36705_ = pickup;
        super.m_8119_();
        inGroundTime = f_36704_;
    }

    public double getBaseDamage() { return m_36789_(); }
    public void setBaseDamage(double damage) { m_36781_(damage); }
    public boolean isInGround() { return f_36703_; }
    public void setNoPhysics(boolean noPhysics) { m_36790_(noPhysics); }
    public void setSoundEvent(SoundEvent sound) { m_36740_(sound); }

    protected SoundEvent getDefaultHitGroundSoundEvent() { return m_7239_(); }
    @Override protected SoundEvent m_7239_() { return null; }

    protected void doPostHurtEffects(LivingEntity target) { m_7761_(target); }
    protected void tickDespawn() { m_6901_(); }

    protected ItemStack getPickupItem() { return ItemStack.f_41583_; }
    @Override protected ItemStack m_7941_() { return getPickupItem(); }

    protected boolean tryPickup(Player player) { return m_142470_(player); }

    /** The first entity (other than the shooter) between two points of the flight. */
    protected EntityHitResult findHitEntity(Vec3 start, Vec3 end) {
        return ProjectileUtil.m_37304_(m_9236_(), this, start, end, m_20191_().m_82369_(m_20184_()).m_82400_(1.0D), this::m_5603_);
    }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Fireball-like: no gravity; each tick motion = (motion + power) * inertia. */
public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_, f_36814_, f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }
    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
        this(type, level);
        m_7678_(x, y, z, m_146908_(), m_146909_());
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (d != 0) { f_36813_ = dx / d * 0.1; f_36814_ = dy / d * 0.1; f_36815_ = dz / d * 0.1; }
    }

    @Override protected void m_8097_() { }
    @Override public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_()) return;
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        ProjectileUtil.m_37284_(this, 0.2F);
        float inertia = m_20069_() ? 0.8F : m_6884_();
        m_20256_(v.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(inertia));
    }
    protected float m_6884_() { return 0.95F; }
    @Override public boolean m_6087_() { return true; }
    /**
     * Writes no power here, unlike Minecraft, which saves it as a "power" list and reads it back
     * on load.
     */
    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); }
}

// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.entities.projectiles;

import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.entities.LegendsEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A sonic shockwave: flies straight, hurts what it hits (sonic, setDamage, 8 by default) and vanishes after 40 ticks. */
public class SonicShockwaveProjectile extends AbstractLegendsHurtingProjectile {
    private float damage = 8.0F;

    public void setDamage(float damage) { this.damage = damage; }

    public SonicShockwaveProjectile(EntityType<? extends SonicShockwaveProjectile> type, Level level) { super(type, level); }

    public SonicShockwaveProjectile(Level level, LivingEntity shooter, double x, double y, double z, double dx, double dy, double dz) {
        super(LegendsEntities.SONIC_SHOCKWAVE.get(), x, y, z, dx, dy, dz, level);
        m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ > 40) m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        if (m_9236_().f_46443_ || hit.m_82443_() == m_19749_()) return;
        hit.m_82443_().m_6469_(LegendsDamageSource.sonic(m_9236_(), hit.m_82443_(), m_19749_(), 0, true, false), damage);
        m_146870_();
    }
}

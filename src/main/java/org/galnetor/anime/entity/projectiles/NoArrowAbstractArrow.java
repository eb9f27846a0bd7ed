package org.galnetor.anime.entity.projectiles;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Shared AbstractArrow base. The hit override below runs the inherited hit handling first and then
 * applies one extra rule to living targets.
 */
public abstract class NoArrowAbstractArrow extends AbstractArrow {
    protected NoArrowAbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }
    protected NoArrowAbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        // This delegates to the two-argument constructor, so m_6034_ is applied to an
        // already-constructed entity.
        this(type, level);
        this.m_6034_(x, y, z);
    }

    protected NoArrowAbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity livingEntity, Level level) {
        super(type, livingEntity, level);
    }

    @Override
    protected void m_5790_(EntityHitResult entityHitResult) {
        Entity entity = entityHitResult.m_82443_();
        int arrowsBefore = entity instanceof LivingEntity ? ((LivingEntity) entity).m_21234_() : 0;
        super.m_5790_(entityHitResult);
        if (entity instanceof LivingEntity) {
            LivingEntity target = (LivingEntity) entity;
            if(!this.m_9236_().f_46443_) {
                // This only runs when f_46443_ is false and m_36796_() is at most zero. m_21234_
                // is lowered by one only when the inherited handling raised it, so it returns to
                // its earlier value and never goes negative.
                if (this.m_36796_() <= 0) {
                    if (target.m_21234_() > arrowsBefore) {
                        target.m_21317_(target.m_21234_() - 1);
                    }
                }
            }
        }
    }
}

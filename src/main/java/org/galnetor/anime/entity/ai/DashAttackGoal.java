/*
 * Launches the mob at its m_5448_ entity with a velocity of 1.6 along the line between them.
 * Within squared distance 4 (2 blocks) it deals 15 damage and applies MobEffects.f_19597_ with
 * arguments 60 and 2. cooldown both gates starting and keeps the goal running: it is set to 40 on
 * start and drops each tick. m_8041_ zeroes both it and the velocity, so the goal can start again
 * right after stopping.
 */
package org.galnetor.anime.entity.ai;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsDamageSource;

import java.util.EnumSet;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class DashAttackGoal extends Goal {
    private final PathfinderMob mob;
    private int cooldown;

    public DashAttackGoal(PathfinderMob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_5448_() != null && cooldown <= 0;
    }

    @Override
    public void m_8056_() {
        cooldown = 40;
        if (mob.m_5448_() != null) {
            Vec3 dir = mob.m_5448_().m_20182_().m_82546_(mob.m_20182_()).m_82541_();
            // The direction is normalized first, so the push stays 1.6 whatever the distance.
            mob.m_20256_(dir.m_82490_(1.6));
        }
    }

    @Override
    public void m_8037_() {
        if (mob.m_5448_() != null) {
             mob.m_21563_().m_24960_(mob.m_5448_(), 30.0F, 30.0F);
             
             // Hit the target once close enough
             if (mob.m_20280_(mob.m_5448_()) < 4.0) {
                 mob.m_5448_().m_6469_(LegendsDamageSource.bludgeoning(mob.m_9236_(), mob.m_5448_(), mob, 40, false, false), 15.0F);
                 LegendsAbilities.addEffect(mob.m_5448_(), MobEffects.f_19597_, 60, 2);
                 // A hit cuts the remaining run to 20 ticks, and while the target stays in range
                 // the hit repeats on every tick.
                 cooldown = 20;
             }
        }
        cooldown--;
    }

    @Override
    public void m_8041_() {
        mob.m_20256_(Vec3.f_82478_);
        cooldown = 0;
    }

    @Override
    public boolean m_8045_() {
        return mob.m_5448_() != null && cooldown > 0;
    }
}

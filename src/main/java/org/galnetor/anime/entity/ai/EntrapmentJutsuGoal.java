/*
 * Fires one EntrapmentJutsuProjectile from just below the mob's m_20188_ height toward the same
 * height on its m_5448_ entity, passing 3.5 and 0.0 to m_6686_. The goal then holds MOVE and LOOK
 * for 100 ticks. The cooldown only counts down while the goal runs and ends it at zero, so the
 * next shot can follow as soon as an m_5448_ entity is present.
 */
package org.galnetor.anime.entity.ai;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

import org.galnetor.anime.entity.projectiles.EntrapmentJutsuProjectile;

public class EntrapmentJutsuGoal extends Goal {
    private final PathfinderMob mob;
    private int cooldown;

    public EntrapmentJutsuGoal(PathfinderMob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_5448_() != null && cooldown <= 0;
    }

    @Override
    public void m_8056_() {
        cooldown = 100;
        // The projectile is spawned only on a ServerLevel, but the cooldown is set either way.
        if (mob.m_9236_() instanceof ServerLevel serverLevel && mob.m_5448_() != null) {
            EntrapmentJutsuProjectile proj = new EntrapmentJutsuProjectile(serverLevel, mob);
            proj.m_6034_(mob.m_20185_(), mob.m_20188_() - 0.1, mob.m_20189_());
            proj.m_6686_(mob.m_5448_().m_20185_() - mob.m_20185_(), mob.m_5448_().m_20188_() - mob.m_20188_(), mob.m_5448_().m_20189_() - mob.m_20189_(), 3.5F, 0.0F);
            serverLevel.m_7967_(proj);
        }
    }

    @Override
    public void m_8037_() {
        if (cooldown > 0) {
            cooldown--;
        }
    }

    @Override
    public boolean m_8045_() {
        return cooldown > 0;
    }
}

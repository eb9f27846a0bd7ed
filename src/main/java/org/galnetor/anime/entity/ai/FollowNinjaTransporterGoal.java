/*
 * Keeps a NinjaGuardEntity near the nearest NinjaTransporterEntity within a 20-block box around
 * it. m_8036_ runs the search and caches targetTransporter, and m_8045_ keeps going while that
 * transporter is m_6084_ and farther than minDist. Each tick, a guard with an m_5448_ entity paths
 * back only when that entity is nearer the transporter than the guard is. A guard without one
 * stops within minDist and paths at followSpeed beyond minDist plus 2.
 */
package org.galnetor.anime.entity.ai;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

import org.galnetor.anime.entity.NinjaGuardEntity;
import org.galnetor.anime.entity.NinjaTransporterEntity;

public class FollowNinjaTransporterGoal extends Goal {
    private final NinjaGuardEntity ninjaGuard;
    private NinjaTransporterEntity targetTransporter;
    private final double followSpeed;
    private final float minDist;
    private final float maxDist;

    public FollowNinjaTransporterGoal(NinjaGuardEntity ninjaGuard, double followSpeed, float minDist, float maxDist) {
        this.ninjaGuard = ninjaGuard;
        this.followSpeed = followSpeed;
        this.minDist = minDist;
        this.maxDist = maxDist;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Find the nearest ninja transporter within 20 blocks
        List<NinjaTransporterEntity> transporters = this.ninjaGuard.m_9236_().m_45976_(
            NinjaTransporterEntity.class, 
            new AABB(this.ninjaGuard.m_20183_()).m_82400_(20.0));
        
        // An empty list leaves targetTransporter null, so the goal does not start; each call
        // replaces the earlier choice.
        this.targetTransporter = transporters.stream()
            .min(Comparator.comparingDouble(transporter -> transporter.m_20280_(this.ninjaGuard)))
            .orElse(null);

        return targetTransporter != null;
    }

    @Override
    public boolean m_8045_() {
        // m_5448_ is not checked here, so combat alone never ends the goal.
        return targetTransporter != null && targetTransporter.m_6084_() && ninjaGuard.m_20280_(targetTransporter) > minDist * minDist;
    }

    @Override
    public void m_8037_() {
        if (targetTransporter == null) return;
        
        // Priority 1: Combat
        if (this.ninjaGuard.m_5448_() != null) {
             // Head back to the transporter if the enemy is closer to it than the guard is
             if (this.ninjaGuard.m_5448_().m_20280_(targetTransporter) < this.ninjaGuard.m_20280_(targetTransporter)) {
                  this.ninjaGuard.m_21573_().m_5624_(targetTransporter, followSpeed);
             }
             return; 
        }

        // Priority 2: Follow Transporter
        double distSq = this.ninjaGuard.m_20280_(targetTransporter);
        // Between minDist and minDist+2 no new order is given, so any current path keeps running;
        // with minDist 3 the guard stops at 9 or less and paths beyond 25.
        if (distSq <= minDist * minDist) {
            this.ninjaGuard.m_21573_().m_26573_();
        } else if (distSq > maxDist * maxDist) {
            this.ninjaGuard.m_21573_().m_5624_(targetTransporter, followSpeed);
        } else if (distSq > (minDist + 2) * (minDist + 2)) {
            this.ninjaGuard.m_21573_().m_5624_(targetTransporter, followSpeed);
        }
    }
}

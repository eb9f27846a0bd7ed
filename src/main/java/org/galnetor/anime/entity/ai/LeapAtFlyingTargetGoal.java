/*
 * Makes a mob that is m_20096_ jump toward an m_5448_ entity that is not. It keeps the mob turned
 * along its flight while it is not m_20096_ and the target stays m_6084_. m_8036_ only evaluates
 * once in every 20 calls, m_8056_ sets the velocity once, m_8037_ turns the mob along its m_20184_
 * vector each tick, and m_8041_ drops the cached target.
 */
package org.galnetor.anime.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class LeapAtFlyingTargetGoal extends Goal {
    private final Mob mob;
    private LivingEntity target;
    private final double leapSpeed;
    private int tickCounter;

    public LeapAtFlyingTargetGoal(Mob mob, double leapSpeed) {
        this.mob = mob;
        this.leapSpeed = leapSpeed;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        this.tickCounter++;
        // The counter counts calls to m_8036_, not ticks, and resets on the twentieth call whether
        // or not the later checks pass.
        if (tickCounter < 20) return false;
        tickCounter = 0;

        this.target = this.mob.m_5448_();
        if (!this.mob.m_20096_() || this.target == null || !this.target.m_6084_() || this.target.m_20096_()) {
            return false;
        }

        return true;
    }

    @Override
    public void m_8056_() {
        if (this.target == null) return;
        Vec3 toTarget = this.target.m_20182_().m_82546_(this.mob.m_20182_());
        // leapVector has length leapSpeed along the straight line to the target.
        Vec3 leapVector = toTarget.m_82541_().m_82490_(this.leapSpeed);
        this.mob.m_21573_().m_26573_();
        faceDirection(leapVector);
        // Vertical speed is the aim's y plus 0.2, at least 0.35; with leapSpeed 1.0, a level aim
        // gives 0.35 and a 45-degree aim gives 0.707 + 0.2 = 0.907.
        this.mob.m_20334_(leapVector.f_82479_, Math.max(0.35, leapVector.f_82480_ + 0.2), leapVector.f_82481_);
    }

    @Override
    public void m_8037_() {
        faceDirection(this.mob.m_20184_());
    }

    @Override
    public boolean m_8045_() {
        return this.target != null && this.target.m_6084_() && !this.mob.m_20096_();
    }

    @Override
    public void m_8041_() {
        this.target = null;
    }

    private void faceDirection(Vec3 direction) {
        Vec3 flatDirection = new Vec3(direction.f_82479_, 0.0, direction.f_82481_);
        // With squared horizontal length at 0.0001 or below, including straight up or zero motion,
        // the current facing is kept.
        if (flatDirection.m_82556_() <= 1.0E-4) {
            return;
        }

        // Math.atan2(z, x) in degrees minus 90, so motion along +x gives -90 and along +z gives 0.
        float yaw = (float) (Math.toDegrees(Math.atan2(flatDirection.f_82481_, flatDirection.f_82479_)) - 90.0);
        // The yaw goes to m_146922_, m_5618_ and m_5616_ so that all three match.
        this.mob.m_146922_(yaw);
        this.mob.m_5618_(yaw);
        this.mob.m_5616_(yaw);
    }
}

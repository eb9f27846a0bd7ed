// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Targets whoever last hurt the mob (unless of an ignored class). */
public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] ignored;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignored) { super(mob, true); this.ignored = ignored; m_7021_(EnumSet.of(Flag.TARGET)); }
    @Override public boolean m_8036_() {
        LivingEntity by = f_26135_.m_21188_();
        if (by == null || f_26135_.m_21213_() == timestamp) return false;
        for (Class<?> c : ignored) if (c.isInstance(by)) return false;
        return m_26150_(by);
    }
    @Override public void m_8056_() {
        f_26135_.m_6710_(f_26135_.m_21188_());
        f_26137_ = f_26135_.m_5448_();
        timestamp = f_26135_.m_21213_();
        f_26138_ = 300;
        super.m_8056_();
    }
}

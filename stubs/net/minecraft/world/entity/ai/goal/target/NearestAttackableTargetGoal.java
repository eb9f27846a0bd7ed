// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;
    protected final int f_26049_;
    @Nullable protected LivingEntity f_26050_;
    private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach, @Nullable Predicate<LivingEntity> selector) {
        super(mob, mustSee, mustReach);
        f_26048_ = type; f_26049_ = m_186073_(interval); this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }
    @Override public boolean m_8036_() {
        if (f_26049_ > 0 && f_26135_.m_217043_().m_188503_(f_26049_) != 0) return false;
        m_26073_();
        return f_26050_ != null;
    }
    protected AABB m_7255_(double d) { return f_26135_.m_20191_().m_82377_(d, 4.0, d); }
    protected void m_26073_() {
        f_26050_ = null; double best = -1;
        for (T e : f_26135_.m_9236_().m_6443_(f_26048_, m_7255_(m_7623_()), e -> true)) {
            // No distance cap applies beyond the search box here, unlike Minecraft, whose combat
            // targeting also drops candidates past the follow range, so box corners past that
            // range can win here.
            if (!m_26150_(e) || selector != null && !selector.test(e)) continue;
            double d = f_26135_.m_20280_(e);
            if (best < 0 || d < best) { best = d; f_26050_ = e; }
        }
    }
    @Override public void m_8056_() { f_26135_.m_6710_(f_26050_); super.m_8056_(); }
}

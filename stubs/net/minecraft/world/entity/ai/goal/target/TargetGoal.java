// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    private final boolean mustReach;
    @Nullable protected LivingEntity f_26137_;
    protected int f_26138_ = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) { this(mob, mustSee, false); }
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) { f_26135_ = mob; f_26136_ = mustSee; this.mustReach = mustReach; }

    @Override public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_();
        if (t == null) t = f_26137_;
        if (!valid(t)) return false;
        if (f_26135_.m_20280_(t) > m_7623_() * m_7623_()) return false;
        if (f_26136_) {
            if (f_26135_.m_21574_().m_148306_(t)) unseenTicks = 0;
            else if (++unseenTicks > m_183277_(f_26138_)) return false;
        }
        f_26135_.m_6710_(t);
        return true;
    }
    protected double m_7623_() {
        AttributeInstance a = f_26135_.m_21051_(Attributes.f_22277_);
        return a == null ? 16.0 : a.m_22135_();
    }
    @Override public void m_8056_() { unseenTicks = 0; }
    @Override public void m_8041_() { f_26135_.m_6710_(null); f_26137_ = null; }
    /** Alive, not the mob itself, not an ally, not a creative or spectating player. */
    protected boolean m_26150_(@Nullable LivingEntity t) { return valid(t) && (!f_26136_ || f_26135_.m_21574_().m_148306_(t)); }
    /**
     * Neither this nor m_26150_ reads mustReach, unlike Minecraft, which with it set also rejects
     * targets the mob cannot path near.
     */
    private boolean valid(@Nullable LivingEntity t) {
        if (t == null || t == f_26135_ || !t.m_6084_() || f_26135_.m_7307_(t)) return false;
        return !(t instanceof Player p) || !p.m_5833_() && !p.m_7500_();
    }
    public TargetGoal m_26146_(int ticks) { f_26138_ = ticks; return this; }
}

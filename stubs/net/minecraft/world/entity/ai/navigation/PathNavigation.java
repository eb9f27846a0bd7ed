// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * No path finding: a move order heads straight for the point (or the entity, followed as it moves)
 * through the mob's move control, until the mob is within reach of it.
 */
public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    @Nullable private Vec3 target;
    @Nullable private Entity targetEntity;
    protected double f_26497_;
    private boolean canFloat;

    public PathNavigation(Mob mob, Level level) { f_26494_ = mob; f_26495_ = level; }

    public boolean m_26519_(double x, double y, double z, double speed) { target = new Vec3(x, y, z); targetEntity = null; f_26497_ = speed; return true; }
    public boolean m_5624_(Entity e, double speed) { if (e == null) return false; targetEntity = e; target = e.m_20182_(); f_26497_ = speed; return true; }
    public boolean m_26571_() { return target == null; }
    public void m_26573_() { target = null; targetEntity = null; }
    public void m_7008_(boolean b) { canFloat = b; }

    public void m_7638_() {
        if (target == null) return;
        if (targetEntity != null) {
            if (targetEntity.m_213877_()) { m_26573_(); return; }
            target = targetEntity.m_20182_();
        }
        double dx = target.f_82479_ - f_26494_.m_20185_(), dz = target.f_82481_ - f_26494_.m_20189_(), dy = target.f_82480_ - f_26494_.m_20186_();
        double reach = Math.max(0.5, f_26494_.m_20205_() * 0.75 + (targetEntity != null ? targetEntity.m_20205_() * 0.5 : 0));
        if (dx * dx + dz * dz < reach * reach && Math.abs(dy) < (canFlyThrough() ? reach : 1.5)) {
            if (targetEntity == null) m_26573_();
            return;
        }
        f_26494_.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, f_26497_);
    }
    protected boolean canFlyThrough() { return false; }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** What the entity's move this tick runs into: the nearest entity in the way, else the block, else MISS. */
    public static HitResult m_278158_(Entity e, Predicate<Entity> filter) {
        Vec3 motion = e.m_20184_(), from = e.m_20182_(), to = from.m_82549_(motion);
        Level level = e.m_9236_();
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        EntityHitResult eh = m_37304_(level, e, from, to, e.m_20191_().m_82369_(motion).m_82400_(1.0), filter);
        return eh != null ? eh : hit;
    }
    /** The first entity (box grown by 0.3) the segment meets, from the given candidates. */
    @Nullable public static EntityHitResult m_37304_(Level level, Entity self, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        return m_150175_(level, self, from, to, box, filter, 0.3F);
    }
    @Nullable public static EntityHitResult m_150175_(Level level, Entity self, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, float grow) {
        double best = Double.MAX_VALUE; Entity hit = null; Vec3 at = null;
        for (Entity c : level.m_6249_(self, box, filter)) {
            AABB b = c.m_20191_().m_82400_(grow);
            Optional<Vec3> p = b.m_82390_(from) ? Optional.of(from) : b.m_82371_(from, to);
            if (p.isEmpty()) continue;
            double d = from.m_82557_(p.get());
            if (d < best) { best = d; hit = c; at = p.get(); }
        }
        return hit == null ? null : new EntityHitResult(hit, at);
    }
    /** The nearest entity along the shooter's ray , within dist² . */
    @Nullable public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        double best = maxDistSqr; Entity hit = null; Vec3 at = null;
        for (Entity c : shooter.m_9236_().m_6249_(shooter, box, filter)) {
            // Uses the bare box, unlike Minecraft, which grows it by the candidate's pick radius
            // and treats the shooter's own vehicle specially.
            AABB b = c.m_20191_();
            Optional<Vec3> p = b.m_82390_(from) ? Optional.of(from) : b.m_82371_(from, to);
            if (p.isEmpty()) continue;
            double d = from.m_82557_(p.get());
            if (d < best || best == 0) { best = d; hit = c; at = p.get(); }
        }
        return hit == null ? null : new EntityHitResult(hit, at);
    }
    public static void m_37284_(Entity e, float f) {
        Vec3 v = e.m_20184_();
        if (v.m_82556_() == 0) return;
        float yaw = (float) (Math.atan2(v.f_82481_, v.f_82479_) * 180.0 / Math.PI) + 90.0F, pitch = (float) (Math.atan2(v.m_165924_(), v.f_82480_) * 180.0 / Math.PI) - 90.0F;
        // Blends the raw angle gap, unlike Minecraft, which first wraps each gap into -180..180 so
        // the turn takes the short way.
        e.m_146926_(e.f_19860_ + (pitch - e.f_19860_) * f);
        e.m_146922_(e.f_19859_ + (yaw - e.f_19859_) * f);
    }
}

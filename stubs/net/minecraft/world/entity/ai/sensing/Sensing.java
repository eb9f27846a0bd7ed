// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Mob mob;
    public Sensing(Mob mob) { this.mob = mob; }
    public void m_26789_() { }
    /** True when no block stands between the two entities' eyes. */
    public boolean m_148306_(Entity e) {
        if (e.m_9236_() != mob.m_9236_()) return false;
        Vec3 a = new Vec3(mob.m_20185_(), mob.m_20188_(), mob.m_20189_()), b = new Vec3(e.m_20185_(), e.m_20188_(), e.m_20189_());
        if (b.m_82554_(a) > 128) return false;
        return mob.m_9236_().m_45547_(new ClipContext(a, b, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob)).m_6662_() == HitResult.Type.MISS;
    }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

/** Hurts and pushes the entities around it (after ExplosionEvent.Detonate) and, when it may, removes the blocks in its radius. */
public class Explosion {
    private final Level level;
    @Nullable private final Entity source;
    private final DamageSource damageSource;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction interaction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, @Nullable DamageSource dmg, @Nullable ExplosionDamageCalculator calc,
            double x, double y, double z, float radius, boolean fire, BlockInteraction interaction) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.fire = fire; this.interaction = interaction;
        damageSource = dmg != null ? dmg : level.m_269111_().m_269093_(this);
    }

    /** Collects the blocks to remove, posts Detonate, then hurts and pushes the affected entities. */
    public void m_46061_() {
        if (interaction != BlockInteraction.KEEP) {
            int r = (int) Math.ceil(radius);
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                // A plain sphere whose blocks need only a non-negative destroy speed, unlike the
                // game's rays weakened by blast resistance.
                if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
                BlockPos p = BlockPos.m_274561_(x + dx, y + dy, z + dz);
                BlockState s = level.m_8055_(p);
                if (!s.m_60795_() && s.m_60800_(level, p) >= 0) toBlow.add(p);
            }
        }
        float d = radius * 2;
        AABB box = new AABB(x - d - 1, y - d - 1, z - d - 1, x + d + 1, y + d + 1, z + d + 1);
        List<Entity> hit = level.m_45933_(source, box);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, hit));
        Vec3 c = new Vec3(x, y, z);
        for (Entity e : hit) {
            double dist = Math.sqrt(e.m_20238_(c)) / d;
            if (dist > 1) continue;
            Vec3 dir = new Vec3(e.m_20185_() - x, (e instanceof LivingEntity ? e.m_20188_() : e.m_20186_()) - y, e.m_20189_() - z);
            if (dir.m_82553_() == 0) continue;
            dir = dir.m_82541_();
            double impact = 1 - dist;
            // Full exposure and a damage value left fractional here; the game scales impact by how
            // much of the entity it sees and truncates to an int.
            e.m_6469_(damageSource, (float) ((impact * impact + impact) / 2 * 7 * d + 1));
            e.m_20256_(e.m_20184_().m_82549_(dir.m_82490_(impact)));
        }
    }

    /** Removes the collected blocks (air); particles and sounds are not made. */
    public void m_46075_(boolean particles) {
        if (interaction == BlockInteraction.KEEP) return;
        // Fire and item drops are ignored here, unlike the game.
        for (BlockPos p : toBlow) level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
    }

    public DamageSource m_46077_() { return damageSource; }
    @Nullable public Entity m_253049_() { return source; }
    @Nullable public LivingEntity m_252906_() {
        if (source instanceof LivingEntity l) return l;
        if (source instanceof net.minecraft.world.entity.projectile.Projectile p && p.m_19749_() instanceof LivingEntity l) return l;
        return null;
    }

    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** Random ground positions around a mob (on top of the surface). */
public class DefaultRandomPos {
    /**
     * Both calls ignore the vertical range and always return a surface point, whereas the game
     * tries several candidates, rejects unwalkable ones, and may return null.
     */
    @Nullable public static Vec3 m_148403_(PathfinderMob mob, int radius, int vertical) { return pick(mob, radius, null, false); }
    @Nullable public static Vec3 m_148407_(PathfinderMob mob, int radius, int vertical, Vec3 away) { return pick(mob, radius, away, false); }

    @Nullable private static Vec3 pick(PathfinderMob mob, int radius, @Nullable Vec3 ref, boolean toward) {
        double a = mob.m_217043_().m_188500_() * Math.PI * 2;
        if (ref != null) {
            double dx = ref.f_82479_ - mob.m_20185_(), dz = ref.f_82481_ - mob.m_20189_();
            a = Math.atan2(dz, dx) + (toward ? 0 : Math.PI) + (mob.m_217043_().m_188500_() - 0.5) * Math.PI / 2;
        }
        double d = 1 + mob.m_217043_().m_188500_() * (radius - 1);
        int x = (int) Math.floor(mob.m_20185_() + Math.cos(a) * d), z = (int) Math.floor(mob.m_20189_() + Math.sin(a) * d);
        int y = mob.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
        return new Vec3(x + 0.5, y, z + 0.5);
    }
}

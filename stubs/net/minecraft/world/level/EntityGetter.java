// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);
    <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter);
    List<? extends Player> m_6907_();

    default List<Entity> m_45933_(@Nullable Entity except, AABB box) { return m_6249_(except, box, e -> !e.m_5833_()); }
    default <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> !e.m_5833_()); }

    @Nullable default Player m_45930_(Entity e, double dist) {
        Player best = null; double bd = -1;
        for (Player p : m_6907_()) {
            // Creative players are skipped here; the game's entity overload leaves out only
            // spectators.
            if (p.m_5833_() || p.m_7500_()) continue;
            double d = p.m_20280_(e);
            if ((dist < 0 || d < dist * dist) && (bd < 0 || d < bd)) { bd = d; best = p; }
        }
        return best;
    }
    @Nullable default Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (id.equals(p.m_20148_())) return p;
        return null;
    }
}

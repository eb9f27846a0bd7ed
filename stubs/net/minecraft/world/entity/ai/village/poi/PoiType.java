// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import net.minecraft.world.level.block.state.BlockState;

/** A point-of-interest kind: the block states that are it, tickets (villagers) and range. matchingStates f_27325_, maxTickets f_27326_, validRange f_27327_. */
public record PoiType(Set<BlockState> f_27325_, int f_27326_, int f_27327_) {
    public PoiType { f_27325_ = Set.copyOf(f_27325_); }

    /** is(state) */
    public boolean m_148692_(BlockState state) { return f_27325_.contains(state); }
}

// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.event.village;

import java.util.List;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraftforge.eventbus.api.Event;

public class WandererTradesEvent extends Event {
    private final List<VillagerTrades.ItemListing> generic;

    public WandererTradesEvent(List<VillagerTrades.ItemListing> generic, List<VillagerTrades.ItemListing> rare) {
        this.generic = generic;
    }

    public List<VillagerTrades.ItemListing> getGenericTrades() { return generic; }
}

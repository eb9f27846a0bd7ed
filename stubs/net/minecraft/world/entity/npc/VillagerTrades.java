// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

/** The game's trade tables hold these listings (the pack adds its own through Forge's trade events). */
public final class VillagerTrades {
    private VillagerTrades() {}

    public interface ItemListing {
        /** getOffer */
        @Nullable MerchantOffer m_213663_(Entity trader, RandomSource random);
    }
}

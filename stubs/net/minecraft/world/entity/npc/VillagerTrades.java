// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

/** The trade tables: per profession, per level (1-5), the listings; the wandering trader's generic (1) and rare (2) lists. */
public final class VillagerTrades {
    private VillagerTrades() {}
    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> f_35627_ = new HashMap<>(); // TRADES
    public static final Int2ObjectMap<ItemListing[]> f_35628_ = new Int2ObjectOpenHashMap<>(Map.of(1, new ItemListing[0], 2, new ItemListing[0])); // WANDERING_TRADER_TRADES

    public interface ItemListing {
        /** getOffer */
        @Nullable MerchantOffer m_213663_(Entity trader, RandomSource random);
    }
}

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

/** The game's trade tables hold these listings (the pack adds its own through Forge's trade events). */
public final class VillagerTrades {
    private VillagerTrades() {}

    /** TRADES: each profession's listings by level (filled by Forge's trade loading). */
    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> f_35627_ = new HashMap<>();
    /** WANDERING_TRADER_TRADES: 1 the generic listings, 2 the rare ones. */
    public static final Int2ObjectMap<ItemListing[]> f_35628_ = new Int2ObjectOpenHashMap<>();

    public interface ItemListing {
        /** getOffer */
        @Nullable MerchantOffer m_213663_(Entity trader, RandomSource random);
    }
}

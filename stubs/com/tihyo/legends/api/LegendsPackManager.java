// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.api;

import com.tihyo.legends.LegendsMod;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** Keeps the registered packs. */
public class LegendsPackManager {
    private final List<LegendsPack> packs = new ArrayList<>();

    public void register(LegendsPack pack) {
        packs.add(pack);
        LegendsMod.LOGGER.info("Legends pack registered: {} ({})", pack.getName(), pack.getId());
    }

    public List<LegendsPack> getPacks() { return Collections.unmodifiableList(packs); }

    /** Every suit id the packs report (registerSuitIds). */
    public List<ResourceLocation> getSuitIds() {
        List<ResourceLocation> ids = new ArrayList<>();
        for (LegendsPack p : packs) p.registerSuitIds(ids::add);
        return ids;
    }
}

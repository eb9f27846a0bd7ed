// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.api;

import com.tihyo.legends.LegendsMod;
import java.util.ArrayList;
import java.util.List;

/** Keeps the registered packs. */
public class LegendsPackManager {
    private final List<LegendsPack> packs = new ArrayList<>();

    public void register(LegendsPack pack) {
        packs.add(pack);
        LegendsMod.LOGGER.info("Legends pack registered: {} ({})", pack.getName(), pack.getId());
    }
}

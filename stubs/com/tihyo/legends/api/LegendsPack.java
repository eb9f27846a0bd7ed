// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.api;

import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;

/** A content pack for Legends (the anime pack's mod class extends it). */
public abstract class LegendsPack {
    public abstract String getName();
    public abstract String getId();
    /** Reports the ids of the pack's suits. */
    public void registerSuitIds(Consumer<ResourceLocation> consumer) {}
}

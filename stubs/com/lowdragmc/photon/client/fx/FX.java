// Stand-in for Photon (com.lowdragmc.photon): plain, only what the anime pack calls; effects are kept, nothing is drawn.
package com.lowdragmc.photon.client.fx;

import net.minecraft.resources.ResourceLocation;

/** An effect by location (its file is not read). */
public class FX {
    private final ResourceLocation location;
    public FX(ResourceLocation location) { this.location = location; }
    public ResourceLocation getFxLocation() { return location; }
    public String toString() { return location.toString(); }
}

// Stand-in for Photon (com.lowdragmc.photon): plain, only what the anime pack calls; effects are kept, nothing is drawn.
package com.lowdragmc.photon.client.fx;

import net.minecraft.resources.ResourceLocation;

public class FXHelper {
    public static FX getFX(ResourceLocation location) { return new FX(location); }
}

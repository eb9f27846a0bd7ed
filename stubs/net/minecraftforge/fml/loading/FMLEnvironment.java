// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    // Server and client share one process here; a production game, so the supporter lock holds.
    public static final Dist dist = Dist.CLIENT;
    public static final boolean production = true;
}

// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.fml;

import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    // The mods present here (the pack and the stand-ins).
    private final Set<String> mods = Set.of("forge", "minecraft", "anime", "legends", "legendsmod", "azurelib", "jei", "jeresources", "playeranimator", "photon");

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return mods.contains(modId); }
}

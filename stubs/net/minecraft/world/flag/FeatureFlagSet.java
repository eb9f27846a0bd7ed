// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.flag;

/** The enabled game features (only the vanilla set exists here). */
public final class FeatureFlagSet {
    FeatureFlagSet() {}
}

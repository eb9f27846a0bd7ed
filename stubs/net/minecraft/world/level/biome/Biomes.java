// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The biome keys the pack names; the flat world is plains everywhere. */
public abstract class Biomes {
    public static final ResourceKey<Biome> f_48202_ = key("plains");
    public static final ResourceKey<Biome> f_48176_ = key("sunflower_plains");
    public static final ResourceKey<Biome> f_48205_ = key("mushroom_fields");
    private static final Holder<Biome> PLAINS = new Holder.Reference<>(f_48202_, new Biome(0.8F));

    private static ResourceKey<Biome> key(String id) { return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id)); }
    public static Holder<Biome> plainsHolder() { return PLAINS; }
}

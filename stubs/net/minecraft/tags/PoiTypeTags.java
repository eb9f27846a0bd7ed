// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;

public final class PoiTypeTags {
    private PoiTypeTags() {}
    public static final TagKey<PoiType> f_215875_ = create("acquirable_job_site");
    private static TagKey<PoiType> create(String id) { return TagKey.m_203882_(Registries.f_256805_, new ResourceLocation("minecraft", id)); }
}

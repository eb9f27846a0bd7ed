/*
 * Generates entity-type tags that place AnimeEntities mobs into scroll tags of the legendsmod
 * namespace, even though the provider itself is built with the mod id "anime". m_6577_ fills three
 * tags, each named through scrollTag, which turns a path into a TagKey. The entity types are read
 * from AnimeEntities when m_6577_ runs.
 */
package org.galnetor.anime.util.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.EntityTypeTagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.galnetor.anime.entity.AnimeEntities;

public class AnimeScrollTagsProvider extends EntityTypeTagsProvider {
    public AnimeScrollTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, "anime", existingFileHelper);
    }

    @Override
    protected void m_6577_(HolderLookup.Provider provider) {
        // scrollTag("mythical_scroll/elite") yields the tag location
        // legendsmod:mythical_scroll/elite. NINJA_GUARD and KAKASHI_GUARD appear only in this tag.
        this.m_206424_(scrollTag("mythical_scroll/elite"))
                .m_255179_(new EntityType[]{
                        (EntityType) AnimeEntities.NINJA_GUARD.get(),
                        (EntityType) AnimeEntities.KAKASHI_GUARD.get()
                });

        this.m_206424_(scrollTag("mythical_scroll/apex"))
                .m_255179_(new EntityType[]{
                        (EntityType) AnimeEntities.MOMOSHIKI_OTSUTSUKI.get(),
                        (EntityType) AnimeEntities.GREAT_APE.get()
                });

        // Holds the same two entity types as the apex tag, so MOMOSHIKI_OTSUTSUKI and GREAT_APE
        // each belong to two scroll tags.
        this.m_206424_(scrollTag("basic_scroll/common"))
                .m_255179_(new EntityType[]{
                        (EntityType) AnimeEntities.MOMOSHIKI_OTSUTSUKI.get(),
                        (EntityType) AnimeEntities.GREAT_APE.get()
                });
    }

    // Entity type tags live in the Legends mod's namespace
    private static TagKey<EntityType<?>> scrollTag(String path) {
        // Only the path varies between calls, and it may contain a slash, as in
        // "basic_scroll/common", which places the tag one folder down.
        return TagKey.m_203882_(Registries.f_256939_, ResourceLocation.fromNamespaceAndPath("legendsmod", path));
    }
}

/*
 * Adds the AnimeVillagers.GYM_JUNKIE_POI point-of-interest type to the PoiTypeTags.f_215875_ tag
 * during data generation, under the mod id "anime".
 */
package org.galnetor.anime.util.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.PoiTypeTagsProvider;
import net.minecraft.tags.PoiTypeTags;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.galnetor.anime.villager.AnimeVillagers;

public class AnimePoiTypeTagsProvider extends PoiTypeTagsProvider {
    public AnimePoiTypeTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, "anime", existingFileHelper);
    }

    @Override
    protected void m_6577_(HolderLookup.Provider provider) {
        // getKey() supplies a resource key, so the entry is written by id, and the provider lookup
        // is not read.
        this.m_206424_(PoiTypeTags.f_215875_).m_255204_(AnimeVillagers.GYM_JUNKIE_POI.getKey());
    }
}

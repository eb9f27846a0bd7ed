/*
 * Registers the mod's data providers when GatherDataEvent fires on the mod bus: POI tags, scroll
 * entity-type tags, damage types collected into a shared RegistrySetBuilder, and damage-type tags
 * resolved against that same builder. Each provider runs only when the event includes server data.
 */
package org.galnetor.anime.util.datagen;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraftforge.common.data.DatapackBuiltinEntriesProvider;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anime", bus = Mod.EventBusSubscriber.Bus.MOD)
public class AnimeDataGenerator {
    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator gen = event.getGenerator();
        // One builder is shared per event: the DatapackBuiltinEntriesProvider factory fills it,
        // and the damage-tag provider reads it.
        final RegistrySetBuilder BUILDER = new RegistrySetBuilder();
        gen.addProvider(event.includeServer(), new AnimePoiTypeTagsProvider(gen.getPackOutput(), event.getLookupProvider(), event.getExistingFileHelper()));
        gen.addProvider(event.includeServer(), new AnimeScrollTagsProvider(gen.getPackOutput(), event.getLookupProvider(), event.getExistingFileHelper()));
        gen.addProvider(event.includeServer(), (DataProvider.Factory<DatapackBuiltinEntriesProvider>) output -> {
            DamageTypesProvider.makeProviders(BUILDER);
            // makeProviders fills BUILDER inside this factory, and the damage-tag registration
            // below reads BUILDER afterwards, so moving that registration above this one could
            // leave its read with an empty builder. Set.of("anime") limits the written entries to
            // the anime namespace.
            return new DatapackBuiltinEntriesProvider(output, event.getLookupProvider(), BUILDER, Set.of("anime"));
        });
        // This provider gets a completed future of BUILDER's own lookup rather than
        // event.getLookupProvider(), so the AnimeDamageTypes keys it tags are present in the
        // lookup it receives.
        gen.addProvider(event.includeServer(), new AnimeDamageTagsProvider(gen.getPackOutput(), CompletableFuture.completedFuture(BUILDER.m_255144_(RegistryAccess.m_206165_(BuiltInRegistries.f_257047_))), event.getExistingFileHelper()));
    }
}

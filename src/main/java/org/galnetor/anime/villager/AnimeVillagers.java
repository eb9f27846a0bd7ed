/*
 * Declares deferred registers in the "anime" namespace for one point-of-interest type and one
 * villager profession tied to it. The POI type covers every block state of AnimeBlocks.WEIGHT, and
 * the gym_junkie profession uses a predicate matching that POI for both of its POI checks. Nothing
 * is created until register attaches both registers to the mod event bus.
 */
package org.galnetor.anime.villager;

import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.galnetor.anime.block.AnimeBlocks;

public class AnimeVillagers {
	public static final DeferredRegister<PoiType> POI_TYPES = DeferredRegister.create(ForgeRegistries.POI_TYPES, "anime");
	public static final DeferredRegister<VillagerProfession> VILLAGER_PROFESSIONS = DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, "anime");

	/**
	 * The supplier runs only when the registry fires, so AnimeBlocks.WEIGHT must already be
	 * registered by then.
	 */
	public static final RegistryObject<PoiType> GYM_JUNKIE_POI = POI_TYPES.register("gym_junkie_poi",
			() -> new PoiType(getPoiBlockStates(AnimeBlocks.WEIGHT.get()),1,1));

	private static Predicate<Holder<PoiType>> createPoiPredicate(RegistryObject<PoiType> poi) {
		// Compares by identity against the registered POI, resolving poi.get() on each test rather
		// than at creation.
		return poiTypeHolder -> poiTypeHolder.get() == poi.get();
	}

	private static Set<BlockState> getPoiBlockStates(Block block) {
		// Set.copyOf yields an immutable set, drops duplicate states and would throw on a null
		// element.
		return Set.copyOf(block.m_49965_().m_61056_());
	}

	/**
	 * GYM_JUNKIE_POI is initialised earlier in the class, so the reference captured here is never
	 * null.
	 */
	public static final RegistryObject<VillagerProfession> GYM_JUNKIE = VILLAGER_PROFESSIONS.register("gym_junkie",
			() -> new VillagerProfession("gym_junkie", createPoiPredicate(GYM_JUNKIE_POI), createPoiPredicate(GYM_JUNKIE_POI),
					ImmutableSet.of(), ImmutableSet.of(), SoundEvents.f_12575_));

	public static void registerPOIs() {

	}
	/**
	 * Must be called once with the mod event bus; without it neither the POI type nor the
	 * profession exists.
	 */
	public static void register(IEventBus eventBus) {
		POI_TYPES.register(eventBus);
		VILLAGER_PROFESSIONS.register(eventBus);
	}
}

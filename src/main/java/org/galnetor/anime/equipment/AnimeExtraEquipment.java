/*
 * Registers five scouter items as head add-on equipment, each under an "anime"-namespaced id taken
 * from the item's registry path. The equipped state is a single string in the player's ANIME_DATA
 * capability, so equipping one scouter replaces whichever was stored. The check, equip and unequip
 * behaviours all read or write that string through equippedId and setEquipped.
 */
package org.galnetor.anime.equipment;

import com.tihyo.legends.equipment.ExtraEquipmentDefinition;
import com.tihyo.legends.equipment.ExtraEquipmentRegion;
import com.tihyo.legends.equipment.ExtraEquipmentRegistry;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.items.AnimeItems;

public final class AnimeExtraEquipment {
	private AnimeExtraEquipment() {
	}

	/** Registers the scouters as extra head equipment. */
	public static void register() {
		registerScouters(List.of(
			AnimeItems.SAIYAN_SCOUTER_BLUE,
			AnimeItems.SAIYAN_SCOUTER_GREEN,
			AnimeItems.SAIYAN_SCOUTER_PINK,
			AnimeItems.SAIYAN_SCOUTER_PURPLE,
			AnimeItems.SAIYAN_SCOUTER_RED
		));
	}

	private static void registerScouters(List<RegistryObject<Item>> scouters) {
		for (RegistryObject<Item> scouter : scouters) {
			// The item's registry path is reused under the "anime" namespace, so the equipment id
			// follows the item name.
			ResourceLocation id = new ResourceLocation("anime", scouter.getId().m_135815_());

			ExtraEquipmentRegistry.register(new ExtraEquipmentDefinition(
				id,
				scouter,
				ExtraEquipmentRegion.HEAD_ADD_ON,
				// Is-equipped check (capability-based)
				p -> equippedId(p).equals(id.toString()),
				// canEquip - always returns true (scouter can always be equipped)
				p -> true,
				// Equip behavior (capability-based)
				p -> setEquipped(p, id.toString()),
				// Unequip behavior (capability-based)
				p -> {
					// The stored id is cleared only if it names this scouter, so unequipping a
					// different one leaves the current choice unchanged.
					if (equippedId(p).equals(id.toString())) {
						setEquipped(p, "");
					}
				}
			));
		}
	}

	/**
	 * Without the capability this yields "", which matches no scouter id.
	 */
	private static String equippedId(Player player) {
		return player.getCapability(AnimeCapabilityHandler.ANIME_DATA)
			.map(IAnime::getEquippedScouter)
			.orElse("");
	}

	private static void setEquipped(Player player, String scouterId) {
		// Without the capability nothing is written and the call has no effect.
		player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(data -> {
			data.setEquippedScouter(scouterId);
		});
	}
}

// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.equipment;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/** A wearable extra (e.g. a scouter): its item, region and how to check, equip and unequip it. */
public record ExtraEquipmentDefinition(ResourceLocation id, Supplier<? extends Item> item, ExtraEquipmentRegion region,
                                       Predicate<Player> isEquipped, Predicate<Player> canEquip,
                                       Consumer<Player> equip, Consumer<Player> unequip) {}

// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.items;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Legends crafting materials and gear used in the pack's suit recipes. */
public class LegendsItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "legendsmod");

    public static final RegistryObject<Item> FABRIC_BLACK = ITEMS.register("fabric_black", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> FABRIC_BLUE = ITEMS.register("fabric_blue", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> FABRIC_RED = ITEMS.register("fabric_red", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> FABRIC_WHITE = ITEMS.register("fabric_white", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> FABRIC_ORANGE = ITEMS.register("fabric_orange", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> FABRIC_GREEN = ITEMS.register("fabric_green", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> FABRIC_YELLOW = ITEMS.register("fabric_yellow", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> FABRIC_PINK = ITEMS.register("fabric_pink", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> FABRIC_GRAY = ITEMS.register("fabric_gray", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> FABRIC_CYAN = ITEMS.register("fabric_cyan", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> STAINED_LEATHER_WHITE = ITEMS.register("stained_leather_white", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> STAINED_LEATHER_ORANGE = ITEMS.register("stained_leather_orange", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> STAINED_LEATHER_RED = ITEMS.register("stained_leather_red", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> STAINED_LEATHER_GREEN = ITEMS.register("stained_leather_green", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> STAINED_LEATHER_BLUE = ITEMS.register("stained_leather_blue", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> STAINED_LEATHER_BLACK = ITEMS.register("stained_leather_black", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> STEEL_INGOT = ITEMS.register("steel_ingot", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> GOLD_PLATE = ITEMS.register("gold_plate", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> IRON_THROWING_KNIFE = ITEMS.register("iron_throwing_knife", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> STEEL_KATANA = ITEMS.register("steel_katana", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ETHEREAN = ITEMS.register("etherean", () -> new EthereanItem(new Item.Properties()));
}

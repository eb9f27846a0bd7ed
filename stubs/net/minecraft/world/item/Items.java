// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The game's items that the pack names (registered under minecraft:<name>; unnamed ones under their field name). */
public final class Items {
    private Items() {}
    /**
     * Air here is a plain item tied to no block. The game's air item is an AirItem for the air
     * block.
     */
    public static final Item f_41852_ = reg("air", new Item(new Item.Properties()));
    public static final Item f_42616_ = reg("emerald", new Item(new Item.Properties()));
    public static final Item f_42589_ = reg("potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42739_ = reg("splash_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42407_ = reg("leather_helmet", new DyeableArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item f_42408_ = reg("leather_chestplate", new DyeableArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item f_42127_ = reg("f_42127_", new Item(new Item.Properties()));
    public static final Item f_42686_ = reg("f_42686_", new Item(new Item.Properties()));
    public static final Item f_42594_ = reg("f_42594_", new Item(new Item.Properties()));
    public static final Item f_42716_ = reg("f_42716_", new Item(new Item.Properties()));
    public static final Item f_42592_ = reg("f_42592_", new Item(new Item.Properties()));
    public static final Item f_42586_ = reg("f_42586_", new Item(new Item.Properties()));
    public static final Item f_42468_ = reg("f_42468_", new Item(new Item.Properties()));
    public static final Item f_42417_ = reg("f_42417_", new Item(new Item.Properties()));
    public static final Item f_41984_ = reg("f_41984_", new Item(new Item.Properties()));
    public static final Item f_41870_ = reg("f_41870_", new Item(new Item.Properties()));

    private static <T extends Item> T reg(String name, T item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}

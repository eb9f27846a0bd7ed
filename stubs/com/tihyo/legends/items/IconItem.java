// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.items;

import net.minecraft.world.item.Item;

/** An item used only as an icon (weapon wheels, book). */
public class IconItem extends Item {
    public IconItem(Item.Properties properties) { super(properties); }
}

// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.items;

import net.minecraft.world.item.Item;

/** A character's etherean (suit crafting core). */
public class EthereanItem extends Item {
    public EthereanItem(Item.Properties properties) { super(properties); }
}

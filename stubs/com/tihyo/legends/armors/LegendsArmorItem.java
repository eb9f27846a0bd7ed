// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.armors;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** One armour piece of a suit; the suit is worn when its four pieces are in the armour slots. */
public class LegendsArmorItem extends ArmorItem {
    private final LegendsSuit suit;

    public LegendsArmorItem(LegendsSuit suit, ArmorItem.Type type, Item.Properties properties) {
        super(suit.getSuitMaterial(), type, properties);
        this.suit = suit;
    }

    public LegendsSuit getSuit() { return suit; }

    /** Shiny variant: the stack's "Shiny" tag. */
    public static boolean isShiny(ItemStack stack) {
        return stack != null && stack.m_41783_() != null && stack.m_41783_().m_128471_("Shiny");
    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return suit.getSuitTexture(entity, slot);
    }

    public String toString() { return suit.getId() + "_" + m_40402_().name().toLowerCase(); }
}

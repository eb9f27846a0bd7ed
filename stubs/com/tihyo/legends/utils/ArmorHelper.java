// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils;

import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.armors.LegendsSuit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** The worn suit as armour items. */
public class ArmorHelper {
    /** Wearing a full suit. */
    public static boolean isPlayerACharacter(LivingEntity entity) { return LegendsSuit.getSuit(entity) != null; }

    /** The worn suit's chest piece, or null. */
    public static LegendsArmorItem getCharacter(LivingEntity entity) {
        LegendsSuit suit = LegendsSuit.getSuit(entity);
        return suit == null ? null : suit.getArmorItem(EquipmentSlot.CHEST);
    }

    /** Puts the suit's four pieces in the armour slots (a player gets onEquip on its next tick). */
    public static void equipArmor(LivingEntity entity, LegendsSuit suit) {
        for (EquipmentSlot slot : LegendsSuit.ARMOR_SLOTS) entity.m_8061_(slot, new ItemStack(suit.getArmorItem(slot)));
    }
}

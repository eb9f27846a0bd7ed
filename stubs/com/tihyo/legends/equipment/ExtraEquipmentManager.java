// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.equipment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class ExtraEquipmentManager {
    /**
     * Unequips the extra if worn; otherwise takes off whatever else is worn in its region and equips it
     * (when canEquip allows). False when the id is unknown or it could not be equipped.
     */
    public static boolean toggle(Player player, ResourceLocation id) {
        ExtraEquipmentDefinition def = ExtraEquipmentRegistry.get(id);
        if (def == null) return false;
        if (def.isEquipped().test(player)) {
            def.unequip().accept(player);
            return true;
        }
        if (!def.canEquip().test(player)) return false;
        for (ExtraEquipmentDefinition other : ExtraEquipmentRegistry.getAll())
            if (other != def && other.region() == def.region() && other.isEquipped().test(player)) other.unequip().accept(player);
        def.equip().accept(player);
        return true;
    }
}

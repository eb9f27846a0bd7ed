// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.ArmorModelChangeAbility;
import com.tihyo.legends.armors.LegendsSuit;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Client-side access for Legends. */
public class LegendsClientProxy {
    /** The suit's armour model for a slot (the suit's getArmorModel with its piece). */
    public static HumanoidModel<?> getArmorModel(LivingEntity entity, LegendsSuit suit, EquipmentSlot slot, HumanoidModel<?> defaultModel) {
        return getArmorModel(entity, suit, slot, defaultModel, false);
    }

    /** An active model-changing ability's model (at the suit's scale) replaces the suit's. */
    public static HumanoidModel<?> getArmorModel(LivingEntity entity, LegendsSuit suit, EquipmentSlot slot, HumanoidModel<?> defaultModel, boolean firstPerson) {
        if (suit == null) return defaultModel;
        for (LegendsAbility a : LegendsAbilities.getActiveAbilities(entity)) {
            HumanoidModel<?> changed = a instanceof ArmorModelChangeAbility m ? m.getNewModel(entity, firstPerson ? suit.getFirstPersonScale(slot) : suit.getScale(slot)) : null;
            if (changed != null) return changed;
        }
        HumanoidModel<?> model = suit.getArmorModel(entity, new net.minecraft.world.item.ItemStack(suit.getArmorItem(slot)), slot, defaultModel);
        return model != null ? model : defaultModel;
    }

    public static Player getClientPlayer() {
        Minecraft mc = Minecraft.m_91087_();
        return mc == null ? null : mc.f_91074_;
    }
}

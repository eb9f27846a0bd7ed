// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.assignable;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.armors.LegendsSuit;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;

/** An ability that changes the worn suit's texture while active. */
public class ArmorTextureChangeAbility extends LegendsAssignableAbility {
    public ArmorTextureChangeAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, category, categoryType, type, cost);
    }

    public ArmorTextureChangeAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type) {
        super(name, category, categoryType, type);
    }

    public String getModelTexture(Entity entity, EquipmentSlot slot, LegendsSuit suit) {
        return suit.getSuitTexture(entity, slot);
    }
}

// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.assignable.social;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.assignable.LegendsWeaponWheelAbility;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Social slot (11): a wheel of voice lines. */
public class SocialAbility extends LegendsWeaponWheelAbility {
    public SocialAbility(String name) {
        super(name, MobEffectCategory.NEUTRAL, AbilityCategory.SOCIAL, AbilityType.TIMED, 0);
    }

    public void setSocialWheelAbility(Player player, int slot, LegendsAssignableAbility ability) {
        setWheelAbility(player, slot, ability, ItemStack.f_41583_);
    }
}

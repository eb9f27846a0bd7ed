/*
 * Builds the hub weapon-wheel ability for the Naruto utility set. getDescription builds the
 * tooltip rows: name, category, type and cost, two spacer rows, then four ability summaries.
 * initWheel assigns this hub to slot 0 and those four abilities to slots 1 to 4 for the given
 * player. The summary rows follow slot order, and the two lists are kept in step by hand because
 * neither method reads the other.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.assignable.LegendsWeaponWheelAbility;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.items.AnimeItems;

public class ShinobiUtilityNarutoAbility extends LegendsWeaponWheelAbility {
    public ShinobiUtilityNarutoAbility(String nameIn, MobEffectCategory categoryIn, AbilityCategory categoryType, AbilityType type) {
        super(nameIn, categoryIn, categoryType, type, 0);
    }

    public List<Component> getDescription() {
        // A new list each call, so callers own the returned rows.
        List<Component> descriptions = new ArrayList<>();
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + m_19482_().getString()));
        // toString is called directly, so a null category or type throws NullPointerException here
        // rather than printing "null".
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + getCategoryType().toString()));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + getType().toString()));
        // The cost is whatever getDefaultCost returns when this method runs, appended as text
        // after a blue code.
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + getDefaultCost()));
        descriptions.add(Component.m_237113_(" "));
        // A second spacer row with a gray code, adding one more blank line before the summaries.
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + " "));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Charge Chakra: " + String.valueOf(ChatFormatting.GRAY) + "Every half second you gain 4 chakra."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Chakra Control: " + String.valueOf(ChatFormatting.GRAY) + "Channel chakra through your feet to walk on walls and water while gaining +1 speed. It has no upkeep drain, but turns off below 5 chakra."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Transformation Jutsu: " + String.valueOf(ChatFormatting.GRAY) + "Open a menu of 10 stored player disguises. Crouch while activating to use the first disguise."));
        // The 100 Rage, 50 chakra and 30-second figures are fixed text, and this class neither
        // spends nor checks them.
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "One Tailed Cloak: " + String.valueOf(ChatFormatting.GRAY) + "Spend 100 Rage to restore 50 chakra and enter a 30-second cloak with enhanced stats, damage, and abilities."));
        return descriptions;
    }

    @Override
    public void initWheel(Player player) {
        // Parent setup first, then the slot assignments below on top of it.
        super.initWheel(player);
        setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.SHINOBI_UTILITY_NARUTO.get(), new ItemStack(Items.f_42127_));
        setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.CHARGE_CHAKRA.get(), new ItemStack(AnimeItems.CHAKRA_ICON.get()));
        setWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.CHAKRA_CONTROL.get(), new ItemStack(AnimeItems.CHAKRA_CONTROL.get()));
        setWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.TRANSFORMATION_UTILITY.get(), new ItemStack(AnimeItems.TRANSFORMATION_ICON.get()));
        // Each slot gets a new ItemStack icon. The cast throws ClassCastException if the registry
        // entry is not a LegendsAssignableAbility.
        setWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.ONE_TAILED_CLOAK.get(), new ItemStack(AnimeItems.DIVINE_FRUIT.get()));
    }
}

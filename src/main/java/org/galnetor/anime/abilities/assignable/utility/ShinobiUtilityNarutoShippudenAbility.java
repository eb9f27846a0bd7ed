/*
 * Builds the hub weapon-wheel ability for the Naruto Shippuden utility set. getDescription builds
 * a header of name, category, type and cost, two spacer rows, then five ability summaries in the
 * same order as wheel slots 1 to 5. initWheel puts this hub in slot 0 and the five abilities in
 * the following slots for the given player. The tooltip text is written out by hand and the wheel
 * is filled from the registry, so the two only agree while both are updated together.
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

public class ShinobiUtilityNarutoShippudenAbility extends LegendsWeaponWheelAbility {
    public ShinobiUtilityNarutoShippudenAbility(String nameIn, MobEffectCategory categoryIn, AbilityCategory categoryType, AbilityType type) {
        // The last parent argument is always 0 here, whatever the caller passes in the other four.
        super(nameIn, categoryIn, categoryType, type, 0);
    }

    public List<Component> getDescription() {
        // Fresh list per call, so changes a caller makes to it do not carry over.
        List<Component> descriptions = new ArrayList<>();
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + m_19482_().getString()));
        // A direct toString call, so a null category or type throws NullPointerException when the
        // tooltip is built.
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + getCategoryType().toString()));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + getType().toString()));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + getDefaultCost()));
        descriptions.add(Component.m_237113_(" "));
        // Second spacer row, with a gray code but only a space as visible text.
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + " "));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Charge Chakra: " + String.valueOf(ChatFormatting.GRAY) + "Every half second you gain 4 chakra."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Chakra Control: " + String.valueOf(ChatFormatting.GRAY) + "Channel chakra through your feet to walk on walls and water while gaining +1 speed. It has no upkeep drain, but turns off below 5 chakra."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Transformation Jutsu: " + String.valueOf(ChatFormatting.GRAY) + "Open a menu of 10 stored player disguises. Crouch while activating to use the first disguise."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Body Flicker Technique: " + String.valueOf(ChatFormatting.GRAY) + "Burst through the aimed route in a blur. Use A/D/S for side or rear movement and Jump to rise."));
        // The Rage cost, chakra restore and duration are fixed text, the same figures as the One
        // Tailed Cloak row of the Naruto set, and are not read from the cloak ability.
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Three Tailed Cloak: " + String.valueOf(ChatFormatting.GRAY) + "Spend 100 Rage to restore 50 chakra and enter a 30-second cloak with enhanced stats, damage, and abilities."));
        return descriptions;
    }

    @Override
    public void initWheel(Player player) {
        // Runs the parent's setup before these slot assignments so they are applied after it.
        super.initWheel(player);
        // Slot 0 is this hub itself, fetched from the registry, with an item icon rather than a
        // mod icon.
        setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.SHINOBI_UTILITY_NARUTO_SHIPPUDEN.get(), new ItemStack(Items.f_42127_));
        setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.CHARGE_CHAKRA.get(), new ItemStack(AnimeItems.CHAKRA_ICON.get()));
        setWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.CHAKRA_CONTROL.get(), new ItemStack(AnimeItems.CHAKRA_CONTROL.get()));
        setWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.TRANSFORMATION_UTILITY.get(), new ItemStack(AnimeItems.TRANSFORMATION_ICON.get()));
        setWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.BODY_FLICKER.get(), new ItemStack(AnimeItems.BODY_FLICKER.get()));
        // Slot 5 is the last one filled. Like every slot, its registry entry is cast to
        // LegendsAssignableAbility, which throws ClassCastException for another type.
        setWheelAbility(player, 5, (LegendsAssignableAbility) AnimeAbilities.THREE_TAILED_CLOAK.get(), new ItemStack(AnimeItems.DIVINE_FRUIT.get()));
    }
}

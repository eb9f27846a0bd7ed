/*
 * Builds the shinobi utility hub for this set as a weapon-wheel ability. getDescription returns
 * the tooltip rows: name, category, type and cost, then two spacer rows, then one summary per
 * wheel ability. initWheel fills wheel slots 0 to 5 for the given player and puts this hub in slot
 * 0. The two methods share no state, so the summaries only match the wheel if both are edited
 * together.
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

public class ShinobiUtilityKakashiAbility extends LegendsWeaponWheelAbility {
    public ShinobiUtilityKakashiAbility(String nameIn, MobEffectCategory categoryIn, AbilityCategory categoryType, AbilityType type) {
        // The trailing 0 is fixed here, so every instance passes the same value to the parent
        // whatever the caller supplies.
        super(nameIn, categoryIn, categoryType, type, 0);
    }

    public List<Component> getDescription() {
        // A new list is built on each call, so a caller can change the result without affecting
        // later calls.
        List<Component> descriptions = new ArrayList<>();
        // String.valueOf(ChatFormatting...) puts that formatting code into the text, so the words
        // after it take that style until the next code. getString turns the name component into
        // plain text first.
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + m_19482_().getString()));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + getCategoryType().toString()));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + getType().toString()));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + getDefaultCost()));
        // These two spacing rows separate the header from the ability list. The second one carries
        // a gray code but shows only a space.
        descriptions.add(Component.m_237113_(" "));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + " "));
        // The figures in these rows are fixed text and are not read from the abilities they
        // describe. The rows follow the same order as wheel slots 1 to 5.
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Charge Chakra: " + String.valueOf(ChatFormatting.GRAY) + "Every half second you gain 4 chakra."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Chakra Control: " + String.valueOf(ChatFormatting.GRAY) + "Channel chakra through your feet to walk on walls and water while gaining +1 speed. It has no upkeep drain, but turns off below 5 chakra."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Transformation Jutsu: " + String.valueOf(ChatFormatting.GRAY) + "Open a menu of 10 stored player disguises. Crouch while activating to use the first disguise."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Body Flicker Technique: " + String.valueOf(ChatFormatting.GRAY) + "Burst through the aimed route in a blur. Use A/D/S for side or rear movement and Jump to rise."));
        descriptions.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Sharingan 3rd Tomoe: " + String.valueOf(ChatFormatting.GRAY) + "See chakra flow and predict attacks. Once every 5 seconds, an incoming physical or projectile attack has a 25% chance to be dodged. Drains 5 chakra every 10 seconds."));
        return descriptions;
    }

    @Override
    public void initWheel(Player player) {
        // The parent's setup runs first, so the slot assignments below are applied on top of it.
        super.initWheel(player);
        // Each registry entry is cast to LegendsAssignableAbility, so an entry of another type
        // throws ClassCastException when the wheel is built. Each slot gets its own new ItemStack
        // as its icon.
        setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.SHINOBI_UTILITY_KAKASHI.get(), new ItemStack(Items.f_42127_));
        setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.CHARGE_CHAKRA.get(), new ItemStack(AnimeItems.CHAKRA_ICON.get()));
        setWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.CHAKRA_CONTROL.get(), new ItemStack(AnimeItems.CHAKRA_CONTROL.get()));
        setWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.TRANSFORMATION_UTILITY.get(), new ItemStack(AnimeItems.TRANSFORMATION_ICON.get()));
        setWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.BODY_FLICKER.get(), new ItemStack(AnimeItems.BODY_FLICKER.get()));
        setWheelAbility(player, 5, (LegendsAssignableAbility) AnimeAbilities.KAKASHI_SHARINGAN_3RD_TOMOE.get(), new ItemStack(AnimeItems.SHARINGAN_TOMOE_3.get()));
    }
}

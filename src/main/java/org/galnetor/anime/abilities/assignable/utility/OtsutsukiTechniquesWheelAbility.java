/*
 * Builds a weapon wheel of five slots for a player: initWheel lets the parent set up first, then
 * puts OTSUTSUKI_TECHNIQUES in slot 0, the two Jougan abilities in slots 1 and 2 and the two Karma
 * abilities in slots 3 and 4, each paired with an item icon. getDescription builds the tooltip by
 * hand, with header lines taken from the ability and then one purple line per technique in the
 * same order as slots 1 to 4. The tooltip text is not generated from the slots, so the two must be
 * edited together.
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

public class OtsutsukiTechniquesWheelAbility extends LegendsWeaponWheelAbility {
	public OtsutsukiTechniquesWheelAbility(String name, MobEffectCategory category, AbilityCategory type,
			AbilityType executionType) {
		// The parent gets 0 as its final constructor argument, fixed here rather than taken as a
		// parameter, so every instance is built with the same value.
		super(name, category, type, executionType, 0);
	}
	
	@Override
	public String getAbbreviatedName() {
		return "OTSUKI. Techniques";

	}


	/**
	 * A new list is built on each call; the first four entries read the ability's name, category,
	 * type and default cost, and a single-space entry separates them from the technique lines.
	 */
	public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();

		list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		list.add(Component.m_237113_(" "));

		// The four technique lines are literal text listed in slot order 1 to 4, so adding,
		// removing or reordering a slot in initWheel needs a matching change here.
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Switch between your innate Otsutsuki Techniques."));
		list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Jougan: Focus"));
		list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Jougan: Chakra Blade"));
		list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Karma: Spatial Rift"));
		list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Karma: Retribution Pulse"));
		
		return list;
	}
		
	
	@Override
	public void initWheel(Player player) {
		super.initWheel(player);
		
		// Slot indices run 0 to 4 with no gaps, and a new ItemStack is created for each slot on
		// every call; both Jougan slots use the JOUGAN icon and both Karma slots use KARMA_BORUTO.
		this.setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.OTSUTSUKI_TECHNIQUES.get(), new ItemStack(Items.f_42127_));
		this.setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.JOUGAN_FOCUS.get(), new ItemStack(AnimeItems.JOUGAN.get()));
		this.setWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.JOUGAN_CHAKRA_BLADE.get(), new ItemStack(AnimeItems.JOUGAN.get()));
		this.setWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.KARMA_SPATIAL_RIFT.get(), new ItemStack(AnimeItems.KARMA_BORUTO.get()));
		this.setWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.KARMA_RETRIBUTION_PULSE.get(), new ItemStack(AnimeItems.KARMA_BORUTO.get()));

	}
}

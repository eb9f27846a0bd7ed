/*
 * Builds a Sharingan weapon wheel of four slots: initWheel runs the parent setup, then puts
 * SASUKE_KID_SHARINGAN_WHEEL in slot 0 and the Perception, Genjutsu and Coercion abilities in
 * slots 1 to 3, each with an icon stack. getDescription lists those same three techniques as
 * literal text after the name, category, type and cost entries, so the text and the slots must be
 * edited together. getAbbreviatedName returns a fixed short label.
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

public class SasukeKidWheelAbility extends LegendsWeaponWheelAbility {
	public SasukeKidWheelAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
		// The parent gets a fixed 0 as its final constructor argument; callers cannot supply it.
		super(name, category, type, executionType, 0);
	}

	@Override
	public String getAbbreviatedName() {
		return "SHRNGN. Wheel";
	}

	/**
	 * The header entries read this ability's category, type and default cost on each call, and the
	 * trailing technique lines are fixed strings in slot order 1 to 3.
	 */
	public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();

		list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		list.add(Component.m_237113_(" "));

		list.add(Component.m_237113_(ChatFormatting.GRAY + "Switch between your Sharingan Abilities."));
		list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Sharingan: Perception"));
		list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Sharingan: Genjutsu"));
		list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Sharingan: Coercion"));

		return list;
	}

	@Override
	public void initWheel(Player player) {
		super.initWheel(player);

		// Slots 2 and 3 both use the SHARINGAN_GENJUTSU item, so Genjutsu and Coercion show the
		// same icon in the wheel.
		this.setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.SASUKE_KID_SHARINGAN_WHEEL.get(), new ItemStack(Items.f_42127_));
		this.setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.SHARINGAN_PERCEPTION.get(), new ItemStack(AnimeItems.SHARINGAN_TOMOE_3.get()));
		this.setWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.SHARINGAN_GENJUTSU.get(), new ItemStack(AnimeItems.SHARINGAN_GENJUTSU.get()));
		this.setWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.SHARINGAN_COERCION.get(), new ItemStack(AnimeItems.SHARINGAN_GENJUTSU.get()));
	}
}

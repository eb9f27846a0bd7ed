/*
 * Builds the Shippuden Sharingan weapon wheel, using the same three techniques as
 * SasukeKidWheelAbility plus Shackle Stakes in slot 4. initWheel runs the parent setup, then puts
 * SASUKE_SHIPPUDEN_SHARINGAN_WHEEL in slot 0 and the four techniques in slots 1 to 4 with their
 * icons. getDescription shows the name and five literal lines, with no category, type or cost
 * entries, and this class does not override getAbbreviatedName.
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

public class SasukeShippudenSharinganWheelAbility extends LegendsWeaponWheelAbility {
	public SasukeShippudenSharinganWheelAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
		// The parent gets a fixed 0 as its final constructor argument.
		super(name, category, type, executionType, 0);
	}

	/**
	 * Shackle Stakes is the only entry colored DARK_RED instead of DARK_PURPLE, and the four
	 * technique lines follow slot order 1 to 4.
	 */
	public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();

		list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Switch between Shippuden Sasuke's Sharingan techniques."));
		list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Sharingan: Perception"));
		list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Sharingan: Genjutsu"));
		list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Sharingan: Coercion"));
		list.add(Component.m_237113_(ChatFormatting.DARK_RED + "Sharingan: Shackle Stakes"));

		return list;
	}

	@Override
	public void initWheel(Player player) {
		super.initWheel(player);

		// Slots 1 to 3 use the same registry abilities and icons as SasukeKidWheelAbility, so
		// changes to those shared entries affect both wheels.
		this.setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.SASUKE_SHIPPUDEN_SHARINGAN_WHEEL.get(), new ItemStack(Items.f_42127_));
		this.setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.SHARINGAN_PERCEPTION.get(), new ItemStack(AnimeItems.SHARINGAN_TOMOE_3.get()));
		this.setWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.SHARINGAN_GENJUTSU.get(), new ItemStack(AnimeItems.SHARINGAN_GENJUTSU.get()));
		this.setWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.SHARINGAN_COERCION.get(), new ItemStack(AnimeItems.SHARINGAN_GENJUTSU.get()));
		// Slot 4 has no counterpart in SasukeKidWheelAbility and is the only slot here with its
		// own SHARINGAN_SHACKLE_STAKES icon.
		this.setWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.SHARINGAN_SHACKLE_STAKES.get(), new ItemStack(AnimeItems.SHARINGAN_SHACKLE_STAKES.get()));
	}
}

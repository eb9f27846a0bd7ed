/*
 * Defines a larger weapon-wheel utility ability that groups seven other registered abilities on
 * one wheel and lists them in a tooltip. getDescription puts a header of live values (name,
 * category, type, cost) above fixed summary text for each grouped ability. initWheel places this
 * ability in slot 0 and the seven others in slots 1 to 7, each with an icon stack from AnimeItems.
 * The tooltip and the slot layout share no data, so adding, removing or reordering a wheel entry
 * needs a matching tooltip edit.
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

public class ShinobiUtilitySasukeShippudenAbility extends LegendsWeaponWheelAbility
{
	public ShinobiUtilitySasukeShippudenAbility(String name, MobEffectCategory color, AbilityCategory categoryType,
			AbilityType abilityType)
	{
		// Apart from the caller's arguments, the trailing 0 is the same for every instance.
		super(name, color, categoryType, abilityType, 0);
	}

	public List<Component> getDescription()
	{
		// Each line is built as an empty string plus a ChatFormatting code plus text, which forces
		// the enum into its formatting code before the label is joined on.
		List<Component> tooltip = new ArrayList<>();
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		// Spacer lines; the second holds only a gray code around a space.
		tooltip.add(Component.m_237113_(" "));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + (" ")));
		// These summaries repeat the base Sasuke ability's text word for word, with Body Flicker
		// and the sword summon added; their numbers are literal and will not follow changes made
		// to the abilities themselves.
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Charge Chakra: " + ChatFormatting.GRAY + "Every half second you gain 4 chakra."));
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Chakra Control: " + ChatFormatting.GRAY + "Channel chakra through your feet to walk on walls and water while gaining +1 speed. It has no upkeep drain, but turns off below 5 chakra."));
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Transformation Jutsu: " + ChatFormatting.GRAY + "Open a menu of 10 stored player disguises. Crouch while activating to use the first disguise."));
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Body Flicker Technique: " + ChatFormatting.GRAY + "Burst through the aimed route in a blur. Use A/D/S for side or rear movement and Jump to rise."));
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Curse Mark: " + ChatFormatting.GRAY + "V1 costs 30 stamina, lasts 20 seconds, restores 25 chakra, improves combat stats and chakra control, regenerates 2 chakra and stamina every 1.25 seconds, empowers compatible jutsu, and builds meter while fighting. At 90% meter, activation consumes it for 30-second V2: restore 60 chakra and stamina, regenerate 3 of each every 1.25 seconds, and gain flight, stronger stats, regeneration, piercing resistance, and stronger jutsu. Neither form has an upkeep drain."));
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Sharingan 3rd Tomoe: " + ChatFormatting.GRAY + "See chakra flow and predict attacks. Once every 5 seconds, an incoming physical or projectile attack has a 25% chance to be dodged. Drains 5 chakra every 10 seconds."));
		// The sword summary is plain text; the hand-swapping it describes is done by the summoned
		// ability, not here.
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Summon Sword of Kusanagi: " + ChatFormatting.GRAY + "Summon Sasuke's sword, or pull it into your main hand when that hand is empty."));
		return tooltip;
	}
	
	@Override
	public void initWheel(Player player)
	{
		// Superclass set-up runs before the slot writes, so these assignments come after it.
		super.initWheel(player);
		// Slot 0 refers back to this ability's own registry entry, using a vanilla item as its
		// icon.
		this.setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.SHINOBI_UTILITY_SASUKE_SHIPPUDEN.get(), new ItemStack(Items.f_42127_));
		this.setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.CHARGE_CHAKRA.get(), new ItemStack(AnimeItems.CHAKRA_ICON.get()));
		this.setWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.CHAKRA_CONTROL.get(), new ItemStack(AnimeItems.CHAKRA_CONTROL.get()));
		this.setWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.TRANSFORMATION_UTILITY.get(), new ItemStack(AnimeItems.TRANSFORMATION_ICON.get()));
		// Body Flicker takes slot 4, which pushes Curse Mark to slot 6 instead of slot 4 as in the
		// base ability.
		this.setWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.BODY_FLICKER.get(), new ItemStack(AnimeItems.BODY_FLICKER.get()));
		this.setWheelAbility(player, 5, (LegendsAssignableAbility) AnimeAbilities.SHARINGAN_3RD_TOMOE.get(), new ItemStack(AnimeItems.SHARINGAN_TOMOE_3.get()));
		// Slot order here (Sharingan 5, Curse Mark 6) does not match the tooltip order (Curse Mark
		// before Sharingan).
		this.setWheelAbility(player, 6, (LegendsAssignableAbility) AnimeAbilities.CURSE_MARK.get(), new ItemStack(AnimeItems.SASUKE_CURSE_MARK.get()));
		// Slot 7 is the last one this wheel fills; every cast assumes the registry entry is a
		// LegendsAssignableAbility and throws ClassCastException otherwise.
		this.setWheelAbility(player, 7, (LegendsAssignableAbility) AnimeAbilities.SUMMON_SWORD_OF_KUSANAGI_SASUKE.get(), new ItemStack(AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get()));
	}
}

/*
 * Defines a weapon-wheel utility ability that groups five other registered abilities on one wheel
 * and describes them in a tooltip. getDescription builds the tooltip from this ability's own name,
 * category, type and cost, followed by fixed text for each grouped ability. initWheel fills wheel
 * slots 0 to 5 with AnimeAbilities registry entries, each paired with an icon stack. The two
 * methods share no state: the tooltip text is hard-coded and is not derived from the slots, so the
 * two must be kept in step by hand.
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

public class ShinobiUtilitySasukeAbility extends LegendsWeaponWheelAbility
{
	/**
	 * Only the caller's four arguments vary; the trailing 0 is fixed for every instance, so
	 * per-instance differences come from where the ability is registered.
	 */
	public ShinobiUtilitySasukeAbility(String name, MobEffectCategory color, AbilityCategory categoryType, AbilityType abilityType) 
	{
		super(name, color, categoryType, abilityType, 0);
	}
	
	public List<Component> getDescription()
	{
		// Each line starts with an empty string so that the ChatFormatting constant is turned into
		// its formatting code as text before the label is appended; lines are added in display
		// order.
		List<Component> tooltip = new ArrayList<>();
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		// The header lines above read live values from the ability, while every line after the
		// spacers is literal text.
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		// Two spacer lines separate the header from the per-ability summaries; the second carries
		// a gray code but shows no visible text.
		tooltip.add(Component.m_237113_(" "));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + (" ")));
		// Figures such as 4 chakra per half second, the 5-chakra cutoff, 30 stamina and the 90%
		// meter are literal strings, not read from the abilities they describe, so changing an
		// ability's numbers needs a matching edit here and in the Shippuden variant, which repeats
		// these lines.
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Charge Chakra: " + ChatFormatting.GRAY + "Every half second you gain 4 chakra."));
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Chakra Control: " + ChatFormatting.GRAY + "Channel chakra through your feet to walk on walls and water while gaining +1 speed. It has no upkeep drain, but turns off below 5 chakra."));
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Transformation Jutsu: " + ChatFormatting.GRAY + "Open a menu of 10 stored player disguises. Crouch while activating to use the first disguise."));
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Sharingan 3rd Tomoe: " + ChatFormatting.GRAY + "See chakra flow and predict attacks. Once every 5 seconds, an incoming physical or projectile attack has a 25% chance to be dodged. Drains 5 chakra every 10 seconds."));
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Curse Mark: " + ChatFormatting.GRAY + "V1 costs 30 stamina, lasts 20 seconds, restores 25 chakra, improves combat stats and chakra control, regenerates 2 chakra and stamina every 1.25 seconds, empowers compatible jutsu, and builds meter while fighting. At 90% meter, activation consumes it for 30-second V2: restore 60 chakra and stamina, regenerate 3 of each every 1.25 seconds, and gain flight, stronger stats, regeneration, piercing resistance, and stronger jutsu. Neither form has an upkeep drain."));
		return tooltip;
	}
	
	@Override
	public void initWheel(Player player)
	{
		// The superclass set-up runs first, so the slot writes below come after whatever it
		// prepares.
		super.initWheel(player);
		// Slot 0 points back at this ability's own registry entry with a vanilla item as its icon.
		// Each cast assumes the registry entry is a LegendsAssignableAbility and throws
		// ClassCastException otherwise.
		this.setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.SHINOBI_UTILITY_SASUKE.get(), new ItemStack(Items.f_42127_));
		this.setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.CHARGE_CHAKRA.get(), new ItemStack(AnimeItems.CHAKRA_ICON.get()));
		this.setWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.CHAKRA_CONTROL.get(), new ItemStack(AnimeItems.CHAKRA_CONTROL.get()));
		this.setWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.TRANSFORMATION_UTILITY.get(), new ItemStack(AnimeItems.TRANSFORMATION_ICON.get()));
		// Curse Mark takes slot 4 and the Sharingan slot 5, the reverse of their order in the
		// tooltip.
		this.setWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.CURSE_MARK.get(), new ItemStack(AnimeItems.SASUKE_CURSE_MARK.get()));
		this.setWheelAbility(player, 5, (LegendsAssignableAbility) AnimeAbilities.SHARINGAN_3RD_TOMOE.get(), new ItemStack(AnimeItems.SHARINGAN_TOMOE_3.get()));
	}
}

/*
 * Defines a weapon-wheel ability that offers a set of jujutsu abilities and names them in a
 * tooltip. getDescription adds a header of live values (name, category, type, cost), a one-line
 * hint and a fixed list of technique names. initWheel places this ability's own registry entry in
 * slot 0 and two other registered abilities in slots 1 and 4, each paired with a vanilla item as
 * its icon.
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

public class SukunaCapabilitiesAbility extends LegendsWeaponWheelAbility
{
	public SukunaCapabilitiesAbility(String name, MobEffectCategory color, AbilityCategory categoryType, AbilityType abilityType) 
	{
		super(name, color, categoryType, abilityType, 0);
	}
	
	public List<Component> getDescription()
	{
		// The header lines read values from the ability itself; the list after the spacer is fixed
		// text and is not built from the wheel slots.
		List<Component> tooltip = new ArrayList<>();
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		tooltip.add(Component.m_237113_(" "));
		// The empty string in front makes the ChatFormatting constant turn into its formatting
		// code text before the hint is appended.
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + ("Switch between your Jujutsu Abilities.")));
		// Names only, with no figures; four techniques are listed here.
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Reverse Cursed Technique"));
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Domain Amplification"));
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "Simple Domain"));
		tooltip.add(Component.m_237113_("" + ChatFormatting.DARK_PURPLE + "World Slash Chant"));
		return tooltip;
	}
	
	@Override
	public void initWheel(Player player)
	{
		// Superclass set-up runs before the slot writes below.
		super.initWheel(player);
		// Slot 0 refers back to this ability's own entry; this override fills only slots 0, 1 and
		// 4.
		this.setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.SUKUNA_JUJUTSU_CAPABILITIES.get(), new ItemStack(Items.f_42127_));
		this.setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.REVERSE_CURSE_TECHNIQUE.get(), new ItemStack(Items.f_42716_));
		// Slot 4 is chosen directly, leaving slots 2 and 3 to whatever the superclass set-up put
		// there.
		this.setWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.WORLD_SLASH_CHANT.get(), new ItemStack(Items.f_41984_));
	}
}

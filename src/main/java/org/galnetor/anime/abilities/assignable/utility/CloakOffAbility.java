/*
 * Defines an assignable ability with zero damage and zero range. Activation only passes the
 * ability's stats to LegendsAbilities.setAbility, and getDescription lists its name, category,
 * type, cost and cooldown for the book.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;

public class CloakOffAbility extends LegendsAssignableAbility {

	private float damage = 0.0F;
	/**
	 * The same cooldown value feeds both the description, converted by
	 * BookOfLegends.getTimeConverstion, and setAbility, so changing it here changes both.
	 */
	private int cooldown = 20;
	private float range = 0.0F;

	public CloakOffAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type) {
		// The cost is fixed at 0 for this ability. The description's Cost line reads it back
		// through getDefaultCost rather than taking a constructor argument.
		super(name, category, categoryType, type, 0);
	}

	public List<Component> getDescription()
	{
		List<Component> abilityDescription = new ArrayList<>();

		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		abilityDescription.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
		abilityDescription.add(Component.m_237113_(" "));
		abilityDescription.add(Component.m_237113_("" + ChatFormatting.GRAY));

		return abilityDescription;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> features)
	{
		// Passes damage 0, cooldown 20 and range 0 from the fields above.
		LegendsAbilities.setAbility(player, this, 32767, this.getDefaultCost(), this.damage, this.cooldown, this.range);
	}
}

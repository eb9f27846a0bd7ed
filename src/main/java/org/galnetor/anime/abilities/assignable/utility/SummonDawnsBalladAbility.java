/*
 * Defines an assignable ability that hands the player the DAWNS_BALLAD item or pulls an owned copy
 * into the main hand. onActivate first reports the ability's cost, damage and cooldown through
 * LegendsAbilities.setAbility, then tries to move an existing copy into MAIN_HAND and, failing
 * that, grants a new stack only if hasWeapon finds none. getDescription shows the same cooldown
 * field in its tooltip, so that one value drives both display and activation.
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.galnetor.anime.items.AnimeItems;

public class SummonDawnsBalladAbility extends LegendsAssignableAbility
{
	/**
	 * Passed to setAbility on each activation; it is not read anywhere else here.
	 */
	private float damage = 10.0F;
	/**
	 * Shared by the tooltip, through BookOfLegends.getTimeConverstion, and by setAbility, so
	 * changing it changes both.
	 */
	private int cooldown = 20;

	public SummonDawnsBalladAbility(String name, MobEffectCategory color, AbilityCategory categoryType, AbilityType abilityType) 
	{
		super(name, color, categoryType, abilityType, 0);
	}
	
	public List<Component> getDescription()
	{
		List<Component> tooltip = new ArrayList<>();
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
		tooltip.add(Component.m_237113_(" "));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + ("Summon Dawn's Ballad, Arthur's signature weapon.")));
		return tooltip;
	}
	
	@Override
	public void onActivate(Player player, Map<Integer,Boolean> keyStates)
	{
		// Runs before any branch, so the cost and cooldown are reported on every activation,
		// including ones that only move the weapon.
		LegendsAbilities.setAbility(player, this, 20, this.getDefaultCost(), this.damage, this.cooldown, 0.0F);
		Item weaponItem = AnimeItems.DAWNS_BALLAD.get();

		// The move path is tried only when m_41619_ holds for the m_21205_ stack; with anything
		// else there, control skips straight to the ownership check.
		if (player.m_21205_().m_41619_()) {
			if (player.m_21206_().m_150930_(weaponItem))
			{
				ItemStack offhandWeapon = player.m_21206_().m_41777_();
				player.m_21008_(InteractionHand.MAIN_HAND, offhandWeapon);
				player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
				return;
			}

			// An index loop is used because the matching slot must be overwritten by position; the
			// return right after the write ends the loop. Only the f_35974_ list is scanned, so
			// stacks kept anywhere else are not seen.
			for (int i = 0; i < player.m_150109_().f_35974_.size(); i++)
			{
				ItemStack invStack = player.m_150109_().f_35974_.get(i);
				if (invStack.m_150930_(weaponItem))
				{
					// The m_41777_ result goes into MAIN_HAND and the slot is then overwritten
					// with ItemStack.f_41583_. Example: a match in slot 7 ends with the weapon in
					// hand and slot 7 set to f_41583_.
					player.m_21008_(InteractionHand.MAIN_HAND, invStack.m_41777_());
					player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
					return;
				}
			}
		}

		// Reached when the held stack is not empty, or when no copy was found to move. In the
		// first case, a copy anywhere in the scanned places blocks the grant, so at most one new
		// stack is handed out per activation.
		if (!hasWeapon(player, weaponItem)) {
			player.m_36356_(new ItemStack(weaponItem));
		}
	}

	/**
	 * Checks the m_21205_ stack, then the m_21206_ stack, then each f_35974_ entry, returning true
	 * at the first match and false when none matches.
	 */
	private static boolean hasWeapon(Player player, Item weaponItem)
	{
		if (player.m_21205_().m_150930_(weaponItem)) {
			return true;
		}

		if (player.m_21206_().m_150930_(weaponItem)) {
			return true;
		}

		for (ItemStack stack : player.m_150109_().f_35974_)
		{
			if (stack.m_150930_(weaponItem)) {
				return true;
			}
		}

		return false;
	}
}

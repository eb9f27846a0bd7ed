/*
 * Defines an assignable ability that summons the KAWAKI_BO_STAFF item or draws an owned one into
 * the main hand. onActivate reports cost, damage and cooldown through LegendsAbilities.setAbility,
 * then tries to move an existing staff into MAIN_HAND and otherwise grants a new one only when
 * hasSword finds no copy. It uses the same flow as the Dawn's Ballad summon, with an instance
 * helper in place of a static one.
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

public class SummonKawakiBoStaffAbility extends LegendsAssignableAbility
{
	/**
	 * damage is passed only to setAbility; cooldown also feeds the tooltip, so one edit changes
	 * both the shown and the applied value.
	 */
	private float damage = 10.0F;
	private int cooldown = 20;

	public SummonKawakiBoStaffAbility(String name, MobEffectCategory color, AbilityCategory categoryType, AbilityType abilityType) 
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
		// The cooldown is converted for display by BookOfLegends.getTimeConverstion from the same
		// field that activation passes on.
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
		tooltip.add(Component.m_237113_(" "));
		tooltip.add(Component.m_237113_("" + ChatFormatting.GRAY + "Summon the Kawaki Bo Staff."));
		return tooltip;
	}
	
	@Override
	public void onActivate(Player player, Map<Integer,Boolean> keyStates)
	{
		// Runs ahead of every branch, so even an activation that only moves the staff reports the
		// cost and cooldown.
		LegendsAbilities.setAbility(player, this, 20, this.getDefaultCost(), this.damage, this.cooldown, 0.0F);
		
		Item swordItem = AnimeItems.KAWAKI_BO_STAFF.get();
		ItemStack mainHand = player.m_21205_();

		// If the main hand is empty
		if (mainHand.m_41619_()) {
			// Check if sword is in the offhand
			if (player.m_21206_().m_150930_(swordItem) )
			{
				// The m_41777_ result is written to MAIN_HAND before OFF_HAND is set to
				// ItemStack.f_41583_, and returning here skips the inventory scan and the grant.
				ItemStack offhandSword = player.m_21206_().m_41777_();
				player.m_21008_(InteractionHand.MAIN_HAND, offhandSword);
				player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
				return;
			}

			// The index is kept so the matching slot can be overwritten in place; returning right
			// after the write stops the scan at the first match. Only the f_35974_ list is
			// searched.
			for (int i = 0; i < player.m_150109_().f_35974_.size(); i++)
			{
				ItemStack invStack = player.m_150109_().f_35974_.get(i);
				if(invStack.m_150930_(swordItem))
				{
					player.m_21008_(InteractionHand.MAIN_HAND, invStack.m_41777_());
					// Example: a staff in slot 3 and an empty hand end with the staff in MAIN_HAND
					// and slot 3 holding f_41583_.
					player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
					return;
				}
			}
		}

		// Reached when the hand held something or no copy was found; a new staff is given only
		// when no copy exists in either hand or in f_35974_, so repeated activations do not stack
		// duplicates.
		if(!this.hasSword(player, swordItem)) {
			player.m_36356_(new ItemStack(swordItem));
		}
	}

	/**
	 * Returns true at the first match in the m_21205_ stack, the m_21206_ stack or any f_35974_
	 * entry, and false otherwise; it only reads and never changes the inventory.
	 */
	private boolean hasSword(Player player, Item sword)
	{
		if (player.m_21205_().m_150930_(sword))
		{
			return true;
		}

		if (player.m_21206_().m_150930_(sword))
		{
			return true;
		}

		for (ItemStack stack : player.m_150109_().f_35974_)
		{
			if (stack.m_150930_(sword))
			{
				return true;
			}
		}

		return false;
	}
	
}

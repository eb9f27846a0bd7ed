/*
 * Builds the Saiyan weapon wheel: initWheel runs the parent setup, then fills slots 0 to 4 with
 * SAIYAN_CAPABILITIES, the charge, Kaioken, Ki Sense and lock-on abilities, each paired with an
 * item icon. getDescription returns hand-written tooltip text, including form thresholds and bonus
 * percentages; those numbers are only text here, and nothing in this class applies them.
 * openRadialWheel reads the ability in the player's selected slot and resets it unless it is
 * Kaioken. Then, where f_46443_ is true, it restarts the radial menu timer and activates the
 * radial screen.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.assignable.LegendsWeaponWheelAbility;
import com.tihyo.legends.client.gui.radial.RadialMenuScreen;
import com.tihyo.legends.data.menu.RadialMenu;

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

public class SaiyanCapabilitiesAbility extends LegendsWeaponWheelAbility {
	public SaiyanCapabilitiesAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
		// The parent gets a fixed 0 as its final constructor argument instead of a caller-supplied
		// value.
		super(name, category, type, executionType, 0);
	}

	@Override
	public String getAbbreviatedName() {
		return "Saiyan Wheel";
	}

	/**
	 * The first four entries read the ability's name, category, type and default cost, and the
	 * rest is literal text split by single-space spacer entries. The four ability lines follow the
	 * order of wheel slots 1 to 4, so a slot change in initWheel needs a matching text change
	 * here.
	 */
	public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();

		list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Switch between your Saiyan Abilities."));
		list.add(Component.m_237113_(ChatFormatting.BLUE + "Super Saiyan Charge : Forms unlock at 100 Ki (Super Saiyan), 200 Ki (God), and 300 Ki (Blue). Ultra Instinct overrides the Ki forms."));
		list.add(Component.m_237113_(ChatFormatting.BLUE + "Kaioken: Temporarily increases your power and speed, but at the cost of increased fatigue."));
		list.add(Component.m_237113_(ChatFormatting.BLUE + "Ki Sense: Lets you feel the life force, location, and power level of other beings without using mechanical tools like a Scouter. Locked melee hits briefly stagger the enemy and evade their immediate physical counterattack. Approach and rush abilities also track locked targets."));
		list.add(Component.m_237113_(ChatFormatting.BLUE + "Saiyan Lock-On: Combat Lock-On selects the enemy nearest your crosshair; crouch-use cycles targets."));
		list.add(Component.m_237113_(" "));
		// The bonus figures rise 3, 8, 15 and 30 percent from Super Saiyan to Ultra Instinct, with
		// each tier using the same number for damage, cooldown and damage reduction; these lines
		// are display text only.
		list.add(Component.m_237113_(ChatFormatting.GOLD + "Super Saiyan: " + ChatFormatting.GRAY + "+3% ability damage, 3% shorter cooldowns, and 3% damage reduction."));
		list.add(Component.m_237113_(ChatFormatting.DARK_RED + "Super Saiyan God: " + ChatFormatting.GRAY + "+8% ability damage, 8% shorter cooldowns, and 8% damage reduction."));
		list.add(Component.m_237113_(ChatFormatting.AQUA + "Super Saiyan Blue: " + ChatFormatting.GRAY + "+15% ability damage, 15% shorter cooldowns, and 15% damage reduction."));
		list.add(Component.m_237113_(ChatFormatting.WHITE + "Ultra Instinct: " + ChatFormatting.GRAY + "+30% ability damage, 30% shorter cooldowns, 30% damage reduction, +75 max health, restores 50 mana and stamina, and grants 150 Ki on entry. Drains 10 Ki per second and ends when Ki reaches zero."));

		
		return list;
	}

	@Override
	public void initWheel(Player player) {
		super.initWheel(player);

		// Slot 0 uses a vanilla Items icon, while slots 1 to 4 use AnimeItems entries named after
		// their abilities, except CHARGING_KI for the charge slot.
		this.setWheelAbility(player, 0, (LegendsAssignableAbility) AnimeAbilities.SAIYAN_CAPABILITIES.get(), new ItemStack(Items.f_42127_));
		this.setWheelAbility(player, 1, (LegendsAssignableAbility) AnimeAbilities.SUPER_SAIYAN_CHARGE.get(), new ItemStack(AnimeItems.CHARGING_KI.get()));
		this.setWheelAbility(player, 2, (LegendsAssignableAbility) AnimeAbilities.KAIOKEN.get(), new ItemStack(AnimeItems.KAIOKEN.get()));
		this.setWheelAbility(player, 3, (LegendsAssignableAbility) AnimeAbilities.KI_SENSE.get(), new ItemStack(AnimeItems.KI_SENSE.get()));
		this.setWheelAbility(player, 4, (LegendsAssignableAbility) AnimeAbilities.SAIYAN_LOCK_ON.get(), new ItemStack(AnimeItems.SAIYAN_LOCK_ON.get()));
	}

	/**
	 * The selected slot comes from getSelectedSlot and is looked up with getWheelAbility; an empty
	 * result is skipped by the null check below.
	 */
	public void openRadialWheel(Player player) {
		LegendsAssignableAbility selectedAbility = this.getWheelAbility(player, this.getSelectedSlot(player));

		// Kaioken keeps running while the wheel is open
		if (selectedAbility != null && selectedAbility != AnimeAbilities.KAIOKEN.get()) {
			// Kaioken is matched by identity against the registry instance, and the ability's
			// current isActive state is forwarded as the last argument.
			LegendsAbilities.resetAbility(player, selectedAbility, selectedAbility.isActive(player));
		}

		// The reset above runs on either side, but the radial menu timer reset and screen
		// activation run only where f_46443_ is true; the timer is reset before the screen is
		// activated.
		if (player.m_9236_().f_46443_) {
			RadialMenu.resetTimer();
			RadialMenuScreen.activate();
		}
	}
}

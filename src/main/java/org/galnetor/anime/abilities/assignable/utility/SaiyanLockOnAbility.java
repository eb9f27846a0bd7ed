/*
 * Handles target lock-on, with the targeting done only by the local client player: onActivate
 * first records the use through LegendsAbilities.setAbility on every side. Then, for a LocalPlayer
 * where f_46443_ is true, it uses GokuLockOnHelper to pick, release or cycle a target. The result
 * is stored locally with setTarget and reported to the server in a ServerPacketGokuLockOn carrying
 * the target's m_19879_ value or -1. A sound whose pitch depends on the outcome and a status
 * message give feedback.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.c2s.ServerPacketGokuLockOn;
import org.galnetor.anime.util.GokuLockOnHelper;

public class SaiyanLockOnAbility extends LegendsAssignableAbility {
	/**
	 * Passed to setAbility on every activation; unlike the cooldown in
	 * ReverseCurseTechniqueAbility, it is not shown in the tooltip.
	 */
	private int cooldown = 6;

	public SaiyanLockOnAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
		super(name, category, type, executionType, cost);
	}

	/**
	 * Only the name and category are shown, with no Type or Cost entries, followed by three lines
	 * of literal usage text.
	 */
	public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();

		list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType()));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Lock onto the enemy nearest your crosshair. Use again to release; crouch-use to cycle targets."));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Locked attacks approach distant targets, and rush abilities home toward them."));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Landing a locked melee hit briefly staggers the target and evades their immediate counterattack."));

		return list;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> enhancements) {
		// Runs before the side check, so the ability state is set on both sides; the acquire range
		// goes as a float in the last argument, where ReverseCurseTechniqueAbility passes 0.
		LegendsAbilities.setAbility(player, this, 1, this.getDefaultCost(), 0, this.cooldown, (float) GokuLockOnHelper.getAcquireRange());
		// Returns unless f_46443_ is true and the player is a LocalPlayer, so the target search,
		// packet send and feedback happen only for the client's own player.
		if (!player.m_9236_().f_46443_ || !(player instanceof LocalPlayer)) {
			return;
		}

		// Using again without crouching releases the lock; crouching cycles to the next target
		LivingEntity current = GokuLockOnHelper.getTarget(player);
		// Case trace: no current target calls findTarget(player, null); a current target with
		// m_6144_ true calls findTarget(player, current); a current target with m_6144_ false
		// gives null, which releases the lock.
		LivingEntity selected = current == null || player.m_6144_()
			? GokuLockOnHelper.findTarget(player, player.m_6144_() ? current : null)
			: null;

		// The local target is set before the packet is sent, and a null selection clears it; the
		// packet carries -1 when selected is null.
		GokuLockOnHelper.setTarget(player, selected);
		AnimeNetworking.sendToServer(new ServerPacketGokuLockOn(selected == null ? -1 : selected.m_19879_(), false));
		// Pitch 1.25 marks a new lock and 0.8 marks no lock, both at volume 0.7.
		player.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.7F, selected == null ? 0.8F : 1.25F);
		// If there was no current target and findTarget found none, the message is "No target
		// found"; if a target existed and selected is null, whether from a release or a failed
		// cycle, it reads "Lock-on released".
		player.m_5661_(selected == null
			? Component.m_237113_(current == null ? "No target found" : "Lock-on released").m_130940_(ChatFormatting.GRAY)
			: Component.m_237113_("Locked: ").m_130940_(ChatFormatting.GOLD).m_7220_(selected.m_5446_()), true);
	}
}

/*
 * A ground-only dodge ability. When m_20096_ holds, onActivate registers the ability for 50 ticks,
 * choosing a longer cooldown if SERIOUS_MODE is active, and plays the SSWJ animation. Otherwise a
 * ServerPlayer gets a red italic message and nothing is registered. While active, update spawns
 * two particle streams around the player on every tick, and getRestrictiveState reports the same
 * active state through IRestictiveAbility. getCastSound always returns SIDE_WAYS_JUMPS.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimeSounds;

public class SideWayJumpsAbility extends LegendsAssignableAbility implements IRestictiveAbility {

	private int duration = 50;
	private int cooldown;
	private int damage = 0;
	private int seriousCooldown;

	public SideWayJumpsAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory categoryType, AbilityType abilityType, int defaultCost) {
		super(name, mobEffectCategory, categoryType ,abilityType, defaultCost);

		// The stored cooldowns include the active time: 250 and 350. The description subtracts
		// duration to show 200 and 300.
		this.cooldown = duration+200;
		this.seriousCooldown = duration+300;
	}

	@Override
	public String getAbbreviatedName() {
		return "Sideway Jumps";
	}

	public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();
		
		list.add(Component.m_237113_(ChatFormatting.GRAY+this.m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+this.getCategoryType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+this.getType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Cost: "+ChatFormatting.BLUE+this.getDefaultCost()));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Duration: "+ChatFormatting.BLUE+BookOfLegends.getTimeConverstion(this.duration)));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Cooldown: "+ChatFormatting.BLUE+BookOfLegends.getTimeConverstion(this.cooldown-this.duration)));
		// The two displayed cooldowns differ by seriousCooldown - cooldown = 100.
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Serious Mode Cooldown: "+ChatFormatting.BLUE+BookOfLegends.getTimeConverstion(this.seriousCooldown-this.duration)));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Quickly do Sideways Jumps to dodge incoming damage."+
				" Every damage taken will be converted to 2 stamina."));
		list.add(Component.m_237113_(ChatFormatting.DARK_RED+"Serious Mode: "
				+ ChatFormatting.GRAY + "Also evades area attacks, but increases the cooldown by 5 seconds."));
		return list;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> keys) {

		if(player.m_20096_()) {

			// This local shadows the field, so the serious-mode choice affects only this
			// activation and the field keeps its base value.
			int cooldown = this.cooldown;

			// Serious Mode is checked once, at activation; toggling it later does not change the
			// cooldown already handed to setAbility.
			if(EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SERIOUS_MODE.get())) {
				cooldown = this.seriousCooldown;
			}

			// The ability deals no damage here, but the damage slot is still filled with 0.
			LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, cooldown, 0);

			AnimationHelper.playAnimation(player,AnimeAnimations.SSWJ);
		}else if(player instanceof ServerPlayer sp) {
			sp.m_213846_(Component.m_237113_("Must be on ground to perform task.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
		}

	}

	public SoundEvent getCastSound(LivingEntity entity) {
		return AnimeSounds.SIDE_WAYS_JUMPS;
	}

	/**
	 * Reports restriction for exactly as long as isActive is true, which is the whole 50-tick run.
	 */
	public boolean getRestrictiveState(LivingEntity entity) {
		return isActive(entity);
	}

	@Override
	public void update(LivingEvent.LivingTickEvent event) {
		super.update(event);

		if (event.getEntity() instanceof Player player) {
			if(this.isActive(player)) {
				// Add particles around the player
				RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123747_, 2, 0.5, 0.2f, 0.2f, 0.2f, 2, false);

				// A second stream with its own counts and spread, emitted on the same ticks as the
				// first.
				RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123755_, 4, 1, 0.4f, 0.4f, 0.4f, 0.8, -0.1);
			}
		}
	}
}

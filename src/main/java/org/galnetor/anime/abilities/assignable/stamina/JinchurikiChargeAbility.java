/*
 * Defines a dash ability. Activation stores its stats and plays the charge animation with no
 * preconditions. For an active player, the per-tick update first adds horizontal motion along vec,
 * then damages nearby living entities. Both steps act only while getCurrentTick is between 4 and
 * 24. The damage box is built from the player's box and the per-player range.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IAnimatedAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimeSounds;

public class JinchurikiChargeAbility extends LegendsAssignableAbility implements IAnimatedAbility {

	private int duration = 25;
	private int damage = 15;
	/**
	 * Field initializers run in declaration order, so this reads duration as 25 and gives 125; the
	 * description shows 125 - 25 = 100.
	 */
	private int cooldown = this.duration + 100;
	/**
	 * Default reach for the damage box around the player.
	 */
	private float range = 3F;

	@Override
	public String getAbbreviatedName() {
		return "JIN Charge";
	}

	public String getAnimationTag(Player player) {
		return AnimeAnimations.JINCHURIKI_CHARGE.getName();
	}

	public JinchurikiChargeAbility(String name, MobEffectCategory mobEffectCategory,
			AbilityCategory category, AbilityType type, int costInStamina) {
		super(name, mobEffectCategory, category, type, costInStamina);
	}

	public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();

		list.add(Component.m_237113_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
		list.add(Component.m_237113_(
				"" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
		list.add(
				Component.m_237113_(
						"" + ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
		list.add(
				Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
		list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Dash forward with your Tailed Beast Cloak, evading melee attacks and projectiles."));

		return list;
	}

	/**
	 * Unlike the hidden-snake ability there are no hand or effect checks; the stats are stored and
	 * the animation played every time.
	 */
	@Override
	public void onActivate(Player player, Map<Integer, Boolean> keyPressed) {
		LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown,
				this.range);
		AnimationHelper.playAnimation(player, AnimeAnimations.JINCHURIKI_CHARGE);
	}

	public SoundEvent getCastSound(LivingEntity caster) {
		return AnimeSounds.RUSH_START;
	}

	@Override
	public void update(LivingEvent.LivingTickEvent event) {
		super.update(event);
		
		LivingEntity player = event.getEntity();
		LivingEntity entity = event.getEntity();

		if (player instanceof Player entityPlayer){
			if (!this.isActive(entityPlayer)) return;

		Vec3 vec = player.m_20154_();

		// 1.6 is the default push, lowered to 1.5 when either of the two checks on the player
		// holds.
		double speedModifier = 1.6f;

		if (entityPlayer.m_20142_() || player.m_20096_()) speedModifier = 1.5f;

		// Motion is added during ticks 4 to 24 unless EntityHelper reports impaired movement. Only
		// vec's x and z are scaled and added to the current motion, and the vertical motion is
		// kept. E.g. vec (0.6, 0, 0.8) at 1.6 adds 0.96 and 1.28 each tick, so speed builds up
		// over the window.
		if (!EntityHelper.isMovementImpaired(entityPlayer) && this.getCurrentTick(entityPlayer) > 3
				&& this.getCurrentTick(entityPlayer) < 25)
			entityPlayer.m_20334_(player.m_20184_().f_82479_ + vec.f_82479_ * speedModifier,
					player.m_20184_().f_82480_,
					player.m_20184_().f_82481_ + vec.f_82481_ * speedModifier);
		}

		if (entity instanceof Player entityPlayer){
			if (!this.isActive(entityPlayer)) return;

			// The search box comes from the player's box and the per-player range, 3 by default.
			AABB bb = entityPlayer.m_20191_().m_82400_(this.getRange(entityPlayer));
			for (LivingEntity livingEntity : entity.m_9236_().m_45976_(LivingEntity.class, bb)) {
				// Keeps entities other than the player that pass m_142582_ and fail m_7307_; armor
				// stands passing m_31677_ are dropped.
				if (livingEntity != entity && entity.m_142582_(livingEntity) && !entity.m_7307_(livingEntity)) {
					if (livingEntity instanceof ArmorStand as) {
						if (as.m_31677_()) continue;
					}
					// Tamable animals whose m_269323_ result is this player are skipped.
					if (livingEntity instanceof TamableAnimal tamableAnimal)
						if (tamableAnimal.m_269323_() == entityPlayer)
							continue;
					// The tick window is checked per entity and matches the movement window, so
					// entities in the box can be hit on any tick from 4 to 24.
					if (this.getCurrentTick(entityPlayer) > 3 && this.getCurrentTick(entityPlayer) < 25) {
						if (livingEntity.m_6469_(AnimeDamageSources.piercingJutsu(livingEntity.m_9236_(),
								livingEntity, entityPlayer, 40, false, false),
								this.getDamage(entityPlayer))) {
							// The effect is added only when damage lands and the level flag is
							// false, with arguments 40 and 10.
							if (!livingEntity.m_9236_().f_46443_)
								LegendsAbilities.addEffect(livingEntity, MobEffects.f_19597_, 40, 10);
						}
					}
				}
			}
		}

	}

}

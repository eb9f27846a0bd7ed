/*
 * Plays a throwing animation and registers the ability with LegendsAbilities. It then fires one
 * straight shuriken on activation and more shurikens with random yaw spread at set ticks from
 * update. The duration, damage and cooldown fields are shared: onActivate passes them to
 * setAbility and getDescription displays them. While the ability is active and movement is not
 * impaired, update also pushes the player upward during ticks 12 to 16 and adds an effect during
 * ticks 16 to 20. Shurikens are only built and added when the level's f_46443_ flag is false.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.ShurikenBarrageEntity;
import org.galnetor.anime.util.AnimeSounds;

public class ShurikenJutsuAbility extends LegendsAssignableAbility implements ISharinganCopyable {

	/**
	 * Active length passed to setAbility; it is also the base that cooldown is computed from.
	 */
	private int duration = 40;
	private int cooldown;
	private int damage = 9;

	public ShurikenJutsuAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory categoryType, AbilityType abilityType, int defaultCost) {
		super(name, mobEffectCategory, categoryType ,abilityType, defaultCost);

		// The stored cooldown includes the active time: 40 + 100 = 140.
		this.cooldown = duration+100;
	}

	@Override
	public String getAbbreviatedName() {
		return "SHRKN. Barrage";
	}

	public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();
		
		list.add(Component.m_237115_(ChatFormatting.GRAY+this.m_19482_().getString()));
		list.add(Component.m_237115_(ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+this.getCategoryType().toString()));
		list.add(Component.m_237115_(ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+this.getType().toString()));
		list.add(Component.m_237115_(ChatFormatting.GRAY+"Cost: "+ChatFormatting.BLUE+this.getDefaultCost()));
		list.add(Component.m_237115_(ChatFormatting.GRAY+"Damage: "+ChatFormatting.BLUE+this.damage));
		list.add(Component.m_237115_(ChatFormatting.GRAY+"Duration: "+ChatFormatting.BLUE+BookOfLegends.getTimeConverstion(this.duration)));
		// Subtracting duration shows only the wait after the ability ends: 140 - 40 = 100.
		list.add(Component.m_237115_(ChatFormatting.GRAY+"Cooldown: "+ChatFormatting.BLUE+BookOfLegends.getTimeConverstion(this.cooldown-this.duration)));
		list.add(Component.m_237115_(" "));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Send out a barrage of shurikens at your enemies, dealing damage to all enemies in the area."));
		
		return list;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> keys) {

		AnimationHelper.playAnimation(player, AnimeAnimations.SHURIKEN_JUTSU);

		// The trailing 0 sits in the slot where SoaringFist and SpiritShot pass their range.
		LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, 0);

		if(!player.m_9236_().f_46443_) {
			// Spawn a shuriken entity directly at the player's current position
			ShurikenBarrageEntity shuriken = new ShurikenBarrageEntity(player.m_9236_(), player, getDamage(player), false);

			// Shoot the projectile in the direction the player is looking
			shuriken.m_37251_(player, player.m_146909_(), player.m_146908_(), 0, 3F, 0);

			// Add the projectile to the world
			player.m_9236_().m_7967_(shuriken);
			LegendsSounds.playSoundAtEntity(player,AnimeSounds.SHURIKEN_THROWN,1F,1F);
		}

	}
	
	/**
	 * Repeats the onActivate throw, but with a random yaw offset; pitch is unchanged, so the
	 * spread is horizontal only.
	 */
	private void spawnShuriken(Level level, Player player) {
		if (!player.m_9236_().f_46443_) {
            // Spawn the shuriken projectile
			ShurikenBarrageEntity shuriken = new ShurikenBarrageEntity(player.m_9236_(), player, getDamage(player),false);


            // Generate a random angle within 60 degrees spread
            double randomAngle = (Math.random() * 60) - 30; // -30 to +30 degrees

            // Math.random() is in [0, 1), so the offset lies in [-30, 30). For example, yaw 90
            // with a random value of 0.75 gives 45 - 30 = 15, so the shot goes at yaw 105.
            float spreadYaw = player.m_146908_() + (float) randomAngle;

            // Shoot the projectile with yaw spread
            shuriken.m_37251_(player, player.m_146909_(), spreadYaw, 0, 3F, 0);

            // Add the shuriken to the world
            player.m_9236_().m_7967_(shuriken);

            // Play the throw sound effect
			LegendsSounds.playSoundAtEntity(player, AnimeSounds.SHURIKEN_THROWN, 1F, 1F);
        }
	}

	@Override
	public void update(LivingEvent.LivingTickEvent event) {
		super.update(event);

		if (event.getEntity() instanceof Player player) {
			Level worldIn = player.m_20193_();

			if(this.isActive(player)) {
				// This runs on every active tick, not only once.
				this.setUsedAbility(player, this);

				// Twelve listed ticks each fire one extra shuriken: every third tick from 3 to 33,
				// plus 35. With the one from onActivate, a full run throws 13.
				switch (getCurrentTick(player)) {
					case 3:
					case 6:
					case 9:
					case 12:
					case 15:
					case 18:
					case 21:
					case 24:
					case 27:
					case 30:
					case 33:
					case 35:
						spawnShuriken(worldIn, player);
						break;
				}

				// Both the upward push and the effect are skipped whenever EntityHelper reports
				// impaired movement.
				if (!EntityHelper.isMovementImpaired(player)) {
					if (getCurrentTick(player) >= 12 && getCurrentTick(player) <= 16) {
						double jumpHeight = 2;
						double gravity = 0.1;
						// The rise speed needed to reach height 2 under gravity 0.1 is sqrt(2 *
						// 0.1 * 2) = sqrt(0.4), about 0.632.
						double velocity = Math.sqrt(2 * gravity * jumpHeight);

						// Adding (velocity - current y) sets the vertical component to exactly
						// velocity and keeps x and z. A player already rising faster is left
						// untouched.
						if (player.m_20184_().f_82480_ < velocity) {
							// Create new velocity while preserving X and Z motion
							Vec3 jumpVelocity = player.m_20184_().m_82520_(0, velocity - player.m_20184_().f_82480_, 0);

							// Apply the jump
							PlayerUtil.setVelocity(player, jumpVelocity, true);
						}
					}

					// Tick 16 falls in both windows. The effect is re-added with arguments 5, 5 on
					// each of ticks 16 to 20, but only when f_46443_ is false.
					if (getCurrentTick(player) >= 16 && getCurrentTick(player) <= 20 && !player.m_9236_().f_46443_) {
						LegendsAbilities.addEffect(player, MobEffects.f_19591_, 5, 5);
					}
				}

			}
		}
	}
}

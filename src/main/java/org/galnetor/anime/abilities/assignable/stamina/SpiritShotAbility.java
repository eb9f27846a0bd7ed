/*
 * An area blast ability. onActivate registers it with LegendsAbilities for 40 ticks at range 15,
 * plays the SPIRIT_SHOT animation and starts a named PhotonEffectHelper effect. update plays a
 * sound at tick 5. At ticks 12, 22 and 32, when f_46443_ is false, it first redirects nearby
 * projectiles and then damages qualifying living entities in a box sized by getRange. resetTicks
 * stops the effect under the same key before calling the parent. Both the damage box and the
 * deflection box use the same getRange result.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimeSounds;

public class SpiritShotAbility extends LegendsAssignableAbility implements IRestictiveAbility {

	/**
	 * startEntityEffect and stopEntityEffect must use this same key. If one of them changes, the
	 * effect is never stopped.
	 */
	private String effectKey = "spirit_shot";

	private int duration = 40;
	private int cooldown;
	private int damage = 5;
	private float range = 15;
	private ResourceLocation SPIRIT_SHOT_FX =  ResourceLocation.fromNamespaceAndPath("anime","spirit_shot");


	public SpiritShotAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory categoryType, AbilityType abilityType, int defaultCost) {
		super(name, mobEffectCategory, categoryType ,abilityType, defaultCost);

		// 40 + 340 = 380 stored; the description shows 340.
		this.cooldown = duration+340;
	}

	public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();
		
		list.add(Component.m_237113_(ChatFormatting.GRAY+this.m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+this.getCategoryType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+this.getType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Cost: "+ChatFormatting.BLUE+this.getDefaultCost()));
		// The "(x3)" matches the three pulses at ticks 12, 22 and 32.
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Damage: "+ChatFormatting.BLUE+this.damage+"(x3)"));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Duration: "+ChatFormatting.BLUE+BookOfLegends.getTimeConverstion(this.duration)));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Cooldown: "+ChatFormatting.BLUE+BookOfLegends.getTimeConverstion(this.cooldown-this.duration)));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Range: "+ChatFormatting.BLUE+this.range));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_(ChatFormatting.GRAY+"Releases three spirit waves that damage and slow enemies while deflecting incoming projectiles."));

		return list;
	}

    @Override
    public double getRange(LivingEntity entity) {
        // A positive value from the parent wins. Otherwise the field is used, so a parent result
        // of 0 gives 15.
        double range = super.getRange(entity);

        return range > 0 ? range : this.range;
    }

	public boolean getRestrictiveState(LivingEntity entity) {
		return this.isActive(entity);
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> keys) {

		LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);

		AnimationHelper.playAnimation(player, AnimeAnimations.SPIRIT_SHOT);

		PhotonEffectHelper.startEntityEffect(player, effectKey, SPIRIT_SHOT_FX, 0);
	}

	@Override
	public void update(LivingEvent.LivingTickEvent event) {
		super.update(event);

		LivingEntity entity = event.getEntity();

		if (entity instanceof Player player && this.isActive(player)) {

			if(this.getCurrentTick(player) == 5)LegendsSounds.playSoundAtEntity(player, LegendsSounds.SHOCKWAVE, 5F, 1F);

			switch (this.getCurrentTick(player)) {
				// Three pulses 10 ticks apart. Projectiles are redirected before any damage is
				// dealt within the same pulse.
				case 12, 22, 32:
					if (!player.m_9236_().f_46443_) {
						deflectProjectiles(player);
						for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(this.getRange(player)))) {
							// Skips the caster, targets failing m_142582_, targets for which
							// m_7307_ holds, and ArmorStand instances for which m_31677_ is true.
							if (target != player && player.m_142582_(target) && !player.m_7307_(target)
									&& !(target instanceof ArmorStand astand && astand.m_31677_())){

								// Knockback, the RUSH sound and the effect (40, 4) follow only
								// when m_6469_ returns true. The 40 and both booleans are passed
								// straight to AnimeDamageSources.ki.
								if(target.m_6469_(AnimeDamageSources.ki(target.m_9236_(), target, player, 40, false, true), this.getDamage(player))){
									DamageHelper.knockback(target, player, 2.5f);

									LegendsSounds.playSoundAtEntity(player,AnimeSounds.RUSH,1,1);

									if(!target.m_9236_().f_46443_)LegendsAbilities.addEffect(target, MobEffects.f_19597_, (int) 40, 4);
								}
							}
							}
						}
			}
		}
	}

		@Override
		public void resetTicks(LivingEntity entity, boolean condition) {

			// The effect is stopped only when the entity's level has f_46443_ set.
			// super.resetTicks runs in every case, after the stop.
			if(entity.m_9236_().f_46443_) {
				PhotonEffectHelper.stopEntityEffect(entity, effectKey);
			}

			super.resetTicks(entity, condition);
		}

		// Sends nearby hostile projectiles back towards their previous owner
		protected void deflectProjectiles(Player player) {
			// The same radius as the damage pulse, so both act on the same area.
			final double radius = this.getRange(player);
			AABB area = player.m_20191_().m_82400_(radius);

			// Keeps projectiles that pass m_6084_, are not IIndestructibleEntity, are not owned by
			// the player, and whose owner is either null or fails m_7307_ against the player.
			for (Projectile projectile : player.m_9236_().m_6443_(Projectile.class, area,
					proj -> proj.m_6084_() && !(proj instanceof IIndestructibleEntity)
							&& proj.m_19749_() != player
							&& (proj.m_19749_() == null || !player.m_7307_(proj.m_19749_())))) {
				// The box query includes its corners; this drops any projectile whose m_20270_
				// against the player exceeds the radius.
				if (player.m_20270_(projectile) > radius) {
					continue;
				}

				Entity owner = projectile.m_19749_();
				// With an owner, the aim is from the projectile toward the centre of the owner's
				// box. Without one, the aim points from the player's centre out through the
				// projectile.
				Vec3 newDirection = owner != null
						? owner.m_20191_().m_82399_().m_82546_(projectile.m_20182_())
						: projectile.m_20182_().m_82546_(player.m_20191_().m_82399_());
				// A squared length below 1e-5 gives no usable direction, such as a projectile
				// sitting on its owner's centre; the player's m_20154_ is used instead.
				if (newDirection.m_82556_() < 1.0e-5) {
					newDirection = player.m_20154_();
				}

				// Sets a minimum speed of 2.5. A projectile at 1.2 is relaunched at 2.5, while one
				// at 3.0 keeps 3.0.
				float speed = (float) Math.max(2.5, projectile.m_20184_().m_82553_());

				// Runs before m_6686_, so the relaunch is done with the player passed in. The
				// filter above skips projectiles whose m_19749_ is the player.
				projectile.m_5602_(player);
				projectile.m_6686_(newDirection.f_82479_, newDirection.f_82480_, newDirection.f_82481_, speed, 0.0F);
				projectile.f_19812_ = true;
				projectile.f_19864_ = true;
			}
		}

}

/*
 * Runs a timed zone ability. On activation it records the ability's duration, cost, damage,
 * cooldown and range, with the values scaled by which Realmheart ability is active. On the server
 * it then spawns a TimeDistortionZoneEntity whose radius and height follow that range. While the
 * ability is active, each server tick in which the player crouches outside an animation looks up
 * the player's zone, picks the nearest eligible entity inside it, teleports the player in front of
 * it and slashes it. findZipTarget, getZipPosition and canTeleport feed that tick in that order,
 * and a null or false from any of them skips the zip for that tick.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.TimeDistortionZoneEntity;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;

public class StaticVoidAbility extends LegendsAssignableAbility {

	/**
	 * All timings are in ticks. The cooldown includes the duration, so the description shows
	 * cooldown minus duration (600 ticks) as the wait.
	 */
	private int duration = 100;
	private int cooldown = duration + 600;
	private float range = 20f;
	private int damage = 6;

	public StaticVoidAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory categoryType, AbilityType type, int cost) {
		super(name, mobEffectCategory, categoryType, type, cost);
	}

	public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + this.m_19482_().getString()));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + this.getCategoryType().toString()));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + this.getType().toString()));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + this.getDefaultCost()));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Duration: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.duration)));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cooldown: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
		// The range figures 20 and +10 are literal text here, so they must be edited by hand if
		// range or the bonus in onActivate changes.
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Range: " + String.valueOf(ChatFormatting.BLUE) + "20" + String.valueOf(ChatFormatting.GRAY) + " (+" + String.valueOf(ChatFormatting.BLUE) + "10" + String.valueOf(ChatFormatting.GRAY) + " with Realmheart)"));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Distorts time in a stationary zone for 5 seconds."));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Enemies within the field are slowed, weakened, and disoriented, while all projectiles are erased."));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Arthur is unaffected by the distortion and can crouch to instantly zip to a target inside the zone, dealing damage and inflicting bleeding."));
		return list;
	}

	public SoundEvent getCastSound(LivingEntity entity) {
		return AnimeSounds.STATIC_VOID;
	}

	@Override
	public double getRange(LivingEntity livingEntity) {
		return this.range;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> map) {
		// REALMHEART_UNLEASHED is tested first, so it wins when both are active. Its tier gives
		// cost -10, damage +5 and cooldown -40, while plain REALMHEART gives -5, +2 and -10. Each
		// branch re-tests Unleashed for the range, so the first branch passes 30 and the second
		// passes 20.
		if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get())) {
			LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost() - 10, this.damage + 5, this.cooldown - 40, EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get()) ? (float) this.getRange(player) + 10.0f : (float) this.getRange(player));
		} else if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART.get())) {
			LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost() - 5, this.damage + 2, this.cooldown - 10, EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get()) ? (float) this.getRange(player) + 10.0f : (float) this.getRange(player));
		} else {
			LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
		}

		// Only the server spawns the zone. The setAbility calls above run on both sides.
		if (!player.m_9236_().f_46443_) {
			TimeDistortionZoneEntity zone = new TimeDistortionZoneEntity(player.m_9236_(), player);
			// The same Unleashed test as above, so the zone radius matches the range passed to
			// setAbility: 30 with Unleashed, otherwise 20.
			float zoneRadius = EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get()) ? (float) this.getRange(player) + 10.0f : (float) this.getRange(player);
			// The height grows 0.2 per unit of radius above the base 20. Without Realmheart
			// Unleashed the radius is 20 and the height is 12. A radius of 30 would give 14.
			float zoneHeight = 12.0f + Math.max(0.0f, zoneRadius - this.range) * 0.2f;
			// The spawn point is raised by half the zone height, e.g. 6 for a height of 12, and
			// the zone takes the player's yaw and pitch.
			zone.m_7678_(player.m_20185_(), player.m_20186_() + zoneHeight * 0.5f, player.m_20189_(), player.m_146908_(), player.m_146909_());
			zone.setRadius(zoneRadius);
			zone.setZoneHeight(zoneHeight);
			// The zone's life equals the ability duration of 100 ticks, so zone and ability expire
			// together.
			zone.setLife(this.duration);
			player.m_9236_().m_7967_(zone);
		}
	}

	@Override
	public void update(LivingEvent.LivingTickEvent livingTickEvent) {
		// super.update runs for every entity first. The guards below restrict the zip to an active
		// player on the server who is crouching and not already playing an animation, so one slash
		// animation must finish before the next zip.
		super.update(livingTickEvent);
		if (!(livingTickEvent.getEntity() instanceof Player player)) {
			return;
		}
		if (!this.isActive(player)) {
			return;
		}
		if (player.m_9236_().f_46443_) {
			return;
		}
		if (AnimationHelper.isInAnimation(player)) {
			return;
		}
		if (!player.m_6144_()) {
			return;
		}

		TimeDistortionZoneEntity zone = TimeDistortionZoneEntity.getOwnedZone(player);
		// A missing or dead zone stops zipping even while the ability is still active.
		if (zone == null || !zone.m_6084_()) {
			return;
		}

		LivingEntity target = this.findZipTarget(player, zone);
		if (target == null) {
			return;
		}

		Vec3 destination = this.getZipPosition(target, player);
		if (destination == null || !this.canTeleport(player, destination)) {
			return;
		}

		player.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
		// A single random draw picks among the three slash animations with equal odds.
		int slashRoll = player.m_9236_().m_213780_().m_188503_(3);
		if (slashRoll == 1) {
			AnimationHelper.playAnimation(player, AnimeAnimations.STATIC_SLASH_1);
		} else if (slashRoll == 2) {
			AnimationHelper.playAnimation(player, AnimeAnimations.STATIC_SLASH_2);
		} else {
			AnimationHelper.playAnimation(player, AnimeAnimations.STATIC_SLASH_3);
		}

		// The sound and bleeding follow only when the damage call reports that damage was applied.
		// Bleeding is set only on targets that EntityHelper says have blood.
		if (target.m_6469_(LegendsDamageSource.slashing(target.m_9236_(), target, player, 40, false, false), this.getDamage(player))) {
			LegendsSounds.playSoundAtEntity(target, AnimeSounds.SLASH, 1.0f, 1.0f);
			if (EntityHelper.hasBlood(target)) {
				EntityHelper.setBleeding(target, 40);
			}
		}
	}

	/**
	 * Searches the zone's bounding box grown by the radius, then keeps only entities whose squared
	 * distance to the zone is within radius squared. For example, radius 20 allows up to 400,
	 * which trims the box corners to a sphere. The filters drop the player, allies, dead,
	 * spectating or invisible entities, unseen entities, marker armor stands and the player's own
	 * tamed animals. Returns null when nothing passes, otherwise the entity nearest the player.
	 */
	private LivingEntity findZipTarget(Player player, TimeDistortionZoneEntity zone) {
		double range = zone.getRadius();
		List<LivingEntity> entities = player.m_9236_().m_6443_(
			LivingEntity.class,
			zone.m_20191_().m_82400_(range),
			living -> living != player
				&& AnimeEntityHelper.canAffectBossEncounter(player, living)
				&& living.m_6084_()
				&& player.m_142582_(living)
				&& !player.m_7307_(living)
				&& !living.m_5833_()
				&& !living.m_20145_()
				&& !(living instanceof ArmorStand armorStand && armorStand.m_31677_())
				&& !(living instanceof TamableAnimal tamable && tamable.m_269323_() == player)
				&& zone.m_20280_(living) <= range * range
		);
		if (entities.isEmpty()) {
			return null;
		}
		entities.sort(Comparator.comparingDouble(player::m_20280_));
		return entities.get(0);
	}

	/**
	 * Converts the target's yaw from degrees to radians and builds the horizontal facing vector
	 * (-sin, 0, cos). The result is 1.5 blocks along that facing from the target, lifted 0.1. With
	 * yaw 0 the offset is (0, 0, 1.5), so the player lands in front of the target.
	 */
	private Vec3 getZipPosition(LivingEntity target, Player player) {
		float yaw = target.m_146908_() * ((float) Math.PI / 180.0f);
		Vec3 offset = new Vec3(-Mth.m_14031_(yaw), 0.0, Mth.m_14089_(yaw)).m_82541_().m_82490_(1.5);
		return target.m_20182_().m_82549_(offset).m_82520_(0.0, 0.1, 0.0);
	}

	/**
	 * Both checks must pass. A block ray from the player's eyes to the destination raised by half
	 * the player's height must hit nothing. The player's bounding box, shifted by destination
	 * minus current position, must also be free of collisions. A wall in between or a cramped
	 * landing spot therefore cancels the zip.
	 */
	private boolean canTeleport(Player player, Vec3 destination) {
		Vec3 eyePos = player.m_20299_(1.0f);
		Vec3 destPos = destination.m_82520_(0.0, player.m_20206_() * 0.5, 0.0);
		BlockHitResult hitResult = player.m_9236_().m_45547_(new ClipContext(eyePos, destPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		return hitResult.m_6662_() == HitResult.Type.MISS
			&& player.m_9236_().m_45772_(player.m_20191_().m_82383_(destination.m_82546_(player.m_20182_())));
	}
}

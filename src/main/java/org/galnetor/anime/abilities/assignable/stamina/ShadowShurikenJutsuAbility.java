/*
 * Lets a player throw two shuriken entities and stay tied to one of them. On the server, once the
 * ability's tick counter reaches 2, it spawns a clone behind the player plus a decoy shuriken and
 * a controlled shuriken, and records the controlled one for that player in a shared map. Each
 * later tick refreshes an effect and the m_20242_ flag while that shuriken can still be found in
 * the ServerLevel, and calls resetTicks once it is gone. resetTicks and every inactive tick clear
 * the map entry and the flag.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.entity.projectiles.DemonWindShurikenEntity;
import org.galnetor.anime.util.AnimeSounds;

public class ShadowShurikenJutsuAbility extends LegendsAssignableAbility implements IRestictiveAbility {

	/**
	 * Static and concurrent, so it is shared by every instance: player UUID to the UUID of that
	 * player's controlled shuriken.
	 */
	private static final Map<UUID, UUID> ACTIVE_SHURIKEN = new ConcurrentHashMap<>();

	private int controlDurationTicks = 100;
	/**
	 * 102 ticks: controlDurationTicks plus the two ticks that pass before the spawn at tick 2.
	 */
	private int duration = controlDurationTicks + 2;
	private int cooldown;
	private float shurikenDamage = 18;

	public ShadowShurikenJutsuAbility(String name, MobEffectCategory nature, AbilityCategory categoryType, AbilityType type, int defaultCost) {
		super(name, nature, categoryType, type, defaultCost);
		// The cooldown includes the duration (102 + 300 = 402); getDescription subtracts the
		// duration again, so the book shows the 300-tick remainder.
		this.cooldown = duration + 300;
	}

	public boolean getRestrictiveState(LivingEntity abilityEntity) {
		// True for exactly as long as isActive holds for the entity.
		return isActive(abilityEntity);
	}

	public List<Component> getDescription() {
		List<Component> description = new ArrayList<>();
		description.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		description.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
		description.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
		description.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
		description.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + shurikenDamage));
		description.add(Component.m_237115_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
		description.add(Component.m_237115_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
		description.add(Component.m_237113_(" "));
		description.add(Component.m_237113_(ChatFormatting.GRAY + "Throw two Demon Wind Shuriken. Leave behind a shadow clone, become one of the shuriken, and detonate back into a Naruto kick on impact or crouch."));
		return description;
	}

	@Override
	public String getAbbreviatedName() {
		return "Shadow Shuriken";
	}

	@Override
	public void onActivate(Player entity, Map<Integer, Boolean> keyBindStates) {
		// With CHAKRA_BURN present, activation returns before setAbility is reached; only a
		// ServerPlayer gets the red italic message.
		if (entity.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
			if (entity instanceof ServerPlayer serverPlayer) {
				serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
						.m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
			}
			return;
		}
		LegendsAbilities.setAbility(entity, this, duration, getDefaultCost(), shurikenDamage, cooldown, 3.5f);
	}

	@Override
	public void update(LivingEvent.LivingTickEvent event) {
		super.update(event);
		if (!(event.getEntity() instanceof Player player)) return;
		// Runs on every tick the ability is inactive, so an entry or flag left behind by an
		// ability that ended elsewhere is undone on the next tick.
		if (!isActive(player)) {
			ACTIVE_SHURIKEN.remove(player.m_20148_());
			player.m_20242_(false);
			return;
		}
		// The spawn happens once, on tick 2, and only where f_46443_ is false.
		if (!player.m_9236_().f_46443_ && getCurrentTick(player) == 2) {
			spawnShadowShurikenJutsu(player.m_9236_(), player);
		}

		// From tick 2 on, the server re-applies the 6-tick effect every tick so it never lapses
		// while active, and zeroes f_19789_.
		if (!player.m_9236_().f_46443_ && getCurrentTick(player) >= 2) {
			LegendsAbilities.addEffect(player, MobEffects.f_19609_, 6, 1);
			player.f_19789_ = 0;
			player.m_20242_(true);
			// The existence check only applies after tick 5, three ticks after the spawn. After
			// that, a missing map entry, a non-server level or a null lookup each end the ability.
			UUID shurikenId = ACTIVE_SHURIKEN.get(player.m_20148_());
			// End the ability once the controlled shuriken no longer exists
			if (getCurrentTick(player) > 5 && (shurikenId == null
					|| !(player.m_9236_() instanceof ServerLevel serverLevel)
					|| serverLevel.m_8791_(shurikenId) == null)) {
				resetTicks(player, false);
			}
		}
	}

	@Override
	public void resetTicks(LivingEntity entity, boolean playSound) {
		// Removes the effect here because the inactive branch of update only clears the map entry
		// and the flag.
		super.resetTicks(entity, playSound);
		if (entity instanceof Player player) {
			ACTIVE_SHURIKEN.remove(player.m_20148_());
			player.m_21195_(MobEffects.f_19609_);
			player.m_20242_(false);
		}
	}

	private void spawnShadowShurikenJutsu(Level level, Player player) {
		Vec3 eye = player.m_20299_(1f);
		Vec3 look = player.m_20154_().m_82541_();
		// Crossing look with world up gives a horizontal right vector. When looking straight up or
		// down it is near zero, so the x axis is used instead of normalising a zero vector.
		Vec3 right = look.m_82537_(new Vec3(0, 1, 0));
		if (right.m_82556_() < 0.0001D) {
			right = new Vec3(1, 0, 0);
		} else {
			right = right.m_82541_();
		}

		ShadowCloneEntity clone = new ShadowCloneEntity(level, player.m_20148_(), ShadowCloneEntity.Type.MULTI);
		// Sits 0.9 blocks behind the player along the horizontal look components, at the player's
		// own height, with the player's rotation.
		clone.m_6034_(player.m_20185_() - look.f_82479_ * 0.9D, player.m_20186_(), player.m_20189_() - look.f_82481_ * 0.9D);
		clone.m_146922_(player.m_146908_());
		clone.m_146926_(player.m_146909_());
		level.m_7967_(clone);
		clone.dispatcher.idle();

		DemonWindShurikenEntity decoyShuriken = new DemonWindShurikenEntity(level, player, this.shurikenDamage, false);
		// Starts 0.55 to the left of the eye and 0.3 lower; its yaw is offset by -8, mirroring the
		// controlled shuriken's +8.
		decoyShuriken.m_6034_(eye.f_82479_ - right.f_82479_ * 0.55D, eye.f_82480_ - 0.3D, eye.f_82481_ - right.f_82481_ * 0.55D);
		decoyShuriken.m_37251_(player, player.m_146909_(), player.m_146908_() - 8.0F, 0.0F, 3.5F, 0.0F);
		level.m_7967_(decoyShuriken);

		// The true flag and setCloneToDiscard distinguish this shuriken. Its UUID is stored so
		// that update can detect its removal.
		DemonWindShurikenEntity controlledShuriken = new DemonWindShurikenEntity(level, player, this.shurikenDamage, true);
		controlledShuriken.m_6034_(eye.f_82479_ + right.f_82479_ * 0.55D, eye.f_82480_ - 0.3D, eye.f_82481_ + right.f_82481_ * 0.55D);
		controlledShuriken.setCloneToDiscard(clone.m_20148_());
		controlledShuriken.m_37251_(player, player.m_146909_(), player.m_146908_() + 8.0F, 0.0F, 3.5F, 0.0F);
		level.m_7967_(controlledShuriken);
		ACTIVE_SHURIKEN.put(player.m_20148_(), controlledShuriken.m_20148_());

		// Server levels broadcast 18 particles; otherwise RenderHelper spawns 16 locally.
		if (level instanceof ServerLevel serverLevel) {
			serverLevel.m_8767_(ParticleTypes.f_123759_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 18, 0.35D, 0.7D, 0.35D, 0.05D);
		} else {
			RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123759_, 16, 0.45D, 0.2f, 0.2f, 0.2f, 1, false);
		}
		LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 0.85F, 1);
		LegendsSounds.playSoundAtEntity(player, AnimeSounds.SHURIKEN_THROWN, 1, 0.95F);
	}

	/**
	 * Dropping the entry makes update find no id on the next tick and, once past tick 5, call
	 * resetTicks.
	 */
	public static void clearActiveShuriken(Player player) {
		ACTIVE_SHURIKEN.remove(player.m_20148_());
	}

}

/*
 * Runs a targeted rod attack that needs Kokugan to be usable. Activation picks a target: a
 * Sukunahikona mark within range first, otherwise an aim-assisted look target. It stores the
 * target's entity id in the player's persistent data under targetTag, registers the ability, and
 * consumes the mark if one was used. On the first active server tick, update reads that id back,
 * rechecks the target and spawns four ChakraRodEntity rods arranged around it. resetTicks erases
 * the stored id, and getRestrictiveState reports the ability as restrictive exactly while it is
 * active.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.assignable.utility.KokuganAbility;
import org.galnetor.anime.entity.projectiles.ChakraRodEntity;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimePlayerHelper;

public class SukunahikonaRapidSuccessionAbility extends LegendsAssignableAbility implements IRestictiveAbility {

	/**
	 * Timings are in ticks. The cooldown includes the duration, so the shown cooldown is 160
	 * ticks.
	 */
	private int duration = 20;
	private int cooldown = duration + 160;
	private float damage = 15.0f;
	private double range = 40.0;
	/**
	 * Passed to findAssistedLookTarget as the aim tolerance, used only when no mark supplies the
	 * target.
	 */
	private double targetAssistAngle = 6.0;
	private int rodCount = 4;
	/**
	 * These rod settings go unchanged into each rod's configureRapidSuccession. The description
	 * text repeats 4 seconds, 2 mana, 10 ticks and 25% as literals, so both must be edited
	 * together.
	 */
	private int manaDrainInterval = 10;
	private int manaDrainAmount = 2;
	private int embeddedDuration = 80;
	private int growthDuration = 5;
	private int strikeDuration = 3;
	private float staggerChance = 0.25f;
	private final String targetTag = "anime_sukunahikona_rapid_succession_target";

	public SukunahikonaRapidSuccessionAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory categoryType, AbilityType type, int cost) {
		super(name, mobEffectCategory, categoryType, type, cost);
	}

	public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + this.m_19482_().getString()));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + String.valueOf(this.getCategoryType())));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + String.valueOf(this.getType())));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + this.getDefaultCost()));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Damage: " + String.valueOf(ChatFormatting.BLUE) + this.damage + String.valueOf(ChatFormatting.GRAY) + " per rod"));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Range: " + String.valueOf(ChatFormatting.BLUE) + (int) this.range));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cooldown: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Four shrunken black rods appear around the target in your crosshair, grow to full size, then pierce different parts of their body. A Black Piercer mark tracks its target without fresh aim."));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "The rods remain embedded for 4 seconds, draining 2 mana every 10 ticks and transferring it to Kawaki. Each initial strike has a 25% chance to stagger."));
		list.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_PURPLE) + "Requires active Karma and Kokugan."));
		return list;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> map) {
		// If Kokugan is not usable, activation stops before setAbility, so no cost or cooldown is
		// applied.
		if (!KokuganAbility.canUse(player, true)) {
			return;
		}

		LivingEntity markedTarget = AnimePlayerHelper.getSukunahikonaMarkedTarget(player, this.range);
		LivingEntity target = markedTarget != null ? markedTarget : AnimeEntityHelper.findAssistedLookTarget(player, this.range, this.targetAssistAngle);
		if (target == null) {
			// The warning is sent only from the server, so it appears once. No cost or cooldown is
			// charged when there is no target.
			if (!player.m_9236_().f_46443_) {
				player.m_5661_(Component.m_237113_("Keep a target in your crosshair to use Sukunahikona: Rapid Succession.").m_130940_(ChatFormatting.RED), true);
			}
			return;
		}

		// The id is written before setAbility so the first update tick can find it. Storing the id
		// rather than the entity means the target is looked up again and dropped if it is gone.
		player.getPersistentData().m_128405_(this.targetTag, target.m_19879_());
		LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, (float) this.range);
		// The mark is cleared only when it actually supplied the target.
		if (markedTarget != null) {
			AnimePlayerHelper.clearSukunahikonaMark(player);
		}
	}

	@Override
	public void update(LivingEvent.LivingTickEvent livingTickEvent) {
		super.update(livingTickEvent);
		if (!(livingTickEvent.getEntity() instanceof Player player)) {
			return;
		}
		if (!this.isActive(player) || player.m_9236_().f_46443_) {
			return;
		}
		// Rods spawn only on tick 1 of the active period. If the stored target has become invalid
		// by then, no rods spawn, but the ability stays active for its full duration.
		if (this.getCurrentTick(player) == 1) {
			LivingEntity target = this.getStoredTarget(player);
			if (target != null) {
				this.spawnRods(player, target);
			}
		}
	}

	/**
	 * Returns null when no id is stored, or when the id no longer resolves to a living entity that
	 * is alive, not allied to the player and within range. Range is compared squared: 40 gives
	 * 1600.
	 */
	private LivingEntity getStoredTarget(Player player) {
		if (!player.getPersistentData().m_128441_(this.targetTag)) {
			return null;
		}
		Entity entity = player.m_9236_().m_6815_(player.getPersistentData().m_128451_(this.targetTag));
		if (!(entity instanceof LivingEntity target) || !target.m_6084_() || player.m_7307_(target) || player.m_20280_(target) > this.range * this.range) {
			return null;
		}
		return target;
	}

	/**
	 * approach is the unit horizontal vector from player to target. right rotates it a quarter
	 * turn, (x, z) to (-z, x). Each outward direction mixes the two; the first points back toward
	 * the player and slightly to the other side. Rods start 2.7 to 3.1 out and embed at 0.28 to
	 * 0.34 of the body width, which is floored at 0.6. For a 0.6-wide target, the first rod ends
	 * 0.18 out at height 0.78. The arrays hold four entries, so rodCount above 4 would index past
	 * them.
	 */
	private void spawnRods(Player player, LivingEntity target) {
		Vec3 approach = this.getHorizontalApproach(player, target);
		Vec3 right = new Vec3(-approach.f_82481_, 0.0, approach.f_82479_);
		double bodyWidth = Math.max(0.6, target.m_20205_());

		Vec3[] outwardDirections = new Vec3[] {
			approach.m_82490_(-1.0).m_82549_(right.m_82490_(-0.35)).m_82541_(),
			right.m_82549_(approach.m_82490_(-0.25)).m_82541_(),
			approach.m_82549_(right.m_82490_(0.25)).m_82541_(),
			right.m_82490_(-1.0).m_82549_(approach.m_82490_(0.2)).m_82541_()
		};
		Vec3[] startOffsets = new Vec3[] {
			this.createRadialOffset(outwardDirections[0], 2.85, 1.25),
			this.createRadialOffset(outwardDirections[1], 3.1, 0.18),
			this.createRadialOffset(outwardDirections[2], 2.7, 0.85),
			this.createRadialOffset(outwardDirections[3], 3.0, 0.48)
		};
		Vec3[] embeddedOffsets = new Vec3[] {
			this.createRadialOffset(outwardDirections[0], bodyWidth * 0.30, 0.78),
			this.createRadialOffset(outwardDirections[1], bodyWidth * 0.34, 0.55),
			this.createRadialOffset(outwardDirections[2], bodyWidth * 0.28, 0.30),
			this.createRadialOffset(outwardDirections[3], bodyWidth * 0.32, 0.92)
		};
		float[] rolls = new float[] { -32.0f, 24.0f, -18.0f, 36.0f };

		for (int i = 0; i < this.rodCount; i++) {
			// Only the first rod receives true for the i == 0 flag. Each rod also gets its own
			// fixed roll angle from rolls.
			ChakraRodEntity rod = new ChakraRodEntity(player.m_9236_(), player, this.getDamage(player));
			rod.setBaseDamage(this.damage);
			rod.configureRapidSuccession(
				target,
				startOffsets[i],
				embeddedOffsets[i],
				this.manaDrainAmount,
				this.manaDrainInterval,
				this.embeddedDuration,
				this.growthDuration,
				this.strikeDuration,
				i == 0,
				this.staggerChance,
				rolls[i]
			);
			player.m_9236_().m_7967_(rod);
		}

		// A single sound plays at the target's position once all rods are spawned.
		player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11852_, target.m_5720_(), 1.25f, 0.7f);
	}

	/**
	 * Falls back to the player's flattened look direction when the horizontal gap is under 1.0E-6
	 * squared, e.g. when the player is straight above the target. If that is vertical too, it
	 * falls back to +Z, so the result is always a unit horizontal vector.
	 */
	private Vec3 getHorizontalApproach(Player player, LivingEntity target) {
		Vec3 approach = target.m_20182_().m_82546_(player.m_20182_()).m_82542_(1.0, 0.0, 1.0);
		if (approach.m_82556_() < 1.0E-6) {
			approach = player.m_20154_().m_82542_(1.0, 0.0, 1.0);
		}
		if (approach.m_82556_() < 1.0E-6) {
			return new Vec3(0.0, 0.0, 1.0);
		}
		return approach.m_82541_();
	}

	/**
	 * Scales the direction horizontally and uses height as the absolute Y, so any Y in
	 * outwardDirection is discarded.
	 */
	private Vec3 createRadialOffset(Vec3 outwardDirection, double horizontalDistance, double height) {
		Vec3 horizontalOffset = outwardDirection.m_82490_(horizontalDistance);
		return new Vec3(horizontalOffset.f_82479_, height, horizontalOffset.f_82481_);
	}

	@Override
	public void resetTicks(LivingEntity entity, boolean playSounds) {
		super.resetTicks(entity, playSounds);
		if (entity instanceof Player player) {
			player.getPersistentData().m_128473_(this.targetTag);
		}
	}

	public boolean getRestrictiveState(LivingEntity entity) {
		return this.isActive(entity);
	}

	public SoundEvent getCastSound(LivingEntity entity) {
		return SoundEvents.f_12288_;
	}
}

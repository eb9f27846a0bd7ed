/*
 * Drops a timed pattern of falling pillar entities around and ahead of the player. onActivate
 * stores the horizontal facing and the origin in the player's persistent data, so every pillar
 * uses the cast-time frame even if the player moves or turns. It also starts a fresh per-cast
 * damage map and registers the ability. update runs on the server each active tick. It spawns
 * three surrounding pillars and the first forward pillar on the first tick, the other two forward
 * pillars three ticks apart, and five aimed pillars every other tick. All pillars of a cast share
 * one damage map. resetTicks clears that map and the stored tags.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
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

import org.galnetor.anime.abilities.assignable.utility.KokuganAbility;
import org.galnetor.anime.entity.projectiles.DaikokutenPillarEntity;
import org.galnetor.anime.util.AnimeFxHelper;

public class DaikokutenDivineDescentAbility extends LegendsAssignableAbility implements IRestictiveAbility {
	private final ResourceLocation spawnFx = ResourceLocation.fromNamespaceAndPath("anime", "daikokuten_collapse_open");
	private final String directionXTag = "anime.divineDescentDirectionX";
	private final String directionZTag = "anime.divineDescentDirectionZ";
	private final String originXTag = "anime.divineDescentOriginX";
	private final String originZTag = "anime.divineDescentOriginZ";
	/**
	 * Caster UUID to a per-target damage tally; the inner map is handed to every pillar of the
	 * cast, so all pillars write to the same tally.
	 */
	private final Map<UUID, Map<UUID, Float>> damageDealtByCast = new HashMap<>();

	private int duration = 25;
	/**
	 * Includes the 25 active ticks, so the description shows 240 ticks as the cooldown.
	 */
	private int cooldown = duration + 240;
	private int maximumTargetPillars = 5;
	private int firstFormationTick = 1;
	private int formationIntervalTicks = 3;
	private int firstTargetPillarTick = 1;
	private int targetPillarIntervalTicks = 2;
	private float damage = 15.0f;
	private double closeTargetRadius = 15.0;
	private double frontalTargetRange = 25.0;
	private double frontalMinimumDot = 0.5;
	private double firstPillarDistance = 5.0;
	private double pillarForwardSpacing = 4.0;
	private double surroundingPillarDistance = 5.0;
	private double spawnHeight = 30.0;
	private double fallSpeed = 1.2;
	private double targetSpawnHeight = 15.0;
	private double targetFallSpeed = 2.25;
	private double maximumTargetLead = 6.0;
	/**
	 * Subtracted from the height limit so a spawned pillar is never placed above the top of the
	 * world.
	 */
	private final double pillarHeight = 10.0;

	public DaikokutenDivineDescentAbility(String name, MobEffectCategory type, AbilityCategory category, AbilityType type2, int defaultCost) {
		super(name, type, category, type2, defaultCost);
	}

	public List<Component> getDescription() {
		List<Component> description = new ArrayList<>();
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType()));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType()));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + "15 radial / 30 frontal"));
		description.add(Component.m_237113_(" "));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Drops three Daikokuten pillars forward, one to either side, one behind you, and up to five fast pillars that repeatedly lead visible opponents."));
		description.add(Component.m_237113_("" + ChatFormatting.GRAY + "Pillars stun and pin struck opponents and have a 10% prone chance."));
		return description;
	}

	@Override
	public double getRange(LivingEntity entity) {
		return this.frontalTargetRange;
	}

	public SoundEvent getCastSound(LivingEntity entity) {
		return SoundEvents.f_12288_;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> keys) {
		if (!KokuganAbility.canUse(player, true))
			return;
		Vec3 direction = this.horizontalDirection(player);
		// Facing and origin are frozen here; later ticks read them through getStoredDirection and
		// getStoredOrigin.
		player.getPersistentData().m_128347_(this.directionXTag, direction.f_82479_);
		player.getPersistentData().m_128347_(this.directionZTag, direction.f_82481_);
		player.getPersistentData().m_128347_(this.originXTag, player.m_20185_());
		player.getPersistentData().m_128347_(this.originZTag, player.m_20189_());
		// A new map per cast resets the damage tallies from any earlier cast.
		this.damageDealtByCast.put(player.m_20148_(), new HashMap<>());
		LegendsAbilities.setAbility(player, this, duration, this.getDefaultCost(), this.damage, cooldown, (float) this.frontalTargetRange);
		player.m_6674_(InteractionHand.MAIN_HAND);
	}

	@Override
	public void update(LivingEvent.LivingTickEvent event) {
		super.update(event);
		if (!(event.getEntity() instanceof Player player) || !this.isActive(player) || player.m_9236_().f_46443_)
			return;
		int tick = this.getCurrentTick(player);
		if (tick == firstFormationTick)
			this.spawnSurroundingPillars(player);
		// Forward pillars fall at ticks 1, 4 and 7, at distances 5, 9 and 13 from the origin.
		for (int index = 0; index < 3; index++)
			if (tick == firstFormationTick + index * formationIntervalTicks)
				this.spawnPillar(player, this.getFormationColumn(player, index), null, this.spawnHeight, this.fallSpeed);
		// Aimed pillars fall on ticks 1, 3, 5, 7 and 9 as indices 0 to 4; tick 11 gives index 5
		// and is rejected.
		int targetedTick = tick - firstTargetPillarTick;
		if (targetedTick >= 0 && targetedTick % targetPillarIntervalTicks == 0) {
			int pillarIndex = targetedTick / targetPillarIntervalTicks;
			if (pillarIndex < maximumTargetPillars)
				this.spawnTargetPillar(player, pillarIndex);
		}
	}

	private void spawnSurroundingPillars(Player player) {
		Vec3 direction = this.getStoredDirection(player);
		// Perpendicular to the facing in the horizontal plane; adding and subtracting it gives the
		// two side pillars.
		Vec3 right = new Vec3(-direction.f_82481_, 0, direction.f_82479_);
		Vec3 origin = this.getStoredOrigin(player);
		this.spawnPillar(player, origin.m_82549_(right.m_82490_(surroundingPillarDistance)), null, this.spawnHeight, this.fallSpeed);
		this.spawnPillar(player, origin.m_82546_(right.m_82490_(surroundingPillarDistance)), null, this.spawnHeight, this.fallSpeed);
		// Subtracting the facing places the third pillar behind the origin.
		this.spawnPillar(player, origin.m_82546_(direction.m_82490_(surroundingPillarDistance)), null, this.spawnHeight, this.fallSpeed);
	}

	private void spawnTargetPillar(Player player, int pillarIndex) {
		Vec3 stableDirection = this.getStoredDirection(player);
		// Targets are found again for every aimed pillar, so the list follows opponents as they
		// move or die.
		List<LivingEntity> targets = this.findTargets(player, stableDirection);
		if (targets.isEmpty())
			return;
		// The modulo cycles through the sorted list; with two targets, pillars 0, 2 and 4 hit the
		// nearest and 1 and 3 the second.
		LivingEntity target = targets.get(pillarIndex % targets.size());
		this.spawnPillar(player, this.predictTargetColumn(target), target, this.targetSpawnHeight, this.targetFallSpeed);
	}

	private Vec3 getFormationColumn(Player player, int index) {
		Vec3 direction = this.getStoredDirection(player);
		double distance = firstPillarDistance + pillarForwardSpacing * index;
		return this.getStoredOrigin(player).m_82549_(direction.m_82490_(distance));
	}

	private Vec3 getStoredOrigin(Player player) {
		// Missing tags fall back to the current position, and Y always comes from the player's
		// current height.
		double x = player.getPersistentData().m_128441_(originXTag) ? player.getPersistentData().m_128459_(originXTag) : player.m_20185_();
		double z = player.getPersistentData().m_128441_(originZTag) ? player.getPersistentData().m_128459_(originZTag) : player.m_20189_();
		return new Vec3(x, player.m_20186_(), z);
	}

	private List<LivingEntity> findTargets(Player player, Vec3 direction) {
		// Searches a box grown by 25 around the player, keeps valid targets in line of sight and
		// inside the targeting area, then keeps the five nearest by squared distance.
		return player.m_9236_()
				.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(this.frontalTargetRange),
						target -> this.isValidTarget(player, target) && player.m_142582_(target) && this.isInsideTargetingArea(player, target, direction))
				.stream().sorted(Comparator.comparingDouble(player::m_20280_)).limit(maximumTargetPillars).toList();
	}

	// Targets within the close radius always count; farther ones only inside the frontal cone.
	private boolean isInsideTargetingArea(Player player, LivingEntity target, Vec3 direction) {
		// Height is ignored, so a target above or below still counts by horizontal distance alone.
		Vec3 horizontalOffset = target.m_20182_().m_82546_(player.m_20182_()).m_82542_(1, 0, 1);
		double distance = horizontalOffset.m_82553_();
		if (distance <= closeTargetRadius)
			return true;
		if (distance > frontalTargetRange || distance <= 1.0e-6)
			return false;
		// A dot of at least 0.5 with the stored facing means within 60 degrees to either side.
		return horizontalOffset.m_82490_(1 / distance).m_82526_(direction) >= frontalMinimumDot;
	}

	// Leads the target by its horizontal velocity over the pillar's fall time, capped at maximumTargetLead.
	private Vec3 predictTargetColumn(LivingEntity target) {
		// 15 / 2.25 gives about 6.67 ticks of fall, the time the lead has to cover.
		double fallTicks = targetSpawnHeight / targetFallSpeed;
		Vec3 velocity = target.m_20184_().m_82542_(fallTicks, 0, fallTicks);
		double horizontalLead = velocity.m_165924_();
		if (horizontalLead > maximumTargetLead)
			velocity = velocity.m_82490_(maximumTargetLead / horizontalLead);
		return target.m_20182_().m_82549_(velocity);
	}

	private void spawnPillar(Player player, Vec3 column, LivingEntity specificTarget, double targetAirHeight, double targetFallSpeed) {
		// Formation pillars take the ground height found by a ray; aimed pillars take the target's
		// own Y.
		double referenceY = specificTarget == null ? this.findGroundY(player, column) : specificTarget.m_20186_();
		double maximumY = player.m_9236_().m_151558_() - pillarHeight - 1.0;
		// Example: ground at 64, player at 70 and air height 30 give max(94, 100) = 100, capped at
		// 11 below the height limit.
		double spawnY = Math.min(maximumY, Math.max(referenceY + targetAirHeight, player.m_20186_() + targetAirHeight));
		Vec3 spawnPoint = new Vec3(column.f_82479_, spawnY, column.f_82481_);
		float pillarDamage = this.getDamage(player);
		// Five times the per-pillar damage, 75 at the base 15, is passed to each pillar with the
		// shared tally.
		float maximumDamage = pillarDamage * maximumTargetPillars;
		// computeIfAbsent still provides a map if none was stored for this caster.
		Map<UUID, Float> damageDealtByTarget = this.damageDealtByCast.computeIfAbsent(player.m_20148_(), ignored -> new HashMap<>());
		DaikokutenPillarEntity pillar = new DaikokutenPillarEntity(player.m_9236_(), player, pillarDamage, maximumDamage, damageDealtByTarget, targetFallSpeed);
		pillar.m_146884_(spawnPoint);
		player.m_9236_().m_7967_(pillar);
		AnimeFxHelper.playStaticEffect(player.m_9236_(), this.spawnFx, spawnPoint, 128.0);
	}

	private double findGroundY(Player player, Vec3 column) {
		// The ray starts at spawn height above the player (kept below the height limit) and runs
		// down past the minimum height.
		Vec3 start = new Vec3(column.f_82479_, Math.min(player.m_9236_().m_151558_() - 1.0, player.m_20186_() + this.spawnHeight), column.f_82481_);
		Vec3 end = new Vec3(column.f_82479_, player.m_9236_().m_141937_() - 1.0, column.f_82481_);
		BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		// Without a block hit, as over a void, the player's Y stands in for the ground.
		return hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82450_().f_82480_ : player.m_20186_();
	}

	private Vec3 horizontalDirection(Player player) {
		// Flattening the look vector keeps pillar placement horizontal whatever the pitch.
		Vec3 look = player.m_20154_().m_82542_(1, 0, 1);
		if (look.m_82556_() < 1.0e-6)
			return Vec3.m_82498_(0, player.m_146908_()).m_82542_(1, 0, 1).m_82541_();
		return look.m_82541_();
	}

	private Vec3 getStoredDirection(Player player) {
		// Missing or zero-length stored values fall back to the current facing instead of failing.
		if (!player.getPersistentData().m_128441_(this.directionXTag) || !player.getPersistentData().m_128441_(this.directionZTag))
			return this.horizontalDirection(player);
		Vec3 stored = new Vec3(player.getPersistentData().m_128459_(this.directionXTag), 0, player.getPersistentData().m_128459_(this.directionZTag));
		return stored.m_82556_() < 1.0e-6 ? this.horizontalDirection(player) : stored.m_82541_();
	}

	private boolean isValidTarget(Player player, LivingEntity target) {
		// Excludes the caster, entities failing the alive or spectator checks, allies, armor
		// stands with that flag set, and tamed animals owned by the caster.
		return target != player && target.m_6084_() && !target.m_5833_() && !player.m_7307_(target) && !(target instanceof ArmorStand stand && stand.m_31677_()) && !(target instanceof TamableAnimal tamable && tamable.m_269323_() == player);
	}

	public boolean getRestrictiveState(LivingEntity player) {
		return this.isActive(player);
	}

	@Override
	public void resetTicks(LivingEntity player, boolean fromAbility) {
		super.resetTicks(player, fromAbility);
		if (player instanceof Player serverPlayer) {
			this.damageDealtByCast.remove(serverPlayer.m_20148_());
			serverPlayer.getPersistentData().m_128473_(this.directionXTag);
			serverPlayer.getPersistentData().m_128473_(this.directionZTag);
			serverPlayer.getPersistentData().m_128473_(this.originXTag);
			serverPlayer.getPersistentData().m_128473_(this.originZTag);
		}
	}
}

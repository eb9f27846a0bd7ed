/*
 * Drives one of a pair of shurikens that share a pair id: both fly straight and weightless, and
 * all steering runs on the server inside the tick. From tick 10 one shuriken of the pair acts as
 * controller. It snaps both shurikens to their midpoint, looks for the nearest valid target within
 * 25 blocks, and then either homes in alone or fans both shurikens out in a V. Any valid living
 * entity that comes close enough triggers the ability's finisher and removes both shurikens.
 * Bounces off the tops of blocks happen only before the redirect.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.assignable.mana.FlyingRaijinConvergenceAbility;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class FlyingRaijinConvergenceShurikenEntity extends AbstractLegendsArrow {

	/**
	 * Synced to clients, false by default, and passed to the finisher on every hit.
	 */
	private static final EntityDataAccessor<Boolean> ELECTRIFIED = SynchedEntityData
			.m_135353_(FlyingRaijinConvergenceShurikenEntity.class, EntityDataSerializers.f_135035_);

	/**
	 * Both shurikens of a pair get the same id from the shooter constructor; siblings are found by
	 * comparing it within 64 blocks.
	 */
	private UUID pairId = UUID.randomUUID();
	private boolean redirectController;
	private boolean redirected;
	private int prevRotateTicks;
	private int rotateTicks;
	private int rotOffset;
	private int convergenceTick = -1;
	private int convergenceHoldTicks = 2;
	private boolean repelAfterMiss;
	private net.minecraft.world.entity.LivingEntity target;
	private Vec3 targetPosition;
	private static final double GROUND_RICOCHET_MIN_UPWARD_SPEED = 0.7;
	private static final double GROUND_RICOCHET_SPEED_SCALE = 0.86;

	public FlyingRaijinConvergenceShurikenEntity(EntityType<? extends FlyingRaijinConvergenceShurikenEntity> type,
	                                             Level level) {
		super(type, level);
		// Random spin phase from 0 to 139 and offset from -50 to 49, so shurikens in a pair do not
		// spin in step.
		this.rotateTicks = level.f_46441_.m_188503_(140);
		this.rotOffset = level.f_46441_.m_188503_(100) - 50;
		this.m_20242_(true);
	}

	public FlyingRaijinConvergenceShurikenEntity(Level level, net.minecraft.world.entity.LivingEntity shooter,
	                                             UUID pairId, boolean redirectController) {
		super(AnimeEntities.FLYING_RAIJIN_CONVERGENCE_SHURIKEN.get(), shooter, level);
		this.pairId = pairId;
		this.redirectController = redirectController;
		this.m_20242_(true);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(ELECTRIFIED, Boolean.FALSE);
	}

	public boolean isElectrified() {
		return this.f_19804_.m_135370_(ELECTRIFIED);
	}

	public void setElectrified(boolean electrified) {
		this.f_19804_.m_135381_(ELECTRIFIED, electrified);
	}

	@Override
	public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
		// The roll angle is added to the pitch only for the vertical part, so it tilts the shot up
		// or down without changing its heading.
		float x = -Mth.m_14031_(yRot * ((float) Math.PI / 180F)) * Mth.m_14089_(xRot * ((float) Math.PI / 180F));
		float y = -Mth.m_14031_((xRot + zRot) * ((float) Math.PI / 180F));
		float z = Mth.m_14089_(yRot * ((float) Math.PI / 180F)) * Mth.m_14089_(xRot * ((float) Math.PI / 180F));
		this.m_6686_(x, y, z, velocity, inaccuracy);
	}

	@NotNull
	protected ItemStack getPickupItem() {
		return new ItemStack(AnimeItems.SHURIKEN.get());
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	public int getRotateTicks() {
		return rotateTicks;
	}

	public int getPrevRotateTicks() {
		return prevRotateTicks;
	}

	public int getRotOffset() {
		return rotOffset;
	}

	@Override
	public void m_8119_() {
		prevRotateTicks = rotateTicks;
		// Spin stops while stuck, so prev and current stay equal and the render does not
		// interpolate.
		if (!isInGround()) {
			rotateTicks++;
		}

		if (!this.m_9236_().f_46443_) {
			handleRedirectWindow();
			updateRedirectMotion();
			// A proximity hit discards this shuriken, so the tick stops before lifetime handling
			// and movement.
			if (tryHitNearbyTarget()) {
				return;
			}
		}

		// Lifetime is about 90 ticks, and a shuriken lodged in a block is removed at once instead
		// of staying there.
		if (this.f_19797_ > 90 || isInGround()) {
			this.m_146870_();
			return;
		}

		super.m_8119_();
		if (!this.m_9236_().f_46443_) {
			// The proximity check runs again after movement, because at 4.4 blocks per tick the
			// shuriken can pass a target between checks.
			tryHitNearbyTarget();
		}
	}

	private void handleRedirectWindow() {
		// Runs once, on the first tick at or after 10; the redirected flag closes it afterwards.
		if (this.f_19797_ < 10 || redirected) {
			return;
		}

		if (!redirectController) {
			// A non-controller stays frozen while its controller sibling exists, and takes over
			// control only if that sibling is gone.
			if (hasRedirectControllerSibling()) {
				this.m_20256_(Vec3.f_82478_);
				return;
			}

			redirectController = true;
		}

		pullToSiblingMidpoint();
		target = findRedirectTarget();
		targetPosition = target == null ? null : getTargetCenter(target);
		redirected = true;
		convergenceTick = this.f_19797_;
		playConvergenceClashSounds();
		if (target == null) {
			repelAfterMiss = true;
		} else {
			// With a target found, the sibling is discarded and only the controller homes. On a
			// miss both shurikens are kept so they can fan out.
			discardSibling();
		}
	}

	private void updateRedirectMotion() {
		if (!redirected) {
			return;
		}

		// Holds still on the convergence tick and the two ticks after it. For example, convergence
		// at tick 12 freezes ticks 12, 13 and 14, and motion resumes on tick 15.
		if (convergenceTick >= 0 && this.f_19797_ - convergenceTick <= convergenceHoldTicks) {
			this.m_20256_(Vec3.f_82478_);
			return;
		}

		// This happens only once, because setRepelledMotion clears the flag.
		if (repelAfterMiss) {
			repelPairForwardAndOutward();
			return;
		}

		// Follows a living target each tick; if the target died, the last recorded center is used.
		if (target != null && target.m_6084_()) {
			targetPosition = getTargetCenter(target);
		}

		if (targetPosition == null) {
			return;
		}

		Vec3 toTarget = targetPosition.m_82546_(this.m_20182_());
		// 2.25 is 1.5 squared, so the finisher fires within 1.5 blocks of the target center.
		if (toTarget.m_82556_() <= 2.25) {
			triggerTargetFinisher();
			return;
		}

		Vec3 direction = toTarget.m_82541_();
		double speed = 4.4;
		this.m_20256_(direction.m_82490_(speed));
		// Yaw and pitch are taken from the flight direction so the model faces where it moves.
		this.m_146922_((float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * (180.0 / Math.PI)) - 90.0F);
		this.m_146926_((float) -(Mth.m_14136_(direction.f_82480_,
				Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_))
				* (180.0 / Math.PI)));
	}

	private net.minecraft.world.entity.LivingEntity findRedirectTarget() {
		Entity owner = this.m_19749_();
		if (!(owner instanceof Player player)) {
			return null;
		}

		// The search area is the bounding box grown by 25 on each side, a box rather than a
		// sphere, and the closest match by squared distance wins.
		return this.m_9236_().m_6443_(net.minecraft.world.entity.LivingEntity.class, this.m_20191_().m_82400_(25.0),
				living -> FlyingRaijinConvergenceAbility.isValidTarget(player, living)).stream()
				.min(java.util.Comparator.comparingDouble(living -> living.m_20280_(this)))
				.orElse(null);
	}

	private boolean tryHitNearbyTarget() {
		Entity owner = this.m_19749_();
		if (!(owner instanceof Player player)) {
			return false;
		}

		// The catch radius widens once redirected, to make up for the faster homing speed.
		double hitRange = redirected ? 1.9 : 1.25;
		net.minecraft.world.entity.LivingEntity hit = this.m_9236_()
				.m_6443_(net.minecraft.world.entity.LivingEntity.class, this.m_20191_().m_82400_(hitRange),
						living -> FlyingRaijinConvergenceAbility.isValidTarget(player, living))
				.stream()
				.min(java.util.Comparator.comparingDouble(living -> living.m_20280_(this)))
				.orElse(null);
		if (hit == null) {
			return false;
		}

		processLivingHit(player, hit);
		return true;
	}

	private void processLivingHit(Player player, net.minecraft.world.entity.LivingEntity living) {
		targetPosition = getTargetCenter(living);
		FlyingRaijinConvergenceAbility.handleRedirectFinisher(player, living, isElectrified());
		this.m_5496_(SoundEvents.f_12323_, 0.8F, 1.0F);
		this.m_5496_(AnimeSounds.SHURIKEN_HIT, 1.0F, 1.0F);
		this.discardSibling();
		this.m_146870_();
	}

	private void triggerTargetFinisher() {
		Entity owner = this.m_19749_();
		if (!(owner instanceof Player player)) {
			this.m_146870_();
			return;
		}

		// If the target died or is no longer valid, the shuriken keeps flying on its current
		// heading, or along the owner's look if it is nearly stopped, instead of finishing.
		if (target == null || !FlyingRaijinConvergenceAbility.isValidTarget(player, target)) {
			Vec3 direction = this.m_20184_();
			if (direction.m_82556_() < 0.0001) {
				direction = player.m_20154_();
			}
			target = null;
			targetPosition = null;
			setRepelledMotion(this, direction.m_82541_());
			return;
		}

		FlyingRaijinConvergenceAbility.handleRedirectFinisher(player, target, isElectrified());
		this.m_5496_(AnimeSounds.SHURIKEN_HIT, 1.0F, 1.0F);
		this.discardSibling();
		this.m_146870_();
	}

	private void playConvergenceClashSounds() {
		this.m_5496_(AnimeSounds.SHURIKEN_HIT, 5.0F, 1.15F);
		this.m_5496_(AnimeSounds.WOOSH, 5.0F, 1.35F);
	}

	private void repelPairForwardAndOutward() {
		Entity owner = this.m_19749_();
		Vec3 forward = owner == null ? new Vec3(0.0, 0.0, 1.0) : owner.m_20154_().m_82541_();
		// The cross product with straight up gives a horizontal side vector. It is near zero when
		// the owner looks straight up or down, so the x axis is used then.
		Vec3 side = forward.m_82537_(new Vec3(0.0, 1.0, 0.0));
		if (side.m_82556_() < 0.0001) {
			side = new Vec3(1.0, 0.0, 0.0);
		} else {
			side = side.m_82541_();
		}

		FlyingRaijinConvergenceShurikenEntity sibling = findSibling();
		// The two shurikens split symmetrically. For example, forward (0,0,1) gives side (-1,0,0),
		// so this shuriken heads along (-0.85,0,1) normalized and its sibling along (0.85,0,1).
		setRepelledMotion(this, forward.m_82549_(side.m_82490_(0.85)).m_82541_());
		if (sibling != null) {
			setRepelledMotion(sibling, forward.m_82546_(side.m_82490_(0.85)).m_82541_());
		}

		this.m_5496_(AnimeSounds.WOOSH, 2.0F, 1.5F);
	}

	private void setRepelledMotion(FlyingRaijinConvergenceShurikenEntity shuriken, Vec3 direction) {
		shuriken.target = null;
		shuriken.targetPosition = null;
		// Setting redirected keeps the redirect window from running again and turns off ground
		// bounces. A convergenceTick of -1 turns off the hold.
		shuriken.redirected = true;
		shuriken.repelAfterMiss = false;
		shuriken.convergenceTick = -1;
		shuriken.m_20256_(direction.m_82490_(3.4));
		shuriken.m_146922_((float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * (180.0 / Math.PI)) - 90.0F);
		shuriken.m_146926_((float) -(Mth.m_14136_(direction.f_82480_,
				Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_))
				* (180.0 / Math.PI)));
		// Marks the entity so its new velocity is sent to clients right away.
		shuriken.f_19864_ = true;
	}

	private FlyingRaijinConvergenceShurikenEntity findSibling() {
		return this.m_9236_().m_6443_(FlyingRaijinConvergenceShurikenEntity.class, this.m_20191_().m_82400_(64.0),
				shuriken -> shuriken != this && pairId.equals(shuriken.pairId)).stream()
				.findFirst()
				.orElse(null);
	}

	private void pullToSiblingMidpoint() {
		// Only the first sibling found is used; both shurikens are moved to the midpoint and
		// stopped.
		for (FlyingRaijinConvergenceShurikenEntity shuriken : this.m_9236_()
				.m_6443_(FlyingRaijinConvergenceShurikenEntity.class, this.m_20191_().m_82400_(64.0),
						other -> other != this && pairId.equals(other.pairId))) {
			Vec3 midpoint = this.m_20182_().m_82549_(shuriken.m_20182_()).m_82490_(0.5);
			this.m_6034_(midpoint.f_82479_, midpoint.f_82480_, midpoint.f_82481_);
			shuriken.m_6034_(midpoint.f_82479_, midpoint.f_82480_, midpoint.f_82481_);
			this.m_20256_(Vec3.f_82478_);
			shuriken.m_20256_(Vec3.f_82478_);
			return;
		}
	}

	private boolean hasRedirectControllerSibling() {
		return !this.m_9236_().m_6443_(FlyingRaijinConvergenceShurikenEntity.class, this.m_20191_().m_82400_(64.0),
				shuriken -> shuriken != this && pairId.equals(shuriken.pairId) && shuriken.redirectController).isEmpty();
	}

	private void discardSibling() {
		for (FlyingRaijinConvergenceShurikenEntity shuriken : this.m_9236_()
				.m_6443_(FlyingRaijinConvergenceShurikenEntity.class, this.m_20191_().m_82400_(64.0),
						other -> other != this && pairId.equals(other.pairId))) {
			// Every entity with the same pair id is discarded, not only the first.
			shuriken.m_146870_();
		}
	}

	private static Vec3 getTargetCenter(net.minecraft.world.entity.LivingEntity living) {
		// Position plus half the height gives the body center, used both for homing and as the
		// saved target point.
		return living.m_20182_().m_82520_(0.0, living.m_20206_() * 0.5, 0.0);
	}

	@Override
	protected void m_5790_(@NotNull EntityHitResult result) {
		Entity owner = this.m_19749_();
		Entity hit = result.m_82443_();
		// Owners that are not players and invalid targets are ignored, and no default arrow damage
		// is applied.
		if (!(owner instanceof Player player) || !(hit instanceof net.minecraft.world.entity.LivingEntity living)
				|| !FlyingRaijinConvergenceAbility.isValidTarget(player, living)) {
			return;
		}

		processLivingHit(player, living);
	}

	@Override
	protected void m_8060_(@NotNull BlockHitResult result) {
		// Side or bottom faces, and any hit after the redirect, fall back to the default arrow
		// block handling.
		if (result.m_82434_() != Direction.UP || redirected) {
			super.m_8060_(result);
			return;
		}

		// Reflect the motion off the ground and keep flying instead of sticking
		Vec3 normal = Vec3.m_82528_(result.m_82434_().m_122436_());
		Vec3 motion = this.m_20184_();
		if (motion.m_82556_() < 0.0001) {
			Entity owner = this.m_19749_();
			motion = owner == null ? new Vec3(0.0, 0.0, 1.0) : owner.m_20154_().m_82541_();
		}
		// Reflects r = m - 2(m·n)n, then forces the vertical part upward to at least 0.7. For
		// example, motion (1,-1,0) on a top face reflects to (1,1,0). It is then rescaled to
		// max(√2·0.86, 0.7) ≈ 1.22, giving about (0.86,0.86,0).
		Vec3 ricochet = motion.m_82546_(normal.m_82490_(2.0 * motion.m_82526_(normal)));
		ricochet = new Vec3(
				ricochet.f_82479_,
				Math.max(Math.abs(ricochet.f_82480_), GROUND_RICOCHET_MIN_UPWARD_SPEED),
				ricochet.f_82481_);
		if (ricochet.m_82556_() < 0.0001) {
			ricochet = new Vec3(0.0, 1.0, 0.0);
		}
		ricochet = ricochet.m_82541_()
				.m_82490_(Math.max(motion.m_82553_() * GROUND_RICOCHET_SPEED_SCALE, GROUND_RICOCHET_MIN_UPWARD_SPEED));

		// Lifted 0.18 off the surface so the next tick does not hit the same block again.
		Vec3 bouncePosition = result.m_82450_().m_82549_(normal.m_82490_(0.18));
		this.m_6034_(bouncePosition.f_82479_, bouncePosition.f_82480_, bouncePosition.f_82481_);
		this.m_20256_(ricochet);
		this.inGroundTime = 0;
		this.m_20242_(true);
		this.m_5496_(AnimeSounds.SHURIKEN_LAND, 1.0F, 1.2F);
	}

	protected boolean tryPickup(Player player) {
		return false;
	}

	protected SoundEvent getDefaultHitGroundSoundEvent() {
		return AnimeSounds.SHURIKEN_LAND;
	}

	@Override
	public void setSoundEvent(SoundEvent sound) {
		// Any requested sound is replaced with the landing sound.
		super.setSoundEvent(getDefaultHitGroundSoundEvent());
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// Without a saved id, the random id from construction stays.
		if (compound.m_128403_("pairId")) {
			pairId = compound.m_128342_("pairId");
		}
		redirectController = compound.m_128471_("redirectController");
		redirected = compound.m_128471_("redirected");
		setElectrified(compound.m_128471_("electrified"));
		repelAfterMiss = compound.m_128471_("repelAfterMiss");
		// Clamped to the current tick count so the hold window cannot lie in the future. Only the
		// target position is saved, so after loading, homing aims at that fixed point.
		convergenceTick = compound.m_128441_("convergenceTick") ? Math.min(compound.m_128451_("convergenceTick"), this.f_19797_) : -1;
		if (compound.m_128441_("targetX") && compound.m_128441_("targetY") && compound.m_128441_("targetZ")) {
			targetPosition = new Vec3(
					compound.m_128459_("targetX"),
					compound.m_128459_("targetY"),
					compound.m_128459_("targetZ"));
		}
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128362_("pairId", pairId);
		compound.m_128379_("redirectController", redirectController);
		compound.m_128379_("redirected", redirected);
		compound.m_128379_("electrified", isElectrified());
		compound.m_128379_("repelAfterMiss", repelAfterMiss);
		compound.m_128405_("convergenceTick", convergenceTick);
		if (targetPosition != null) {
			compound.m_128347_("targetX", targetPosition.f_82479_);
			compound.m_128347_("targetY", targetPosition.f_82480_);
			compound.m_128347_("targetZ", targetPosition.f_82481_);
		}
	}
}

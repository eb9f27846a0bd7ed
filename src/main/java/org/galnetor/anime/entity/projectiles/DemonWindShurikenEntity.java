/*
 * Turns a thrown shuriken into a ride for its owner. While it is flagged as controlled and owned
 * by a player, each server update blends its velocity toward the owner's look direction and pins
 * the owner to its position. The ride ends by sneaking after five counted updates, by reaching
 * MAX_LIFETIME, or by hitting an entity or block. Every one of these endings goes through
 * finishAt, which the finished flag guards so the teleport and area kick run once. Uncontrolled
 * shurikens use ShurikenEntity behaviour and are removed once the counter reaches 50. The
 * controlled flag is synced entity data and is saved along with an optional clone UUID.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.client.animation.AnimationHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.stamina.ShadowShurikenJutsuAbility;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.client.animation.entities.DemonWindShurikenDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;

public class DemonWindShurikenEntity extends ShurikenEntity {
	/**
	 * Synced so both sides see whether the shuriken is being steered; m_8097_ registers it with a
	 * false default.
	 */
	private static final EntityDataAccessor<Boolean> CONTROLLED = SynchedEntityData.m_135353_(DemonWindShurikenEntity.class, EntityDataSerializers.f_135035_);

	/**
	 * Cap on the counter f_19797_ for a controlled flight; every other case uses a fixed 50
	 * instead.
	 */
	private static final int MAX_LIFETIME = 100;
	private static final float CONTROL_SPEED = 2.15F;
	private static final float AOE_RANGE = 3.25F;
	/**
	 * Dealt to each target picked by dealAoeKick, which searches a box grown by AOE_RANGE around
	 * the owner after the owner has been teleported.
	 */
	private static final float AOE_DAMAGE = 18.0F;

	/**
	 * UUID of an entity that is removed from the server level when the flight finishes; null means
	 * there is nothing to remove.
	 */
	private UUID cloneToDiscard;
	/**
	 * Set once finishAt passes its guard on the server; after that, the update method returns at
	 * once and later finishAt calls only remove the entity.
	 */
	private boolean finished;
	public final DemonWindShurikenDispatcher dispatcher;

	public DemonWindShurikenEntity(EntityType<? extends DemonWindShurikenEntity> type, Level level) {
		super(type, level);
		m_20242_(true);
		this.dispatcher = new DemonWindShurikenDispatcher(this);
	}

	/**
	 * The update branches on the controlled flag, so it has to be set here or through
	 * setControlled before the first update.
	 */
	public DemonWindShurikenEntity(Level level, LivingEntity shooter, double damage, boolean controlled) {
		super(AnimeEntities.DEMON_WIND_SHURIKEN.get(), level);
		m_5602_(shooter);
		setBaseDamage(damage);
		setControlled(controlled);
		m_20242_(true);
		this.dispatcher = new DemonWindShurikenDispatcher(this);
	}
	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(CONTROLLED, false);
	}
	public boolean isControlled() {
		return this.f_19804_.m_135370_(CONTROLLED);
	}
	public void setControlled(boolean controlled) {
		this.f_19804_.m_135381_(CONTROLLED, controlled);
	}
	public void setCloneToDiscard(UUID cloneToDiscard) {
		this.cloneToDiscard = cloneToDiscard;
	}

	@Override
	public void m_8119_() {
		if (this.finished) return;
		this.updateAnimationState();
		Entity ownerEntity = this.m_19749_();
		// The else branch covers every case except a controlled shuriken with a player owner,
		// including a controlled one whose owner is missing.
		if (this.isControlled() && ownerEntity instanceof Player player) {
			// A dead owner ends the ride with a direct m_146870_ call, so no teleport or kick
			// happens.
			if (!player.m_6084_()) {
				this.m_146870_();
				return;
			}
			if (!this.m_9236_().f_46443_) {
				// Steer along the owner's look direction and carry the owner with the shuriken
				Vec3 desiredVelocity = player.m_20154_().m_82541_().m_82490_(CONTROL_SPEED);
				Vec3 currentVelocity = this.m_20184_();
				// Keeping 35% of the old velocity smooths turns: from rest with an unchanged look,
				// speed goes from 0 to 1.3975, then to about 1.887, and approaches 2.15.
				Vec3 blendedVelocity = currentVelocity.m_82490_(0.35).m_82549_(desiredVelocity.m_82490_(0.65));
				this.m_20256_(blendedVelocity);
				double horizontalDistance = blendedVelocity.m_165924_();
				// Yaw comes from the x and z components and pitch from y against horizontal speed,
				// each scaled by 180/π into degrees so the shuriken faces its travel direction.
				this.m_146922_((float)(Mth.m_14136_(blendedVelocity.f_82479_, blendedVelocity.f_82481_) * (180.0F / Math.PI)));
				this.m_146926_((float)(-(Mth.m_14136_(blendedVelocity.f_82480_, horizontalDistance) * (180.0F / Math.PI))));
				// Moving the owner onto the shuriken and zeroing fall distance and velocity keeps
				// the owner from falling or drifting while carried.
				player.m_6021_(this.m_20185_(), this.m_20186_(), this.m_20189_());
				player.f_19789_ = 0.0F;
				player.m_20256_(Vec3.f_82478_);
				if (this.f_19797_ > 5 && player.m_6047_()) {
					this.finishAt(this.m_20182_(), null);
					return;
				}
				if (this.f_19797_ >= MAX_LIFETIME) {
					this.finishAt(this.m_20182_(), null);
					return;
				}
			}
		} else if (this.f_19797_ >= 50) {
			this.m_146870_();
			return;
		}
		super.m_8119_();
		// Run again after the superclass has moved the entity, so a landing in this same update
		// switches the dispatcher to idle.
		this.updateAnimationState();
	}

	private void updateAnimationState() {
		if (this.isInGround()) {
			this.dispatcher.idle();
		} else {
			this.dispatcher.thrown();
		}
	}
	@Override
	protected void m_5790_(EntityHitResult result) {
		if (this.isControlled()) {
			// The target's position becomes the landing spot, and the target is passed as the
			// direct hit so that dealAoeKick damages it regardless of its filters.
			this.finishAt(result.m_82443_().m_20182_(), result.m_82443_());
			return;
		}
		super.m_5790_(result);
	}
	@Override
	protected void m_8060_(BlockHitResult result) {
		if (this.isControlled()) {
			Direction hitDirection = result.m_82434_();
			// The landing spot is the centre of the block next to the struck face, moved 0.15
			// further out along that face.
			Vec3 landingPos = Vec3.m_82512_(result.m_82425_().m_121945_(hitDirection))
					.m_82549_(Vec3.m_82528_(hitDirection.m_122436_()).m_82490_(0.15));
			// Back off along the flight path if the landing spot is solid
			if (this.m_9236_().m_8055_(BlockPos.m_274446_(landingPos)).m_280555_()) {
				// Steps back 0.65 against the normalised velocity, measured from the shuriken's
				// current position.
				Vec3 backOff = this.m_20184_().m_82541_().m_82490_(-0.65);
				landingPos = this.m_20182_().m_82549_(backOff);
			}
			this.finishAt(landingPos, null);
			return;
		}
		super.m_8060_(result);
	}
	@Override
	public void m_6123_(Player player) {
		if (this.isControlled() && this.m_150171_(player)) return;
		super.m_6123_(player);
	}

	private void finishAt(Vec3 landingPos, Entity directHit) {
		// Client calls and repeat calls only remove the entity, so the teleport, damage and sounds
		// happen once, on the server.
		if (this.finished || this.m_9236_().f_46443_) {
			this.m_146870_();
			return;
		}
		this.finished = true;
		if (this.m_19749_() instanceof Player owner) {
			this.discardClone(owner.m_9236_());
			if (AnimeAbilities.SHADOW_SHURIKEN_JUTSU.get() instanceof ShadowShurikenJutsuAbility ability) {
				ability.resetTicks(owner, false);
			}
			// The teleport has to come before dealAoeKick, because the target box is built from
			// the owner's new bounding box.
			owner.m_6021_(landingPos.f_82479_, landingPos.f_82480_, landingPos.f_82481_);
			owner.f_19789_ = 0.0F;
			AnimationHelper.playAnimation(owner, AnimeAnimations.NARUTO_KICK);
			this.dealAoeKick(owner, directHit);
			if (owner.m_9236_() instanceof ServerLevel serverLevel) {
				serverLevel.m_8767_(ParticleTypes.f_123759_, owner.m_20185_(), owner.m_20186_() + 1.0, owner.m_20189_(),
						22, 0.45, 0.6, 0.45, 0.05);
			}
			owner.m_5496_(AnimeSounds.SHURIKEN_HIT, 1.0F, 0.9F);
			owner.m_5496_(AnimeSounds.JUTSU_CAST, 0.7F, 1.05F);
			ShadowShurikenJutsuAbility.clearActiveShuriken(owner);
		}
		this.m_146870_();
	}

	private void dealAoeKick(Player owner, Entity directHit) {
		List<LivingEntity> targets = owner.m_9236_().m_45976_(LivingEntity.class,
				owner.m_20191_().m_82400_(AOE_RANGE));
		for (LivingEntity living : targets) {
			if (living == owner) continue;
			// The direct hit is damaged before the ally, line-of-sight, armor stand, clone and pet
			// checks, so none of those filters spare it; only the owner is always skipped.
			if (living == directHit) {
				this.hurtTarget(owner, living);
				continue;
			}
			if (owner.m_7307_(living)) continue;
			if (!AnimeEntityHelper.hasLineOfSight(this, living)) continue;
			if (living instanceof ArmorStand armorStand && armorStand.m_31677_()) continue;
			if (living instanceof ShadowCloneEntity clone && clone.getOwner() == owner) continue;
			if (living instanceof TamableAnimal tamable && tamable.m_269323_() == owner) continue;
			this.hurtTarget(owner, living);
		}
	}

	private void hurtTarget(Player owner, LivingEntity target) {
		// MobEffects.f_19597_ is added for 40 at level 4 only when the hurt call returns true on
		// the server side.
		if (target.m_6469_(AnimeDamageSources.shuriken(target.m_9236_(), target, owner, 40, false, true), AOE_DAMAGE)
				&& !target.m_9236_().f_46443_) {
			LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 4);
		}
	}

	private void discardClone(Level level) {
		// Does nothing without a stored UUID or outside a server level; a UUID whose entity is not
		// found is ignored.
		if (this.cloneToDiscard == null || !(level instanceof ServerLevel serverLevel)) return;
		Entity clone = serverLevel.m_8791_(this.cloneToDiscard);
		if (clone != null) {
			clone.m_146870_();
		}
	}

	@Override
	protected SoundEvent getDefaultHitGroundSoundEvent() {
		return AnimeSounds.SHURIKEN_LAND;
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128379_("Controlled", this.isControlled());
		// The UUID is written only when it is set and read back only when the tag holds one, so a
		// missing key leaves the field null.
		if (this.cloneToDiscard != null) {
			compound.m_128362_("CloneToDiscard", this.cloneToDiscard);
		}
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		this.setControlled(compound.m_128471_("Controlled"));
		if (compound.m_128403_("CloneToDiscard")) {
			this.cloneToDiscard = compound.m_128342_("CloneToDiscard");
		}
	}
}

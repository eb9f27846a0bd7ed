/*
 * A projectile slash that, on each m_8119_ call, advances its rotation counters, widens itself and
 * sprays two perpendicular lines of particles. It also moves itself an extra half step along its
 * motion and, when its owner is a Player, breaks blocks and damages living entities within a
 * radius that grows with f_19797_. Hits on a single entity go through m_5790_, which deals
 * dismantle damage and plays a jab sound. Each constructor builds the dispatcher, which is started
 * once f_19797_ equals 1. Pickup is refused and the ground-hit sound is fixed.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.entities.WorldSlashEntityDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("ConstantConditions")
public class WorldSlashEntity extends AbstractLegendsArrow {
	/**
	 * rotateTicks goes up by one on each m_8119_ call, and prevRotateTicks first takes its old
	 * value, so the two getters always differ by one after the first call.
	 */
	private int prevRotateTicks = 0;
	private int rotateTicks = 0;
	/**
	 * Starts at 0 and is only read through getRotOffset in the code here.
	 */
	private int rotOffset = 0;
	/** The rate at which the arrow width is increased per tick. */
	private float growthRate = 0.2F;
	/** The current width of the arrow. */
	private float currentWidth = 6.0F;
	/**
	 * Each constructor creates this with the entity itself, and m_8119_ starts it.
	 */
	public final WorldSlashEntityDispatcher dispatcher;

	public WorldSlashEntity(EntityType<? extends WorldSlashEntity> type, Level level) {
		super((EntityType<? extends AbstractLegendsArrow>) type, level);
		this.dispatcher = new WorldSlashEntityDispatcher(this);
	}

	public WorldSlashEntity(Level level, LivingEntity shooter, double xIn, double yIn, double zIn) {
		super(AnimeEntities.WORLD_SLASH.get(), xIn, yIn, zIn, shooter, level);
		// m_20242_(true) is set here and again on every m_8119_ call.
		this.m_20242_(true);
		this.dispatcher = new WorldSlashEntityDispatcher(this);
	}

	public WorldSlashEntity(Level level, LivingEntity shooter, double baseDamage) {
		super(AnimeEntities.WORLD_SLASH.get(), shooter, level);
		this.m_20242_(true);
		this.setBaseDamage(baseDamage);
		this.dispatcher = new WorldSlashEntityDispatcher(this);
	}

	@NotNull
	protected ItemStack getPickupItem() {
		return new ItemStack(Items.f_41852_);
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

	public float getCurrentWidth() {
		return currentWidth;
	}

	@Override
	public void m_8119_() {
		prevRotateTicks = rotateTicks;
		rotateTicks += 1;
		// Equality with 1 means the dispatcher is started on one tick only, not every tick.
		if (f_19797_ == 1) {
			dispatcher.start();
		}

		// Once f_19797_ exceeds 100, the entity is removed and the method returns before any
		// effects or the super call run.
		if (f_19797_ > 100) {
			m_146870_();
			return;
		}

		// Discard once stuck in the ground for a while
		if (inGroundTime > 10) {
			m_146870_();
			return;
		}

		// Increment the arrow width
		currentWidth += growthRate;

		m_20242_(true);

		// If m_19749_ is null, the fallback vector leaves the particles centred on the slash's own
		// position.
		Vec3 ownerLook = m_19749_() != null ? m_19749_().m_20154_().m_82541_() : Vec3.f_82478_;

		// Spawn particles spread along the X axis
		for (int i = 0; i < 40; i++) {
			// Subtracting 0.5 before scaling centres each offset on the slash: a wide 50 spread on
			// this axis and thin spreads on the others give a flat line of particles.
			float xOffset = (m_9236_().m_213780_().m_188501_() - 0.5F) * 50.0F;
			float yOffset = (m_9236_().m_213780_().m_188501_() - 0.5F) * 0.2F; // Slight random vertical offset
			float zOffset = (m_9236_().m_213780_().m_188501_() - 0.5F) * 0.5F; // Minimal Z-axis thickness

			// The line's centre is pushed 5 units along the owner's look vector.
			double particleX = m_20185_() + ownerLook.f_82479_ * 5.0 + xOffset; // Shift along owner's look
			double particleY = m_20186_() + ownerLook.f_82480_ * 5.0 + yOffset; // Use owner's vertical look
			double particleZ = m_20189_() + ownerLook.f_82481_ * 5.0 + zOffset; // Shift along owner's look
			m_9236_().m_7106_(AnimeParticles.SLASHES.get(), particleX, particleY, particleZ, 0.0D, 0.0D, 0.0D);
			m_9236_().m_7106_(AnimeParticles.DISMANTLE.get(), particleX, particleY, particleZ, 0, 0, 0);
		}
		// Spawn particles spread along the Z axis
		for (int i = 0; i < 40; i++) {
			float xOffset = (m_9236_().m_213780_().m_188501_() - 0.5F) * 0.5F; // Minimal X-axis thickness
			float yOffset = (m_9236_().m_213780_().m_188501_() - 0.5F) * 0.2F; // Slight random vertical offset
			float zOffset = (m_9236_().m_213780_().m_188501_() - 0.5F) * 50.0F;

			double particleX = m_20185_() + ownerLook.f_82479_ * 5.0 + xOffset; // Shift along owner's look
			double particleY = m_20186_() + ownerLook.f_82480_ * 5.0 + yOffset; // Use owner's vertical look
			double particleZ = m_20189_() + ownerLook.f_82481_ * 5.0 + zOffset; // Shift along owner's look
			m_9236_().m_7106_(AnimeParticles.SLASHES.get(), particleX, particleY, particleZ, 0.0D, 0.0D, 0.0D);
			m_9236_().m_7106_(AnimeParticles.DISMANTLE.get(), particleX, particleY, particleZ, 0, 0, 0);
		}

		// Handle movement control
		if (m_20069_()) {
			m_20256_(m_20184_().m_82490_(1.2));
		}
		// This half-step nudge comes on top of any movement the super call applies later.
		m_6034_(m_20185_() + m_20184_().f_82479_ * 0.5,
		        m_20186_() + m_20184_().f_82480_ * 0.5,
		        m_20189_() + m_20184_().f_82481_ * 0.5);

		// Check for nearby mobs and apply effects
		float checkRadius = 10.0F + (f_19797_ * 0.03F);
		if (m_19749_() instanceof Player player) {
			// Blocks are only broken when the game rule is off and f_46443_ is false.
			if (!LegendsGameRules.isEnabled(m_9236_(), LegendsGameRules.disableAbilityGrief) && !m_9236_().f_46443_) {
				// Iterate over blocks within a cube centered on the slash
				BlockPos center = m_20183_();
				// A half-size is taken from the box inflated by checkRadius horizontally and
				// rounded with Mth.m_14165_, giving a square of (2·radius+1) columns each side.
				int radius = Mth.m_14165_(m_20191_().m_82377_(checkRadius, 3.0D, checkRadius).m_82362_() / 2.0D);
				for (int ix = -radius; ix <= radius; ix++) {
					// Only three layers are touched, the slash's own and one above and below.
					for (int iy = -1; iy <= 1; iy++) {
						for (int iz = -radius; iz <= radius; iz++) {
							BlockPos targetPos = center.m_7918_(ix, iy, iz);
							// A position is broken only when m_46859_ is false for it and its
							// m_60800_ value is not negative.
							if (!m_9236_().m_46859_(targetPos) && m_9236_().m_8055_(targetPos).m_60800_(m_9236_(), targetPos) >= 0) {
								m_9236_().m_46961_(targetPos, false);
							}
						}
					}
				}
			}
			// The entity search box is inflated by only 2 vertically, against 3 for the block box.
			List<LivingEntity> nearbyEntities = m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82377_(checkRadius, 2.0D, checkRadius));
			for (LivingEntity target : nearbyEntities) {
				// The owner, targets without line of sight and targets for which m_7307_ holds are
				// all skipped.
				if (target != player && AnimeEntityHelper.hasLineOfSight(this, target) && !player.m_7307_(target)) {
					if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) continue; // skip markers
					// The effect added below marks a target, so a marked target takes no further
					// area damage while it lasts.
					if (!target.m_21023_(AnimeAbilities.WORLD_SLASH_DAMAGE.get())) {
						// Sound and effects follow only when m_6469_ returns true.
						if (target.m_6469_(
							AnimeDamageSources.dismantle(target.m_9236_(), target, player, 40, true, false),
							(float) getBaseDamage())) {
							// Mark the target as hit and slow it down
							LegendsSounds.playSoundAtEntity(target, AnimeSounds.HEAVY_SLASH, 5.0F, 1.0F);
							if (!target.m_9236_().f_46443_) {
								LegendsAbilities.addEffect(target, AnimeAbilities.WORLD_SLASH_DAMAGE.get(), 100, 1);
								LegendsAbilities.addEffect(target, MobEffects.f_19597_, 100, 10);
							}
						}
					}
				}
			}
		}
		// The super call runs last, and only when neither early removal above applied.
		super.m_8119_();
	}

	@Override
	protected void m_5790_(@NotNull EntityHitResult result) {
		Entity entity = result.m_82443_();
		Entity owner = this.m_19749_();
		// Nothing happens unless the owner is a LivingEntity and the struck entity is not the
		// owner.
		if (owner instanceof LivingEntity livingOwner) {
			if (entity != livingOwner) {
				DamageSource damageSource = AnimeDamageSources.dismantle(this.m_9236_(), this, livingOwner, 60, true, false);
				SoundEvent soundevent = AnimeSounds.STRONG_JAB;
				if (entity.m_6469_(damageSource, (float) getBaseDamage())) {
					// For this entity type the method returns after damage, skipping the
					// enchantment calls and the sound.
					if (entity.m_6095_() == EntityType.f_20566_) {
						return;
					}
					if (entity instanceof LivingEntity livingTarget) {
						EnchantmentHelper.m_44823_(livingTarget, owner);
						EnchantmentHelper.m_44896_(livingOwner, livingTarget);
					}
				}
				// The sound plays even when the damage call returns false.
				this.m_5496_(soundevent, 5.0F, 1.0F);
			}
		}
	}

	@Override
	public void m_37251_(@NotNull Entity shooter, float rotationPitchIn, float rotationYawIn, float pitchOffset, float velocity, float inaccuracy) {
		// 0.017453292 is π/180, turning degrees into radians: at yaw 0, pitch 0 and offset 0 the
		// direction is (0, 0, 1).
		float f = -Mth.m_14031_(rotationYawIn * 0.017453292F) * Mth.m_14089_(rotationPitchIn * 0.017453292F);
		float f1 = -Mth.m_14031_((rotationPitchIn + pitchOffset) * 0.017453292F);
		float f2 = Mth.m_14089_(rotationYawIn * 0.017453292F) * Mth.m_14089_(rotationPitchIn * 0.017453292F);
		this.m_6686_(f, f1, f2, velocity, inaccuracy);
	}

	protected boolean tryPickup(@NotNull Player player) {
		return false;
	}

	protected @NotNull SoundEvent getDefaultHitGroundSoundEvent() {
		return SoundEvents.f_11892_;
	}

	@Override
	public void setSoundEvent(SoundEvent soundIn) {
		// The argument is ignored, so the ground-hit sound always stays the default one.
		super.setSoundEvent(getDefaultHitGroundSoundEvent());
	}

	@Override
	public void m_7378_(@NotNull CompoundTag compound) {
		// Only the super data is read, so rotateTicks, currentWidth and growthRate are not
		// restored from the tag.
		super.m_7378_(compound);
	}

	@Override
	public void m_7380_(@NotNull CompoundTag compound) {
		// Nothing of this class's own fields is written, matching the read method above.
		super.m_7380_(compound);
	}
}

/*
 * A projectile that flies until it sticks in a block and then, on every update while grounded with
 * a Player owner, damages each living entity within 10 blocks that passes line-of-sight and ally
 * checks, spawning cut particles around itself. Hitting an entity directly does nothing. If
 * targetEntity is set the projectile is pinned to that entity instead of flying. The dispatcher is
 * told shot() on each free-flying update and land() on the first grounded one. After 90 grounded
 * ticks it fades out, and it ends early once f_19797_ exceeds 100.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import org.galnetor.anime.client.animation.entities.SpiderWebEntityDispatcher;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class SpiderWebEntity extends AbstractLegendsArrow implements IIndestructibleEntity
{
	/**
	 * When set, m_8119_ moves the projectile each update to the entity's x, y plus m_20192_, and
	 * z, and dispatcher.shot() is not called.
	 */
	private Entity targetEntity;
	private float opacity = 1.0f;

	/** Render parts */
	private int prevRotateTicks = 0;
	private int rotateTicks = 0;
	private int rotOffset = 0;
	/**
	 * Face of the block that was struck, recorded in m_8060_ and used once to orient the stuck
	 * web.
	 */
	private Direction hitDirection;

	private int tickCounter = 0;
	/**
	 * Built in every constructor with this entity, so it is always present.
	 */
	public final SpiderWebEntityDispatcher dispatcher;

	public SpiderWebEntity(EntityType<? extends SpiderWebEntity> type, Level level)
	{
		super(type, level);
		this.dispatcher = new SpiderWebEntityDispatcher(this);
	}

	public SpiderWebEntity(Level level, LivingEntity shooter, double x, double y, double z)
	{
		super(AnimeEntities.SPIDERWEB_CLEAVE.get(), x, y, z, shooter, level);
		this.m_20242_(true);
		this.dispatcher = new SpiderWebEntityDispatcher(this);
	}

	public SpiderWebEntity(Level level, LivingEntity shooter, double damage)
	{
		super(AnimeEntities.SPIDERWEB_CLEAVE.get(), shooter, level);
		this.m_20242_(true);
		this.setBaseDamage(damage);
		this.dispatcher = new SpiderWebEntityDispatcher(this);
	}

	@Override
	public void m_37251_(Entity owner, float x, float y, float z, float v, float i)
	{
		// Converts the degree angles to radians and builds the direction vector for m_6686_; z
		// only affects the vertical component and owner is unused.
		float vx = (-Mth.m_14031_(y * ((float) Math.PI / 180F)) * Mth.m_14089_(x * ((float) Math.PI / 180F)));
		float vy = (-Mth.m_14031_((x + z) * ((float) Math.PI / 180F)));
		float vz = (Mth.m_14089_(y * ((float) Math.PI / 180F)) * Mth.m_14089_(x * ((float) Math.PI / 180F)));
		this.m_6686_(vx, vy, vz, v, i);
	}

	protected @NotNull ItemStack getPickupItem()
	{
		return new ItemStack(Items.f_41852_);
	}

	public int getRotateTicks()
	{
		return rotateTicks;
	}

	public int getPrevRotateTicks()
	{
		return prevRotateTicks;
	}

	public int getRotOffset()
	{
		return rotOffset;
	}

	public float getOpacity(){
		return opacity;
	}

	public Entity getTargetEntity(){
		return targetEntity;
	}

	public void setTargetEntity(Entity entity){
		targetEntity = entity;
	}

	@Override
	public void m_8119_()
	{
		++tickCounter;

		this.prevRotateTicks = this.rotateTicks;

		++this.rotateTicks;
		if (this.targetEntity != null) {
			this.m_6034_(targetEntity.m_20185_(), targetEntity.m_20186_() + targetEntity.m_20192_(), targetEntity.m_20189_());
		} else if (!isInGround()){
			this.dispatcher.shot();
		}
		// Checked before fading and damage, so nothing else happens on the update that ends it.
		if (this.f_19797_ > 100) {
			this.m_146870_();
			return;
		}
		// Runs only on the first grounded update: motion is zeroed, yaw becomes 180 minus the
		// face's m_122435_ value, and pitch is -90 for UP, 90 for DOWN and 0 for side faces.
		if (this.inGroundTime == 1) {
			this.dispatcher.land();
			if (this.hitDirection != null) {
				this.m_20334_(0, 0, 0);
				this.m_146922_(-hitDirection.m_122435_() + 180);
				this.m_146926_(hitDirection == Direction.UP ? -90 : hitDirection == Direction.DOWN ? 90 : 0);
			}
		}
		// Opacity drops by 0.1 per update from 1.0, so the web ends roughly ten updates after
		// fading starts.
		if (this.inGroundTime >= 90) {
			opacity -= 0.1f;
			if (opacity <= 0f) {
				this.m_146870_();
				return;
			}
		}

		// The box is inflated by 10 on every side, so the area is a cube of about 20 blocks around
		// the web, tested again on every grounded update.
		double damageRange = 10;
		if (this.m_19749_() instanceof Player owner && this.isInGround()) {
			for (LivingEntity hit : owner.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(damageRange))) {
				if (hit == owner || !AnimeEntityHelper.hasLineOfSight(this, hit) || owner.m_7307_(hit)) continue;
				if (hit instanceof ArmorStand stand && stand.m_31677_()) continue;

				// Whether repeated hits each update land is left to m_6469_; the sound, bleeding
				// and effects follow only accepted damage.
				boolean damaged = hit.m_6469_(LegendsDamageSource.slashing(hit.m_9236_(), hit, owner, 40, false, true), (float) this.getBaseDamage());
				if (damaged) {
					LegendsSounds.playSoundAtEntity(hit, AnimeSounds.CLEAVE, 1f, 1f);
					if (EntityHelper.hasBlood(hit)) EntityHelper.setBleeding(hit, 40);
					// Effects are added only when the hit entity's level has f_46443_ unset.
					if (!hit.m_9236_().f_46443_) {
						LegendsAbilities.addEffect(hit, (MobEffect) LegendsAbilities.GROUNDED.get(), 40, 10);
						LegendsAbilities.addEffect(hit, MobEffects.f_19597_, 40, 2);
					}
				}
				// Ten pairs of cut and slash particles per entity that passed the filters, even
				// when the damage was refused, each at a random offset up to 10 blocks on each
				// axis.
				for (int i = 0; i < 10; i++) {
					double x = (m_9236_().m_213780_().m_188500_() - 0.5) * 2 * damageRange;
					double y = (m_9236_().m_213780_().m_188500_() - 0.5) * 2 * damageRange;
					double z = (m_9236_().m_213780_().m_188500_() - 0.5) * 2 * damageRange;
					m_9236_().m_7106_((ParticleOptions) AnimeParticles.CUTS.get(), this.m_20185_() + x, this.m_20186_() + y, this.m_20189_() + z, 0, 0, 0);
					m_9236_().m_7106_((ParticleOptions) AnimeParticles.SLASHES.get(), this.m_20185_() + x, this.m_20186_() + y, this.m_20189_() + z, 0, 0, 0);
				}
			}
		}

		super.m_8119_();
	}

	@Override
	protected void m_5790_(EntityHitResult hitResult) {
		// Damage is dealt to nearby entities while landed, not on direct hit
	}

	@Override
	protected void m_8060_(BlockHitResult hitResult) {
		// The parent handles the block hit first; then the face is stored for the orientation step
		// in m_8119_.
		super.m_8060_(hitResult);
		this.hitDirection = hitResult.m_82434_();
		for (int i = 0; i < 10; i++) {
			float x = (m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
			// Small random velocities of up to 0.05 on each axis, with the vertical one shifted
			// slightly downward.
			float y = (m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
			float z = (m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
			m_9236_().m_7106_(ParticleTypes.f_123790_, this.m_20185_(), this.m_20186_(), this.m_20189_(), x, y, z);
		}
	}

	@Override
	protected void m_8097_()
	{
		super.m_8097_();
	}

	@Override
	public void m_7380_(CompoundTag nbt)
	{
		super.m_7380_(nbt);
	}

	@Override
	public void m_7378_(CompoundTag compound)
	{
		super.m_7378_(compound);
	}
	protected SoundEvent getDefaultHitGroundSoundEvent()
	{
		return AnimeSounds.FULL_CLEAVE;
	}

	/**
	 * The web can never be picked up.
	 */
	protected boolean tryPickup(Player player) {
		return false;
	}
}

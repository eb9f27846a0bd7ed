/*
 * Projectile that, every tick while it has an owner, takes its velocity from the owner's
 * normalized m_20154_ vector times 3 and, for a Player owner, sweeps living entities within 2 of
 * its box, passing a love damage source to each and adding four effects for 60 ticks when m_6469_
 * returns true. A direct entity hit uses a love source with 100 and adds effects for 100 ticks,
 * bleeding and the EnchantmentHelper hooks, then plays KISS and calls tickDespawn. The entity is
 * removed after tick 100 or on any block hit, pickup is refused, and no state beyond the
 * superclass is saved.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.EntityHelper;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class HeartProjectile extends AbstractLegendsArrow {

	public int clientSideReturnTickCount;

	/**
	 * Type-only constructor; it does not call m_20242_(true) as the other two constructors do.
	 */
	public HeartProjectile(EntityType<? extends HeartProjectile> type, Level worldIn) {
		super(type, worldIn);
	}

	/**
	 * Places the projectile at x, y, z; no base damage is set here.
	 */
	public HeartProjectile(Level level, LivingEntity shooter, double x, double y,
			double z) {
		super(AnimeEntities.HEART.get(), x, y, z, shooter, level);
		this.m_20242_(true);
	}

	public HeartProjectile(Level level, LivingEntity shooter, double damage, boolean isItem) {
		super(AnimeEntities.HEART.get(), shooter, level);
		this.m_20242_(true);
		this.setBaseDamage(damage);
	}

	@NotNull
	@Override
	protected ItemStack getPickupItem() {

		return new ItemStack(Items.f_41852_);
	}


	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public void m_8119_() {
		Entity ownerEntity = this.m_19749_();
		int speed = 5;

		// Runs before super.m_8119_, so the velocity used this tick is derived from the owner
		// again; with no owner the current velocity is left as it was.
		if (ownerEntity != null) {
			Vec3 direction = ownerEntity.m_20154_().m_82541_();

			float velocity = 3f;
			this.m_20334_(direction.f_82479_ * velocity, direction.f_82480_ * velocity, direction.f_82481_ * velocity);
		}

		int range = 2;
		// The sweep keeps no record of past targets, so an entity staying in range reaches m_6469_
		// on several ticks; unlike the slash, the projectile is not removed after a sweep hit, and
		// every ArmorStand is skipped.
		if (this.m_19749_() != null && this.m_19749_() instanceof Player) {
			Player Player = (Player) this.m_19749_();
			for (LivingEntity living : this.m_19749_().m_9236_().m_45976_(LivingEntity.class,
					this.m_20191_().m_82400_(range))) {
				if (living == Player)
					continue;
				if (!AnimeEntityHelper.hasLineOfSight(this, living))
					continue;

				if (Player.m_7307_(living))
					continue;
				if (living instanceof ArmorStand)
					continue;

				// Sweep hits use 60 for the source and each effect and add STAGGERED; the contact
				// path uses 100 and GROUNDED.
				if (living.m_6469_(AnimeDamageSources.love(living.m_9236_(), living, Player, 60, true, false),
						(float) this.getBaseDamage())) {
					if (!living.m_9236_().f_46443_) { // Check if this is a server
						LegendsAbilities.addEffect(living, MobEffects.f_19604_, 60, 10);
						LegendsAbilities.addEffect(living, MobEffects.f_19613_, 60, 10);
						LegendsAbilities.addEffect(living, MobEffects.f_19597_, 60, 10);
						LegendsAbilities.addEffect(living, LegendsAbilities.STAGGERED.get(), 60, 10);
					}
				}
			}
		}

        // f_19797_ must exceed 100, so removal comes at tick 101 at the earliest, before the
        // superclass tick runs.
        if (f_19797_ > 100) {
            this.m_146870_();
        }
        super.m_8119_();
	}

	@Override
	protected void m_5790_(EntityHitResult pResult) {
		Entity hitEntity = pResult.m_82443_();
		Entity owner = this.m_19749_();

		// Without a living owner a hit does nothing: no damage, sound or tickDespawn.
		if (!(owner instanceof LivingEntity livingOwner)) return;
		// The projectile itself is passed as the second argument here, while the sweep passes the
		// struck entity.
		DamageSource damageSource = AnimeDamageSources.love(livingOwner.m_9236_(), this, livingOwner, 100, true, false);
		SoundEvent soundEvent = AnimeSounds.KISS;

		if (hitEntity.m_6469_(damageSource, (float) this.getBaseDamage())) {

			// For EntityType.f_20566_ the method returns right after damage, skipping effects,
			// bleeding, sound and tickDespawn.
			if (hitEntity.m_6095_() == EntityType.f_20566_) return;

			// owner != null always holds here since non-living owners returned earlier; hitEntity
			// != owner keeps these four effects off the shooter.
			if (hitEntity instanceof LivingEntity livingHit && owner != null && hitEntity != owner) {
				if (!livingHit.m_9236_().f_46443_) { // Check if this is a server
					LegendsAbilities.addEffect(livingHit, MobEffects.f_19604_, 100, 10);
					LegendsAbilities.addEffect(livingHit, MobEffects.f_19613_, 100, 10);
					LegendsAbilities.addEffect(livingHit, MobEffects.f_19597_, 100, 10);
					LegendsAbilities.addEffect(livingHit, LegendsAbilities.GROUNDED.get(), 100, 10);
				}
			}
			// Bleeding for 100 and the EnchantmentHelper hooks run for any living hit, the owner
			// included.
			if (hitEntity instanceof LivingEntity livingEntity) {
				if (EntityHelper.hasBlood(livingEntity)) {
					EntityHelper.setBleeding(livingEntity, 100);
				}
				if (owner instanceof LivingEntity livingAttacker) {
					EnchantmentHelper.m_44823_(livingEntity, owner);
					EnchantmentHelper.m_44896_(livingAttacker, livingEntity);
				}
				this.doPostHurtEffects(livingEntity);
			}
		}
		// Sound and tickDespawn run whether or not m_6469_ returned true.
		this.m_5496_(soundEvent, 1.0F, 1.0F);
		tickDespawn();
	}
	
       
    protected boolean tryPickup(Player pPlayer) {
        return false;
    }
    
    /**
     * The superclass block handling runs first, then m_146870_.
     */
    @Override
    protected void m_8060_(BlockHitResult pResult) {
        super.m_8060_(pResult);
        this.m_146870_();
    }

	protected SoundEvent getDefaultHitGroundSoundEvent() {
		return AnimeSounds.KISS;
	}
	
	@Override
    @Nullable
    protected EntityHitResult findHitEntity(Vec3 pStartVec, Vec3 pEndVec) {
       return super.findHitEntity(pStartVec, pEndVec);
    }

	/**
	 * Both save methods only delegate, so nothing beyond the superclass state is saved or
	 * restored.
	 */
	@Override
	public void m_7378_(CompoundTag pCompound) {
		super.m_7378_(pCompound);
		
	}

	@Override
	public void m_7380_(CompoundTag pCompound) {
		super.m_7380_(pCompound);
	}
	
	/**
	 * Calls the superclass despawn only when pickup is not ALLOWED; otherwise it does nothing, and
	 * the call from m_5790_ then has no effect.
	 */
	@Override
    public void tickDespawn() {
        if (this.pickup != Pickup.ALLOWED) {
            super.tickDespawn();
        }

    }


}

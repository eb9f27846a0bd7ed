/*
 * Water projectile whose behaviour is mostly in m_8119_. While airborne it trails particles and,
 * with a Player owner, strikes the first qualifying living entity within 2 blocks and then
 * discards itself. Once isInGround() holds it sweeps nearby blocks, bursts particles, hits every
 * qualifying entity within 6 blocks for base damage minus 5, and discards itself. A direct
 * collision goes through m_5790_, which damages, knocks back and explodes. Base damage comes from
 * the chakra cost, and the explosion's block interaction follows the disableAbilityGrief game
 * rule.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.entities.WaterBulletJutsuEntityDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

/**
 * Cannot be collected: getPickupItem returns a stack of Items.f_41852_ and tryPickup always
 * returns false.
 */
public class WaterBulletJutsuEntity extends AbstractLegendsArrow implements IChakraProjectile {

    /**
     * rotateTicks goes up by one at the start of each m_8119_ call and prevRotateTicks keeps the
     * value from the call before, so a reader can blend the two; rotOffset is never reassigned in
     * this class and stays 0.
     */
    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    /**
     * Built with this entity in each of the three constructors; m_8119_ calls idle() on it on
     * every tick the bullet is not in the ground.
     */
    public final WaterBulletJutsuEntityDispatcher dispatcher;

    /**
     * Type-and-level constructor: sets no shooter and no base damage, and unlike the other two it
     * does not call m_20242_.
     */
    public WaterBulletJutsuEntity(EntityType<? extends WaterBulletJutsuEntity> entityType, Level level) {
        super(entityType, level);
        this.dispatcher = new WaterBulletJutsuEntityDispatcher(this);
    }


    /**
     * chakraCost becomes the base damage read later through getBaseDamage(), so a cost of 12 deals
     * 12 on a near or direct hit and 7 in the ground splash.
     */
    public WaterBulletJutsuEntity(Level level, LivingEntity shooter, double chakraCost) {
        super(AnimeEntities.WATER_BULLET_JUTSU.get(), shooter, level);
        this.m_20242_(true);
        this.setBaseDamage(chakraCost);
        this.dispatcher = new WaterBulletJutsuEntityDispatcher(this);
    }

    /**
     * Places the bullet at pX, pY, pZ and leaves base damage at whatever the superclass sets.
     */
    public WaterBulletJutsuEntity(Level level, LivingEntity shooter, double pX, double pY, double pZ) {
        super(AnimeEntities.WATER_BULLET_JUTSU.get(), pX, pY, pZ, shooter, level);
        this.m_20242_(true);
        this.dispatcher = new WaterBulletJutsuEntityDispatcher(this);
    }


    protected @NotNull ItemStack getPickupItem() {
        return new ItemStack(Items.f_41852_);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    public int getRotateTicks() {
        return this.rotateTicks;
    }

    public int getPrevRotateTicks() {
        return this.prevRotateTicks;
    }

    public int getRotOffset() {
        return this.rotOffset;
    }

    @Override
    public void m_8119_() {
        // Read once at the top; the near-hit explosion uses it as its source and falls back to
        // this entity when it is null.
        Entity owner = this.m_19749_();

        // The counters advance before the age check, so they also move on the tick that ends the
        // bullet.
        this.prevRotateTicks = this.rotateTicks;
        ++this.rotateTicks;
        // Age cap: once f_19797_ passes 80 the bullet is handed to m_146870_ and returns before
        // any hit logic runs.
        if (this.f_19797_ > 80) {
            this.m_146870_();
            return;
        }

        if (!isInGround()) {
            dispatcher.idle();
            // Thirty pairs of particles per airborne tick. Each random float in [0,1) is shifted
            // by -0.5 and scaled by 0.1, and velY gets an extra -0.01. For example, a draw of 0.8
            // gives 0.03 horizontally and 0.02 vertically.
            for (int i = 0; i < 30; i++) {
                float velX = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                float velY = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
                float velZ = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;

                this.m_9236_().m_7106_(ParticleTypes.f_123769_, this.m_20185_(), this.m_20186_(), this.m_20189_(), velX, velY, velZ);
                this.m_9236_().m_7106_(ParticleTypes.f_123795_, this.m_20185_(), this.m_20186_(), this.m_20189_(), velX, velY, velZ);
            }
        }

        // Near-hit check runs only while inGroundTime is 0 and only for a Player owner; a bullet
        // with any other owner never takes this path.
        if (inGroundTime == 0) {
            float boxSize = 2.0f;
            if (this.m_19749_() instanceof Player player) {
                for (LivingEntity livingEntity : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(boxSize))) {
                    // A target must not be the shooter, must be in line of sight, must not pass
                    // player.m_7307_, and must not be an ArmorStand for which m_31677_ holds.
                    if (livingEntity != player && AnimeEntityHelper.hasLineOfSight(this, livingEntity) && !player.m_7307_(livingEntity) && !(livingEntity instanceof ArmorStand armorStand && armorStand.m_31677_())) {
                        // The splash sound, WET, m_20095_ and knockback below follow only when
                        // m_6469_ returns true for the full base damage.
                        if (livingEntity.m_6469_(AnimeDamageSources.waterJutsu(livingEntity.m_9236_(), livingEntity, player, 40, true, false), (float) this.getBaseDamage())) {
                            // The explosion is made only when f_46443_ is false, with radius 1. It
                            // uses ExplosionInteraction.NONE when disableAbilityGrief is enabled
                            // and BLOCK otherwise.
                            if (!this.m_9236_().f_46443_) {
                            	float explosionRadius = 1.0F;
                                this.m_9236_().m_254849_(null != owner ? owner : this, this.m_20185_(), this.m_20186_(), this.m_20189_(), explosionRadius, LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK);
                            }
                            LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.SPLASHED, 1.0f, 1.0f);
                            if (!livingEntity.m_9236_().f_46443_) {
                                // WET is added with 80 and 1, then m_20095_ runs and
                                // DamageHelper.knockback gets strength 1.0 with the player as the
                                // other entity.
                                LegendsAbilities.addEffect(livingEntity, AnimeAbilities.WET.get(), 80, 1);
                                livingEntity.m_20095_();
                                DamageHelper.knockback(livingEntity, player, 1.0f);
                            }
                        }
                        // The first entity that passes the filters ends the bullet whether or not
                        // m_6469_ succeeded, so a near-hit processes at most one entity.
                        this.m_146870_();
                        return;
                    }
                }
            }
        }

        if (isInGround()) {
            if (!LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief)) {
                // The box is the bounding box grown by 3 on every side, and each axis is scanned
                // from floor(min) to floor(max) inclusive. For example, minX 9.8 and maxX 10.3
                // become 6.8 and 13.3, so x runs from 6 to 13.
                AABB blockCheckBox = this.m_20191_().m_82400_(3.0);
                for (int x = (int) Math.floor(blockCheckBox.f_82288_); x <= Math.floor(blockCheckBox.f_82291_); x++) {
                    for (int y = (int) Math.floor(blockCheckBox.f_82289_); y <= Math.floor(blockCheckBox.f_82292_); y++) {
                        for (int z = (int) Math.floor(blockCheckBox.f_82290_); z <= Math.floor(blockCheckBox.f_82293_); z++) {
                            BlockPos pos = new BlockPos(x, y, z);
                            // Only blocks equal to Blocks.f_50083_ are passed to m_7471_. The
                            // whole sweep is skipped when disableAbilityGrief is enabled.
                            if (this.m_9236_().m_8055_(pos).m_60734_() == Blocks.f_50083_) {
                                this.m_9236_().m_7471_(pos, false);
                            }
                        }
                    }
                }
            }
            // Impact burst: 100 iterations using the trail's velocity formula and emitting three
            // particle types each.
            for (int i = 0; i < 100; i++) {
                float velX = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                float velY = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
                float velZ = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;

                this.m_9236_().m_7106_(ParticleTypes.f_123769_, this.m_20185_(), this.m_20186_(), this.m_20189_(), velX, velY, velZ);
                this.m_9236_().m_7106_(ParticleTypes.f_123795_, this.m_20185_(), this.m_20186_(), this.m_20189_(), velX, velY, velZ);
                this.m_9236_().m_7106_(ParticleTypes.f_123761_, this.m_20185_(), this.m_20186_(), this.m_20189_(), velX, velY, velZ);

            }

            // Radius 6 is three times the near-hit box, and damage is base minus 5, so a base of
            // 12 deals 7.
            int boxSize = 6;
            if (this.m_19749_() instanceof Player player) {
                for (LivingEntity livingEntity : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(boxSize))) {
                    if (livingEntity != player && AnimeEntityHelper.hasLineOfSight(this, livingEntity) && !player.m_7307_(livingEntity) && !(livingEntity instanceof ArmorStand armorStand && armorStand.m_31677_())) {
                        // Unlike the near-hit path, no explosion is made here; a successful hit
                        // only adds the sound, WET, m_20095_ and knockback.
                        if (livingEntity.m_6469_(AnimeDamageSources.waterJutsu(livingEntity.m_9236_(), livingEntity, player, 40, true, false), (float) this.getBaseDamage() - 5)) {
                            LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.SPLASHED, 1.0f, 1.0f);
                            if (!livingEntity.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(livingEntity, AnimeAbilities.WET.get(), 80, 1);
                                livingEntity.m_20095_();
                                DamageHelper.knockback(livingEntity, player, 1.0f);
                            }
                        }
                        // There is no return here, so every qualifying entity in range is
                        // processed before the unconditional m_146870_ after the loop.
                        this.m_146870_();
                    }
                }
            }
            this.m_146870_();
            return;
        }

        // Reached only when the bullet is within its age cap, ended no near-hit, and is not in the
        // ground.
        super.m_8119_();
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        Entity entity = result.m_82443_();
        Entity owner = this.m_19749_();
        // Acts only for a LivingEntity owner that is not the entity hit; any other collision does
        // nothing here.
        if (owner instanceof LivingEntity livingOwner && entity != livingOwner) {
            // The direct entity is this projectile here, whereas both tick paths pass the victim
            // itself as that argument.
            DamageSource damagesource1 = AnimeDamageSources.waterJutsu(this.m_9236_(),  this, livingOwner, 40, true, false);
            SoundEvent soundevent = AnimeSounds.SPLASHED;

            if (entity.m_6469_(damagesource1, (float) this.getBaseDamage())) {
                // For EntityType.f_20566_ the method returns right after damage. That skips
                // knockback, explosion, particles, sound and m_146870_, so the bullet survives.
                if (entity.m_6095_() == EntityType.f_20566_) {
                    return;
                }

                if (entity instanceof LivingEntity livingEntity) {
                    // Both EnchantmentHelper hooks run, with victim and owner swapped between the
                    // two calls, before knockback and the explosion.
                    EnchantmentHelper.m_44823_(livingEntity, owner);
                    EnchantmentHelper.m_44896_(livingOwner, livingEntity);
                    DamageHelper.knockback(livingEntity, livingOwner, 1.0f);

                    if (!this.m_9236_().f_46443_) {
                        float explosionRadius = 1.0F;
                        this.m_9236_().m_254849_(null != owner ? owner : this, this.m_20185_(), this.m_20186_(), this.m_20189_(), explosionRadius, LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK);
                    }

                    this.doPostHurtEffects(livingEntity);
                }
            }

            // Ten particles of the trail's first type are emitted even when m_6469_ returned
            // false, followed by the splash sound and m_146870_.
            for (int i = 0; i < 10; i++) {
                float velX = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                float velY = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
                float velZ = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;

                this.m_9236_().m_7106_(ParticleTypes.f_123769_, this.m_20185_(), this.m_20186_(), this.m_20189_(), velX, velY, velZ);
            }

            this.m_5496_(soundevent, 0.8F, 1F);
            this.m_146870_();
        }
    }

    @Override
    public void m_37251_(Entity pProjectile, float pX, float pY, float pZ, float pVelocity, float pInaccuracy) {
        // pX, pY and pX + pZ are turned from degrees to radians before Mth.m_14031_ and
        // Mth.m_14089_. pZ only shifts the vertical component f1, and the vector goes to m_6686_
        // with the given velocity and inaccuracy.
        float f = -Mth.m_14031_(pY * ((float) Math.PI / 180F)) * Mth.m_14089_(pX * ((float) Math.PI / 180F));
        float f1 = -Mth.m_14031_((pX + pZ) * ((float) Math.PI / 180F));
        float f2 = Mth.m_14089_(pY * ((float) Math.PI / 180F)) * Mth.m_14089_(pX * ((float) Math.PI / 180F));
        this.m_6686_(f, f1, f2, pVelocity, pInaccuracy);
    }

    protected boolean tryPickup(@NotNull Player player) {
        return false;
    }

    // Sounds

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_12277_;
    }

    /**
     * The argument is ignored and the superclass always receives getDefaultHitGroundSoundEvent(),
     * fixing the sound to SoundEvents.f_12277_.
     */
    @Override
    public void setSoundEvent(@NotNull SoundEvent soundEvent) {
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent());
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
    }

    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
    }
}

/*
 * A fire projectile that turns into a rotating fire column once it touches a target, lands, or
 * gets an entity hit, and removes itself when a countdown runs out. m_8119_ drives everything in
 * order: age cap, contact damage while flying, landing effects, then the column phase, and finally
 * super.m_8119_. The fireTornado flag and tornadoDuration are the shared state linking these
 * phases and m_5790_. Each phase splits on m_9236_().f_46443_: when it is true, only particles are
 * spawned and rotateTicks advances; otherwise damage, effects, block replacement and pulling via
 * pullEntitiesTowardsCenter run.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.client.animation.entities.DivineFlameDispatcher;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

public class DivineFlameEntity extends AbstractLegendsArrow {
    private int prevRotateTicks = 0;
    /**
     * Advanced only while fireTornado is set and f_46443_ is true; each step turns the whole
     * spiral by 0.3 radians.
     */
    private int rotateTicks = 0;
    private int rotOffset = 0;

    /**
     * Set by a successful contact hit in flight, by landing, or by m_5790_, and never cleared, so
     * once true the countdown always runs to removal. It also switches off the range-2 contact
     * damage.
     */
    private boolean fireTornado = false;

    /**
     * Counts m_8119_ calls while fireTornado is true, and the entity is removed at 0, so from 40
     * the column lasts 40 calls. The landing ring also reads it to grow its radius as it falls.
     */
    private int tornadoDuration = 40;

    /**
     * Receives idle() whenever isInGround is false and none() while landed; both happen in one
     * call when isInGround is false but inGroundTime is above 0.
     */
    public final DivineFlameDispatcher dispatcher = new DivineFlameDispatcher(this);


    public DivineFlameEntity(EntityType<? extends DivineFlameEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Spawns at x, y, z with the given shooter and passes false to m_20242_; base damage is not
     * set here.
     */
    public DivineFlameEntity(Level level, LivingEntity shooter, double x, double y, double z) {
        super(AnimeEntities.DIVINE_FLAME.get(), x, y, z, shooter, level);

        this.m_20242_(false);
    }

    /**
     * Unlike the positional constructor, this one sets base damage, which the contact hit and
     * m_5790_ use as their damage amount.
     */
    public DivineFlameEntity(Level level, LivingEntity shooter, double damage) {
        super(AnimeEntities.DIVINE_FLAME.get(), shooter, level);

        this.m_20242_(false);

        this.setBaseDamage(damage);
    }

    protected @NotNull ItemStack getPickupItem() {
        return new ItemStack(Items.f_41852_);
    }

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

    /**
     * Returns early without calling super.m_8119_ when the age check trips or the countdown ends;
     * every other path reaches the super call last.
     */
    public void m_8119_() {
        if (!this.isInGround()) {
            this.dispatcher.idle();
        }

        final float range = 2.0F;

        // Hard lifetime cap checked before anything else, so an entity with f_19797_ above 200 is
        // removed even mid-column.
        if (this.f_19797_ > 200) {
            this.m_146870_();
            return;
        }

        // Contact damage only while inGroundTime is 0, the owner is a Player and the column has
        // not started. The loop keeps going after the first success, so every qualifying entity in
        // the box inflated by 2 can be hit in the same call.
        if(this.inGroundTime == 0) {
            if(this.m_19749_() instanceof Player owner && !this.fireTornado) {
                for(LivingEntity living : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(range))) {
                    if(living != owner && AnimeEntityHelper.hasLineOfSight(this, living) && !owner.m_7307_(living) && (!(living instanceof ArmorStand armorStand) || !armorStand.m_31677_())) {
                        // A target that m_6469_ refuses gets no fire or effect and does not start
                        // the column.
                        if(!living.m_6469_(LegendsDamageSource.fire(owner.m_9236_(), living, owner, 40, true, false), (float) this.getBaseDamage())) continue;

                        living.m_20254_(5);
                        this.fireTornado = true;

                        if(!living.m_9236_().f_46443_)
                            LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 2);
                    }
                }
            }
        }

        // True only when inGroundTime is 1 or 2, so this sound plays on at most two calls after
        // landing.
        if(this.inGroundTime < 3 && this.inGroundTime > 0)
            this.m_5496_(SoundEvents.f_11892_, 5.0F, 1.0F);

        // Landing sets fireTornado here, so the countdown below already decrements in this same
        // call.
        if(this.isInGround() || this.inGroundTime > 0) {
            this.fireTornado = true;
            this.dispatcher.none();

            if (m_9236_().f_46443_) {
                double initialRadius = 2.0;  // Starting radius of the ring
                double expansionSpeed = 0.3; // How fast the ring expands per tick
                int particleCount = 20;      // Number of particles in the ring

                // Calculate ring position
                double centerX = this.m_20185_(); // Fixed center
                double centerY = this.m_20186_() + 1.9;
                double centerZ = this.m_20189_(); // Fixed center

                // Calculate the current radius of the ring
                double radius = initialRadius + ((40 - this.tornadoDuration) * expansionSpeed);

                for (int i = 0; i < particleCount; i++) {
                    double angle = 2 * Math.PI * i / particleCount; // Divide the ring into particle segments

                    // Calculate the particle's position on the expanding ring
                    double xOffset = radius * Math.cos(angle);
                    double zOffset = radius * Math.sin(angle);

                    double x = centerX + xOffset;
                    double y = centerY;  // Ring remains at the same height
                    double z = centerZ + zOffset;

                    // Outward velocity based on the particle's offset from the center
                    double velocityX = xOffset * 0.8;
                    double velocityZ = zOffset * 0.8;

                    // Spawn the fire particle with directional velocity
                    m_9236_().m_7106_(LegendsParticles.FIRE.get(), x, y, z, velocityX, 0.0, velocityZ);
                }
            }

            // Runs on every landed call, not once, checking all 1331 positions each time; skipped
            // when the disableAbilityGrief rule is enabled.
            if (!m_9236_().f_46443_ && !LegendsGameRules.isEnabled(m_9236_(), LegendsGameRules.disableAbilityGrief)) {
                int radius = 5; // 11x11x11 area around the entity
                for (int x = -radius; x <= radius; x++) {
                    for (int y = -radius; y <= radius; y++) {
                        for (int z = -radius; z <= radius; z++) {
                            // Flooring after adding the offset keeps negative coordinates correct:
                            // x = 10.4 with offset -5 gives 5, and -0.6 gives -1.
                            int posX = Mth.m_14107_(this.m_20185_() + x);
                            int posY = Mth.m_14107_(this.m_20186_() + y);
                            int posZ = Mth.m_14107_(this.m_20189_() + z);

                            BlockPos bottomPos = new BlockPos(posX, posY, posZ);

                            // A position is replaced if m_46859_ is true or the block reports
                            // itself flammable facing UP; the 11 is passed through as the flag
                            // argument.
                            if (m_9236_().m_46859_(bottomPos) || m_9236_().m_8055_(bottomPos).isFlammable(m_9236_(), bottomPos, Direction.UP))
                                m_9236_().m_7731_(bottomPos, Blocks.f_50083_.m_49966_(), 11);
                        }
                    }
                }
            }
        }

        if (this.fireTornado) {
            final int range2 = 6;
            // Decrementing before the check means removal happens on the call that brings the
            // value to 0, and that call skips super.m_8119_.
            this.tornadoDuration--;
            if(this.tornadoDuration <= 0) {
                this.m_146870_();
                return;
            }

            if (this.m_9236_().f_46443_) {
                this.rotateTicks++;

                // Forms a cone with 1100 points per call: layer radius is 20 × yLayer / 50, so
                // layer 0 sits on the entity, layer 25 is 10 blocks out at height 25, and layer 49
                // reaches 19.6 at height 49.
                final int layers = 50;
                final int spirals = 22;
                final double maxRadius = 20.0;
                final double heightStep = 1.0;

                for (int yLayer = 0; yLayer < layers; yLayer++) {
                    double yOffset = yLayer * heightStep;

                    for (int i = 0; i < spirals; i++) {
                        // With spirals = 22 each point is 2π/22 apart; at i = 0 and rotateTicks =
                        // 10 the angle is 3.0 radians.
                        double angle = 2 * Math.PI * i / spirals + rotateTicks * 0.3;
                        double radius = maxRadius * ((double) yLayer / layers);

                        double xOffset = radius * Math.cos(angle);
                        double zOffset = radius * Math.sin(angle);

                        m_9236_().m_7106_(
                                LegendsParticles.FIRE.get(),
                                this.m_20185_() + xOffset,
                                this.m_20186_() + yOffset,
                                this.m_20189_() + zOffset,
                                0, 0.02 + (Math.random() * 0.02), 0
                        );

                        // Adding varied particles near the end of the tornado's duration
                        if(tornadoDuration <= 5) {
                            m_9236_().m_7106_(
                                    ParticleTypes.f_123744_,
                                    this.m_20185_() + xOffset,
                                    this.m_20186_() + yOffset,
                                    this.m_20189_() + zOffset,
                                    0, 0.02 + (Math.random() * 0.02), 0
                            );

                            // Each extra particle rolls m_188500_ separately against 0.3, 0.15 and
                            // 0.1, and they sit at 0.8, 1.2 and 1.0 times the spiral offset
                            // respectively.
                            if(m_9236_().f_46441_.m_188500_() < 0.3) {
                                m_9236_().m_7106_(
                                        ParticleTypes.f_123756_,
                                        this.m_20185_() + (xOffset * 0.8),
                                        this.m_20186_() + yOffset,
                                        this.m_20189_() + (zOffset * 0.8),
                                        0, 0.02 + (Math.random() * 0.03), 0
                                );
                            }
                            if(m_9236_().f_46441_.m_188500_() < 0.15) {
                                m_9236_().m_7106_(
                                        ParticleTypes.f_123762_,
                                        this.m_20185_() + (xOffset * 1.2),
                                        this.m_20186_() + yOffset,
                                        this.m_20189_() + (zOffset * 1.2),
                                        0, 0.01 , 0
                                );
                            }
                            if(m_9236_().f_46441_.m_188500_() < 0.1) {
                                m_9236_().m_7106_(
                                        ParticleTypes.f_123783_,
                                        this.m_20185_() + xOffset,
                                        this.m_20186_() + yOffset,
                                        this.m_20189_() + zOffset,
                                        0, 0.005, 0
                                );
                            }
                        }
                    }
                }
            }
            else {
                // Column damage, pulling and the looping sound all need a Player owner; with any
                // other owner this side does nothing.
                if(this.m_19749_() instanceof Player owner) {
                    for(LivingEntity living : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(range2))) {
                        // Same target filter as the contact damage, written inverted, but over a
                        // box inflated by 6.
                        if(living == owner || !AnimeEntityHelper.hasLineOfSight(this, living) || owner.m_7307_(living) || (living instanceof ArmorStand armorStand && armorStand.m_31677_())) continue;
                        // Fixed 2.0 damage instead of base damage, with the two boolean arguments
                        // of LegendsDamageSource.fire swapped compared with the contact hit.
                        // Stacks effect level 5 rather than 2.
                        if(living.m_6469_(LegendsDamageSource.fire(living.m_9236_(), living, owner, 40, false, true), 2.0F)) {
                            living.m_20254_(5);
                            LegendsSounds.playSoundAtEntity(living, SoundEvents.f_11892_, 1.0F, 1.0F);

                            LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 5);
                        }
                    }

                    this.pullEntitiesTowardsCenter();

                    // Pitch is 0.9 plus 0.2 times the m_188501_ value, played on every damaging
                    // call.
                    this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11705_, this.m_5720_(), 2.5F, 0.9F + this.m_9236_().f_46441_.m_188501_() * 0.2F);
                }
            }
        }

        super.m_8119_();
    }

    /**
     * Reaches farther (10) than the column damage (6) and checks neither line of sight nor
     * m_7307_, so allies of the owner are pulled too. Every armor stand is skipped here, not only
     * those with m_31677_ set.
     */
    private void pullEntitiesTowardsCenter() {
        final double range = 10;
        Vec3 center = this.m_20182_();
        for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(range))) {
            if (entity == this.m_19749_() || entity instanceof ArmorStand) continue;

            // Tamable animals for which m_21830_ with the owner is true are left alone; other
            // tamables are pulled.
            if(entity instanceof TamableAnimal tamable && this.m_19749_() instanceof LivingEntity owner && tamable.m_21830_(owner)) continue;

            // Calculate the direction from the entity to the center
            Vec3 direction = center.m_82546_(entity.m_20182_()).m_82541_();

            // Apply a small force to the entity towards the center
            Vec3 newMotion = entity.m_20184_().m_82549_(direction.m_82490_(0.1));
            // Adds to the current motion instead of replacing it, so 0.1 times the m_82541_ result
            // accumulates across calls.
            entity.m_20256_(newMotion);
        }
    }

    /**
     * Does nothing at all when the owner is not a LivingEntity or the hit entity is the owner.
     */
    protected void m_5790_(@NotNull EntityHitResult result) {
        Entity entity = result.m_82443_();
        Entity ownerEntity = this.m_19749_();
        if (ownerEntity instanceof LivingEntity livingOwner && entity != livingOwner) {
            DamageSource damageSource = LegendsDamageSource.fire(livingOwner.m_9236_(), this, livingOwner, 40, true, false);
            SoundEvent soundEvent = SoundEvents.f_11892_;

            if(entity.m_6469_(damageSource, (float) this.getBaseDamage())) {
                // This early return also skips the sound and fireTornado below, so such a hit
                // never starts the column.
                if (entity.m_6095_() == EntityType.f_20566_) return;

                if (entity instanceof LivingEntity livingentity) {
                    EnchantmentHelper.m_44823_(livingentity, ownerEntity);
                    EnchantmentHelper.m_44896_(livingOwner, livingentity);

                    livingentity.m_20254_(10);

                    if(!livingentity.m_9236_().f_46443_)
                        LegendsAbilities.addEffect(livingentity, MobEffects.f_19597_, 40, 5);

                    this.doPostHurtEffects(livingentity);
                }
            }

            // Reached whether or not m_6469_ succeeded, so even a blocked hit starts the column.
            this.m_5496_(soundEvent, 0.8F, 1.0F);
            this.fireTornado = true;
        }
    }

    /**
     * Turns degree angles into a direction: pXRot = 0, pYRot = 0 gives (0, 0, 1), and pYRot = 90
     * gives (-1, 0, 0). pZRot is added to pXRot only for the vertical part.
     */
    public void m_37251_(@NotNull Entity pShooter, float pXRot, float pYRot, float pZRot, float pVelocity, float pInaccuracy) {
        float f = -Mth.m_14031_(pYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(pXRot * ((float)Math.PI / 180F));
        float f1 = -Mth.m_14031_((pXRot + pZRot) * ((float)Math.PI / 180F));
        float f2 = Mth.m_14089_(pYRot * ((float)Math.PI / 180F)) * Mth.m_14089_(pXRot * ((float)Math.PI / 180F));
        this.m_6686_(f, f1, f2, pVelocity, pInaccuracy);
    }

    /**
     * Always refuses, so a player can never collect this projectile.
     */
    protected boolean tryPickup(@NotNull Player player) {
        return false;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_11892_;
    }

    /**
     * The passed sound is ignored, and the hit-ground sound from getDefaultHitGroundSoundEvent is
     * always stored.
     */
    public void setSoundEvent(SoundEvent sound) {
        super.setSoundEvent(getDefaultHitGroundSoundEvent());
    }

    /**
     * Only the superclass data is read; this class adds no keys of its own.
     */
    public void m_7378_(@NotNull CompoundTag pCompound) {
        super.m_7378_(pCompound);
    }

    /**
     * Only the superclass data is written; fireTornado, tornadoDuration and rotateTicks are not
     * included.
     */
    public void m_7380_(@NotNull CompoundTag pCompound) {
        super.m_7380_(pCompound);
    }
}

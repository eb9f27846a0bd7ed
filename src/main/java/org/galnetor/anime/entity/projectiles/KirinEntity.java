/*
 * A ground-striking projectile that turns into a short-lived shock area once it activates, with
 * AzureLib animations. Each call to m_8119_ plays the start animation until kirinActive is set and
 * pulls the projectile down while it is above the ground surface. Before it lands it gives off
 * lightning particles and strikes nearby entities. After it lands or hits something, kirinActive
 * stays true: tornadoDuration counts down, the bite animation is requested, and later ticks deal
 * repeated area damage until m_146870_ is called. kirinActive can be set by the first area hit, by
 * being in the ground, or by m_5790_, and nothing in this class sets it back to false.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import mod.azure.azurelib.animatable.GeoEntity;
import org.galnetor.anime.client.animation.entities.KirinDispatcher;
import mod.azure.azurelib.core.animatable.instance.AnimatableInstanceCache;
import mod.azure.azurelib.core.animation.AnimatableManager;
import mod.azure.azurelib.core.animation.Animation;
import mod.azure.azurelib.core.animation.AnimationController;
import mod.azure.azurelib.core.animation.RawAnimation;
import mod.azure.azurelib.core.object.PlayState;
import mod.azure.azurelib.util.AzureLibUtil;
import mod.azure.azurelib.util.RenderUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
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
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.EntityHitResult;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public class KirinEntity extends AbstractLegendsArrow implements GeoEntity, IIndestructibleEntity {
    private int prevRotateTicks = 0;
    /**
     * rotateTicks only grows on the client, by one per tick while kirinActive is true.
     */
    private int rotateTicks = 0;
    private int rotOffset = 0;
    private boolean kirinActive = false;
    /**
     * Counts down the active ticks. After a decrement to 9 or lower, the 15-block pulse runs, so a
     * player-owned projectile deals ten pulses (at 9 down to 0) before m_146870_.
     */
    private int tornadoDuration = 15;

    public KirinEntity(EntityType<? extends KirinEntity> type, Level worldIn) {
        super((EntityType<? extends AbstractLegendsArrow>) type, worldIn);
    }

    public KirinEntity(Level level, LivingEntity shooter, double x, double y, double z) {
        super(AnimeEntities.KIRIN.get(), x, y, z, shooter, level);
        m_20242_(false);

    }

    /**
     * setBaseDamage sets the amount used by the first 10-block area hit and by m_5790_; the other
     * position-based constructor leaves it at the parent's value and plays no launch sound.
     */
    public KirinEntity(Level level, LivingEntity shooter, double damage) {
        super(AnimeEntities.KIRIN.get(), shooter, level);
        m_20242_(false);
        setBaseDamage(damage);
        m_5496_(AnimeSounds.KIRIN, 10.0F, 1.0F);
    }

    @NotNull
    @Override
    protected ItemStack getPickupItem() {
        // tryPickup also returns false, so nothing can be recovered from this projectile.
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

    @Override
    public void m_8119_() {

            // The start trigger is sent on every tick until activation, not just once.
            if (!kirinActive) {
                dispatcher.start();
            }
            // This 200-tick limit applies whether or not the projectile ever activated.
            if (this.f_19797_ > 200) {

                this.m_146870_();
            }

            // Drive the projectile straight down while it is above the ground surface
            if (!m_9236_().f_46443_) {
                // The height is read for the entity's own column, so the downward push stops once
                // the projectile's y is no longer above that surface.
                BlockPos groundPos = m_9236_().m_5452_(Heightmap.Types.MOTION_BLOCKING, this.m_20183_());
                if (this.m_20186_() > groundPos.m_123342_()) {
                    this.m_20334_(this.m_20184_().f_82479_, -2.0, this.m_20184_().f_82481_);
                }
            }

            if (!isInGround()) {
                for (int i = 0; i < 30; i++) {
                    // Each component is a random value centered on 0.5, shifted and scaled by 0.1;
                    // the y component is lowered by a further 0.01 so the sparks drift slightly
                    // down.
                    float vx = (m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                    float vy = (m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
                    float vz = (m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                    m_9236_().m_7106_((ParticleOptions) LegendsParticles.LIGHTNING.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), vx, vy, vz);
                }
            }

            if (this.inGroundTime == 0) {
                float range = 10.0F;
                // This first strike needs a Player owner and runs only before activation. Every
                // entity in the list is tried in the same tick, so one cast can hit all targets in
                // range, not just the first.
                if (this.m_19749_() != null && this.m_19749_() instanceof Player owner && !kirinActive) {
                    List<LivingEntity> entities = this.m_19749_().m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(range));
                    for (LivingEntity living : entities) {
                        // Allies of the owner, the owner and armor stands are skipped; the effect
                        // and kirinActive only follow when m_6469_ returns true.
                        if (living != owner && !owner.m_7307_(living) && !(living instanceof ArmorStand) && living.m_6469_(AnimeDamageSources.shockJutsu(living.m_9236_(), living, owner, 100, true, false), (float) this.getBaseDamage())) {
                            kirinActive = true;
                            if (!living.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 10);
                            }
                        }
                    }
                }
            }

            // The impact sound plays only while inGroundTime is 1 or 2.
            if (this.inGroundTime < 3 && this.inGroundTime > 0) {
                m_5496_(LegendsSounds.ELECTRIC_IMPACT, 5.0F, 1.0F);
            }

            if (isInGround() || inGroundTime > 0) {
                kirinActive = true;
                // The ring is purely visual, so only the client builds it.
                if (m_9236_().f_46443_) {
                    double initialRadius = 2.0;
                    double expansionSpeed = 0.3;
                    int particleCount = 20;
                    double centerX = this.m_20185_();
                    double centerY = this.m_20186_() + 1.9;
                    double centerZ = this.m_20189_();
                    // Radius follows tornadoDuration: at 15 it is 2.0, at 10 it is 3.5, and it
                    // keeps growing as the count goes down.
                    double radius = initialRadius + (15 - tornadoDuration) * expansionSpeed;
                    for (int i = 0; i < particleCount; i++) {
                        // With 20 particles the step is 2π/20, which spaces them 18 degrees apart
                        // around the full circle.
                        double angle = 2.0 * Math.PI * i / particleCount;
                        double xOffset = radius * Math.cos(angle);
                        double zOffset = radius * Math.sin(angle);
                        double x = centerX + xOffset;
                        double y = centerY;
                        double z = centerZ + zOffset;
                        // Horizontal velocity is proportional to the offset, scaled 0.8 on both
                        // axes, so the ring spreads evenly.
                        double velocityX = xOffset * 0.8;
                        double velocityZ = zOffset * 0.8;
                        m_9236_().m_7106_((ParticleOptions) LegendsParticles.LIGHTNING.get(), x, y, z, velocityX, 0.0, velocityZ);
                    }
                }
            }

            // The countdown, the bite request and the 15-block pulse all run on both sides; only
            // rotateTicks is limited to the client.
            if (kirinActive) {
                int range = 15;
                dispatcher.bite();
                // The pre-decrement means the first active tick already sees 14. m_146870_ is
                // reached on the fifteenth active tick, and the rest of this tick still runs.
                if (--tornadoDuration <= 0) {
                    this.m_146870_();

                }
                if (m_9236_().f_46443_) {
                    this.rotateTicks++;
                }
                if (this.m_19749_() instanceof Player owner && tornadoDuration < 10) {
                    List<LivingEntity> entities = m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(range));
                    for (LivingEntity living : entities) {
                        // Unlike the first strike, this uses a fixed 5.0 damage and the opposite
                        // pair of boolean flags for shockJutsu.
                        if (living != owner && !owner.m_7307_(living) && !(living instanceof ArmorStand) && living.m_6469_(AnimeDamageSources.shockJutsu(living.m_9236_(), living, owner, 100, false, true), 5.0F)) {
                            LegendsSounds.playSoundAtEntity(living, LegendsSounds.ELECTROCUTED, 5.0F, 1.0F);
                            LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 5);

                        }
                    }
                }
            }

            // The parent update runs after all the custom logic, even on a tick that has called
            // m_146870_.
            super.m_8119_();
        }

    @Override
    protected void m_5790_(EntityHitResult pResult) {
        Entity entity = pResult.m_82443_();

        Entity entity1 = this.m_19749_();
        // Only acts when the owner is a LivingEntity and the hit entity is not that owner. The
        // owner is passed as the damage source's attacker.
        if (entity1 instanceof LivingEntity livingEntity) {
            if (livingEntity != null && entity != livingEntity) {
                DamageSource damagesource = AnimeDamageSources.fireJutsu(this.m_9236_(), this, livingEntity, 40, true, false);
                SoundEvent soundevent = LegendsSounds.ELECTROCUTED;
                if (entity.m_6469_(damagesource, (float) this.getBaseDamage())) {
                    // After damage lands on an entity of type f_20566_ the method returns at once,
                    // so the enchantment hooks, slowness, sound and activation are all skipped.
                    if (entity.m_6095_() == EntityType.f_20566_) {
                        return;
                    }

                    if (entity instanceof LivingEntity living) {
                        LivingEntity livingentity1 = (LivingEntity)entity;
                        if (entity1 instanceof LivingEntity) {
                            EnchantmentHelper.m_44823_(livingentity1, entity1);
                            EnchantmentHelper.m_44896_((LivingEntity)entity1, livingentity1);
                        }
                        if (!living.m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 10);
                        }
                        this.doPostHurtEffects(livingentity1);
                    }
                }

                // The sound and activation happen even when m_6469_ returned false.
                this.m_5496_(soundevent, 1.8F, 1.0F);
                kirinActive = true;
            }
        }
    }

    @Override
    public void m_37251_(Entity pShooter, float pX, float pY, float pZ, float pVelocity, float pInaccuracy) {
        // For pX = 0 and pY = 0 the vector is (0, 0, 1); for pX = -90 it is (0, 1, 0), straight
        // up. pZ only tilts the vertical part.
        float f = -Mth.m_14031_(pY * ((float)Math.PI / 180F)) * Mth.m_14089_(pX * ((float)Math.PI / 180F));
        float f1 = -Mth.m_14031_((pX + pZ) * ((float)Math.PI / 180F));
        float f2 = Mth.m_14089_(pY * ((float)Math.PI / 180F)) * Mth.m_14089_(pX * ((float)Math.PI / 180F));
        this.m_6686_((double)f, (double)f1, (double)f2, pVelocity, pInaccuracy);

    }

    @Override
    protected boolean tryPickup(Player pPlayer) {
        return false;
    }

    @Override
    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_11892_;
    }
    @Override
    public void setSoundEvent(SoundEvent pSound) {
        // The given sound is ignored, so the hit-ground sound is always the default.
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent());
    }

    @Override
    public void m_7378_(CompoundTag pCompound) {
        // Only the parent's data is read and written, so kirinActive, tornadoDuration and
        // rotateTicks restart at their initial values after a reload.
        super.m_7378_(pCompound);

    }

    @Override
    public void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);

    }

    /**
     * The predicate always continues and nothing plays by default. "start" plays once and "bite"
     * loops, and each runs only when triggered by name.
     */
    public final AnimationController<KirinEntity> controller = new AnimationController<>(this, "kirin", event -> PlayState.CONTINUE)
            .triggerableAnim("start", RawAnimation.begin().then("start", Animation.LoopType.PLAY_ONCE))
            .triggerableAnim("bite", RawAnimation.begin().thenLoop("bite"));

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        controllerRegistrar.add(controller);
    }

    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);
    /**
     * Field initializers run right after the parent constructor, so controller, cache and
     * dispatcher exist before any constructor body or tick uses them.
     */
    public final KirinDispatcher dispatcher = new KirinDispatcher(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }


    public double getTick(Object entity) {
        // The argument is ignored; the value comes from the renderer's current tick.
        return RenderUtils.getCurrentTick();
    }

}

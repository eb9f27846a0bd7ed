/*
 * A fire projectile that grows every time m_8119_ runs and spawns flame particles while not in the
 * ground. It can end in four ways: age past 80, the water branch, striking a nearby living target
 * in flight, or ground impact with an explosion, a fire patch and area damage. Direct hits
 * reported to m_5790_ damage the target, apply knockback and explode. The dispatcher wraps this
 * entity from construction and is driven through idle() while airborne. The client aura effect
 * starts on the first tick and stops in m_142687_ under one shared key, so those two calls must
 * stay paired.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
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
import net.minecraft.world.phys.EntityHitResult;

import org.galnetor.anime.client.animation.entities.FireBallJutsuEntityDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

public class FireBallJutsuEntity extends AbstractLegendsArrow implements IChakraProjectile {
    /**
     * The start call in m_8119_ and the stop call in m_142687_ both use this key, so changing one
     * without the other leaves the aura running after removal.
     */
    private static final String FIRE_AURA_EFFECT_KEY = "fire_aura";
    private static final ResourceLocation FIRE_AURA_FX =
            ResourceLocation.fromNamespaceAndPath("anime", "fire_aura");
    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;
    /**
     * Added to both dimensions on every pass of m_8119_ and used to inflate the box, so starting
     * from 2.0 the width reaches 4.0 after ten passes.
     */
    private float growthRate = 0.2f;

    private float currentWidth = 2.0f;
    private float currentHeight = 2.0f;
    /**
     * Final, so every constructor must assign it; each one builds it around this entity after the
     * parent is set up.
     */
    public final FireBallJutsuEntityDispatcher dispatcher;

    /**
     * Unlike the other two constructors, this one never calls m_20242_(true).
     */
    public FireBallJutsuEntity(EntityType<? extends FireBallJutsuEntity> type, Level level) {
        super(type, level);

        dispatcher = new FireBallJutsuEntityDispatcher(this);
    }

    public FireBallJutsuEntity(Level level, LivingEntity shooter, double x, double y, double z) {
        super(AnimeEntities.FIRE_BALL_JUTSU.get(), x, y, z, shooter, level);
        this.m_20242_(true);
        this.dispatcher = new FireBallJutsuEntityDispatcher(this);
    }

    /**
     * The damage set here is what both the proximity hit in m_8119_ and the direct hit in m_5790_
     * deal.
     */
    public FireBallJutsuEntity(Level level, LivingEntity shooter, double baseDamage) {
        super(AnimeEntities.FIRE_BALL_JUTSU.get(), shooter, level);
        this.m_20242_(true);
        setBaseDamage(baseDamage);

        this.dispatcher = new FireBallJutsuEntityDispatcher(this);
    }

    public int getRotateTicks() { return this.rotateTicks; }
    public int getPrevRotateTicks() { return this.prevRotateTicks; }
    public int getRotOffset() { return this.rotOffset; }
    public float getCurrentWidth() { return this.currentWidth; }
    public float getCurrentHeight() { return this.currentHeight; }

    @Override
    public void m_8119_() {
        // The owner is read once here and reused as the explosion source; a null owner falls back
        // to this entity.
        Entity owner = this.m_19749_();

        // Client-side: start the aura FX once shortly after spawn
        if (this.m_9236_().f_46443_ && this.f_19797_ == 1) {
            PhotonEffectHelper.startEntityEffect(this, FIRE_AURA_EFFECT_KEY, FIRE_AURA_FX, 0);
        }

        // The age check comes before growth, particles and damage, so once past 80 nothing else in
        // the method runs.
        if (this.f_19797_ > 80) {
            this.m_146870_();
            return;
        }

        // size/expansion
        this.currentWidth += this.growthRate;
        this.currentHeight += this.growthRate;
        // The collision box grows by the same step as the reported width and height, so the
        // proximity search below covers more ground each pass.
        this.m_20011_(this.m_20191_().m_82400_(this.growthRate));

        if (!this.isInGround()) {
            this.dispatcher.idle();

            for (int i = 0; i < 30; i++) {
                // Each component is (r − 0.5) × 0.1, so r = 0.8 gives 0.03, and vy subtracts a
                // further 0.01, giving 0.02 for the same r.
                float vx = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.1F;
                float vy = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.1F - 0.01f;
                float vz = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.1F;
                this.m_9236_().m_7106_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_(), this.m_20189_(), vx, vy, vz);
                this.m_9236_().m_7106_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_(), this.m_20189_(), vx, vy, vz);
            }
        }

        // extinguished in water
        if (this.m_20069_()) {
            // This branch sits before both damage branches, so a fireball in water deals no damage
            // and causes no explosion.
            this.m_5496_(SoundEvents.f_12031_, 1.0f, 1.0F);
            for (int i = 0; i < 40; i++) {
                float vx = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.1F;
                float vy = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.1F - 0.01f;
                float vz = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.1F;
                this.m_9236_().m_7106_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_(), this.m_20189_(), vx, vy, vz);
            }
            this.m_146870_();
            return;
        }

        // in flight: damage the first valid living target in range, then explode
        if (this.inGroundTime == 0) {
            // Proximity hits are only checked when the owner is a Player; with any other owner the
            // projectile flies on to the ground branch or super.m_8119_().
            final float searchRadius = 2.0f;
            if (this.m_19749_() instanceof Player player) {
                List<LivingEntity> entities = this.m_9236_().m_45976_(
                        LivingEntity.class,
                        this.m_20191_().m_82400_(searchRadius)
                );

                for (LivingEntity living : entities) {
                    // The shooter is excluded, as are targets without line of sight and any the
                    // player's m_7307_ reports true for. An ArmorStand with m_31677_ set is also
                    // skipped.
                    if (living != player && AnimeEntityHelper.hasLineOfSight(this, living) && !player.m_7307_(living)) {
                        if (living instanceof ArmorStand armorStand && armorStand.m_31677_()) {
                            continue;
                        }

                        // The explosion runs only if m_6469_ returns true and the level is not
                        // client-side. The projectile ends on the first qualifying target either
                        // way, so at most one target is hit per pass.
                        if (living.m_6469_(
                                AnimeDamageSources.fireJutsu(player.m_9236_(), living, player, 40, true, false),
                                (float) this.getBaseDamage()
                        )) {
                            if (!this.m_9236_().f_46443_) {
                                final float STAGE1_RADIUS = 2.5f;
                                // When disableAbilityGrief is enabled the explosion uses NONE;
                                // otherwise it uses BLOCK.
                                this.m_9236_().m_254849_(
                                        Objects.requireNonNullElse(owner, this),
                                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                                        STAGE1_RADIUS,
                                        LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief)
                                                ? Level.ExplosionInteraction.NONE
                                                : Level.ExplosionInteraction.BLOCK
                                );

                            }
                        }
                        this.m_146870_();
                        return;
                    }
                }
            }
        }

        // ground impact: explosion, fire patch and area damage
        if (this.isInGround()) {
            // The explosion and fire patch run only on the server side of the level check, while
            // the particles and area damage below run on both sides.
            if (!this.m_9236_().f_46443_) {
                final float STAGE1_RADIUS = 2.5f;
                this.m_9236_().m_254849_(
                        Objects.requireNonNullElse(owner, this),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        STAGE1_RADIUS,
                        LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief)
                                ? Level.ExplosionInteraction.NONE
                                : Level.ExplosionInteraction.BLOCK
                );

                if (!LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief)) {
                    final int PATCH_RADIUS = 3;
                    // Scans a 7 × 7 × 7 cube (343 positions) around the entity. The cube is
                    // skipped entirely when disableAbilityGrief is enabled, matching the NONE
                    // explosion choice.
                    for (int dx = -PATCH_RADIUS; dx <= PATCH_RADIUS; dx++) {
                        for (int dy = -PATCH_RADIUS; dy <= PATCH_RADIUS; dy++) {
                            for (int dz = -PATCH_RADIUS; dz <= PATCH_RADIUS; dz++) {
                                BlockPos target = new BlockPos(
                                        Mth.m_14107_(this.m_20185_() + dx),
                                        Mth.m_14107_(this.m_20186_() + dy),
                                        Mth.m_14107_(this.m_20189_() + dz)
                                );
                                // A position gets the block only if m_46859_ holds there or its
                                // current state is flammable from above; other blocks are left
                                // alone.
                                if (this.m_9236_().m_46859_(target)
                                        || this.m_9236_().m_8055_(target).isFlammable(this.m_9236_(), target, Direction.UP)) {
                                    this.m_9236_().m_7731_(target, Blocks.f_50083_.m_49966_(), 11);
                                }
                            }
                        }
                    }
                }
            }

            for (int i = 0; i < 100; i++) {
                float vx = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.1F;
                float vy = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.1F - 0.01f;
                float vz = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.1F;
                this.m_9236_().m_7106_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_(), this.m_20189_(), vx, vy, vz);
            }

            // Area damage is a fixed 20 rather than the base damage, and the fireJutsu flags are
            // swapped (false, true) compared with the proximity hit.
            final int FIRE_RADIUS = 6;
            if (this.m_19749_() instanceof Player player) {
                List<LivingEntity> entities = this.m_9236_().m_45976_(
                        LivingEntity.class,
                        this.m_20191_().m_82400_(FIRE_RADIUS)
                );

                for (LivingEntity living : entities) {
                    if (living != player && AnimeEntityHelper.hasLineOfSight(this, living) && !player.m_7307_(living)) {
                        if (living instanceof ArmorStand armorStand && armorStand.m_31677_()) {
                            continue;
                        }

                        living.m_6469_(
                                AnimeDamageSources.fireJutsu(player.m_9236_(), living, player, 40, false, true),
                                20.0F
                        );
                    }
                }
            }

            // super.m_8119_() below is reached only when none of the ending branches fired, so
            // parent movement runs only for a live, airborne fireball.
            this.m_146870_();
            return;
        }

        super.m_8119_();
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Only the client started the effect, so only the client stops it; the parent call still
        // runs on both sides.
        if (this.m_9236_().f_46443_) {
            PhotonEffectHelper.stopEntityEffect(this, FIRE_AURA_EFFECT_KEY);
        }
        super.m_142687_(reason);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity entity = result.m_82443_();
        Entity owner = this.m_19749_();

        // Applies m_20254_(5) to a living target whenever an owner exists and the target is not
        // that owner, even if the damage below fails.
        if (entity instanceof LivingEntity && owner != null && entity != owner) {
            ((LivingEntity) entity).m_20254_(5);
        }

        if (owner instanceof LivingEntity shooter && entity != shooter) {
            // Uses 100 where the proximity hit in m_8119_ uses 40.
            DamageSource damageSource = AnimeDamageSources.fireJutsu(m_9236_(), this, shooter, 100, true, false);
            SoundEvent soundEvent = SoundEvents.f_11892_;

            if (entity.m_6469_(damageSource, (float) this.getBaseDamage())) {
                // An entity of type f_20566_ that accepted the damage returns here, skipping
                // enchantment effects, explosion, particles, sound and m_146870_.
                if (entity.m_6095_() == EntityType.f_20566_) {
                    return;
                }
                if (entity instanceof LivingEntity livingEntity) {
                    EnchantmentHelper.m_44823_(livingEntity, owner);
                    EnchantmentHelper.m_44896_(shooter, livingEntity);
                    DamageHelper.knockback(livingEntity, shooter, 1.0f);
                    if (!this.m_9236_().f_46443_) {
                        final float STAGE1_RADIUS = 2.5f;
                        this.m_9236_().m_254849_(
                                Objects.requireNonNullElse(owner, this),
                                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                                STAGE1_RADIUS,
                                LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief)
                                        ? Level.ExplosionInteraction.NONE
                                        : Level.ExplosionInteraction.BLOCK
                        );
                    }
                    this.doPostHurtEffects(livingEntity);
                }
            }

            // Particles, sound and m_146870_ run whenever the owner is a living entity other than
            // the one hit, whether or not damage was accepted. With any other owner this method
            // leaves the projectile in place.
            for (int i = 0; i < 10; i++) {
                float vx = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.1F;
                float vy = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.1F - 0.01f;
                float vz = (this.m_9236_().m_213780_().m_188501_() - 0.5F) * 0.1F;
                this.m_9236_().m_7106_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_(), this.m_20189_(), vx, vy, vz);
            }

            this.m_5496_(soundEvent, 0.8F, 1.0F);
            this.m_146870_();
        }
    }

    @Override
    public void m_37251_(Entity shooter, float x, float y, float z, float velocity, float inaccuracy) {
        // Multiplying by 0.017453292 converts degrees to radians. With x = y = z = 0 the direction
        // is (0, 0, 1); with y = 90 it becomes (−1, 0, ~0).
        float f = -Mth.m_14031_(y * 0.017453292F) * Mth.m_14089_(x * 0.017453292F);
        float f1 = -Mth.m_14031_((x + z) * 0.017453292F);
        float f2 = Mth.m_14089_(y * 0.017453292F) * Mth.m_14089_(x * 0.017453292F);
        // The unit direction, speed and spread are passed on to m_6686_.
        this.m_6686_(f, f1, f2, velocity, inaccuracy);
    }

    @Override protected void m_8097_() { super.m_8097_(); }

    /**
     * Always false, so a player can never pick the projectile up.
     */
    protected boolean tryPickup(Player player) { return false; }

    @NotNull
    protected ItemStack getPickupItem() {
        return new ItemStack(Items.f_41852_);
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() { return SoundEvents.f_11892_; }

    @Override
    public void setSoundEvent(SoundEvent sound) { super.setSoundEvent(this.getDefaultHitGroundSoundEvent()); }

    /**
     * Only the parent's data is read and written, so currentWidth, currentHeight and growthRate
     * are not stored and restart from their initial values when the entity is rebuilt from a tag.
     */
    @Override
    public void m_7378_(CompoundTag tag) { super.m_7378_(tag); }
    @Override
    public void m_7380_(CompoundTag tag) { super.m_7380_(tag); }
}

/*
 * Drives a flame projectile whose m_8119_ runs a fixed sequence of checks. It expires once
 * f_19797_ passes 100 and emits particles while not in ground. Before landing, if the owner is a
 * Player, it damages the first eligible living target within 2 blocks and ends. On landing it
 * explodes, lays fire unless disableAbilityGrief is on, and damages targets within 6 blocks.
 * Direct entity hits go through m_5790_, which adds burning, curse-mark progress, knockback and a
 * radius-4 explosion. The owner is read at the start of each path and replaced by the projectile
 * itself wherever an explosion needs a non-null source.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.DamageHelper;

import java.util.List;
import java.util.Objects;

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
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.EntityHitResult;

import org.galnetor.anime.client.animation.entities.DragonFlameJutsuDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

/**
 * Extends the shared arrow base for flight and ground handling, and is tagged with
 * IChakraProjectile.
 */
public class DragonFlameJutsuEntity extends AbstractLegendsArrow implements IChakraProjectile {

    /**
     * Read only through the getters below; they start at zero.
     */
    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;


    public DragonFlameJutsuEntity(EntityType<? extends DragonFlameJutsuEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Both shooter constructors call m_20242_(true) before anything else; this one places the
     * projectile at the given coordinates without setting base damage.
     */
    public DragonFlameJutsuEntity(Level level, LivingEntity shooter, double xIn, double yIn, double zIn) {
        super(AnimeEntities.DRAGON_FLAME_JUTSU.get(), xIn, yIn, zIn, shooter, level);
        this.m_20242_(true);
    }

    /**
     * The base damage set here is the amount used on a direct hit and on a proximity hit, and
     * minus 10 on the landing blast; for example, 25 gives 25 and 15.
     */
    public DragonFlameJutsuEntity(Level level, LivingEntity shooter, double baseDamage) {
        super(AnimeEntities.DRAGON_FLAME_JUTSU.get(), shooter, level);
        this.m_20242_(true);
        this.setBaseDamage(baseDamage);
        // Plays the start sound at volume 10 when the projectile is created, so each
        // shooter-and-damage spawn announces itself.
        this.m_5496_(AnimeSounds.DRAGON_FLAME_START, 10, 1);
    }

    /**
     * Supplies a pickup item, but tryPickup below always returns false.
     */
    protected @NotNull ItemStack getPickupItem() {
        return new ItemStack(Items.f_41852_);
    }

    protected boolean tryPickup(Player player) {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }


    /**
     * Field initializers run only after the superclass constructor returns, so this dispatcher is
     * still null if the superclass constructor reaches it.
     */
    public final DragonFlameJutsuDispatcher dispatcher = new DragonFlameJutsuDispatcher(this);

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
        // Read once per call and used as the explosion source, falling back to this projectile
        // when there is no owner.
        Entity owner = this.m_19749_();
        // Kill the entity after 100 ticks
        if (this.f_19797_ > 100) {
            this.m_146870_();
            return;
        }

        // While airborne, each call spawns 30 particles at the projectile position and calls
        // dispatcher.idle().
        if (!this.isInGround()) {
        this.dispatcher.idle();
            for (int i = 0; i < 30; i++) {
                // Each offset is a random float minus 0.5, scaled by 0.1, giving a range of -0.05
                // to 0.05; Y is shifted by -0.01 to give -0.06 to 0.04, so the spread drifts
                // slightly downward.
                float offsetX = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                float offsetY = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
                float offsetZ = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;

                this.m_9236_().m_7106_(
                        ParticleTypes.f_123744_,
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_(),
                        offsetX, offsetY, offsetZ); // Random spread motion
            }
        }

        // When m_20069_ is true, the projectile plays a sound, spawns 40 particles and ends before
        // any damage, explosion or fire step can run.
        if (this.m_20069_()) {
            this.m_5496_(SoundEvents.f_12031_, 1.0F, 1.0F);
            for (int i = 0; i < 40; i++) {
                float offsetX = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                float offsetY = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
                float offsetZ = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
            this.m_9236_().m_7106_(
                    ParticleTypes.f_123762_,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    offsetX, offsetY, offsetZ
            ); }
            this.m_146870_();
            return;
        }

        // The proximity check runs only while inGroundTime is zero, and only for Player owners;
        // other owners get no proximity damage.
        if (this.inGroundTime == 0) {

            int hitRadius = 2;
            if (this.m_19749_() instanceof Player player) {
                // Grows the bounding box by 2 on every side before collecting living entities.
                List<LivingEntity> nearbyEntities = m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(hitRadius));
                for (LivingEntity target : nearbyEntities) {
                    // The conditions short-circuit with damage attempted last, so a target counts
                    // as hit only if it passes every filter and m_6469_ returns true.
                    if (target != player
                    && AnimeEntityHelper.hasLineOfSight(this,target)
                    && !player.m_7307_(target)
                    && !(target instanceof ArmorStand armorStand && armorStand.m_31677_())
                    && target.m_6469_(AnimeDamageSources.fireJutsu(target.m_9236_(), target, player, 40, true, false), (float) this.getBaseDamage())) {
                        // The effect and explosion are skipped where f_46443_ is set, but removal
                        // below still happens on both sides.
                        if (!target.m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 5);
                            float explosionRadius = 2.5F; // Radius of the explosion
                            // The disableAbilityGrief game rule selects NONE, leaving blocks
                            // alone, instead of BLOCK.
                            this.m_9236_().m_254849_(
                                    Objects.requireNonNullElse(owner, this), // The entity causing the explosion
                                    this.m_20185_(), this.m_20186_(), this.m_20189_(), // Explosion position
                                    explosionRadius,
                                    LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ?Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK
                            );
                        }
                        // Discard the entity on hit
                        this.m_146870_();
                        // Returning after the first successful hit leaves any remaining listed
                        // targets undamaged and skips the superclass update.
                        return;
                    }
                }
            }
        }

        // Check collision and mark entity for removal
        if (this.isInGround()) {
            this.m_5496_(AnimeSounds.DRAGON_FLAME_HIT, 10, 1);

            // Trigger server-side explosion when entity hits the ground
            if (!this.m_9236_().f_46443_) {
                // Landing uses a radius of 4.0, larger than the proximity blast of 2.5.
                float explosionRadius = 4.0F; // Radius of the explosion
                this.m_9236_().m_254849_(
                        Objects.requireNonNullElse(owner, this), // The entity causing the explosion
                        this.m_20185_(), this.m_20186_(), this.m_20189_(), // Explosion position
                        explosionRadius,
                        LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ?Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK
                );

                // Enable fire
                if (!LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief)) {
                // Offsets from -3 to 3 on each axis cover a 7x7x7 cube, which is 343 positions;
                // each coordinate is floored after the offset is added.
                int fireRadius = 3;
                for (int dx = -fireRadius; dx <= fireRadius; dx++) {
                    for (int dy = -fireRadius; dy <= fireRadius; dy++) {
                        for (int dz = -fireRadius; dz <= fireRadius; dz++) {
                            int x = Mth.m_14107_(this.m_20185_() + dx);
                            int y = Mth.m_14107_(this.m_20186_() + dy);
                            int z = Mth.m_14107_(this.m_20189_() + dz);
                            BlockPos pos = new BlockPos(x, y, z);

                            // Place fire if the block is air or flammable
                            if (this.m_9236_().m_46859_(pos) || this.m_9236_().m_8055_(pos).isFlammable(this.m_9236_(), pos, Direction.UP)) {
                                this.m_9236_().m_7731_(pos, Blocks.f_50083_.m_49966_(), 11);
                                }
                            }
                        }
                    }
                }
            }

            // The landing damage pass sits outside the f_46443_ check and, unlike the proximity
            // pass, tries every filtered target in a 6-block inflation instead of stopping at the
            // first.
            int hitRadius = 6;
            if (this.m_19749_() instanceof Player player) {
                List<LivingEntity> nearbyEntities = m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(hitRadius));
                for (LivingEntity target : nearbyEntities) {
                    if (target != player
                            && AnimeEntityHelper.hasLineOfSight(this,target)
                            && !player.m_7307_(target)
                            && !(target instanceof ArmorStand armorStand && armorStand.m_31677_())) {
                        // The damage source here is built with the flags false, true, the reverse
                        // of the proximity hit, and with the player's level.
                        target.m_6469_(AnimeDamageSources.fireJutsu(player.m_9236_(), target, player, 40, false, true), (float)this.getBaseDamage()-10);
                    }
                }
            }
            // The projectile ends after landing whether or not any target was damaged.
            this.m_146870_();
            return;
        }
        // The superclass update runs only when none of the branches above ended this call.
        super.m_8119_();
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        // Two independent blocks follow: burning and curse progress, then damage and explosion. A
        // target can receive the first without the second when the owner is not living.
        Entity entity = result.m_82443_();
        Entity owner = this.m_19749_();


        // Set the target on fire
        if (entity instanceof LivingEntity livingEntity && owner != null && entity != owner) {
            livingEntity.m_20254_(5);
            // The capability belongs to the owner, so the 30 percent is added to the shooter's own
            // data, and only while the owner's curse mark V1 is active.
            owner.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent( given -> {
                if(owner instanceof LivingEntity livingOwner && AnimePlayerUtil.isCurseMarkV1Active(livingOwner)){
                    given.addCurseMarkPercent(30);
                }
            });


        }

        if (owner instanceof LivingEntity livingOwner && entity != owner) {
            DamageSource damageSource = AnimeDamageSources.fireJutsu(this.m_9236_(), this, livingOwner, 40, true, false);
            SoundEvent soundevent = SoundEvents.f_11892_;
            // If the target rejects the damage, the code skips knockback, explosion and post-hurt
            // effects but still spawns particles, plays the sound and removes the projectile.
            if (entity.m_6469_(damageSource, (float)this.getBaseDamage())) {
                // An early return here also skips the particles, the sound and m_146870_, so the
                // projectile is not removed by this call.
                if (entity.m_6095_() == EntityType.f_20566_) {
                    return;
                }
                if (entity instanceof LivingEntity livingentity) {
                    // Knocks the target back from the owner with strength 1.
                    DamageHelper.knockback(livingentity, livingOwner,1);
                    this.m_5496_(AnimeSounds.DRAGON_FLAME_HIT, 1, 1);
                    if (!this.m_9236_().f_46443_) {
                        float explosionRadius = 4.0F; // Radius of the explosion
                        this.m_9236_().m_254849_(
                                Objects.requireNonNullElse(owner, this), // The entity causing the explosion
                                this.m_20185_(), this.m_20186_(), this.m_20189_(), // Explosion position
                                explosionRadius,
                                LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ?Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK
                        );
                    }

                    this.doPostHurtEffects(livingentity);

                }
            }
            // Spawns 10 particles with the same offset ranges as in flight.
            for (int i = 0; i < 10; i++) {
                float offsetX = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                float offsetY = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
                float offsetZ = (this.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123756_,
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_(),
                        offsetX, offsetY, offsetZ
                ); }
            this.m_5496_(soundevent, 0.8F, 1.0F);
            // The projectile is removed only inside the living-owner branch; with a non-living or
            // missing owner, this method leaves it in place.
            this.m_146870_();
        }
    }

    /**
     * Returns the same sound that m_5790_ plays after a hit.
     */
    protected SoundEvent getDefaultHitGroundSoundEvent()
    {
        return SoundEvents.f_11892_;
    }

    /**
     * Angles arrive in degrees and are multiplied by pi/180; for example, a yaw of 180 becomes pi.
     * pitchOffset enters only the y component, and the resulting direction is handed to m_6686_
     * with velocity and inaccuracy.
     */
    @Override
    public void m_37251_(Entity shooter, float rotationPitch, float rotationYaw, float pitchOffset, float velocity, float inaccuracy) {
        float x = -Mth.m_14031_(rotationYaw * ((float) Math.PI / 180F)) * Mth.m_14089_(rotationPitch * ((float) Math.PI / 180F));
        float y = -Mth.m_14031_((rotationPitch + pitchOffset) * ((float) Math.PI / 180F));
        float z = Mth.m_14089_(rotationYaw * ((float) Math.PI / 180F)) * Mth.m_14089_(rotationPitch * ((float) Math.PI / 180F));
        this.m_6686_(x, y, z, velocity, inaccuracy);
    }

    /**
     * Ignores the argument, so the ground-hit sound is always the default.
     */
    @Override
    public void setSoundEvent(final SoundEvent soundEvent)
    {
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent());
    }

    /**
     * Only delegates, so the rotation counters are not read from the tag.
     */
    @Override
    public void m_7378_(final CompoundTag compound)
    {
        super.m_7378_(compound);
    }

    /**
     * Only delegates, so the rotation counters are not written to the tag.
     */
    @Override
    public void m_7380_(final CompoundTag compound)
    {
        super.m_7380_(compound);
    }
}

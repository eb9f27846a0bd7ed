/*
 * A straight-flying, gravity-free thunder arrow that is steered every tick along its owner's look
 * direction and self-destructs after 100 ticks. Each tick it probes a spot one velocity step ahead
 * and resolves in one of three ways. In water it does a wide burst and disappears. In flight it
 * strikes the first valid nearby target and disappears. Once in the ground it does a smaller burst
 * and disappears. Only when none of these fires is the position restored and the inherited arrow
 * tick run. A synced karma stage, clamped to 0–3, is copied from a player shooter and persisted in
 * NBT.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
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
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.client.animation.entities.ThunderclapArrowEntityDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.KarmaVariant;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

public class ThunderclapArrowEntity extends AbstractLegendsArrow implements IChakraProjectile {
    /**
     * Synced stage value, registered with default 0 in m_8097_ and written only through
     * setKarmaStage, so every stored value passes the 0–3 clamp.
     */
    private static final EntityDataAccessor<Integer> KARMA_STAGE = SynchedEntityData.m_135353_(ThunderclapArrowEntity.class, EntityDataSerializers.f_135028_);

    // Rotation tracking for smooth animation
    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    /**
     * Built in every constructor and driven from m_8119_ through thrown() while the arrow is not
     * in the ground.
     */
    @SuppressWarnings("rawtypes")
    public final ThunderclapArrowEntityDispatcher dispatcher;

    public ThunderclapArrowEntity(EntityType<? extends ThunderclapArrowEntity> type, Level world) {
        super(type, world);
        dispatcher = new ThunderclapArrowEntityDispatcher(this);
    }

    /**
     * Positioned spawn; gravity is disabled here, but damage and karma stage keep their defaults.
     */
    public ThunderclapArrowEntity(Level world, LivingEntity shooter, double x, double y, double z) {
        super(AnimeEntities.THUNDERCLAP_ARROW.get(), x, y, z, shooter, world);
        // Flies straight, unaffected by gravity
        this.m_20242_(true);
        this.dispatcher = new ThunderclapArrowEntityDispatcher(this);
    }

    /**
     * Shooter-based spawn used for firing; the karma stage is copied only from a player whose
     * resolved karma variant is BORUTO, otherwise it stays 0.
     */
    public ThunderclapArrowEntity(Level world, LivingEntity shooter, double damage) {
        super(AnimeEntities.THUNDERCLAP_ARROW.get(), shooter, world);
        // Flies straight, unaffected by gravity
        this.m_20242_(true);
        this.setBaseDamage(damage);
        if (shooter instanceof Player player
                && KarmaSealAbility.resolveKarmaVariant(player) == KarmaVariant.BORUTO) {
            this.setKarmaStage(KarmaSealAbility.getKarmaStage(player));
        }
        this.dispatcher = new ThunderclapArrowEntityDispatcher(this);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(KARMA_STAGE, 0);
    }

    public int getKarmaStage() {
        return this.f_19804_.m_135370_(KARMA_STAGE);
    }

    public void setKarmaStage(int stage) {
        // Clamps into 0–3, e.g. 5 becomes 3 and -1 becomes 0, including values read from NBT.
        this.f_19804_.m_135381_(KARMA_STAGE, Mth.m_14045_(stage, 0, 3));
    }

    @NotNull
    protected ItemStack getPickupItem() {
        return new ItemStack(Items.f_41852_);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    // Getters for animation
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
        // Update rotation for smooth animation
        prevRotateTicks = rotateTicks;
        rotateTicks++;

        // Dispatcher updates while the arrow is in flight
        if (!this.isInGround()) {
            dispatcher.thrown();
        }

        // Lifespan cap: after 100 ticks the arrow is removed before any steering or damage runs.
        if (this.f_19797_ > 100) {
            this.m_146870_();
            return;
        }

        // Steer along the owner's look direction
        Entity ownerEntity = this.m_19749_();
        if (ownerEntity != null) {
            // The normalised look vector times 5 gives a fixed speed of 5 blocks per tick, e.g. a
            // look of (1,0,0) sets velocity (5,0,0), so the owner turning redirects the arrow
            // mid-flight.
            Vec3 vec3 = ownerEntity.m_20154_().m_82541_();
            float spd = 5F;

            this.m_20334_(vec3.f_82479_ * spd, vec3.f_82480_ * spd, vec3.f_82481_ * spd);
        }

        // Position moves by the full velocity before the water and proximity checks, so those
        // checks use the new location. The start position is restored before the inherited tick,
        // which does the real move.
        double startX = this.m_20185_();
        double startY = this.m_20186_();
        double startZ = this.m_20189_();
        this.m_6034_(this.m_20185_() + this.m_20184_().f_82479_, this.m_20186_() + this.m_20184_().f_82480_,
                this.m_20189_() + this.m_20184_().f_82481_);

        // Water explosion effect when in water
        if (m_20069_()) {
            SoundEvent explosionSound = LegendsSounds.ELECTROCUTED;
            this.m_5496_(explosionSound, 5F, 1.0F);
            int waterExplosionRange = 10;
            // Damage and slowness need a player owner, but the arrow is removed below whatever the
            // owner is.
            if (this.m_19749_() instanceof Player ownerPlayer) {
                var nearbyEntities = this.m_9236_().m_45976_(LivingEntity.class,
                        this.m_20191_().m_82400_(waterExplosionRange));

                for (LivingEntity entity : nearbyEntities) {
                    // Each of the three scans applies the same filter chain: the owner, targets
                    // out of line of sight, entities m_7307_ reports for the owner, and
                    // marker-mode armor stands are skipped.
                    if (entity == ownerPlayer)
                        continue; // Exclude shooter

                    if (!AnimeEntityHelper.hasLineOfSight(this, entity)) {
                        continue;
                    }

                    if (ownerPlayer.m_7307_(entity)) {
                        continue;
                    }

                    // Don't damage ArmorStands that are in marker mode
                    if (entity instanceof ArmorStand armorStand && armorStand.m_31677_()) {
                        continue;
                    }

                    DamageSource waterDamageSource = AnimeDamageSources.shockJutsu(entity.m_9236_(),
                            entity, ownerPlayer, 100, false, true);
                    // Full base damage; slowness (100 ticks, amplifier 10) is added only if the
                    // hurt call succeeds, and only on the server.
                    if (entity.m_6469_(waterDamageSource, (float) this.getBaseDamage())) {
                        if (!entity.m_9236_().f_46443_) {
                            // Strong slowness in water
                            LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 100, 10);
                        }
                    }
                }
            }
            // Remove arrow after water explosion
            this.m_146870_();
            return; // Skip normal processing after explosion
        }

        // While in flight, strike the first valid target nearby
        if (this.inGroundTime == 0) {
            float impactRange = 3.0f; // Impact range in blocks
            if (this.m_19749_() instanceof Player ownerPlayer) {
                var nearbyEntities = this.m_9236_().m_45976_(LivingEntity.class,
                        this.m_20191_().m_82400_(impactRange));

                // The first entity that passes the filters ends the scan, and the arrow is removed
                // even when its hurt call fails, so at most one target is hit per arrow.
                for (LivingEntity entity : nearbyEntities) {
                    if (entity == ownerPlayer)
                        continue;

                    if (!AnimeEntityHelper.hasLineOfSight(this, entity)) {
                        continue;
                    }

                    if (ownerPlayer.m_7307_(entity)) {
                        continue;
                    }

                    // Don't damage ArmorStands that are in marker mode
                    if (entity instanceof ArmorStand armorStand && armorStand.m_31677_()) {
                        continue;
                    }

                    DamageSource impactDamageSource = AnimeDamageSources.shockJutsu(entity.m_9236_(),
                            entity, ownerPlayer, 60, true, false);
                    if (entity.m_6469_(impactDamageSource, (float) this.getBaseDamage())) {
                        LegendsSounds.playSoundAtEntity(entity, LegendsSounds.ELECTRIC_IMPACT, 5F, 1.0F);
                        if (!entity.m_9236_().f_46443_) {
                            // Add slowness
                            LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 60, 8);
                        }
                    }
                    // Remove arrow after the first hit
                    this.m_146870_();
                    return;
                }
            }
        }

        // Ground AoE explosion when the arrow is embedded in the ground
        if (this.isInGround()) {
            int groundExplosionRange = 6;
            if (this.m_19749_() instanceof Player ownerPlayer) {
                var nearbyEntities = this.m_9236_().m_45976_(LivingEntity.class,
                        this.m_20191_().m_82400_(groundExplosionRange));

                for (LivingEntity entity : nearbyEntities) {
                    if (entity == ownerPlayer)
                        continue;

                    if (!AnimeEntityHelper.hasLineOfSight(this, entity)) {
                        continue;
                    }

                    if (ownerPlayer.m_7307_(entity)) {
                        continue;
                    }

                    // Don't damage ArmorStands that are in marker mode
                    if (entity instanceof ArmorStand armorStand && armorStand.m_31677_()) {
                        continue;
                    }

                    DamageSource groundDamageSource = AnimeDamageSources.shockJutsu(entity.m_9236_(),
                            entity, ownerPlayer, 60, false, true);
                    // Ground damage is base damage minus 5, e.g. base 12 deals 7.
                    if (entity.m_6469_(groundDamageSource, (float) this.getBaseDamage() - 5f)) {
                        if (!entity.m_9236_().f_46443_) {
                            // Add slowness
                            LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 60, 8);
                        }
                    }
                }
            }
            // Remove arrow after ground explosion
            this.m_146870_();
            return;
        }

        // Restores the pre-probe position so the inherited tick moves the arrow from where it
        // really was, not a step ahead.
        this.m_6034_(startX, startY, startZ);
        super.m_8119_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity hitEntity = result.m_82443_();
        Entity ownerEntity = this.m_19749_();
        // With an owner that is not a LivingEntity nothing happens here and the arrow is not
        // removed.
        if (ownerEntity instanceof LivingEntity shooter) {
            if (hitEntity == shooter) {
                // Hitting its own shooter returns before removal, so the arrow keeps flying.
                return;
            }
            DamageSource damageSource = AnimeDamageSources.shockJutsu(m_9236_(),
                    this, shooter, 60, true, false);
            SoundEvent soundEvent = LegendsSounds.ELECTRIC_IMPACT;
            if (hitEntity.m_6469_(damageSource, (float) this.getBaseDamage())) {
                // For this entity type, a successful hit returns early, skipping the impact sound
                // and removal.
                if (hitEntity.m_6095_() == EntityType.f_20566_) {
                    return;
                }
                if (hitEntity instanceof LivingEntity livingEntity) {
                    // Runs the enchantment post-hit hooks for the target and for the shooter
                    // before the slowness (40 ticks, amplifier 8) and doPostHurtEffects.
                    EnchantmentHelper.m_44823_(livingEntity, ownerEntity);
                    EnchantmentHelper.m_44896_(shooter, livingEntity);
                    LegendsSounds.playSoundAtEntity(livingEntity, LegendsSounds.ELECTRIC_IMPACT,
                            5F, 1.0F);
                    if (!livingEntity.m_9236_().f_46443_) {
                        // Add slowness
                        LegendsAbilities.addEffect(livingEntity, MobEffects.f_19597_, 40, 8);
                    }
                    this.doPostHurtEffects(livingEntity);
                }
            }
            // Reached whether or not the damage landed, so any other collision removes the arrow.
            m_5496_(soundEvent, 0.8F, 1);
            this.m_146870_();
        }
    }

    /**
     * Direction from angles in degrees: for pitch 0 and yaw 0 this gives (0,0,1), and yaw 90 gives
     * (-1,0,0); roll is added to pitch for the vertical part only.
     */
    @Override
    public void m_37251_(Entity shooter, float pitch, float yaw, float roll, float velocityFactor,
                         float innacuracy) {
        float j = -Mth.m_14031_(yaw * ((float) Math.PI / 180F))
                * Mth.m_14089_(pitch * ((float) Math.PI / 180F));
        float k = -Mth.m_14031_((pitch + roll) * ((float) Math.PI / 180F));
        float l = Mth.m_14089_(yaw * ((float) Math.PI / 180F))
                * Mth.m_14089_(pitch * ((float) Math.PI / 180F));
        this.m_6686_(j, k, l, velocityFactor, innacuracy);
    }

    /**
     * Returning false means the arrow can never be picked up, so getPickupItem's stack is never
     * handed out here.
     */
    protected boolean tryPickup(Player entityIn) {
        return false;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_11892_;
    }

    /**
     * Ignores the requested sound and always installs the default ground-hit sound.
     */
    @Override
    public void setSoundEvent(SoundEvent soundIn) {
        super.setSoundEvent(getDefaultHitGroundSoundEvent());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.setKarmaStage(compound.m_128451_("KarmaStage"));
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("KarmaStage", this.getKarmaStage());
    }

}

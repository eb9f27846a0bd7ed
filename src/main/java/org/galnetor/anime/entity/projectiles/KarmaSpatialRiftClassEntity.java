/*
 * Creates a stationary spatial rift that lasts just over 30 ticks and ignores direct entity hits.
 * Each tick it zeroes its own motion, pulls eligible entities within 8 blocks toward its position,
 * emits server particles, and damages eligible entities within 6 blocks. Pulling and damage happen
 * only while the owner is a Player. On the client, a one-time effect plays on tick 2.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.client.PhotonEffectHelper;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

public class KarmaSpatialRiftClassEntity extends AbstractLegendsArrow implements IIndestructibleEntity{
    /**
     * Effect id handed to PhotonEffectHelper on tick 2 of the client copy.
     */
    private static final ResourceLocation PARTICLE = ResourceLocation.fromNamespaceAndPath("anime", "karma_blink");
    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;


    public KarmaSpatialRiftClassEntity(EntityType<? extends KarmaSpatialRiftClassEntity> entity, Level level) {
        super((EntityType) entity, level);
    }

    public KarmaSpatialRiftClassEntity(Level level, LivingEntity shooter, double x, double y, double z) {
        super((EntityType) AnimeEntities.KARMA_SPATIAL_RIFT_CLASS.get(), x, y, z, shooter, level);
        // Spawns at the given coordinates with shooter as owner, keeping the base class damage.
        this.m_20242_(true);
    }

    public KarmaSpatialRiftClassEntity(Level level, LivingEntity shooter, double damage) {
        super((EntityType) AnimeEntities.KARMA_SPATIAL_RIFT_CLASS.get(), shooter, level);
        this.m_20242_(true);
        // This damage is dealt in full to each eligible entity on every tick the rift exists.
        this.setBaseDamage(damage);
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
        // Clearing motion before the base tick keeps the rift in place regardless of launch
        // velocity.
        this.m_20334_(0, 0, 0);
        this.f_19812_ = false;
    
        // Client-side particle effect, played once on tick 2
        if (this.f_19797_ == 2 && this.m_9236_().f_46443_) {
            PhotonEffectHelper.playEntityEffect(
                this,
                PARTICLE,
                2
            );
        }

        // The counter check runs after the tick-2 effect, so the rift lives through tick 30 and
        // ends on tick 31.
        if (this.f_19797_ > 30) {
            this.m_146870_();
            return;
        }

        // The pull runs before this tick's damage pass.
        pullEntitiesTowardsCenter();

        // Three particle types, 5 of each, spawned at 70% of the rift's height with no spread and
        // speed 0.5.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123760_,
                this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.7f, this.m_20189_(),
                5, 0.0, 0.0, 0.0, 0.5);

            serverLevel.m_8767_(ParticleTypes.f_123810_,
                this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.7f, this.m_20189_(),
                5, 0.0, 0.0, 0.0, 0.5);

            serverLevel.m_8767_(ParticleTypes.f_123789_,
                this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.7f, this.m_20189_(),
                5, 0.0, 0.0, 0.0, 0.5);
        }

        // Runs every tick, so whether repeated hits land is decided by each m_6469_ result.
        // Effects last 20 ticks and are added only after a successful hit on the server.
        float radius = 6.0f;
        if (this.m_19749_() instanceof Player livingOwner) {
            for (LivingEntity nearby : this.m_9236_().m_45976_(
                LivingEntity.class,
                this.m_20191_().m_82400_(radius)
            )) {
                if (nearby == livingOwner) continue;
                if (!AnimeEntityHelper.hasLineOfSight(this, nearby)) continue;
                if (livingOwner.m_7307_(nearby)) continue;
                if (nearby instanceof ArmorStand stand && stand.m_31677_()) continue;

                boolean dmg = nearby.m_6469_(
                    LegendsDamageSource.spatial(
                        nearby.m_9236_(),
                        nearby,
                        livingOwner,
                        40,
                        false,
                        true
                    ),
                    (float) this.getBaseDamage()
                );

                if (dmg && !nearby.m_9236_().f_46443_) {
                    LegendsAbilities.addEffect(nearby, MobEffects.f_19613_, 20, 10);
                    LegendsAbilities.addEffect(nearby, LegendsAbilities.STAGGERED.get(), 20, 1);
                    LegendsAbilities.addEffect(nearby, MobEffects.f_19597_, 20, 10);
                }
            }
        }

        super.m_8119_();
    }

    /**
     * Adds 0.2 along the unit vector toward the rift to each entity's current motion, so the pull
     * builds up tick after tick. Example: an entity 4 blocks east gains (-0.2, 0, 0).
     */
    private void pullEntitiesTowardsCenter() {
        int radius = 8;
        Vec3 center = this.m_20182_();

        if (this.m_19749_() instanceof Player livingOwner) {
            for (LivingEntity nearby : this.m_9236_().m_45976_(
                    LivingEntity.class,
                    this.m_20191_().m_82400_(radius)
            )) {
                if (nearby == m_19749_()) continue;
                if (!AnimeEntityHelper.hasLineOfSight(this, nearby)) continue;
                if (livingOwner.m_7307_(nearby)) continue;
                // Unlike the damage pass, every armor stand is skipped, along with tamable animals
                // for which m_21830_(livingOwner) is true.
                if (nearby instanceof ArmorStand) continue;
                if (nearby instanceof TamableAnimal tamable && tamable.m_21830_(livingOwner)) continue;

                Vec3 toCenter = center.m_82546_(nearby.m_20182_()).m_82541_();
                nearby.m_20256_(nearby.m_20184_().m_82549_(toCenter.m_82490_(0.2)));
            }
        }
    }


    /**
     * Direct entity hits have no effect; all damage comes from the per-tick area pass.
     */
    @Override
    protected void m_5790_(EntityHitResult hitResult) {

    }

    /**
     * Same angle-to-direction conversion as the blast projectile, passed to m_6686_.
     */
    @Override
    public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        float f = -Mth.m_14031_(yRot * ((float)Math.PI / 180F)) * Mth.m_14089_(xRot * ((float)Math.PI / 180F));
        float f1 = -Mth.m_14031_((xRot + zRot) * ((float)Math.PI / 180F));
        float f2 = Mth.m_14089_(yRot * ((float)Math.PI / 180F)) * Mth.m_14089_(xRot * ((float)Math.PI / 180F));
        this.m_6686_(f, f1, f2, velocity, inaccuracy);
    }

    protected boolean tryPickup(Player player) {
        return false;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_12287_;
    }

    /**
     * The argument is ignored, so the rift always uses its own default hit-ground sound.
     */
    @Override
    public void setSoundEvent(SoundEvent sound) {
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent());

    }

    /**
     * Only the base class data is read and written, so nothing specific to the rift is kept in the
     * tag.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }
}

/*
 * A stationary area-attack projectile: once it is stuck in the ground with a player owner, every
 * tick it damages and bleeds every non-allied living entity in a 50-block cube, randomly deletes
 * hostile projectiles in range and fills the area with cut particles. Landing is handled by the
 * block-hit override, which records the struck face; the tick then uses that face one tick after
 * landing to freeze and orient the model. Entity hits do nothing, it cannot be picked up, and it
 * removes itself after 200 ticks. The custom tick logic runs before the parent's tick, so it sees
 * the state from before this tick's movement.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import java.util.List;

import mod.azure.azurelib.animatable.GeoEntity;
import mod.azure.azurelib.core.animatable.instance.AnimatableInstanceCache;
import mod.azure.azurelib.core.animation.AnimatableManager;
import mod.azure.azurelib.core.animation.AnimationController;
import mod.azure.azurelib.core.animation.RawAnimation;
import mod.azure.azurelib.core.object.PlayState;
import mod.azure.azurelib.util.AzureLibUtil;
import mod.azure.azurelib.util.RenderUtils;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class MalevolentShrineEntity extends AbstractLegendsArrow implements GeoEntity, IIndestructibleEntity {
    /**
     * When set, the shrine is pinned to this entity's eye position every tick.
     */
    private Entity targetEntity;
    private float opacity = 1.0F;

    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;
    /**
     * The block face hit on landing; null until the first block hit, so the orientation step is
     * skipped before then.
     */
    private Direction hitDirection;
    private int tickCounter = 0;

    /**
     * Spin and target fields keep their defaults here: all rotation counters stay at 0.
     */
    public MalevolentShrineEntity(EntityType<? extends MalevolentShrineEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    /**
     * Spawns at an explicit position instead of at the shooter; no base damage is set, but the
     * area attack uses a fixed 4 and does not read it.
     */
    public MalevolentShrineEntity(Level level, LivingEntity shooter, double x, double y, double z) {
        super(AnimeEntities.MAL_SHRINE.get(),x, y, z, shooter, level);
        this.m_20242_(true);
    }
    public MalevolentShrineEntity(Level level, LivingEntity shooter, double damage) {
        super(AnimeEntities.MAL_SHRINE.get(), shooter, level);
        this.m_20242_(true);
        this.setBaseDamage(damage);
    }

    /**
     * Same pitch/yaw-to-vector conversion as the shuriken: pitch pX, yaw pY plus offset pZ become
     * a unit direction before being passed on.
     */
    @Override
    public void m_37251_(Entity pShooter, float pX, float pY, float pZ, float pVelocity, float pInaccuracy) {
        float f = -Mth.m_14031_(pY * ((float)Math.PI / 180F)) * Mth.m_14089_(pX * ((float)Math.PI / 180F));
        float f1 = -Mth.m_14031_((pX + pZ) * ((float)Math.PI / 180F));
        float f2 = Mth.m_14089_(pY * ((float)Math.PI / 180F)) * Mth.m_14089_(pX * ((float)Math.PI / 180F));
        this.m_6686_(f, f1, f2, pVelocity, pInaccuracy);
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
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);
    /**
     * Controller "start" always continues; "shot" loops and "shot_land" plays once, both only when
     * triggered by name.
     */
    public final AnimationController<MalevolentShrineEntity> controller =
            new AnimationController<>(this, "start", event -> {
                    return PlayState.CONTINUE;
                })
                    .triggerableAnim("shot", RawAnimation.begin().thenLoop("animation.model.shot"))
                    .triggerableAnim("shot_land", RawAnimation.begin().thenPlay("animation.model.shot_land"));
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        controllerRegistrar.add(controller);
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Ignores its argument and returns the current render tick.
     */
    public double getTick(Object code) {
        return RenderUtils.getCurrentTick();
    }

    public float getOpacity() {
        return opacity;
    }

    @Override
    public void m_8119_() {

        this.tickCounter++;

        // The empty branch for the free-flying case leaves movement to the parent tick.
        if (this.targetEntity != null) {
            this.m_6034_(targetEntity.m_20185_(), this.targetEntity.m_20186_() + this.targetEntity.m_20192_() , targetEntity.m_20189_());
        } else if (!isInGround()) {

        }

        // Lifetime cap of 200 ticks, twice the shuriken's.
        if (this.f_19797_ > 200) {
            this.m_146870_();
        }

        // Runs only on the first tick in the ground. Velocity is zeroed and the model faces away
        // from the struck face: yaw is the face's yaw negated plus 180, and pitch is -90 for an
        // upward face, 90 for a downward face and 0 otherwise.
        if (inGroundTime == 1 && hitDirection != null) {
            this.m_20334_(0,0,0);
            this.m_146922_(-hitDirection.m_122435_() + 180.0F);
            this.m_146926_(hitDirection == Direction.UP ? -90 : hitDirection == Direction.DOWN ? 90 : 0);
        }

        // Half-width of the cube used for projectile removal, particles and damage, so each
        // affected area is 100 blocks across.
        double range = 50;

        if (this.m_19749_() != null && this.m_19749_() instanceof Player shooter) {

            if (this.isInGround()) {

                // Randomly destroy projectiles of non-allied shooters within range
                List<Entity> nearbyEntities = m_9236_().m_6249_(this, this.m_20191_().m_82400_(range), e -> e instanceof Projectile);

                for (Entity obj : nearbyEntities) {

                    if (obj instanceof Projectile entity) {

                        // Only projectiles with an owner are touched, and only if that owner is
                        // neither the shooter nor an ally and the projectile does not implement
                        // the indestructible marker.
                        if (!(entity instanceof IIndestructibleEntity) && entity.m_19749_() != null && entity.m_19749_() != shooter && !shooter.m_7307_(entity.m_19749_())) {

                            // The 25% roll repeats every tick, so a projectile that stays in range
                            // survives 10 ticks with probability 0.75^10 ≈ 5.6%.
                            if (m_9236_().f_46441_.m_188501_() < 0.25) {
                                entity.m_142687_(Entity.RemovalReason.DISCARDED);
                            }
                        }
                    }
                }


                // The particle cloud is centred 5 blocks behind the shrine along the shooter's
                // current look direction, so it moves as the shooter turns.
                Vec3 lookDirection = shooter.m_20154_().m_82541_();
                Vec3 spawnPosition = this.m_20182_().m_82549_(lookDirection.m_82490_(-5));

                // 150 random points per tick, each offset uniformly within ±50 on every axis, and
                // each point gets one CUTS and one DISMANTLE particle.
                for (int i = 0; i < 150; i++) {

                    double offsetX = (m_9236_().m_213780_().m_188500_() - 0.5) * 2 * range;
                    double offsetY = (m_9236_().m_213780_().m_188500_() - 0.5) * 2 * range;
                    double offsetZ = (m_9236_().m_213780_().m_188500_() - 0.5) * 2 * range;

                    shooter.m_9236_().m_7106_(AnimeParticles.CUTS.get(),
                            spawnPosition.f_82479_ + offsetX,
                            spawnPosition.f_82480_ + offsetY,
                            spawnPosition.f_82481_ + offsetZ,
                            0.0, 0.0, 0.0);
                    shooter.m_9236_().m_7106_(AnimeParticles.DISMANTLE.get(),
                            spawnPosition.f_82479_ + offsetX,
                            spawnPosition.f_82480_ + offsetY,
                            spawnPosition.f_82481_ + offsetZ,
                            0.0, 0.0, 0.0);
                }

                for (LivingEntity livingEntity : m_19749_().m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(range))) {  // Cube

                    // The shooter, its allies and armor stands for which m_31677_ returns true are
                    // skipped; other armor stands are still hit.
                    if(livingEntity == shooter || shooter.m_7307_(livingEntity)
                            || (livingEntity instanceof ArmorStand && ((ArmorStand)livingEntity).m_31677_())) {
                        continue;
                    }

                    // A fixed 4 damage is attempted every tick; bleeding for 5 and the effect with
                    // arguments 40 and 2 follow only when the hurt call succeeds, and only on the
                    // server.
                    if (livingEntity.m_6469_(AnimeDamageSources.dismantle(livingEntity.m_9236_(), livingEntity, shooter, 0, false, false), 4)) {

                        if (!livingEntity.m_9236_().f_46443_) {

                            if (EntityHelper.hasBlood(livingEntity)) {
                                EntityHelper.setBleeding(livingEntity, 5);
                            }
                            LegendsAbilities.addEffect(livingEntity, MobEffects.f_19613_, 40, 2);
                        }
                    }

                    // Particles spawn whether or not the damage landed, so targets that reject the
                    // hit still show the slashes.
                    for (int i = 0; i < 5; i++) {

                        // The x and z offsets fall in [-0.5, 0.5) and y in [-1, 0); with the +0.5
                        // below, the particles sit from half a block under to half a block over
                        // the entity's feet position.
                        float x = livingEntity.m_9236_().f_46441_.m_188501_() - 0.5f;
                        float y = livingEntity.m_9236_().f_46441_.m_188501_() - 1;
                        float z = livingEntity.m_9236_().f_46441_.m_188501_() - 0.5f;

                        livingEntity.m_9236_().m_7106_(AnimeParticles.CUTS.get(), livingEntity.m_20185_() + x, livingEntity.m_20186_() + 0.5 + y, livingEntity.m_20189_() + z, 0.0D, 0.0D, 0.0D);

                        livingEntity.m_9236_().m_7106_(AnimeParticles.SLASHES.get(), livingEntity.m_20185_() + x, livingEntity.m_20186_() + 0.5 + y, livingEntity.m_20189_() + z, 0.0D, 0.0D, 0.0D);
                    }
                }
            }
        }

        // The parent tick handles movement and ground detection after the custom logic above.
        super.m_8119_();
    }

    /**
     * Entity collisions are ignored; the shrine harms creatures only through the area loop.
     */
    @Override
    protected void m_5790_(EntityHitResult pResult) { }


    /**
     * The parent handles the landing first, then the face is stored for the orientation step on
     * the next tick.
     */
    @Override
    protected void m_8060_(BlockHitResult pResult) {
        super.m_8060_(pResult);
        this.hitDirection = pResult.m_82434_();

        int amount = 10;
        for (int i = 0; i < amount; i++) {

            // Each particle velocity component falls in ±0.05, and y is shifted down by 0.01 so
            // the burst drifts slightly downward.
            float x = (m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;
            float y = (m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f - 0.01f;
            float z = (m_9236_().m_213780_().m_188501_() - 0.5f) * 0.1f;

            m_9236_().m_7106_(ParticleTypes.f_123790_, m_20185_(), m_20186_(), m_20189_(), x, y, z);
        }
    }
    @Override
    protected void m_8097_() {
        super.m_8097_();
    }

    /**
     * Only parent data is saved, so hitDirection, targetEntity and tickCounter reset after a
     * reload.
     */
    @Override
    public void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
    }
    @Override
    public void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return AnimeSounds.FULL_CLEAVE;
    }
    /**
     * Always refuses pickup, so a landed shrine can only leave through its 200-tick lifetime or
     * other removal.
     */
    protected boolean tryPickup(Player pPlayer) {
        return false;
    }
    @NotNull
    protected ItemStack getPickupItem() { return new ItemStack(Items.f_41852_); }
}

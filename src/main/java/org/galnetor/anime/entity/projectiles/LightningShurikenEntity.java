/*
 * A thrown electric shuriken projectile that flies along its owner's look direction, locks onto a
 * nearby living entity, and then steers straight at it. Each tick it first takes its speed from
 * the owner's look, then replaces that with a vector aimed at the target once one is acquired, so
 * homing wins whenever a target is valid. For player owners it also deals contact damage to any
 * non-allied creature inside a one-block box around it and removes itself. Direct entity hits go
 * through the projectile hit handler, which damages, applies enchantment hooks and an effect,
 * plays impact sounds and discards the projectile.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.List;

import mod.azure.azurelib.animatable.GeoEntity;
import mod.azure.azurelib.core.animatable.instance.AnimatableInstanceCache;
import mod.azure.azurelib.core.animation.AnimatableManager;
import mod.azure.azurelib.core.animation.AnimationController;
import mod.azure.azurelib.core.animation.RawAnimation;
import mod.azure.azurelib.core.object.PlayState;
import mod.azure.azurelib.util.AzureLibUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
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
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeSounds;

public class LightningShurikenEntity extends AbstractLegendsArrow implements GeoEntity {
    /**
     * Created once per instance and returned by getAnimatableInstanceCache; the animation library
     * keeps its per-entity animation state here.
     */
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);

    public AbstractArrow.Pickup pickup;
    /**
     * rotateTicks advances only while airborne and prevRotateTicks holds the previous tick's
     * value, so a renderer can interpolate spin between the two; rotOffset is a fixed per-entity
     * offset.
     */
    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;
    private boolean isItem;
    /**
     * Raises every speed used in the tick to 8 instead of 3, 4 or 4.5; it is saved to and loaded
     * from NBT.
     */
    private boolean galePalmEmpowered;
    /**
     * The homing target is not written to NBT, so after a reload it is null and the search runs
     * again.
     */
    private LivingEntity Target;

    /**
     * Randomises the spin state so shurikens don't turn in lockstep: rotateTicks starts in 0..139
     * and rotOffset in -50..49.
     */
    public LightningShurikenEntity(EntityType<? extends LightningShurikenEntity> type, Level worldIn) {
        super(type, worldIn);
        this.rotateTicks = worldIn.f_46441_.m_188503_(140);
        this.rotOffset = worldIn.f_46441_.m_188503_(100) - 50;
    }
    public LightningShurikenEntity(Level level, LivingEntity shooter, double damage, boolean isItem)
    {
        super(AnimeEntities.LIGHTNING_SHURIKEN.get(), shooter, level);
        this.m_20242_(false);
        this.setBaseDamage(damage);
        this.isItem = isItem;
    }

    /**
     * Builds a unit direction from pitch pX, yaw pY and an extra pitch offset pZ before passing it
     * on with velocity and inaccuracy; for example pX = 0, pY = 0, pZ = 0 gives (0, 0, 1),
     * straight along +Z.
     */
    @Override
    public void m_37251_(Entity pShooter, float pX, float pY, float pZ, float pVelocity, float pInaccuracy) {
        float f = -Mth.m_14031_(pY * ((float)Math.PI / 180F)) * Mth.m_14089_(pX * ((float)Math.PI / 180F));
        float f1 = -Mth.m_14031_((pX + pZ) * ((float)Math.PI / 180F));
        float f2 = Mth.m_14089_(pY * ((float)Math.PI / 180F)) * Mth.m_14089_(pX * ((float)Math.PI / 180F));
        this.m_6686_(f, f1, f2, pVelocity, pInaccuracy);
    }

    public LivingEntity getTarget() {
        return Target;
    }

    public void setTarget(LivingEntity entityLivingBase) {
        this.Target = entityLivingBase;
    }

    public void setGalePalmEmpowered(boolean pGalePalmEmpowered) {
        this.galePalmEmpowered = pGalePalmEmpowered;
    }
    @Override
    public void m_8119_() {
        super.m_8119_();

        // Captured before rotateTicks is incremented at the end of the tick, so the pair always
        // spans exactly one tick.
        prevRotateTicks = rotateTicks;

        // Any owner re-aims the projectile along its current look each tick, so the shuriken
        // follows where the thrower turns.
        Entity ownerEntity = this.m_19749_();
        if (ownerEntity != null) {
            Vec3 look = ownerEntity.m_20154_().m_82541_();
            float speedBase = this.galePalmEmpowered ? 8.0f : 4.5f;
            m_20334_(look.f_82479_ * speedBase, look.f_82480_ * speedBase, look.f_82481_ * speedBase);
        }

        if (ownerEntity instanceof LivingEntity shooter) {

            // During the first four ticks a living owner's look sets the speed to 4.0 instead of
            // 4.5, unless empowered.
            if (this.f_19797_ < 4) {
                Vec3 look = ownerEntity.m_20154_().m_82541_();
                float speedBase = this.galePalmEmpowered ? 8.0f : 4.0f;
                m_20334_(look.f_82479_ * speedBase, look.f_82480_ * speedBase, look.f_82481_ * speedBase);
            }

            // Target search starts on tick 4 and stops once a target is set; a stale target that
            // dies is kept and only stops the homing block.
            if (this.f_19797_ > 3) {

                if (this.getTarget() == null) {

                    Level level = m_9236_();
                    this.m_20182_();
                    // Inflates the bounding box by 4 blocks on every side and excludes the owner
                    // and this projectile; the first entity in the list becomes the target,
                    // whatever its distance.
                    List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(4.0), (entity) -> {
                        return entity != m_19749_() && entity.m_19879_() != m_19879_();
                    });

                    if (!nearbyEntities.isEmpty()) {
                        LivingEntity target = nearbyEntities.get(0);
                        setTarget(target);
                    }
                }
            }
        }

        // Home in on the chosen target while it is alive and visible
        if (this.getTarget() != null && this.getTarget().m_6084_() && !this.getTarget().m_5833_() && !this.getTarget().m_20145_()) {
            // Velocity is the normalized vector to the target times the speed, so it closes 3
            // blocks per tick (8 when empowered) whatever the distance.
            LivingEntity livingBase4 = this.getTarget();
            Vec3 motion = livingBase4.m_20182_().m_82546_(m_20182_()).m_82541_();
            float speedBase = this.galePalmEmpowered ? 8.0f : 3f;

            m_20334_(motion.f_82479_ * speedBase, motion.f_82480_ * speedBase, motion.f_82481_ * speedBase);

            double dX = livingBase4.m_20185_() - m_20185_();
            double dY = livingBase4.m_20186_() - m_20186_();
            double dZ = livingBase4.m_20189_() - m_20189_();

            // Yaw is atan2(dZ, dX) in degrees minus 90; for a target at dX = 0, dZ = 5 that is 90
            // - 90 = 0. Pitch for dY = 3 and horizontal distance 4 is -atan2(3, 4) ≈ -36.9
            // degrees.
            m_146922_((float) (Mth.m_14136_(dZ, dX) * (180 / Math.PI)) - 90.0F);
            m_146926_((float) -(Mth.m_14136_(dY, Math.sqrt(dX * dX + dZ * dZ)) * (180 / Math.PI)));
        }

        // Contact damage only runs while airborne and only for player owners, using a one-block
        // inflated box.
        if (this.inGroundTime == 0) {
            float radius = 1.0F;

            if (this.m_19749_() != null && this.m_19749_() instanceof Player shooter) {
                for(LivingEntity entityLivingBaseHit : this.m_19749_().m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(radius))) {
                    // Armor stands, the shooter and its allies are skipped; every other entity in
                    // the box is processed in this same tick, because the loop never breaks after
                    // the removal call.
                    if (entityLivingBaseHit != shooter && !shooter.m_7307_(entityLivingBaseHit) && !(entityLivingBaseHit instanceof ArmorStand)) {

                        if (entityLivingBaseHit.m_6469_(AnimeDamageSources.shockJutsu(entityLivingBaseHit.m_9236_(), entityLivingBaseHit, shooter, 60, true, false), (float)this.getBaseDamage())) {
                            LegendsSounds.playSoundAtEntity(entityLivingBaseHit, AnimeSounds.PIERCING_THRUST, 1.0F, 1.0F);
                            if (!entityLivingBaseHit.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(entityLivingBaseHit, MobEffects.f_19597_, 40, 8);
                            }
                        }
                        // Removal happens even when the hurt call returns false, so touching a
                        // creature that rejects the damage still consumes the shuriken.
                        m_146870_();
                    }
                }
            }
        }

        if (!this.isInGround()) {
            rotateTicks++;
        }

        // Hard lifetime of 100 ticks regardless of what happened before.
        if (this.f_19797_ > 100) {
            m_146870_();
        }
    }


    /**
     * Ignores the requested sound and always stores the default landing sound.
     */
    @Override
    public void setSoundEvent(SoundEvent pSound) {
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent());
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

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return AnimeSounds.SHURIKEN_LAND;
    }

    /**
     * Uses the Forge spawn packet so the client can create this modded entity type.
     */
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Picking the projectile up yields a plain shuriken item.
     */
    protected ItemStack getPickupItem() {
        return new ItemStack(AnimeItems.SHURIKEN.get());
    }

    /**
     * Registers a single controller that always continues; the "thrown" animation plays "idle"
     * once it is triggered elsewhere and then holds its last frame.
     */
    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        final AnimationController<LightningShurikenEntity> anim = new AnimationController<>(this, "baseAnim", config -> PlayState.CONTINUE);
        anim.triggerableAnim("thrown", RawAnimation.begin().thenPlayAndHold("idle"));
        controllers.add(anim);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * When the owner is not a living entity, the guard lets the hit through even for shadow
     * clones.
     */
    protected void m_5790_(EntityHitResult pResult) {

        Entity hitEntity = pResult.m_82443_();
        Entity owner = this.m_19749_();

        // The owner and shadow clones are never hit
        if (!(this.m_19749_() instanceof LivingEntity shootingEntity) || hitEntity != shootingEntity && !(hitEntity instanceof ShadowCloneEntity)) {

            // With no owner the projectile itself is credited as the attacker in the damage
            // source.
            owner = owner == null ? this : owner;
            DamageSource damagesource = AnimeDamageSources.shuriken(this.m_9236_(), this, owner, 60, true, false);
            SoundEvent soundevent = SoundEvents.f_12323_;

            // Effects and enchantment hooks run only if the hurt call accepts the damage; sounds
            // and removal below happen either way.
            if (hitEntity.m_6469_(damagesource, (float)this.getBaseDamage())) {

                // For this one entity type the method returns early, so no sounds play and the
                // projectile is not discarded.
                if (hitEntity.m_6095_() == EntityType.f_20566_) {
                    return;
                }

                if (hitEntity instanceof LivingEntity livingentity) {
                    // Enchantment hooks run in both directions, victim-side and attacker-side, and
                    // the effect is applied only on the server side.
                    if (owner instanceof LivingEntity) {
                        EnchantmentHelper.m_44823_(livingentity, owner);
                        EnchantmentHelper.m_44896_((LivingEntity)owner, livingentity);
                        if (!livingentity.m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(livingentity, MobEffects.f_19597_, 40, 8);
                        }
                    }
                    this.doPostHurtEffects(livingentity);
                }
            }

            this.m_5496_(soundevent, 1.0F, 1.0F);
            hitEntity.m_5496_(AnimeSounds.SHURIKEN_ATTACK, 4.9F, 1f);
            hitEntity.m_5496_(LegendsSounds.ELECTRIC_IMPACT, 4.9F, 1f);

            m_146870_();
        }
    }

    /**
     * Reads back the two flags written below; the keys must match those used on save.
     */
    @Override
    public void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
        isItem = pCompound.m_128471_("isItem");
        galePalmEmpowered = pCompound.m_128471_("galePalmEmpowered");
    }

    @Override
    public void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
        pCompound.m_128379_("isItem", this.isItem);
        pCompound.m_128379_("galePalmEmpowered", this.galePalmEmpowered);
    }
}

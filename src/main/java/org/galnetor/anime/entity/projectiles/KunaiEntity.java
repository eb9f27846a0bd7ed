/*
 * A thrown kunai projectile with an AzureLib animation controller, built on the shared arrow base.
 * When it hits an entity, it skips its living owner and shadow clones, deals its base damage
 * through a kunai damage source, runs the enchantment and post-hurt hooks on living targets, plays
 * a hit sound at the projectile and an attack sound at the target, then calls tickDespawn. Picking
 * it up returns a KUNAI item, and its ground-hit sound is always KUNAI_LAND.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;

import mod.azure.azurelib.animatable.GeoEntity;
import mod.azure.azurelib.core.animatable.instance.AnimatableInstanceCache;
import mod.azure.azurelib.core.animation.AnimatableManager;
import mod.azure.azurelib.core.animation.AnimationController;
import mod.azure.azurelib.core.animation.RawAnimation;
import mod.azure.azurelib.core.object.PlayState;
import mod.azure.azurelib.util.AzureLibUtil;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeSounds;

public class KunaiEntity extends AbstractLegendsArrow implements GeoEntity {

    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);

    public KunaiEntity(EntityType<? extends KunaiEntity> type, Level worldIn) {
        super((EntityType<? extends AbstractLegendsArrow>) type, worldIn);
    }

    public KunaiEntity(Level worldIn, LivingEntity shooter) {
        super(AnimeEntities.KUNAI.get(), shooter, worldIn);

    }

    public KunaiEntity(EntityType<? extends KunaiEntity> kunaiEntityEntityType, LivingEntity shooter, Level worldIn) {
        super((EntityType<? extends AbstractLegendsArrow>) kunaiEntityEntityType, shooter, worldIn);
    }

    /**
     * This constructor takes only a position and passes no shooter, so the owner may be absent;
     * m_5790_ then uses the kunai itself as the damage attacker.
     */
    public KunaiEntity(Level level, double x, double y, double z) {
        super(AnimeEntities.KUNAI.get(), x, y, z, level);

    }

    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    @Override
    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return AnimeSounds.KUNAI_LAND;
    }

    @Override
    public void setSoundEvent(SoundEvent pSound) {
        // Whatever sound is passed in is replaced by KUNAI_LAND.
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

    @Override
    protected ItemStack getPickupItem() {
        return new ItemStack((ItemLike) AnimeItems.KUNAI.get());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // "thrown" plays the "idle" animation and holds its last frame. The predicate always
        // continues, so only the trigger starts it.
        controllers.add(new AnimationController<>(this, "baseAnim", event -> PlayState.CONTINUE)
                .triggerableAnim("thrown", RawAnimation.begin().thenPlayAndHold("idle")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    protected void m_5790_(EntityHitResult pResult) {
        Entity entity = pResult.m_82443_();

        Entity entity1 = this.m_19749_();
        // The thrower and shadow clones are never hit
        if (this.m_19749_() instanceof LivingEntity owner) {
            if (entity == owner || entity instanceof ShadowCloneEntity) {
                return;
            }
        }
            if (entity1 instanceof Player player) {

            }
            DamageSource damagesource = AnimeDamageSources.kunai(this.m_9236_(), this, entity1 == null ? this : entity1, 0, true, false);
            SoundEvent soundevent = SoundEvents.f_12323_;
            // Damage uses the shared base damage. Hitting an f_20566_ type returns right after the
            // damage, without the sounds or despawn.
            if (entity.m_6469_(damagesource, (float) this.getBaseDamage())) {
                if (entity.m_6095_() == EntityType.f_20566_) {
                    return;
                }
                if (entity instanceof LivingEntity) {
                    LivingEntity livingentity1 = (LivingEntity)entity;
                    // The enchantment hooks need a living owner; doPostHurtEffects runs for any
                    // living target either way.
                    if (entity1 instanceof LivingEntity) {
                        EnchantmentHelper.m_44823_(livingentity1, entity1);
                        EnchantmentHelper.m_44896_((LivingEntity)entity1, livingentity1);
                    }

                    this.doPostHurtEffects(livingentity1);
                }
            }
            // These sounds and tickDespawn run whether or not the damage was accepted.
            this.m_5496_(soundevent, 1.0F, 1.0F);
            entity.m_5496_(AnimeSounds.KUNAI_ATTACK, 0.9f, 1.0f);
            tickDespawn();
    }
}

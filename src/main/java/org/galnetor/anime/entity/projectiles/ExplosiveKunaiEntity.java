/*
 * Drives an explosive kunai through two paths. Once it is in the ground, m_8119_ counts
 * inGroundTime and, after it exceeds 20, triggers a radius-2 explosion on the server and removes
 * itself. A direct entity hit deals kunai damage; if the target accepts it and is living, the code
 * runs the post-hurt and EnchantmentHelper callbacks, explodes at radius 1.5 with no block
 * interaction at the target's position, and removes the kunai. It cannot be picked up, and its
 * ground sound is fixed to KUNAI_LAND.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.Nullable;

public class ExplosiveKunaiEntity extends AbstractLegendsArrow {



    /**
     * Read only through the getters below; they start at zero.
     */
    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    public ExplosiveKunaiEntity(EntityType<? extends ExplosiveKunaiEntity> type, Level level) {
        super(type, level);
    }

    public ExplosiveKunaiEntity(Level level, LivingEntity shooter) {
        super(AnimeEntities.EXPLOSIVE_KUNAI.get(), shooter, level);
    }
    public ExplosiveKunaiEntity(EntityType<? extends ExplosiveKunaiEntity> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }
    /**
     * Creates a kunai at a position without a shooter, so m_5790_ falls back to the kunai itself
     * as the damage owner.
     */
    public ExplosiveKunaiEntity(Level level, double x, double y, double z) {
        super(AnimeEntities.EXPLOSIVE_KUNAI.get(), x, y, z, level);
    }

    protected SoundEvent getDefaultHitGroundSoundEvent()
    {
        return AnimeSounds.KUNAI_LAND;
    }
    /**
     * Ignores the argument, so KUNAI_LAND is always the ground sound.
     */
    @Override
    public void setSoundEvent(final SoundEvent soundEvent)
    {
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

    /**
     * Pickup is refused here even though getPickupItem names the kunai item.
     */
    protected boolean tryPickup(Player player) {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    protected ItemStack getPickupItem() {
        return new ItemStack(AnimeItems.EXPLOSIVE_KUNAI.get());
    }

    @Override
    public void m_8119_() {
        // Check if the entity is in the ground
        if (this.isInGround()) {
            Entity owner = this.m_19749_();
            // Increment ground time
            this.inGroundTime++;
            if (this.inGroundTime > 20) { // After 20 ticks (1 second), trigger explosion
                if (!this.m_9236_().f_46443_) {
                    float explosionRadius = 2.0F; // Radius of the explosion
                    // The disableAbilityGrief rule chooses between NONE and BLOCK, so block damage
                    // follows the game rule.
                    this.m_9236_().m_254849_(
                            Objects.requireNonNullElse(owner, this), // The entity causing the explosion
                            this.m_20185_(), this.m_20186_(), this.m_20189_(), // Explosion position
                            explosionRadius,
                            LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ?Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK
                    );
                }
                this.m_146870_();
                return;
            }
        }
        // The superclass update runs both in flight and on each in-ground call before the fuse
        // expires.
        super.m_8119_();
    }

    @Nullable
    @Override
    protected EntityHitResult findHitEntity(Vec3 startVec, Vec3 endVec) {
        // Delegates unchanged to the base hit search.
        return super.findHitEntity(startVec, endVec);

    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity entity = result.m_82443_();
        Entity owner = this.m_19749_();
        // With no owner, the kunai stands in as the attacker.
        DamageSource damageSource = AnimeDamageSources.kunai(this.m_9236_(),this,owner == null ? this:owner,0,true,false);
        if (entity.m_6469_(damageSource, (float)this.getBaseDamage())) {

            // This early return also skips the hit sound at the end.
            if (entity.m_6095_() == EntityType.f_20566_) {
                return;
            }

            if (entity instanceof LivingEntity livingentity1) {
                // doPostHurtEffects and the EnchantmentHelper callbacks run only when the owner is
                // a LivingEntity.
                if (owner instanceof LivingEntity livingentity) {
                    this.doPostHurtEffects(livingentity1);
                }

                if (owner instanceof LivingEntity livingentity) {
                    EnchantmentHelper.m_44823_(livingentity1, owner);
                    EnchantmentHelper.m_44896_(livingentity, livingentity1);
                }

                // The explosion is centred on the target rather than the kunai, uses the kunai as
                // its source, and uses NONE regardless of the grief rule.
                this.m_9236_().m_254849_(this,livingentity1.m_20185_(),livingentity1.m_20186_(),livingentity1.m_20189_(),1.5f, Level.ExplosionInteraction.NONE);
                this.m_146870_();
            }
        }

        // Played on the hit entity even when the damage was rejected, in which case the kunai is
        // not removed here.
        entity.m_5496_(AnimeSounds.KUNAI_ATTACK, 0.9F, 1.0F);
    }

    @Override
    public void m_7378_(final CompoundTag compound)
    {
        super.m_7378_(compound);
    }

    @Override
    public void m_7380_(final CompoundTag compound)
    {
        super.m_7380_(compound);
    }
}

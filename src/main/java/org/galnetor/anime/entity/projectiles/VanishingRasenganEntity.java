/*
 * Flies a projectile with a model animation dispatcher that damages and explodes on contact. While
 * airborne it splash-damages nearby living entities, and when in the ground it explodes and
 * shock-damages nearby entities. On each tick m_8119_ advances the rotation counters and discards
 * the entity after 100 ticks. It also drives the start and idle animations and counts down
 * discardTime. In water it is discarded with no effect. A direct hit through m_5790_ and a
 * successful splash both call playEndAnimationAndDiscard. That call starts the end animation and
 * delays removal by several ticks, during which the splash check is skipped.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;

import java.util.List;
import java.util.Objects;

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
import net.minecraft.world.phys.EntityHitResult;

import org.galnetor.anime.client.animation.entities.VanishingRasenganEntityDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

public class VanishingRasenganEntity extends AbstractLegendsArrow implements IChakraProjectile {
    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;
    // currently used to delay removing the entity for animation
    private int discardTime = 0;

    // model animations
    public final VanishingRasenganEntityDispatcher dispatcher;


    public VanishingRasenganEntity(EntityType<? extends VanishingRasenganEntity> entityType, Level world) {
        super(entityType, world);
        // Each constructor must build the dispatcher because the field is final. Only the two
        // shooter constructors also call m_20242_(true).
        dispatcher = new VanishingRasenganEntityDispatcher(this);
    }

    public VanishingRasenganEntity(Level level, LivingEntity shooter, double x, double y, double z) {
        super(AnimeEntities.VANISHING_RASENGAN.get(), x, y, z, shooter, level);
        this.m_20242_(true);
        dispatcher = new VanishingRasenganEntityDispatcher(this);
    }

    public VanishingRasenganEntity(Level level, LivingEntity shooter, double damage) {
        super(AnimeEntities.VANISHING_RASENGAN.get(), shooter, level);
        this.m_20242_(true);
        this.setBaseDamage(damage);
        dispatcher = new VanishingRasenganEntityDispatcher(this);
    }

    @Override
    protected @NotNull ItemStack getPickupItem() {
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
        final Entity owner = this.m_19749_();
        // The previous value is copied before the increment, so after every tick the pair differ
        // by exactly 1.
        this.prevRotateTicks = this.rotateTicks;
        this.rotateTicks++;
        // The check uses > 100, so removal happens on tick 101, before any animation, damage or
        // movement.
        if (f_19797_ > 100) {
            m_146870_();
            return;
        }
        // Ticks 0 through 6 use the start animation, and later airborne ticks use idle.
        if (!this.isInGround() && f_19797_ < 7)
            dispatcher.start();
        else if (!this.isInGround())
            dispatcher.idle();

        // delay discarding so the end animation can play
        if (discardTime < 0) discardTime = 0;
        // A countdown set to 6 goes 6→5→4→3→2→1 over five ticks and reaches this branch on the
        // sixth tick, when the entity is discarded.
        if (discardTime == 1) {
            m_146870_();
            return;
        } else if (discardTime > 0) {
            discardTime--;
        }

        // In water the entity is removed without an explosion, damage or end animation.
        if (this.m_20069_()) {
            this.m_146870_();
            return;
        }
        // The splash check runs only while inGroundTime is 0 and no discard countdown is running,
        // and only for a Player owner, against the box inflated by 1.0.
        if (this.inGroundTime == 0 && discardTime == 0) {
            // Applied on every side of the projectile's own box.
            float SPLASH_RANGE = 1.0F;
            if (this.m_19749_() instanceof Player player) {
                List<LivingEntity> list1 = this.m_9236_().m_45976_(LivingEntity.class,
                        this.m_20191_().m_82400_(SPLASH_RANGE));
                // Each entity that passes the filters is handled separately: a successful damage
                // triggers its own explosion, so two victims in one tick produce two explosions.
                // The end animation is started even when m_6469_ returns false.
                for (LivingEntity livingentity : list1)
                    if (livingentity != player && AnimeEntityHelper.hasLineOfSight(this, livingentity) && !player.m_7307_(livingentity) && !(livingentity instanceof ArmorStand arm && arm.m_31677_())) {
                        // The splash uses fireJutsu with the victim as its second argument, while
                        // the in-ground and direct-hit paths use shockJutsu.
                        if (livingentity.m_6469_(AnimeDamageSources.fireJutsu(livingentity.m_9236_(), livingentity, player, 40, true, false), (float) this.getBaseDamage())) {
                            if (!livingentity.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(livingentity, MobEffects.f_19597_, 40, 5);
                            }
                            if (!this.m_9236_().f_46443_) {
                                /**
                                 * Here is the explosion part!
                                 *                      grief level
                                 */
                                float EXPLOSION_STRENGTH = 1.0F;
                                // The owner is credited as the source, or the projectile itself
                                // when there is no owner. Strength 1.0 breaks blocks unless the
                                // disableAbilityGrief rule is enabled, in which case the
                                // interaction is NONE.
                                this.m_9236_().m_254849_(Objects.requireNonNullElse(owner, this),
                                        this.m_20185_(),
                                        this.m_20186_(),
                                        this.m_20189_(),
                                        EXPLOSION_STRENGTH,
                                        LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK);
                            }
                        }
                        playEndAnimationAndDiscard();
                    }
            }

        }
        // Once in the ground the explosion runs for any owner, but the shock damage below applies
        // only when the owner is a Player.
        if (this.isInGround()) {
            if (!this.m_9236_().f_46443_) {
                /**
                 * Here is the explosion part!
                 *                      grief level
                 */
                float EXPLOSION_STRENGTH = 1.0F;
                this.m_9236_().m_254849_(Objects.requireNonNullElse(owner, this),
                                this.m_20185_(),
                                this.m_20186_(),
                                this.m_20189_(),
                                EXPLOSION_STRENGTH,
                                LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK);
            }
            // An int range of 1 is widened to the same 1.0 inflation that the splash uses.
            int SHOCK_RANGE = 1;
            if (this.m_19749_() instanceof Player player) {
                List<LivingEntity> list1 = this.m_9236_().m_45976_(LivingEntity.class,
                        this.m_20191_().m_82400_(SHOCK_RANGE));
                for (LivingEntity livingentity : list1)
                    if (livingentity != player && AnimeEntityHelper.hasLineOfSight(this, livingentity) && !player.m_7307_(livingentity) && !(livingentity instanceof ArmorStand arm && arm.m_31677_()))
                        livingentity.m_6469_(AnimeDamageSources.shockJutsu(livingentity.m_9236_(), livingentity, player, 40, false, true), (float) this.getBaseDamage());
            }
            // Returning here skips super.m_8119_, so the projectile does nothing further after
            // landing.
            this.m_146870_();
            return;
        }
        // Reached only on ticks that did not end the entity above, so movement and the hit
        // callbacks still run during the discard countdown.
        super.m_8119_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        final Entity entity = result.m_82443_();
        final Entity owner = this.m_19749_();
        // Hits on the owner, or from a projectile whose owner is not a LivingEntity, do nothing
        // and do not end the projectile.
        if (owner instanceof LivingEntity ownerLe && entity != ownerLe) {
            DamageSource damageSource = AnimeDamageSources.shockJutsu(this.m_9236_(), this, ownerLe, 40, true, false);
            SoundEvent soundevent = SoundEvents.f_11892_;
            // The sound and the end animation below run even when the damage is refused.
            if (entity.m_6469_(damageSource, (float) this.getBaseDamage())) {
                // For EntityType.f_20566_ the method returns right after damage succeeds, so no
                // sound plays and no end animation starts.
                if (entity.m_6095_() == EntityType.f_20566_) {
                    return;
                }

                if (entity instanceof LivingEntity livingentity) {
                    EnchantmentHelper.m_44823_(livingentity, owner);
                    EnchantmentHelper.m_44896_(ownerLe, livingentity);
                    if (!this.m_9236_().f_46443_) {
                        /**
                         * Here is the explosion part!
                         *                      grief level
                         */
                        float EXPLOSION_STRENGTH = 1.0F;
                        this.m_9236_().m_254849_(Objects.requireNonNullElse(owner, this),
                                this.m_20185_(),
                                this.m_20186_(),
                                this.m_20189_(),
                                EXPLOSION_STRENGTH,
                                LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK);
                    }
                    // Explosion and post-hurt effects apply only to living victims that took
                    // damage.
                    this.doPostHurtEffects(livingentity);
                }
            }

            this.m_5496_(soundevent, 0.8F, 1.0F);
            playEndAnimationAndDiscard();
        }
    }

    @Override
    public void m_37251_(Entity x, float xRot, float yRot, float z, float velocityMultiplier, float inaccuracy) {
        // 0.017453292 converts degrees to radians. The z argument shifts only the pitch used for
        // the vertical component; for example, xRot = yRot = z = 0 gives the direction (0, 0, 1).
        float f = -Mth.m_14031_(yRot * 0.017453292F) * Mth.m_14089_(xRot * 0.017453292F);
        float f1 = -Mth.m_14031_((xRot + z) * 0.017453292F);
        float f2 = Mth.m_14089_(yRot * 0.017453292F) * Mth.m_14089_(xRot * 0.017453292F);
        // The Entity argument is not used, so the result depends only on the angles.
        this.m_6686_(f, f1, f2, velocityMultiplier, inaccuracy);
    }

    @Override
    protected boolean tryPickup(Player player) {
        return false;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_11892_;
    }

    @Override
    public void setSoundEvent(SoundEvent soundEvent) {
        // The argument is ignored; the sound set on the superclass is always
        // getDefaultHitGroundSoundEvent.
        SoundEvent soundevent = this.getDefaultHitGroundSoundEvent();
        super.setSoundEvent(soundevent);
    }

    @Override
    public void m_7380_(CompoundTag pCompound) {
        // Only delegates to super, so discardTime and the rotation counters are not written to the
        // compound.
        super.m_7380_(pCompound);
    }

    @Override
    public void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
    }

    private void playEndAnimationAndDiscard() {
        // Besides delaying removal, a non-zero value blocks the splash check on the remaining
        // ticks.
        discardTime = 6;
        dispatcher.end();
    }
}

/*
 * Flies a thrown projectile that can home on a set target's eye position and detonates on contact,
 * on proximity or when it sticks in the ground, removing itself after 120 updates. Each update
 * advances the spin counters and runs the dispatcher, then checks these triggers in order before
 * handing over to the parent arrow movement, so a detonation skips that movement. A detonation
 * deals full damage to any direct target, then on the server creates an explosion and splashes
 * reduced damage onto visible entities in range. canDamage filters every victim and
 * applyImpactEffects adds slow, grounded and stagger effects.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

import org.galnetor.anime.client.animation.entities.DeepCrimsonSprilDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

public class DeepCrimsonSprilThrown extends AbstractLegendsArrow implements IChakraProjectile
{
    /**
     * Speed assigned on each homing update; the velocity is replaced, not added to.
     */
    private static final double HOMING_SPEED = 0.72D;
    /**
     * Serves both as the distance to the chosen target that triggers detonation and as the growth
     * of the box scanned for any other victim.
     */
    private static final double CONTACT_RADIUS = 4.0D;
    /**
     * Growth of the box scanned for splash victims; the box is square, so its corners reach
     * further than 11 blocks.
     */
    private static final double AOE_RADIUS = 11.0D;

    private static final float EXPLOSION_RADIUS = 8F;

    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    /**
     * Only set through setTarget and never saved, so a reloaded projectile flies without homing.
     */
    private LivingEntity target;

    public final DeepCrimsonSprilDispatcher dispatcher;

    public DeepCrimsonSprilThrown(EntityType<? extends DeepCrimsonSprilThrown> type, Level level)
    {
        super(type, level);
        this.dispatcher = new DeepCrimsonSprilDispatcher(this);
    }

    public DeepCrimsonSprilThrown(Level level, LivingEntity shooter, double damage)
    {
        super(AnimeEntities.DEEP_CRIMSON_SPRIL.get(), shooter, level);
        this.m_20242_(true);
        this.setBaseDamage(damage);
        this.dispatcher = new DeepCrimsonSprilDispatcher(this);
    }

    @Override
    @NotNull
    protected ItemStack getPickupItem()
    {
        return new ItemStack(Items.f_41852_);
    }

    @Override
    public boolean m_6087_()
    {
        return false;
    }

    public int getRotateTicks()
    {
        return rotateTicks;
    }

    public int getPrevRotateTicks()
    {
        return prevRotateTicks;
    }

    public int getRotOffset()
    {
        return rotOffset;
    }

    public void setTarget(LivingEntity target)
    {
        this.target = target;
    }

    @Override
    public void m_8119_()
    {
        Entity ownerEntity = this.m_19749_();

        if(this.f_19797_ > 120)
        {
            this.m_146870_();
            return;
        }

        this.dispatcher.idle();

        this.prevRotateTicks = this.rotateTicks;
        // Advances 24 per update; the previous value is kept so the two can be blended between
        // updates.
        this.rotateTicks += 24;

        // Home in on the target's eyes while it is alive
        if(target != null && !target.m_21224_())
        {
            Vec3 direction = target.m_146892_().m_82546_(this.m_20182_());
            // Skips near-zero vectors so normalizing never divides by a tiny length.
            if(direction.m_82556_() > 1.0E-4D)
                this.m_20256_(direction.m_82541_().m_82490_(HOMING_SPEED));
        }

        // Distance is checked without the alive test above, so a dead target within 4 blocks still
        // triggers detonation.
        if(target != null && this.m_20270_(target) < CONTACT_RADIUS)
        {
            this.explodeAndDamage(ownerEntity, target, true);
            this.m_146870_();
            return;
        }

        // Scans only while not stuck in the ground; the first entity passing canDamage detonates
        // the projectile, so list order decides the direct target.
        if(this.inGroundTime == 0 && this.m_19749_() instanceof LivingEntity owner)
        {
            for(LivingEntity living : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(CONTACT_RADIUS)))
            {
                if(this.canDamage(owner, living))
                {
                    this.explodeAndDamage(ownerEntity, living, true);
                    this.m_146870_();
                    return;
                }
            }
        }

        // A grounded projectile explodes with no direct target, so splash damage uses the lower
        // 60% factor.
        if(this.isInGround())
        {
            this.explodeAndDamage(ownerEntity, null, false);
            this.m_146870_();
            return;
        }

        // Parent movement runs only when no trigger fired this update.
        super.m_8119_();
    }

    private void explodeAndDamage(Entity ownerEntity, LivingEntity directTarget, boolean directHit)
    {
        // Without a living owner nothing happens here, with no damage, explosion or sound, though
        // callers still remove the projectile.
        if(!(this.m_19749_() instanceof LivingEntity owner))
            return;

        if(directTarget != null && this.canDamage(owner, directTarget))
        {
            // The direct victim takes full base damage on whichever side this runs; its effects
            // are added only on the server.
            directTarget.m_6469_(AnimeDamageSources.chakra(owner.m_9236_(), directTarget, owner, 100, true, false), (float) this.getBaseDamage());
            this.applyImpactEffects(directTarget, 80, 7);
        }

        // Explosion and splash run only on the server, and the explosion source falls back to the
        // projectile itself when ownerEntity is null.
        if(!this.m_9236_().f_46443_)
        {
            // Blocks are only broken when ability grief is allowed and, for mobs, mob griefing is on
            this.m_9236_().m_254849_(Objects.requireNonNullElse(ownerEntity, this), this.m_20185_(), this.m_20186_(), this.m_20189_(), EXPLOSION_RADIUS,
                    !LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) &&
                            (!(owner instanceof Mob) || ForgeEventFactory.getMobGriefingEvent(this.m_9236_(), owner))
                            ? Level.ExplosionInteraction.BLOCK
                            : Level.ExplosionInteraction.NONE);

            for(LivingEntity living : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(AOE_RADIUS)))
            {
                // Skipping the direct target keeps it from being damaged twice.
                if(living == directTarget || !this.canDamage(owner, living))
                    continue;

                if(!AnimeEntityHelper.hasLineOfSight(this, living))
                    continue;

                // Example: base damage 40 gives 30 per splash victim after a direct hit and 24
                // after a ground detonation.
                float damage = (float) this.getBaseDamage() * (directHit ? 0.75F : 0.60F);
                if(living.m_6469_(AnimeDamageSources.chakra(living.m_9236_(), living, owner, 70, false, true), damage))
                {
                    // Effects are added only when the damage call returns true.
                    this.applyImpactEffects(living, 80, 6);
                }
            }
        }

        // Plays on both sides, after any explosion.
        this.m_5496_(SoundEvents.f_11892_, 1.0F, 0.65F);
    }

    private boolean canDamage(LivingEntity owner, LivingEntity living)
    {
        // Rejects the owner, entities failing m_6084_, entities owner.m_7307_ accepts, armor
        // stands where m_31677_ holds, and players for whom m_7500_ or m_5833_ holds.
        return living != owner
                && living.m_6084_()
                && !owner.m_7307_(living)
                && !(living instanceof ArmorStand armorStand && armorStand.m_31677_())
                && !(living instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }

    private void applyImpactEffects(LivingEntity living, int duration, int slowAmplifier)
    {
        if(living.m_9236_().f_46443_)
            return;

        LegendsAbilities.addEffect(living, MobEffects.f_19597_, duration, slowAmplifier);
        LegendsAbilities.addEffect(living, LegendsAbilities.GROUNDED.get(), duration, 10);
        // Stagger lasts half the duration but never less than 35, so 80 gives 40 and 60 gives 35.
        LegendsAbilities.addEffect(living, LegendsAbilities.STAGGERED.get(), Math.max(35, duration / 2), 1);
    }

    @Override
    protected void m_5790_(EntityHitResult result)
    {
        Entity entity = result.m_82443_();
        Entity ownerEntity = this.m_19749_();
        // The parent is not called, so an entity that fails these checks is ignored and the
        // projectile keeps flying.
        if(entity instanceof LivingEntity target && ownerEntity instanceof LivingEntity owner && this.canDamage(owner, target))
        {
            this.explodeAndDamage(ownerEntity, target, true);
            this.m_146870_();
        }
    }

    @Override
    public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy)
    {
        // Builds the launch direction from degrees: xRot 0 and yRot 0 give (0, 0, 1), while xRot
        // 90 gives dy = -1 with dx and dz near 0; zRot only shifts the vertical part.
        float dx = -Mth.m_14031_(yRot * ((float) Math.PI / 180F)) * Mth.m_14089_(xRot * ((float) Math.PI / 180F));
        float dy = -Mth.m_14031_((xRot + zRot) * ((float) Math.PI / 180F));
        float dz = Mth.m_14089_(yRot * ((float) Math.PI / 180F)) * Mth.m_14089_(xRot * ((float) Math.PI / 180F));
        this.m_6686_(dx, dy, dz, velocity, inaccuracy);
    }

    @Override
    protected boolean tryPickup(Player player)
    {
        return false;
    }

    @Override
    protected SoundEvent getDefaultHitGroundSoundEvent()
    {
        return SoundEvents.f_11892_;
    }

    @Override
    public void setSoundEvent(SoundEvent sound)
    {
        // Ignores the given sound and always installs the default ground-hit sound, the same one
        // the detonation plays.
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent());
    }

    @Override
    public void m_7378_(CompoundTag compound)
    {
        // Only parent data round-trips; the target and spin counters restart from their defaults.
        super.m_7378_(compound);
    }

    @Override
    public void m_7380_(CompoundTag compound)
    {
        super.m_7380_(compound);
    }
}

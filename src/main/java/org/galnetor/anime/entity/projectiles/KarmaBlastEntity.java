/*
 * Drives a chakra blast that lasts at most 100 ticks, animates through its dispatcher and, when
 * given a target with setTarget, steers straight at it. Each tick the tick method tests three ways
 * to detonate, in this order: the target within 1 block, any eligible living entity within 2
 * blocks while inGroundTime is 0, and landing in the ground. Each path deals chakra damage scaled
 * from the base damage, adds the f_19597_, GROUNDED and STAGGERED effects server-side, may
 * explode, and then ends the blast. Only when no path fires does the base class tick run. Direct
 * collisions reported to m_5790_ do their own damage and explosion.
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
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.galnetor.anime.client.animation.entities.KarmaBlastDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.jetbrains.annotations.NotNull;

/**
 * Karma chakra projectile that can home in on a target and explodes on impact
 * with an entity or the terrain.
 */
public class KarmaBlastEntity extends AbstractLegendsArrow implements IChakraProjectile {
    private int prevRotateTicks = 0;
    private int rotateTicks = 0;
    private int rotOffset = 0;

    /**
     * Built from this entity in every constructor; the tick calls start() on it during the first
     * airborne ticks and idle() afterwards, and never calls it while in the ground.
     */
    public final KarmaBlastDispatcher dispatcher;

    /**
     * Unlike the two shooter constructors, this one neither calls m_20242_(true) nor sets a base
     * damage.
     */
    public KarmaBlastEntity(EntityType<? extends KarmaBlastEntity> entity, Level level) {
        super((EntityType) entity, level);
        this.dispatcher = new KarmaBlastDispatcher(this);
    }

    /**
     * Spawns at the given coordinates with shooter as owner, keeping the base class damage.
     */
    public KarmaBlastEntity(Level level, LivingEntity shooter, double x, double y, double z) {
        super((EntityType) AnimeEntities.KARMA_BLAST.get(), x, y, z, shooter, level);
        this.m_20242_(true);
        this.dispatcher = new KarmaBlastDispatcher(this);
    }

    /**
     * The damage given here scales every hit: full on target-contact and proximity hits, 0.55
     * times for the splash after target contact, and half for the ground-impact splash.
     */
    public KarmaBlastEntity(Level level, LivingEntity shooter, double damage) {
        super((EntityType) AnimeEntities.KARMA_BLAST.get(), shooter, level);
        this.m_20242_(true);
        this.setBaseDamage(damage);
        this.dispatcher = new KarmaBlastDispatcher(this);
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
    /**
     * Null means no homing and no target-contact check; it is only set through setTarget.
     */
    private LivingEntity target; // Field to store the target entity

    /**
     * Passing null turns homing and the target-contact detonation off from the next tick.
     */
    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    /**
     * The early returns make the order matter: the lifetime check runs first, then animation and
     * homing, then the three detonation checks, and the base class tick runs only if none of them
     * ended the blast.
     */
    @Override
    public void m_8119_() {
        Entity owner = this.m_19749_();

        // Lifetime cap: once the tick counter passes 100 (5 seconds at 20 ticks per second) the
        // blast ends without exploding or dealing damage.
        if (this.f_19797_ > 100) {
            this.m_146870_();
            return;
        }

        // While airborne, start() is called on ticks 0 to 5 and idle() from tick 6 on.
        if (!this.isInGround() && this.f_19797_ < 6) {
            dispatcher.start();
        } else if (!this.isInGround()) {
            dispatcher.idle();
        }

        // Homing behavior: If a target is set and still valid, move towards it
        if (target != null && !target.m_21224_()) {
            double dx = target.m_20185_() - this.m_20185_();
            double dy = target.m_20186_() + target.m_20192_() - this.m_20186_(); // Aim for target's eyes
            double dz = target.m_20189_() - this.m_20189_();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // Avoid dividing by zero when already at the target
            if (distance > 0) {
                // Steer straight towards the target at a fixed speed
                double speed = 0.5;
                this.m_20334_(
                        dx / distance * speed,
                        dy / distance * speed,
                        dz / distance * speed
                );
            }
        }

        // Check for direct impact with target
        if (target != null && this.m_20270_(target) < 1.0f) {
            // If the owner is missing or not a LivingEntity, nothing is damaged or exploded, but
            // the blast still ends.
            if (this.m_19749_() instanceof LivingEntity livingOwner) {
                // Direct damage to the target
                target.m_6469_(
                        AnimeDamageSources.chakra(
                                livingOwner.m_9236_(),
                                target,
                                livingOwner,
                                100,
                                true,
                                false
                        ),
                        (float) this.getBaseDamage()
                );

                // The first two effects last 60 ticks and STAGGERED lasts 35. They are added even
                // when the damage call returned false.
                if (!target.m_9236_().f_46443_) {
                    // Apply debuffs to target
                    LegendsAbilities.addEffect(target, MobEffects.f_19597_, 3 * 20, 5);
                    LegendsAbilities.addEffect(target, LegendsAbilities.GROUNDED.get(), 3 * 20, 10);
                    LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 35, 1);
                }

                // Create an explosion on impact with the target and hit nearby entities
                if (!this.m_9236_().f_46443_) {
                    // The largest explosion of the three paths. The game rule switches block
                    // interaction between BLOCK and NONE.
                    float explosionRadius = 5f;
                    this.m_9236_().m_254849_(
                            Objects.requireNonNullElse(owner, this), // Source of the explosion (owner or entity)
                            this.m_20185_(), this.m_20186_(), this.m_20189_(), // Center of the explosion (entity's position)
                            explosionRadius, // Radius
                            LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK // Explosion interaction type
                    );

                    // Apply debuffs to nearby entities
                    float radius = 6.0f;
                    // Splash pass over the blast's box grown by 6 blocks. The target itself is not
                    // excluded, so it can take this splash on top of the direct hit. Example: base
                    // damage 20 gives 11 splash.
                    for (LivingEntity nearby : this.m_9236_().m_45976_(
                            LivingEntity.class,
                            this.m_20191_().m_82400_(radius)
                    )) {
                        // Skips the owner, entities out of line of sight, entities for which
                        // livingOwner.m_7307_ is true, and armor stands for which m_31677_ is
                        // true.
                        if (nearby == livingOwner) continue;
                        if (!AnimeEntityHelper.hasLineOfSight(this, nearby)) continue;
                        if (livingOwner.m_7307_(nearby)) continue;
                        if (nearby instanceof ArmorStand stand && stand.m_31677_()) continue;

                        boolean nearbyDmg = nearby.m_6469_(
                                AnimeDamageSources.chakra(
                                        nearby.m_9236_(),
                                        nearby,
                                        livingOwner,
                                        60,
                                        false,
                                        true
                                ),
                                (float) this.getBaseDamage() * 0.55f
                        );

                        // Effects are added only if the damage call returned true and only
                        // server-side.
                        if (nearbyDmg && !nearby.m_9236_().f_46443_) {
                            // Apply debuffs to nearby entities
                            LegendsAbilities.addEffect(nearby, MobEffects.f_19597_, 3 * 20, 5);
                            LegendsAbilities.addEffect(nearby, LegendsAbilities.GROUNDED.get(), 3 * 20, 10);
                            LegendsAbilities.addEffect(nearby, LegendsAbilities.STAGGERED.get(), 35, 1);
                        }
                    }
                }
            }

            // Reached whether or not the owner was living, so contact with the target always ends
            // the blast.
            this.m_146870_();
            return;
        }

        // Proximity hit while airborne: damage the first valid entity in range and explode
        if (inGroundTime == 0) {
            // The box is grown by 2 blocks, much tighter than the 6-block splash radii.
            float explodeRadius = 2f;

            if (this.m_19749_() instanceof LivingEntity livingOwner) {
                for (LivingEntity living : this.m_9236_().m_45976_(
                        LivingEntity.class,
                        this.m_20191_().m_82400_(explodeRadius)
                )) {
                    if (living == livingOwner) continue;
                    if (!AnimeEntityHelper.hasLineOfSight(this, living)) continue;
                    if (livingOwner.m_7307_(living)) continue;
                    if (living instanceof ArmorStand stand && stand.m_31677_()) continue;

                    boolean damaged = living.m_6469_(
                            AnimeDamageSources.chakra(
                                    living.m_9236_(),
                                    living,
                                    livingOwner,
                                    40,
                                    true,
                                    false
                            ),
                            (float) this.getBaseDamage()
                    );

                    // Shorter effects than the other paths: 40 ticks for the first two and 25 for
                    // STAGGERED.
                    if (damaged && !living.m_9236_().f_46443_) {
                        LegendsAbilities.addEffect(living, MobEffects.f_19597_, 2 * 20, 5);
                        LegendsAbilities.addEffect(living, LegendsAbilities.GROUNDED.get(), 2 * 20, 10);
                        LegendsAbilities.addEffect(living, LegendsAbilities.STAGGERED.get(), 25, 1);
                    }
                    // Create an explosion on impact with the target
                    if (damaged && !this.m_9236_().f_46443_) {
                        float explosionRadius = 2.5f;
                        this.m_9236_().m_254849_(
                                Objects.requireNonNullElse(owner, this), // Source of the explosion (owner or entity)
                                this.m_20185_(), this.m_20186_(), this.m_20189_(), // Center of the explosion (entity's position)
                                explosionRadius, // Radius
                                LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK // Explosion interaction type
                        );
                    }

                    // Ends on the first entity that passes the filters, even if that entity took
                    // no damage.
                    this.m_146870_();
                    return;
                }
            }
        }

        // Ground impact: a 2.5 explosion, then half-damage splash over 6 blocks. Example: base
        // damage 20 gives 10 per entity.
        if (this.isInGround()) {
            // Create an explosion on impact with the block
            if (!this.m_9236_().f_46443_) {
                float explosionRadius = 2.5f;
                this.m_9236_().m_254849_(
                        Objects.requireNonNullElse(owner, this), // Source of the explosion (owner or entity)
                        this.m_20185_(), this.m_20186_(), this.m_20189_(), // Center of the explosion (entity's position)
                        explosionRadius, // Radius
                        LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK // Explosion interaction type
                );
            }

            // Same filters as the other splash passes, but every eligible entity in range is hit,
            // not just the first.
            int radius = 6;

            if (this.m_19749_() instanceof LivingEntity livingOwner) {
                for (LivingEntity living : this.m_9236_().m_45976_(
                        LivingEntity.class,
                        this.m_20191_().m_82400_(radius)
                )) {
                    if (living == livingOwner) continue;
                    if (!AnimeEntityHelper.hasLineOfSight(this, living)) continue;
                    if (livingOwner.m_7307_(living)) continue;
                    if (living instanceof ArmorStand stand && stand.m_31677_()) continue;

                    // Apply half damage for explosion from ground impact
                    boolean damaged = living.m_6469_(
                            AnimeDamageSources.chakra(
                                    living.m_9236_(),
                                    living,
                                    livingOwner,
                                    40,
                                    false,
                                    true
                            ),
                            (float) this.getBaseDamage() / 2.0f // Half damage
                    );

                    if (damaged && !living.m_9236_().f_46443_) {
                        // Apply debuffs to nearby entities
                        LegendsAbilities.addEffect(living, MobEffects.f_19597_, 3 * 20, 5);
                        LegendsAbilities.addEffect(living, LegendsAbilities.GROUNDED.get(), 3 * 20, 10);
                        LegendsAbilities.addEffect(living, LegendsAbilities.STAGGERED.get(), 35, 1);
                    }
                }
            }

            // Always ends after ground impact, even with no living owner.
            this.m_146870_();
            return;
        }

        // Call the superclass's tick for the regular projectile processing
        super.m_8119_();
    }


    /**
     * Collision handler. It does nothing, not even ending the blast, when the owner is not living
     * or the hit entity is the owner. Otherwise it deals full base damage with the blast as the
     * direct source.
     */
    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        Entity target = hitResult.m_82443_();
        Entity entity = this.m_19749_();
        SoundEvent impactSound = SoundEvents.f_11892_;

        if (entity instanceof LivingEntity owner && target != owner) {
            boolean damaged = target.m_6469_(
                    AnimeDamageSources.chakra(
                            owner.m_9236_(), // Use owner's level for damage source
                            this, // Projectile source
                            owner,
                            100,
                            true,
                            false
                    ),
                    (float) getBaseDamage()
            );

            if (damaged) {
                // A damaged entity of type EntityType.f_20566_ returns here, so no effects,
                // explosion, sound or m_146870_ follow.
                if (target.m_6095_() == EntityType.f_20566_) return;
                if (target instanceof LivingEntity livingTarget) {
                    // Same 40/40/25-tick effects as the proximity path, added only on the server.
                    if (!livingTarget.m_9236_().f_46443_) {
                        LegendsAbilities.addEffect(livingTarget, MobEffects.f_19597_, 2 * 20, 5);
                        LegendsAbilities.addEffect(livingTarget, LegendsAbilities.GROUNDED.get(), 2 * 20, 10);
                        LegendsAbilities.addEffect(livingTarget, LegendsAbilities.STAGGERED.get(), 25, 1);
                    }
                    // Create an explosion on impact with the target
                    if (!this.m_9236_().f_46443_) {
                        float explosionRadius = 2.5f;
                        this.m_9236_().m_254849_(
                                Objects.requireNonNullElse(entity, this), // Source of the explosion (owner or entity)
                                this.m_20185_(), this.m_20186_(), this.m_20189_(), // Center of the explosion (entity's position)
                                explosionRadius, // Radius
                                LegendsGameRules.isEnabled(this.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK // Explosion interaction type
                        );
                    }
                }
            }

             this.m_5496_(impactSound, 0.8f, 1.0f); // Play sound on hit entity
             // Reached whether or not the damage call succeeded, except for the early return
             // above.
             this.m_146870_();

        }
    }

    /**
     * Turns the angles in degrees into a direction: x = -sin(yRot)·cos(xRot), y = -sin(xRot +
     * zRot), z = cos(yRot)·cos(xRot). This is passed with velocity and inaccuracy to m_6686_.
     * Example: all angles 0 gives (0, 0, 1), and yRot 90 gives about (-1, 0, 0).
     */
    @Override
    public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        float f = -Mth.m_14031_(yRot * ((float)Math.PI / 180F)) * Mth.m_14089_(xRot * ((float)Math.PI / 180F));
        float f1 = -Mth.m_14031_((xRot + zRot) * ((float)Math.PI / 180F));
        float f2 = Mth.m_14089_(yRot * ((float)Math.PI / 180F)) * Mth.m_14089_(xRot * ((float)Math.PI / 180F));
        this.m_6686_(f, f1, f2, velocity, inaccuracy);
    }



    /**
     * The blast can never be picked up by a player.
     */
    protected boolean tryPickup(Player player) {
        return false;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_11892_;
    }

    /**
     * The argument is ignored, so the hit-ground sound is always the default.
     */
    @Override
    public void setSoundEvent(SoundEvent sound) {
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent());
    }

    /**
     * Only the base class data is read here, so target and the rotation counters are not restored
     * from the tag.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the base class data is written, matching the read above.
        super.m_7380_(tag);
    }
}

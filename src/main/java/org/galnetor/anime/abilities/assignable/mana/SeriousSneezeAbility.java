/*
 * Runs a timed sneeze blast. onActivate registers the ability and starts its animation; update
 * then reads the current tick on each call and follows a fixed timeline: a sound at tick 5, an
 * opening burst at tick 6, and the blast from tick 7 to 14. During the blast, a player whose level
 * has f_46443_ set only draws particles. Otherwise applyBlastHits pushes, damages and debuffs
 * living entities inside a cone that widens from 1.5 to 8 blocks over 52 blocks. getBlastRadius is
 * shared by the hit test, projectile redirection and particles, so all three use the same taper,
 * which Serious Mode scales by 1.15.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IAnimatedAbility;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimeSounds;

public class SeriousSneezeAbility extends LegendsAssignableAbility implements IAnimatedAbility, IRestictiveAbility {
    /**
     * Blast window in ability ticks, inclusive at both ends. Ticks 7 through 14 give eight blast
     * updates, and damage lands only on ticks 7, 9 and 11.
     */
    private int blastStartTick = 7;
    private int blastEndTick = 14;
    /**
     * Cone length. It is also the cutoff for how far along look a target or projectile may be, and
     * the end of the particle walk.
     */
    private double blastDistance = 52.0D;
    /**
     * Spacing of particle rings. With dist starting at 2, rings are drawn at 2, 5, ..., 50,
     * seventeen in all.
     */
    private double stepDistance = 3.0D;
    /**
     * Cone radius at the player and at full length; getBlastRadius interpolates linearly between
     * them.
     */
    private double startRadius = 1.5D;
    private double endRadius = 8.0D;
    private int duration = 45;
    private int damage = 20;
    /**
     * The stored cooldown includes the active duration, 45 + 300 = 345. The description subtracts
     * duration again, so it shows 300.
     */
    private int cooldown = duration + 300;
    /**
     * Passed to setAbility and shown in the description; the blast geometry uses blastDistance
     * instead.
     */
    private float range = 52.0F;
    /**
     * Shared by every entity this instance updates, because update decrements it on each call,
     * player or not. A hit sound resets it to 4, which keeps hit sounds at least four update calls
     * apart.
     */
    public int soundCooldown = 0;

    public SeriousSneezeAbility(String resourceLocation, MobEffectCategory mobEffectCategory, AbilityCategory category, AbilityType type, int cost) {
        super(resourceLocation, mobEffectCategory, category, type, cost);
    }

    public List<Component> getDescription() {
        List<Component> description = new ArrayList<>();
        description.add(Component.m_237115_(String.valueOf(ChatFormatting.GRAY) + this.m_19482_().getString()));
        description.add(Component.m_237115_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + this.getCategoryType().toString()));
        description.add(Component.m_237115_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + this.getType().toString()));
        description.add(Component.m_237115_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + this.getDefaultCost()));
        description.add(Component.m_237115_(String.valueOf(ChatFormatting.GRAY) + "Damage: " + String.valueOf(ChatFormatting.BLUE) + this.damage));
        description.add(Component.m_237115_(String.valueOf(ChatFormatting.GRAY) + "Duration: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.duration)));
        description.add(Component.m_237115_(String.valueOf(ChatFormatting.GRAY) + "Cooldown: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        description.add(Component.m_237115_(String.valueOf(ChatFormatting.GRAY) + "Range: " + String.valueOf(ChatFormatting.BLUE) + this.range));
        description.add(Component.m_237115_(" "));
        description.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Accidentally sneeze hard enough to rip a tunnel through everything in front of you. Each target hit, will give you 5 stamina."));
        description.add(Component.m_237113_(String.valueOf(ChatFormatting.DARK_RED) + "Serious Mode: " + String.valueOf(ChatFormatting.GRAY) + "The blast widens slightly and sweeps hostile projectiles downrange."));
        return description;
    }

    public String getAnimationTag(Player player) {
        return this.getAbilityID();
    }

    /**
     * The ability counts as restrictive for exactly as long as isActive holds for the entity.
     */
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        return this.isActive(livingEntity);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.SERIOUS_SNEEZE);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        --this.soundCooldown;

        // Only players run the timeline; other living entities still decrement soundCooldown
        // above.
        if (event.getEntity() instanceof Player player) {
            if (!this.isActive(player)) {
                return;
            }

            int tick = this.getCurrentTick(player);

            if (tick == 5) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.SERIOUS_SNEEZE, 1.0F, 1.0F);
            }

            if (tick == 6 && player.m_9236_().f_46443_) {
                RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123747_, 5, 0.7D, 0.25F, 0.25F, 0.25F, 2.0D, false);
                RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123796_, 18, 0.8D, 0.15F, 0.15F, 0.15F, 0.4D, true);
            }

            // Ticks outside 7..14 stop here, after the tick 5 sound and tick 6 burst have had
            // their chance.
            if (tick < this.blastStartTick || tick > this.blastEndTick) {
                return;
            }

            Vec3 look = player.m_20154_().m_82541_();
            // Each blast tick does one thing or the other, never both. Where f_46443_ is set, only
            // particles are drawn and the method returns. Pushes and damage come only from the
            // other branch.
            if (player.m_9236_().f_46443_) {
                this.spawnBlastParticles(player, look);
                return;
            }

            this.applyBlastHits(player, look, tick);
        }
    }

    private void applyBlastHits(Player player, Vec3 look, int tick) {
        boolean serious = EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SERIOUS_MODE.get());
        // Coarse search box: the player's box stretched 52 blocks along look and grown by the
        // widest radius, 8 or 9.2 in Serious Mode, so it holds the whole cone. The exact cone test
        // below trims it.
        AABB blastBox = player.m_20191_().m_82369_(look.m_82490_(this.blastDistance)).m_82400_(serious ? this.endRadius * 1.15D : this.endRadius);

        // Projectiles are redirected before living targets are scanned.
        if (serious) {
            this.redirectProjectiles(player, look, blastBox);
        }

        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, blastBox)) {
            if (!this.isValidTarget(player, target)) {
                continue;
            }

            // along measures the target's eye point along look from the player's eye point.
            // Targets behind the player (negative) or beyond 52 are skipped.
            Vec3 toTarget = target.m_146892_().m_82546_(player.m_146892_());
            double along = toTarget.m_82526_(look);

            if (along < 0.0D || along > this.blastDistance) {
                continue;
            }

            // The axis point at that distance gives radialDistance, which must fit the cone radius
            // there. A target 26 along and 5 off axis passes only in Serious Mode, since the
            // radius there is 4.75 normally and 5.4625 serious.
            Vec3 closestPoint = player.m_146892_().m_82549_(look.m_82490_(along));
            double radialDistance = target.m_146892_().m_82554_(closestPoint);
            double allowedRadius = this.getBlastRadius(along, serious);

            if (radialDistance > allowedRadius) {
                continue;
            }

            // Targets closer to the blast axis are pushed harder
            double centerFactor = 1.0D - Math.min(1.0D, radialDistance / Math.max(allowedRadius, 0.1D));
            // Worked example: radialDistance 2 in a radius of 4 gives centerFactor 0.5.
            // pushStrength is then 1.2 + 0.9 = 2.1 (2.45 serious), with an upward part of 0.325.
            // The 0.1 floor on the divisor guards against a zero radius.
            double pushStrength = 1.2D + centerFactor * 1.8D + (serious ? 0.35D : 0.0D);
            Vec3 push = look.m_82490_(pushStrength).m_82520_(0.0D, 0.15D + centerFactor * 0.35D, 0.0D);
            // The push is added to current motion rather than replacing it, so pushes from the
            // eight blast ticks stack. f_19864_ is set to true after each change.
            target.m_20256_(target.m_20184_().m_82549_(push));
            target.f_19864_ = true;

            // Damage is tried only on ticks 7, 9 and 11, while pushing happens on every blast
            // tick. Stamina and the four effects follow only when m_6469_ returns true.
            if (tick == this.blastStartTick || tick == this.blastStartTick + 2 || tick == this.blastStartTick + 4) {
                if (target.m_6469_(LegendsDamageSource.air(target.m_9236_(), target, player, 40, true, true), this.getDamage(player))) {
                    AttributeHelper.addStaminaAndSync(player, 5);
                    LegendsAbilities.addEffect(target, (MobEffect)LegendsAbilities.STAGGERED.get(), 15, 1);
                    LegendsAbilities.addEffect(target, MobEffects.f_19597_, 20, 6);
                    LegendsAbilities.addEffect(target, (MobEffect)LegendsAbilities.GROUNDED.get(), 20, 1);
                    LegendsAbilities.addEffect(target, MobEffects.f_19613_, 30, 2);
                }
            }

            // Checked for each target inside the loop, but reset to 4 on the first play, so a pass
            // plays at most one hit sound.
            if (soundCooldown <= 0) {
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_11913_, 0.8F, 0.9F);
                soundCooldown = 4;
            }
        }
    }

    /**
     * Draws the blast shape. A burst goes around the player first. Then, from 2 blocks out, a ring
     * is placed every stepDistance along the axis; each ring's second axis is 0.55 of the cone
     * radius. Block debris appears under a ring where the block there is not m_60795_.
     */
    private void spawnBlastParticles(Player player, Vec3 look) {
        Vec3 eye = player.m_146892_();
        boolean serious = EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SERIOUS_MODE.get());

        // Burst around the player
        RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123747_, 3, 0.6D, 0.2F, 0.2F, 0.2F, 1.5D, false);
        RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123796_, 10, 0.8D, 0.2F, 0.2F, 0.2F, 0.45D, true);
        RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123763_, 12, 1.0D, 0.2F, 0.2F, 0.2F, 4.0D, true);
        RenderHelper.shootParticleFromEntity(player, ParticleTypes.f_123763_, 14, 3.0D, 0.20000000298023224D);

        for (double dist = 2.0D; dist <= this.blastDistance; dist += this.stepDistance) {
            double progress = dist / this.blastDistance;
            double radius = this.getBlastRadius(dist, serious);
            Vec3 center = eye.m_82549_(look.m_82490_(dist));

            // Particle on the blast axis
            player.m_9236_().m_7106_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_, center.f_82481_, 0.0D, 0.0D, 0.0D);

            // Eight points at 45 degree steps, each getting three particles, so a ring spawns 24.
            for (int i = 0; i < 8; ++i) {
                double angle = 6.283185307179586D * (double)i / 8.0D;
                Vec3 sideA = this.perpendicular(look).m_82490_(Math.cos(angle) * radius);
                Vec3 sideB = this.secondaryPerpendicular(look).m_82490_(Math.sin(angle) * radius * 0.55D);
                Vec3 ringPos = center.m_82549_(sideA).m_82549_(sideB);

                player.m_9236_().m_7106_(ParticleTypes.f_123763_, ringPos.f_82479_, ringPos.f_82480_, ringPos.f_82481_, look.f_82479_ * 0.18D, look.f_82480_ * 0.12D, look.f_82481_ * 0.18D);
                player.m_9236_().m_7106_(ParticleTypes.f_123796_, ringPos.f_82479_, ringPos.f_82480_, ringPos.f_82481_, look.f_82479_ * 0.18D, look.f_82480_ * 0.12D, look.f_82481_ * 0.18D);
                player.m_9236_().m_7106_(ParticleTypes.f_123759_, ringPos.f_82479_, ringPos.f_82480_, ringPos.f_82481_, 0.0D, 0.02D, 0.0D);
            }

            // The ground check uses the player's height, not the ring's, so debris stays at the
            // player's level even when look points up or down. progress lifts the debris spawn
            // height by up to 2 blocks at the far end.
            BlockPos groundPos = BlockPos.m_274561_(center.f_82479_, player.m_20186_() - 0.1D, center.f_82481_);
            if (!player.m_9236_().m_8055_(groundPos).m_60795_()) {
                BlockParticleOption debris = new BlockParticleOption(ParticleTypes.f_123794_, player.m_9236_().m_8055_(groundPos));
                for (int i = 0; i < 6; ++i) {
                    double spreadX = (player.m_9236_().f_46441_.m_188500_() - 0.5D) * radius * 1.4D;
                    double spreadZ = (player.m_9236_().f_46441_.m_188500_() - 0.5D) * radius * 1.4D;
                    player.m_9236_().m_7106_(debris,
                            center.f_82479_ + spreadX, player.m_20186_() + 0.1D + progress * 2.0D, center.f_82481_ + spreadZ,
                            look.f_82479_ * 0.2D, 0.15D + progress * 0.1D, look.f_82481_ * 0.2D);
                }
            }
        }
    }

    /**
     * Linear taper clamped at full length. Distance 26 gives progress 0.5 and radius 1.5 + 6.5 *
     * 0.5 = 4.75, or 5.4625 in Serious Mode; distances past 52 stay at 8.
     */
    private double getBlastRadius(double distance, boolean serious) {
        double progress = Math.min(1.0D, distance / this.blastDistance);
        double radius = this.startRadius + (this.endRadius - this.startRadius) * progress;
        return serious ? radius * 1.15D : radius;
    }

    /**
     * Called only in Serious Mode, so the radial check always uses the serious radius.
     */
    private void redirectProjectiles(Player player, Vec3 look, AABB blastBox) {
        Vec3 eye = player.m_146892_();
        for (Projectile projectile : player.m_9236_().m_6443_(Projectile.class, blastBox, Entity::m_6084_)) {
            Entity owner = projectile.m_19749_();
            // Projectiles owned by the player, or by an owner for which m_7307_ is true, keep
            // flying; ownerless ones are redirected.
            if (owner == player || (owner != null && player.m_7307_(owner))) {
                continue;
            }

            // along is measured from the centre of the projectile's box, but the radial check
            // below uses m_20182_.
            Vec3 toProjectile = projectile.m_20191_().m_82399_().m_82546_(eye);
            double along = toProjectile.m_82526_(look);
            if (along < 0.0D || along > this.blastDistance) {
                continue;
            }

            Vec3 closestPoint = eye.m_82549_(look.m_82490_(along));
            if (projectile.m_20182_().m_82554_(closestPoint) > this.getBlastRadius(along, true)) {
                continue;
            }

            // A redirected projectile flies along look at its current speed or 2.5, whichever is
            // larger, plus a 0.08 lift. One moving at 1.0 leaves at 2.5.
            double redirectedSpeed = Math.max(2.5D, projectile.m_20184_().m_82553_());
            projectile.m_20256_(look.m_82490_(redirectedSpeed).m_82520_(0.0D, 0.08D, 0.0D));
            projectile.f_19864_ = true;
        }
    }

    /**
     * Builds a unit vector from look and a helper axis. The helper switches from (0,1,0) to
     * (1,0,0) when look's f_82480_ exceeds 0.85 in magnitude, so it does not nearly line up with
     * look.
     */
    private Vec3 perpendicular(Vec3 look) {
        Vec3 axis = Math.abs(look.f_82480_) > 0.85D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
        return look.m_82537_(axis).m_82541_();
    }

    /**
     * Built from look and perpendicular(look); it gives the second axis of each particle ring.
     */
    private Vec3 secondaryPerpendicular(Vec3 look) {
        return look.m_82537_(this.perpendicular(look)).m_82541_();
    }

    /**
     * Excludes the owner itself and any target for which m_142582_ is false or m_7307_ is true.
     * Armor stands with m_31677_ set are excluded, as are tamable animals whose m_269323_ is the
     * owner.
     */
    private boolean isValidTarget(LivingEntity owner, LivingEntity target) {
        return target != owner && owner.m_142582_(target) && !owner.m_7307_(target)
                && (!(target instanceof ArmorStand) || !((ArmorStand)target).m_31677_())
                && !(target instanceof TamableAnimal tamable && tamable.m_269323_() == owner);
    }
}

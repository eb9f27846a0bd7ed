/*
 * Implements a teleport strike. Activation plays an animation and registers the ability, and the
 * per-tick update counts through the cast. Hand-sign sounds play at ticks 3, 5 and 7, with the
 * cast sound at tick 8. At tick 10 the caster picks the nearest valid target within 15 blocks,
 * teleports behind it facing the same way, and damages it. Three effects are added only when the
 * damage succeeds and the target's level flag f_46443_ is false. findNearestTarget relies on
 * isValidTarget for its rules, and teleportBehindTarget passes the three fallback arrays to
 * TeleportHelper.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.SubstitutionLogEntity;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TeleportHelper;

public class YearsOfDeathJutsu extends LegendsAssignableAbility {

    // Fallback search pattern used when the spot behind the target is blocked
    private static final double[] TELEPORT_Y_OFFSETS = {0.0D, 0.5D, -0.5D, 1.0D, -1.0D};
    /**
     * Radius 0 tries the exact spot first; the other values describe rings 0.6 and 1.0 blocks out.
     * Together with the five Y offsets and four angles, this gives 5 × 3 × 4 = 60 candidate
     * combinations.
     */
    private static final double[] TELEPORT_RADII = {0.0D, 0.6D, 1.0D};
    /**
     * Four directions, a quarter turn apart.
     */
    private static final double[] TELEPORT_ANGLES = {0.0D, Math.PI / 2.0D, Math.PI, Math.PI * 1.5D};

    private int duration = 20;
    private int damage = 15;
    /**
     * The stored cooldown is 100 ticks, so the description shows 100 - 20 = 80 ticks.
     */
    private int cooldown = this.duration + 80;
    /**
     * Passed to setAbility and shown in the description; the target search in update uses its own
     * literal 15.0D.
     */
    private float range = 15.0F;

    public YearsOfDeathJutsu(String name, MobEffectCategory category, AbilityCategory type, AbilityType abilityType, int cost) {
        super(name, category, type, abilityType, cost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_((ChatFormatting.GRAY + this.m_19482_().getString())));
        list.add(Component.m_237113_((ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString())));
        list.add(Component.m_237113_((ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString())));
        list.add(Component.m_237113_((ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost())));

        list.add(Component.m_237113_((ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage)));
        list.add(Component.m_237113_((ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration))));
        list.add(Component.m_237113_((ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration))));
        list.add(Component.m_237113_((ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range)));

        list.add(Component.m_237113_(" "));

        list.add(Component.m_237113_((ChatFormatting.GRAY) + "Perform 1000 years of death on a nearby enemy. You quickly sneak up behind them and shove your fingers up their butt, causing them to be paralyzed and take damage."));

        return list;
    }

    /**
     * Returns the hand-sign sound whatever the entity.
     */
    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.HAND_SIGN;
    }

    /**
     * Unlike the wind ability, activation has no effect or empty-hand checks.
     */
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> slot) {
        AnimationHelper.playAnimation(player, AnimeAnimations.YEARS_OF_DEATH);
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
    }

    /**
     * Non-player casters also play the animation, and this always reports success.
     */
    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        AnimationHelper.playAnimation(entity, AnimeAnimations.YEARS_OF_DEATH);
        LegendsAbilities.setAbility(entity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        return true;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity caster = event.getEntity();

        if (this.isActive(caster)) {
            // Each sound condition tests an exact tick, so each sound plays once per activation.
            if (this.getCurrentTick(caster) == 3) {
                LegendsSounds.playSoundAtEntity(caster, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
            }

            if (this.getCurrentTick(caster) == 5) {
                LegendsSounds.playSoundAtEntity(caster, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
            }

            if (this.getCurrentTick(caster) == 7) {
                LegendsSounds.playSoundAtEntity(caster, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
            }

            if (this.getCurrentTick(caster) == 8) {
                LegendsSounds.playSoundAtEntity(caster, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);
            }

            if (this.getCurrentTick(caster) == 10) {
                // The strike is attempted only on tick 10, so there is at most one hit per
                // activation. With no valid target, nothing happens and the ability simply runs
                // out.
                LivingEntity target = this.findNearestTarget(caster, 15.0D);

                if (target != null) {
                    // The teleport result is ignored, so damage is still attempted when no landing
                    // spot was found.
                    this.teleportBehindTarget(caster, target);

                    if (target.m_6469_(LegendsDamageSource.bludgeoning(caster.m_9236_(), target, caster, 40, false, false), this.damage)
                            && !target.m_9236_().f_46443_) {
                        // Durations and amplifiers: 40 ticks at 2, 60 ticks at 10 for GROUNDED,
                        // and 40 ticks at 10.
                        LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 2);
                        LegendsAbilities.addEffect(target, LegendsAbilities.GROUNDED.get(), 60, 10);
                        LegendsAbilities.addEffect(target, MobEffects.f_19604_, 40, 10);
                    }
                }
            }
        }
    }

    /**
     * A mob caster returns its current target when that target is valid and within the radius,
     * comparing squared distances (radius 15 gives 225). Otherwise it scans a box grown by the
     * radius and keeps the strictly closest valid entity, so on a tie the first one found wins.
     * The scan has no exact distance cap, so box corners can yield targets beyond 15 blocks.
     */
    private LivingEntity findNearestTarget(LivingEntity caster, double radius) {
        // Mobs prefer their current target when it is close enough
        if (caster instanceof Mob mob
                && this.isValidTarget(caster, mob.m_5448_())
                && caster.m_20280_(mob.m_5448_()) <= radius * radius) {
            return mob.m_5448_();
        }

        List<LivingEntity> entities = caster.m_9236_().m_45976_(LivingEntity.class, caster.m_20191_().m_82400_(radius));
        LivingEntity nearestTarget = null;
        double nearestDistance = Double.MAX_VALUE;

        for (LivingEntity entity : entities) {
            if (this.isValidTarget(caster, entity)) {
                double distance = caster.m_20280_(entity);

                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearestTarget = entity;
                }
            }
        }

        return nearestTarget;
    }

    /**
     * The null test comes first, so a mob with no current target fails safely. Allies in either
     * direction, clone and log entities, and players for whom m_20145_, m_7500_ or m_5833_ is true
     * are rejected. A mob caster must also pass its own m_6779_ check.
     */
    private boolean isValidTarget(LivingEntity caster, LivingEntity entity) {
        return entity != null
                && entity != caster
                && entity.m_6084_()
                && !entity.m_7307_(caster)
                && !caster.m_7307_(entity)
                && (!(caster instanceof Mob mob) || mob.m_6779_(entity))
                && !(entity instanceof ShadowCloneEntity || entity instanceof SubstitutionLogEntity)
                && (!(entity instanceof Player targetPlayer) || !targetPlayer.m_20145_() && !targetPlayer.m_7500_() && !targetPlayer.m_5833_());
    }

    private void teleportBehindTarget(LivingEntity caster, LivingEntity target) {
        // Scaling the flat look direction by -1.5 places the spot behind the target at the
        // target's own height. For example, a target at x = 10 facing (1, 0, 0) gives x = 8.5.
        Vec3 behindOffset = TeleportHelper.getFlatLookDirection(target).m_82490_(-1.5D);
        Vec3 teleportPos = new Vec3(target.m_20185_() + behindOffset.f_82479_, target.m_20186_(), target.m_20189_() + behindOffset.f_82481_);

        // Only on a successful teleport are the caster's three rotation setters given the target's
        // m_146908_ value, so the caster faces the same way as the target.
        if (TeleportHelper.teleportNearbyGrounded(caster, teleportPos, TELEPORT_Y_OFFSETS, TELEPORT_RADII, TELEPORT_ANGLES, true)) {
            caster.m_146922_(target.m_146908_());
            caster.m_5616_(target.m_146908_());
            caster.m_5618_(target.m_146908_());
        }
    }
}

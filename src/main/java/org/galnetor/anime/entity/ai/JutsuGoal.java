/*
 * Takes over MeleeAttackGoal's attack step for a NinjaGuardEntity and casts FIRE_BALL_JUTSU
 * instead of striking. The cast needs the target inside the enlarged reach and m_25565_ at or
 * below zero, the jutsu not yet active, and its ability cooldown at or below zero. The parent gets
 * 0.001 as its speed modifier.
 */
package org.galnetor.anime.entity.ai;

import com.tihyo.legends.LegendsMod;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.NinjaGuardEntity;

public class JutsuGoal extends MeleeAttackGoal {

    public JutsuGoal(NinjaGuardEntity mob, boolean followingTargetEvenIfNotSeen) {
        super(mob, 0.001, followingTargetEvenIfNotSeen);
    }

    @Override
    protected void m_6739_(LivingEntity target, double distanceToTargetSqr) {
        // The reach is compared with a squared distance, so the extra 128 is in squared units: a
        // parent reach of 4 gives 132, about 11.5 blocks.
        double attackReach = m_6639_(target);
        if (distanceToTargetSqr <= attackReach && this.m_25565_() <= 0) {
            // The reset happens before the ability checks, so an attack window is spent even when
            // the jutsu is active or cooling down.
            this.m_25563_();

            if (!EntityHelper.checkAbilityActive(this.f_25540_, (LegendsAssignableAbility) AnimeAbilities.FIRE_BALL_JUTSU.get())) {
                LegendsAbility ability = EntityHelper.getAbility(this.f_25540_, (MobEffect) AnimeAbilities.FIRE_BALL_JUTSU.get());
                // Anything other than a LegendsAssignableAbility, null included, is skipped
                // without a log entry.
                if (ability instanceof LegendsAssignableAbility assignableAbility && assignableAbility.getCooldown(this.f_25540_) <= 0) {
                    this.f_25540_.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20318_(1.0f));
                    
                    if (assignableAbility.onActivateEntity(this.f_25540_)) {
                        // Jutsu activated successfully
                    } else {
                        // A failed activation is only logged, and the attack cooldown stays reset.
                        LegendsMod.LOGGER.warn("Could not activate ability {} for Ninja Guard!", ability.m_19482_());
                    }
                }
            }
        }
    }

    @Override
    protected double m_6639_(LivingEntity pEntity) {
        // Extend the attack reach so the jutsu is cast from range
        return super.m_6639_(pEntity) + 128.0D;
    }
}

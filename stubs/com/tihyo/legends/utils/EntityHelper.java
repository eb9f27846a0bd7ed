// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils;

import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.data.living.LegendsLivingEntityProvider;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Queries on living entities: held/running abilities, impairments, look target, melee damage, bleeding. */
public class EntityHelper {
    /** The entity holds the ability (effect, slot or a run in progress). */
    public static boolean hasAbility(LivingEntity entity, MobEffect ability) {
        if (entity == null || ability == null) return false;
        if (entity.m_21023_(ability)) return true;
        return ability instanceof LegendsAbility a && LegendsAbilities.getHeldAbilities(entity).contains(a);
    }

    /** An assignable ability is running; a passive/effect is present. */
    public static boolean checkAbilityActive(LivingEntity entity, MobEffect ability) {
        if (entity == null || ability == null) return false;
        if (ability instanceof LegendsAssignableAbility a) return a.isActive(entity);
        return entity.m_21023_(ability);
    }

    public static boolean isAbilityActive(LivingEntity entity, MobEffect ability) { return checkAbilityActive(entity, ability); }

    @SuppressWarnings("unchecked")
    public static <T extends LegendsAbility> T getAbility(LivingEntity entity, MobEffect ability) {
        return hasAbility(entity, ability) && ability instanceof LegendsAbility ? (T) ability : null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends LegendsAssignableAbility> T getAssignableAbility(LivingEntity entity, MobEffect ability) {
        return hasAbility(entity, ability) && ability instanceof LegendsAssignableAbility ? (T) ability : null;
    }

    public static MobEffectInstance getAbilityInstance(LivingEntity entity, MobEffect ability) {
        return entity == null ? null : entity.m_21124_(ability);
    }

    /** Some assignable ability is running. */
    public static boolean hasAbilityInUse(LivingEntity entity) {
        for (LegendsAbility a : LegendsAbilities.getActiveAbilities(entity)) if (a instanceof LegendsAssignableAbility) return true;
        return false;
    }

    /** Cannot move: staggered, frozen, prone or asleep. */
    public static boolean isMovementImpaired(LivingEntity entity) {
        return entity.m_21023_(LegendsAbilities.STAGGERED.get()) || entity.m_21023_(LegendsAbilities.FROZEN.get())
                || entity.m_21023_(LegendsAbilities.PRONE.get()) || LegendsLivingEntityProvider.get(entity).getSleepingTicks() > 0;
    }

    /** Cannot jump or fly: grounded, or movement impaired. */
    public static boolean isMobilityImpaired(LivingEntity entity) {
        return entity.m_21023_(LegendsAbilities.GROUNDED.get()) || isMovementImpaired(entity);
    }

    /** A running restrictive ability holds the entity. */
    public static boolean isMovementRestricted(LivingEntity entity) {
        for (LegendsAbility a : LegendsAbilities.getActiveAbilities(entity))
            if (a instanceof IRestictiveAbility r && r.getRestrictiveState(entity)) return true;
        return false;
    }

    public static boolean isGrounded(LivingEntity entity) { return entity.m_21023_(LegendsAbilities.GROUNDED.get()); }

    public static boolean isFlying(LivingEntity entity) { return entity instanceof Player p && PlayerHelper.isFlying(p); }
    public static boolean isGliding(LivingEntity entity) { return entity instanceof Player p && PlayerHelper.isGliding(p); }
    public static boolean isWaterRunning(Player player) { return LegendsPlayerProvider.get(player).getWaterMovingTicks() > 0; }

    /** Can lift off into flight: has FLIGHT and is not grounded. */
    public static boolean canTakeOff(Player player) {
        return hasAbility(player, LegendsAbilities.FLIGHT.get()) && !isMobilityImpaired(player);
    }

    /** Moved since the last tick. */
    public static boolean isNotInSamePosition(LivingEntity entity) {
        return entity.m_20185_() != entity.f_19854_ || entity.m_20186_() != entity.f_19855_ || entity.m_20189_() != entity.f_19856_;
    }

    public static boolean hasBlood(LivingEntity entity) { return !(entity instanceof ArmorStand); }

    public static void setBleeding(LivingEntity entity, int ticks) {
        if (hasBlood(entity)) LegendsAbilities.addEffect(entity, LegendsAbilities.BLEEDING.get(), ticks, 0);
    }

    public static void freeze(LivingEntity entity) {
        LegendsAbilities.addEffect(entity, LegendsAbilities.FROZEN.get(), 40, 0);
    }

    /** Attack damage attribute plus 1 per STRENGTH level. */
    public static float getMeleeDamage(LivingEntity entity) {
        float damage = (float) entity.m_21133_(Attributes.f_22281_);
        MobEffectInstance strength = entity.m_21124_(LegendsAbilities.STRENGTH.get());
        return strength == null ? damage : damage + strength.m_19564_() + 1;
    }

    /** The worn suit when it is a T, else null. */
    public static <T> T getCharacter(LivingEntity entity, Class<T> type) {
        LegendsSuit suit = LegendsSuit.getSuit(entity);
        return type.isInstance(suit) ? type.cast(suit) : null;
    }

    /** What the entity looks at within distance: the nearest entity on the look ray, else the block hit (or a miss). */
    public static HitResult getPosLookingAt(LivingEntity entity, double distance) {
        Vec3 eye = entity.m_146892_();
        Vec3 end = eye.m_82549_(entity.m_20154_().m_82490_(distance));
        HitResult block = entity.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        Vec3 reach = block.m_82450_();
        double best = eye.m_82557_(reach);
        EntityHitResult hit = null;
        for (Entity e : entity.m_9236_().m_6249_(entity, entity.m_20191_().m_82369_(entity.m_20154_().m_82490_(distance)).m_82400_(1.0D),
                t -> !t.m_5833_() && (t instanceof LivingEntity || t.m_6087_()))) {
            var at = e.m_20191_().m_82400_(0.3D).m_82371_(eye, reach);
            if (at.isPresent() && eye.m_82557_(at.get()) < best) {
                best = eye.m_82557_(at.get());
                hit = new EntityHitResult(e, at.get());
            }
        }
        return hit != null ? hit : block;
    }
}

// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.core;

import com.tihyo.legends.abilities.LegendsAbilities;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Legends' damage kinds. Each factory gives a source of type legendsmod:<kind> (plus _projectile/_aoe)
 * credited to the attacker, tagged with its kind, PHYSICAL for bludgeoning/slashing/piercing, and
 * PROJECTILE or AOE by the flags; a positive duration grounds a living target for that many ticks.
 */
public class LegendsDamageSource extends DamageSource {
    private final Set<TagKey<DamageType>> tags = new HashSet<>();

    public LegendsDamageSource(String kind, Entity direct, Entity attacker, boolean projectile, boolean aoe) {
        super(Holder.m_205709_(new DamageType("legendsmod." + kind, 0.1F)), direct, attacker);
        TagKey<DamageType> kindTag = kindTag(kind);
        if (kindTag != null) tags.add(kindTag);
        if (kind.equals("bludgeoning") || kind.equals("slashing") || kind.equals("piercing")) tags.add(LegendsDamageTags.PHYSICAL);
        if (projectile) tags.add(LegendsDamageTags.PROJECTILE);
        if (aoe) tags.add(LegendsDamageTags.AOE);
    }

    private static TagKey<DamageType> kindTag(String kind) {
        return switch (kind) {
            case "bludgeoning" -> LegendsDamageTags.BLUDGEONING;
            case "slashing" -> LegendsDamageTags.SLASHING;
            case "piercing" -> LegendsDamageTags.PIERCING;
            case "shock" -> LegendsDamageTags.SHOCK;
            case "fire" -> LegendsDamageTags.FIRE;
            case "freeze" -> LegendsDamageTags.FREEZE;
            case "water" -> LegendsDamageTags.WATER;
            case "air" -> LegendsDamageTags.AIR;
            case "sonic" -> LegendsDamageTags.SONIC;
            case "spatial" -> LegendsDamageTags.SPATIAL;
            case "laser" -> LegendsDamageTags.LASER;
            default -> null;
        };
    }

    @Override
    public boolean m_269533_(TagKey<DamageType> tag) { return tags.contains(tag) || super.m_269533_(tag); }

    private static LegendsDamageSource make(String kind, Entity target, Entity attacker, int duration, boolean projectile, boolean aoe) {
        if (duration > 0 && target instanceof LivingEntity l && !l.m_9236_().f_46443_)
            LegendsAbilities.addEffect(l, LegendsAbilities.GROUNDED.get(), duration, 1);
        return new LegendsDamageSource(kind, attacker, attacker, projectile, aoe);
    }

    public static LegendsDamageSource bludgeoning(Level level, Entity target, Entity attacker, int duration, boolean projectile, boolean aoe) { return make("bludgeoning", target, attacker, duration, projectile, aoe); }
    public static LegendsDamageSource slashing(Level level, Entity target, Entity attacker, int duration, boolean projectile, boolean aoe) { return make("slashing", target, attacker, duration, projectile, aoe); }
    public static LegendsDamageSource piercing(Level level, Entity target, Entity attacker, int duration, boolean projectile, boolean aoe) { return make("piercing", target, attacker, duration, projectile, aoe); }
    public static LegendsDamageSource shock(Level level, Entity target, Entity attacker, int duration, boolean projectile, boolean aoe) { return make("shock", target, attacker, duration, projectile, aoe); }
    public static LegendsDamageSource fire(Level level, Entity target, Entity attacker, int duration, boolean projectile, boolean aoe) { return make("fire", target, attacker, duration, projectile, aoe); }
    public static LegendsDamageSource freeze(Level level, Entity target, Entity attacker, int duration, boolean projectile, boolean aoe) { return make("freeze", target, attacker, duration, projectile, aoe); }
    public static LegendsDamageSource water(Level level, Entity target, Entity attacker, int duration, boolean projectile, boolean aoe) { return make("water", target, attacker, duration, projectile, aoe); }
    public static LegendsDamageSource air(Level level, Entity target, Entity attacker, int duration, boolean projectile, boolean aoe) { return make("air", target, attacker, duration, projectile, aoe); }
    public static LegendsDamageSource sonic(Level level, Entity target, Entity attacker, int duration, boolean projectile, boolean aoe) { return make("sonic", target, attacker, duration, projectile, aoe); }
    public static LegendsDamageSource spatial(Level level, Entity target, Entity attacker, int duration, boolean projectile, boolean aoe) { return make("spatial", target, attacker, duration, projectile, aoe); }
    public static LegendsDamageSource laser(Level level, Entity target, Entity attacker, int duration, boolean projectile, boolean aoe) { return make("laser", target, attacker, duration, projectile, aoe); }

    /** Melee-like: tagged PHYSICAL, or a plain player/mob attack. */
    public static boolean isPhysical(DamageSource source) {
        if (source.m_269533_(LegendsDamageTags.PHYSICAL)) return true;
        String id = source.m_269150_().m_203543_().map(k -> k.m_135782_().m_135815_()).orElse("");
        return id.equals("player_attack") || id.equals("mob_attack");
    }

    public static boolean isProjectile(DamageSource source) {
        if (source.m_269533_(LegendsDamageTags.PROJECTILE)) return true;
        String id = source.m_269150_().m_203543_().map(k -> k.m_135782_().m_135815_()).orElse("");
        return id.equals("arrow") || id.equals("trident") || id.equals("thrown") || id.equals("mob_projectile");
    }

    public static boolean isShock(DamageSource source) { return source.m_269533_(LegendsDamageTags.SHOCK); }
}

/*
 * Factories that turn a damage family plus projectile and aoe flags into a DamageSource for one
 * damage-type key. Each public factory picks the key and delegates to handleDamage, either
 * directly or through elementalJutsu for the elemental families. handleDamage builds the source,
 * attributed to the attacker when one is given. As a side effect it may add the GROUNDED effect to
 * the target entity. No state is kept between calls, and every call builds a new source.
 */
package org.galnetor.anime.data.core;

import com.tihyo.legends.abilities.LegendsAbilities;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Every member is static, and there are no fields.
 */
public class AnimeDamageSources {
    /**
     * Unattributed source: the key is resolved through the level's registry chain and wrapped
     * without any entity. handleDamage uses it when attacker is null.
     */
    private static DamageSource source(Level level, ResourceKey<DamageType> type) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type));
    }
    /**
     * Attributed source for handleDamage: the attacker fills both entity slots of
     * AttributedDamageSource, so no separate direct entity is recorded even when projectile is
     * true.
     */
    private static DamageSource source(Level level, ResourceKey<DamageType> type, Entity attacker) {
        return new AttributedDamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type), attacker, attacker);
    }

    /**
     * projectile is checked first: projectile=true with aoe=true gives CHAKRA_PROJECTILE. Only
     * projectile=false with aoe=true gives CHAKRA_AOE, and both false give CHAKRA. The entity
     * argument is the target that may be grounded.
     */
    public static DamageSource chakra(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        DamageSource source;
        if (projectile) {
            source = handleDamage(level, AnimeDamageTypes.CHAKRA_PROJECTILE, entity, attacker, duration, projectile, aoe);
        } else if (aoe) {
            source = handleDamage(level, AnimeDamageTypes.CHAKRA_AOE, entity, attacker, duration, projectile, aoe);
        } else {
            source = handleDamage(level, AnimeDamageTypes.CHAKRA, entity, attacker, duration, projectile, aoe);
        }
        return source;
    }

    /**
     * Same three-way choice as chakra, done by elementalJutsu with the fire keys. For example,
     * projectile=false, aoe=true, duration=40 returns a CHAKRA_FIRE_AOE source and passes 40 as
     * the GROUNDED duration for a qualifying living target.
     */
    public static DamageSource fireJutsu(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        return elementalJutsu(level, entity, attacker, duration, projectile, aoe, AnimeDamageTypes.CHAKRA_FIRE, AnimeDamageTypes.CHAKRA_FIRE_PROJECTILE, AnimeDamageTypes.CHAKRA_FIRE_AOE);
    }

    /**
     * The shock, water, air, sonic, freeze, piercing and slashing factories differ from fireJutsu
     * only in the key triple they pass on. The triple's order must be direct, projectile, aoe, or
     * the flags select the wrong key.
     */
    public static DamageSource shockJutsu(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        return elementalJutsu(level, entity, attacker, duration, projectile, aoe, AnimeDamageTypes.CHAKRA_SHOCK, AnimeDamageTypes.CHAKRA_SHOCK_PROJECTILE, AnimeDamageTypes.CHAKRA_SHOCK_AOE);
    }

    public static DamageSource waterJutsu(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        return elementalJutsu(level, entity, attacker, duration, projectile, aoe, AnimeDamageTypes.CHAKRA_WATER, AnimeDamageTypes.CHAKRA_WATER_PROJECTILE, AnimeDamageTypes.CHAKRA_WATER_AOE);
    }

    public static DamageSource airJutsu(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        return elementalJutsu(level, entity, attacker, duration, projectile, aoe, AnimeDamageTypes.CHAKRA_AIR, AnimeDamageTypes.CHAKRA_AIR_PROJECTILE, AnimeDamageTypes.CHAKRA_AIR_AOE);
    }

    public static DamageSource sonicJutsu(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        return elementalJutsu(level, entity, attacker, duration, projectile, aoe, AnimeDamageTypes.CHAKRA_SONIC, AnimeDamageTypes.CHAKRA_SONIC_PROJECTILE, AnimeDamageTypes.CHAKRA_SONIC_AOE);
    }

    public static DamageSource freezeJutsu(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        return elementalJutsu(level, entity, attacker, duration, projectile, aoe, AnimeDamageTypes.CHAKRA_FREEZE, AnimeDamageTypes.CHAKRA_FREEZE_PROJECTILE, AnimeDamageTypes.CHAKRA_FREEZE_AOE);
    }

    public static DamageSource piercingJutsu(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        return elementalJutsu(level, entity, attacker, duration, projectile, aoe, AnimeDamageTypes.CHAKRA_PIERCING, AnimeDamageTypes.CHAKRA_PIERCING_PROJECTILE, AnimeDamageTypes.CHAKRA_PIERCING_AOE);
    }

    public static DamageSource slashingJutsu(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        return elementalJutsu(level, entity, attacker, duration, projectile, aoe, AnimeDamageTypes.CHAKRA_SLASHING, AnimeDamageTypes.CHAKRA_SLASHING_PROJECTILE, AnimeDamageTypes.CHAKRA_SLASHING_AOE);
    }

    /**
     * The elementalJutsu choice written out inline: projectile beats aoe, so both flags true yield
     * SHADOW_CLONE_PROJECTILE.
     */
    public static DamageSource shadowClone(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        DamageSource source;
        if (projectile) {
            source = handleDamage(level, AnimeDamageTypes.SHADOW_CLONE_PROJECTILE, entity, attacker, duration, projectile, aoe);
        } else if (aoe) {
            source = handleDamage(level, AnimeDamageTypes.SHADOW_CLONE_AOE, entity, attacker, duration, projectile, aoe);
        } else {
            source = handleDamage(level, AnimeDamageTypes.SHADOW_CLONE, entity, attacker, duration, projectile, aoe);
        }
        return source;
    }

    /**
     * With projectile=false and aoe=true this returns LOVE_AOE, and with both false it returns
     * LOVE.
     */
    public static DamageSource love(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        DamageSource source;
        if (projectile) {
            source = handleDamage(level, AnimeDamageTypes.LOVE_PROJECTILE, entity, attacker, duration, projectile, aoe);
        } else if (aoe) {
            source = handleDamage(level, AnimeDamageTypes.LOVE_AOE, entity, attacker, duration, projectile, aoe);
        } else {
            source = handleDamage(level, AnimeDamageTypes.LOVE, entity, attacker, duration, projectile, aoe);
        }
        return source;
    }

    /**
     * projectile=false and aoe=false fall through to the plain KUNAI key; duration still decides
     * grounding.
     */
    public static DamageSource kunai(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        DamageSource source;
        if (projectile) {
            source = handleDamage(level, AnimeDamageTypes.KUNAI_PROJECTILE, entity, attacker, duration, projectile, aoe);
        } else if (aoe) {
            source = handleDamage(level, AnimeDamageTypes.KUNAI_AOE, entity, attacker, duration, projectile, aoe);
        } else {
            source = handleDamage(level, AnimeDamageTypes.KUNAI, entity, attacker, duration, projectile, aoe);
        }
        return source;
    }

    /**
     * Same order as kunai: SHURIKEN_PROJECTILE, then SHURIKEN_AOE, then SHURIKEN.
     */
    public static DamageSource shuriken(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        DamageSource source;
        if (projectile) {
            source = handleDamage(level, AnimeDamageTypes.SHURIKEN_PROJECTILE, entity, attacker, duration, projectile, aoe);
        } else if (aoe) {
            source = handleDamage(level, AnimeDamageTypes.SHURIKEN_AOE, entity, attacker, duration, projectile, aoe);
        } else {
            source = handleDamage(level, AnimeDamageTypes.SHURIKEN, entity, attacker, duration, projectile, aoe);
        }
        return source;
    }

    /**
     * Uses the three GENJUTSU keys with projectile taking priority over aoe.
     */
    public static DamageSource genjutsu(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        DamageSource source;
        if (projectile) {
            source = handleDamage(level, AnimeDamageTypes.GENJUTSU_PROJECTILE, entity, attacker, duration, projectile, aoe);
        } else if (aoe) {
            source = handleDamage(level, AnimeDamageTypes.GENJUTSU_AOE, entity, attacker, duration, projectile, aoe);
        } else {
            source = handleDamage(level, AnimeDamageTypes.GENJUTSU, entity, attacker, duration, projectile, aoe);
        }
        return source;
    }

    /**
     * The UZUHIKO variants are chosen the same way; passing both flags still gives the projectile
     * key.
     */
    public static DamageSource uzuhiko(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        DamageSource source;
        if (projectile) {
            source = handleDamage(level, AnimeDamageTypes.UZUHIKO_PROJECTILE, entity, attacker, duration, projectile, aoe);
        } else if (aoe) {
            source = handleDamage(level, AnimeDamageTypes.UZUHIKO_AOE, entity, attacker, duration, projectile, aoe);
        } else {
            source = handleDamage(level, AnimeDamageTypes.UZUHIKO, entity, attacker, duration, projectile, aoe);
        }
        return source;
    }

    /**
     * Three-way DISMANTLE choice with projectile checked before aoe.
     */
    public static DamageSource dismantle(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        DamageSource source;
        if (projectile) {
            source = handleDamage(level, AnimeDamageTypes.DISMANTLE_PROJECTILE, entity, attacker, duration, projectile, aoe);
        } else if (aoe) {
            source = handleDamage(level, AnimeDamageTypes.DISMANTLE_AOE, entity, attacker, duration, projectile, aoe);
        } else {
            source = handleDamage(level, AnimeDamageTypes.DISMANTLE, entity, attacker, duration, projectile, aoe);
        }
        return source;
    }
    /**
     * CURSED_ENERGY_PROJECTILE wins when both flags are set; CURSED_ENERGY is used only when
     * neither is.
     */
    public static DamageSource cursedEnergy(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        DamageSource source;
        if (projectile) {
            source = handleDamage(level, AnimeDamageTypes.CURSED_ENERGY_PROJECTILE, entity, attacker, duration, projectile, aoe);
        } else if (aoe) {
            source = handleDamage(level, AnimeDamageTypes.CURSED_ENERGY_AOE, entity, attacker, duration, projectile, aoe);
        } else {
            source = handleDamage(level, AnimeDamageTypes.CURSED_ENERGY, entity, attacker, duration, projectile, aoe);
        }
        return source;
    }

    /**
     * The SNAKE keys follow the projectile-then-aoe order used by the other inline factories.
     */
    public static DamageSource snake(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        DamageSource source;
        if (projectile) {
            source = handleDamage(level, AnimeDamageTypes.SNAKE_PROJECTILE, entity, attacker, duration, projectile, aoe);
        } else if (aoe) {
            source = handleDamage(level, AnimeDamageTypes.SNAKE_AOE, entity, attacker, duration, projectile, aoe);
        } else {
            source = handleDamage(level, AnimeDamageTypes.SNAKE, entity, attacker, duration, projectile, aoe);
        }
        return source;
    }

    /**
     * KI_AOE is reached only with projectile=false and aoe=true.
     */
    public static DamageSource ki(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        DamageSource source;
        if (projectile) {
            source = handleDamage(level, AnimeDamageTypes.KI_PROJECTILE, entity, attacker, duration, projectile, aoe);
        } else if (aoe) {
            source = handleDamage(level, AnimeDamageTypes.KI_AOE, entity, attacker, duration, projectile, aoe);
        } else {
            source = handleDamage(level, AnimeDamageTypes.KI, entity, attacker, duration, projectile, aoe);
        }
        return source;
    }

    /**
     * Always PHYSICAL_STRAIN: the flags select no variant and are only forwarded. Duration still
     * controls grounding.
     */
    public static DamageSource physicalStrain(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        return handleDamage(level, AnimeDamageTypes.PHYSICAL_STRAIN, entity, attacker, duration, projectile, aoe);
    }

    /**
     * A single key regardless of flags, like physicalStrain.
     */
    public static DamageSource chidoriKatana(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        return handleDamage(level, AnimeDamageTypes.CHIDORI_KATANA, entity, attacker, duration, projectile, aoe);
    }

    /**
     * A single HAGOROMO_BLADE key regardless of projectile or aoe.
     */
    public static DamageSource hagoromoBlade(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        return handleDamage(level, AnimeDamageTypes.HAGOROMO_BLADE, entity, attacker, duration, projectile, aoe);
    }

    /**
     * Only aoe selects a variant and there is no projectile key, so projectile=true with aoe=false
     * returns DAIKOKUTEN.
     */
    public static DamageSource daikokuten(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        ResourceKey<DamageType> type = aoe ? AnimeDamageTypes.DAIKOKUTEN_AOE : AnimeDamageTypes.DAIKOKUTEN;
        return handleDamage(level, type, entity, attacker, duration, projectile, aoe);
    }

    /**
     * Tests src against AnimeDamageTags.CHAKRA through m_269533_. Only that one tag is consulted,
     * so a source counts as chakra only if its type is listed under that tag.
     */
    public static boolean isChakra(DamageSource src) {
        return src.m_269533_(AnimeDamageTags.CHAKRA);
    }

    private static DamageSource source(Level level, ResourceKey<DamageType> type, Entity directEntity, Entity attacker) {
        return new AttributedDamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type), directEntity, attacker);
    }

    /**
     * The nested ternary picks projectileType when projectile is set, otherwise aoeType when aoe
     * is set, else directType. This matches the if-else chains of the inline factories.
     */
    private static DamageSource elementalJutsu(Level level, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe, ResourceKey<DamageType> directType, ResourceKey<DamageType> projectileType, ResourceKey<DamageType> aoeType) {
        ResourceKey<DamageType> type = projectile ? projectileType : (aoe ? aoeType : directType);
        return handleDamage(level, type, entity, attacker, duration, projectile, aoe);
    }

    /**
     * Common end of every factory: builds the source, then may ground the target. Grounding
     * happens while the source is built, so it takes effect even if the caller never applies the
     * damage.
     */
    private static DamageSource handleDamage(Level level, ResourceKey<DamageType> type, Entity entity, Entity attacker, int duration, boolean projectile, boolean aoe) {
        // A null attacker yields the unattributed source instead of an AttributedDamageSource
        // holding null entities.
        DamageSource src = attacker != null ? source(level, type, attacker) : source(level, type);

        // All three conditions must hold. A duration of 0 or less skips it. A null or non-living
        // entity fails the instanceof check. A true f_46443_ flag on the entity's m_9236_() result
        // also skips it.
        if (duration > 0 && entity instanceof LivingEntity l_e && !l_e.m_9236_().f_46443_) {
            // The effect goes on the target l_e, not on the attacker, so a null attacker does not
            // prevent grounding.
            LegendsAbilities.addEffect(l_e, LegendsAbilities.GROUNDED.get(), duration, 1);
        }

        // src is returned whether or not grounding ran.
        return src;
    }
}

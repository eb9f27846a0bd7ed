// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

/** Legends' damage type tags (legendsmod:*). LegendsDamageSource's own sources answer them directly. */
public class LegendsDamageTags {
    public static final TagKey<DamageType> PHYSICAL = tag("physical");
    public static final TagKey<DamageType> PROJECTILE = tag("projectile");
    public static final TagKey<DamageType> AOE = tag("aoe");
    public static final TagKey<DamageType> BYPASSES_DAMAGE_REDUCTION = tag("bypasses_damage_reduction");
    public static final TagKey<DamageType> SLASHING = tag("slashing");
    public static final TagKey<DamageType> PIERCING = tag("piercing");
    public static final TagKey<DamageType> BLUDGEONING = tag("bludgeoning");
    public static final TagKey<DamageType> SHOCK = tag("shock");
    public static final TagKey<DamageType> FIRE = tag("fire");
    public static final TagKey<DamageType> FREEZE = tag("freeze");
    public static final TagKey<DamageType> WATER = tag("water");
    public static final TagKey<DamageType> AIR = tag("air");
    public static final TagKey<DamageType> SONIC = tag("sonic");
    public static final TagKey<DamageType> SPATIAL = tag("spatial");
    public static final TagKey<DamageType> LASER = tag("laser");

    private static TagKey<DamageType> tag(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("legendsmod", name));
    }
}

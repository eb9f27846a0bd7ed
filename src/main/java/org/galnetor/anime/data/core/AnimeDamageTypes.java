/*
 * Defines resource keys that name damage types under the "anime" namespace, one constant per
 * entry, grouped by source, with plain, _PROJECTILE and _AOE variants for most groups. Every key
 * is built the same way. It pairs Registries.f_268580_ with a location whose path is the given
 * string, either written inline or passed through elementalChakra, which adds a "chakra_" prefix.
 * The keys only identify entries; a usable damage type comes from looking the key up in the
 * registry at runtime, which needs an entry with the same location. All fields are static finals,
 * set once when the class loads, in the order written.
 */
package org.galnetor.anime.data.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Has no instance state, and callers read the constants directly. Two constants with the same path
 * would be equal keys naming the same damage type, so each new path here must be unique.
 */
public class AnimeDamageTypes {

    /**
     * Base chakra key, path "chakra". Its projectile and area variants follow the name_projectile
     * / name_aoe pattern that every triple in this class uses.
     */
    public static final ResourceKey<DamageType> CHAKRA = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "chakra"));
    public static final ResourceKey<DamageType> CHAKRA_PROJECTILE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "chakra_projectile"));
    /**
     * The bare "chakra" key shares a prefix with the elemental keys, such as "chakra_fire"; the
     * underscore that elementalChakra inserts keeps the two apart.
     */
    public static final ResourceKey<DamageType> CHAKRA_AOE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "chakra_aoe"));

    // Elemental damage types
    public static final ResourceKey<DamageType> CHAKRA_FIRE = elementalChakra("fire");
    /**
     * Built through elementalChakra, so the path is "chakra_" plus the argument: "fire_projectile"
     * becomes anime:chakra_fire_projectile. Nothing ties the field name to the string, so the two
     * must be kept in step by hand.
     */
    public static final ResourceKey<DamageType> CHAKRA_FIRE_PROJECTILE = elementalChakra("fire_projectile");
    public static final ResourceKey<DamageType> CHAKRA_FIRE_AOE = elementalChakra("fire_aoe");
    /**
     * Each element has three keys. Adding an element means three calls: the bare name, then name +
     * "_projectile", then name + "_aoe".
     */
    public static final ResourceKey<DamageType> CHAKRA_SHOCK = elementalChakra("shock");
    public static final ResourceKey<DamageType> CHAKRA_SHOCK_PROJECTILE = elementalChakra("shock_projectile");
    public static final ResourceKey<DamageType> CHAKRA_SHOCK_AOE = elementalChakra("shock_aoe");
    public static final ResourceKey<DamageType> CHAKRA_WATER = elementalChakra("water");
    public static final ResourceKey<DamageType> CHAKRA_WATER_PROJECTILE = elementalChakra("water_projectile");
    public static final ResourceKey<DamageType> CHAKRA_WATER_AOE = elementalChakra("water_aoe");
    public static final ResourceKey<DamageType> CHAKRA_AIR = elementalChakra("air");
    public static final ResourceKey<DamageType> CHAKRA_AIR_PROJECTILE = elementalChakra("air_projectile");
    public static final ResourceKey<DamageType> CHAKRA_AIR_AOE = elementalChakra("air_aoe");
    public static final ResourceKey<DamageType> CHAKRA_SONIC = elementalChakra("sonic");
    public static final ResourceKey<DamageType> CHAKRA_SONIC_PROJECTILE = elementalChakra("sonic_projectile");
    public static final ResourceKey<DamageType> CHAKRA_SONIC_AOE = elementalChakra("sonic_aoe");
    public static final ResourceKey<DamageType> CHAKRA_FREEZE = elementalChakra("freeze");
    public static final ResourceKey<DamageType> CHAKRA_FREEZE_PROJECTILE = elementalChakra("freeze_projectile");
    public static final ResourceKey<DamageType> CHAKRA_FREEZE_AOE = elementalChakra("freeze_aoe");
    public static final ResourceKey<DamageType> CHAKRA_PIERCING = elementalChakra("piercing");
    public static final ResourceKey<DamageType> CHAKRA_PIERCING_PROJECTILE = elementalChakra("piercing_projectile");
    public static final ResourceKey<DamageType> CHAKRA_PIERCING_AOE = elementalChakra("piercing_aoe");
    public static final ResourceKey<DamageType> CHAKRA_SLASHING = elementalChakra("slashing");
    public static final ResourceKey<DamageType> CHAKRA_SLASHING_PROJECTILE = elementalChakra("slashing_projectile");
    public static final ResourceKey<DamageType> CHAKRA_SLASHING_AOE = elementalChakra("slashing_aoe");

    /**
     * Static methods are exempt from forward-reference rules, so the field initializers above can
     * call this method even though it is declared after them.
     */
    private static ResourceKey<DamageType> elementalChakra(String element) {
        // Concatenates without checking the argument: "shock" gives anime:chakra_shock. The result
        // must still be a valid ResourceLocation path, made of lowercase letters, digits, '_',
        // '-', '.' and '/'. An invalid string throws while the class initializes.
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "chakra_" + element));
    }

	// Shadow Clone
    public static final ResourceKey<DamageType> SHADOW_CLONE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "shadow_clone"));
    /**
     * The non-chakra groups build their keys inline rather than through elementalChakra, so their
     * paths have no prefix, as in anime:shadow_clone_projectile.
     */
    public static final ResourceKey<DamageType> SHADOW_CLONE_PROJECTILE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "shadow_clone_projectile"));
    public static final ResourceKey<DamageType> SHADOW_CLONE_AOE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "shadow_clone_aoe"));

	// Love
    public static final ResourceKey<DamageType> LOVE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "love"));
    public static final ResourceKey<DamageType> LOVE_PROJECTILE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "love_projectile"));
    public static final ResourceKey<DamageType> LOVE_AOE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "love_aoe"));
	
	// Kunai
    public static final ResourceKey<DamageType> KUNAI = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "kunai"));
    public static final ResourceKey<DamageType> KUNAI_PROJECTILE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "kunai_projectile"));
    public static final ResourceKey<DamageType> KUNAI_AOE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "kunai_aoe"));
	
	// Shuriken
    public static final ResourceKey<DamageType> SHURIKEN = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "shuriken"));
    public static final ResourceKey<DamageType> SHURIKEN_PROJECTILE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "shuriken_projectile"));
    public static final ResourceKey<DamageType> SHURIKEN_AOE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "shuriken_aoe"));

	// Genjutsu
    public static final ResourceKey<DamageType> GENJUTSU = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "genjutsu"));
    public static final ResourceKey<DamageType> GENJUTSU_PROJECTILE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "genjutsu_projectile"));
    public static final ResourceKey<DamageType> GENJUTSU_AOE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "genjutsu_aoe"));

	// Uzuhiko
    public static final ResourceKey<DamageType> UZUHIKO = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "uzuhiko"));
    public static final ResourceKey<DamageType> UZUHIKO_PROJECTILE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "uzuhiko_projectile"));
    public static final ResourceKey<DamageType> UZUHIKO_AOE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "uzuhiko_aoe"));

	// Dismantle
    public static final ResourceKey<DamageType> DISMANTLE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "dismantle"));
    public static final ResourceKey<DamageType> DISMANTLE_PROJECTILE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "dismantle_projectile"));
    public static final ResourceKey<DamageType> DISMANTLE_AOE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "dismantle_aoe"));

	// Cursed Energy
    public static final ResourceKey<DamageType> CURSED_ENERGY = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "cursed_energy"));
    /**
     * Multi-word group names keep their underscores inside the path, so the area key here is
     * cursed_energy_aoe.
     */
    public static final ResourceKey<DamageType> CURSED_ENERGY_PROJECTILE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "cursed_energy_projectile"));
    public static final ResourceKey<DamageType> CURSED_ENERGY_AOE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "cursed_energy_aoe"));
	
	// Snake
    public static final ResourceKey<DamageType> SNAKE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "snake"));
    public static final ResourceKey<DamageType> SNAKE_PROJECTILE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "snake_projectile"));
    public static final ResourceKey<DamageType> SNAKE_AOE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "snake_aoe"));

	// Ki Based Combat
    public static final ResourceKey<DamageType> KI = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "ki"));
    public static final ResourceKey<DamageType> KI_PROJECTILE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "ki_projectile"));
    public static final ResourceKey<DamageType> KI_AOE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "ki_aoe"));

	// Chidori Katana Special
    public static final ResourceKey<DamageType> CHIDORI_KATANA = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "chidori_katana"));

	// Hagoromo's Chakra Blade Special
    public static final ResourceKey<DamageType> HAGOROMO_BLADE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "hagoromo_blade"));

	// Daikokuten
    public static final ResourceKey<DamageType> DAIKOKUTEN = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "daikokuten"));
    /**
     * Daikokuten has only a plain key and an area key. Code that picks a variant by adding a
     * suffix to the base name would find no daikokuten_projectile, just as chidori_katana,
     * hagoromo_blade and physical_strain have no variants at all.
     */
    public static final ResourceKey<DamageType> DAIKOKUTEN_AOE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "daikokuten_aoe"));

	// Physical Strain
    public static final ResourceKey<DamageType> PHYSICAL_STRAIN = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("anime", "physical_strain"));
}

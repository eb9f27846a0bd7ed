/*
 * Declares tag keys in the damage-type registry, each named under the mod id with a path ending in
 * _tag. Code can then test a damage source's type against them, as isChakra does. For example,
 * CHAKRA uses the location anime:chakra_tag. Which damage types belong to each tag is set by the
 * tag's contents, not here.
 */
package org.galnetor.anime.data.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public class AnimeDamageTags{
    /**
     * CHAKRA is the tag that AnimeDamageSources.isChakra reads.
     */
    public static final TagKey<DamageType> CHAKRA = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "chakra_tag"));
    public static final TagKey<DamageType> SHADOW_CLONE = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "shadow_clone_tag"));
    public static final TagKey<DamageType> LOVE = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "love_tag"));
    public static final TagKey<DamageType> KUNAI = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "kunai_tag"));
    public static final TagKey<DamageType> SHURIKEN = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "shuriken_tag"));
    public static final TagKey<DamageType> GENJUTSU = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "genjutsu_tag"));
    public static final TagKey<DamageType> UZUHIKO = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "uzuhiko_tag"));
    public static final TagKey<DamageType> DISMANTLE = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "dismantle_tag"));
    public static final TagKey<DamageType> CURSED_ENERGY = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "cursed_energy_tag"));
    public static final TagKey<DamageType> SNAKE = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "snake_tag"));
    public static final TagKey<DamageType> KI = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "ki_tag"));
    public static final TagKey<DamageType> CHIDORI_KATANA = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "chidori_katana_tag"));
    public static final TagKey<DamageType> HAGOROMO_BLADE = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "hagoromo_blade_tag"));
    /**
     * There is one DAIKOKUTEN tag; whether DAIKOKUTEN_AOE also falls under it depends on the tag's
     * contents.
     */
    public static final TagKey<DamageType> DAIKOKUTEN = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(ANIME.MOD_ID, "daikokuten_tag"));
}

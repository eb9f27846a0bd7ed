/*
 * Turns the player's anime capability and ability effects into simple values, with a fixed default
 * when the capability is absent: false, 0, or the NONE stage and variant. Each LivingEntity
 * overload answers false for anything that is not a Player and otherwise defers to the Player
 * version. The Sharingan checks combine the stored stage and variant. getChakraControlLevel reads
 * an ability effect instead of the capability.
 */
package org.galnetor.anime.util;

import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;

public class AnimePlayerUtil {

    /**
     * Returns the LazyOptional unresolved, so each caller picks between a default and throwing;
     * AnimePlayerHelper.isRightClicking throws.
     */
    public static LazyOptional<IAnime> getCapability(Player player) {
        return player.getCapability(AnimeCapabilityHandler.ANIME_DATA);
    }

    public static boolean isChakraControlEnabled(Player player) {
        return getCapability(player)
                .map(iAnime -> iAnime.isChakraControlEnabled())
                .orElse(false);
    }

    public static boolean isByakuganActive(Player player) {
        return getCapability(player)
                .map(iAnime -> iAnime.isByakuganActive())
                .orElse(false);
    }

    public static boolean isByakuganActive(LivingEntity livingEntity) {
        return livingEntity instanceof Player player && isByakuganActive(player);
    }

    /**
     * Stage 0, which is also the default when the capability is absent, means no curse mark.
     */
    public static int getCurseMarkStage(Player player) {
        return getCapability(player)
                .map(iAnime -> iAnime.getCurseMarkStage())
                .orElse(0);
    }

    /**
     * Any positive stage counts as active, while the V1 and V2 checks below match stages 1 and 2
     * exactly. A stage above 2 would therefore be active without being either.
     */
    public static boolean isCurseMarkActive(Player player) {
        return getCurseMarkStage(player) > 0;
    }

    public static boolean isCurseMarkActive(LivingEntity livingEntity) {
        return livingEntity instanceof Player player && isCurseMarkActive(player);
    }

    public static boolean isCurseMarkV1Active(Player player) {
        return getCurseMarkStage(player) == 1;
    }

    public static boolean isCurseMarkV1Active(LivingEntity livingEntity) {
        return livingEntity instanceof Player player && isCurseMarkV1Active(player);
    }

    public static boolean isCurseMarkV2Active(Player player) {
        return getCurseMarkStage(player) == 2;
    }

    public static boolean isCurseMarkV2Active(LivingEntity livingEntity) {
        return livingEntity instanceof Player player && isCurseMarkV2Active(player);
    }

    public static SharinganStage getSharinganStage(Player player) {
        return getCapability(player)
                .map(iAnime -> iAnime.getSharinganStage())
                .orElse(SharinganStage.NONE);
    }

    public static SharinganVariant getSharinganVariant(Player player) {
        return getCapability(player)
                .map(iAnime -> iAnime.getSharinganVariant())
                .orElse(SharinganVariant.NONE);
    }

    /**
     * TOMOE_1 is the minimum, so the check passes for any stage whose isAtLeast accepts TOMOE_1,
     * provided the variant is active.
     */
    public static boolean hasSharinganActive(Player player) {
        return hasSharinganStage(player, SharinganStage.TOMOE_1);
    }

    public static boolean hasSharinganActive(Player player, SharinganVariant variant) {
        return hasSharinganStage(player, variant, SharinganStage.TOMOE_1);
    }

    public static boolean hasSharinganActive(LivingEntity livingEntity) {
        return livingEntity instanceof Player player && hasSharinganActive(player);
    }

    /**
     * Accepts any variant whose isActive is true, once the stage reaches minimumStage.
     */
    public static boolean hasSharinganStage(Player player, SharinganStage minimumStage) {
        return getSharinganStage(player).isAtLeast(minimumStage) && getSharinganVariant(player).isActive();
    }

    /**
     * Requires exactly the given variant and does not call isActive, unlike the overload without a
     * variant.
     */
    public static boolean hasSharinganStage(Player player, SharinganVariant variant, SharinganStage minimumStage) {
        return getSharinganVariant(player) == variant && getSharinganStage(player).isAtLeast(minimumStage);
    }

    public static boolean hasSharinganStage(LivingEntity livingEntity, SharinganStage minimumStage) {
        return livingEntity instanceof Player player && hasSharinganStage(player, minimumStage);
    }

    public static boolean hasSharinganStage(LivingEntity livingEntity, SharinganVariant variant, SharinganStage minimumStage) {
        return livingEntity instanceof Player player && hasSharinganStage(player, variant, minimumStage);
    }

    /**
     * Both named-variant checks take the exact-variant path with TOMOE_1 as the minimum stage.
     */
    public static boolean hasUchihaSharinganActive(Player player) {
        return hasSharinganActive(player, SharinganVariant.UCHIHA);
    }

    public static boolean hasKakashiSharinganActive(Player player) {
        return hasSharinganActive(player, SharinganVariant.KAKASHI);
    }

    public static boolean hasKakashiSharinganActive(LivingEntity livingEntity) {
        return livingEntity instanceof Player player && hasKakashiSharinganActive(player);
    }

    /**
     * The level is the value of m_19564_ plus one, so a value of 0 gives level 1 and a value of 2
     * gives level 3. Without the effect the result is 0, so 0 means no chakra control.
     */
    public static int getChakraControlLevel(Player player) {
        MobEffectInstance chakraControlEffect = EntityHelper.getAbilityInstance(player, AnimeAbilities.CHAKRA_CONTROL_PASSIVE.get());
        return chakraControlEffect != null ? chakraControlEffect.m_19564_() + 1 : 0;
    }

}

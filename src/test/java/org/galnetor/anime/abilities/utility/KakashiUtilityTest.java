/*
 * Checks Kakashi's lightning abilities and two texture changes on the chest piece. The texture
 * helper asks the FLAK_JACKET ability for the model texture of the suit's chest slot. Because the
 * helper is static and reads `player`, that field must be static in GameTest. The same helper
 * reports both the flak vest and the raised headband.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.armors.LegendsSuit;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.entity.jutsu.LightningShadowCloneEntity;
import org.junit.jupiter.api.Test;

class KakashiUtilityTest extends GameTest {
    /**
     * The cast to ArmorTextureChangeAbility is what makes getModelTexture callable on the ability.
     * EquipmentSlot.CHEST picks the slot both texture tests check by file-name suffix.
     */
    private static String texture() {
        return ((ArmorTextureChangeAbility) AnimeAbilities.FLAK_JACKET.get()).getModelTexture(player, EquipmentSlot.CHEST, LegendsSuit.getSuit(player));
    }

    @Test
    void lightningCableShocksEverythingAround() {
        wear("kakashi");
        LivingEntity zombie = zombieInFront(4);
        // The zombie is placed 4 away and must be dead after ten ticks.
        run("key 6", "tick 10");
        assertFalse(zombie.m_6084_());
    }

    @Test
    void lightningSubstitutionBlinksAwayAndLeavesALightningClone() {
        wear("kakashi");
        run("key 7", "tick 1");
        // at least 10 blocks to the chosen spot (up to 7 above the floor), then dropped to the ground
        assertTrue(Math.hypot(player.m_20185_() - 0.5, player.m_20189_() - 0.5) >= 7 && player.m_20186_() == 64, "at " + player.m_20182_());
        assertFalse(entities(LightningShadowCloneEntity.class).isEmpty());
        assertTrue(player.m_21023_(MobEffects.f_19609_));
    }

    @Test
    void flakJacketPutsOnTheVest() {
        wear("kakashi");
        run("key 9");
        // Key 9 alone must switch the chest texture to a name ending in layer_0_flak.png, and the
        // full texture is printed on failure.
        assertTrue(texture().endsWith("layer_0_flak.png"), texture());
    }

    @Test
    void kakashiThirdTomoeSharinganLiftsTheHeadband() {
        wear("kakashi");
        // The single wheel 8 5 pick with key 8 must set both the KAKASHI variant and TOMOE_3. It
        // must also switch the same chest texture to the headband one, so one press drives all
        // three.
        run("wheel 8 5", "key 8");
        assertEquals(SharinganVariant.KAKASHI, anime().getSharinganVariant());
        assertEquals(SharinganStage.TOMOE_3, anime().getSharinganStage());
        assertTrue(texture().endsWith("layer_0_headband.png"), texture());
    }
}

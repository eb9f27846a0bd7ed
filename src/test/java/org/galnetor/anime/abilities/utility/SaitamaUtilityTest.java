/*
 * Tests Saitama's suit abilities by wearing it and firing slots with the scripted commands.
 * Results are read through ability activity, the active animation name, health change, effects on
 * a target and the suit texture. "swap S" switches slot S before "key S", reaching the slot's
 * second ability.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.animation.AnimationHelper;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.junit.jupiter.api.Test;

class SaitamaUtilityTest extends GameTest {
    @Test
    void casualClothesChangeIntoClothes() {
        wear("saitama");
        // Key 9 must both activate CASUAL_CLOTHES and start an animation whose name contains
        // "casual".
        run("key 9");
        assertTrue(AnimeAbilities.CASUAL_CLOTHES.get().isActive(player));
        assertTrue(AnimationHelper.getActiveAnimation(player).contains("casual"), AnimationHelper.getActiveAnimation(player));
    }

    @Test
    void workOutPlaysAnExercise() {
        wear("saitama");
        run("swap 9", "key 9");
        // The exercise is one of three, so the animation name only needs to match any of them.
        assertTrue(AnimationHelper.getActiveAnimation(player).matches(".*(push_up|situp|squat).*"), AnimationHelper.getActiveAnimation(player));
    }

    @Test
    void endureHalvesDamageAndShowsItsTexture() {
        wear("saitama");
        run("key 7");
        float before = player.m_21223_();
        player.m_6469_(player.m_269291_().m_269264_(), 10);
        // While endure is on, a 10-point generic hit costs 5.
        assertEquals(5f, before - player.m_21223_(), 0.01f);
        // The chest texture from the ability must end with layer_0_endure.png.
        assertTrue(((ArmorTextureChangeAbility) AnimeAbilities.SAITAMA_ENDURE.get()).getModelTexture(player, EquipmentSlot.CHEST, LegendsSuit.getSuit(player)).endsWith("layer_0_endure.png"));
    }

    @Test
    void zeroPunchFlattensTheTargetHit() {
        wear("saitama");
        LivingEntity zombie = zombieInFront(2);
        // Zero Punch is fired, then the attack lands on the zombie 2 blocks ahead. It must no
        // longer satisfy m_6084_ and must carry f_19610_.
        run("key 6", "attack " + zombie.m_19879_());
        assertFalse(zombie.m_6084_());
        assertTrue(zombie.m_21023_(MobEffects.f_19610_));
    }

    @Test
    void omniDirectionalPunchHitsTheLockedTarget() {
        wear("saitama");
        LivingEntity zombie = zombieInFront(6);
        // The zombie 6 blocks ahead is the locked target, and nine ticks let the punch reach it.
        // UtilityRulesTest shows the swapped ability refuses to start without a target.
        run("swap 6", "key 6", "tick 9");
        assertFalse(zombie.m_6084_());
    }

    @Test
    void saitamaSocialWheelPlaysItsLines() {
        wear("saitama");
        run("wheel 11 7", "key 11");
        assertTrue(AnimeAbilities.SAITAMA_LINE7.get().isActive(player));
    }
}

/*
 * Checks Arthur Leywin's utility abilities by scripting key presses and reading the player's held
 * item, position and motion, or the zombie's effects and health. Key 6 is shared. A plain press
 * runs Realmheart Unleashed on the target, while the same press followed by a sneak leads to the
 * portal effect that blocks a zombie's hit.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.items.AnimeItems;
import org.junit.jupiter.api.Test;

class ArthurUtilityTest extends GameTest {
    @Test
    void summonDawnsBalladPutsTheSwordInHand() {
        wear("arthur_leywin");
        run("key 8");
        // Only m_41720_ of the main-hand stack is compared, so any stack of Dawn's Ballad passes.
        assertEquals(AnimeItems.DAWNS_BALLAD.get(), player.m_21205_().m_41720_());
    }

    @Test
    void mirageWalkVanishesAndGlides() {
        wear("arthur_leywin");
        run("swap 8", "key 8", "tick 2");
        assertTrue(player.m_21023_(MobEffects.f_19609_));
        // After two ticks the player's m_20189_ must be above 1.
        assertTrue(player.m_20189_() > 1, "z " + player.m_20189_());
    }

    @Test
    void realmheartUnleashedExecutesTheLockedTarget() {
        wear("arthur_leywin");
        LivingEntity zombie = zombieInFront(8);
        // The effect check comes after 4 ticks and the death check after 12 more, 16 in all, so
        // the test follows the lock first and then the kill.
        run("key 6", "tick 4");
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
        run("tick 12");
        assertFalse(zombie.m_6084_());
    }

    @Test
    void godstepLeavesNothingToHit() {
        wear("arthur_leywin");
        LivingEntity zombie = zombieInFront(2);
        // The same key 6 as the Realmheart test, but with a sneak held across one tick. That makes
        // the INVINCIBLE_PORTAL effect the thing checked, and it is why the zombie's 5-point hit
        // must change nothing.
        run("key 6", "sneak on", "tick 1", "sneak off");
        assertTrue(player.m_21023_(AnimeAbilities.INVINCIBLE_PORTAL.get()));
        float before = player.m_21223_();
        player.m_6469_(zombie.m_269291_().m_269333_(zombie), 5);
        assertEquals(before, player.m_21223_());
    }

    @Test
    void burstStepDashesForward() {
        wear("arthur_leywin");
        run("key 7");
        // Checked right after key 7 with no ticks, so the f_82481_ value of at least 2.9 must be
        // set by the press itself.
        assertTrue(player.m_20184_().f_82481_ >= 2.9, "motion " + player.m_20184_());
    }

    @Test
    void bloodlustedTargetsTakeMoreDamage() {
        wear("arthur_leywin");
        LivingEntity zombie = zombieInFront(10);
        // The zombie is placed 10 away before the swap to slot 4 and key 4.
        run("swap 4", "key 4", "tick 1");
        float before = zombie.m_21223_();
        zombie.m_6469_(zombie.m_269291_().m_269264_(), 4);
        // A 4-point hit from the zombie's own m_269264_ source must take 5, within 0.01, so a
        // bloodlusted target takes 25 percent more.
        assertEquals(5f, before - zombie.m_21223_(), 0.01f);
    }
}

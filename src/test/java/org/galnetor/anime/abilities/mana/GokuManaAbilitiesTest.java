/*
 * Tests for the Goku suit's mana abilities: each chooses a slot, sometimes sets Ultra Instinct or
 * ki first, uses the key, waits a fixed number of ticks and checks the still zombie ahead or the
 * count of spawned projectiles.
 */
package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.entity.projectiles.DestructoDiscEntity;
import org.galnetor.anime.entity.projectiles.KiBlastThrown;
import org.junit.jupiter.api.Test;

class GokuManaAbilitiesTest extends GameTest {
    @Test
    void kamehamehaHeldAndReleasedHurtsAndSlowsTheMobInTheBeam() {
        wear("goku");
        LivingEntity zombie = mob(0, 20);
        // Key 1 carries a second number here, and the check comes seven ticks later on a zombie 20
        // blocks ahead.
        run("key 1 20", "tick 7");
        hurt(zombie);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void kiBlastFiresNineBlasts() {
        wear("goku");
        run("swap 1", "key 1", "tick 30");
        assertEquals(9, entities(KiBlastThrown.class).size());
    }

    @Test
    void superGodFistDashesAndPunchesTheMobAhead() {
        wear("goku");
        LivingEntity zombie = mob(0, 6);
        run("swap 2", "key 2", "tick 16");
        hurt(zombie);
    }

    @Test
    void ultraInstinctFormPunchesTheMobAhead() {
        wear("goku");
        // The flag is set directly and one tick runs before the key, so the game has a tick with
        // Ultra Instinct on before the ability starts.
        anime().setUI(true);
        LivingEntity zombie = mob(0, 6);
        run("tick 1", "swap 2", "key 2", "tick 16");
        hurt(zombie);
    }

    @Test
    void gravityBashHitsTheMobAheadOnce() {
        wear("goku");
        LivingEntity zombie = mob(0, 6);
        run("swap 3", "key 3", "tick 18");
        hurt(zombie);
    }

    @Test
    void cosmicRushStaggersTheMobAheadInBlueForm() {
        wear("goku");
        LivingEntity zombie = mob(0, 6);
        // Ki 300 is set before a tick, since the blue form this test names is not entered through
        // any key here.
        anime().setKi(300);
        run("tick 1", "swap 3", "key 3", "tick 18");
        hurt(zombie);
        assertTrue(zombie.m_21023_(LegendsAbilities.STAGGERED.get()));
    }

    @Test
    void destructoDiscHexaBladeLaunchesFiveDiscs() {
        wear("goku");
        run("swap 4", "key 4", "tick 16");
        // Exactly five, so one disc too many or too few fails.
        assertEquals(5, entities(DestructoDiscEntity.class).size());
    }

    @Test
    void dragonBurstGrabsAndStaggersTheMobAhead() {
        wear("goku");
        LivingEntity zombie = mob(0, 5);
        run("key 5", "tick 7");
        hurt(zombie);
        assertTrue(zombie.m_21023_(LegendsAbilities.STAGGERED.get()));
    }

    @Test
    void godBindHoldsAndMakesTheMobAheadVulnerable() {
        wear("goku");
        LivingEntity zombie = mob(0, 8);
        // Ki is set and a tick runs before the swap, as in the cosmic rush test.
        anime().setKi(200);
        run("tick 1", "swap 5", "key 5", "tick 10");
        hurt(zombie);
        assertTrue(zombie.m_21023_(LegendsAbilities.VULNERABLE.get()));
    }
}

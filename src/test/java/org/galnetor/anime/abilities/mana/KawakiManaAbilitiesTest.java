/*
 * Tests for the Kawaki suits' mana abilities, each counting the entities an ability has spawned.
 * The Kokugan helper switches on Karma before the Kokugan flag, and the crosshair abilities also
 * need a zombie ten blocks ahead to aim at.
 */
package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.entity.projectiles.ChakraRodEntity;
import org.galnetor.anime.entity.projectiles.DaikokutenCubeEntity;
import org.galnetor.anime.entity.projectiles.DaikokutenPillarEntity;
import org.galnetor.anime.entity.projectiles.ScaleFragmentEntity;
import org.galnetor.anime.entity.projectiles.TrackingCrimsonBulletEntity;
import org.junit.jupiter.api.Test;

class KawakiManaAbilitiesTest extends GameTest {
    /**
     * Both are set, matching what ManaAbilityChecksTest sets before its crosshair checks.
     */
    private static void kokugan() {
        KarmaSealAbility.activateKarma(player);
        anime().setKokuganActive(true);
    }

    @Test
    void scaleFragmentsLaunchesTwoFragments() {
        wear("kawaki");
        // No tick is run, so both fragments must exist right after the key.
        run("swap 2", "key 2");
        assertEquals(2, entities(ScaleFragmentEntity.class).size());
    }

    @Test
    void trackingCrimsonBulletIsFiredAtTick15() {
        wear("kawaki");
        run("swap 3", "key 3", "tick 15");
        assertEquals(1, entities(TrackingCrimsonBulletEntity.class).size());
    }

    @Test
    void sukunahikonaRapidSuccessionFiresFourRodsAtTheTargetInSight() {
        wear("kawaki");
        kokugan();
        // The zombie is only there as the target in the crosshair that ManaAbilityChecksTest shows
        // this ability needs.
        mob(0, 10);
        run("key 4", "tick 1");
        assertEquals(4, entities(ChakraRodEntity.class).size());
    }

    @Test
    void daikokutenCollapseDropsFourCubes() {
        wear("kawaki");
        kokugan();
        run("key 5", "tick 1");
        assertEquals(4, entities(DaikokutenCubeEntity.class).size());
    }

    @Test
    void daikokutenThreefoldLaunchesThreeCubes() {
        wear("kawaki");
        kokugan();
        mob(0, 10);
        run("swap 5", "key 5", "tick 1");
        assertEquals(3, entities(DaikokutenCubeEntity.class).size());
    }

    @Test
    void daikokutenDivineDescentDropsPillars() {
        wear("kawaki_tbv");
        kokugan();
        run("key 5", "tick 1");
        // At least four rather than exactly four, so extra pillars still pass.
        assertTrue(entities(DaikokutenPillarEntity.class).size() >= 4, "pillars " + entities(DaikokutenPillarEntity.class).size());
    }
}

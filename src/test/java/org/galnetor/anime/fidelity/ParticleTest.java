/*
 * Checks that two of Sukuna's attacks put the expected particle type into the client's particle
 * engine, which shows that the particles reached the client side.
 */
package org.galnetor.anime.fidelity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.galnetor.anime.GameTest;
import org.galnetor.anime.particle.custom.CutsParticle;
import org.galnetor.anime.particle.custom.HitParticle;
import org.junit.jupiter.api.Test;

class ParticleTest extends GameTest {
    @Test
    void cursedStrikesSendHitParticlesToTheClient() {
        wear("sukuna");
        zombieInFront(3);
        // Key 3 is pressed with a zombie 3 blocks ahead, and three ticks are allowed for the hit
        // before HitParticle is looked for.
        run("key 3", "tick 3");
        assertTrue(game.client.f_91061_.particles().stream().anyMatch(p -> p instanceof HitParticle));
    }

    @Test
    void aRunningDismantlingKickSpawnsItsCutsOnTheClient() {
        wear("sukuna");
        mob(0, 2);
        // Unlike the strike test, slot 3 is swapped before its key is pressed, and eleven ticks
        // pass before CutsParticle is looked for.
        run("swap 3", "key 3", "tick 11");
        assertTrue(game.client.f_91061_.particles().stream().anyMatch(p -> p instanceof CutsParticle));
    }
}

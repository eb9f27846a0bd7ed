/*
 * Uses Naruto's slot 7 substitution twice. On normal ground the player ends at height 64 and
 * exactly one shadow clone is present. From y -100 with nothing below, the player must stay at x
 * 0.5 below y -99 and no clone may exist.
 */
package org.galnetor.anime.fidelity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.galnetor.anime.GameTest;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.junit.jupiter.api.Test;

class RandomTeleportTest extends GameTest {
    @Test
    void substitutionLandsOnTheGroundOrFailsWithNoneBelow() {
        wear("naruto");
        run("key 7", "tick 2");
        assertEquals(64, player.m_20186_(), 0.01);
        assertEquals(1, entities(ShadowCloneEntity.class).size());
        // Eighty ticks pass before the player is moved to 0.5, -100, 0.5, so the second check can
        // tell the position did not change.
        run("tick 80");
        player.m_6021_(0.5, -100, 0.5);
        run("key 7", "tick 2");
        assertTrue(player.m_20186_() < -99 && Math.abs(player.m_20185_() - 0.5) < 0.01, "at " + player.m_20182_());
        assertTrue(entities(ShadowCloneEntity.class).isEmpty());
    }
}

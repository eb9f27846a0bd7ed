/*
 * Casts Kakashi's slot 5 ability and checks that the earth wall entities it spawns stand about
 * twelve blocks out on the z axis.
 */
package org.galnetor.anime.fidelity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.entity.jutsu.EarthWallEntity;
import org.junit.jupiter.api.Test;

class OutlineRayTest extends GameTest {
    @Test
    void earthWallStandsTwelveBlocksAhead() {
        wear("kakashi");
        run("swap 5", "key 5", "tick 4");
        List<EarthWallEntity> wall = entities(EarthWallEntity.class);
        assertFalse(wall.isEmpty());
        // Averages the z of every wall piece, so a wall of several pieces centred at 12 passes
        // within the tolerance of 2; an empty list would average to 0 but is already refused
        // above.
        assertEquals(12, wall.stream().mapToDouble(EarthWallEntity::m_20189_).average().orElse(0), 2);
    }
}

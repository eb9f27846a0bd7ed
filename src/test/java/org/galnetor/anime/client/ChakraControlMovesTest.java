/*
 * Checks two Chakra Control movements that come from the player's own keys and placed blocks:
 * standing on water and climbing a wall. Each test switches the ability on through wheel entry 2
 * on key 8, then builds the terrain with setblock and ticks the game.
 */
package org.galnetor.anime.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** Chakra Control's moves from the player's own keys and placed blocks: walking on water and up a wall. */
class ChakraControlMovesTest extends ClientGameTest {
    @Test
    void chakraControlStandsOnTheWater() {
        wear("naruto");
        run("setblock 0 63 0 minecraft:water", "wheel 8 2", "key 8");
        // Places the player inside the water block at y 63 so the ability must hold it up; after
        // ten ticks it rests at about y 63.909.
        player.m_6021_(0.5, 63.5, 0.5);
        run("tick 10");
        assertEquals(63.909, player.m_20186_(), 0.01);
    }

    @Test
    void holdingJumpAtAWallClimbsIt() {
        wear("naruto");
        run("wheel 8 2", "key 8", "tick 1");
        // A stone column at z = 1 from y 64 to 69 stands directly ahead of a player facing south,
        // the way it faces at yaw 0.
        for (int y = 64; y < 70; y++) run("setblock 0 " + y + " 1 minecraft:stone");
        run("press jump on", "press forward on", "tick 10");
        // Holding jump and forward into the column sets the climbing direction to SOUTH and lifts
        // the player above y 66 within ten ticks.
        assertEquals(Direction.SOUTH, legends().getWallClimbingState());
        assertTrue(player.m_20186_() > 66, "y " + player.m_20186_());
    }
}

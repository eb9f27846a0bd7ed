package org.galnetor.anime.world;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.Mob;
import org.galnetor.anime.GameTest;
import org.junit.jupiter.api.Test;

/** The host's world commands: placed blocks, other players, death and respawn, right clicks and trades. */
class WorldCommandsTest extends GameTest {
    @Test
    void seriousSquirtGunFromLavaHurtsTheMobAhead() {
        run("setblock 0 64 0 minecraft:lava");
        wear("saitama");
        Mob zombie = summon("minecraft:zombie", 0, 0, 10);
        zombie.m_21557_(true);
        run("tick 1", "swap 4", "key 4", "tick 28");
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "zombie " + zombie.m_21223_());
    }
}

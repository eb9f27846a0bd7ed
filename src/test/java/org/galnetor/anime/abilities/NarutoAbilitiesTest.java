/*
 * Checks that holding and releasing the Naruto suit's first key hurts a still zombie three blocks
 * ahead and spends mana.
 */
package org.galnetor.anime.abilities;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.Mob;
import org.galnetor.anime.GameTest;
import org.junit.jupiter.api.Test;

class NarutoAbilitiesTest extends GameTest {
    @Test
    void rasenganHeldAndReleasedHurtsTheMobInFront() {
        wear("naruto");
        Mob zombie = (Mob) zombieInFront(3);
        // Does by hand what GameTest.mob does, so the zombie stays three blocks in front.
        zombie.m_21557_(true);
        int mana = legends().getMana();
        run("key 1 40", "tick 40");
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "zombie health " + zombie.m_21223_());
        assertTrue(legends().getMana() < mana, "mana " + legends().getMana());
    }
}

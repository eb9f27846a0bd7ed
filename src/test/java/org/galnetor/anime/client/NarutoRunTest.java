package org.galnetor.anime.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Naruto run: sprinting on the ground plays the run loop on the client's player until the sprint ends. */
class NarutoRunTest extends ClientGameTest {
    @Test
    void sprintingAsNarutoPlaysTheRunLoop() {
        wear("naruto");
        run("press sprint on", "press forward on", "tick 5");
        assertTrue(local().getPersistentData().m_128471_("animeNarutoRunActive"));
        run("press sprint off", "press forward off", "tick 5");
        assertFalse(local().getPersistentData().m_128471_("animeNarutoRunActive"));
    }
}

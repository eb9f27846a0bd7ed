package org.galnetor.anime;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test
    void theModRegistersItsContentWhenForgeLoadsIt() {
        String line = game.registered();
        assertTrue(line.contains("230 effects and abilities"), line);
        assertTrue(line.contains("13 suits") || line.contains("14 suits"), line);
        assertTrue(line.contains("22 packets"), line);
        assertTrue(line.contains("4 commands"), line);
    }
}

package org.galnetor.anime.abilities.mana;

import org.galnetor.anime.GameTest;
import org.junit.jupiter.api.Test;

class ScratchTest extends GameTest {
    @Test
    void scratch() {
        wear("naruto_shippuden");
        run("swap 1", "key 1");
        for (int i = 0; i < 20; i++) { run("tick 1"); System.out.println("POS " + i + " " + player.m_20182_() + " " + player.m_20184_()); }
    }
}

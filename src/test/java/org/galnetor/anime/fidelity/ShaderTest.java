/*
 * Checks that Arthur Leywin's slot 4 ability fades its static void shader in linearly over six
 * ticks.
 */
package org.galnetor.anime.fidelity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.galnetor.anime.GameTest;
import org.galnetor.anime.client.shaders.AnimeShaderManager;
import org.junit.jupiter.api.Test;

class ShaderTest extends GameTest {
    @Test
    void theStaticVoidShaderFadesInOverItsSixTicks() {
        wear("arthur_leywin");
        run("key 4", "tick 5");
        // After 5 of the 6 ticks the progress must be 5/6, about 0.833, and one more tick brings
        // it to 1, each within 0.01.
        assertEquals(5 / 6F, AnimeShaderManager.getInstance().staticVoidShader.getProgress(1), 0.01);
        run("tick 1");
        assertEquals(1, AnimeShaderManager.getInstance().staticVoidShader.getProgress(1), 0.01);
    }
}

/*
 * Puts Naruto's slot 4 ability into use, lines the swing up with a 24-tick cycle, renders one
 * frame and checks that both arm parts of the player model carry the same swing rotation.
 */
package org.galnetor.anime.fidelity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import org.galnetor.anime.GameTest;
import org.junit.jupiter.api.Test;

class AnimationHookTest extends GameTest {
    @Test
    void multiShadowClonePosesBothArmsInTheSwing() {
        wear("naruto");
        run("swap 4", "key 4");
        while (player.f_19797_ % 24 != 3) game.tick(1);
        run("swing", "tick 1");
        game.client.renderFrame(0);
        PlayerModel<?> model = ((PlayerRenderer) game.client.m_91290_().m_114382_(game.client.f_91074_)).m_7200_();
        // ticks 3-7 of the 24-tick cycle: the main arm punches at -0.3 and the other copies it
        assertEquals(-0.3F, model.f_102811_.f_104203_, 0.001);
        assertEquals(-0.3F, model.f_102812_.f_104203_, 0.001);
    }
}

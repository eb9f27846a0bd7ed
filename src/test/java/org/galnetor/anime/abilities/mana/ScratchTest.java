package org.galnetor.anime.abilities.mana;

import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ScratchTest extends GameTest {
    @ParameterizedTest
    @ValueSource(strings = {"key 1 20|tick 7", "swap 1|key 1|tick 30", "swap 2|key 2|tick 16", "swap 3|key 3|tick 18", "swap 4|key 4|tick 16", "key 5|tick 7", "swap 5|key 5|tick 10"})
    void scratch(String cmds) {
        wear("goku");
        zombieInFront(6);
        run(cmds.split("\\|"));
        resetWorld2();
        wear("naruto");
        LivingEntity zombie = zombieInFront(3);
        run("key 1 40");
        System.out.println("DBG " + cmds + " -> pos " + player.m_20182_() + " ground " + player.m_20096_() + " nograv " + player.m_20068_() + " rot " + player.m_146908_() + "/" + player.m_146909_() + " zombie " + zombie.m_20182_());
        run("tick 40");
        System.out.println("DBG " + cmds + " -> health " + zombie.m_21223_());
    }

    private void resetWorld2() {
        try {
            var m = GameTest.class.getDeclaredMethod("resetWorld");
            m.setAccessible(true);
            m.invoke(this);
        } catch (Exception e) { throw new RuntimeException(e); }
    }
}

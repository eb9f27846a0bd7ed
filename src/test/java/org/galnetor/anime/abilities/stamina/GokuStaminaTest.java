/*
 * Tests the goku suit's stamina abilities on slots 2 to 4, plus two variants brought on through
 * anime() state: ki set to 100 and the UI flag switched on. Each test runs one tick after wear
 * before spawning its zombie, then checks health lost through lost() and sometimes an effect on
 * the target. The variant tests reuse a base ability's key and tick count but expect a larger loss
 * or a longer reach.
 */
package org.galnetor.anime.abilities.stamina;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.junit.jupiter.api.Test;

class GokuStaminaTest extends GameTest {
    /**
     * Gives m_21233_ minus m_21223_ for the entity, the number each test compares against its
     * lower bound.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void spiritShotBlastsTheArea() {
        wear("goku");
        // One tick runs after the suit is worn and before the zombie is spawned, so the suit
        // settles before the target exists.
        run("tick 1");
        LivingEntity zombie = zombieInFront(8);
        run("key 4", "tick 12");
        assertTrue(lost(zombie) >= 5, "lost " + lost(zombie));
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void dragonSoulBlastsHarderInSuperSaiyan() {
        wear("goku");
        // Ki is set to 100 before the tick, and the same slot-4 press must then remove at least 8,
        // against the 5 required by the plain shot.
        anime().setKi(100);
        run("tick 1");
        LivingEntity zombie = zombieInFront(8);
        run("key 4", "tick 12");
        assertTrue(lost(zombie) >= 8, "lost " + lost(zombie));
    }

    @Test
    void meteorBlastOpensItsCombo() {
        wear("goku");
        run("tick 1");
        LivingEntity zombie = zombieInFront(5);
        run("key 3", "tick 8");
        assertTrue(lost(zombie) >= 7, "lost " + lost(zombie));
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void shockwaveFistHitsTheConeAhead() {
        wear("goku");
        run("tick 1");
        LivingEntity zombie = zombieInFront(4);
        run("key 2", "tick 11");
        assertTrue(lost(zombie) >= 10, "lost " + lost(zombie));
        assertTrue(zombie.m_21023_(LegendsAbilities.GROUNDED.get()));
    }

    @Test
    void soaringFistReachesFartherInUltraInstinct() {
        wear("goku");
        // The UI flag is switched on before the tick, and the slot-2 press must now reach a zombie
        // at 10 and remove at least 15, where the plain fist test uses 4 and 10.
        anime().setUI(true);
        run("tick 1");
        LivingEntity zombie = zombieInFront(10);
        run("key 2", "tick 11");
        assertTrue(lost(zombie) >= 15, "lost " + lost(zombie));
    }
}

/*
 * Tests the arthur_leywin suit's stamina abilities and the way Realmheart, on slot 5, changes
 * damage both taken and dealt. Targets come from zombieInFront at distances sized to each ability,
 * and the results are read as health lost through lost(). Realmheart is switched on with a plain
 * "key 5" and no ticks, so its effect has to apply as soon as it is pressed.
 */
package org.galnetor.anime.abilities.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.junit.jupiter.api.Test;

class ArthurStaminaTest extends GameTest {
    /**
     * Gives m_21233_ minus m_21223_ for the entity, the amount the tests compare against their
     * thresholds.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void lightningSurgeShocksWhatItReaches() {
        wear("arthur_leywin");
        // Slot 8 is pressed and 21 ticks run before the zombie is spawned, so this setup is
        // finished before the target exists.
        run("key 8", "tick 21");
        LivingEntity zombie = zombieInFront(5);
        run("key 1", "tick 8");
        assertTrue(lost(zombie) >= 15, "lost " + lost(zombie));
    }

    @Test
    void bloodlustCowsEveryoneAround() {
        wear("arthur_leywin");
        LivingEntity zombie = zombieInFront(10);
        run("swap 4", "key 4", "tick 1");
        assertTrue(zombie.m_21023_(AnimeAbilities.BLOODLUSTED.get()));
        assertTrue(zombie.m_21023_(MobEffects.f_19613_));
        assertTrue(zombie.m_21023_(LegendsAbilities.GROUNDED.get()));
    }

    @Test
    void realmheartSoftensIncomingDamage() {
        wear("arthur_leywin");
        run("key 5");
        float before = player.m_21223_();
        // An amount of 10 applied to the player must take away 8.5 within 0.01, so Realmheart
        // reduces the damage by 1.5, or 15 percent.
        player.m_6469_(player.m_269291_().m_269264_(), 10);
        assertEquals(8.5f, before - player.m_21223_(), 0.01f);
    }

    @Test
    void typhonsHowlBlastsEverythingInRange() {
        wear("arthur_leywin");
        LivingEntity zombie = zombieInFront(12);
        run("swap 3", "key 3", "tick 10");
        assertTrue(lost(zombie) >= 15, "lost " + lost(zombie));
        assertTrue(zombie.m_21023_(MobEffects.f_19604_));
    }

    @Test
    void typhonsHowlDirectHitTakesTheRealmheartBonus() {
        wear("arthur_leywin");
        LivingEntity zombie = zombieInFront(12);
        run("key 5", "swap 3", "key 3", "tick 9");
        // With Realmheart on, the direct hit must remove exactly 17 within 0.01, compared with the
        // plain test's lower bound of 15.
        assertEquals(17, lost(zombie), 0.01f);
    }
}

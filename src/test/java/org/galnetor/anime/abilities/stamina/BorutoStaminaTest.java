/*
 * Tests the boruto suits' stamina abilities, including Gale Palm, which is used up by the next hit
 * or throw. Tests on the tbv suit with the sword call tbvWithSword() first. The results are read
 * as health lost through lost(), effect levels, projectile counts and properties, and whether Gale
 * Palm is still active.
 */
package org.galnetor.anime.abilities.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import java.util.List;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.projectiles.HagoromoChakraSlashEntity;
import org.galnetor.anime.entity.projectiles.LightningShurikenEntity;
import org.junit.jupiter.api.Test;

class BorutoStaminaTest extends GameTest {
    /**
     * Gives m_21233_ minus m_21223_ for the entity, which the lower-bound assertions test.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    /**
     * Puts on boruto_tbv, picks option 7 of slot 8's wheel, presses it and waits 21 ticks; the
     * three sword tests rely on this before spawning their zombie.
     */
    private static void tbvWithSword() {
        wear("boruto_tbv");
        run("wheel 8 7", "key 8", "tick 21");
    }

    @Test
    void galePalmBlowsAwayTheNextTargetHit() {
        wear("boruto");
        LivingEntity zombie = zombieInFront(2);
        // Gale Palm is primed for 7 ticks and then an attack on the zombie's m_19879_ id is the
        // hit that uses it up.
        run("tick 1", "swap 2", "key 2", "tick 7", "attack " + zombie.m_19879_());
        assertTrue(lost(zombie) >= 11, "lost " + lost(zombie));
        // The slowness instance's m_19564_ must be exactly 5, and Gale Palm must be inactive
        // afterwards, because the hit consumed it.
        assertEquals(5, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
        assertFalse(AnimeAbilities.GALE_PALM.get().isActive(player));
    }

    @Test
    void lightningTripletThrowsThreeShuriken() {
        wear("boruto");
        run("swap 3", "key 3", "tick 10");
        assertEquals(3, entities(LightningShurikenEntity.class).size());
    }

    @Test
    void galePalmEmpowersTheNextThrownProjectiles() {
        wear("boruto");
        // Gale Palm is primed first and the triplet thrown afterwards, so the first shuriken must
        // have m_20068_ set and a base damage of 30 within 0.01.
        run("swap 2", "key 2", "tick 7", "swap 3", "key 3", "tick 10");
        List<LightningShurikenEntity> shuriken = entities(LightningShurikenEntity.class);
        assertFalse(shuriken.isEmpty());
        assertTrue(shuriken.get(0).m_20068_());
        assertEquals(30, shuriken.get(0).getBaseDamage(), 0.01);
        // Gale Palm must be inactive after the throw, the same way the attack test above requires
        // it to be used up.
        assertFalse(AnimeAbilities.GALE_PALM.get().isActive(player));
    }

    @Test
    void jouganFocusPinsDownWhatItSees() {
        wear("boruto");
        LivingEntity zombie = zombieInFront(8);
        run("swap 5", "key 5", "tick 10");
        // Jougan Focus must leave the slowness m_19564_ at exactly 5 together with GROUNDED on a
        // target 8 ahead.
        assertEquals(5, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
        assertTrue(zombie.m_21023_(LegendsAbilities.GROUNDED.get()));
    }

    @Test
    void uchihaAzureVortexSlicesAround() {
        tbvWithSword();
        LivingEntity zombie = zombieInFront(6);
        run("key 2", "tick 9");
        assertTrue(lost(zombie) >= 15, "lost " + lost(zombie));
    }

    @Test
    void breakthroughBlastsEnemiesAway() {
        wear("boruto_tbv");
        LivingEntity zombie = zombieInFront(6);
        run("swap 3", "key 3", "tick 7");
        assertTrue(lost(zombie) >= 15, "lost " + lost(zombie));
        assertTrue(zombie.m_21023_(MobEffects.f_19604_));
    }

    @Test
    void uchihaFlowingBladeHagoromoCutsAndThrowsSlashes() {
        tbvWithSword();
        LivingEntity zombie = zombieInFront(2);
        run("key 4", "tick 5");
        // The bound here is only 6, below the 15 the other sword tests use, and at least one
        // HagoromoChakraSlashEntity must also remain.
        assertTrue(lost(zombie) >= 6, "lost " + lost(zombie));
        assertFalse(entities(HagoromoChakraSlashEntity.class).isEmpty());
    }

    @Test
    void uchihaShadowSweepBlindsWhatItCuts() {
        tbvWithSword();
        LivingEntity zombie = zombieInFront(3);
        run("swap 4", "key 4", "tick 5");
        assertTrue(lost(zombie) >= 15, "lost " + lost(zombie));
        assertTrue(zombie.m_21023_(MobEffects.f_19610_));
    }
}

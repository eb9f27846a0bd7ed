/*
 * Checks five Naruto abilities end to end. Each test puts on the "naruto" suit, places a zombie in
 * front where it needs a target, and plays a scripted list of steps through the harness `run`. It
 * then reads the zombie, the player or the spawned entities. `player`, `run`, `entities` and
 * `anime` all come from GameTest.
 */
package org.galnetor.anime.abilities.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.entity.jutsu.ShadowCloneBulletEntity;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.entity.projectiles.DemonWindShurikenEntity;
import org.junit.jupiter.api.Test;

class NarutoStaminaTest extends GameTest {
    /**
     * Returns m_21233_ minus m_21223_ for the entity. StaminaRulesTest treats the two as equal on
     * a zombie nothing has hit, so here the result is read as how much a hit cost. The tests check
     * it against a floor, such as at least 20 for the kick.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void narutoKickHitsWhatItRunsInto() {
        wear("naruto");
        LivingEntity zombie = zombieInFront(1.5);
        run("key 2", "tick 3");
        assertTrue(lost(zombie) >= 20, "lost " + lost(zombie));
    }

    @Test
    void uzumakiBarrageSendsACloneAndLaunchesTheTarget() {
        wear("naruto");
        LivingEntity zombie = zombieInFront(2);
        // The value is taken before the run so the later check can demand a rise of more than 5
        // above it, after only two steps of ticking.
        double y = zombie.m_20186_();
        run("swap 2", "key 2", "tick 2");
        assertFalse(entities(ShadowCloneEntity.class).isEmpty());
        assertTrue(lost(zombie) > 0);
        assertTrue(zombie.m_20186_() > y + 5, "y " + zombie.m_20186_());
        assertTrue(zombie.m_21023_(MobEffects.f_19620_));
    }

    @Test
    void shadowCloneBulletFiresBullets() {
        wear("naruto");
        run("key 3", "tick 3");
        assertFalse(entities(ShadowCloneBulletEntity.class).isEmpty());
    }

    @Test
    void shadowShurikenJutsuHidesTheCasterBehindTwoShuriken() {
        wear("naruto");
        run("swap 3", "key 3", "tick 3");
        // Exactly two shuriken are expected, not at least two, so an extra or missing one fails
        // the test.
        assertEquals(2, entities(DemonWindShurikenEntity.class).size());
        assertTrue(player.m_21023_(MobEffects.f_19609_));
    }

    @Test
    void jinchurikiChargeRushesThroughTargets() {
        wear("naruto");
        anime().setRageMeterPercent(100);
        run("wheel 8 4", "key 8", "tick 36");
        // The zombie is placed only after the 36-tick transformation step. It therefore exists
        // just for the charge on key 5 and is not touched by anything earlier.
        LivingEntity zombie = zombieInFront(3);
        run("key 5", "tick 6");
        assertTrue(lost(zombie) >= 15, "lost " + lost(zombie));
        // The second check asks for m_82553_ of m_20184_ above 1, right after the six ticks of the
        // rush.
        assertTrue(player.m_20184_().m_82553_() > 1, "motion " + player.m_20184_());
    }
}

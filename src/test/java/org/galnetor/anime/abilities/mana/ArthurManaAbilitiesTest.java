/*
 * Tests for the Arthur Leywin suit's mana abilities: each places a still zombie at a set offset,
 * uses a key, waits a fixed number of ticks and checks the damage and effects left on the zombie.
 */
package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.entity.projectiles.TimeDistortionZoneEntity;
import org.junit.jupiter.api.Test;

class ArthurManaAbilitiesTest extends GameTest {
    @Test
    void whiteFlameFreezesTheMobLookedAt() {
        wear("arthur_leywin");
        LivingEntity zombie = mob(0, 10);
        run("swap 1", "key 1", "tick 7");
        hurt(zombie);
        assertTrue(zombie.m_21023_(LegendsAbilities.FROSTBITE.get()));
    }

    @Test
    void absoluteZeroFreezesAndSlowsMobsAround() {
        wear("arthur_leywin");
        // Fifteen blocks to the side rather than ahead, so the check needs the area to reach
        // around the player.
        LivingEntity zombie = mob(-15, 0);
        run("key 2", "tick 21");
        hurt(zombie);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_) && zombie.m_21023_(LegendsAbilities.FROSTBITE.get()));
    }

    @Test
    void absoluteZeroReachesFurtherWhileRealmheartIsUnleashed() {
        wear("arthur_leywin");
        // Key 6 is used first with one tick to take hold; the zombie at 28 blocks is further than
        // the 15 used in the test without it.
        run("key 6", "tick 1");
        LivingEntity zombie = mob(-28, 0);
        run("key 2", "tick 21");
        hurt(zombie);
    }

    @Test
    void blackLightningShocksAndSlowsMobsAround() {
        wear("arthur_leywin");
        LivingEntity zombie = mob(-6, 0);
        run("swap 2", "key 2", "tick 6");
        hurt(zombie);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void thunderclapImpulseDodgesAHitAndCountersTheAttacker() {
        wear("arthur_leywin");
        LivingEntity zombie = mob(0, 3);
        run("key 3", "tick 1");
        float health = player.m_21223_();
        // The zombie attacks straight away, within the one tick the dodge has been running.
        zombie.m_7327_(player);
        // Unchanged health shows the hit was dodged, and the zombie being hurt and staggered below
        // shows the counter.
        assertEquals(health, player.m_21223_());
        hurt(zombie);
        assertTrue(zombie.m_21023_(LegendsAbilities.STAGGERED.get()));
    }

    @Test
    void staticVoidOpensAZoneAndSlashesTheMobInsideWhileCrouching() {
        wear("arthur_leywin");
        LivingEntity zombie = mob(0, 6);
        // No tick is run, so the zone must exist as soon as the key is used.
        run("key 4");
        assertEquals(1, entities(TimeDistortionZoneEntity.class).size());
        run("sneak on", "tick 2");
        hurt(zombie);
    }
}

/*
 * Checks the sukuna suit's mana abilities on slots 1, 2 and 5, reached with or without a swap, by
 * counting spawned projectile entities or reading the mob's effects. The world-cutting slash test
 * applies the chant effect directly with addEffect rather than through a chant press.
 */
package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.projectiles.DivineFlameEntity;
import org.galnetor.anime.entity.projectiles.SpiderWebEntity;
import org.galnetor.anime.entity.projectiles.WorldSlashEntity;
import org.junit.jupiter.api.Test;

class SukunaManaAbilitiesTest extends GameTest {
    @Test
    void spiderwebCleaveDrivesAWebIntoTheGround() {
        wear("sukuna");
        // The leading tick lets the suit settle before the swap, and after 10 ticks exactly one
        // SpiderWebEntity must exist.
        run("tick 1", "swap 1", "key 1", "tick 10");
        assertEquals(1, entities(SpiderWebEntity.class).size());
    }

    @Test
    void dismantleBarrageSlashesAndBleedsTheMobAhead() {
        wear("sukuna");
        LivingEntity zombie = mob(0, 6);
        run("key 2", "tick 4");
        hurt(zombie);
        assertTrue(zombie.m_21023_(LegendsAbilities.BLEEDING.get()));
    }

    @Test
    void worldCuttingSlashAfterTheChantCutsTheMobAhead() {
        wear("sukuna");
        // The chant effect is added with arguments 100 and 1 before the swap, standing in the
        // place of a chant that precedes the slash.
        LegendsAbilities.addEffect(player, AnimeAbilities.WORLD_SLASH_CHANT_EFFECT.get(), 100, 1);
        LivingEntity zombie = mob(0, 6);
        run("swap 2", "key 2", "tick 40");
        // At tick 40 exactly one WorldSlashEntity must exist; the hurt and slowness checks wait
        // one more tick for it to reach the mob 6 ahead.
        assertEquals(1, entities(WorldSlashEntity.class).size());
        run("tick 1");
        hurt(zombie);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void divineFlameIsLaunchedAtTick15() {
        wear("sukuna");
        // Exactly one DivineFlameEntity must exist after 15 ticks, the launch tick named by the
        // test.
        run("key 5", "tick 15");
        assertEquals(1, entities(DivineFlameEntity.class).size());
    }

    @Test
    void piercingWaterPiercesTheMobLookedAt() {
        wear("sukuna");
        LivingEntity zombie = mob(0, 20);
        // The swapped slot-5 ability has 11 ticks to reach a mob placed 20 ahead.
        run("swap 5", "key 5", "tick 11");
        hurt(zombie);
    }
}

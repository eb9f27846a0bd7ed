/*
 * Checks abilities that no suit places on a slot by giving each one to slot 1 of a worn naruto
 * suit through give(). Each test then presses slot 1 and reads entity counts, motion, gravity
 * flags or the player's m_21223_. Two tests toggle the same key twice to see the ability switch
 * back off, and one test spawns a clone directly to check its climbing on its own.
 */
package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.jutsu.LightningShadowCloneEntity;
import org.galnetor.anime.entity.projectiles.ChakraRodEntity;
import org.junit.jupiter.api.Test;

/** Registered abilities no suit hands out: given to a worn suit's slot 1, as a suit's onEquip would. */
class UnslottedManaAbilitiesTest extends GameTest {
    /**
     * Every test that uses this puts on the naruto suit first, so the given ability overwrites
     * that suit's slot 1.
     */
    private static void give(LegendsAssignableAbility ability) {
        wear("naruto");
        LegendsAbilities.addAbility(player, ability, 1);
    }

    @Test
    void blackReceiversShootChakraRodVolleys() {
        give(AnimeAbilities.BLACK_RECEIVERS.get());
        run("key 1", "tick 8");
        // Exactly four ChakraRodEntity instances must exist after 8 ticks.
        assertEquals(4, entities(ChakraRodEntity.class).size());
    }

    @Test
    void infinityPushesMobsAwayAndStopsTheirBlows() {
        give(AnimeAbilities.INFINITY.get());
        LivingEntity zombie = mob(0, 1.5);
        run("key 1", "tick 1");
        // The z component f_82481_ of the mob's m_20184_ must be positive after one tick, with the
        // mob starting 1.5 ahead.
        assertTrue(zombie.m_20184_().f_82481_ > 0, "motion " + zombie.m_20184_());
        float health = player.m_21223_();
        // The mob's m_7327_ is called on the player directly, and the player's m_21223_ must match
        // the value read just before it.
        zombie.m_7327_(player);
        assertEquals(health, player.m_21223_());
    }

    @Test
    void infinityGivesAFrozenSnowballGravityBackWhenSwitchedOff() {
        give(AnimeAbilities.INFINITY.get());
        // The snowball is summoned at (0, 1, 3) before the press, so it starts inside the area the
        // ability affects.
        Entity snowball = summon("minecraft:snowball", 0, 1, 3);
        run("key 1", "tick 1");
        assertTrue(snowball.m_20068_());
        // A second press of the same key switches the ability off, and m_20068_ on the snowball
        // must go back to false.
        run("key 1");
        assertFalse(snowball.m_20068_());
    }

    @Test
    void lightningShadowCloneSummonsClonesEachActiveTick() {
        give(AnimeAbilities.LIGHTNING_SHADOW_CLONE.get());
        run("key 1", "tick 1");
        int clones = entities(LightningShadowCloneEntity.class).size();
        // One active tick must yield 2 or 3 clones, the same allowance the shadow clone test uses.
        assertTrue(clones == 2 || clones == 3, "clones " + clones);
    }

    @Test
    void lightningShadowCloneClimbsTheBlockAheadOfItsFacing() {
        // The clone is summoned directly at (-2.2, 0, 2) with no suit worn, so only the clone's
        // own tick logic is tested.
        LightningShadowCloneEntity clone = summon("anime:lightning_shadow_clone", -2.2, 0, 2);
        clone.m_146922_(90); // facing -X, where the block ahead is at x = -3
        level.m_46597_(new BlockPos(-3, 64, 2), Blocks.f_50069_.m_49966_());
        // A single game tick is advanced directly, and the y component f_82480_ of the clone's
        // motion must turn positive.
        game.tick(1);
        assertTrue(clone.m_20184_().f_82480_ > 0, "motion " + clone.m_20184_());
    }

    @Test
    void purpleLightningCurrentShocksAndSlowsMobsAround() {
        give(AnimeAbilities.PURPLE_LIGHTNING_CURRENT.get());
        LivingEntity zombie = mob(-6, 0);
        run("key 1", "tick 6");
        // Here m_21223_ below m_21233_ is compared inline, and the mob sits 6 to the side at (-6,
        // 0) so that it is among the mobs around the player.
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "zombie health " + zombie.m_21223_());
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }
}

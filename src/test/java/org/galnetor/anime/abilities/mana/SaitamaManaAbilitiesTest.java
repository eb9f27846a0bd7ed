/*
 * Checks four of the saitama suit's abilities by pressing slots 4 and 5, with or without a swap,
 * and reading the mob's state or the player's stamina afterwards. Tests that swap first run one
 * tick so the worn suit settles before the swap command.
 */
package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import org.galnetor.anime.GameTest;
import org.junit.jupiter.api.Test;

class SaitamaManaAbilitiesTest extends GameTest {
    @Test
    void seriousSneezeBlastsAndStaggersTheMobAheadAndRestoresStamina() {
        wear("saitama");
        // Stamina is set to 0 first, so the later check for at least 5 can only pass if the
        // ability restores some.
        legends().setStamina(0);
        LivingEntity zombie = mob(0, 10);
        run("key 4", "tick 7");
        hurt(zombie);
        assertTrue(zombie.m_21023_(LegendsAbilities.STAGGERED.get()));
        assertTrue(legends().getStamina() >= 5, "stamina " + legends().getStamina());
    }

    @Test
    void seriousSquirtGunFromWaterHurtsAndSlowsTheMobInItsCone() {
        // A block is set at the player's own position before the suit is worn, and the test name
        // ties the squirt gun to this setup.
        level.m_46597_(BlockPos.m_274446_(player.m_20182_()), Blocks.f_49990_.m_49966_());
        wear("saitama");
        LivingEntity zombie = mob(2, 10);
        // The mob sits at offset 2 sideways and 10 ahead, so it has to fall inside the cone named
        // by the test rather than on a straight line, and 28 ticks are allowed.
        run("tick 1", "swap 4", "key 4", "tick 28");
        hurt(zombie);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void tableFlipSlamsTheMobAhead() {
        wear("saitama");
        LivingEntity zombie = mob(0, 6);
        run("tick 1", "swap 5", "key 5", "tick 15");
        hurt(zombie);
    }

    @Test
    void tableFlipStunsTheMobWhereTheWallRises() {
        wear("saitama");
        // At 1.5 away, the mob is placed where the test name says the wall rises, and only 4 ticks
        // pass, so the effect has to arrive early in the flip.
        LivingEntity zombie = mob(0, 1.5);
        run("tick 1", "swap 5", "key 5", "tick 4");
        assertTrue(zombie.m_21023_(MobEffects.f_19604_), "effects " + zombie.m_21220_());
    }
}

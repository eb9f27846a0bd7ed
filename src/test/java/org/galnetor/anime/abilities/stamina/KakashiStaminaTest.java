/*
 * Tests two kakashi stamina abilities that move the player or change the target, then checks the
 * player's position or effects and the zombie's health and effects.
 */
package org.galnetor.anime.abilities.stamina;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.junit.jupiter.api.Test;

class KakashiStaminaTest extends GameTest {
    @Test
    void yearsOfDeathAppearsBehindTheTargetAndStrikes() {
        wear("kakashi");
        LivingEntity zombie = zombieInFront(8);
        run("key 3", "tick 10");
        // With the zombie spawned 8 ahead, the player's m_20189_ must pass 5 after 10 ticks, which
        // the test name ties to appearing behind the target.
        assertTrue(player.m_20189_() > 5, "player z " + player.m_20189_());
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        assertTrue(zombie.m_21023_(LegendsAbilities.GROUNDED.get()));
    }

    @Test
    void headHunterJutsuBuriesWhatItPulls() {
        wear("kakashi");
        LivingEntity zombie = zombieInFront(2);
        run("swap 3", "key 3", "tick 12");
        // The player must carry the f_19609_ effect after the pull, and only then does the attack
        // on the zombie's m_19879_ id have to bury and hurt it.
        assertTrue(player.m_21023_(MobEffects.f_19609_));
        run("attack " + zombie.m_19879_());
        assertTrue(zombie.m_21023_(AnimeAbilities.BURIED.get()));
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
    }
}

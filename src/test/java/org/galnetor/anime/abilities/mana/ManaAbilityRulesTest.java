/*
 * Checks the shared rules the mana abilities apply around activation. Each test puts on a suit,
 * takes a reading, drives the player through run commands and then compares mana, cooldowns,
 * entities or the target's values. The reading has to come before the press, because the
 * assertions compare against the value from before the press.
 */
package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.projectiles.FireBallJutsuEntity;
import org.junit.jupiter.api.Test;

/** Cost, cooldown, Chakra Burn and the hold threshold the mana abilities rest on. */
class ManaAbilityRulesTest extends GameTest {
    /**
     * Fetches AnimeAbilities.FIRE_BALL_JUTSU through get() on every call, so each cooldown check
     * goes through the same lookup the tests use elsewhere.
     */
    private static LegendsAssignableAbility fireball() {
        return AnimeAbilities.FIRE_BALL_JUTSU.get();
    }

    @Test
    void activationTakesTheCostAndStartsTheCooldown() {
        wear("sasuke");
        // Mana is read before the key press, so the assertion requires a drop of exactly 30, not
        // just any drop.
        int mana = legends().getMana();
        run("key 2");
        assertEquals(mana - 30, legends().getMana());
        assertEquals(140, fireball().getCooldown(player));
    }

    @Test
    void chakraBurnRefusesAJutsuWithoutCostOrCooldown() {
        wear("sasuke");
        LegendsAbilities.addEffect(player, AnimeAbilities.CHAKRA_BURN.get(), 100, 0);
        int mana = legends().getMana();
        // With Chakra Burn applied, the same press plus 15 ticks must put the refusal message in
        // the returned output, leave mana as read, leave the cooldown at 0 and spawn no fireball
        // entity.
        String out = run("key 2", "tick 15");
        assertTrue(out.contains("Chakra Burn is disrupting your Jutsu."), out);
        assertEquals(mana, legends().getMana());
        assertEquals(0, fireball().getCooldown(player));
        assertTrue(entities(FireBallJutsuEntity.class).isEmpty());
    }

    @Test
    void rasenganLetGoBeforeTenTicksDoesNotAttackAndCoolsFor20() {
        wear("naruto");
        LivingEntity zombie = mob(0, 3);
        // The 5 in this key command is below the ten ticks the test name gives as the threshold,
        // and the cooldown is read at once as 20, before any further ticks run.
        run("key 1 5");
        assertEquals(20, AnimeAbilities.RASENGAN.get().getCooldown(player));
        run("tick 15");
        // After 15 more ticks the mob's m_21233_ and m_21223_ must still be equal, and the ability
        // must report itself inactive.
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        assertFalse(AnimeAbilities.RASENGAN.get().isActive(player));
    }
}

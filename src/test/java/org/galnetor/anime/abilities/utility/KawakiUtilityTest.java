/*
 * Checks Kawaki's Kokugan, Bo Staff, Sukunahikona, Burial Wave and Reverse Scale. The spoke count
 * depends on the suit and the steps. "kawaki" needs two wheel-and-key pairs to reach 2 spokes,
 * while "kawaki_tbv" reaches 8 with a single wheel 8 5 press. That press is also the setup for the
 * Sukunahikona dash.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.items.AnimeItems;
import org.junit.jupiter.api.Test;

class KawakiUtilityTest extends GameTest {
    /**
     * Same m_21233_ minus m_21223_ gap read as damage taken, as in the sibling tests.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void kokuganTwoSpokesOpensWithKarma() {
        wear("kawaki");
        // The single tick after both key presses is needed before ENHANCED_VISION is read.
        run("wheel 8 3", "key 8", "wheel 8 4", "key 8", "tick 1");
        assertTrue(anime().isKokuganActive());
        assertEquals(2, anime().getKokuganSpokes());
        assertTrue(player.m_21023_(LegendsAbilities.ENHANCED_VISION.get()));
    }

    @Test
    void kokuganEightSpokesOpensWithoutKarma() {
        wear("kawaki_tbv");
        run("wheel 8 5", "key 8");
        assertEquals(8, anime().getKokuganSpokes());
    }

    @Test
    void summonKawakiBoStaffPutsTheStaffInHand() {
        wear("kawaki_tbv");
        run("wheel 8 6", "key 8");
        assertEquals(AnimeItems.KAWAKI_BO_STAFF.get(), player.m_21205_().m_41720_());
    }

    @Test
    void sukunahikonaInstantAppearanceShrinksAndDarts() {
        wear("kawaki_tbv");
        // Key 7 comes after the Kokugan press. After four ticks, m_20206_ must be below 0.5 and
        // m_20189_ at least 8.
        run("wheel 8 5", "key 8", "key 7", "tick 4");
        assertTrue(player.m_20206_() < 0.5, "height " + player.m_20206_());
        assertTrue(player.m_20189_() >= 8, "z " + player.m_20189_());
    }

    @Test
    void burialWaveAwakensKarmaAndStrikesTheTarget() {
        wear("kawaki");
        // One tick is run before the zombie is placed and key 6 is pressed.
        run("tick 1");
        LivingEntity zombie = zombieInFront(3);
        run("key 6", "tick 8");
        assertTrue(anime().isKarmaActive());
        assertTrue(lost(zombie) > 0);
        assertTrue(zombie.m_21023_(LegendsAbilities.STAGGERED.get()));
    }

    @Test
    void reverseScaleSpendsCapacityAndRecovers() {
        wear("kawaki");
        // One tick before key 1 and one after it leave the capacity at exactly 88. Sixty more
        // ticks must then raise it above 88, the recovery the test name refers to.
        run("tick 1", "key 1", "tick 1");
        assertEquals(88, anime().getReverseScaleCapacity());
        run("tick 60");
        assertTrue(anime().getReverseScaleCapacity() > 88, "capacity " + anime().getReverseScaleCapacity());
    }
}

/*
 * Checks the conditions that make abilities refuse to start, across several suits. In most cases
 * the test reads the text returned by `run` and looks for the refusal message, then confirms that
 * the ability stayed inactive or that stamina was not spent. A few tests instead check what a
 * condition unlocks, such as a full curse-mark meter awakening the second stage.
 */
package org.galnetor.anime.abilities.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.junit.jupiter.api.Test;

class StaminaRulesTest extends GameTest {
    @Test
    void normalPunchStaysUnarmedWithoutAStaminaReserve() {
        wear("saitama");
        // With stamina at 30 the punch must stay off, and the exact 30 afterwards shows the
        // refused press cost nothing.
        legends().setStamina(30);
        run("key 1");
        assertFalse(AnimeAbilities.NORMAL_PUNCH.get().isActive(player));
        assertEquals(30, legends().getStamina());
    }

    @Test
    void chakraBurnDisruptsAJutsu() {
        wear("naruto");
        // The effect is applied for 100 ticks at amplifier 0 before the jutsu is tried. The swap
        // and key steps are the same ones NarutoStaminaTest uses to send a clone, so an empty
        // clone list shows the jutsu never went off.
        player.m_7292_(new MobEffectInstance(AnimeAbilities.CHAKRA_BURN.get(), 100, 0));
        int stamina = legends().getStamina();
        String out = run("swap 2", "key 2", "tick 2");
        assertTrue(out.contains("Chakra Burn is disrupting your Jutsu."), out);
        assertTrue(entities(ShadowCloneEntity.class).isEmpty());
        // Stamina is read before the run and must match exactly afterwards, so a disrupted jutsu
        // costs nothing.
        assertEquals(stamina, legends().getStamina());
    }

    @Test
    void snakeJutsuNeedAnEmptyHand() {
        wear("sasuke_shippuden");
        // The kunai is given before the zombie is placed and before the jutsu steps. The final
        // check that m_21233_ still equals m_21223_ then shows the refused jutsu did nothing to
        // the zombie.
        run("give anime:kunai");
        LivingEntity zombie = zombieInFront(4);
        String out = run("swap 5", "key 5", "tick 6");
        assertTrue(out.contains("Must have empty hand to perform task."), out);
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
    }

    @Test
    void swordArtsNeedTheirWeapon() {
        wear("arthur_leywin");
        // Key 1 is pressed with no sword summoned. ArthurUtilityTest shows that key 8 puts Dawn's
        // Ballad in hand.
        String out = run("key 1");
        assertTrue(out.contains("Must have weapon equipped to perform task."), out);
        assertFalse(AnimeAbilities.LIGHTNING_SURGE_ARTHUR.get().isActive(player));
    }

    @Test
    void aLeapNeedsTheGround() {
        wear("saitama");
        // The setup at height 70 with the false flag is what draws the ground refusal. Unlike its
        // neighbours, this test checks only the message, not whether the leap is active.
        player.m_6021_(0.5, 70, 0.5);
        player.m_6853_(false);
        String out = run("swap 3", "key 3");
        assertTrue(out.contains("Must be on ground to perform task."), out);
    }

    @Test
    void aLeapIsRefusedWhileImmobilized() {
        wear("saitama");
        // STAGGERED is applied for 100 ticks at amplifier 0 before the leap keys, so it is in
        // place on the first press.
        player.m_7292_(new MobEffectInstance(LegendsAbilities.STAGGERED.get(), 100, 0));
        String out = run("swap 3", "key 3");
        assertTrue(out.contains("Must not be immobilized to perform task."), out);
        assertFalse(AnimeAbilities.SERIOUS_LEAP.get().isActive(player));
    }

    @Test
    void seriousPunchNeedsSeriousMode() {
        wear("saitama");
        String out = run("swap 1", "key 1");
        assertTrue(out.contains("Must be in Serious mode to perform task."), out);
        assertFalse(AnimeAbilities.SERIOUS_PUNCH.get().isActive(player));
    }

    @Test
    void casualClothesKeepHeroMovesAway() {
        wear("saitama");
        // Key 9 before key 8 is the only difference from SaitamaStaminaTest's serious-mode test,
        // where key 8 alone is accepted.
        String out = run("key 9", "key 8");
        assertTrue(out.contains("Must change into Hero Clothes."), out);
        assertFalse(AnimeAbilities.SERIOUS_MODE.get().isActive(player));
    }

    @Test
    void aFullCurseMarkMeterAwakensTheSecondStage() {
        wear("sasuke");
        // The meter is set to 90, and that is enough to reach stage 2, with 600 ticks and the
        // meter reset to 0. This compares with stage 1 and 400 ticks from the plain press in
        // SasukeStaminaTest.
        anime().setCurseMarkPercent(90);
        run("wheel 8 4", "key 8");
        assertEquals(2, anime().getCurseMarkStage());
        assertEquals(600, anime().getCurseMarkTicksRemaining());
        assertEquals(0, anime().getCurseMarkPercent());
        assertTrue(player.m_21023_(LegendsAbilities.FLIGHT.get()));
    }

    @Test
    void sharinganPerceptionNeedsTheThirdTomoe() {
        wear("sasuke");
        // Key 4 is pressed without the wheel 8 5 step and the 41-tick wait that SasukeStaminaTest
        // runs first, so the tomoe refusal is expected.
        String out = run("wheel 4 1", "key 4");
        assertTrue(out.contains("Sharingan 3rd Tomoe or Above must be Activated"), out);
        assertFalse(AnimeAbilities.SHARINGAN_PERCEPTION.get().isActive(player));
    }

    @Test
    void anExhaustedReverseScaleHoldsTheArmBack() {
        wear("kawaki");
        // The tick runs before the capacity is set to 0, so the zero is in place when key 1 is
        // pressed. KawakiUtilityTest shows a normal press taking the capacity down to 88.
        run("tick 1");
        anime().setReverseScaleCapacity(0);
        String out = run("key 1");
        assertTrue(out.contains("Reverse Scale is exhausted"), out);
        assertFalse(AnimeAbilities.VIOLENT_ARM.get().isActive(player));
    }

    @Test
    void kokuganTechniquesNeedTheKokugan() {
        wear("kawaki");
        // The plain "kawaki" suit is used with no Kokugan step before key 4. The next test shows
        // the same key getting past this check once wheel 8 5 has run on "kawaki_tbv".
        String out = run("swap 4", "key 4");
        assertTrue(out.contains("Must have Kokugan active to perform task."), out);
        assertFalse(AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get().isActive(player));
    }

    @Test
    void godHunterWithoutAnOpponentGivesUp() {
        wear("kawaki_tbv");
        // No zombie is placed. The wheel 8 5 and key 8 steps are the ones KawakiUtilityTest uses
        // to reach 8 Kokugan spokes, so the refusal here comes from the missing opponent, not the
        // missing Kokugan.
        String out = run("wheel 8 5", "key 8", "swap 4", "key 4", "tick 6");
        assertTrue(out.contains("No opponent was found."), out);
        assertFalse(AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get().isActive(player));
    }
}

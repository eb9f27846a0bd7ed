/*
 * Tests the Naruto suits' utility abilities by wearing a suit on the shared GameTest player and
 * driving it with command strings passed to run. The tests then read back ability slots, mana,
 * health, spawned entities and run's text output. A "wheel S E" command picks entry E of the wheel
 * in slot S before "key S" fires it, and "tick N" advances the game N ticks. The order matters:
 * the cloak tests must fill the rage meter before pressing, and the substitution test must mark
 * before it moves the player.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.LegendsHost;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NarutoUtilityTest extends GameTest {
    /**
     * The passive's stored cooldown survives between tests on the shared player, so removing it
     * here lets the low-health rescue test trigger no matter which test ran before.
     */
    @BeforeEach
    void clearPassiveCooldown() {
        player.getPersistentData().m_128473_("anime.jinchuriki_passive_cooldown_ticks");
    }

    /**
     * Returns m_21233_ minus m_21223_. The damage assertions read this as the amount lost, so it
     * only counts hits on an entity whose two readings started equal.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void chargeChakraRefillsMana() {
        wear("naruto");
        legends().setMana(20);
        // Entry 1 of the slot 8 wheel is CHARGE_CHAKRA. Thirty ticks of charging must take mana
        // from 20 to at least 32, a gain of 12 or more.
        run("wheel 8 1", "key 8", "tick 30");
        assertTrue(legends().getMana() >= 32, "mana " + legends().getMana());
    }

    @Test
    void chakraControlSwitchesOn() {
        wear("naruto");
        String out = run("wheel 8 2", "key 8");
        assertTrue(out.contains("[actionbar] Chakra Control: ON"), out);
        assertTrue(anime().isChakraControlEnabled());
    }

    @Test
    void transformationUtilityOpensItsScreen() {
        wear("naruto");
        String out = run("wheel 8 3", "key 8");
        assertTrue(out.contains("[screen] TransformationUtilityScreen"), out);
    }

    @Test
    void oneTailedCloakSwapsTheKitAndAddsChakraToHits() {
        wear("naruto");
        // UtilityRulesTest shows a meter at 50 is refused, so the meter is filled to 100 before
        // the cloak entry is fired.
        anime().setRageMeterPercent(100);
        run("wheel 8 4", "key 8", "tick 2");
        // Two ticks after activation, slots 1, 5 and 2 must hold the cloak kit in place of the
        // suit's usual abilities.
        assertEquals(AnimeAbilities.VERMILLION_RASENGAN.get(), LegendsHost.getSlot(player, 1));
        assertEquals(AnimeAbilities.JINCHURIKI_CHARGE.get(), LegendsHost.getSlot(player, 5));
        assertEquals(AnimeAbilities.KURAMA_PUNCH.get(), LegendsHost.getSlot(player, 2));
        LivingEntity zombie = zombieInFront(2);
        run("attack " + zombie.m_19879_());
        // At least 5 lost from one attack command is the test's measure of the chakra the cloak
        // adds to hits.
        assertTrue(lost(zombie) >= 5, "lost " + lost(zombie));
    }

    @Test
    void threeTailedCloakSwapsTheShippudenKit() {
        wear("naruto_shippuden");
        anime().setRageMeterPercent(100);
        // On the Shippuden wheel the three-tailed cloak is entry 5, because BODY_FLICKER takes
        // entry 4.
        run("wheel 8 5", "key 8", "tick 3");
        assertEquals(AnimeAbilities.VERMILLION_RASENGAN.get(), LegendsHost.getSlot(player, 1));
        assertEquals(AnimeAbilities.JINCHURIKI_CHARGE.get(), LegendsHost.getSlot(player, 5));
    }

    @Test
    void bodyFlickerCarriesTheCasterAlongTheLook() {
        wear("naruto_shippuden");
        // Entry 4 here is BODY_FLICKER. After 12 ticks the player must have moved past z 10 along
        // the look direction.
        run("wheel 8 4", "key 8", "tick 12");
        assertTrue(player.m_20189_() > 10, "z " + player.m_20189_());
    }

    @Test
    void substitutionReturnsToTheMarkAndLeavesAClone() {
        wear("naruto");
        // A sneaking press of key 7 sets the mark at the current spot, and 21 ticks pass before
        // the next press.
        run("sneak on", "key 7", "tick 21", "sneak off");
        player.m_6021_(0.5, 64, 10.5);
        // The player is first moved to z 10.5. The plain press must then bring them back to the
        // mark's z of 0.5 and leave a ShadowCloneEntity behind.
        run("key 7", "tick 2");
        assertEquals(0.5, player.m_20189_(), 0.01);
        assertFalse(entities(ShadowCloneEntity.class).isEmpty());
    }

    @Test
    void uzumaki2kBarrageLaunchesTheTargetAndMarksItWithClones() {
        wear("naruto");
        LivingEntity zombie = zombieInFront(3);
        run("key 6", "tick 2");
        // One key 6 press and two ticks must cost the zombie 15 or more and spawn at least two
        // clones.
        assertTrue(lost(zombie) >= 15, "lost " + lost(zombie));
        assertTrue(entities(ShadowCloneEntity.class).size() >= 2);
    }

    @Test
    void rasenshurikenDashesIntoTheTarget() {
        wear("naruto_shippuden");
        LivingEntity zombie = zombieInFront(5);
        // Twenty-five ticks give the dash time to reach a zombie 5 blocks ahead. The check is that
        // m_6084_ no longer holds for it.
        run("key 6", "tick 25");
        assertFalse(zombie.m_6084_());
    }

    @Test
    void narutoSocialWheelEndsWithTheTheme() {
        wear("naruto");
        // Entry 7 of the slot 11 social wheel must start the kid theme.
        run("wheel 11 7", "key 11");
        assertTrue(AnimeAbilities.NARUTO_KID_THEME.get().isActive(player));
    }

    @Test
    void rageMeterFillsWhenAMobHits() {
        wear("naruto");
        // One tick runs after wearing and before the hit.
        run("tick 1");
        LivingEntity zombie = zombieInFront(2);
        player.m_6469_(zombie.m_269291_().m_269333_(zombie), 2);
        // A 2-point hit from the zombie must leave the rage meter at exactly 6.
        assertEquals(6, anime().getRageMeterPercent());
    }

    @Test
    void jinchurikiPassiveRescuesALowHealthHost() {
        wear("naruto");
        // Health is dropped to 5. Within two ticks the passive must lift it above 15 and send the
        // Kurama cue packet, which shows in the output.
        player.m_21153_(5);
        String out = run("tick 2");
        assertTrue(player.m_21223_() > 15, "health " + player.m_21223_());
        assertTrue(out.contains("[packet] ClientPacketKuramaCue"), out);
    }
}

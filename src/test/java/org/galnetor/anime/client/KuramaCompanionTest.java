/*
 * Tests the Kurama companion director: a shared singleton that picks the active message for a
 * warmed-up Naruto-suit host and shows it in a panel under a KURAMA header. The director and the
 * player outlive each test. So each test first clears the director's cooldown and target maps and
 * its session through reflection, and holds the chakra boost off with a large cooldown that is
 * zeroed again afterwards. Tests then wear a suit, tick, and read either the active message key or
 * the drawn panel text.
 */
package org.galnetor.anime.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import org.galnetor.anime.client.companion.KuramaCompanionDirector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KuramaCompanionTest extends ClientGameTest {
    private static final KuramaCompanionDirector kurama = KuramaCompanionDirector.getInstance();

    @BeforeEach
    void newSession() throws ReflectiveOperationException {
        // resetSession leaves these two private maps untouched, so they are cleared by reflection;
        // renaming either field breaks this setup.
        for (String name : List.of("cooldowns", "targetMemories")) {
            Field f = KuramaCompanionDirector.class.getDeclaredField(name);
            f.setAccessible(true);
            ((Map<?, ?>) f.get(kurama)).clear();
        }
        Method reset = KuramaCompanionDirector.class.getDeclaredMethod("resetSession");
        reset.setAccessible(true);
        reset.invoke(kurama);
        // 10000 ticks keeps the chakra boost from firing in tests that lower health. Only
        // lendsChakraWhenTheHostNearlyDies zeroes it first.
        chakraBoostReadyIn(10000);
    }

    @AfterEach
    void chakraBoostReady() {
        chakraBoostReadyIn(0);
    }

    private static void chakraBoostReadyIn(int ticks) {
        player.getPersistentData().m_128405_("anime.jinchuriki_passive_cooldown_ticks", ticks);
    }

    private static String active() {
        // Returns the key of the active message, or null when nothing is active.
        return kurama.getActiveMessage() == null ? null : kurama.getActiveMessage().key();
    }

    private static String panel() {
        List<String> drawn = frame();
        int at = drawn.indexOf("KURAMA");
        // Everything drawn after the KURAMA header, joined with spaces, is the panel text. Null
        // means no panel was drawn.
        return at < 0 ? null : String.join(" ", drawn.subList(at + 1, drawn.size()));
    }

    private static void hostWarmedUp(String suit) {
        wear(suit);
        // 44 ticks is the warm-up: after only 43 the director is still silent, as
        // silentForOtherSuitsAndBeforeWarmUp checks.
        game.tick(44);
    }

    @Test
    void welcomesTheHostAfterWarmUp() {
        hostWarmedUp("naruto");
        game.tick(3);
        assertEquals("You're back, brat. Try not to get both of us killed.", panel());
    }

    @Test
    void silentForOtherSuitsAndBeforeWarmUp() {
        wear("sasuke");
        game.tick(50);
        assertNull(panel());
        wear("naruto");
        game.tick(43);
        assertNull(active());
    }

    @Test
    void healthAlertsPreemptByPriority() {
        hostWarmedUp("naruto_shippuden");
        assertEquals("welcome", active());
        // m_21153_(6) and then m_21153_(2) take the host past the two thresholds. Each
        // higher-priority alert replaces the active one on the next tick.
        player.m_21153_(6);
        game.tick(1);
        assertEquals("low_health", active());
        player.m_21153_(2);
        game.tick(1);
        assertEquals("critical_health", active());
    }

    @Test
    void lendsChakraWhenTheHostNearlyDies() {
        chakraBoostReadyIn(0);
        hostWarmedUp("naruto");
        player.m_21153_(3);
        game.tick(3);
        assertEquals("I refuse to die with you, brat. Take the chakra.", panel());
        // The boost is ready here, so the message fires and m_21223_() must end above 18.
        assertTrue(player.m_21223_() > 18);
    }

    @Test
    void oneDropPastBothThresholdsGivesOnlyTheCriticalAlertAndDropsTheWelcome() {
        hostWarmedUp("naruto");
        player.m_21153_(2);
        game.tick(1);
        assertEquals("critical_health", active());
        // After 78 more ticks nothing is active. The welcome that the critical alert pushed aside
        // is dropped, not resumed.
        game.tick(78);
        assertNull(active());
    }

    @Test
    void equalPrioritiesWaitInTheQueue() {
        hostWarmedUp("naruto");
        anime().setRageMeterPercent(100);
        // Sent now, so the client sees 100 before the meter's 100-tick decay, whatever the tick.
        anime().syncToAll();
        legends().setMana(20);
        game.tick(1);
        assertEquals("welcome", active());
        // Welcome, low chakra and rage ready have equal priority, so they play one after another:
        // low_chakra after 85 more ticks, then rage_ready 76 ticks later.
        game.tick(85);
        assertEquals("low_chakra", active());
        game.tick(76);
        assertEquals("rage_ready", active());
    }

    @Test
    void readsATargetWatchedFor90Ticks() {
        hostWarmedUp("naruto");
        summon("minecraft:cow", 0, 0, 4);
        // A cow summoned 4 blocks away is watched for 91 ticks, one past the 90-tick threshold.
        game.tick(91);
        assertTrue(active().startsWith("target_read_"), active());
        assertEquals("It means to fight. Good.", panel());
    }

    @Test
    void callsCombatOverAfter160QuietTicks() {
        hostWarmedUp("naruto");
        player.m_21153_(16);
        // 159 quiet ticks are not enough; the 160th tick brings combat_end.
        game.tick(159);
        assertFalse("combat_end".equals(active()));
        game.tick(1);
        assertEquals("combat_end", active());
    }

    @Test
    void suitSwitchRestartsTheSessionButKeepsCooldowns() {
        hostWarmedUp("naruto");
        wear("naruto_shippuden");
        game.tick(1);
        // The suit switch clears the active message. The welcome does not replay within 50 ticks
        // because its cooldown survived the restart.
        assertNull(active());
        game.tick(50);
        assertFalse("welcome".equals(active()));
    }
}

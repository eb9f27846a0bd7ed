/*
 * Drives the client HUD through the shared player and reads back the text each frame draws,
 * checking the mod's meters, mark distance labels and the Momoshiki resist prompt. Most tests set
 * a value on anime(), call sync() so the client copy matches, tick once so the overlay redraws,
 * then search frame() for the label. The player outlives each test, so a Hagoromo mark is cleared
 * after every test.
 */
package org.galnetor.anime.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncHagoromoRaijinMark;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class InGameGuiTest extends ClientGameTest {
    @AfterEach
    void unmarkHagoromoTarget() {
        // Entity id -1 with a zero duration clears any Hagoromo mark, so a mark sent by
        // hagoromoMarkFollowsTheTargetUntilItExpires does not show up in a later test's
        // markLabels().
        AnimeNetworking.sendToPlayer(new ClientPacketSyncHagoromoRaijinMark(-1, 0), player);
    }

    @Test
    void rageMeterShowsThePercent() {
        wear("naruto");
        anime().setRageMeterPercent(57);
        anime().sync();
        game.tick(1); // the meter drops by 1 on every 100th tick of the player
        // The expected text is read back after the tick rather than fixed at 57. That way a decay
        // step landing on this tick does not fail the test.
        assertTrue(frame().contains(String.valueOf(anime().getRageMeterPercent())), frame().toString());
    }

    @Test
    void curseMarkMeterShowsThePercent() {
        wear("sasuke");
        anime().setCurseMarkPercent(42);
        anime().sync();
        game.tick(1); // the meter decays by 1 on every 100th tick of the player
        assertTrue(frame().contains(String.valueOf(anime().getCurseMarkPercent())), frame().toString());
    }

    @Test
    void karmaHudShowsThePercentAndState() {
        wear("boruto");
        anime().setKarmaPercent(64);
        anime().sync();
        game.tick(1);
        assertTrue(frame().containsAll(List.of("64", "Ready")), frame().toString());
    }

    @Test
    void karmaHudStateLabelsAndExhaustion() {
        wear("boruto");
        anime().setKarmaPercent(30);
        anime().setKarmaExhaustion(606);
        anime().sync();
        game.tick(1);
        assertTrue(frame().containsAll(List.of("Inactive", "Exhaust 50%")), frame().toString()); // 606 / 12, or 600 / 12 if a 20th tick rests 6 off and syncs
        // The scripted wheel and key input must switch the HUD label to Karma V1 on the next
        // frame.
        run("wheel 8 4", "key 8", "tick 1");
        assertTrue(frame().contains("Karma V1"), frame().toString());
    }

    @Test
    void resistingMomoshikiSendsTheResistPacketAndFreesThePlayer() {
        possessByMomoshiki();
        String out = "";
        // Runs two rounds of the resist prompt. Each round waits 14 ticks for the prompt, then
        // taps the keys listed right after that round's header, in drawn order.
        for (int round = 1; round <= 2; round++) {
            game.tick(14);
            List<String> drawn = frame();
            int at = drawn.indexOf("Round " + round + "/2 - Grip: Unstable");
            assertTrue(at >= 0, drawn.toString());
            // The six labels after the header name the key sequence. Any label other than FORWARD,
            // LEFT or BACK maps to f_92088_. Each tap's printed output is collected so the resist
            // packet can be looked for afterwards.
            for (String label : drawn.subList(at + 1, at + 7)) {
                KeyMapping key = switch (label) {
                    case "FORWARD" -> keys.f_92085_;
                    case "LEFT" -> keys.f_92086_;
                    case "BACK" -> keys.f_92087_;
                    default -> keys.f_92088_;
                };
                out += tap(key);
            }
        }
        // After both rounds, the resist packet must have gone to the server and the possession
        // must be cleared.
        assertTrue(out.contains("[packet] ServerPacketResistMomoshiki TO_SERVER"), out);
        assertFalse(anime().isKarmaPossessed());
    }

    @Test
    void kiMeterShowsTheKi() {
        wear("goku");
        anime().setKi(150);
        // Unlike the other meters there is no sync() here, yet the ki label must still appear
        // after one tick.
        game.tick(1);
        assertTrue(frame().contains("150"), frame().toString());
    }

    @Test
    void reverseScaleBarShowsCapacityThenLockout() {
        wear("kawaki");
        anime().setReverseScaleCapacity(80);
        anime().sync();
        game.tick(1);
        assertTrue(frame().contains("REVERSE SCALE  80%"), frame().toString());
        // A 50-tick lockout with one tick spent leaves about 2.45 seconds, so the regex below
        // accepts either 2s or 3s.
        anime().setReverseScaleLockoutTicks(50);
        anime().sync();
        game.tick(1);
        assertTrue(frame().stream().anyMatch(s -> s.matches("REVERSE SCALE  [23]s")), frame().toString());
    }

    @Test
    void metersHideWithoutTheirPassive() {
        anime().setRageMeterPercent(57);
        anime().setCurseMarkPercent(42);
        anime().setKi(150);
        game.tick(1);
        // With no suit worn, none of the three meters is drawn even though their values are set,
        // so the frame stays empty.
        assertTrue(frame().isEmpty(), frame().toString());
    }

    /**
     * Moves the player to (0.5, 64, z) and runs the sneak plus key 7 sequence for 26 ticks. This
     * places a Flying Thunder God mark at that spot for the tests below.
     */
    private static void placeMarkAt(double z) {
        player.m_7678_(0.5, 64, z, 0, 0);
        run("sneak on", "key 7", "tick 26", "sneak off");
    }

    private static List<String> markLabels() {
        // Mark labels are the drawn strings ending in " M". distinct() keeps the first occurrence
        // of each, so the list follows drawing order.
        return frame().stream().filter(s -> s.endsWith(" M")).distinct().toList();
    }

    @Test
    void flyingThunderGodMarkShowsItsDistance() {
        wear("boruto_tbv");
        placeMarkAt(0.5);
        player.m_7678_(0.5, 64, -9.5, 0, 0);
        game.tick(1);
        // The mark at z 0.5 and the player at z -9.5 are 10 blocks apart, which is shown as 10 M.
        assertEquals(List.of("10 M"), markLabels());
    }

    @Test
    void flyingThunderGodMarksTwoToFourShowTheirDistances() {
        wear("boruto_tbv");
        // Places marks at z 0.5, -1.5, -3.5 and -5.5. Seen from z -15.5 they are 16, 14, 12 and 10
        // away, listed in the order they were placed.
        for (int i = 0; i < 4; i++) placeMarkAt(0.5 - 2 * i);
        player.m_7678_(0.5, 64, -15.5, 0, 0);
        game.tick(1);
        assertEquals(List.of("16 M", "14 M", "12 M", "10 M"), markLabels());
    }

    @Test
    void flyingThunderGodMarkHiddenBehindOrInAnotherDimension() {
        wear("boruto_tbv");
        placeMarkAt(0.5);
        // Yaw 180 turns the player away from the mark, so no label is drawn.
        player.m_7678_(0.5, 64, -9.5, 180, 0);
        game.tick(1);
        assertEquals(List.of(), markLabels());
        // Moving the stored mark to the_nether while the player stays put keeps it hidden, even
        // once the player faces it again.
        anime().setFlyingRaijeenLocation(anime().getFlyingRaijeenLocation(), new ResourceLocation("minecraft", "the_nether"));
        run("look 0 0", "tick 1");
        assertEquals(List.of(), markLabels());
    }

    @Test
    void hagoromoMarkFollowsTheTargetUntilItExpires() {
        LivingEntity zombie = zombieInFront(8);
        // The zombie stands 8 blocks in front, so the label reads 8 M. With a duration of 5, six
        // more ticks are enough for the mark to expire.
        AnimeNetworking.sendToPlayer(new ClientPacketSyncHagoromoRaijinMark(zombie.m_19879_(), 5), player);
        game.tick(1);
        assertEquals(List.of("8 M"), markLabels());
        game.tick(6);
        assertEquals(List.of(), markLabels());
    }

    @Test
    void nothingDrawnWhenTheHudIsHidden() {
        wear("naruto");
        game.tick(1);
        // The key field is set after the tick, so the HUD for naruto has already been drawn once.
        // With it set, frame() must come back empty.
        keys.f_92062_ = true;
        assertTrue(frame().isEmpty(), frame().toString());
    }
}

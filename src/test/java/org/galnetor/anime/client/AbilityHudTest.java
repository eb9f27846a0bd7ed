/*
 * Checks the ability HUDs by rendering client frames and searching the strings they draw: the
 * Ultra Instinct counter and Kaio-ken lines, the lock-on reticle, the Kamehameha clash panel, the
 * Dragon Radar, the Saiyan scouter, the Kokugan panel and the Byakugan overlay. Each test puts the
 * player in a suit or state, usually ticks the game so server-side changes reach the client copy,
 * then inspects frame() or a single overlay's fill and draw records. Lines whose tail varies are
 * matched by prefix.
 */
package org.galnetor.anime.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.equipment.ExtraEquipmentManager;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.galnetor.anime.client.gui.KamehamehaClashHud;
import org.galnetor.anime.client.gui.SaiyanScouterHud;
import org.galnetor.anime.items.SaiyanGeneticRecordsItem;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketKamehamehaClashState;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.junit.jupiter.api.Test;

class AbilityHudTest extends ClientGameTest {
    /**
     * Used for lines whose ending changes from run to run, such as the Kaio-ken amount or the
     * signal strength, so only the fixed head of the string is compared.
     */
    private static boolean drawsStartingWith(String prefix) {
        return frame().stream().anyMatch(s -> s.startsWith(prefix));
    }

    @Test
    void gokuStateShowsKaiokenAndTheCounter() {
        wear("goku");
        // With Ultra Instinct on and no dodge or cooldown running, the counter line reads READY.
        anime().setUI(true);
        game.tick(1);
        assertTrue(frame().contains("COUNTER READY"), frame().toString());
        anime().setUI(false);
        // Turns Ultra Instinct off and empties ki before the wheel entry on key 8 is pressed, so
        // the later frame is checked in that state.
        anime().setKi(0);
        run("wheel 8 2", "key 8", "tick 1");
        assertTrue(drawsStartingWith("KAIO-KEN  +"), frame().toString());
    }

    @Test
    void gokuCounterStatesAndNoLineWithoutUltraInstinct() {
        wear("goku");
        game.tick(1);
        // Without Ultra Instinct no counter line is drawn at all, whatever its state.
        assertFalse(drawsStartingWith("COUNTER"));
        anime().setUI(true);
        // A non-zero dodge timer shows STANCE; once it is zero and a cooldown runs, the line
        // switches to RECOVERING.
        anime().setUiDodgeTicks(20);
        game.tick(1);
        assertTrue(frame().contains("COUNTER STANCE"), frame().toString());
        anime().setUiDodgeTicks(0);
        anime().setUiDodgeCooldown(100);
        game.tick(1);
        assertTrue(frame().contains("COUNTER RECOVERING"), frame().toString());
    }

    @Test
    void lockOnReticleNamesTheTargetAndItsDistance() {
        wear("goku");
        assertFalse(drawsStartingWith("entity.minecraft.zombie"));
        // The target is set directly, not through the lock-on key, so only the reticle's drawing
        // is tested; a zombie 8 blocks ahead is listed as its translation key plus the distance to
        // one decimal, "8.0m".
        GokuLockOnHelper.setTarget(player, zombieInFront(8));
        assertTrue(frame().contains("entity.minecraft.zombie  8.0m"), frame().toString());
    }

    /**
     * Sends the same clash state each time with opponent id 99 and name "Rival", changing only the
     * balance and the centered and missed flags; the two closing values are the ones drawn as "Dev
     * 100%" and "Rival  90%".
     */
    private static void clash(float balance, boolean perfect, boolean missed) {
        AnimeNetworking.sendToPlayer(new ClientPacketKamehamehaClashState(true, 99, "Rival", balance, 100, 0, 0, perfect, missed, 100, 90), player);
    }

    @Test
    void clashHudShowsBothSidesAndWhoIsPushing() {
        clash(0.2F, false, false);
        // A balance of 0.2 is shown as the player pushing; the remaining-time line reads "5.0s".
        assertTrue(frame().containsAll(List.of("KAMEHAMEHA CLASH", "Dev  100%", "Rival  90%", "YOU'RE PUSHING", "TAP SPACE - HOLD CENTER", "5.0s")), frame().toString());
    }

    @Test
    void clashHudLabelsPromptsAndEnd() {
        // Each call replaces the whole clash state, so every frame shows only the labels for the
        // latest balance and flags.
        clash(5F, true, false);
        assertTrue(frame().containsAll(List.of("DOMINATING", "CENTERED!")), frame().toString());
        // A negative balance flips the wording to the rival's side: -0.8 with the missed flag
        // gives DANGER and the correction prompt, -0.2 gives THEY'RE PUSHING.
        clash(-0.8F, false, true);
        assertTrue(frame().containsAll(List.of("DANGER", "TOO FAR - CORRECT IT!")), frame().toString());
        clash(-0.2F, false, false);
        assertTrue(frame().contains("THEY'RE PUSHING"));
        // 0.1 still counts as EVEN while 0.2 in the test above already reads as pushing, so the
        // even band ends somewhere between those two balances.
        clash(0.1F, false, false);
        assertTrue(frame().contains("EVEN"));
        assertEquals(99, KamehamehaClashHud.getOpponentId());
        // The no-argument packet ends the clash: the panel disappears and the stored opponent id
        // goes back to -1.
        AnimeNetworking.sendToPlayer(new ClientPacketKamehamehaClashState(), player);
        assertFalse(frame().contains("KAMEHAMEHA CLASH"));
        assertEquals(-1, KamehamehaClashHud.getOpponentId());
    }

    @Test
    void dragonRadarShowsTheSignalWhileHeld() {
        run("give anime:dragon_radar", "use", "tick 1");
        // Nothing has been collected yet, so the count reads 0/7.
        assertTrue(frame().containsAll(List.of("DRAGON BALL SIGNAL", "RECOVERED 0/7")), frame().toString());
        assertTrue(drawsStartingWith("SIGNAL  "));
    }

    @Test
    void dragonRadarHiddenWhenPutAwayOrAfter100Ticks() {
        run("give anime:dragon_radar", "use", "tick 1");
        // Empties the main hand so the radar is no longer held; one tick later the signal panel is
        // gone.
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, net.minecraft.world.item.ItemStack.f_41583_);
        game.tick(1);
        assertFalse(frame().contains("RECOVERED 0/7"));
        // Even when the radar is used again and kept in hand, the panel is gone after 101 ticks.
        run("give anime:dragon_radar", "use", "tick 101");
        assertFalse(frame().contains("RECOVERED 0/7"));
    }

    /**
     * Toggles rather than sets, so calling it twice in a test would take the scouter off again.
     */
    private static void equipScouter() {
        ExtraEquipmentManager.toggle(player, new ResourceLocation("anime", "saiyan_scouter_green"));
    }

    @Test
    void scouterReadsPowerLevelsAround() {
        equipScouter();
        LivingEntity zombie = zombieInFront(6);
        game.tick(1);
        // The expected figures come from SaiyanScouterHud.battlePower itself, so this test checks
        // that the HUD shows that value and counts the single zombie, not the formula.
        assertTrue(frame().containsAll(List.of("SCOUTER ONLINE", "TARGET ACQUIRED", "BATTLE POWER  " + SaiyanScouterHud.battlePower(zombie), "LIFE SIGNATURES  1",
                "SIGNATURE 1  BP " + SaiyanScouterHud.battlePower(zombie))), frame().toString());
        assertTrue(drawsStartingWith("YOUR POWER  "));
    }

    @Test
    void scouterEchoArrowPointsToTheSideTheEchoIsOn() {
        equipScouter();
        // Facing yaw 0 with the echo placed at x = -200, the echo lies to the player's right, so
        // the arrow points right.
        run("give anime:saiyan_genetic_records", "look 0 0");
        player.m_21205_().m_41784_().m_128405_("EchoX", -200);
        game.tick(1);
        assertTrue(frame().contains("▶  200m"), frame().toString());
        // Strafing right for 20 ticks brings the player about 4 blocks nearer: the readout drops
        // from 200m to 196m.
        run("press right on", "tick 20");
        assertTrue(frame().contains("▶  196m"), frame().toString());
    }

    @Test
    void noEchoCountdownAfterTheSixthEcho() {
        equipScouter();
        run("give anime:saiyan_genetic_records");
        CompoundTag tag = player.m_21205_().m_41784_();
        // Five echoes already done and progress at 5995 leave only a few ticks of the sixth echo
        // to run, so ten ticks finish it.
        tag.m_128405_("EchoesCompleted", 5);
        tag.m_128405_("EchoX", 0);
        tag.m_128405_("EchoY", 64);
        // The type is stored by its enum ordinal, so reordering EchoType would change what this
        // tag means.
        tag.m_128405_("EchoType", SaiyanGeneticRecordsItem.EchoType.MEDITATION.ordinal());
        tag.m_128379_("EchoActive", true);
        tag.m_128405_("EchoProgress", 5995);
        // After the sixth echo the genome is reported ready and no countdown to another scan is
        // drawn.
        assertTrue(run("tick 10").contains("message.anime.echo.genome_ready"));
        assertFalse(frame().contains("ECHO SCAN RECALIBRATING"), frame().toString());
    }

    @Test
    void scouterHiddenWhenNotWorn() {
        zombieInFront(6);
        game.tick(1);
        assertFalse(frame().contains("SCOUTER ONLINE"));
    }

    @Test
    void battlePowerWeighsStatsAndHealth() {
        LivingEntity zombie = zombieInFront(6);
        // Sets the zombie's attack damage to 3, armor to 0 and movement speed to 0.25 so the
        // expected values stay fixed.
        zombie.m_21051_(Attributes.f_22281_).m_22100_(3);
        zombie.m_21051_(Attributes.f_22284_).m_22100_(0);
        zombie.m_21051_(Attributes.f_22279_).m_22100_(0.25);
        assertEquals(234, SaiyanScouterHud.battlePower(zombie));
        // Halving health from 20 to 10 lowers the result from 234 to 198, so current health is
        // part of the weighting.
        zombie.m_21153_(10);
        assertEquals(198, SaiyanScouterHud.battlePower(zombie));
        zombie.m_21051_(Attributes.f_22276_).m_22100_(200);
        zombie.m_21153_(200);
        // With max health and health both raised to 200, the expected value is (1600 + 54 + 20) ×
        // 1.25 = 2092 after the int cast.
        assertEquals((int) ((1600 + 54 + 20) * 1.25), SaiyanScouterHud.battlePower(zombie));
    }

    private static void activateKokugan() {
        // Two wheel selections on key 8, each followed by two ticks, bring the Kokugan up; the
        // tests below rely on it being fully active.
        wear("kawaki_tbv");
        run("wheel 8 4", "key 8", "tick 2", "wheel 8 5", "key 8", "tick 2");
    }

    @Test
    void kokuganTechniquePanelWhileCrouchingOverGround() {
        activateKokugan();
        run("sneak on", "look 0 80", "tick 1");
        // The panel appears only while crouching and looking down; at pitch 80 both techniques are
        // listed as READY with all 8 spokes.
        assertTrue(frame().containsAll(List.of("Kokugan  8 / 8 spokes", "Daikokuten Lift  Mode+RMB  READY", "Black Rod Rain  Mode+LMB  READY")), frame().toString());
    }

    @Test
    void kokuganPanelRulesAndCooldowns() {
        // Before activation the overlay draws nothing; afterwards it fills shapes even while
        // standing, but the text panel needs the crouch.
        assertEquals(0, drawOverlay("kokugan").fills);
        activateKokugan();
        run("look 0 80", "tick 1");
        assertTrue(drawOverlay("kokugan").fills > 0);
        assertFalse(drawsStartingWith("Kokugan  "), "no panel standing without key 10");
        run("sneak on", "tick 1");
        // A cooldown ending 21 ticks from now, just over one second, is displayed as "2s"; sync()
        // pushes the changed value to the client before the frame is drawn.
        anime().setKokuganCubeCooldownEnd(level.m_46467_() + 21);
        anime().sync();
        assertTrue(frame().contains("Daikokuten Lift  Mode+RMB  2s"), frame().toString());
        run("look 0 40", "tick 1");
        // At pitch 40 the Daikokuten line can still show, but Black Rod Rain needs a steeper
        // downward look.
        assertFalse(drawsStartingWith("Black Rod Rain"), "rod rain needs a steep look down");
    }

    @Test
    void byakuganReadsTheMobInFocus() {
        wear("boruto_tbv");
        // Kokugan-style activation for this suit: two wheel entries on key 8, each given two
        // ticks.
        run("wheel 8 5", "key 8", "tick 2", "wheel 8 6", "key 8", "tick 2");
        zombieInFront(5);
        game.tick(4);
        // Four ticks let the mob in focus be picked up; health is drawn with three decimals,
        // "20.000/20.000".
        assertTrue(frame().containsAll(List.of("Hostile mob", "20.000/20.000", "Chakra Flow: Stable")), frame().toString());
    }

    @Test
    void byakuganGlowPointsAtTheWatcherOverANearerMob() {
        wear("boruto_tbv");
        run("wheel 8 5", "key 8", "tick 2", "wheel 8 6", "key 8", "tick 2");
        mob(0, -10).m_146922_(0); // behind, facing the player
        mob(-3, 0).m_146922_(90); // nearer, on the right, facing away
        game.tick(4);
        List<String> drawn = drawOverlay("byakugan").drawn;
        // The watcher behind the player, facing it, is marked on the bottom edge even though the
        // other mob is nearer, so facing the player outranks distance.
        assertTrue(drawn.stream().anyMatch(s -> s.endsWith(" 68 4 3a9be6ff")), drawn.toString()); // bottom edge
    }

    @Test
    void byakuganHudHiddenWhenInactive() {
        wear("boruto_tbv");
        zombieInFront(5);
        game.tick(4);
        // Without the wheel activations the overlay makes no fills, even with a zombie in view.
        assertEquals(0, drawOverlay("byakugan").fills);
    }
}

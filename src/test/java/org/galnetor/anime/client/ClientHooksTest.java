/*
 * Checks the client hooks that reshape input: inverted movement under genjutsu, jump taps and
 * attack blocking during a Kamehameha clash, the Ultra Instinct and karma right-click holds, the
 * Kokugan clicks, lock-on approach, dash and turn assist, and the Uzuhiko camera roll. Tests press
 * key mappings or post Forge events directly, then count packets in what the game prints or read
 * the local player's Input and the camera angles. Key 10 in LegendsClientBusEvents.KEY_MAP is set
 * by hand where a combo needs it, and restoreClient puts it back to false.
 */
package org.galnetor.anime.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.client.events.LegendsClientBusEvents;
import net.minecraft.client.player.Input;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.gui.AmadoCalibrationScreen;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketKamehamehaClashState;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.junit.jupiter.api.Test;

class ClientHooksTest extends ClientGameTest {
    private static Input input() {
        // The local player's movement input, as filled from the keys on each client tick.
        return local().f_108618_;
    }

    private static void startClash() {
        // Opens a clash with balance 0.2 so the clash input and attack hooks are active.
        AnimeNetworking.sendToPlayer(new ClientPacketKamehamehaClashState(true, 99, "Rival", 0.2F, 100, 0, 0, false, false, 100, 100), player);
    }

    /**
     * Posts an interaction event for the main hand and returns it so a test can see whether a hook
     * canceled it; button 0 is treated as attack and 1 as use in these tests.
     */
    private static InputEvent.InteractionKeyMappingTriggered click(int button) {
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(button, InteractionHand.MAIN_HAND);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    private static void activateKokugan() {
        wear("kawaki_tbv");
        run("wheel 8 4", "key 8", "tick 2", "wheel 8 5", "key 8", "tick 2", "sneak on", "tick 1");
        // Holding key 10 is part of the Kokugan click combo, so it is set here after the sneak.
        LegendsClientBusEvents.KEY_MAP.put(10, true);
    }

    @Test
    void genjutsuInvertsTheMovementKeys() {
        afflict(AnimeAbilities.INVERTED_CONTROLS.get());
        // Holds forward and jump under the inverted-controls effect: forward impulse becomes -1
        // with the backward flag set instead of forward, and sneak is set instead of jump.
        keys.f_92085_.m_7249_(true);
        keys.f_92089_.m_7249_(true);
        game.tick(1);
        assertEquals(-1, input().f_108567_);
        assertTrue(input().f_108569_ && !input().f_108568_);
        assertTrue(input().f_108573_ && !input().f_108572_);
    }

    @Test
    void clashJumpTapsSendClashInput() {
        startClash();
        keys.f_92089_.click();
        keys.f_92089_.click();
        String out = run("tick 1");
        // Two jump clicks in one tick give two clash input packets; splitting with limit -1 keeps
        // trailing pieces, so pieces minus one counts the occurrences.
        assertEquals(2, out.split("ServerPacketKamehamehaClashInput TO_SERVER", -1).length - 1, out);
        // The jump itself is swallowed while the clash is on.
        assertFalse(input().f_108572_);
    }

    @Test
    void clashRulesForJumpAndAttack() {
        keys.f_92089_.click();
        // With no clash, jump sends nothing and attack passes through.
        assertFalse(run("tick 1").contains("ServerPacketKamehamehaClashInput"), "no clash, no packet");
        assertFalse(click(0).isCanceled());
        startClash();
        // During a clash only attack is canceled; use still goes through.
        assertTrue(click(0).isCanceled(), "attack is held back during a clash");
        assertFalse(click(1).isCanceled());
        // Any open screen stops the clash hook, so a jump tap then sends no packet.
        mc.m_91152_(new AmadoCalibrationScreen(0, 0));
        keys.f_92089_.click();
        assertFalse(run("tick 1").contains("ServerPacketKamehamehaClashInput"), "screen open, no packet");
    }

    @Test
    void ultraInstinctCounterHeldWithUseOpensTheStance() {
        wear("goku");
        anime().setUI(true);
        keys.f_92095_.m_7249_(true);
        String out = run("tick 1");
        // Holding use with Ultra Instinct on reports the hold to the server and enters the dodge
        // stance.
        assertTrue(out.contains("[packet] ServerPacketSyncRightClick TO_SERVER"), out);
        assertTrue(anime().isUIDodging());
        // The packet goes out only when the hold changes, so a second held tick is silent and the
        // release sends it again.
        assertFalse(run("tick 1").contains("ServerPacketSyncRightClick"), "sent only when the hold changes");
        keys.f_92095_.m_7249_(false);
        assertTrue(run("tick 1").contains("ServerPacketSyncRightClick"));
    }

    @Test
    void karmaAbsorbHoldIsSynced() {
        wear("boruto");
        run("wheel 8 4", "key 8", "tick 1");
        keys.f_92095_.m_7249_(true);
        // With Karma on, holding use is likewise reported to the server.
        assertTrue(run("tick 1").contains("[packet] ServerPacketSyncRightClick TO_SERVER"));
    }

    @Test
    void kokuganLiftSentEveryOtherTickWhileHeld() {
        activateKokugan();
        keys.f_92095_.m_7249_(true);
        String out = run("tick 4");
        // Four held ticks give two Kokugan action packets, one every other tick, and the
        // right-click hold packet is not sent alongside them.
        assertEquals(2, out.split("ServerPacketKokuganAction TO_SERVER", -1).length - 1, out);
        assertFalse(out.contains("ServerPacketSyncRightClick"), "the Kokugan combo is kept out of the karma hold");
    }

    @Test
    void kokuganClicksSendTheirActions() {
        activateKokugan();
        InputEvent.InteractionKeyMappingTriggered use = click(1);
        // With key 10 held, a use click is canceled and an attack click sends a Kokugan action;
        // once key 10 is released, use is no longer canceled.
        assertTrue(use.isCanceled());
        keys.f_92096_.click();
        assertTrue(run("tick 1").contains("[packet] ServerPacketKokuganAction TO_SERVER"));
        LegendsClientBusEvents.KEY_MAP.put(10, false);
        assertFalse(click(1).isCanceled());
    }

    @Test
    void lockOnAttackStartsTheApproach() {
        wear("goku");
        LivingEntity cow = summon("minecraft:cow", 0, 0, 8);
        GokuLockOnHelper.setTarget(player, cow);
        // With a target 8 blocks away, attack sends the lock-on packet and six ticks later the
        // player is within 6 blocks of the cow.
        keys.f_92096_.click();
        String out = run("tick 1");
        assertTrue(out.contains("[packet] ServerPacketGokuLockOn TO_SERVER"), out);
        run("tick 6");
        assertTrue(player.m_20270_(cow) < 6, "distance " + player.m_20270_(cow));
    }

    @Test
    void lockOnAttackIgnoredWhenTooCloseOrTooFar() {
        wear("goku");
        LivingEntity cow = summon("minecraft:cow", 0, 0, 3);
        GokuLockOnHelper.setTarget(player, cow);
        keys.f_92096_.click();
        // At 3 blocks nothing is sent, and after moving the cow to z = 25 nothing is sent either;
        // the 8 blocks above and 12 in the dash test lie inside the accepted range.
        assertFalse(run("tick 1").contains("ServerPacketGokuLockOn"));
        cow.m_6034_(0.5, 64, 25);
        keys.f_92096_.click();
        assertFalse(run("tick 1").contains("ServerPacketGokuLockOn"));
    }

    @Test
    void lockOnDashOnUseWithKeyTen() {
        wear("goku");
        LivingEntity cow = summon("minecraft:cow", 0, 0, 12);
        GokuLockOnHelper.setTarget(player, cow);
        LegendsClientBusEvents.KEY_MAP.put(10, true);
        // Use with key 10 held starts a dash instead: from 12 blocks the player closes to under 10
        // within four more ticks.
        keys.f_92095_.click();
        String out = run("tick 1");
        assertTrue(out.contains("[packet] ServerPacketGokuLockOn TO_SERVER"), out);
        run("tick 4");
        assertTrue(player.m_20270_(cow) < 10, "distance " + player.m_20270_(cow));
    }

    @Test
    void lockOnAssistTurnsTowardTheTarget() {
        wear("goku");
        GokuLockOnHelper.setTarget(player, summon("minecraft:cow", -10, 0, 10));
        game.tick(1);
        // The cow sits about 45 degrees to the side, yet after one tick the yaw and head yaw are
        // both 4, so the assist turns a limited step per tick rather than snapping.
        assertEquals(4, local().m_146908_(), 0.01);
        assertEquals(4, local().m_6080_(), 0.01);
    }

    @Test
    void lockOnAssistIdleWithoutTargetOrWithScreenOpen() {
        wear("goku");
        game.tick(1);
        // Without a target the yaw stays 0, and with a screen open the assist leaves it at 0 even
        // though a target is set.
        assertEquals(0, local().m_146908_(), 0.01);
        GokuLockOnHelper.setTarget(player, summon("minecraft:cow", -10, 0, 10));
        mc.m_91152_(new AmadoCalibrationScreen(0, 0));
        game.tick(1);
        assertEquals(0, local().m_146908_(), 0.01);
    }

    private static ViewportEvent.ComputeCameraAngles cameraAngles() {
        // Posts a camera-angles event that starts from zero angles and returns it, so the roll and
        // pitch read back are the ones the vertigo handler set.
        ViewportEvent.ComputeCameraAngles event = new ViewportEvent.ComputeCameraAngles(mc.f_91063_.m_109153_(), 0, 0, 0, 0);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    @Test
    void uzuhikoVertigoSwingsTheCameraRoll() {
        // The roll advances with rendered frames, not ticks, so the test draws frames to move it
        // along: 45 frames at amplifier 0 reach a roll of 20.
        frame();
        afflict(AnimeAbilities.UZUHIKO_EFFECT.get());
        for (int i = 0; i < 45; i++) frame();
        assertEquals(20, cameraAngles().getRoll(), 0.01);
    }

    @Test
    void uzuhikoStrongVertigoRollsFullyAndEndsWithTheEffect() {
        frame();
        // Amplifier 2 is the strong form: after 18 frames it rolls the full 90 degrees and adds a
        // pitch of 12.
        player.m_7292_(new MobEffectInstance(AnimeAbilities.UZUHIKO_EFFECT.get(), 200, 2));
        game.tick(1);
        for (int i = 0; i < 18; i++) frame();
        ViewportEvent.ComputeCameraAngles angles = cameraAngles();
        assertEquals(90, angles.getRoll(), 0.01);
        assertEquals(12, angles.getPitch(), 0.01);
        // Removing the effect brings the roll back to 0 after one tick and a single frame.
        player.m_21195_(AnimeAbilities.UZUHIKO_EFFECT.get());
        game.tick(1);
        frame();
        assertEquals(0, cameraAngles().getRoll(), 0.01);
    }
}

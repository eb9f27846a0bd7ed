/*
 * Opens the mod's screens on the client and drives them with clicks, typing and key presses at
 * fixed pixel positions. Each test checks the drawn text, the packets sent and the resulting
 * player data. The Amado calibration and transformation screens are opened through wheel 8 with a
 * suit worn; the blood analyzer is opened by using the item. Click positions assume the 427x240
 * screen, so moving a widget means updating the offsets here.
 */
package org.galnetor.anime.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import org.galnetor.anime.data.player.AmadoCalibration;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketOpenAmadoCalibrationScreen;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScreensTest extends ClientGameTest {
    private static String openAmado() {
        wear("kawaki_tbv");
        // Wearing kawaki_tbv, then running wheel 8 3 and key 8, opens the calibration screen. The
        // printed output is returned so the caller can check it.
        return run("wheel 8 3", "key 8");
    }

    /** A point on row i of the calibration list (427x240 screen: rows 27 high, 3 apart, from y 58). */
    private static String clickCalibrationRow(int i) {
        // For example, row 2 is clicked at (30, 123), 5 pixels below the top of that row.
        return clickScreen(30, 58 + i * 30 + 5);
    }

    @Test
    void amadoCalibrationOpensAndTransmitsTheChosenProfile() {
        assertTrue(openAmado().contains("[screen] AmadoCalibrationScreen"));
        assertTrue(frame().containsAll(List.of("LINK READY", "Balanced", "Offensive", "Maximum Output", "Defensive", "Maximum Guard", "BALANCED")), frame().toString());
        String out = clickCalibrationRow(2);
        assertTrue(out.contains("[packet] ServerPacketSelectAmadoCalibration TO_SERVER"), out);
        // Choosing a profile other than the active one closes the screen, so mc.f_91080_ must be
        // null.
        assertNull(mc.f_91080_);
        assertEquals(AmadoCalibration.MAXIMUM_OUTPUT, anime().getAmadoCalibration());
    }

    @Test
    void amadoCalibrationClickRules() {
        openAmado();
        // x 300 lies beside the rows at row 0's height, so the click prints nothing.
        assertEquals("", clickScreen(300, 58 + 5));
        assertNotNull(mc.f_91080_, "a click beside the rows is ignored");
        assertEquals("", clickCalibrationRow(0));
        assertNull(mc.f_91080_, "the active profile closes the screen without a packet");

        // Reopens the screen with a lock of 30, drawn as LINK LOCKED 2s. Clicks are ignored until
        // game.tick(30) has run.
        AnimeNetworking.sendToPlayer(new ClientPacketOpenAmadoCalibrationScreen(0, 30), player);
        assertTrue(frame().contains("LINK LOCKED  2s"), frame().toString());
        assertEquals("", clickCalibrationRow(3));
        game.tick(30);
        assertTrue(frame().contains("LINK READY"), frame().toString());
        assertTrue(clickCalibrationRow(3).contains("ServerPacketSelectAmadoCalibration"));
    }

    /**
     * Top-left corner of the transformation screen; all button and slot clicks are offsets from
     * it.
     */
    private static final int LEFT = 111, TOP = 73;

    private static String openTransformation() {
        wear("naruto");
        return run("wheel 8 3", "key 8");
    }

    private static String clickButton(int x) {
        // All buttons share the row at y TOP + 76; for example, clickButton(48) clicks (160, 149).
        // The tests use offsets 48, 62 and 146 as the transform, remove and revert buttons.
        return clickScreen(LEFT + x + 1, TOP + 76);
    }

    @Test
    void transformationUtilityStoresTheTypedName() {
        assertTrue(openTransformation().contains("[screen] TransformationUtilityScreen"));
        assertTrue(frame().containsAll(List.of("+", "-", "Transform", "Revert", "Minecraft Username", "Ready")), frame().toString());
        run("screen type Dev");
        String out = clickButton(48);
        assertTrue(out.contains("[packet] ServerPacketTransformationAction TO_SERVER"), out);
        assertEquals("Dev", anime().getStoredTransformation(0).getName());
    }

    @Test
    void transformationUtilityButtonsAndEnter() {
        openTransformation();
        run("screen type Dev");
        // Enter submits the typed name like the transform button does. printed() collects what the
        // key press prints.
        String enter = printed(() -> run("screen key " + GLFW.GLFW_KEY_ENTER));
        assertTrue(enter.contains("[packet] ServerPacketTransformationAction TO_SERVER"), enter);
        assertEquals("", clickButton(48), "the box was cleared: a blank name sends nothing");
        assertEquals("", clickButton(62), "remove needs a stored slot selected");
        assertTrue(clickButton(146).contains("ServerPacketTransformationAction"), "revert");
    }

    @Test
    void storedSlotIsSelectedThenLockedAndRemoved() {
        openTransformation();
        run("screen type Dev");
        clickButton(48);
        // First selects stored slot 0. The click at (LEFT + 13, TOP + 73) then locks it and sends
        // a packet. After a second click there, remove empties the slot.
        clickScreen(LEFT + 14, TOP + 11);
        assertTrue(clickScreen(LEFT + 13, TOP + 73).contains("ServerPacketTransformationAction"));
        assertTrue(anime().getStoredTransformation(0).isLocked());
        clickScreen(LEFT + 13, TOP + 73);
        clickButton(62);
        assertNull(anime().getStoredTransformation(0));
    }

    @Test
    void bloodAnalyzerTurnsRecordsAndFurIntoSaiyanDna() {
        assertTrue(run("give anime:blood_analyzer", "use").contains("[screen] BloodAnalyzerScreen"));
        assertTrue(frame().containsAll(List.of("0/6", "0/4", "gui.anime.blood_analyzer.status.waiting")), frame().toString());
        ItemStack records = new ItemStack(AnimeItems.SAIYAN_GENETIC_RECORDS.get());
        records.m_41784_().m_128405_("EchoesCompleted", 6);
        // Menu slots 0 and 1 are filled directly, with records carrying EchoesCompleted 6 and four
        // fur, to reach the 6/6 and 4/4 counts.
        player.f_36096_.f_38839_.get(0).m_5852_(records);
        player.f_36096_.f_38839_.get(1).m_5852_(new ItemStack(AnimeItems.GREAT_APE_FUR.get(), 4));
        game.tick(1);
        assertTrue(frame().containsAll(List.of("6/6", "4/4", "gui.anime.blood_analyzer.status.ready")), frame().toString());
        run("screen press 0");
        // The resulting DNA must land in menu slot 2.
        assertTrue(player.f_36096_.f_38839_.get(2).m_7993_().m_150930_(AnimeItems.SAIYAN_DNA.get()));
        assertTrue(frame().contains("gui.anime.blood_analyzer.status.complete"), frame().toString());
    }
}

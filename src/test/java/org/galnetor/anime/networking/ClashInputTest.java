/*
 * Checks that a kamehameha clash tap, sent as a client packet, raises the sender's clash control
 * only once per game tick. A second ServerPlayer is built, added to the server and suited as goku.
 * Both players then charge and release together so their beams meet, and the tap packet is sent
 * twice. The finally block undoes the rival, its suit and the clash whatever the assertions did,
 * because game and player are static and shared with other tests.
 */
package org.galnetor.anime.networking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.tihyo.legends.LegendsHost;
import com.tihyo.legends.abilities.LegendsAbilities;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.mana.KamehamehaAbility;
import org.galnetor.anime.client.gui.KamehamehaClashHud;
import org.galnetor.anime.networking.packets.c2s.ServerPacketKamehamehaClashInput;
import org.junit.jupiter.api.Test;

class ClashInputTest extends GameTest {
    /**
     * Persistent-data keys the clash writes on each player: the opposing entity's m_19879_, the
     * control value and the game time of the last accepted tap.
     */
    private static final String OPPONENT = "anime:kamehameha_clash_opponent";
    private static final String CONTROL = "anime:kamehameha_clash_control";
    private static final String LAST_INPUT = "anime:kamehameha_clash_last_input_tick";

    @Test
    void aClashTapRaisesControlOncePerTick() {
        KamehamehaAbility kamehameha = (KamehamehaAbility) AnimeAbilities.KAMEHAMEHA.get();
        wear("goku");
        ServerPlayer rival = new ServerPlayer(game.server, level, new GameProfile(UUID.randomUUID(), "Vegeta"));
        game.server.addPlayer(rival);
        try {
            assertTrue(LegendsHost.equipSuit(rival, "goku"));
            // Ten blocks apart, face to face: the player looks south (+z), the rival north.
            rival.m_7678_(0.5, 64, 10.5, 180, 0);
            rival.m_5616_(180);
            assertEquals(kamehameha, LegendsHost.getSlot(player, 1));
            assertEquals(kamehameha, LegendsHost.getSlot(rival, 1));

            // Both charge for 20 ticks, let go together; the beams meet on release tick 3.
            assertEquals("activated", LegendsHost.pressKey(player, 1));
            assertEquals("activated", LegendsHost.pressKey(rival, 1));
            game.tick(20);
            LegendsHost.releaseKey(player, 1);
            LegendsHost.releaseKey(rival, 1);
            game.tick(4);
            CompoundTag data = player.getPersistentData();
            assertTrue(kamehameha.isReleasing(player) && kamehameha.isReleasing(rival));
            // Each player's OPPONENT entry points at the other, so the clash is paired both ways
            // before any tap is sent.
            assertEquals(rival.m_19879_(), data.m_128451_(OPPONENT));
            assertEquals(player.m_19879_(), rival.getPersistentData().m_128451_(OPPONENT));
            assertTrue(KamehamehaClashHud.isActive());

            // A 20-tick charge in base form: each tap raises control by 0.1419 (0.16 times an ease of 0.887).
            float before = data.m_128457_(CONTROL);
            // captured returns the text printed during the send, which must show the input packet
            // going to the server.
            String out = captured(() -> AnimeNetworking.sendToServer(new ServerPacketKamehamehaClashInput()));
            assertTrue(out.contains("[packet] ServerPacketKamehamehaClashInput TO_SERVER"), out);
            assertEquals(before + 0.1419F, data.m_128457_(CONTROL), 1.0E-4F);
            // LAST_INPUT records level.m_46467_ for the accepted tap; the repeat below is sent
            // with no tick in between and leaves control unchanged.
            assertEquals(level.m_46467_(), data.m_128454_(LAST_INPUT));

            // A second tap in the same game tick is ignored.
            AnimeNetworking.sendToServer(new ServerPacketKamehamehaClashInput());
            assertEquals(before + 0.1419F, data.m_128457_(CONTROL), 1.0E-4F);
        } finally {
            // Runs even when an assertion fails: the clash is reset for both players first, then
            // the rival's suit and abilities are dropped, and the entity is removed and taken out
            // of the player list.
            kamehameha.resetTicks(rival, false);
            kamehameha.resetTicks(player, false);
            takeOff(rival);
            LegendsAbilities.forget(rival);
            rival.m_146870_();
            // The player list stand-in has no m_11286_ (remove); its live list is m_11314_.
            game.server.m_6846_().m_11314_().remove(rival);
        }
        // Outside the try and after the reset, the HUD must be inactive again, so ending the clash
        // also clears it.
        assertFalse(KamehamehaClashHud.isActive());
    }
}

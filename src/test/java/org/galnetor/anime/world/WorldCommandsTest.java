/*
 * Runs multi-player and world scenarios through the host's text commands. A joined Bob, found by
 * name through bob(), is killed, respawned, logged out, teleported or made to attack. The tests
 * check server state, the client's copy of it and the drawn frame. anime(Player) reads a player's
 * anime capability and throws IllegalStateException when it is absent. One test starts the Example
 * main class in a child JVM and feeds it commands on standard input.
 */
package org.galnetor.anime.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.npc.Villager;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.c2s.ServerPacketTransformationAction;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.client.gui.KamehamehaClashHud;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.junit.jupiter.api.Test;

/** The host's world commands: placed blocks, other players, death and respawn, right clicks and trades. */
class WorldCommandsTest extends GameTest {
    private static ServerPlayer bob() {
        // Looks Bob up by name on each call, so after a respawn it returns the new player and
        // after logout null.
        return game.server.m_6846_().m_11255_("Bob");
    }

    private static IAnime anime(Player p) {
        return p.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElseThrow(IllegalStateException::new);
    }

    @Test
    void seriousSquirtGunFromLavaHurtsTheMobAhead() {
        // A lava block is placed at 0 64 0 before the suit is worn; after the fourth slot's key
        // and 28 ticks, the zombie's m_21223_ must fall below m_21233_.
        run("setblock 0 64 0 minecraft:lava");
        wear("saitama");
        Mob zombie = summon("minecraft:zombie", 0, 0, 10);
        zombie.m_21557_(true);
        run("tick 1", "swap 4", "key 4", "tick 28");
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "zombie " + zombie.m_21223_());
    }

    @Test
    void aRespawnedPlayerKeepsItsKarmaAndStartsWithNoKi() {
        run("join Bob 0 0 3", "as Bob suit kawaki", "as Bob /karma set @s 50", "as Bob /ki set 100");
        ServerPlayer dead = bob();
        // The key press while dead is rejected with an error line before the respawn.
        String out = run("as Bob /kill", "as Bob key 1", "as Bob respawn");
        assertTrue(out.contains("[chat] Dev: death.attack.genericKill [Bob]") && out.contains("error: Bob is dead"), out);
        // Respawn yields a new ServerPlayer: the old one is m_213877_ and gone from the level, yet
        // karma 50 carries over while ki is back to 0.
        assertNotSame(dead, bob());
        assertTrue(dead.m_213877_() && level.allEntities().stream().noneMatch(e -> e == dead));
        assertEquals(50, anime(bob()).getKarmaPercent());
        assertEquals(0, anime(bob()).getKi());
    }

    @Test
    void theClientsRespawnedPlayerDrawsTheKarmaItKept() throws Exception {
        // The client's own player respawns, so the example runs in a process of its own.
        Process p = new ProcessBuilder(java.nio.file.Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
                org.galnetor.anime.example.Example.class.getName()).redirectErrorStream(true).start();
        // Commands go in on standard input, one per line. Closing the stream ends the input, and
        // readAllBytes then waits until the child closes its output. Error output is merged in, so
        // a failure shows in the message.
        p.getOutputStream().write("suit kawaki\n/karma set @s 55\ntick 10\n/kill\nrespawn\nsuit kawaki\ntick 1\nframe\n".getBytes());
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes());
        // The drawn 55 must be the line right before [draw] Ready.
        assertTrue(out.contains("Dev respawned") && out.contains("[draw] 55\n[draw] Ready"), out);
    }

    @Test
    void loggingOutRemovesThePlayerItsClonesAndItsSharingan() {
        run("join Bob 0 0 3", "as Bob suit naruto", "tick 1", "as Bob key 4 5");
        ServerPlayer left = bob();
        // The capability is held before logout, because bob() returns null afterwards and the
        // Sharingan reset is checked on this object.
        IAnime data = anime(left);
        data.setSharinganState(SharinganVariant.UCHIHA, SharinganStage.TOMOE_3);
        assertTrue(run("state").contains("anime:shadow_clone at"));
        String out = run("as Bob logout", "state");
        assertTrue(out.contains("Bob left the game") && !out.contains("anime:shadow_clone at"), out);
        assertEquals(SharinganStage.NONE, data.getSharinganStage());
        assertTrue(left.m_213877_() && bob() == null);
    }

    @Test
    void aPlayerComingIntoRangeIsSyncedToTheClient() {
        // Bob joins 200 away and his ki is set to 77 there; only after the tp into range must the
        // client's entity for his m_19879_ carry 77.
        run("join Bob 200 0 0", "tick 1");
        anime(bob()).setKi(77);
        run("as Bob tp 0.5 64 3", "tick 1");
        assertEquals(77, anime((Player) game.client.f_91073_.m_6815_(bob().m_19879_())).getKi());
    }

    @Test
    void twoGokuPlayersClashAndTheClashHudDraws() {
        wear("goku");
        run("join Vegeta 0 0 10", "as Vegeta suit goku", "as Vegeta look 180 0", "tick 1", "as Vegeta key 1 20", "key 1 0");
        String out = run("tick 4", "frame");
        assertTrue(out.contains("BEAM CLASH") && out.contains("[draw] KAMEHAMEHA CLASH") && out.contains("[draw] Vegeta"), out);
        // 130 further ticks end the clash in a draw, after which the HUD must be off.
        assertTrue(run("tick 130").contains("Beam clash draw!"));
        assertFalse(KamehamehaClashHud.isActive());
    }

    @Test
    void anotherPlayersGenjutsuCoversTheLocalPlayersScreen() {
        run("join Bob 0 0 10", "as Bob suit sasuke", "as Bob look 180 0", "tick 1", "as Bob wheel 8 5", "as Bob key 8", "tick 5");
        String out = run("as Bob wheel 4 2", "as Bob key 4", "tick 6", "frame");
        assertTrue(out.contains("99ff0000") && out.contains("[blit] anime:textures/gui/sharingan_3.png"), out);
    }

    @Test
    void shadowClonesGoAfterAnotherPlayer() {
        wear("naruto");
        run("key 4", "tick 5", "join Bob 0 0 4", "tick 5");
        assertFalse(entities(ShadowCloneEntity.class).isEmpty());
        // Every clone's m_5448_ must be the very Bob object the lookup returns.
        for (ShadowCloneEntity clone : entities(ShadowCloneEntity.class)) assertSame(bob(), clone.m_5448_());
    }

    @Test
    void aBareHandedByakuganPunchDrainsTheOtherPlayersMana() {
        run("join Bob 0 0 1");
        anime(bob()).setByakuganActive(true);
        int mana = legends().getMana();
        run("as Bob attack " + player.m_19879_());
        // Bob's punch with Byakugan active must take exactly 2 mana and leave the player's
        // m_21223_ at least 2 below m_21233_.
        assertEquals(mana - 2, legends().getMana());
        assertTrue(player.m_21223_() <= player.m_21233_() - 2);
    }

    @Test
    void aPlayerTransformedIntoAnotherTakesItsName() {
        run("join Bob 0 0 3");
        AnimeNetworking.sendToServer(new ServerPacketTransformationAction(ServerPacketTransformationAction.Action.TRANSFORM_NAME, -1, "Bob"));
        // The displayed m_5446_ text follows Bob's name and returns to Dev after DETRANSFORM.
        assertEquals("Bob", player.m_5446_().getString());
        AnimeNetworking.sendToServer(new ServerPacketTransformationAction(ServerPacketTransformationAction.Action.DETRANSFORM, -1, ""));
        assertEquals("Dev", player.m_5446_().getString());
    }

    @Test
    void aWanderingTraderOffersOtsutsukiEssence() {
        assertTrue(run("summon minecraft:wandering_trader 0 0 3", "state").contains("-> 1 otsutsuki_essence"));
    }

    @Test
    void theSharinganShowsAnotherPlayersLastJutsuAndTheCopy() {
        wear("kakashi");
        run("join Bob 0 0 3", "as Bob suit sasuke", "tick 1", "wheel 8 5", "key 8", "as Bob key 2", "tick 2");
        String out = run("frame");
        assertTrue(out.contains("[draw] Last Used Jutsu: "), out);
        out = run("sneak on", "wheel 4 3", "key 4", "tick 1", "frame");
        assertTrue(out.contains("[draw] Copied Jutsu: "), out);
        // The copy must be the same object as Bob's last used jutsu, not merely an equal one.
        assertSame(anime(bob()).lastUsedJutsu(), anime().copiedJutsu());
    }

    @Test
    void aVillagerAtAWeightBecomesAGymJunkieTradesAndLevelsUp() {
        Villager villager = summon("minecraft:villager", 0, 0, 3);
        run("setblock 1 64 3 anime:weight", "tick 20", "give minecraft:emerald 32");
        // Finds where creatine sits among the offers. emeralds is 1 when offer 0 sells creatine,
        // so the emerald offer is then index 1; 1 - emeralds below selects the creatine offer.
        int emeralds = villager.m_6616_().get(0).m_45368_().m_150930_(AnimeItems.CREATINE.get()) ? 1 : 0;
        String out = run("state", "trade " + villager.m_19879_() + " " + emeralds, "state");
        assertTrue(out.contains("gym_junkie level 1") && out.contains("-> 1 creatine") && out.contains("traded for 1 minecraft:potion"), out);
        assertTrue(out.contains("32 emerald -> 1 potion (used 1/12"), out);
        // creatine costs a long strength potion: the plain one bought does not pay; the 40 xp make level 2 a while later
        out = run("give anime:protein_powder 8", "trade " + villager.m_19879_() + " " + (1 - emeralds), "tick 60", "state");
        // The creatine trade is refused; after 60 ticks the villager is level 2 and offers a
        // weight for 16 emeralds.
        assertTrue(out.contains("error: cannot take offer") && out.contains("gym_junkie level 2") && out.contains("16 emerald -> 1 weight"), out);
    }
}

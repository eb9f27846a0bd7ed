/*
 * Sends each anime packet through AnimeNetworking and checks its effect on the receiving side.
 * toServer and toClient wrap the send in captured, so a test gets the printed output, such as a
 * refusal's chat line or a packet log entry. Server packets act on the static player, its
 * persistent data or anime() state. Client packets act on game.client's player, its screen, its
 * render output or the entities seen through onClient. Several tests check that a packet is
 * dropped: for another character's suit, a staggered player, an out-of-range ordinal, an unknown
 * name or an id that matches no entity.
 */
package org.galnetor.anime.networking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.utils.client.PhotonEffectHelper;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.client.companion.KuramaCompanionDirector;
import org.galnetor.anime.client.gui.AmadoCalibrationScreen;
import org.galnetor.anime.client.gui.TransformationUtilityScreen;
import org.galnetor.anime.data.player.AmadoCalibration;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.KarmaVariant;
import org.galnetor.anime.networking.packets.c2s.ServerPacketGokuLockOn;
import org.galnetor.anime.networking.packets.c2s.ServerPacketKokuganAction;
import org.galnetor.anime.networking.packets.c2s.ServerPacketResistMomoshiki;
import org.galnetor.anime.networking.packets.c2s.ServerPacketSelectAmadoCalibration;
import org.galnetor.anime.networking.packets.c2s.ServerPacketTransformationAction;
import org.galnetor.anime.networking.packets.s2c.ClientPacketGokuLockOnTarget;
import org.galnetor.anime.networking.packets.s2c.ClientPacketKuramaCue;
import org.galnetor.anime.networking.packets.s2c.ClientPacketOpenAmadoCalibrationScreen;
import org.galnetor.anime.networking.packets.s2c.ClientPacketOpenDragonRadar;
import org.galnetor.anime.networking.packets.s2c.ClientPacketOpenTransformationScreen;
import org.galnetor.anime.networking.packets.s2c.ClientPacketPlayEntityPhotonEffect;
import org.galnetor.anime.networking.packets.s2c.ClientPacketPlayStaticPhotonEffect;
import org.galnetor.anime.networking.packets.s2c.ClientPacketStartEntityPhotonEffect;
import org.galnetor.anime.networking.packets.s2c.ClientPacketStopEntityPhotonEffect;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncAnimePlayer;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncKokuganScale;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncSukunahikonaMark;
import org.galnetor.anime.util.AnimeKokuganHelper;
import org.galnetor.anime.util.AnimePlayerHelper;
import org.junit.jupiter.api.Test;

class PacketsTest extends GameTest {
    /**
     * Server-bound packets go through the INSTANCE channel's own sendToServer; the returned text
     * is everything printed during the send.
     */
    private static String toServer(Object packet) {
        return captured(() -> AnimeNetworking.INSTANCE.sendToServer(packet));
    }

    /**
     * Client-bound packets are always addressed to the shared test player.
     */
    private static String toClient(Object packet) {
        return captured(() -> AnimeNetworking.sendToPlayer(packet, player));
    }

    @Test
    void gokuLocksOnToAVisibleTargetAndTheClientIsTold() {
        wear("goku");
        LivingEntity zombie = zombieInFront(8);
        // The lock-on carries the zombie's m_19879_; a goku wearer must store it and answer with a
        // ClientPacketGokuLockOnTarget.
        String out = toServer(new ServerPacketGokuLockOn(zombie.m_19879_(), false));
        assertEquals(zombie.m_19879_(), player.getPersistentData().m_128451_("anime:goku_lock_target"));
        assertTrue(out.contains("[packet] ClientPacketGokuLockOnTarget TO_CLIENT"), out);
    }

    @Test
    void onlyGokuKeepsALockOn() {
        wear("naruto");
        LivingEntity zombie = zombieInFront(8);
        toServer(new ServerPacketGokuLockOn(zombie.m_19879_(), false));
        // A tick runs after the send, so a lock that is cleared later also passes; the check is
        // only that the stored id is not the zombie's.
        game.tick(1);
        assertFalse(player.getPersistentData().m_128451_("anime:goku_lock_target") == zombie.m_19879_());
    }

    @Test
    void theLockOnTargetPacketSetsAndClearsTheClientsTarget() {
        LivingEntity zombie = zombieInFront(8);
        toClient(new ClientPacketGokuLockOnTarget(zombie.m_19879_()));
        assertEquals(zombie.m_19879_(), game.client.f_91074_.getPersistentData().m_128451_("anime:goku_lock_target"));
        // An id of -1 clears the client's target: whatever is left stored, it is no longer the
        // zombie's id.
        toClient(new ClientPacketGokuLockOnTarget(-1));
        assertFalse(game.client.f_91074_.getPersistentData().m_128451_("anime:goku_lock_target") == zombie.m_19879_());
    }

    @Test
    void aKokuganLiftHoldKeepsTheCubeUpForFourTicks() {
        anime().setKokuganSpokes(2);
        toServer(new ServerPacketKokuganAction(AnimeKokuganHelper.Action.LIFT_HOLD));
        // LIFT_HOLD stores a deadline of level.m_46467_() plus 4 under anime.kokuganLiftHoldUntil.
        assertEquals(level.m_46467_() + 4, player.getPersistentData().m_128454_("anime.kokuganLiftHoldUntil"));
    }

    @Test
    void kokuganBenefitsAreRefusedWhileStaggered() {
        anime().setKokuganSpokes(2);
        LegendsAbilities.addEffect(player, LegendsAbilities.STAGGERED.get(), 40, 0);
        String out = toServer(new ServerPacketKokuganAction(AnimeKokuganHelper.Action.CONTEXT_RIGHT_CLICK));
        assertTrue(out.contains("Kokugan techniques cannot be used while staggered or animated."), out);
        toServer(new ServerPacketKokuganAction(AnimeKokuganHelper.Action.LIFT_HOLD));
        // Passes when the deadline key is absent or not later than level.m_46467_, so a refused
        // LIFT_HOLD leaves no running hold.
        assertFalse(player.getPersistentData().m_128441_("anime.kokuganLiftHoldUntil") && player.getPersistentData().m_128454_("anime.kokuganLiftHoldUntil") > level.m_46467_());
    }

    @Test
    void resistingMomoshikiEarlyHandsBackControl() {
        wear("boruto");
        // Possession is set up by hand (BORUTO variant, 1200 horn ticks, possessed true) so the
        // resist packet has something to end.
        anime().setKarmaVariant(KarmaVariant.BORUTO);
        anime().setKarmaHornTicks(1200);
        anime().setKarmaPossessed(true);
        String out = toServer(new ServerPacketResistMomoshiki());
        assertFalse(anime().isKarmaPossessed());
        assertTrue(out.contains("You resisted Momoshiki and regained control of True Essence!"), out);
    }

    @Test
    void kawakiPicksAnAmadoCalibrationThatChangesHisPassives() {
        wear("kawaki_tbv");
        // The packet carries the calibration's ordinal rather than the enum; the server maps it
        // back and confirms in chat.
        String out = toServer(new ServerPacketSelectAmadoCalibration(AmadoCalibration.MAXIMUM_GUARD.ordinal()));
        assertEquals(AmadoCalibration.MAXIMUM_GUARD, anime().getAmadoCalibration());
        assertTrue(out.contains("Amado calibration"), out);
        game.tick(1);
        // One tick after MAXIMUM_GUARD is chosen, the SPEED effect's m_19564_ reads 4.
        assertEquals(4, player.m_21124_(LegendsAbilities.SPEED.get()).m_19564_());
        toServer(new ServerPacketSelectAmadoCalibration(AmadoCalibration.DEFENSIVE.ordinal()));
        // A second choice made right after the first is not applied, and the calibration stays
        // MAXIMUM_GUARD.
        assertEquals(AmadoCalibration.MAXIMUM_GUARD, anime().getAmadoCalibration());
    }

    @Test
    void anAmadoCalibrationOutOfRangeOrWithoutKawakiIsDropped() {
        wear("kawaki_tbv");
        // values().length is one past the last ordinal; with four calibrations, for example, index
        // 4 is out of range. The next send comes while wearing kawaki rather than kawaki_tbv.
        // Neither send changes the value, which stays BALANCED.
        toServer(new ServerPacketSelectAmadoCalibration(AmadoCalibration.values().length));
        wear("kawaki");
        toServer(new ServerPacketSelectAmadoCalibration(AmadoCalibration.OFFENSIVE.ordinal()));
        assertEquals(AmadoCalibration.BALANCED, anime().getAmadoCalibration());
    }

    @Test
    void aTransformationIsStoredByNameAndAnUnknownNameIsRefused() {
        // ADD_NAME at slot 0 stores a transformation whose profile name is Dev. A name that cannot
        // be found, such as x, is refused with a chat line, and so is DETRANSFORM while not
        // transformed.
        toServer(new ServerPacketTransformationAction(ServerPacketTransformationAction.Action.ADD_NAME, 0, "Dev"));
        assertEquals("Dev", anime().getStoredTransformation(0).getProfile().getName());
        String out = toServer(new ServerPacketTransformationAction(ServerPacketTransformationAction.Action.ADD_NAME, 0, "x"));
        assertTrue(out.contains("That Minecraft username could not be found."), out);
        out = toServer(new ServerPacketTransformationAction(ServerPacketTransformationAction.Action.DETRANSFORM, 0, ""));
        assertTrue(out.contains("You are not currently transformed."), out);
    }

    @Test
    void aKuramaCueMakesKuramaSpeakToHisHost() {
        wear("naruto");
        game.tick(5);
        // The cue is named by a string key; the director's active message must then hold the
        // matching line, and a null message fails with its printed value.
        toClient(new ClientPacketKuramaCue("survival_chakra"));
        KuramaCompanionDirector.KuramaMessage message = KuramaCompanionDirector.getInstance().getActiveMessage();
        assertTrue(message != null && message.text().contains("Take the chakra"), String.valueOf(message));
    }

    @Test
    void theServerCanOpenTheAmadoAndTransformationScreens() {
        toClient(new ClientPacketOpenAmadoCalibrationScreen(AmadoCalibration.OFFENSIVE.ordinal(), 100));
        // Each packet must leave its screen type in the client's f_91080_, the second replacing
        // the first.
        assertInstanceOf(AmadoCalibrationScreen.class, game.client.f_91080_);
        toClient(new ClientPacketOpenTransformationScreen());
        assertInstanceOf(TransformationUtilityScreen.class, game.client.f_91080_);
    }

    @Test
    void theDragonRadarReadingShowsWhileTheRadarIsHeld() {
        run("give anime:dragon_radar");
        // The radar is held and one tick passes before renderFrame; on failure, the assertion
        // prints every drawn string.
        toClient(new ClientPacketOpenDragonRadar(true, false, false, 0.5f, 0.5f, 3, 2, 1));
        game.tick(1);
        List<String> drawn = game.client.renderFrame(0).strings;
        assertTrue(drawn.contains("DRAGON BALL SIGNAL") && drawn.contains("RECOVERED 1/7") && drawn.contains("SIGNAL  |||.."), drawn.toString());
    }

    @Test
    void photonEffectPacketsReachTheEntityOnTheClient() {
        LivingEntity zombie = zombieInFront(3);
        ResourceLocation fx = new ResourceLocation("anime", "ki_blast");
        // CALLS is static and keeps records from earlier sends, so it is cleared to compare only
        // this test's calls.
        PhotonEffectHelper.CALLS.clear();
        toClient(new ClientPacketPlayEntityPhotonEffect(zombie.m_19879_(), fx, 0));
        toClient(new ClientPacketStartEntityPhotonEffect(zombie.m_19879_(), "aura", fx, 0, 0, 1, 0));
        toClient(new ClientPacketStopEntityPhotonEffect(zombie.m_19879_(), "aura"));
        // Id -5 matches no entity, and the_nether static effect below is sent too; the expected
        // list holds only four records, so neither leaves one.
        toClient(new ClientPacketPlayEntityPhotonEffect(-5, fx, 0));
        toClient(new ClientPacketPlayStaticPhotonEffect(new ResourceLocation("minecraft", "overworld"), fx, 1, 64, 1));
        toClient(new ClientPacketPlayStaticPhotonEffect(new ResourceLocation("minecraft", "the_nether"), fx, 1, 64, 1));
        int id = zombie.m_19879_();
        assertEquals(List.of("play " + id + " anime:ki_blast", "start " + id + " aura anime:ki_blast", "stop " + id + " aura", "block anime:ki_blast (1.0, 64.0, 1.0)"), PhotonEffectHelper.CALLS);
    }

    @Test
    void thePlayerSyncPacketLoadsTheDataSent() {
        CompoundTag tag = anime().serializeNBT();
        // The tag is the server's own serialized data with only Karma changed to 77, so a load on
        // the client shows up as exactly that value.
        tag.m_128405_("Karma", 77);
        toClient(new ClientPacketSyncAnimePlayer(player.m_19879_(), tag));
        assertEquals(77, onClient((Entity) player).getCapability(AnimeCapabilityHandler.ANIME_DATA).orElseThrow(IllegalStateException::new).getKarmaPercent());
    }

    @Test
    void theShrinkScaleReachesThingsButNotLivingEntities() {
        ItemEntity thing = new ItemEntity(level, 0.5, 64, 3.5, new ItemStack(net.minecraft.world.item.Items.f_42616_));
        level.m_7967_(thing);
        LivingEntity zombie = zombieInFront(3);
        // The same 0.4 scale goes to an ItemEntity and to the zombie; only the item's client copy
        // may store it.
        toClient(new ClientPacketSyncKokuganScale(thing.m_19879_(), 0.4f));
        toClient(new ClientPacketSyncKokuganScale(zombie.m_19879_(), 0.4f));
        assertEquals(0.4f, onClient(thing).getPersistentData().m_128457_("anime.kokuganShrinkScale"), 0.001);
        assertFalse(onClient(zombie).getPersistentData().m_128441_("anime.kokuganShrinkScale"));
    }

    @Test
    void theSukunahikonaMarkIsSetAndClearedOnTheClient() {
        LivingEntity zombie = zombieInFront(3);
        // A mark of 100 makes the zombie the client player's marked target within range 64;
        // sending 0 clears it to null.
        toClient(new ClientPacketSyncSukunahikonaMark(zombie.m_19879_(), 100));
        assertEquals(zombie, AnimePlayerHelper.getSukunahikonaMarkedTarget(game.client.f_91074_, 64));
        toClient(new ClientPacketSyncSukunahikonaMark(zombie.m_19879_(), 0));
        assertEquals(null, AnimePlayerHelper.getSukunahikonaMarkedTarget(game.client.f_91074_, 64));
    }
}

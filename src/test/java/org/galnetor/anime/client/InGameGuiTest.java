package org.galnetor.anime.client;

import static org.galnetor.anime.client.AnimeOverlayTest.frame;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncHagoromoRaijinMark;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class InGameGuiTest extends GameTest {
    private static final ResourceLocation OVERWORLD = new ResourceLocation("minecraft", "overworld");

    @AfterEach
    void restoreView() {
        game.client.f_91066_.f_92062_ = false;
        game.client.m_91118_(game.client.f_91074_);
        AnimeNetworking.sendToPlayer(new ClientPacketSyncHagoromoRaijinMark(-1, 0), player);
    }

    private static Vec3 ahead(double blocks) {
        return player.m_146892_().m_82520_(0, 0, blocks);
    }

    @Test
    void rageMeterShowsThePercent() {
        wear("naruto");
        anime().setRageMeterPercent(57);
        game.tick(1);
        assertTrue(frame().contains("57"), frame().toString());
    }

    @Test
    void curseMarkMeterShowsThePercent() {
        wear("sasuke");
        anime().setCurseMarkPercent(42);
        game.tick(1);
        assertTrue(frame().contains("42"), frame().toString());
    }

    @Test
    void karmaHudShowsThePercentAndState() {
        wear("boruto");
        anime().setKarmaPercent(64);
        game.tick(1);
        assertTrue(frame().containsAll(List.of("64", "Ready")), frame().toString());
    }

    @Test
    void karmaHudStateLabelsAndExhaustion() {
        wear("boruto");
        anime().setKarmaPercent(30);
        anime().setKarmaExhaustion(600);
        game.tick(1);
        assertTrue(frame().containsAll(List.of("Inactive", "Exhaust 50%")), frame().toString());
        anime().setKarmaActive(true);
        game.tick(1);
        assertTrue(frame().contains("Karma V1"), frame().toString());
    }

    @Test
    void kiMeterShowsTheKi() {
        wear("goku");
        anime().setKi(150);
        game.tick(1);
        assertTrue(frame().contains("150"), frame().toString());
    }

    @Test
    void reverseScaleBarShowsCapacityThenLockout() {
        wear("kawaki");
        anime().setReverseScaleCapacity(80);
        game.tick(1);
        assertTrue(frame().contains("REVERSE SCALE  80%"), frame().toString());
        anime().setReverseScaleLockoutTicks(50);
        game.tick(1);
        assertTrue(frame().stream().anyMatch(s -> s.matches("REVERSE SCALE  [23]s")), frame().toString());
    }

    @Test
    void metersHideWithoutTheirPassive() {
        anime().setRageMeterPercent(57);
        anime().setCurseMarkPercent(42);
        anime().setKi(150);
        game.tick(1);
        assertTrue(frame().isEmpty(), frame().toString());
    }

    @Test
    void flyingThunderGodMarkShowsItsDistance() {
        anime().setFlyingRaijeenLocation(ahead(10), OVERWORLD);
        game.tick(1);
        assertTrue(frame().contains("10 M"), frame().toString());
    }

    @Test
    void flyingThunderGodMarksTwoToFourShowTheirDistances() {
        anime().setFlyingRaijeen2Location(ahead(12), OVERWORLD);
        anime().setFlyingRaijeen3Location(ahead(14), OVERWORLD);
        anime().setFlyingRaijeen4Location(ahead(16), OVERWORLD);
        game.tick(1);
        assertTrue(frame().containsAll(List.of("12 M", "14 M", "16 M")), frame().toString());
    }

    @Test
    void flyingThunderGodMarkHiddenInAnotherDimensionOrBehind() {
        anime().setFlyingRaijeenLocation(ahead(10), new ResourceLocation("minecraft", "the_nether"));
        anime().setFlyingRaijeen2Location(ahead(-12), OVERWORLD);
        game.tick(1);
        assertTrue(frame().isEmpty(), frame().toString());
    }

    @Test
    void hagoromoMarkFollowsTheTargetUntilItExpires() {
        LivingEntity zombie = zombieInFront(8);
        AnimeNetworking.sendToPlayer(new ClientPacketSyncHagoromoRaijinMark(zombie.m_19879_(), 5), player);
        game.tick(1);
        assertTrue(frame().contains("8 M"), frame().toString());
        game.tick(6);
        assertTrue(frame().isEmpty(), frame().toString());
    }

    @Test
    void nothingDrawnWhenHudHiddenOrCameraNotAPlayer() {
        wear("naruto");
        game.tick(1);
        game.client.f_91066_.f_92062_ = true;
        assertTrue(frame().isEmpty(), frame().toString());
        game.client.f_91066_.f_92062_ = false;
        game.client.m_91118_(zombieInFront(3));
        game.tick(1);
        assertTrue(frame().isEmpty(), frame().toString());
    }
}

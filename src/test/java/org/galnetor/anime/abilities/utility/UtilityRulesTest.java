/*
 * Tests the refusal and handover rules around the utility abilities. A cloak needs a full meter
 * and gives the kit back when it ends. Goku's forms reswap slots, and a suit or state can refuse
 * an ability. Most refusals are checked twice: once by the message in run's output and once by the
 * ability or state staying off. The before-each hook clears the stored Jinchuriki passive
 * cooldown, as NarutoUtilityTest does.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.LegendsHost;
import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.projectiles.SpiritBombEntity;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.c2s.ServerPacketSyncRightClick;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UtilityRulesTest extends GameTest {
    @BeforeEach
    void clearPassiveCooldown() {
        player.getPersistentData().m_128473_("anime.jinchuriki_passive_cooldown_ticks");
    }

    @Test
    void aTailedCloakNeedsAFullRageMeter() {
        wear("naruto");
        // At 50 the cloak refuses with need_rage, and slot 1 keeps RASENGAN.
        anime().setRageMeterPercent(50);
        String out = run("wheel 8 4", "key 8", "tick 2");
        assertTrue(out.contains("need_rage"), out);
        assertEquals(AnimeAbilities.RASENGAN.get(), LegendsHost.getSlot(player, 1));
    }

    @Test
    void theCloakGivesTheKitBackAndEmptiesRageWhenItEnds() {
        wear("naruto");
        anime().setRageMeterPercent(100);
        // After 602 ticks the cloak has ended. Slots 1 and 2 hold the base kit again, and the
        // meter is back to 0.
        run("wheel 8 4", "key 8", "tick 602");
        assertEquals(AnimeAbilities.RASENGAN.get(), LegendsHost.getSlot(player, 1));
        assertEquals(AnimeAbilities.NARUTO_KICK.get(), LegendsHost.getSlot(player, 2));
        assertEquals(0, anime().getRageMeterPercent());
    }

    @Test
    void gokusFormsSwapTheKit() {
        wear("goku");
        // Slot 4 starts as SPIRIT_SHOT. Ki at 100 swaps it to DRAGON_SOUL on the next tick.
        // Setting UI then swaps slots 2 and 6 one tick later.
        assertEquals(AnimeAbilities.SPIRIT_SHOT.get(), LegendsHost.getSlot(player, 4));
        anime().setKi(100);
        run("tick 1");
        assertEquals(AnimeAbilities.DRAGON_SOUL.get(), LegendsHost.getSlot(player, 4));
        anime().setUI(true);
        run("tick 1");
        assertEquals(AnimeAbilities.SOARING_FIST.get(), LegendsHost.getSlot(player, 2));
        assertEquals(AnimeAbilities.SUPREME_KAMEHAMEHA.get(), LegendsHost.getSlot(player, 6));
    }

    @Test
    void anEarlyReleasedSpiritBombKeepsBuildingBeforeItFlies() {
        wear("goku");
        // The key is released early. Two ticks later no bomb exists yet, and 20 more ticks later
        // one must have appeared.
        run("key 6 5", "tick 2");
        assertTrue(entities(SpiritBombEntity.class).isEmpty());
        run("tick 20");
        assertFalse(entities(SpiritBombEntity.class).isEmpty());
    }

    @Test
    void kaiokenRefusesSuperSaiyanKi() {
        wear("goku");
        // With ki at 150, Kaioken must refuse with its Base-or-Blue message and stay inactive.
        anime().setKi(150);
        String out = run("wheel 8 2", "key 8 20");
        assertTrue(out.contains("Kaioken requires Base or Super Saiyan Blue."), out);
        assertFalse(AnimeAbilities.KAIOKEN.get().isActive(player));
    }

    @Test
    void twoSpokeKokuganNeedsKarma() {
        wear("kawaki");
        // Entry 4 of Kawaki's wheel is the two-spoke Kokugan. Without Karma it must refuse and
        // leave Kokugan off.
        String out = run("wheel 8 4", "key 8");
        assertTrue(out.contains("Karma must be active to use Kokugan techniques."), out);
        assertFalse(anime().isKokuganActive());
    }

    @Test
    void tbvByakuganNeedsKarma() {
        wear("boruto_tbv");
        // Entry 6 of the TBV wheel is BYAKUGAN, which must refuse while Karma is off.
        String out = run("wheel 8 6", "key 8");
        assertTrue(out.contains("TBV Boruto can only activate Byakugan while Karma is active."), out);
        assertFalse(anime().isByakuganActive());
    }

    @Test
    void trueEssenceKeepsKarmaOn() {
        wear("boruto");
        // Karma is opened and runs 101 ticks. With horn ticks set to 600, the next press of key 8
        // must fail to turn it off.
        run("wheel 8 4", "key 8", "tick 101");
        anime().setKarmaHornTicks(600);
        String out = run("key 8");
        assertTrue(out.contains("True Essence cannot be suppressed"), out);
        assertTrue(anime().isKarmaActive());
    }

    @Test
    void aStaggeredKarmaCannotAbsorb() {
        wear("boruto");
        run("wheel 8 4", "key 8");
        LivingEntity zombie = zombieInFront(3);
        // The right-click packet goes to the server, then STAGGERED is applied for 40 ticks. Even
        // so, the 12-point chakra hit must still lower health.
        AnimeNetworking.sendToServer(new ServerPacketSyncRightClick(1));
        player.m_7292_(new MobEffectInstance(LegendsAbilities.STAGGERED.get(), 40, 0));
        float before = player.m_21223_();
        player.m_6469_(AnimeDamageSources.chakra(level, player, zombie, 0, true, false), 12);
        assertTrue(player.m_21223_() < before);
    }

    @Test
    void omnidirectionalPunchNeedsATarget() {
        wear("saitama");
        // With nothing in front, the swapped slot 6 ability must refuse and stay inactive.
        String out = run("swap 6", "key 6");
        assertTrue(out.contains("Look at a target to use Omnidirectional Serious Punch."), out);
        assertFalse(AnimeAbilities.OMNI_DIREC_PUNCH.get().isActive(player));
    }

    @Test
    void seriousModeRefusesCasualClothes() {
        wear("saitama");
        // Key 8 comes before key 9, so casual clothes must be refused with the serious-mode
        // message.
        String out = run("key 8", "key 9");
        assertTrue(out.contains("Too Serious for Normal Clothes"), out);
        assertFalse(AnimeAbilities.CASUAL_CLOTHES.get().isActive(player));
    }

    @Test
    void amadoCalibrationWaitsForItsLink() {
        wear("kawaki_tbv");
        // The cooldown ends 200 ticks after the current level time. At 20 ticks a second that is
        // the 10s in the message, and no screen may open.
        anime().setAmadoCalibrationCooldownEnd(level.m_46467_() + 200);
        String out = run("wheel 8 3", "key 8");
        assertTrue(out.contains("Amado's calibration link is ready in 10s."), out);
        assertFalse(out.contains("[screen]"), out);
    }

    @Test
    void bodyFlickerWithNoRouteStaysPut() {
        wear("naruto_shippuden");
        // Looking straight down (pitch 90) leaves body flicker no route, so it must report that.
        String out = run("look 0 90", "wheel 8 4", "key 8");
        assertTrue(out.contains("No clear route to flicker through."), out);
    }
}

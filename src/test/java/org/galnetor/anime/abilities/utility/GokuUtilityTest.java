/*
 * Exercises Goku's ki, Kaioken, Ki Sense, Instant Transmission, Spirit Bomb and Ultra Instinct
 * abilities. Some tests hold a key for a number of ticks, some send the right-click packet, and
 * some set the UI flag through anime(). Key 6 is shared: with the flag off it throws a Spirit Bomb
 * on release, and with the flag set and one tick run it fires the Supreme Kamehameha.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.projectiles.SpiritBombEntity;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.c2s.ServerPacketSyncRightClick;
import org.junit.jupiter.api.Test;

class GokuUtilityTest extends GameTest {
    /**
     * Same m_21233_ minus m_21223_ gap used as damage taken in the sibling tests.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void superSaiyanChargeGathersKiWhileHeld() {
        wear("goku");
        // The key step carries a second number, 20, unlike plain presses, and the ki afterwards
        // must be at least 15.
        run("wheel 8 1", "key 8 20");
        assertTrue(anime().getKi() >= 15, "ki " + anime().getKi());
    }

    @Test
    void kaiokenRaisesItsStageWhileHeld() {
        wear("goku");
        // Here the key step's second number is 40, and getRange is read as the stage, which must
        // be at least 6.
        run("wheel 8 2", "key 8 40");
        assertTrue(AnimeAbilities.KAIOKEN.get().isActive(player));
        assertTrue(AnimeAbilities.KAIOKEN.get().getRange(player) >= 6, "stage " + AnimeAbilities.KAIOKEN.get().getRange(player));
    }

    @Test
    void kiSenseReadsTheNearbyKi() {
        wear("goku");
        zombieInFront(5);
        // The zombie is placed 5 away, which is why the drawn frame output must include "[draw]
        // 5m" beside the "[draw] KI SENSE" label.
        String out = run("wheel 8 3", "key 8", "tick 1", "frame");
        assertTrue(out.contains("[draw] KI SENSE") && out.contains("[draw] 5m"), out);
    }

    @Test
    void instantTransmissionBlinksAlongTheLook() {
        wear("goku");
        run("key 7");
        // The distance is measured from the point 0.5, 64, 0.5 and must be at least 15 straight
        // after key 7, with no ticks.
        assertTrue(player.m_20182_().m_82554_(new Vec3(0.5, 64, 0.5)) >= 15, "at " + player.m_20182_());
        assertTrue(player.m_21023_(MobEffects.f_19591_));
    }

    @Test
    void instantTransmissionStopsInFrontOfANearWall() {
        wear("goku");
        // Nine setblock steps build a three-by-three stone wall in the plane z = 5, covering x
        // from -1 to 1 and heights 64 to 66.
        for (int x = -1; x <= 1; x++) for (int y = 64; y <= 66; y++) run("setblock " + x + " " + y + " 5 minecraft:stone");
        run("key 7");
        assertEquals(64, player.m_20186_(), 0.01);
        // m_20186_ must stay at 64 within 0.01 and m_20189_ must stay below 5, so the blink ends
        // short of the wall's plane.
        assertTrue(player.m_20189_() < 5, "at " + player.m_20182_());
    }

    @Test
    void spiritBombIsThrownOnRelease() {
        wear("goku");
        // The key step's second number, 30, comes before two plain ticks, and the bomb must exist
        // by then.
        run("key 6 30", "tick 2");
        assertFalse(entities(SpiritBombEntity.class).isEmpty());
    }

    @Test
    void supremeKamehamehaPulsesDownTheBeam() {
        wear("goku");
        // The UI flag and one tick come before the zombie is placed, so the same key 6 the Spirit
        // Bomb test uses gives the beam. The zombie at 10 must lose at least 19 after 37 ticks.
        anime().setUI(true);
        run("tick 1");
        LivingEntity zombie = zombieInFront(10);
        run("key 6", "tick 37");
        assertTrue(lost(zombie) >= 19, "lost " + lost(zombie));
    }

    @Test
    void kiPassiveAwakensUltraInstinctAtDeathsDoor() {
        wear("goku");
        run("tick 1");
        LivingEntity zombie = zombieInFront(2);
        // The loop allows up to 80 tries and stops as soon as getUI turns true. Each pass sets
        // m_21153_ to 1, clears f_19802_ and lands a 0.5 hit from the zombie.
        for (int i = 0; i < 80 && !anime().getUI(); i++) {
            player.m_21153_(1);
            player.f_19802_ = 0;
            player.m_6469_(zombie.m_269291_().m_269333_(zombie), 0.5f);
        }
        assertTrue(anime().getUI());
        // After waking, m_21223_ must equal m_21233_ exactly.
        assertEquals(player.m_21233_(), player.m_21223_());
    }

    @Test
    void ultraInstinctCounterStanceWhirlsBehindTheAttacker() {
        wear("goku");
        anime().setUI(true);
        run("tick 1");
        LivingEntity zombie = zombieInFront(3);
        // The right-click packet with value 1 is sent before the zombie's 5-point hit, and the
        // counter depends on this step.
        AnimeNetworking.sendToServer(new ServerPacketSyncRightClick(1));
        float health = player.m_21223_();
        player.m_6469_(zombie.m_269291_().m_269333_(zombie), 5);
        assertEquals(health, player.m_21223_());
        // The player must end 1.75 short of the zombie's m_20189_, within 0.01.
        assertEquals(zombie.m_20189_() - 1.75, player.m_20189_(), 0.01);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
        // The damage check waits 51 more ticks, so the follow-up strikes land after the counter
        // itself.
        run("tick 51");
        assertTrue(lost(zombie) > 0);
    }
}

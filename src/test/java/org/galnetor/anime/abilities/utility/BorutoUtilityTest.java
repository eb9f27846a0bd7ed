/*
 * Covers Boruto's Karma, Byakugan, clone rush, Kusanagi sword and Rasengan Uzuhiko, for the
 * "boruto" and "boruto_tbv" suits. Karma is opened with wheel 8 4 and key 8. Later steps then
 * depend on it, such as the meter-driven punch and the chakra absorb. The sword tests rely on a
 * 21-tick wait between summoning and throwing.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.KarmaVariant;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.entity.projectiles.KarmaBlastEntity;
import org.galnetor.anime.entity.projectiles.SwordOfKusanagiBorutoEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.c2s.ServerPacketSyncRightClick;
import org.junit.jupiter.api.Test;

class BorutoUtilityTest extends GameTest {
    /**
     * Same m_21233_ minus m_21223_ gap the sibling tests read as damage taken.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void karmaSealAwakensKarmaAndSoftensHits() {
        wear("boruto");
        run("wheel 8 4", "key 8");
        assertTrue(anime().isKarmaActive());
        assertEquals(KarmaVariant.BORUTO, anime().getKarmaVariant());
        float before = player.m_21223_();
        player.m_6469_(player.m_269291_().m_269264_(), 10);
        // A 10-point hit from the player's own m_269264_ source must take 9 within 0.01, a 10
        // percent cut while Karma is active.
        assertEquals(9f, before - player.m_21223_(), 0.01f);
    }

    @Test
    void aHalfFullKarmaMeterEmpowersPunches() {
        wear("boruto");
        run("wheel 8 4", "key 8");
        // The meter is set only after Karma is opened, so the 60 percent applies to the active
        // Karma. The punch then must take at least 5 and give the zombie an m_19564_ of exactly 2
        // on f_19597_.
        anime().setKarmaPercent(60);
        LivingEntity zombie = zombieInFront(2);
        run("attack " + zombie.m_19879_());
        assertTrue(lost(zombie) >= 5, "lost " + lost(zombie));
        assertEquals(2, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
    }

    @Test
    void karmaSealAbsorbsChakraAttacksAndBlastsBack() {
        wear("boruto");
        run("wheel 8 4", "key 8");
        // Mana starts at 10 so the gain can be measured. After a 12-point chakra hit is fully
        // blocked, mana must reach at least 22, at least the 12 of the blocked hit.
        legends().setMana(10);
        LivingEntity zombie = zombieInFront(3);
        // The right-click packet with value 1 is sent before the chakra hit. The absorb depends on
        // this step, as does the counter stance in GokuUtilityTest, which uses the same packet.
        AnimeNetworking.sendToServer(new ServerPacketSyncRightClick(1));
        float before = player.m_21223_();
        // The source is built with AnimeDamageSources.chakra for the player and the zombie, with
        // arguments 0, true and false. This is the attack the seal takes in.
        player.m_6469_(AnimeDamageSources.chakra(level, player, zombie, 0, true, false), 12);
        assertEquals(before, player.m_21223_());
        assertTrue(legends().getMana() >= 22, "mana " + legends().getMana());
        assertFalse(entities(KarmaBlastEntity.class).isEmpty());
    }

    @Test
    void borutoStreamRushesWithTwoClones() {
        wear("boruto");
        LivingEntity zombie = zombieInFront(3);
        run("key 6", "tick 7");
        // Exactly two shadow clones must exist after seven ticks, and the zombie 3 away must be
        // dead.
        assertEquals(2, entities(ShadowCloneEntity.class).size());
        assertFalse(zombie.m_6084_());
    }

    @Test
    void byakuganOpensWhileKarmaIsActive() {
        wear("boruto_tbv");
        // Two wheel-and-key pairs run before the check. The single tick after them is needed
        // before ENHANCED_VISION is read.
        run("wheel 8 5", "key 8", "wheel 8 6", "key 8", "tick 1");
        assertTrue(anime().isByakuganActive());
        assertTrue(player.m_21023_(LegendsAbilities.ENHANCED_VISION.get()));
    }

    @Test
    void summonSwordOfKusanagiBorutoIsThrownWhenCrouching() {
        wear("boruto_tbv");
        run("wheel 8 7", "key 8");
        assertEquals(AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get(), player.m_21205_().m_41720_());
        // 21 ticks pass between the summon and the crouched second press of key 8, the same wait
        // SasukeStaminaTest uses before using a summoned sword.
        run("tick 21", "sneak on", "key 8");
        assertFalse(entities(SwordOfKusanagiBorutoEntity.class).isEmpty());
    }

    @Test
    void aThrownSwordComesBackBesideASpareOne() {
        wear("boruto_tbv");
        run("wheel 8 7", "key 8");
        // A second sword is put in with index 5 of m_150109_ before the throw, so after the sword
        // returns two matching stacks are expected.
        player.m_150109_().m_6836_(5, new ItemStack(AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get()));
        run("tick 21", "sneak on", "key 8", "tick 12");
        // The count is taken over f_35974_ only, matching each stack by item with m_150930_. It
        // must be exactly 2: the spare and the returned sword.
        assertEquals(2, player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get())).count());
    }

    @Test
    void rasenganUzuhikoGrowsAndHitsTheTargetPunched() {
        wear("boruto_tbv");
        LivingEntity zombie = zombieInFront(1.5);
        // After nine ticks of growth the punch must report "UZUHIKO Damage: 8" in the output and
        // kill the zombie at 1.5.
        String out = run("key 6", "tick 9", "attack " + zombie.m_19879_());
        assertTrue(out.contains("UZUHIKO Damage: 8"), out);
        assertFalse(zombie.m_6084_());
    }

    @Test
    void rasenganUzuhikoCancelledOffTheGroundHitsNothing() {
        wear("boruto_tbv");
        LivingEntity zombie = mob(0, 1);
        // Two blocks are set to air at heights 63 and 61 under 0, 0 after two ticks of charging,
        // before the swing. An exact 0 loss is then expected from the mob placed by mob(0, 1).
        run("key 6", "tick 2", "setblock 0 63 0 minecraft:air", "setblock 0 61 0 minecraft:air", "swing", "tick 1");
        assertEquals(0f, lost(zombie));
    }
}

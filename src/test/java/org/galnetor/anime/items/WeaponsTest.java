/*
 * Drives each anime weapon through the host's scripted commands and checks the result on a zombie
 * from zombieInFront. A test gives the item, may turn sneaking on, uses or swings it, and runs a
 * fixed number of ticks. It then asserts on lost(), the zombie's effects, positions or spawned
 * WindSlashEntity instances; the sneaking use is expected to run a different move than the plain
 * one.
 */
package org.galnetor.anime.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.common.ForgeMod;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.entity.projectiles.WindSlashEntity;
import org.junit.jupiter.api.Test;

class WeaponsTest extends GameTest {
    /**
     * Returns m_21233_ minus m_21223_; the tests compare this gap to each move's expected total,
     * within 0.01 for float rounding.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void dawnsBalladSendsAWindSlash() {
        LivingEntity zombie = zombieInFront(6);
        run("give anime:dawns_ballad", "use", "tick 5");
        // Five ticks after one plain use, the zombie must show a gap of 15 and carry STAGGERED,
        // and exactly one WindSlashEntity must exist.
        assertEquals(15, lost(zombie), 0.01);
        assertTrue(zombie.m_21023_(LegendsAbilities.STAGGERED.get()));
        assertEquals(1, entities(WindSlashEntity.class).size());
        // An immediate second use reports PASS, the same result the refusal test below takes as a
        // use that did nothing.
        assertTrue(run("use").contains("use anime:dawns_ballad: PASS"));
    }

    @Test
    void dawnsBalladSneakingRunsTheBurstBladeStorm() {
        LivingEntity zombie = zombieInFront(3);
        // With sneaking on, the same item runs another move: after 12 ticks the gap is 20, the
        // target bleeds, and no WindSlashEntity is left.
        run("give anime:dawns_ballad", "sneak on", "use", "tick 12");
        assertEquals(20, lost(zombie), 0.01);
        assertTrue(zombie.m_21023_(LegendsAbilities.BLEEDING.get()));
        assertTrue(entities(WindSlashEntity.class).isEmpty());
    }

    @Test
    void kawakisStaffRapidStrikesBeatAndSlowTheMobInFront() {
        LivingEntity zombie = zombieInFront(3);
        run("give anime:kawaki_bo_staff", "use", "tick 12");
        assertEquals(3, lost(zombie), 0.01);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_) && zombie.m_21023_(MobEffects.f_19613_));
    }

    @Test
    void kawakisStaffSneakingSwipesTheMobAway() {
        LivingEntity zombie = zombieInFront(2.5);
        run("give anime:kawaki_bo_staff", "sneak on", "use", "tick 10");
        assertEquals(7, lost(zombie), 0.01);
        // The message carries the zombie's m_20189_, so a short knockback shows how far it got.
        assertTrue(zombie.m_20189_() > 10, "zombie z " + zombie.m_20189_());
    }

    @Test
    void borutosKusanagiSneakingStrikesTheTargetFromUpClose() {
        LivingEntity zombie = zombieInFront(5);
        run("give anime:sword_of_kusanagi_boruto", "sneak on", "use");
        assertEquals(16, lost(zombie), 0.01);
        assertTrue(zombie.m_21023_(LegendsAbilities.BLEEDING.get()));
        // No ticks run after the use, so the strike and the player's move past m_20189_ 3 must
        // happen within the use itself.
        assertTrue(player.m_20189_() > 3, "player z " + player.m_20189_());
    }

    @Test
    void borutosKusanagiParryCountersAMobHit() {
        run("give anime:sword_of_kusanagi_boruto");
        // m_41682_ is called on the held stack directly, and 8 ticks pass before the zombie
        // exists, so the parry must already be up when the zombie is spawned at 1.5.
        player.m_21120_(InteractionHand.MAIN_HAND).m_41682_(level, player, InteractionHand.MAIN_HAND);
        game.tick(8);
        Zombie zombie = (Zombie) zombieInFront(1.5);
        // The zombie's m_7327_ against the player returns false, yet it loses 18 while the
        // player's m_21223_ stays equal to m_21233_.
        assertFalse(zombie.m_7327_(player));
        assertEquals(18, lost(zombie), 0.01);
        assertEquals(player.m_21233_(), player.m_21223_());
        assertFalse(player.m_6117_());
    }

    @Test
    void borutosKusanagiSwingStartsTheCombo() {
        LivingEntity zombie = zombieInFront(2.5);
        run("give anime:sword_of_kusanagi_boruto");
        // The swing goes through m_6674_ directly; the 6 ticks that follow let the combo land its
        // 16.
        player.m_6674_(InteractionHand.MAIN_HAND);
        run("tick 6");
        assertEquals(16, lost(zombie), 0.01);
    }

    @Test
    void sasukesKusanagiSneakingQuickDrawCuts() {
        LivingEntity zombie = zombieInFront(5);
        run("give anime:sword_of_kusanagi_sasuke", "sneak on", "use", "tick 12");
        assertEquals(20, lost(zombie), 0.01);
        // The quick draw must leave the player's m_20189_ at 0.5, unlike the plain use below,
        // which must carry it past 8.
        assertEquals(0.5, player.m_20189_(), 0.01);
    }

    @Test
    void sasukesKusanagiAfterglowDashesThroughTheTarget() {
        LivingEntity zombie = zombieInFront(8);
        run("give anime:sword_of_kusanagi_sasuke", "use", "tick 12");
        assertEquals(15, lost(zombie), 0.01);
        assertTrue(player.m_20189_() > 8, "player z " + player.m_20189_());
    }

    @Test
    void sasukesKusanagiDroppedWhileEmpoweredGivesTheReachBack() {
        wear("sasuke_shippuden");
        run("give anime:sword_of_kusanagi_sasuke", "swap 1", "key 1", "tick 1");
        // One tick after the key, the reach attribute's m_22115_ reads 7.0; m_182294_(false) must
        // return true, and one more tick brings the reach back to 3.0.
        assertEquals(7.0, player.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22115_(), 0.001);
        assertTrue(player.m_182294_(false));
        run("tick 1");
        assertEquals(3.0, player.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22115_(), 0.001);
    }

    @Test
    void theSwordsAndTheBalladRefuseAnotherCharacter() {
        wear("naruto");
        LivingEntity zombie = zombieInFront(3);
        // Every weapon gets a plain and a sneaking use under the naruto suit; each must report
        // PASS, and sneak off resets the stance before the next weapon.
        for (String weapon : new String[] {"dawns_ballad", "sword_of_kusanagi_boruto", "sword_of_kusanagi_sasuke"}) {
            assertTrue(run("give anime:" + weapon, "use").contains("PASS"), weapon);
            assertTrue(run("sneak on", "use", "sneak off").contains("PASS"), weapon);
        }
        // The 12 ticks give any delayed strike time to land, so a gap of 0 and no BLEEDING show
        // that none of the six uses hit.
        run("tick 12");
        assertEquals(0, lost(zombie), 0.01);
        assertFalse(zombie.m_21023_(LegendsAbilities.BLEEDING.get()));
    }
}

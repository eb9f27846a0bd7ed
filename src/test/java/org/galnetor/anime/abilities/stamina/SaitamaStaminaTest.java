/*
 * Drives Saitama's abilities through the harness and checks their effects on a zombie or on the
 * player. Serious Mode is switched on by key 8 alone here. Serious Punch depends on that key being
 * pressed first, and StaminaRulesTest shows the same punch refused without it.
 */
package org.galnetor.anime.abilities.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.projectiles.OnePunchArmEntity;
import org.junit.jupiter.api.Test;

class SaitamaStaminaTest extends GameTest {
    /**
     * Same gap of m_21233_ minus m_21223_ as in the other ability tests, read as what the zombie
     * has lost.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void normalPunchAddsItsDamageToTheNextHit() {
        wear("saitama");
        LivingEntity zombie = zombieInFront(2);
        // The attack step names the zombie by its m_19879_ value, so the punch lands on this exact
        // zombie. The ability must then be inactive again, which means the boosted hit used it up.
        run("key 1", "attack " + zombie.m_19879_(), "tick 10");
        assertTrue(lost(zombie) >= 11, "lost " + lost(zombie));
        assertFalse(AnimeAbilities.NORMAL_PUNCH.get().isActive(player));
    }

    @Test
    void consecutiveNormalPunchesHitNearbyAndThrowArms() {
        wear("saitama");
        LivingEntity zombie = zombieInFront(3);
        run("key 2", "tick 10");
        assertTrue(lost(zombie) > 0);
        assertTrue(zombie.m_21023_(LegendsAbilities.GROUNDED.get()));
        assertFalse(entities(OnePunchArmEntity.class).isEmpty());
    }

    @Test
    void twoHandedConsecutivePunchesPinTargetsDown() {
        wear("saitama");
        // The zombie is placed at 5, farther than the 3 used for the one-handed version.
        LivingEntity zombie = zombieInFront(5);
        run("swap 2", "key 2", "tick 3");
        assertTrue(lost(zombie) > 0);
        // The ints widen to doubles, so this passes for an m_19557_ value from 97 to 101, that is
        // 99 give or take 2.
        assertEquals(99, zombie.m_21124_(LegendsAbilities.GROUNDED.get()).m_19557_(), 2);
        assertTrue(entities(OnePunchArmEntity.class).size() >= 2);
    }

    @Test
    void seriousHeadbuttDashesAndHits() {
        wear("saitama");
        LivingEntity zombie = zombieInFront(2);
        // m_21153_ starts from 10 so the last check can see m_21223_ end up above that starting
        // value after the headbutt.
        player.m_21153_(10);
        run("key 3", "tick 3");
        assertTrue(lost(zombie) >= 20, "lost " + lost(zombie));
        assertTrue(player.m_21223_() > 10);
    }

    @Test
    void seriousLeapLaunchesAndHitsAround() {
        wear("saitama");
        LivingEntity zombie = zombieInFront(4);
        run("swap 3", "key 3", "tick 11");
        // Only the f_82480_ part of m_20184_ is checked, and it must be above 3 after eleven
        // ticks.
        assertTrue(player.m_20184_().f_82480_ > 3, "motion " + player.m_20184_());
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void seriousModeCutsDamageTaken() {
        wear("saitama");
        // Only key 8 is pressed, with no ticks, before the damage is applied.
        run("key 8");
        float before = player.m_21223_();
        player.m_6469_(player.m_269291_().m_269264_(), 10);
        // A 10-point hit from the player's own m_269264_ source is expected to take 8.3, within
        // 0.01. That is 1.7 less than the full amount, a 17 percent cut.
        assertEquals(8.3f, before - player.m_21223_(), 0.01f);
    }

    @Test
    void seriousPunchHitsTheConeAhead() {
        wear("saitama");
        LivingEntity zombie = zombieInFront(8);
        // Key 8 comes first, so Serious Mode is on when key 1 is pressed after the swap.
        // StaminaRulesTest's seriousPunchNeedsSeriousMode runs the same swap and key without it
        // and gets a refusal.
        run("key 8", "swap 1", "key 1", "tick 30");
        assertFalse(zombie.m_6084_());
    }

    @Test
    void sideWaysJumpsDodgePhysicalHits() {
        wear("saitama");
        LivingEntity zombie = zombieInFront(2);
        run("key 5", "tick 1");
        float before = player.m_21223_();
        // The 5-point hit comes from the zombie's m_269333_ source, the zombie-made source the
        // test name calls physical. The value must not move at all, which the exact equality
        // checks.
        player.m_6469_(zombie.m_269291_().m_269333_(zombie), 5);
        assertEquals(before, player.m_21223_());
    }
}

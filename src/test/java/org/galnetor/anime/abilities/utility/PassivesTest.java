/*
 * Tests passives and status effects that change damage, movement and display once an ability has
 * applied them. Each test first sets up the effect through the scripted commands and then measures
 * one hit in isolation with lossFrom. Wheel entries used here match WeaponWheelsTest: Sasuke's
 * eyes are entry 5 of slot 8 and the Sharingan techniques sit in slot 4. Boruto's Karma seal is
 * entry 4 of slot 8.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.core.LegendsDamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.junit.jupiter.api.Test;

class PassivesTest extends GameTest {
    /**
     * All three rotation setters get 180, so the zombie faces -z, back toward a player looking
     * along +z, and falls inside the Sharingan gaze.
     */
    private static LivingEntity zombieFacingThePlayer(double dx, double dz) {
        LivingEntity zombie = summon("minecraft:zombie", dx, 0, dz);
        zombie.m_146922_(180);
        zombie.m_5616_(180);
        zombie.m_5618_(180);
        return zombie;
    }

    /**
     * Resets f_19802_ first, as the nerfed-player test does between its hits, then returns how far
     * m_21223_ dropped across the runnable. The result covers only that one hit.
     */
    private static float lossFrom(LivingEntity target, Runnable hit) {
        target.f_19802_ = 0;
        float before = target.m_21223_();
        hit.run();
        return before - target.m_21223_();
    }

    @Test
    void aCoercedMobTurnsOnItsNeighbourAndBleedsMore() {
        wear("sasuke");
        LivingEntity coerced = zombieFacingThePlayer(0, 3);
        LivingEntity other = mob(3, 3); // still and facing away (+z), so the gaze never coerces it too
        // Opens the third tomoe (slot 8, entry 5), then uses coercion (slot 4, entry 3). Two ticks
        // later the zombie in front carries COERCED.
        run("wheel 8 5", "key 8", "wheel 4 3", "key 4", "tick 2");
        assertTrue(coerced.m_21023_(AnimeAbilities.COERCED.get()));
        // Each tick the passive turns it on the neighbour; its own target goal may pick the (survival) player between.
        for (int i = 0; i < 20 && ((Mob) coerced).m_5448_() != other; i++) game.tick(1);
        assertEquals(other, ((Mob) coerced).m_5448_());
        // A 4-point hit from the neighbour costs the coerced mob 5, one more than dealt.
        assertEquals(5f, lossFrom(coerced, () -> coerced.m_6469_(other.m_269291_().m_269333_(other), 4)), 0.01f);
    }

    @Test
    void shackleStakesPulseGenjutsuDamage() {
        wear("sasuke_shippuden");
        LivingEntity zombie = zombieInFront(5);
        run("wheel 8 5", "key 8", "wheel 4 4", "key 4", "tick 5");
        assertTrue(zombie.m_21023_(AnimeAbilities.SHACKLE_STAKES_VICTIM.get()));
        // The reading is taken after the stakes land, so the 8 or more checked below comes only
        // from pulses during the next 41 ticks.
        float afterImpact = zombie.m_21223_();
        run("tick 41");
        assertTrue(afterImpact - zombie.m_21223_() >= 8, "lost " + (afterImpact - zombie.m_21223_()));
    }

    @Test
    void aWetTargetTakesMoreShockAndSlowsItsAttacker() {
        wear("boruto");
        LivingEntity zombie = mob(0, 4); // standing still in the wave's path
        // Key 2 on Boruto sends the wave toward the still zombie 4 blocks ahead. Ten ticks later
        // it must be WET.
        run("key 2", "tick 10");
        assertTrue(zombie.m_21023_(AnimeAbilities.WET.get()));
        // The zombie is refilled before measuring, so damage from the wave cannot cap the shock
        // hit.
        zombie.m_21153_(zombie.m_21233_());
        // A 4-point shock from the player costs the wet target 9. The player as attacker then
        // carries f_19597_ with m_19564_ at 10.
        assertEquals(9f, lossFrom(zombie, () -> zombie.m_6469_(LegendsDamageSource.shock(level, zombie, player, 0, false, false), 4)), 0.01f);
        assertEquals(10, player.m_21124_(MobEffects.f_19597_).m_19564_());
    }

    @Test
    void aBuriedTargetIsHeldInTheGroundAndTakesMore() {
        wear("kakashi");
        LivingEntity zombie = zombieInFront(2);
        // The swapped slot 3 ability runs for 12 ticks before the attack, and two more ticks let
        // the burial take hold.
        run("swap 3", "key 3", "tick 12", "attack " + zombie.m_19879_(), "tick 2");
        assertEquals(Pose.SWIMMING, zombie.m_20089_());
        assertTrue(zombie.m_20186_() < 64, "y " + zombie.m_20186_());
        // Once buried, a 4-point generic hit costs 5.
        assertEquals(5f, lossFrom(zombie, () -> zombie.m_6469_(zombie.m_269291_().m_269264_(), 4)), 0.01f);
    }

    @Test
    void chakraControlSoftensFalls() {
        wear("naruto");
        run("tick 1");
        // Puts the player 12 blocks above the y 64 floor. Forty ticks are enough for the fall to
        // finish, and health must end unchanged.
        player.m_6021_(0.5, 76, 0.5);
        run("tick 40");
        assertEquals(player.m_21233_(), player.m_21223_());
    }

    @Test
    void chakraControlAddsToJumps() {
        wear("naruto");
        run("tick 1");
        // Jump is held for exactly one tick, and the vertical motion afterwards must exceed 0.4.
        player.m_6862_(true);
        run("tick 1");
        player.m_6862_(false);
        assertTrue(player.m_20184_().f_82480_ > 0.4, "motion " + player.m_20184_());
    }

    @Test
    void theKarmaMeterShowsOnTheHud() {
        wear("boruto");
        // Karma is entry 4 of Boruto's slot 8 wheel. The frame command renders the HUD, whose draw
        // log must include "Karma V1".
        String out = run("tick 1", "wheel 8 4", "key 8", "tick 1", "frame");
        assertTrue(out.contains("[draw] Karma V1"), out);
    }

    @Test
    void chakraBurnIsSentToWhoeverSeesTheBurntTarget() {
        wear("naruto_shippuden");
        LivingEntity zombie = zombieInFront(5);
        // Key 6 on Shippuden Naruto is the rasenshuriken, which leaves CHAKRA_BURN on the target.
        // The effect's update packet must appear in the output.
        String out = run("key 6", "tick 25");
        assertTrue(zombie.m_21023_(AnimeAbilities.CHAKRA_BURN.get()));
        assertTrue(out.contains("[packet] ClientboundUpdateMobEffectPacket"), out);
    }
}

/*
 * Exercises the sasuke suits' mana abilities: chidori holds, fire jutsu projectiles, chidori
 * variants and the sharingan wheel options. Most tests press a slot, advance a set number of ticks
 * and then count projectile entities or inspect the mob. The curse-mark tests change suit state
 * through anime() before pressing, and the sharingan tests call sharingan() first so the wheel
 * options they select can be used.
 */
package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.LegendsHost;
import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.entity.projectiles.ChidoriSenbonEntity;
import org.galnetor.anime.entity.projectiles.FireBallJutsuEntity;
import org.galnetor.anime.entity.projectiles.FirePheonixFlowerJutsuEntity;
import org.junit.jupiter.api.Test;

class SasukeManaAbilitiesTest extends GameTest {
    /**
     * Sets the sharingan state to UCHIHA at TOMOE_3, the setup the three wheel-4 tests need before
     * they pick an option.
     */
    private static void sharingan() {
        anime().setSharinganState(SharinganVariant.UCHIHA, SharinganStage.TOMOE_3);
    }

    @Test
    void chidoriHeldAndReleasedHurtsTheMobInFront() {
        wear("sasuke");
        LivingEntity zombie = mob(0, 4);
        run("key 1 20", "tick 5");
        hurt(zombie);
    }

    @Test
    void curseMarkSwapsInOnyxChidoriWhichHurtsTheMobInFront() {
        wear("sasuke");
        // A curse mark stage of 1 with 400 ticks left, followed by one tick, must leave
        // ONYX_CHIDORI in slot 1 before the hold is tried.
        anime().setCurseMarkStage(1);
        anime().setCurseMarkTicksRemaining(400);
        run("tick 1");
        assertEquals(AnimeAbilities.ONYX_CHIDORI.get(), LegendsHost.getSlot(player, 1));
        LivingEntity zombie = mob(0, 4);
        run("key 1 20", "tick 5");
        hurt(zombie);
    }

    @Test
    void fireballJutsuLaunchesAFireball() {
        wear("sasuke");
        run("key 2", "tick 15");
        assertEquals(1, entities(FireBallJutsuEntity.class).size());
    }

    @Test
    void fireballAlternateScorchesTheMobLookedAt() {
        wear("sasuke");
        LivingEntity zombie = mob(0, 6);
        run("swap 2", "key 2", "tick 20");
        hurt(zombie);
    }

    @Test
    void firePhoenixFlowerJutsuLaunchesElevenFlames() {
        wear("sasuke");
        run("swap 3", "key 3", "tick 36");
        assertEquals(11, entities(FirePheonixFlowerJutsuEntity.class).size());
    }

    @Test
    void chidoriSenbonReleasesThirtyTwoNeedles() {
        wear("sasuke_shippuden");
        run("swap 2", "key 2", "tick 10");
        assertEquals(32, entities(ChidoriSenbonEntity.class).size());
    }

    @Test
    void aChidoriSenbonHitsTheMobStandingAgainstAWall() {
        // No suit is worn here; the needle is spawned directly with m_7967_, starting at (0.5, 65,
        // 0.5) and heading along +z toward the mob and the stone column at z 4.
        LivingEntity zombie = mob(0, 3);
        run("setblock 0 64 4 minecraft:stone", "setblock 0 65 4 minecraft:stone");
        level.m_7967_(new ChidoriSenbonEntity(level, player, new Vec3(0.5, 65, 0.5), new Vec3(0, 0, 1), 4, 6, false));
        run("tick 2");
        hurt(zombie);
    }

    @Test
    void chidoriSharpSpearPiercesAndBleedsTheMobLookedAt() {
        wear("sasuke_shippuden");
        LivingEntity zombie = mob(0, 20);
        run("key 3", "tick 12");
        hurt(zombie);
        assertTrue(zombie.m_21023_(LegendsAbilities.BLEEDING.get()));
    }

    @Test
    void chidoriSharpSpearHitsForItsBaseDamageAfterACurseMarkedCast() {
        wear("sasuke_shippuden");
        anime().setCurseMarkStage(1);
        anime().setCurseMarkTicksRemaining(400);
        mob(0, 20);
        // The first cast runs under the curse mark for 31 ticks, then the stage is cleared and the
        // cooldown reset with setCooldown(player, 0, true), so a second cast is possible straight
        // away.
        run("key 3", "tick 31");
        anime().setCurseMarkStage(0);
        AnimeAbilities.CHIDORI_SHARP_SPEAR.get().setCooldown(player, 0, true);
        mob(0, 20);
        String out = run("key 3", "tick 12");
        // The second cast must report "took 20.0", so no bonus from the curse-marked cast may
        // carry over to the next hit.
        assertTrue(out.contains("took 20.0"), out);
    }

    @Test
    void chidoriNagashiShocksAndSlowsMobsAround() {
        wear("sasuke_shippuden");
        LivingEntity zombie = mob(-6, 0);
        run("key 5", "tick 6");
        hurt(zombie);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void sharinganGenjutsuHurtsAndStaggersTheMobLookedAt() {
        wear("sasuke");
        sharingan();
        LivingEntity zombie = mob(0, 10);
        // "wheel 4 2" selects an option on slot 4's wheel before the press; the coercion and
        // shackle tests pick options 3 and 4 the same way.
        run("wheel 4 2", "key 4", "tick 6");
        hurt(zombie);
        assertTrue(zombie.m_21023_(LegendsAbilities.STAGGERED.get()) && zombie.m_21023_(AnimeAbilities.INVERTED_CONTROLS.get()));
    }

    @Test
    void sharinganCoercionCoercesTheMobLookedAt() {
        wear("sasuke");
        sharingan();
        LivingEntity zombie = mob(0, 10);
        run("wheel 4 3", "key 4", "tick 6");
        hurt(zombie);
        assertTrue(zombie.m_21023_(AnimeAbilities.COERCED.get()));
    }

    @Test
    void sharinganShackleStakesImpaleTheMobLookedAt() {
        wear("sasuke_shippuden");
        sharingan();
        LivingEntity zombie = mob(0, 10);
        // Impalement is checked with the SHACKLE_STAKES_VICTIM effect together with slowness,
        // after only 4 ticks.
        run("wheel 4 4", "key 4", "tick 4");
        assertTrue(zombie.m_21023_(AnimeAbilities.SHACKLE_STAKES_VICTIM.get()) && zombie.m_21023_(MobEffects.f_19597_));
    }
}

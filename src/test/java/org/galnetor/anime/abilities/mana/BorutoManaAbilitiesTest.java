/*
 * Tests for the Boruto suits' mana abilities. Most place a still zombie ahead and check that it is
 * hurt or carries an effect; the rest count the projectile entities an ability has spawned after
 * an exact number of ticks. Several first add Massive Rasengan and Rasendan as a swappable pair on
 * slot 1.
 */
package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.entity.projectiles.FlyingRaijinConvergenceShurikenEntity;
import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftEntity;
import org.galnetor.anime.entity.projectiles.RasendanEntity;
import org.galnetor.anime.entity.projectiles.ThunderclapArrowEntity;
import org.galnetor.anime.entity.projectiles.VanishingRasenganEntity;
import org.junit.jupiter.api.Test;

class BorutoManaAbilitiesTest extends GameTest {
    @Test
    void vanishingRasenganIsThrownAtTick5() {
        wear("boruto");
        run("key 1", "tick 5");
        // Exactly one, so a second throw within the same five ticks also fails.
        assertEquals(1, entities(VanishingRasenganEntity.class).size());
    }

    @Test
    void compressedRasenganHurtsTheMobItReaches() {
        wear("boruto");
        LivingEntity zombie = mob(0, 2);
        run("swap 1", "key 1", "tick 8");
        hurt(zombie);
    }

    @Test
    void surgingSeaHurtsAndSoaksTheMobAhead() {
        wear("boruto");
        LivingEntity zombie = mob(0, 8);
        run("key 2", "tick 12");
        hurt(zombie);
        assertTrue(zombie.m_21023_(AnimeAbilities.WET.get()));
    }

    @Test
    void thunderclapArrowFiresAnArrowAndShocksTheMobAhead() {
        wear("boruto");
        LivingEntity zombie = mob(0, 20);
        run("key 3", "tick 11");
        assertEquals(1, entities(ThunderclapArrowEntity.class).size());
        hurt(zombie);
    }

    @Test
    void karmaSpatialRiftOpensARiftWhileKarmaIsActive() {
        wear("boruto");
        // Karma is switched on directly, since ManaAbilityChecksTest shows the rift refused
        // without it.
        KarmaSealAbility.activateKarma(player);
        run("key 5", "tick 5");
        assertEquals(1, entities(KarmaSpatialRiftEntity.class).size());
    }

    @Test
    void karmaSpatialRiftStaggersTheMobInItsLastTicks() {
        wear("boruto");
        KarmaSealAbility.activateKarma(player);
        LivingEntity zombie = mob(0, 4);
        // Raising the zombie's f_22276_ attribute and its health to 1000 keeps it alive through
        // 117 ticks of the rift, so the stagger near the end can still be checked.
        zombie.m_21051_(Attributes.f_22276_).m_22100_(1000);
        zombie.m_21153_(1000);
        run("key 5", "tick 117");
        assertTrue(zombie.m_21023_(LegendsAbilities.STAGGERED.get()), "effects " + zombie.m_21220_());
    }

    @Test
    void purpleLightningDashHurtsTheMobInFront() {
        wear("boruto_tbv");
        LivingEntity zombie = mob(0, 3);
        run("key 1", "tick 11");
        hurt(zombie);
    }

    @Test
    void flyingRaijinConvergenceThrowsAPairOfShuriken() {
        wear("boruto_tbv");
        // No tick is run, so both shuriken must exist right after the key.
        run("key 5");
        assertEquals(2, entities(FlyingRaijinConvergenceShurikenEntity.class).size());
    }

    @Test
    void massiveRasenganBeamHurtsAndSlowsTheMobAhead() {
        wear("boruto");
        // Without a swap, key 1 uses Massive Rasengan here; the Rasendan tests below swap once to
        // reach it.
        LegendsAbilities.addSwappableAbility(player, AnimeAbilities.MASSIVE_RASENGAN.get(), AnimeAbilities.RASENDAN.get(), 1);
        LivingEntity zombie = mob(0, 8);
        run("key 1", "tick 12");
        hurt(zombie);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void rasendanIsThrownAtTick15() {
        wear("boruto");
        LegendsAbilities.addSwappableAbility(player, AnimeAbilities.MASSIVE_RASENGAN.get(), AnimeAbilities.RASENDAN.get(), 1);
        run("swap 1", "key 1", "tick 15");
        assertEquals(1, entities(RasendanEntity.class).size());
    }

    @Test
    void rasendanMovesByItsVelocityOncePerTick() {
        wear("boruto");
        LegendsAbilities.addSwappableAbility(player, AnimeAbilities.MASSIVE_RASENGAN.get(), AnimeAbilities.RASENDAN.get(), 1);
        // The same setup as the throw test, so the one Rasendan is present when its position is
        // read.
        run("swap 1", "key 1", "tick 15");
        RasendanEntity rasendan = entities(RasendanEntity.class).get(0);
        Vec3 start = rasendan.m_20182_();
        // Length of the velocity at the moment of reading, taken as the distance one tick should
        // cover.
        double speed = rasendan.m_20184_().m_82553_();
        run("tick 1");
        // The bound is 1.5 times the speed: at speed 2 one move covers 2 and passes the bound of
        // 3, while two moves would cover 4 and fail.
        assertTrue(rasendan.m_20182_().m_82554_(start) < speed * 1.5, "moved " + rasendan.m_20182_().m_82554_(start) + " at speed " + speed);
    }
}

/*
 * Tests that projectile entities fly, hit and clear themselves. Each test builds the projectile
 * directly with its owner, adds it to the level with m_7967_, then runs the tick command and reads
 * the damage lines printed for each hit. Mobs used as targets or throwers get m_21557_ set to true
 * before firing, and the spiral test also checks that its blast spares the player.
 */
package org.galnetor.anime.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.entity.boss.MomoshikiOtsutsuki;
import org.galnetor.anime.entity.projectiles.DeepCrimsonSprilThrown;
import org.galnetor.anime.entity.projectiles.EntrapmentJutsuProjectile;
import org.galnetor.anime.entity.projectiles.ShurikenEntity;
import org.junit.jupiter.api.Test;

class ProjectilesTest extends GameTest {
    @Test
    void aThrownShurikenCutsTheMobItHits() {
        Zombie zombie = summon("minecraft:zombie", 0, 0, 6);
        zombie.m_21557_(true);
        // The 6.0 passed here is the damage the log line must show. The shot uses the player's two
        // rotation values with 3 and 0 as its last arguments.
        ShurikenEntity shuriken = new ShurikenEntity(level, player, 6.0, true);
        shuriken.m_37251_(player, player.m_146909_(), player.m_146908_(), 0, 3, 0);
        level.m_7967_(shuriken);
        String out = run("tick 5");
        assertTrue(out.contains("minecraft:zombie " + zombie.m_19879_() + " took 6.0 DamageSource (anime:shuriken_projectile)"), out);
        assertTrue(shuriken.m_213877_());
    }

    @Test
    void theDeepCrimsonSpiralHomesOnItsTargetAndBlastsAround() {
        MomoshikiOtsutsuki momoshiki = summon("anime:momoshiki_otsutsuki", 0, 20, -20);
        momoshiki.m_21557_(true);
        Zombie target = summon("minecraft:zombie", 30, 0, 30);
        Zombie bystander = summon("minecraft:zombie", 33, 0, 30);
        target.m_21557_(true);
        bystander.m_21557_(true);
        // The 4 passed here matches the 4.0 chakra damage that must land on the target. The spiral
        // starts from the boss at 0,20,-20 and must reach the zombie at 30,0,30 within 100 ticks,
        // removing itself on the way.
        DeepCrimsonSprilThrown spiral = new DeepCrimsonSprilThrown(level, momoshiki, 4);
        spiral.setTarget(target);
        level.m_7967_(spiral);
        String out = run("tick 100");
        assertTrue(spiral.m_213877_());
        assertTrue(out.contains("minecraft:zombie " + target.m_19879_() + " took 4.0 DamageSource (anime:chakra_projectile)"), out);
        // The bystander is 3 blocks from the target and never set as a target, so its death must
        // come from the blast around the impact, while the player keeps full health.
        assertTrue(!target.m_6084_() && !bystander.m_6084_());
        assertEquals(player.m_21233_(), player.m_21223_());
    }

    @Test
    void theEntrapmentJutsuFliesAsItsOwnEntityAndHoldsThePlayer() {
        Zombie thrower = summon("minecraft:zombie", 0, 0, 8);
        thrower.m_21557_(true);
        EntrapmentJutsuProjectile jutsu = new EntrapmentJutsuProjectile(level, thrower);
        // Fired along negative z at speed 1.5 with no spread, starting from z 4.5 toward the
        // player.
        jutsu.m_6034_(0.5, 65.5, 4.5);
        jutsu.m_6686_(0, 0, -1, 1.5F, 0.0F);
        level.m_7967_(jutsu);
        // Its type must be the jutsu's own registered entity type. Within 5 ticks the player must
        // carry both GROUNDED and the MobEffects effect.
        assertEquals(AnimeEntities.ENTRAPMENT_JUTSU_PROJECTILE.get(), jutsu.m_6095_());
        run("tick 5");
        assertTrue(player.m_21023_(LegendsAbilities.GROUNDED.get()) && player.m_21023_(MobEffects.f_19597_));
    }
}

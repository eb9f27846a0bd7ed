/*
 * Tests for the Kakashi suit's mana abilities. The Sharingan ones first set Kakashi's variant at
 * the third tomoe through the helper, then choose the ability on slot 4 with a wheel command.
 * Checks fall on the zombie ahead, the count of spawned jutsu entities, the printed output, or
 * where the player ends up.
 */
package org.galnetor.anime.abilities.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.entity.jutsu.EarthWallEntity;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.entity.projectiles.BeastTrackingFangEntity;
import org.galnetor.anime.entity.projectiles.FireBallJutsuEntity;
import org.galnetor.anime.entity.projectiles.WaterBulletJutsuEntity;
import org.junit.jupiter.api.Test;

class KakashiManaAbilitiesTest extends GameTest {
    /**
     * ManaAbilityChecksTest shows Kamui refusing the Uchiha variant at this same stage, so the
     * variant matters as well as the stage.
     */
    private static void sharingan() {
        anime().setSharinganState(SharinganVariant.KAKASHI, SharinganStage.TOMOE_3);
    }

    @Test
    void lightningBladeHeldAndReleasedHurtsTheMobInFront() {
        wear("kakashi");
        LivingEntity zombie = mob(0, 4);
        // The health check is written out here instead of calling hurt(), with the same meaning.
        run("key 1 20", "tick 5");
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "zombie health " + zombie.m_21223_());
    }

    @Test
    void waterBulletJutsuShootsThreeBullets() {
        wear("kakashi");
        run("swap 2", "key 2", "tick 19");
        assertEquals(3, entities(WaterBulletJutsuEntity.class).size());
    }

    @Test
    void lightningBeastTrackingFangLaunchesAFangAtTick15() {
        wear("kakashi");
        run("key 5", "tick 15");
        assertEquals(1, entities(BeastTrackingFangEntity.class).size());
    }

    @Test
    void earthWallJutsuRaisesAWall() {
        wear("kakashi");
        run("swap 5", "key 5", "tick 4");
        assertFalse(entities(EarthWallEntity.class).isEmpty());
    }

    @Test
    void sharinganCopyCastsTheCopiedJutsu() {
        wear("kakashi");
        sharingan();
        anime().setCopiedJutsu((ISharinganCopyable) AnimeAbilities.FIRE_BALL_JUTSU.get());
        // run returns what the game printed, so the message together with the single fireball
        // shows that the copied jutsu was cast.
        String out = run("wheel 4 3", "key 4", "tick 15");
        assertTrue(out.contains("Using copied jutsu"), out);
        assertEquals(1, entities(FireBallJutsuEntity.class).size());
    }

    @Test
    void sharinganDeceptionLeavesACloneAndTeleportsAwayFromAHit() {
        wear("kakashi");
        sharingan();
        LivingEntity zombie = mob(0, 3);
        run("wheel 4 4", "key 4", "tick 1");
        Vec3 before = player.m_20182_();
        float health = player.m_21223_();
        // The zombie attacks one tick after activation; unchanged health, a move of at least 8
        // blocks and a substitution clone left behind together show the dodge.
        zombie.m_7327_(player);
        assertEquals(health, player.m_21223_());
        assertTrue(player.m_20182_().m_82554_(before) >= 8, "moved " + player.m_20182_().m_82554_(before));
        assertEquals(ShadowCloneEntity.Type.SUBSTITUTION, entities(ShadowCloneEntity.class).get(0).getCloneType());
        assertTrue(player.m_21023_(MobEffects.f_19609_));
    }

    @Test
    void kamuiWarpsAndSlowsTheMobHeldInSight() {
        wear("kakashi");
        sharingan();
        LivingEntity zombie = mob(0, 10);
        // 21 ticks pass with the zombie 10 blocks ahead in sight before its damage and effect are
        // checked.
        run("wheel 4 5", "key 4", "tick 21");
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "zombie health " + zombie.m_21223_());
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }
}

/*
 * Regression tests for ability behaviour: clone targeting, an area cut, a cloak giving back the
 * normal kit, a fall effect, the Ultra Instinct trigger and the multi-clone entity type. Each test
 * wears a suit, drives it with example commands and asserts on the resulting entities, slots or
 * capability flags.
 */
package org.galnetor.anime.abilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.LegendsHost;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.MultiShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.junit.jupiter.api.Test;

/** The slips of issues 25 and 30, each through the job it broke. */
class SlipsTest extends GameTest {
    @Test
    void shadowClonesGoForTheMobInTheCrosshair() {
        wear("naruto");
        LivingEntity villager = summon("minecraft:villager", 0, 0, 3);
        run("key 4", "tick 5");
        assertFalse(entities(ShadowCloneEntity.class).isEmpty());
        // Every clone, not only the first, must have the villager as its m_5448_() target.
        for (ShadowCloneEntity clone : entities(ShadowCloneEntity.class)) assertEquals(villager, clone.m_5448_());
    }

    @Test
    void cloneWavesLookPastTheCastersOwnClones() {
        wear("naruto_shippuden");
        // Built directly with the player's m_20148_() so it is the caster's own clone, standing at
        // z 2 between the player and the villager placed at z 20.
        ShadowCloneEntity own = new ShadowCloneEntity(level, player.m_20148_(), ShadowCloneEntity.Type.NORMAL);
        own.m_6034_(0.5, 64, 2);
        own.m_21557_(true);
        level.m_7967_(own);
        LivingEntity far = summon("minecraft:villager", 0, 0, 20);
        run("key 5", "tick 16");
        // entities() uses isInstance and includes the pre-placed clone, so a count of 4 means the
        // wave added three clone instances.
        assertEquals(4, entities(ShadowCloneEntity.class).size());
        // The pre-placed clone is skipped because only the new clones are expected to look past
        // it.
        for (ShadowCloneEntity clone : entities(ShadowCloneEntity.class)) if (clone != own) assertEquals(far, clone.m_5448_());
        // The far villager is removed first, so the later multi clones have only the near one to
        // pick.
        far.m_146870_();
        LivingEntity near = summon("minecraft:villager", 0, 0, 3);
        run("tick 5", "swap 4", "key 4", "tick 3");
        assertFalse(entities(MultiShadowCloneEntity.class).isEmpty());
        for (ShadowCloneEntity clone : entities(MultiShadowCloneEntity.class)) assertEquals(near, clone.m_5448_());
    }

    @Test
    void spiderwebCleaveCutsTheCowsAround() {
        wear("sukuna");
        LivingEntity a = summon("minecraft:cow", 3, 0, 0), b = summon("minecraft:cow", -3, 0, 2);
        // The cows stand on opposite sides, at x 3 and x -3, so a cut reaching only one direction
        // fails the check.
        run("swap 1", "tick 1", "key 1", "tick 15");
        assertTrue(a.m_21223_() < a.m_21233_() && b.m_21223_() < b.m_21233_(), "health " + a.m_21223_() + ", " + b.m_21223_());
    }

    @Test
    void threeTailedCloakGivesTheShippudenKitBackWhenItEnds() {
        wear("naruto_shippuden");
        anime().setRageMeterPercent(100);
        run("wheel 8 5", "key 8", "tick 600", "swap 2");
        assertEquals(AnimeAbilities.NARUTO_KICK.get(), LegendsHost.getSlot(player, 2));
    }

    @Test
    void shurikenJutsuSlowsTheFallAfterTheLeap() {
        wear("sasuke");
        run("tick 1", "key 3", "tick 17");
        assertTrue(player.m_21023_(MobEffects.f_19591_));
    }

    @Test
    void kiPassiveEntersUltraInstinctAtATenthOfHealth() {
        wear("goku");
        LivingEntity zombie = summon("minecraft:zombie", 0, 0, 1);
        run("tick 1");
        // Health and f_19802_ are reset before each hit so every attempt starts alike; the loop
        // stops once UI turns on, and after 40 attempts without it the assertion below fails.
        for (int hit = 0; hit < 40 && !anime().getUI(); hit++) {
            player.m_21153_(2);
            player.f_19802_ = 0;
            player.m_6469_(level.m_269111_().m_269333_(zombie), 1);
        }
        assertTrue(anime().getUI());
    }

    @Test
    void multiShadowClonesAreOfTheirOwnType() {
        wear("naruto");
        run("swap 4", "key 4", "tick 3");
        assertFalse(entities(MultiShadowCloneEntity.class).isEmpty());
        // Compared with the registered MULTI_SHADOW_CLONE type, so a multi clone spawned with the
        // plain clone's type fails.
        for (MultiShadowCloneEntity clone : entities(MultiShadowCloneEntity.class)) assertEquals(AnimeEntities.MULTI_SHADOW_CLONE.get(), clone.m_6095_());
    }
}

/*
 * Tests Sasuke's eyes, sword summon, fire and lightning techniques, and the curse-mark and
 * chakra-depletion passives, using the scripted commands on the shared player. The damage checks
 * read a zombie's loss through lost, and the passive checks set the anime data directly before a
 * hit or a run of ticks.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.entity.projectiles.DragonFlameJutsuEntity;
import org.galnetor.anime.entity.projectiles.KirinEntity;
import org.galnetor.anime.items.AnimeItems;
import org.junit.jupiter.api.Test;

class SasukeUtilityTest extends GameTest {
    /**
     * Returns m_21233_ minus m_21223_, which the assertions read as the damage taken.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void thirdTomoeSharinganOpensTheEyes() {
        wear("sasuke");
        // Entry 5 of Sasuke's slot 8 wheel is SHARINGAN_3RD_TOMOE, and it must set the stage to
        // TOMOE_3.
        run("wheel 8 5", "key 8");
        assertEquals(SharinganStage.TOMOE_3, anime().getSharinganStage());
    }

    @Test
    void summonSwordOfKusanagiPutsTheSwordInHand() {
        wear("sasuke_shippuden");
        // On the Shippuden wheel, entry 7 is the Kusanagi summon.
        run("wheel 8 7", "key 8");
        assertEquals(AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get(), player.m_21205_().m_41720_());
    }

    @Test
    void dragonFlameJutsuScorchesAroundAndShootsTheDragon() {
        wear("sasuke");
        LivingEntity zombie = zombieInFront(5);
        // After eleven ticks the zombie 5 blocks ahead must have lost something, and a dragon
        // projectile must exist.
        run("key 6", "tick 11");
        assertTrue(lost(zombie) > 0);
        assertFalse(entities(DragonFlameJutsuEntity.class).isEmpty());
    }

    @Test
    void kirinStrikesAroundAndCallsTheDragon() {
        wear("sasuke_shippuden");
        LivingEntity zombie = zombieInFront(10);
        // Kirin must cost a zombie 10 blocks away at least 20 within 15 ticks, with a KirinEntity
        // present.
        run("key 6", "tick 15");
        assertTrue(lost(zombie) >= 20, "lost " + lost(zombie));
        assertFalse(entities(KirinEntity.class).isEmpty());
    }

    @Test
    void curseMarkMeterFillsWhileTheMarkIsOpen() {
        wear("sasuke");
        // One tick passes, then the mark is opened at stage 1 with 400 ticks left. A 2-point blade
        // hit then must put the meter at 8.
        run("tick 1");
        anime().setCurseMarkStage(1);
        anime().setCurseMarkTicksRemaining(400);
        LivingEntity zombie = zombieInFront(2);
        player.m_6469_(AnimeDamageSources.hagoromoBlade(level, player, zombie, 0, false, false), 2);
        assertEquals(8, anime().getCurseMarkPercent());
    }

    @Test
    void chakraDepletionHurtsWhenManaRunsDry() {
        wear("sasuke");
        // Twenty ticks pass with the suit on before mana is emptied. Over the next 20 ticks,
        // health must fall by at least 7.
        run("tick 20");
        legends().setMana(0);
        float before = player.m_21223_();
        run("tick 20");
        assertTrue(before - player.m_21223_() >= 7, "lost " + (before - player.m_21223_()));
    }
}

/*
 * Covers Sasuke's jutsu for both the "sasuke" and "sasuke_shippuden" suits. Each test scripts
 * swaps, wheel picks and key presses, then checks the target, the spawned projectiles or the curse
 * mark, mana and held-item state. Some steps must come in a set order. The sharingan test has to
 * raise the Sharingan before key 4, and the chidori test has to let 21 ticks pass before the sword
 * is swapped in.
 */
package org.galnetor.anime.abilities.stamina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.entity.jutsu.BindingSnakeEntity;
import org.galnetor.anime.entity.projectiles.ManipulatedShurikenEntity;
import org.galnetor.anime.entity.projectiles.ShurikenBarrageEntity;
import org.junit.jupiter.api.Test;

class SasukeStaminaTest extends GameTest {
    private static float lost(LivingEntity e) {
        // Same m_21233_ minus m_21223_ gap used as damage taken in the sibling tests.
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void bindingSnakeGlareSpellBindsNearbyTargets() {
        wear("sasuke_shippuden");
        LivingEntity zombie = zombieInFront(4);
        // These are the steps StaminaRulesTest's snakeJutsuNeedAnEmptyHand repeats after giving a
        // kunai. That version must leave the zombie unhurt, while this empty-handed one must hurt
        // and bind it.
        run("swap 5", "key 5", "tick 6");
        assertTrue(lost(zombie) > 0);
        assertTrue(zombie.m_21023_(MobEffects.f_19614_));
        assertFalse(entities(BindingSnakeEntity.class).isEmpty());
    }

    @Test
    void hiddenShadowSnakeHandsStrikeDownTheLook() {
        wear("sasuke_shippuden");
        // The target is placed 12 away, the farthest of these tests, and must be dead after eleven
        // ticks.
        LivingEntity zombie = zombieInFront(12);
        run("swap 3", "key 3", "tick 11");
        assertFalse(zombie.m_6084_());
    }

    @Test
    void shurikenJutsuThrowsABarrage() {
        wear("sasuke");
        run("key 3", "tick 6");
        assertTrue(entities(ShurikenBarrageEntity.class).size() >= 2);
    }

    @Test
    void manipulatedShurikenTechniqueSendsEightShuriken() {
        wear("sasuke");
        // The zombie is placed but never read. It is there as something to aim at, and the check
        // only counts the shuriken after one tick, which must be exactly 8.
        zombieInFront(10);
        run("key 5", "tick 1");
        assertEquals(8, entities(ManipulatedShurikenEntity.class).size());
    }

    @Test
    void curseMarkAwakensTheFirstStage() {
        wear("sasuke");
        // Mana starts at 50 so the cost can be read off. The expected 45 afterwards means
        // awakening the first stage takes 5 mana.
        legends().setMana(50);
        run("wheel 8 4", "key 8");
        assertEquals(1, anime().getCurseMarkStage());
        // The first stage is expected to last 400 ticks. StaminaRulesTest expects 600 for the
        // second stage reached from a 90 percent meter.
        assertEquals(400, anime().getCurseMarkTicksRemaining());
        assertEquals(45, legends().getMana());
    }

    @Test
    void sokChidoriKatanaChargesTheHeldSword() {
        wear("sasuke_shippuden");
        // The 21 ticks between the summon on key 8 and the swap are the same wait
        // BorutoUtilityTest uses before acting on a freshly summoned sword.
        run("wheel 8 7", "key 8", "tick 21", "swap 1", "key 1");
        // The whole AzCommand.dispatched text for the main-hand item is passed as the failure
        // message, so a failed run shows which commands were sent.
        assertTrue(AzCommand.dispatched(player.m_21205_()).toString().contains("chidori"), AzCommand.dispatched(player.m_21205_()).toString());
    }

    @Test
    void sharinganPerceptionDodgesHits() {
        wear("sasuke");
        // The wheel 8 5 pick and the 41-tick wait come before key 4. Without them StaminaRulesTest
        // gets the third-tomoe refusal. The zombie is placed only after all these steps.
        run("wheel 8 5", "key 8", "tick 41", "wheel 4 1", "key 4", "tick 1");
        LivingEntity zombie = zombieInFront(2);
        float before = player.m_21223_();
        player.m_6469_(zombie.m_269291_().m_269333_(zombie), 5);
        assertEquals(before, player.m_21223_());
    }
}

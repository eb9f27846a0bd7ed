/*
 * Exercises Sukuna's slash abilities against a zombie in front and checks damage floors and the
 * effects left on the target. The Cleave tests run one tick before key 1, and the last test checks
 * that a sweep that hurts nothing leaves the Cleave stance in place.
 */
package org.galnetor.anime.abilities.stamina;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.junit.jupiter.api.Test;

class SukunaStaminaTest extends GameTest {
    /**
     * Same m_21233_ minus m_21223_ gap read as damage taken, as in the sibling tests.
     */
    private static float lost(LivingEntity e) {
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void cleaveSlashesTheNextTargetHit() {
        wear("sukuna");
        LivingEntity zombie = zombieInFront(2);
        // Key 1 only readies Cleave. The attack step that names the zombie by m_19879_ is what
        // delivers the slash, which must take at least 11 and leave two effects.
        run("tick 1", "key 1", "attack " + zombie.m_19879_());
        assertTrue(lost(zombie) >= 11, "lost " + lost(zombie));
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
        assertTrue(zombie.m_21023_(LegendsAbilities.BLEEDING.get()));
    }

    @Test
    void cursedStrikesHitAlongTheLook() {
        wear("sukuna");
        LivingEntity zombie = zombieInFront(3);
        run("key 3", "tick 12");
        assertTrue(lost(zombie) > 0);
        assertTrue(zombie.m_21023_(MobEffects.f_19613_));
    }

    @Test
    void dismantlingKickSlashesAfterTheRush() {
        wear("sukuna");
        LivingEntity zombie = zombieInFront(3);
        // Swapping to slot 3 turns the same key 3 used by the cursed strikes into the kick. This
        // one expects at least 20 lost plus BLEEDING, after the same 12 ticks.
        run("swap 3", "key 3", "tick 12");
        assertTrue(lost(zombie) >= 20, "lost " + lost(zombie));
        assertTrue(zombie.m_21023_(LegendsAbilities.BLEEDING.get()));
    }

    @Test
    void cleaveStanceStaysWhenTheSweepHurtsNothing() {
        wear("sukuna");
        LivingEntity zombie = zombieInFront(1.5);
        run("tick 1", "key 1");
        // The zombie is hit for 19 from the player's m_269264_ source outside any ability, between
        // readying Cleave and the swing.
        zombie.m_6469_(player.m_269291_().m_269264_(), 19);
        run("swing", "tick 1");
        // The stance must still be active after the swing, unlike the normal punch in
        // SaitamaStaminaTest, which is used up by its hit.
        assertTrue(AnimeAbilities.CLEAVE.get().isActive(player));
    }
}

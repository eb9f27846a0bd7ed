/*
 * Tests Sukuna's utility abilities: slot 8 wheel entries for healing and the chant, key 7 damage
 * reduction, and the key 6 shrine. Each is checked through health, run output or spawned entities
 * and effects.
 */
package org.galnetor.anime.abilities.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.effect.MobEffects;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.projectiles.MalevolentShrineEntity;
import org.junit.jupiter.api.Test;

class SukunaUtilityTest extends GameTest {
    @Test
    void reverseCurseTechniqueHealsOverTime() {
        wear("sukuna");
        // From 10 health, 40 ticks of the technique must reach at least 18.
        player.m_21153_(10);
        run("wheel 8 1", "key 8", "tick 40");
        assertTrue(player.m_21223_() >= 18, "health " + player.m_21223_());
    }

    @Test
    void worldSlashChantCallsItsLinesThenGrantsTheChant() {
        wear("sukuna");
        // The chant's three lines must all appear within 56 ticks, after which the chant effect is
        // granted.
        String out = run("wheel 8 4", "key 8", "tick 56");
        assertTrue(out.contains("SCALE OF THE DRAGON") && out.contains("RECOIL") && out.contains("TWIN METEORS"), out);
        assertTrue(player.m_21023_(AnimeAbilities.WORLD_SLASH_CHANT_EFFECT.get()));
    }

    @Test
    void ceReinforcementHalvesDamage() {
        wear("sukuna");
        run("key 7");
        float before = player.m_21223_();
        // With reinforcement on, a 10-point generic hit costs 5.
        player.m_6469_(player.m_269291_().m_269264_(), 10);
        assertEquals(5f, before - player.m_21223_(), 0.01f);
    }

    @Test
    void malevolentShrineSummonsTheShrine() {
        wear("sukuna");
        // Ten ticks after key 6, a shrine entity must exist and the caster must carry f_19597_.
        run("key 6", "tick 10");
        assertFalse(entities(MalevolentShrineEntity.class).isEmpty());
        assertTrue(player.m_21023_(MobEffects.f_19597_));
    }
}

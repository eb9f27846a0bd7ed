/*
 * Tests for the Momoshiki boss, using the player, level, game ticker and command helpers inherited
 * from GameTest. Each test summons the boss, advances the game and then checks chat output, the
 * target reported by m_5448_, the health read through m_21223_ and the tag written by m_7380_. The
 * BeforeEach and AfterEach pair raise the player's attribute and current value to 1000 and then
 * set them back to 20. This keeps the player alive while the boss attacks, and later tests start
 * from the usual values.
 */
package org.galnetor.anime.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.boss.MomoshikiOtsutsuki;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BossTest extends GameTest {
    @BeforeEach
    void toughen() {
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        player.m_21153_(1000);
    }

    @AfterEach
    void soften() {
        player.m_21051_(Attributes.f_22276_).m_22100_(20);
        player.m_21153_(20);
    }

    @Test
    void momoshikiAnnouncesHimselfAndHuntsThePlayer() {
        String out = run("summon anime:momoshiki_otsutsuki 0 0 12");
        assertTrue(out.contains("[chat] Dev: Momoshiki Otsutsuki has arrived!"), out);
        MomoshikiOtsutsuki momoshiki = entities(MomoshikiOtsutsuki.class).get(0);
        // Ticks one at a time for at most 300 ticks and stops as soon as the player's health falls
        // below its full value, so a slow attack still passes while a missing attack fails after
        // 300 ticks.
        for (int i = 0; i < 300 && player.m_21223_() == player.m_21233_(); i++) game.tick(1);
        assertEquals(player, momoshiki.m_5448_());
        assertTrue(player.m_21223_() < player.m_21233_());
    }

    @Test
    void chakraDamageFeedsMomoshikiInsteadOfHurtingHim() {
        MomoshikiOtsutsuki momoshiki = summon("anime:momoshiki_otsutsuki", 0, 0, 12);
        // Starting from 500, a 40-point chakra hit must end at 555: a gain of 55 rather than a
        // loss.
        momoshiki.m_21153_(500);
        double attack = momoshiki.m_21051_(Attributes.f_22281_).m_22115_();
        // m_6469_ must return false because the hit is absorbed rather than taken, and the attack
        // attribute must rise by exactly 2 from the value read just before.
        assertFalse(momoshiki.m_6469_(AnimeDamageSources.chakra(level, momoshiki, player, 0, false, false), 40));
        assertEquals(555, momoshiki.m_21223_(), 0.01);
        assertEquals(attack + 2, momoshiki.m_21051_(Attributes.f_22281_).m_22115_(), 0.01);
    }

    @Test
    void momoshikiLeftAloneRegainsHealth() {
        MomoshikiOtsutsuki momoshiki = summon("anime:momoshiki_otsutsuki", 0, 0, 200); // out of its follow range
        momoshiki.m_21153_(500);
        // For 890 ticks health must stay at exactly 500 with no target. After 40 more ticks (930
        // in all) it must have grown by at least 25, and the saved KinshikiConsumed flag must be
        // set by then.
        game.tick(890);
        assertEquals(500, momoshiki.m_21223_(), 0.01);
        assertNull(momoshiki.m_5448_());
        game.tick(40);
        assertTrue(momoshiki.m_21223_() >= 525, "health " + momoshiki.m_21223_());
        CompoundTag tag = new CompoundTag();
        momoshiki.m_7380_(tag);
        assertTrue(tag.m_128471_("KinshikiConsumed"));
    }
}

/*
 * Loads the mod's JEI plugin into the JeiHost harness and checks the text description of what it
 * registered in JEI and what it passed on to JER. The coordinates in parentheses are slot
 * positions as the plugin placed them.
 */
package org.galnetor.anime.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jeresources.compatibility.api.JERAPI;
import mezz.jei.api.JeiHost;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.compat.jei.AnimeJEIPlugin;
import org.junit.jupiter.api.Test;

class CompatTest extends GameTest {
    @Test
    void jeiShowsTheThreeAcquisitionPagesAndTheItemNotes() {
        String jei = String.join("\n", JeiHost.load(new AnimeJEIPlugin()).describe());
        assertTrue(jei.contains("category anime:acquisition \"jei.anime.acquisition\" 3 recipe(s)"), jei);
        assertTrue(jei.contains("CATALYST (2,22) [anime:capsule_corp_signal_scanner]"), jei);
        assertTrue(jei.contains("OUTPUT (152,22) [anime:capsule_corp_circuitry, 2xanime:capsule_corp_circuitry, 3xanime:capsule_corp_circuitry] tooltip [jei.anime.circuitry_roll]"), jei);
        // The trailing newline makes sure the emblem is the only item listed for that output slot.
        assertTrue(jei.contains("OUTPUT (116,22) [anime:martial_arts_mastery_emblem]\n"), jei);
        assertTrue(jei.contains("INPUT (2,22) [anime:summoning_scroll]"), jei);
        assertTrue(jei.contains("info [anime:great_ape_fur]: [jei.anime.great_ape_fur]"), jei);
    }

    @Test
    void jerGetsTheFiveMobsWithTheirLootOnce() {
        // The plugin is loaded twice, yet JER must show exactly five mob lines and one commit, so
        // the JER registration is not repeated.
        JeiHost.load(new AnimeJEIPlugin());
        JeiHost.load(new AnimeJEIPlugin());
        String jer = String.join("\n", JERAPI.describe());
        for (String mob : new String[] {"ninja_guard", "kakashi_guard", "ninja_transporter", "momoshiki_otsutsuki", "great_ape"})
            assertTrue(jer.contains("mob anime:" + mob + " drops anime:entities/" + mob), jer);
        assertEquals(5, jer.lines().filter(l -> l.startsWith("mob ")).count(), jer);
        assertTrue(jer.contains("commits 1"), jer);
    }
}

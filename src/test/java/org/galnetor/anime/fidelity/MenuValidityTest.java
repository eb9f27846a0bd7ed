/*
 * Opens the blood analyzer, puts four fur into its second slot, then empties the main hand. After
 * one tick the menu and the client screen must both be closed and the fur must be back in the
 * player's inventory.
 */
package org.galnetor.anime.fidelity;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.items.AnimeItems;
import org.junit.jupiter.api.Test;

class MenuValidityTest extends GameTest {
    @Test
    void theBloodAnalyzerHandsBackItsInputsWhenItLeavesTheHand() {
        run("give anime:blood_analyzer", "use");
        player.f_36096_.f_38839_.get(1).m_5852_(new ItemStack(AnimeItems.GREAT_APE_FUR.get(), 4));
        // Replacing the held analyzer with the empty stack is what the menu's validity depends on;
        // the tick that follows gives the close a chance to run.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        run("tick 1");
        assertNull(player.f_36096_);
        assertNull(game.client.f_91080_);
        assertTrue(player.m_150109_().m_36063_(new ItemStack(AnimeItems.GREAT_APE_FUR.get())));
    }
}

/*
 * Uses the divine tree sapling first on the default ground, where the use answers FAIL and the
 * spot above stays air. It then uses it again after the block below is set to another block, and
 * this time the sapling is planted and a second use raises its age.
 */
package org.galnetor.anime.fidelity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.block.custom.DivineTreeSaplingBlock;
import org.junit.jupiter.api.Test;

class PlacementTest extends GameTest {
    @Test
    void theSaplingIsRefusedOnGrassAndGrowsOnFarmland() {
        BlockPos spot = new BlockPos(0, 64, 3);
        assertTrue(run("give anime:divine_tree_sapling", "useon 0 63 3").contains("use on 0 63 3: FAIL"));
        assertTrue(level.m_8055_(spot).m_60795_());
        // Sets the block under the spot, at 0 63 3, to its default state, so the next useon at
        // that position can plant the sapling.
        level.m_46597_(spot.m_7495_(), Blocks.f_50093_.m_49966_());
        // The first useon plants the sapling at 0 64 3, and the second, aimed at the sapling
        // itself, must leave AGE at 1.
        run("useon 0 63 3", "useon 0 64 3");
        assertEquals(1, level.m_8055_(spot).m_61143_(DivineTreeSaplingBlock.AGE));
    }
}

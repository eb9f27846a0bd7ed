/*
 * Exercises the mod's blocks at one fixed spot, SPOT, which is the space on top of the block at 0
 * 63 3 that useon commands target. Block use is called straight on the block state with its
 * printed output captured, so the messages can be matched. The tests cover the divine tree's
 * growth, its health charging and fruit drop, its refusal at low health, the hiding and fuse of
 * the paper bomb tag, and the facing and collision shape of the weight block.
 */
package org.galnetor.anime.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.block.AnimeBlockStates;
import org.galnetor.anime.block.AnimeBlocks;
import org.galnetor.anime.block.custom.DivineTreeSaplingBlock;
import org.galnetor.anime.entity.custom.PaperBombEntity;
import org.junit.jupiter.api.Test;

class BlocksTest extends GameTest {
    private static final BlockPos SPOT = new BlockPos(0, 64, 3);

    /**
     * Builds a hit on the top face at the centre of SPOT and runs the use of the current state
     * there with the main hand. captured returns the text the call produced, so the result depends
     * on whatever block is at SPOT at that moment.
     */
    private static String useBlock() {
        return captured(() -> level.m_8055_(SPOT).m_60664_(level, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(SPOT), Direction.UP, SPOT, false)));
    }

    @Test
    void theDivineTreeGrowsAndTradesHealthForADivineFruit() {
        // Replaces the block below SPOT so that the sapling can be planted there; PlacementTest
        // shows it being refused on the default ground.
        level.m_46597_(SPOT.m_7495_(), Blocks.f_50493_.m_49966_());
        run("give anime:divine_tree_sapling", "useon 0 63 3");
        assertTrue(level.m_8055_(SPOT).m_60713_(AnimeBlocks.DIVINE_TREE_SAPLING.get()));
        // The first use answers with the infusing message and the second brings AGE to 2, the
        // stage at which the uses that follow start charging.
        assertTrue(useBlock().contains("Infusing life force..."));
        useBlock();
        assertEquals(2, level.m_8055_(SPOT).m_61143_(DivineTreeSaplingBlock.AGE));
        // Each charge costs health, which reads 10 after the first. The second charge reaches 2/2,
        // resets AGE to 0 and drops the fruit as the first item entity in the level.
        assertTrue(useBlock().contains("Tree charged: 1/2"));
        assertEquals(10, player.m_21223_(), 0.01);
        assertTrue(useBlock().contains("Tree charged: 2/2"));
        assertEquals(0, level.m_8055_(SPOT).m_61143_(DivineTreeSaplingBlock.AGE));
        ItemEntity fruit = entities(ItemEntity.class).get(0);
        assertEquals(AnimeItems.DIVINE_FRUIT.get(), fruit.m_32055_().m_41720_());
    }

    @Test
    void theDivineTreeWillNotTakeTheLastHealth() {
        // Places a sapling already at AGE 2 and sets the player's health to 2. The charge must be
        // refused with the health message, leaving CHARGE at 0 and health still at 2.
        level.m_46597_(SPOT, AnimeBlocks.DIVINE_TREE_SAPLING.get().m_49966_().m_61124_(DivineTreeSaplingBlock.AGE, 2));
        player.m_21153_(2);
        assertTrue(useBlock().contains("You don't have enough health to charge!"));
        assertEquals(0, level.m_8055_(SPOT).m_61143_(DivineTreeSaplingBlock.CHARGE));
        assertEquals(2, player.m_21223_(), 0.01);
    }

    @Test
    void aPaperBombTagIsHiddenBySneakingAndLitByUsingIt() {
        Zombie zombie = summon("minecraft:zombie", 1.5, 0, 2.5);
        zombie.m_21557_(true);
        // The tag is placed on top of 0 63 3, so it occupies SPOT, and using it while sneaking
        // sets the HIDDEN property instead of lighting it.
        run("give anime:paper_bomb_item", "useon 0 63 3", "sneak on");
        useBlock();
        assertTrue(level.m_8055_(SPOT).m_61143_(AnimeBlockStates.HIDDEN));
        run("sneak off");
        // Used again without sneaking, the tag block is removed and exactly one PaperBombEntity
        // replaces it.
        useBlock();
        assertTrue(level.m_8055_(SPOT).m_60795_());
        assertEquals(1, entities(PaperBombEntity.class).size());
        // The fuse runs 80 ticks from the lighting use. At tick 79 the nearby zombie is still at
        // full health, and on tick 80 the bomb entity is gone and the zombie has taken damage.
        game.tick(79);
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        game.tick(1);
        assertTrue(entities(PaperBombEntity.class).isEmpty());
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
    }

    @Test
    void aWeightFacesThePlayerWhoPlacedIt() {
        run("give anime:weight", "useon 0 63 3");
        BlockState weight = level.m_8055_(SPOT);
        assertTrue(weight.m_60713_(AnimeBlocks.WEIGHT.get()));
        // The placed weight must face NORTH and have a collision shape that is not empty.
        assertEquals(Direction.NORTH, weight.m_61143_(HorizontalDirectionalBlock.f_54117_));
        assertFalse(weight.m_60812_(level, SPOT).m_83281_());
    }
}

/*
 * A crop-style block whose growth and harvest are driven by player clicks. Outside the
 * early-return branch, each click either raises AGE by one while it is below 2, or, at AGE 2,
 * takes half the player's max health to raise CHARGE. The second charge drops a Divine Fruit and
 * resets both properties to 0. The shape table is indexed by AGE, so AGE's range, the number of
 * shapes and the max age reported to the crop logic must stay in step.
 */
package org.galnetor.anime.block.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.galnetor.anime.items.AnimeItems;

public class DivineTreeSaplingBlock extends CropBlock {

    /**
     * Its 0..2 range indexes SHAPES directly, so widening it needs a matching shape entry.
     */
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 2); // Stages 0, 1, 2
    /**
     * Raised only at full growth; reaching 2 triggers a harvest that returns it to 0.
     */
    public static final IntegerProperty CHARGE = IntegerProperty.m_61631_("charge", 0, 2); // Charge levels 0 to 2

    // Bounding boxes for stages of the tree
    private static final VoxelShape[] SHAPES = {
            Block.m_49796_(2.0, 0.0, 2.0, 14.0, 2.0, 14.0), // Stage 0: Small
            Block.m_49796_(2.0, 0.0, 2.0, 14.0, 8.0, 14.0), // Stage 1: Medium
            Block.m_49796_(2.0, 0.0, 2.0, 14.0, 16.0, 14.0) // Stage 2: Large
    };

    public DivineTreeSaplingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When this check holds, the click reports success without touching the block or the
        // player.
        if (world.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        int age = state.m_61143_(AGE);
        int charge = state.m_61143_(CHARGE);

        if (age == 2) {
            // Check if the tree is fully charged
            if (charge >= 2) {
                m_49840_(world, pos, new ItemStack((ItemLike) AnimeItems.DIVINE_FRUIT.get())); // Drop Divine Fruit
                world.m_7731_(pos, state.m_61124_(AGE, 0), 2); // Reset tree to a sapling
                return InteractionResult.SUCCESS;
            } else {
                // Charge the tree by sacrificing health
                if (player.m_21223_() > 2.0F) { // Minimum health requirement
                    // With 20 max health each charge costs 10 and is only attempted above 2
                    // current health.
                    player.m_6469_(world.m_269111_().m_269264_(), player.m_21233_() / 2.0F); // Take 50% max health
                    world.m_7731_(pos, state.m_61124_(CHARGE, charge + 1), 3); // Increment charge
                    player.m_213846_(Component.m_237113_("Tree charged: " + (charge + 1) + "/2"));
                    // Reset tree if fully charged
                    if (charge + 1 == 2) {
                        m_49840_(world, pos, new ItemStack((ItemLike) AnimeItems.DIVINE_FRUIT.get()));
                        // Built from the original state, so this replaces the charge written
                        // above: the second charge yields fruit and a 0/0 sapling in one click.
                        world.m_7731_(pos, state.m_61124_(AGE, 0).m_61124_(CHARGE, 0), 2);
                    }
                    return InteractionResult.SUCCESS;
                }
                // After this message the click skips the growth step, since AGE is 2, and returns
                // PASS.
                player.m_213846_(Component.m_237113_("You don't have enough health to charge!"));
            }
        }
        if (age < 2) {
            player.m_213846_(Component.m_237113_("Infusing life force..."));
            // Starting from AGE 0, two clicks reach full growth, and the shape height goes from 2
            // to 8 to 16 pixels.
            world.m_7731_(pos, state.m_61124_(AGE, age + 1), 3); // Increment growth stage
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter worldIn, BlockPos pos) {
        return state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50093_); // Plantable on dirt or farmland
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter worldIn, BlockPos pos, CollisionContext context) {
        // The index stays in bounds while AGE is 0..2 and SHAPES holds three entries.
        return SHAPES[state.m_61143_(AGE)]; // Use the shape corresponding to the current growth stage
    }

    @Override
    protected IntegerProperty m_7959_() {
        return AGE; // CropBlock's constructor sets this property in the default state
    }

    @Override
    public int m_7419_() {
        // Must equal AGE's upper bound of 2.
        return 2;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // CHARGE is registered alongside AGE so that the click handler can read and write it.
        builder.m_61104_(new Property[]{AGE, CHARGE});
    }
}

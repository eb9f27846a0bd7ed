/*
 * A wall-, floor- or ceiling-mounted block whose state carries a face, a direction and a HIDDEN
 * flag. Its shape comes from the face first and the direction only for walls. A right click either
 * writes the state back with HIDDEN flipped or, through spawnPaperbomb, adds a PaperBombEntity
 * carrying the block's state and removes the block.
 */
package org.galnetor.anime.block.custom;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.galnetor.anime.block.AnimeBlockStates;
import org.galnetor.anime.entity.custom.PaperBombEntity;

/**
 * An explosive tag stuck to a floor, wall or ceiling. Using it lights it (sneaking toggles HIDDEN
 * instead); a tripwire between two tags lights both with a short fuse.
 */
public class PaperBombBlock extends FaceAttachedHorizontalDirectionalBlock {
    /**
     * Each box spans 2 to 14 on the two flat axes and one unit on the attached axis, for example
     * FLOOR at y 0 to 1 and NORTH at z 15 to 16.
     */
    private static final VoxelShape FLOOR = Block.m_49796_(2.0, 0.0, 2.0, 14.0, 1.0, 14.0);
    private static final VoxelShape CEILING = Block.m_49796_(2.0, 15.0, 2.0, 14.0, 16.0, 14.0);
    private static final VoxelShape NORTH = Block.m_49796_(2.0, 2.0, 15.0, 14.0, 14.0, 16.0);
    private static final VoxelShape SOUTH = Block.m_49796_(2.0, 2.0, 0.0, 14.0, 14.0, 1.0);
    private static final VoxelShape WEST = Block.m_49796_(15.0, 2.0, 2.0, 16.0, 14.0, 14.0);
    private static final VoxelShape EAST = Block.m_49796_(0.0, 2.0, 2.0, 1.0, 14.0, 14.0);

    public PaperBombBlock(Properties properties) {
        super(properties);
        // The default state is a wall tag with direction NORTH and HIDDEN false.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(f_53179_, AttachFace.WALL).m_61124_(AnimeBlockStates.HIDDEN, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // All three properties must be added here; setting one missing from the definition, as the
        // constructor does, would throw.
        builder.m_61104_(f_54117_, f_53179_, AnimeBlockStates.HIDDEN);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // FLOOR and CEILING ignore the direction; on a wall, any direction not listed, NORTH
        // included, gets the NORTH box.
        return switch (state.m_61143_(f_53179_)) {
            case FLOOR -> FLOOR;
            case CEILING -> CEILING;
            default -> switch (state.m_61143_(f_54117_)) {
                case SOUTH -> SOUTH;
                case WEST -> WEST;
                case EAST -> EAST;
                default -> NORTH;
            };
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (player.m_6047_()) {
            // The flip is written with flag 3 and the block stays in place.
            level.m_7731_(pos, state.m_61124_(AnimeBlockStates.HIDDEN, !state.m_61143_(AnimeBlockStates.HIDDEN)), 3);
        } else {
            // The entity is built from the incoming state before the block is removed; the removal
            // runs even when spawnPaperbomb returns early.
            this.spawnPaperbomb(state, level, pos, player, false);
            level.m_7471_(pos, false);
        }
        // Returns SUCCESS in both branches.
        return InteractionResult.SUCCESS;
    }

    /**
     * Replaces the tag with a lit PaperBombEntity showing the same state; a tripped tag burns 10
     * ticks, a lit one 80.
     */
    public void spawnPaperbomb(BlockState state, Level level, BlockPos pos, @Nullable LivingEntity igniter, boolean tripped) {
        // Nothing is spawned when level.f_46443_ is true.
        if (level.f_46443_) {
            return;
        }
        // Centred on the block in x and z, at its bottom in y; igniter may be null.
        PaperBombEntity bomb = new PaperBombEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, igniter);
        bomb.setBlockState(state);
        bomb.setFuse(tripped ? 10 : 80);
        level.m_7967_(bomb);
    }
}

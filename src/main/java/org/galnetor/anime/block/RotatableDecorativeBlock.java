package org.galnetor.anime.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RotatableDecorativeBlock extends HorizontalDirectionalBlock {

    /**
     * The same shape is used for every facing; it is only translated, never rotated.
     */
    protected final VoxelShape SHAPE;

    public RotatableDecorativeBlock(Properties properties, VoxelShape shape) {
        super(properties);
        SHAPE = shape;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers the inherited facing property, which the placement method then sets.
        builder.m_61104_(f_54117_);
    }

    // Faces the block toward the placing player
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter blockGetter, BlockPos pos, CollisionContext context) {
        // Gets a vector from the state for this position, and the stored shape is shifted by its
        // x, y and z.
        Vec3 vector3d = state.m_60824_(blockGetter, pos);
        return SHAPE.m_83216_(vector3d.f_82479_, vector3d.f_82480_, vector3d.f_82481_);
    }
}

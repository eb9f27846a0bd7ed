// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.blocks;

import com.tihyo.legends.blocks.entity.FrozenBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Ice left by freezing abilities; its block entity remembers the block it replaced. */
public class FrozenBlock extends Block implements EntityBlock {
    public FrozenBlock(BlockBehaviour.Properties properties) { super(properties); }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new FrozenBlockEntity(pos, state); }

    public static FrozenBlockEntity getBlockEntity(Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof FrozenBlockEntity f ? f : null;
    }
}

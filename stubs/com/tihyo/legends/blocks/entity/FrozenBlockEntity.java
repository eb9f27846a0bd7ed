// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.blocks.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Remembers what a frozen block replaced, where the freeze started and whether it spreads. */
public class FrozenBlockEntity extends BlockEntity {
    private BlockState oldBlock;
    private BlockPos origin;
    private boolean spread;

    public FrozenBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public void setOldBlock(BlockState state) { oldBlock = state; }
    public void setOrigin(BlockPos pos) { origin = pos; }
    public BlockPos getOrigin() { return origin; }
    public void setSpread() { spread = true; }
}

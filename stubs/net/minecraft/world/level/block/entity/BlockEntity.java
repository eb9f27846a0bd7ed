// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockPos f_58858_;
    @Nullable protected Level f_58857_;
    private BlockState state;
    private boolean removed;

    protected BlockEntity(BlockPos pos, BlockState state) { f_58858_ = pos.m_7949_(); this.state = state; }
    public BlockPos m_58899_() { return f_58858_; }
    public void m_142339_(Level level) { f_58857_ = level; }
    /**
     * Empty here; in the game it marks the chunk unsaved.
     */
    public void m_6596_() { }
    public void m_7651_() { removed = true; }
}

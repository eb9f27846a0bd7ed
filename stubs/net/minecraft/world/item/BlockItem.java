// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Places its block next to the clicked face, where the block can survive (canSurvive). */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties p) {
        super(p);
        this.block = block;
        f_41373_.put(block, this);
    }

    /** getBlock */
    public Block m_40614_() { return block; }

    @Override public InteractionResult m_6225_(UseOnContext ctx) { return m_40576_(new BlockPlaceContext(ctx)); }

    /** place */
    public InteractionResult m_40576_(BlockPlaceContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        BlockState state = block.m_5573_(ctx);
        // Unlike the game, this does not check that the target spot can be replaced or is free of
        // entities, and it plays no place sound.
        if (state == null || !block.m_7898_(state, level, pos) || !level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        Player player = ctx.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) ctx.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

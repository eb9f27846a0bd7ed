// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** Sits on a floor, wall or ceiling (FACE) facing FACING; it needs a sturdy face behind it. */
public abstract class FaceAttachedHorizontalDirectionalBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<AttachFace> f_53179_ = BlockStateProperties.f_61376_;
    protected FaceAttachedHorizontalDirectionalBlock(BlockBehaviour.Properties p) { super(p); }

    @Override public boolean m_7898_(BlockState s, LevelReader level, BlockPos pos) {
        Direction back = m_53200_(s).m_122424_();
        BlockPos p = pos.m_121945_(back);
        return level.m_8055_(p).m_60783_(level, p, back.m_122424_());
    }
    /** Placed against the clicked face: floor (top face), ceiling (bottom face) or wall facing out of it. */
    @Override public BlockState m_5573_(BlockPlaceContext ctx) {
        Direction face = ctx.m_43719_();
        BlockState s = face == Direction.UP ? m_49966_().m_61124_(f_53179_, AttachFace.FLOOR).m_61124_(f_54117_, ctx.m_8125_())
                : face == Direction.DOWN ? m_49966_().m_61124_(f_53179_, AttachFace.CEILING).m_61124_(f_54117_, ctx.m_8125_())
                : m_49966_().m_61124_(f_53179_, AttachFace.WALL).m_61124_(f_54117_, face);
        return m_7898_(s, ctx.m_43725_(), ctx.m_8083_()) ? s : null;
    }
    /** The direction the block points away from its support. */
    protected static Direction m_53200_(BlockState s) {
        return switch (s.m_61143_(f_53179_)) { case CEILING -> Direction.DOWN; case FLOOR -> Direction.UP; default -> s.m_61143_(f_54117_); };
    }
}

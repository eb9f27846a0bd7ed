// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class TripWireBlock extends Block {
    public static final BooleanProperty f_57590_ = BlockStateProperties.f_61448_;
    public static final BooleanProperty f_57591_ = BlockStateProperties.f_61386_;
    public TripWireBlock(Block hook, BlockBehaviour.Properties p) { super(p); }
    /**
     * Only two properties here; the game's tripwire has seven, four of them side connections.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_57590_, f_57591_); }
}

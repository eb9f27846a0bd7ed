// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner) { super(owner); }
    @Override protected BlockState copyWith(Map<Property<?>, Comparable<?>> v) { BlockState s = new BlockState(f_61112_); s.values = v; return s; }
    @Override protected BlockState m_7160_() { return this; }
}

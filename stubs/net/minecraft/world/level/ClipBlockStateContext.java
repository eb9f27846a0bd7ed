// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipBlockStateContext {
    private final Vec3 from, to;
    private final Predicate<BlockState> block;
    public ClipBlockStateContext(Vec3 from, Vec3 to, Predicate<BlockState> block) { this.from = from; this.to = to; this.block = block; }
    public Vec3 m_151404_() { return to; }
    public Vec3 m_151405_() { return from; }
    public Predicate<BlockState> m_151406_() { return block; }
}

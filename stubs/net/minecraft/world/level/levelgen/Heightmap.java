// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG(s -> !s.m_60795_()), WORLD_SURFACE(s -> !s.m_60795_()),
        /**
         * Blocking here means a non-empty collision shape, asked with a null level and position.
         * Minecraft asks the state's blocksMotion instead.
         */
        OCEAN_FLOOR_WG(s -> !s.m_60812_(null, null).m_83281_()), OCEAN_FLOOR(s -> !s.m_60812_(null, null).m_83281_()),
        MOTION_BLOCKING(s -> !s.m_60812_(null, null).m_83281_() || !s.m_60819_().m_76178_()),
        MOTION_BLOCKING_NO_LEAVES(s -> (!s.m_60812_(null, null).m_83281_() || !s.m_60819_().m_76178_()) && !s.m_204336_(net.minecraft.tags.BlockTags.f_13035_));
        private final Predicate<BlockState> opaque;
        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }
        public Predicate<BlockState> m_64299_() { return opaque; }
    }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final boolean f_60443_;
    protected final float destroyTime;
    protected final boolean replaceable;
    protected final net.minecraft.world.level.material.Fluid fluid;
    protected final BlockBehaviour.Properties f_60439_;

    protected BlockBehaviour(Properties p) {
        f_60439_ = p; f_60443_ = p.hasCollision; destroyTime = p.destroyTime; replaceable = p.replaceable; fluid = p.fluid;
    }

    // overridable behaviour (the game calls these through the state)
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83144_(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return f_60443_ ? state.m_60651_(level, pos, ctx) : Shapes.m_83040_();
    }
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public boolean m_7898_(BlockState state, net.minecraft.world.level.LevelReader level, BlockPos pos) { return true; }
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) { }
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) { }
    public abstract net.minecraft.world.item.Item m_5456_();

    public static class Properties {
        boolean hasCollision = true, replaceable, noOcclusion;
        float destroyTime;
        net.minecraft.world.level.material.Fluid fluid = Fluids.f_76191_;
        public static Properties m_284310_() { return new Properties(); }
        public Properties m_60910_() { hasCollision = false; noOcclusion = true; return this; }
        public Properties m_60966_() { destroyTime = 0; return this; }
        public Properties m_60955_() { noOcclusion = true; return this; }
        public Properties m_60978_(float time) { destroyTime = time; return this; }
        public Properties m_280170_() { replaceable = true; return this; }
        public Properties fluid(net.minecraft.world.level.material.Fluid f) { fluid = f; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner) { super(owner); }
        public Block m_60734_() { return f_61112_; }
        /** use: the block's own reaction to a right click */
        public net.minecraft.world.InteractionResult m_60664_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) { return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit); }
        public boolean m_60713_(Block b) { return f_61112_ == b; }
        public boolean m_204336_(TagKey<Block> tag) { return f_61112_.tags().contains(tag); }
        public boolean m_60795_() { return f_61112_ == net.minecraft.world.level.block.Blocks.f_50016_; }
        public boolean m_247087_() { return f_61112_.replaceable; }
        public boolean m_280555_() { return f_61112_.f_60443_; }
        /**
         * Decided by hardness here; Forge instead checks the dragon- and wither-immune rules for
         * those entities and otherwise allows it.
         */
        public boolean canEntityDestroy(BlockGetter level, BlockPos pos, Entity e) { return f_61112_.destroyTime >= 0; }
        /**
         * Only blocks with this tag burn here; Forge asks the fire block's flammability table.
         */
        public boolean isFlammable(BlockGetter level, BlockPos pos, Direction face) { return m_204336_(net.minecraft.tags.BlockTags.f_13035_); }
        public boolean m_60815_() { return !f_61112_.f_60439_.noOcclusion; }
        public RenderShape m_60799_() { return f_61112_.m_7514_(m_7160_()); }
        public float m_60800_(BlockGetter level, BlockPos pos) { return f_61112_.destroyTime; }
        public FluidState m_60819_() { return f_61112_.fluid.m_76145_(); }
        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_61112_.m_5940_(m_7160_(), level, pos, ctx); }
        public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_61112_.m_5939_(m_7160_(), level, pos, ctx); }
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60742_(level, pos, CollisionContext.m_82749_()); }
        /**
         * Direction is ignored and only full solid cubes count; the game checks the support shape
         * of that one face.
         */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction dir) { return m_60838_(level, pos); }
        /** Full solid cube (solid render / redstone conductor in the game). */
        public boolean m_60838_(BlockGetter level, BlockPos pos) {
            VoxelShape s = m_60812_(level, pos);
            return m_60815_() && !s.m_83281_() && s.m_83215_().equals(Shapes.m_83144_().m_83215_());
        }
        /**
         * Both reduce to the full-cube test here; the game lets each block set its own predicate.
         */
        public boolean m_60804_(BlockGetter level, BlockPos pos) { return m_60838_(level, pos); }
        public boolean m_60643_(BlockGetter level, BlockPos pos, EntityType<?> type) { return m_60838_(level, pos); }
        /**
         * Always zero here; in the game plants such as flowers and grass get a per-position
         * offset.
         */
        public Vec3 m_60824_(BlockGetter level, BlockPos pos) { return Vec3.f_82478_; }
        public long m_60726_(BlockPos pos) { return pos.hashCode(); }
        protected abstract BlockState m_7160_();
    }
}

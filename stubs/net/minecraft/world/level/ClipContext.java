// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid;
        collisionContext = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
    }
    public Vec3 m_45702_() { return to; }
    public Vec3 m_45693_() { return from; }
    public VoxelShape m_45694_(BlockState s, BlockGetter level, BlockPos pos) {
        // All modes but COLLIDER give the outline shape here, unlike the game's VISUAL mode.
        return block == Block.COLLIDER ? s.m_60742_(level, pos, collisionContext) : s.m_60651_(level, pos, collisionContext);
    }
    public VoxelShape m_45698_(FluidState f, BlockGetter level, BlockPos pos) {
        // SOURCE_ONLY accepts flowing fluid here; the game takes only source fluids.
        return fluid != Fluid.NONE && !f.m_76178_() && (fluid != Fluid.WATER || f.m_192917_(net.minecraft.world.level.material.Fluids.f_76193_))
                ? Shapes.m_83048_(0, 0, 0, 1, f.m_76155_(level, pos), 1) : Shapes.m_83040_();
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }
    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
}

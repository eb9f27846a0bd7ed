// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

public class FluidState {
    private final Fluid fluid;
    FluidState(Fluid fluid) { this.fluid = fluid; }
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
    public boolean m_76170_() { return !m_76178_(); }
    /**
     * This returns one fixed height for any fluid, ignoring the level and position. In Minecraft
     * the height depends on the fluid's amount.
     */
    public float m_76155_(BlockGetter level, BlockPos pos) { return m_76178_() ? 0 : 0.8888889F; }
    public boolean m_192917_(Fluid f) { return fluid == f; }
    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid == Fluids.f_76193_ ? tag.equals(FluidTags.f_13131_) : fluid == Fluids.f_76195_ && tag.equals(FluidTags.f_13132_);
    }
}

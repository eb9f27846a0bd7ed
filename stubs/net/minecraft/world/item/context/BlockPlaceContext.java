// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** Placing a block: the position is the one next to the clicked face (or the clicked one if it is replaceable). */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean f_43628_ = true; // replaceClicked

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.m_43718_());
        this.relativePos = m_43718_().m_82425_().m_121945_(m_43718_().m_82434_());
        this.f_43628_ = ctx.m_43725_().m_8055_(m_43718_().m_82425_()).m_247087_();
    }

    @Override public BlockPos m_8083_() { return f_43628_ ? super.m_8083_() : relativePos; }
}

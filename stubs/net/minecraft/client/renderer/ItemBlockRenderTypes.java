// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.state.BlockState;

public class ItemBlockRenderTypes {
    public static RenderType m_109293_(BlockState state) { return RenderType.m_110457_(); }
}

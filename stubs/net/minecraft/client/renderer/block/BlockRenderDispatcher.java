// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();
    public ModelBlockRenderer m_110937_() { return modelRenderer; }
    public BakedModel m_110910_(BlockState state) { return new BakedModel(); }
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) { }
}

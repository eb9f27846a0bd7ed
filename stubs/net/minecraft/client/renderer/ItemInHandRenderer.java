// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    public void m_269530_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose, MultiBufferSource buffers, int light) {
        net.minecraft.client.Minecraft.m_91087_().m_91291_().m_269491_(entity, stack, context, leftHand, pose, buffers, entity.m_9236_(), light, net.minecraft.client.renderer.texture.OverlayTexture.f_118083_, entity.m_19879_());
    }
}

// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T> & ArmedModel> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHand;
    public ItemInHandLayer(RenderLayerParent<T, M> parent, ItemInHandRenderer itemInHand) { super(parent); this.itemInHand = itemInHand; }
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Main hand always goes right and offhand left, with no move to the arm; Minecraft swaps
        // sides for left-handed entities and translates to the hand.
        ItemStack right = entity.m_21205_(), left = entity.m_21206_();
        if (!right.m_41619_()) itemInHand.m_269530_(entity, right, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false, pose, buffers, light);
        if (!left.m_41619_()) itemInHand.m_269530_(entity, left, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, true, pose, buffers, light);
    }
}

/*
 * Draws a thrown kunai by rendering the kunai item's model in world space, reusing one item stack
 * and the shared item renderer fetched in the constructor. On each frame it saves the pose and
 * orients the model from the entity's interpolated yaw and pitch plus a per-entity roll offset. It
 * then shrinks the model to 0.4, draws it in the fixed item context and restores the pose before
 * the base render.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.galnetor.anime.entity.projectiles.KunaiEntity;
import org.galnetor.anime.items.AnimeItems;

public class KunaiEntityRenderer extends EntityRenderer<KunaiEntity> {

    private final ItemRenderer itemRenderer;
    private final ItemStack renderingItem;

    public KunaiEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
        this.renderingItem = new ItemStack(AnimeItems.KUNAI.get());
    }

    public ResourceLocation m_5478_(KunaiEntity entity) {
        return new ResourceLocation("anime", "textures/item/kunai.png");
    }

    public void m_7392_(KunaiEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 270F));
        // The pitch is negated and offset by 35 degrees, so level flight (pitch 0) still tilts the
        // model by 35 degrees, and a pitch of 20 gives 15.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_()) + 35F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));
        poseStack.m_85841_(0.4F, 0.4F, 0.4F);

        // The item model is looked up on every frame, with the entity id as the seed and no holder
        // entity.
        BakedModel ibakedmodel = this.itemRenderer.m_174264_(this.renderingItem, entity.m_9236_(), null, entity.m_19879_());
        this.itemRenderer.m_115143_(this.renderingItem, ItemDisplayContext.FIXED, false, poseStack, buffer, packedLight, OverlayTexture.f_118083_, ibakedmodel);
        // The pose is restored before the base render, so the base class works in the
        // untransformed pose.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}

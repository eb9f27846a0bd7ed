/*
 * Draws the lightning shuriken as the shuriken item's model wrapped in a light-blue lightning
 * effect. Unlike the convergence shuriken, the effect is drawn on every frame with no condition.
 * The pose is saved, then turned by the interpolated yaw and pitch, a per-entity roll offset and a
 * spin from the rotate-tick counters, and shrunk to a quarter. The lightning and the item are both
 * drawn in that pose, which is restored before the base render.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.utils.client.LegendsColor;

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

import org.galnetor.anime.entity.projectiles.LightningShurikenEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.client.AnimeClientUtil;

public class LightningShurikenEntityRenderer extends EntityRenderer<LightningShurikenEntity> {
    private final ItemRenderer itemRenderer;
    private final ItemStack renderingItem;

    public LightningShurikenEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
        this.renderingItem = new ItemStack(AnimeItems.SHURIKEN.get());
    }

    public ResourceLocation m_5478_(LightningShurikenEntity entity) {
        return new ResourceLocation("anime", "textures/item/shuriken.png");
    }

    public void m_7392_(LightningShurikenEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // The negative speed makes the spin angle fall as the rotate ticks rise: going from tick 2
        // to tick 3 moves the angle from -100 to -150 degrees.
        float rotateSpeed= -50;
        // Yaw is lerped by partialTicks between the last and current tick values, so the turn
        // stays smooth between game ticks. For example, yaw 10 then 30 at 0.5 gives 20, and
        // subtracting 90 gives -70.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_())));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTicks, entity.getPrevRotateTicks()*rotateSpeed, entity.getRotateTicks()*rotateSpeed)));
        poseStack.m_85841_(0.25F, 0.25F, 0.25F);

        // Drawn with the pose already rotated and scaled to 0.25, and before the item itself.
        AnimeClientUtil.renderLightningAOE(poseStack, buffer, entity, packedLight, 2, 0.2F, 1, LegendsColor.LIGHT_BLUE, 1.0f);
        BakedModel ibakedmodel = this.itemRenderer.m_174264_(this.renderingItem, entity.m_9236_(), null, entity.m_19879_());
        this.itemRenderer.m_115143_(this.renderingItem, ItemDisplayContext.FIXED, false, poseStack, buffer, packedLight, OverlayTexture.f_118083_, ibakedmodel);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}

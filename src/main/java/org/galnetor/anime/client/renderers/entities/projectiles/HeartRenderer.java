/*
 * Draws the heart projectile with a hand-built HeartModel rather than an item or geo model. On
 * each frame it saves the pose, lifts and shrinks the model, and turns it by the entity's
 * interpolated yaw and by its pitch less 180 degrees. It then renders the model in full white with
 * no overlay and restores the pose before the base render.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.galnetor.anime.client.models.entities.HeartModel;
import org.galnetor.anime.entity.projectiles.HeartProjectile;
import org.jetbrains.annotations.NotNull;

public class HeartRenderer extends EntityRenderer<HeartProjectile> {
    private final ResourceLocation LOCATION = new ResourceLocation("anime","textures/entities/jutsu/heart.png");
        private final HeartModel model = new HeartModel();

        public HeartRenderer(EntityRendererProvider.Context context) {
            super(context);
        }

    @Override
        public void m_7392_(HeartProjectile entity, float entityYaw, float partialTicks, PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight) {
            poseStack.m_85836_();

            // The translation comes before the scale, so the 1.05 lift is in full block units and
            // is not shrunk by 0.8.
            poseStack.m_252880_(0.f, 1.05f, -0.03f);
            poseStack.m_85841_(0.8f, 0.8f, 0.8f);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_())));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_()) - 180));

            // The render type is built from the model layer's own location, not from the LOCATION
            // field that the texture getter returns.
            VertexConsumer vertexconsumer = buffer.m_6299_(RenderType.m_110473_(HeartModel.LAYER_LOCATION.m_171123_()));
            model.m_7695_(poseStack, vertexconsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

            poseStack.m_85849_();
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);

        }

        @Override
        @Nonnull
        public ResourceLocation m_5478_(@Nonnull HeartProjectile entity) {
            return LOCATION;
        }
    }

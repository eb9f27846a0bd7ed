/*
 * Draws GreatApeEntity from a fixed model and texture animated by GreatApeAnimator, at three times
 * its size. The constructor sets up the config and f_114477_. The render override wraps the
 * superclass render in its own scaled pose.
 */
package org.galnetor.anime.client.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;
import mod.azure.azurelib.render.lod.AzLodConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.animation.entities.GreatApeAnimator;
import org.galnetor.anime.entity.GreatApeEntity;

public class GreatApeRenderer extends AzEntityRenderer<GreatApeEntity> {

    private static final ResourceLocation MODEL   = new ResourceLocation("anime", "geo/great_ape.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/entities/great_ape.png");

    public GreatApeRenderer(EntityRendererProvider.Context context) {
        // LOD is turned off with AzLodConfig.DISABLED. The bone override provider returns null for
        // every bone.
        super(
                AzEntityRendererConfig.builder(MODEL, TEXTURE)
                        .setAnimatorProvider(GreatApeAnimator::new)
                        .withLodConfig(AzLodConfig.DISABLED)
                        .setBoneRenderTypeOverrideProvider(bone -> null)
                        .build(),
                context
        );
        // Set after super, so it replaces whatever value the superclass constructor left.
        this.f_114477_ = 4.2F;
    }

    @Override
    public void m_7392_(GreatApeEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // Scales x, y and z by 3 before the superclass render; the m_85836_ and m_85849_ pair
        // keeps the scale from reaching anything drawn after this entity.
        poseStack.m_85841_(3f, 3f, 3f);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}

/*
 * Renders the spirit bomb as a pulsing cyan sphere sized by the entity's getVisualRadius. It draws
 * through the CIRCLE_AURA shader buffer rather than a textured model.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.Color;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.AnimeShaders;
import org.galnetor.anime.entity.projectiles.SpiritBombEntity;
import org.galnetor.anime.util.client.AnimeClientUtil;

public class SpiritBombRenderer extends EntityRenderer<SpiritBombEntity> {

    public SpiritBombRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(SpiritBombEntity entity) {
        // m_7392_ never reads this texture, because it draws only the shader sphere.
        return new ResourceLocation("legendsmod", "textures/suits/blank.png");
    }

    @Override
    public void m_7392_(SpiritBombEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);

        poseStack.m_85836_();

        float radius = entity.getVisualRadius();

        // Smooth pulsing effect using a sin wave (scale within ±4.5%)
        float pulseScale = 1.0f + (float) Math.sin((entity.f_19797_ + partialTick) * 0.35f) * 0.045f;
        // The sine term lies in -1..1, so the factor stays between 0.955 and 1.045, and a visual
        // radius of 2 is drawn between 1.91 and 2.09. f_19797_ plus partialTick advances the phase
        // by 0.35 radians per tick.
        poseStack.m_85841_(pulseScale, pulseScale, pulseScale);

        // Circle aura shader render type
        VertexConsumer vertex = buffer.m_6299_(AnimeShaders.CIRCLE_AURA);

        // Render a cyan aura sphere
        AnimeClientUtil.renderSphere(poseStack, vertex, radius, 30, 30, Color.CYAN);

        // Balances the m_85836_ above, so the pulse scale does not carry over past this sphere.
        poseStack.m_85849_();
    }
}

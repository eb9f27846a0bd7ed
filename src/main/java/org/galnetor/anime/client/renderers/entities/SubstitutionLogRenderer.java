/*
 * Renders the substitution log as a mob with its own baked model and a single fixed texture. The
 * shadow radius starts at 0.5 but is set to 0.3 before each render, so 0.3 is the value in use
 * once rendering begins.
 */
package org.galnetor.anime.client.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.models.entities.SubstitutionLogModel;
import org.galnetor.anime.entity.jutsu.SubstitutionLogEntity;

public class SubstitutionLogRenderer extends
        MobRenderer<SubstitutionLogEntity, SubstitutionLogModel<SubstitutionLogEntity>> {
    public static final ResourceLocation SUBSTITUTION_LOG =
            new ResourceLocation("anime","textures/entities/jutsu/substitution_log.png");
    public SubstitutionLogRenderer(EntityRendererProvider.Context manager) {
        super(manager, new SubstitutionLogModel<>(manager.m_174023_(SubstitutionLogModel.LAYER_LOCATION)), 0.5f);
        // This value is replaced at the start of every render.
        this.f_114477_=0.5f;
    }

    @Override
    public void m_7392_(SubstitutionLogEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Set before the base render runs, so every frame uses 0.3.
        this.f_114477_=0.3f;
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(SubstitutionLogEntity entity) {
        // Every log uses the same texture, whatever its state.
        return SUBSTITUTION_LOG;
    }

}

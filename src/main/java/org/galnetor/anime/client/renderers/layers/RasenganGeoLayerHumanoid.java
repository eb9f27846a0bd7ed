/*
 * Draws a Rasengan object in the right hand of shadow clones whose synced clone type is RASENGAN.
 * renderForBone is called per bone, so the object is drawn only on the right_arm pass, offset from
 * that bone's pose, using one RasenganObject kept by the layer.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import mod.azure.azurelib.cache.object.GeoBone;
import mod.azure.azurelib.renderer.GeoObjectRenderer;
import mod.azure.azurelib.renderer.GeoRenderer;
import mod.azure.azurelib.renderer.layer.GeoRenderLayer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.galnetor.anime.client.models.entities.RasenganModel;
import org.galnetor.anime.client.object.RasenganObject;
import org.galnetor.anime.client.renderers.object.RasenganObjectRenderer;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;

public class RasenganGeoLayerHumanoid extends GeoRenderLayer<ShadowCloneEntity> {

    public RasenganGeoLayerHumanoid(GeoRenderer<ShadowCloneEntity> renderer) {
        super(renderer);
    }

    /**
     * One object per layer, reused every frame, so its animation controller keeps its state
     * between calls.
     */
    RasenganObject obj = new RasenganObject(false);

    @Override
    public void renderForBone(PoseStack poseStack, ShadowCloneEntity animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        super.renderForBone(poseStack, animatable, bone, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);

        // The synced int is an ordinal into Type.values(), so it has to match the enum's
        // declaration order; a value outside that range throws.
        int ordinal = animatable.m_20088_().m_135370_(ShadowCloneEntity.DATA_CLONE_TYPE);
        if (ShadowCloneEntity.Type.values()[ordinal] == ShadowCloneEntity.Type.RASENGAN) {
            // Name match limits drawing to one bone per model pass.
            if (bone.getName().equals("right_arm")) {
                poseStack.m_85836_();
                // Triggered every frame.
                obj.controller.tryTriggerAnimation("idle");
                // Offset is applied in the arm bone's space, placing the sphere relative to the
                // hand.
                poseStack.m_85837_(-0.2, -0.1, -0.5);
                // A fresh renderer is built on every call.
                GeoObjectRenderer<RasenganObject> rasenganRenderer = new RasenganObjectRenderer();
                rasenganRenderer.render(poseStack, obj, bufferSource, RenderType.m_110460_(RasenganModel.texture, true), bufferSource.m_6299_(RenderType.m_110460_(RasenganModel.texture, true)), 15728880);
                poseStack.m_85849_();
            }
        }

    }
}

/*
 * A geckolib-style render layer for shadow clones whose render step passes every argument straight
 * to GeoRenderLayer's own render. It also holds a shared eye render type and a helper that copies
 * one bone's transform onto another.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import mod.azure.azurelib.cache.object.BakedGeoModel;
import mod.azure.azurelib.cache.object.GeoBone;
import mod.azure.azurelib.renderer.layer.GeoRenderLayer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.renderers.entities.ShadowCloneRenderer;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;

public class KuramaChakraGeoLayer extends GeoRenderLayer<ShadowCloneEntity> {

    /**
     * Static, so the render type for the anime namespace's kyuubi_eyes texture is built once and
     * shared by every instance of this layer.
     */
    private static final RenderType KYUUBI_EYES = RenderType.m_110488_(new ResourceLocation("anime", "textures/chakra/kyuubi_eyes.png"));

    public KuramaChakraGeoLayer(ShadowCloneRenderer renderer) {
        super(renderer);
    }

    /**
     * Copies all twelve transform values (pivot, position, rotation and scale on each axis) from
     * sourcePart onto bone, so bone takes the exact same pose; values are overwritten, not
     * blended.
     */
    private void copySourceToBone(GeoBone bone, GeoBone sourcePart) {
        bone.setPivotX(sourcePart.getPivotX());
        bone.setPivotY(sourcePart.getPivotY());
        bone.setPivotZ(sourcePart.getPivotZ());
        bone.setPosX(sourcePart.getPosX());
        bone.setPosY(sourcePart.getPosY());
        bone.setPosZ(sourcePart.getPosZ());
        bone.setRotX(sourcePart.getRotX());
        bone.setRotY(sourcePart.getRotY());
        bone.setRotZ(sourcePart.getRotZ());
        bone.setScaleX(sourcePart.getScaleX());
        bone.setScaleY(sourcePart.getScaleY());
        bone.setScaleZ(sourcePart.getScaleZ());
    }

    @Override
    public void render(PoseStack poseStack, ShadowCloneEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        super.render(poseStack, animatable, bakedModel, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
    }
}

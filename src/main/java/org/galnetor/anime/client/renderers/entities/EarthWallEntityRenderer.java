/*
 * Draws EarthWallEntity as the block state it carries, rotated, scaled and centred on the entity,
 * instead of using a textured model. Nothing is drawn unless that state's m_60799_ reports MODEL.
 * The transforms sit between m_85836_ and m_85849_, and the superclass render is called afterwards
 * with the stack back in its prior state.
 */
package org.galnetor.anime.client.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

import org.galnetor.anime.entity.jutsu.EarthWallEntity;

public class EarthWallEntityRenderer extends EntityRenderer<EarthWallEntity> {

    private final BlockRenderDispatcher blockRenderer;

    public EarthWallEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Fixed at 0.5F for every earth wall, whatever its render scale.
        this.f_114477_ = 0.5F;
        this.blockRenderer = Minecraft.m_91087_().m_91289_();
    }

    @Override
    public void m_7392_(EarthWallEntity entity, float entityYaw, float partialTicks,
                    PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        BlockState blockState = entity.getBlockState();
        // Returns before touching the pose stack, so states of any other shape skip the superclass
        // render too.
        if (blockState.m_60799_() != RenderShape.MODEL) {
            return;
        }

        // The yaw comes from partialTicks, f_19859_ and m_146908_, and is negated for the rotation
        // below.
        float yaw = Mth.m_14189_(partialTicks,
                entity.f_19859_,
                entity.m_146908_());

        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        poseStack.m_85841_(
                entity.getRenderScaleX(),
                entity.getRenderScaleY(),
                entity.getRenderScaleZ()
        );

        // Applied after the rotation and scale, so the half-block shift centres the 0 to 1 block
        // on the entity. The block then turns about its middle, and the shift grows with the
        // scale: a scale of 2 on X moves it a full unit.
        poseStack.m_85837_(-0.5, 0.0, -0.5);

        blockRenderer.m_110912_(
                blockState,
                poseStack,
                bufferSource,
                packedLight,
                OverlayTexture.f_118083_
        );

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(EarthWallEntity entity) {
        // Returns no location; the wall is drawn through blockRenderer, not through a texture.
        return null;
    }
}

/*
 * Draws PaperBombEntity as the block state in its renderBlockState field, nudged against the face
 * it is attached to. The offset comes from the state's AttachFace and its f_61374_ direction. The
 * block is then drawn at a BlockPos taken from the entity's position, with a seed from its origin.
 * Hidden states use a different render type from visible ones.
 */
package org.galnetor.anime.client.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.galnetor.anime.block.AnimeBlockStates;
import org.galnetor.anime.entity.custom.PaperBombEntity;

public class PaperBombRenderer extends EntityRenderer<PaperBombEntity> {

    public PaperBombRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
    }

    @Override
    public void m_7392_(PaperBombEntity entityIn, float entityYaw, float partialTicks, PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn) {
        matrixStackIn.m_85836_();
        // Base offset; the face cases below adjust it from here.
        matrixStackIn.m_85837_(-0.5, -0.25, -0.5);
        Vec3i dir = entityIn.renderBlockState.m_61143_(BlockStateProperties.f_61374_).m_122436_();
        AttachFace face = entityIn.renderBlockState.m_61143_(FaceAttachedHorizontalDirectionalBlock.f_53179_);
        // Net vertical offset: FLOOR ends at 0, CEILING at -0.5. WALL keeps -0.25 and moves a
        // quarter block along the direction, so a direction with x 1 and z 0 gives an x of -0.25.
        switch (face){
            case FLOOR:
                matrixStackIn.m_85837_(0, 0.25, 0);
                break;
            case CEILING:
                matrixStackIn.m_85837_(0, -0.25, 0);
                break;
            case WALL:
                matrixStackIn.m_85837_(0.25 * dir.m_123341_(), 0.0, 0.25 * dir.m_123343_());
                break;
        }
        // Math.floor rounds toward negative infinity, so an x of -2.7 becomes -3, not -2.
        BlockPos blockpos = new BlockPos((int) Math.floor(entityIn.m_20185_()), (int) Math.floor(entityIn.m_20191_().f_82292_), (int) Math.floor(entityIn.m_20189_()));
        BlockRenderDispatcher blockrendererdispatcher = Minecraft.m_91087_().m_91289_();
        BlockState blockState = entityIn.renderBlockState;
        RenderType rendertype;
        // When the HIDDEN property is true, m_110466_ replaces the usual m_109293_ type for the
        // state.
        if (blockState.m_61143_(AnimeBlockStates.HIDDEN)) {
            rendertype = RenderType.m_110466_();
        } else {
            rendertype = ItemBlockRenderTypes.m_109293_(blockState);
        }
        VertexConsumer vertexconsumer = bufferIn.m_6299_(rendertype);
        // The seed from m_60726_ uses the entity's origin rather than blockpos, so the result
        // follows that origin wherever the entity is drawn.
        blockrendererdispatcher.m_110937_().m_234379_(entityIn.m_9236_(), blockrendererdispatcher.m_110910_(blockState), blockState, blockpos,
                matrixStackIn, vertexconsumer, false, RandomSource.m_216327_(), blockState.m_60726_(entityIn.getOrigin()), OverlayTexture.f_118083_);
        matrixStackIn.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(PaperBombEntity entity) {
        // Returns no location; the bomb is drawn through the block renderer.
        return null;
    }
}

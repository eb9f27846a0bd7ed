/*
 * Renders the rift projectile with the azurelib entity renderer and KarmaSpatialRiftAnimator. The
 * pre-render entry orients the model from the entity's rotation fields, blended by partialTick,
 * plus its getRotOffset, and then doubles its size. The post-render entry restores the pose stack.
 * All of this runs inside the config built once in the constructor.
 */
package org.galnetor.anime.client.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.galnetor.anime.client.animation.entities.KarmaSpatialRiftAnimator;
import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftEntity;

public class KarmaSpatialRiftRenderer extends AzEntityRenderer<KarmaSpatialRiftEntity> {

	/**
	 * These name the same geometry and texture as KarmaSpatialRiftClassRenderer, so both entities
	 * look identical apart from their animators.
	 */
	public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/karma_spatial_rift.geo.json");

	public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/jutsu/karma_spatial_rift.png");

	public KarmaSpatialRiftRenderer(EntityRendererProvider.Context context){
		super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
			.setRenderType(RenderType.m_110443_(TEXTURE, true))
			.setPrerenderEntry(azCtx -> {
				KarmaSpatialRiftEntity entity = (KarmaSpatialRiftEntity)azCtx.animatable();
				PoseStack poseStack = azCtx.poseStack();
				// Must stay balanced with the m_85849_ call in the post-render entry, or each
				// frame's transforms pile onto the next draw.
				poseStack.m_85836_();

				// The 270 subtracted here turns the model relative to the entity's interpolated
				// rotation.
				poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(azCtx.partialTick(), entity.f_19859_, entity.m_146908_()) - 270.0f));
				poseStack.m_252781_(Axis.f_252403_.m_252977_(-Mth.m_14179_(azCtx.partialTick(), entity.f_19860_, entity.m_146909_())));
				poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));
				poseStack.m_85841_(2.0f, 2.0f, 2.0f);
				// This runs after the scale, so the offset counts double: 0.5 becomes 1 and 0.05
				// becomes 0.1 in the entity's own space.
				poseStack.m_85837_(0.0, -0.5, -0.05f);
				return azCtx;
			})
			.setPostRenderEntry(azCtx -> {
				azCtx.poseStack().m_85849_();
				return azCtx;
			})
			.setAnimatorProvider(KarmaSpatialRiftAnimator::new)
			.build(), context);
	}
	
	/**
	 * Overridden with an empty body.
	 */
	@Override
	public void m_7392_(KarmaSpatialRiftEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {}

}

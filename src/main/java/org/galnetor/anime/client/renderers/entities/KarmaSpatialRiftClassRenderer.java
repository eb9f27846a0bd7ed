/*
 * Draws the rift entity with the azurelib entity renderer, using KarmaSpatialRiftClassAnimator for
 * animation. Before each draw, a pre-render hook turns, scales and shifts the pose stack from the
 * entity's current and previous rotation values plus getRotOffset. A post-render hook then undoes
 * that, so the two hooks must stay paired around every draw.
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

import org.galnetor.anime.client.animation.entities.KarmaSpatialRiftClassAnimator;
import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftClassEntity;

public class KarmaSpatialRiftClassRenderer extends AzEntityRenderer<KarmaSpatialRiftClassEntity> {

	/**
	 * MODEL and TEXTURE point at the same files as KarmaSpatialRiftRenderer, so editing those
	 * assets changes both entities.
	 */
	public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/karma_spatial_rift.geo.json");

	public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/jutsu/karma_spatial_rift.png");

	public KarmaSpatialRiftClassRenderer(EntityRendererProvider.Context context){
		super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
			.setRenderType(RenderType.m_110443_(TEXTURE, true))
			.setPrerenderEntry(azCtx -> {
				KarmaSpatialRiftClassEntity entity = (KarmaSpatialRiftClassEntity)azCtx.animatable();
				PoseStack poseStack = azCtx.poseStack();
				// Opens a pose level that the m_85836_-matching m_85849_ call in the post-render
				// entry closes; dropping either call leaves later draws carrying this entity's
				// transforms.
				poseStack.m_85836_();

				// The rotations apply in this order, each with partialTick blending the previous
				// and current values so motion stays smooth between ticks.
				poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(azCtx.partialTick(), entity.f_19859_, entity.m_146908_()) - 270.0f));
				poseStack.m_252781_(Axis.f_252403_.m_252977_(-Mth.m_14179_(azCtx.partialTick(), entity.f_19860_, entity.m_146909_())));
				poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));
				poseStack.m_85841_(2.0f, 2.0f, 2.0f);
				// Applied after the scale of 2, so this offset lands at (0, -1, -0.1) in unscaled
				// units.
				poseStack.m_85837_(0.0, -0.5, -0.05f);
				return azCtx;
			})
			.setPostRenderEntry(azCtx -> {
				azCtx.poseStack().m_85849_();
				return azCtx;
			})
			.setAnimatorProvider(KarmaSpatialRiftClassAnimator::new)
			.build(), context);
	}

	/**
	 * The empty body means this override draws nothing of its own.
	 */
	@Override
	public void m_7392_(KarmaSpatialRiftClassEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {}

}

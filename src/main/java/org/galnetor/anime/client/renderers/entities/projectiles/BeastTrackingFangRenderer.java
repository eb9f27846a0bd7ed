/*
 * Renders the beast tracking fang projectile through an AzureLib pipeline: projectile model
 * renderer, a 1.25 scale, and a fang animator. The pre-render step pushes a pose and turns the
 * model. The render step draws two lightning passes around the entity and then shifts the pose.
 * The post-render step pops the pose. The push and the pop must stay paired across these two
 * steps, or the shared pose stack is left unbalanced.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.client.renders.entities.AzProjectileEntityRenderer;

import java.awt.Color;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.animation.entities.BeastTrackingFangAnimator;
import org.galnetor.anime.entity.projectiles.BeastTrackingFangEntity;
import org.galnetor.anime.util.client.AnimeClientUtil;
import org.joml.Vector3f;

public class BeastTrackingFangRenderer extends AzEntityRenderer<BeastTrackingFangEntity> {
   /**
    * The model and texture locations are public, so other code can refer to them.
    */
   public static final ResourceLocation MODEL   = ResourceLocation.fromNamespaceAndPath("anime", "geo/beast_tracking_fang.geo.json");
   public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/projectiles/beast_tracking_fang.png");

   public BeastTrackingFangRenderer(EntityRendererProvider.Context context) {
      super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
              .setRenderType(RenderType.m_110460_(TEXTURE, true))
              .setModelRenderer((pipeline, pipelineContext) ->
                      new AzProjectileEntityRenderer(
                              pipeline, pipelineContext,
                              new Vector3f(-0.02f, -0.22f, -0.02f)
                      )
              )
              .setScale(1.25f, 1.25f)
              .setPrerenderEntry(azPipelineContext -> {
                 PoseStack poseStack = azPipelineContext.poseStack();
                 // Pushed here and popped only in the post-render step.
                 poseStack.m_85836_();
                 // A quarter turn about the downward Y axis; the scale by (-1, 1, -1) that follows
                 // is the same as a further half turn about Y, so it turns the model rather than
                 // mirroring it.
                 poseStack.m_252781_(Axis.f_252392_.m_252977_(90));
                 poseStack.m_85841_(-1, 1, -1);

                 return azPipelineContext;
              })
              .setRenderEntry(context1 -> {
                 PoseStack poseStack = context1.poseStack();
                 MultiBufferSource multiBufferSource = context1.multiBufferSource();
                 BeastTrackingFangEntity animatable = (BeastTrackingFangEntity) context1.animatable();
                 int packedLight = context1.packedLight();

                 // Two lightning passes with identical arguments apart from colour, white first
                 // and then gray.
                 AnimeClientUtil.renderLightningAOE(poseStack, multiBufferSource, animatable, packedLight,
                         2, 0.2F, 1, Color.WHITE, 1);
                 AnimeClientUtil.renderLightningAOE(poseStack, multiBufferSource, animatable, packedLight,
                         2, 0.2F, 1, Color.GRAY, 1);

                 // Applied after the lightning, so only what is drawn later in this pushed pose is
                 // shifted by (0.55, 0, -0.05).
                 poseStack.m_85837_(0.55F, 0, -0.05F);
                 return context1;
              })
              .setPostRenderEntry(azPipelineContext -> {
                 PoseStack poseStack = azPipelineContext.poseStack();

                 // Balances the push made in the pre-render step.
                 poseStack.m_85849_();

                 return azPipelineContext;
              })
              .setAnimatorProvider(BeastTrackingFangAnimator::new)
              .build(), context);
   }
}

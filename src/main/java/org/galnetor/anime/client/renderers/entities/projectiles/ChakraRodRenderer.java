/*
 * Renders the chakra rod projectile through an AzureLib pipeline with a projectile model renderer
 * and a base scale of 0.75. The pre-render step pushes a pose, turns and rolls the model by the
 * rod's own roll angle, and scales it by the rod's render scale. The post-render step pops that
 * pose. The push and the pop have to stay paired.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.client.renders.entities.AzProjectileEntityRenderer;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.ChakraRodEntity;
import org.joml.Vector3f;

public class ChakraRodRenderer extends AzEntityRenderer<ChakraRodEntity> {
   private static final ResourceLocation MODEL   = ResourceLocation.fromNamespaceAndPath("anime", "geo/chakra_rod.geo.json");
   private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/projectiles/chakra_rod.png");

   public ChakraRodRenderer(EntityRendererProvider.Context context) {
      super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
              .setRenderType(RenderType.m_110458_(TEXTURE))
              .setModelRenderer((pipeline, pipelineContext) ->
                      new AzProjectileEntityRenderer(
                              pipeline, pipelineContext,
                              new Vector3f()
                      )
              )
              .setScale(0.75f, 0.75f)
              .setPrerenderEntry(azPipelineContext -> {
                 ChakraRodEntity rod = (ChakraRodEntity) azPipelineContext.animatable();
                 PoseStack poseStack = azPipelineContext.poseStack();
                 // A per-entity scale, read fresh on every frame.
                 float scale = rod.getRenderScale();
                 poseStack.m_85836_();
                 poseStack.m_252781_(Axis.f_252392_.m_252977_(90));
                 // Rolls about X by the rod's roll angle in degrees, after the quarter turn about
                 // Y.
                 poseStack.m_252781_(Axis.f_252529_.m_252977_(rod.getRapidRoll()));
                 // The two scales multiply: a render scale of 2 gives (-2, 2, -2), which is a 2x
                 // enlargement combined with a half turn about Y.
                 poseStack.m_85841_(scale, scale, scale);
                 poseStack.m_85841_(-1, 1, -1);
                 return azPipelineContext;
              })
              .setPostRenderEntry(azPipelineContext -> {
                 PoseStack poseStack = azPipelineContext.poseStack();

                 // Pops the pose pushed in the pre-render step.
                 poseStack.m_85849_();

                 return azPipelineContext;
              })
              .build(), context);
   }
}

/*
 * Renders the chaos bloom with thorn-explosion geometry and texture, no shadow, and a private
 * animator. The animator registers a single controller. On its first pre-animation pass it
 * dispatches a play-once command to that controller, then marks itself started so later frames
 * leave the animation to run out.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;
import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.ChaosBloomEntity;

public class ChaosBloomRenderer extends AzEntityRenderer<ChaosBloomEntity> {
   private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("anime", "animations/object/thorn_explosion.animation.json");
   /**
    * Targets the controller registered under the same name below and plays once.
    */
   private static final AzCommand        BLOOM     = AzCommand.create("thorn_explosion", "chaos_bloom", AzPlayBehaviors.PLAY_ONCE);

   public ChaosBloomRenderer(EntityRendererProvider.Context context) {
      // The same texture location is used for the model and for the render type.
      super(AzEntityRendererConfig.builder(ResourceLocation.fromNamespaceAndPath("anime", "geo/thorn_explosion.geo.json"), ResourceLocation.fromNamespaceAndPath("anime", "textures/object/thorn_explosion.png"))
            .setRenderType(
                    RenderType.m_110458_(ResourceLocation.fromNamespaceAndPath("anime", "textures/object/thorn_explosion.png"))
            )
            .setScale(1.5f, 1f)
            .setAnimatorProvider(BloomAnimator::new)
            .build(), context);

      // Zero radius, so no shadow is drawn.
      this.f_114477_ = 0.0F;
   }

   private static class BloomAnimator extends AzEntityAnimator<ChaosBloomEntity> {
      /**
       * Belongs to this animator instance and starts false, so the command is dispatched once per
       * instance.
       */
      private boolean started;

      public void registerControllers(AzAnimationControllerContainer<ChaosBloomEntity> controllers) {
         // The controller's name must match the one the command targets.
         controllers.add(AzAnimationController.builder(this, "thorn_explosion").build());
      }

      @Override
      protected void preAnimationSetup(ChaosBloomEntity renderer, double animTime, float partialTicks) {
         super.preAnimationSetup(renderer, animTime, partialTicks);

         // Trigger the one-shot bloom animation on the first frame only
         if (!started) {
            // Each action of the command is handled on the client side against this animator.
            BLOOM.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, this));
            started = true;
         }
      }

      @Override
      public ResourceLocation getAnimationLocation(ChaosBloomEntity chaosBloomProjectile) {
         // Every bloom uses the same animation file.
         return ANIMATION;
      }
   }
}

/*
 * Draws an animated Rasengan model at a ShadowCloneEntity's right_item bone while the clone
 * reports it active. The layer builds one LayerRasenganAnim and its AzAbilityRenderer up front.
 * LayerRasenganAnim supplies the model, texture, render type and LayerRasenganAnimator, whose one
 * base_controller is the target of RasenganLayerDispatcher's idle command. renderForBone places
 * the pose on the bone, draws the Rasengan and sends idle. It then gives the context back the
 * clone's own vertex consumer.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;

import java.util.UUID;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.layer.AzRenderLayer;
import mod.azure.azurelib.util.client.RenderUtils;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.jetbrains.annotations.NotNull;

public class RasenganLayerHumanoid implements AzRenderLayer<UUID, ShadowCloneEntity> {

    /**
     * MODEL and TEXTURE feed the renderer config. ANIMATION is what LayerRasenganAnimator returns
     * for every animatable.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation("anime", "geo/rasengan.geo.json");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("anime", "textures/jutsu/rasengan.png");

    private static final ResourceLocation ANIMATION =
            new ResourceLocation("anime", "animations/rasengan.animation.json");

    private static final String RASENGAN_BONE = "right_item";

    /**
     * Built once per layer; every clone this layer draws passes this same object to the renderer
     * and the dispatcher.
     */
    private final LayerRasenganAnim rasenganAnim;
    private final AzAbilityRenderer rasenganRenderer;

    public RasenganLayerHumanoid() {
        this.rasenganAnim = new LayerRasenganAnim();
        this.rasenganRenderer = rasenganAnim.createAbilityRenderer();
    }

    @Override
    public void preRender(AzRendererPipelineContext<UUID, ShadowCloneEntity> context) {
        // nothing here needed
    }

    @Override
    public void render(AzRendererPipelineContext<UUID, ShadowCloneEntity> context) {
        // base mob render already happened, we don't do anything here
    }

    @Override
    public void renderForBone(
            AzRendererPipelineContext<UUID, ShadowCloneEntity> ctx,
            AzBone bone) {

        ShadowCloneEntity clone = ctx.animatable();

        // The active check runs before the bone-name check, so an inactive clone returns at once
        // for each bone.
        if (!clone.isRasenganActive()) {
            return;
        }

        if (!RASENGAN_BONE.equals(bone.getName())) {
            return;
        }

        PoseStack poseStack = ctx.poseStack();
        poseStack.m_85836_();

        // Position rasengan to the bone
        RenderUtils.translateAndRotateMatrixForBone(poseStack, bone);
        // After the bone transform, this fixed offset moves the model away from the bone pivot.
        // The light value 15728880 used below equals the 0x00F000F0 used by the lightning layers.
        poseStack.m_85837_(-0.575, -1.1, -0.5);

        // Render the rasengan
        rasenganRenderer.render(rasenganAnim, poseStack, ctx.multiBufferSource(), 15728880);

        // Dispatch the idle animation to the rasengan's animator
        RasenganLayerDispatcher.idle(rasenganAnim);

        // required so the layer doesnt override the base model vertex consumer
        ctx.setVertexConsumer(
                ctx.multiBufferSource().m_6299_(ctx.renderType()));

        poseStack.m_85849_();
    }

    private static class RasenganLayerDispatcher {

        /**
         * Created once. Its controller name matches the base_controller registered in
         * LayerRasenganAnimator, which the idle animation targets.
         */
        private static final AzCommand IDLE =
                AzCommand.create("base_controller", "idle");

        /**
         * Does nothing while the animator is null, and otherwise hands each IDLE action to the
         * animator on the client side. It runs every time the bone renders, not just once.
         */
        public static void idle(IAzAnimatedAbility layer) {
            if (layer.getAnimatorOrNull() == null) {
                return;
            }

            IDLE.actions().forEach(action ->
                    action.handle(AzDispatchSide.CLIENT, layer.getAnimatorOrNull()));
        }
    }


    private static class LayerRasenganAnim implements IAzAnimatedAbility {

        @Override
        public AzAbilityRendererConfig createRendererConfig() {
            // The animator comes from LayerRasenganAnimator::new, which is why setAnimator below
            // has nothing to store.
            return AzAbilityRendererConfig
                    .builder(MODEL, TEXTURE)
                    .setAnimatorProvider(LayerRasenganAnimator::new)
                    .setRenderType(ability -> RenderType.m_110460_(TEXTURE, true))
                    .build();
        }

        @Override
        public String getAnimationTag() {
            return "shadow_clone_rasengan_layer";
        }

        @Override
        public void setAnimator(AzAnimator<String, IAzAnimatedAbility> a) {
            // handled by provider
        }
    }

    private static class LayerRasenganAnimator extends AzAnimator<String, IAzAnimatedAbility> {

        @Override
        public void registerControllers(
                AzAnimationControllerContainer<IAzAnimatedAbility> container) {

            // Registers a single controller, whose name matches the IDLE command.
            container.add(
                    AzAnimationController
                            .builder(this, "base_controller")
                            .build()
            );
        }

        @Override
        public @NotNull ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
            return ANIMATION;
        }
    }
}

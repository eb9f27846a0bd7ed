/*
 * Renders the Vanishing Rasengan through AzureLib, reorienting the model from the entity's
 * rotation values on every frame. The prerender callback opens a pose entry, applies three
 * rotations and an offset, and the post-render callback closes it, so the two callbacks must stay
 * paired; VanishingRasenganEntityAnimator is attached through the animator provider.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.galnetor.anime.client.animation.entities.VanishingRasenganEntityAnimator;
import org.galnetor.anime.entity.projectiles.VanishingRasenganEntity;

/**
 * Renderer for the Vanishing Rasengan, using the Rasengan model with its own texture.
 */
public class VanishingRasenganEntityRenderer
        extends AzEntityRenderer<VanishingRasenganEntity> {

    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("anime", "geo/rasengan.geo.json");

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "anime",
                    "textures/jutsu/vanishing_rasengan.png"
            );

    public VanishingRasenganEntityRenderer(net.minecraft.client.renderer.entity.EntityRendererProvider.Context context) {
        super(
                AzEntityRendererConfig.builder(MODEL, TEXTURE)
                        .setRenderType(RenderType.m_110460_(TEXTURE, true))
                        .setPrerenderEntry(azCtx -> {
                            // The cast assumes this renderer is only registered for
                            // VanishingRasenganEntity; any other animatable would throw a
                            // ClassCastException here.
                            VanishingRasenganEntity entity = (VanishingRasenganEntity) azCtx.animatable();
                            PoseStack poseStack = azCtx.poseStack();

                            poseStack.m_85836_();

                            // Blends by partialTick from f_19859_ to m_146908_() and subtracts 270
                            // degrees. The turns compose in the order written, so this one is
                            // outermost.
                            poseStack.m_252781_(
                                    Axis.f_252436_.m_252977_(
                                            Mth.m_14179_(
                                                    azCtx.partialTick(),
                                                    entity.f_19859_,
                                                    entity.m_146908_()
                                            ) - 270.0F
                                    )
                            );

                            // Second turn, about a different axis, uses the negated blend from
                            // f_19860_ to m_146909_().
                            poseStack.m_252781_(
                                    Axis.f_252403_.m_252977_(
                                            -Mth.m_14179_(
                                                    azCtx.partialTick(),
                                                    entity.f_19860_,
                                                    entity.m_146909_()
                                            )
                                    )
                            );

                            // getRotOffset() adds a third turn, supplied by the entity, after the
                            // two orientation turns.
                            poseStack.m_252781_(
                                    Axis.f_252529_.m_252977_(
                                            entity.getRotOffset()
                                    )
                            );

                            // Applied inside all three turns, so the offset moves the model along
                            // its already rotated axes.
                            poseStack.m_85837_(0.55F, 0.0, -0.05F);
                            return azCtx;
                        })
                        .setPostRenderEntry(azCtx -> {
                            // Closes the entry opened in the prerender callback; without it each
                            // frame's turns and offset would remain on the stack for later
                            // rendering.
                            azCtx.poseStack().m_85849_();
                            return azCtx;
                        })
                        .setAnimatorProvider(VanishingRasenganEntityAnimator::new)
                        .build(),
                context
        );
    }
}

/*
 * Draws the malevolent shrine as an animated geo model through the animated-entity renderer, with
 * its alpha taken from the entity's opacity. The pre-render entry saves the pose and orients the
 * model by its interpolated yaw less 270 degrees, its negated interpolated pitch and a per-entity
 * roll offset. It then doubles the model's size and shifts it, and the post-render entry pops that
 * pose. The render override only forwards to the base class.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.galnetor.anime.client.animation.entities.MalevolentShrineAnimator;
import org.galnetor.anime.entity.projectiles.MalevolentShrineEntity;

public class MalevolentShrineRenderer extends AzEntityRenderer<MalevolentShrineEntity> {

    public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/mal_shrine.geo.json");
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime",
            "textures/entity/mal_shrine.png");


    public MalevolentShrineRenderer(EntityRendererProvider.Context context) {
        super(
                AzEntityRendererConfig.builder(MODEL, TEXTURE)
                        .setRenderType(RenderType.m_110473_(TEXTURE))
                        .setAlpha(MalevolentShrineEntity::getOpacity)
                        .setPrerenderEntry(azCtx -> {
                            var entity = (MalevolentShrineEntity) azCtx.animatable();
                            var poseStack = azCtx.poseStack();
                            poseStack.m_85836_();
                            poseStack.m_252781_(
                                    Axis.f_252436_.m_252977_(
                                            Mth.m_14179_(azCtx.partialTick(), entity.f_19859_, entity.m_146908_()) - 270F
                                    )
                            );
                            // Negating the pitch reverses its rotation sense, so a pitch of 15
                            // rotates the model by -15 degrees.
                            poseStack.m_252781_(
                                    Axis.f_252403_.m_252977_(
                                            -Mth.m_14179_(
                                                    azCtx.partialTick(), entity.f_19860_, entity.m_146909_()
                                            )
                                    )
                            );
                            poseStack.m_252781_(
                                    Axis.f_252529_.m_252977_(entity.getRotOffset())
                            );
                            // The doubling happens before the translate, so the next offset is
                            // doubled in block terms.
                            poseStack.m_85841_(2, 2, 2);
                            // Doubled by the scale above, this moves the model 0.5 blocks on X,
                            // -0.66 on Y and 0.04 on Z of the rotated frame.
                            poseStack.m_85837_(0.25, -0.33, 0.02);
                            return azCtx;
                        })
                        .setPostRenderEntry(azCtx -> {
                            // Must stay paired with the push in the pre-render entry, or the pose
                            // stack is left unbalanced for everything rendered afterwards.
                            azCtx.poseStack().m_85849_();
                            return azCtx;
                        })
                        .setAnimatorProvider(MalevolentShrineAnimator::new)
                        .build(),
                context
        );
    }

    @Override
    public void m_7392_(MalevolentShrineEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}

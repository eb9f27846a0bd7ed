/*
 * Draws the karma blast projectile with the rasengan geo model and the karma blast texture through
 * the animated-entity renderer, animated by its own animator. The pre-render entry saves the pose
 * and orients the model from the entity's interpolated yaw, offset by 270 degrees, its negated
 * interpolated pitch and a per-entity roll offset. It then enlarges and shifts the model, and the
 * post-render entry restores the pose. The render override only forwards to the base class.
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

import org.galnetor.anime.client.animation.entities.KarmaBlastAnimator;
import org.galnetor.anime.entity.projectiles.KarmaBlastEntity;

public class KarmaBlastEntityRenderer extends AzEntityRenderer<KarmaBlastEntity> {

    public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/rasengan.geo.json");
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime",
            "textures/jutsu/karma_blast.png");

    public KarmaBlastEntityRenderer(EntityRendererProvider.Context context) {
        super(
                AzEntityRendererConfig.builder(MODEL, TEXTURE)
                        .setRenderType(RenderType.m_110460_(TEXTURE, true))

                        .setPrerenderEntry(azCtx -> {
                            var entity = (KarmaBlastEntity) azCtx.animatable();
                            var poseStack = azCtx.poseStack();
                            poseStack.m_85836_();
                            // Subtracting 270 is the same as adding 90, so a yaw of 0 turns the
                            // model 90 degrees. A yaw of 30 gives -240, which is equivalent to
                            // 120.
                            poseStack.m_252781_(
                                    Axis.f_252436_.m_252977_(
                                            Mth.m_14179_(azCtx.partialTick(), entity.f_19859_, entity.m_146908_()) - 270F
                                    )
                            );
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
                            // The scale comes after the rotations, so it acts in the
                            // entity-aligned frame. It comes before the translate, so the offset
                            // below is scaled as well.
                            poseStack.m_85841_(2.5f, 2.5f, 2.5f);
                            // This runs in scaled space, so the model moves by 2.5 times these
                            // values: about 1.375 blocks along X and -0.125 along Z of the rotated
                            // frame.
                            poseStack.m_85837_(0.5500000007450581, 0.0, -0.05000000074505806);
                            return azCtx;
                        })
                        .setPostRenderEntry(azCtx -> {
                            azCtx.poseStack().m_85849_();
                            return azCtx;
                        })
                        .setAnimatorProvider(KarmaBlastAnimator::new)
                        .build(),
                context
        );
    }

    @Override
    public void m_7392_(KarmaBlastEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}

/*
 * Draws the spider web projectile as an AzureLib model whose transparency follows the entity's
 * getOpacity. The pre-render entry opens a pose frame with m_85836_, turns the model by the
 * entity's interpolated yaw and pitch plus its own roll offset, and then scales and shifts it. The
 * post-render entry closes that frame with m_85849_, so the two entries must stay paired.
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

import org.galnetor.anime.client.animation.entities.SpiderWebEntityAnimator;
import org.galnetor.anime.entity.projectiles.SpiderWebEntity;

public class SpiderwebCleaveRenderer extends AzEntityRenderer<SpiderWebEntity> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/spiderweb.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/entity/web_shot.png");

    public SpiderwebCleaveRenderer(EntityRendererProvider.Context context) {
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(RenderType.m_110473_(TEXTURE))
                .setAlpha(SpiderWebEntity::getOpacity)
                // Set up rotations
                .setPrerenderEntry((azCtx) -> {
                    SpiderWebEntity entity = (SpiderWebEntity) azCtx.animatable();
                    PoseStack poseStack = azCtx.poseStack();

                    poseStack.m_85836_();
                    // Rotate the web
                    poseStack.m_252781_(
                            Axis.f_252436_.m_252977_(
                                    Mth.m_14179_(azCtx.partialTick(), entity.f_19859_, entity.m_146908_()) - 270));
                    // Like the yaw turn above, pitch is interpolated by partialTick from the
                    // previous-tick value to the current one, but it is negated.
                    poseStack.m_252781_(
                            Axis.f_252403_.m_252977_(
                                    -Mth.m_14179_(azCtx.partialTick(), entity.f_19860_, entity.m_146909_())));
                    // The roll offset comes from the entity itself and is applied last, after yaw
                    // and pitch.
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));

                    // Change size based on circumstances
                    if(entity.isInGround()) {
                        // A web in the ground is stretched to 5 by 50 by 50, against 3 on every
                        // axis in flight. The translate below works in these scaled units, so its
                        // 0.25 x shift becomes 1.25 in the ground and 0.75 in flight.
                        poseStack.m_85841_(5f, 50f, 50f);
                    } else {
                        poseStack.m_85841_(3f, 3f, 3f);
                    }

                    // Render settings
                    poseStack.m_85837_(0.25, -0.33, 0.02);

                    return azCtx;
                })
                .setPostRenderEntry((azCtx) -> {
                    // Matches the m_85836_ in the pre-render entry; removing either call
                    // unbalances the pair.
                    azCtx.poseStack().m_85849_();

                    return azCtx;
                })
                .setAnimatorProvider(SpiderWebEntityAnimator::new)
                .build(), context);
    }
}

/*
 * Draws the fireball jutsu through AzureLib, with AzProjectileEntityRenderer drawing the model and
 * FireBallJutsuEntityAnimator handling animation. The model is resized every frame from the
 * entity's current width and height. The pre-render hook pushes a pose and sets a fixed facing and
 * the size, and the post-render hook pops it.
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

import org.galnetor.anime.client.animation.entities.FireBallJutsuEntityAnimator;
import org.galnetor.anime.entity.projectiles.FireBallJutsuEntity;
import org.joml.Vector3f;

public class FireBallJutsuEntityRenderer extends AzEntityRenderer<FireBallJutsuEntity> {

    // Paths to the geometry model and texture
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "anime", "geo/fire_ball.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "anime", "textures/entities/projectiles/fire_ball.png");

    public FireBallJutsuEntityRenderer(EntityRendererProvider.Context context) {
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(RenderType.m_110460_(TEXTURE, true))
                .setModelRenderer((pipeline, layerRenderer) -> new AzProjectileEntityRenderer(
                        pipeline,
                        layerRenderer,
                        new Vector3f(-0.02f, -0.22f, -0.02f)
                ))
                .setScale(1.0f, 1.0f)
                .setPrerenderEntry(ctx -> {
                    FireBallJutsuEntity entity = (FireBallJutsuEntity) ctx.animatable();
                    PoseStack poseStack = ctx.poseStack();

                    poseStack.m_85836_();
                    // Combined with the flip two lines down, this gives a net 90 degree turn about
                    // positive Y.
                    poseStack.m_252781_(Axis.f_252392_.m_252977_(90f));
                    // Width scales both X and Z, while height scales only Y. A width of 2 and a
                    // height of 3 give scales of -2, 3 and -2 once the flip is applied.
                    poseStack.m_85841_(entity.getCurrentWidth(), entity.getCurrentHeight(), entity.getCurrentWidth());
                    // Flipping X and Z is a 180 degree turn about Y, so faces keep their winding.
                    poseStack.m_85841_(-1f, 1f, -1f);

                    return ctx;
                })
                .setPostRenderEntry(ctx -> {
                    ctx.poseStack().m_85849_();
                    return ctx;
                })
                .setAnimatorProvider(FireBallJutsuEntityAnimator::new)
                .build(), context);
    }
}

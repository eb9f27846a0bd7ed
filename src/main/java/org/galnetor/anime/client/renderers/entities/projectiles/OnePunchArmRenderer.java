package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.client.renders.entities.AzProjectileEntityRenderer;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.animation.entities.OnePunchArmAnimator;
import org.galnetor.anime.entity.projectiles.OnePunchArmEntity;
import org.joml.Vector3f;

/**
 * Renders the punch-arm projectile through the AzureLib entity renderer, configured once in the
 * constructor with its geo model, texture, an animator and a projectile model renderer. The
 * pre-render entry pushes a pose and reorients the model. The post-render entry pops that pose, so
 * the two entries must stay balanced.
 */
public class OnePunchArmRenderer extends AzEntityRenderer<OnePunchArmEntity> {

    public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/one_punch_arm.geo.json");
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/suits/saitama/one_punch_arm.png");


    public OnePunchArmRenderer(EntityRendererProvider.Context ctx) {
        // The Vector3f handed to the projectile model renderer is a fixed small offset of -0.02,
        // -0.22, -0.02.
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(RenderType.m_110460_(TEXTURE, true))
                .setModelRenderer((pipeline, layerRenderer) -> new AzProjectileEntityRenderer<>(
                        pipeline,
                        layerRenderer,
                        new Vector3f(-0.02f, -0.22f, -0.02f)
                ))
                .setScale(1.5f, 1.5f)
                .setPrerenderEntry(azCtx -> {
                    PoseStack pose = azCtx.poseStack();
                    // This push is matched only by the pop in the post-render entry; adding
                    // another push here without a pop would leave the stack unbalanced.
                    pose.m_85836_();

                    // Turns the model 90 degrees about the Y axis before the mirror scale.
                    pose.m_252781_(Axis.f_252392_.m_252977_(90f));
                    // Scaling X and Z by -1 while keeping Y is the same as a 180-degree turn about
                    // Y. The determinant stays positive, so faces are not inverted.
                    pose.m_85841_(-1f, 1f, -1f);

                    return azCtx;
                })
                .setPostRenderEntry(azCtx -> {
                    azCtx.poseStack().m_85849_();
                    return azCtx;
                })
                .setAnimatorProvider(OnePunchArmAnimator::new)
                .build(), ctx
        );
    }
}

/*
 * Draws the fire phoenix flower projectile as an animated geo model through the animated-entity
 * renderer, with every setting given once in the constructor. On each frame the pre-render entry
 * saves the pose, turns the model 90 degrees and mirrors it on X and Z. The projectile model
 * renderer then draws it at three-quarter scale, and the post-render entry restores the pose.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.math.Axis;
import com.tihyo.legends.client.renders.entities.AzProjectileEntityRenderer;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.animation.entities.FirePheonixFlowerJutsuAnimator;
import org.galnetor.anime.entity.projectiles.FirePheonixFlowerJutsuEntity;
import org.joml.Vector3f;

public class FirePheonixFlowerJutsuEntityRenderer extends AzEntityRenderer<FirePheonixFlowerJutsuEntity> {

    public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/fire_pheonix_flower.geo.json");
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime",
            "textures/entities/projectiles/fire_pheonix_flower.png");

    public FirePheonixFlowerJutsuEntityRenderer(EntityRendererProvider.Context context) {
        super(
                AzEntityRendererConfig.builder(MODEL, TEXTURE)
                        .setRenderType(RenderType.m_110460_(TEXTURE, true))
                        .setModelRenderer(
                                (pipeline, layerRenderer) ->
                                        new AzProjectileEntityRenderer<>(pipeline, layerRenderer,
                                                new Vector3f(-0.02f, -0.22f, -0.02f))
                        )

                        .setScale(0.75f, 0.75f)
                        .setPrerenderEntry(azCtx -> {
                            var entity = (FirePheonixFlowerJutsuEntity) azCtx.animatable();
                            var poseStack = azCtx.poseStack();
                            poseStack.m_85836_();
                            poseStack.m_252781_(Axis.f_252392_.m_252977_(90f));
                            // Negating X and Z while keeping Y is the same as a 180-degree turn
                            // about the vertical axis, so a vertex at (1, 0, 2) ends up at (-1, 0,
                            // -2). The rotation above is applied first.
                            poseStack.m_85841_(-1f, 1f, -1f);
                            return azCtx;
                        })
                        .setPostRenderEntry(azCtx -> {
                            // Pops the pose pushed in the pre-render entry. The push and this pop
                            // must stay paired, or each frame leaves an extra entry on the pose
                            // stack.
                            azCtx.poseStack().m_85849_();
                            return azCtx;
                        })
                        .setAnimatorProvider(FirePheonixFlowerJutsuAnimator::new)
                        .build(),
                context
        );
    }
}

/*
 * Draws the dragon flame jutsu through AzureLib, with AzProjectileEntityRenderer drawing the model
 * from a fixed offset vector and DragonFlameJutsuAnimator handling animation. The config adds a
 * fixed 4x scale. The pre-render hook pushes a pose and sets a fixed facing that ignores the
 * entity's own rotation, and the post-render hook pops it.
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

import org.galnetor.anime.client.animation.entities.DragonFlameJutsuAnimator;
import org.galnetor.anime.entity.projectiles.DragonFlameJutsuEntity;
import org.joml.Vector3f;

public class DragonFlameJutsuEntityRenderer extends AzEntityRenderer<DragonFlameJutsuEntity> {

    public static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/dragon_flame_jutsu.geo.json");
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/projectiles/dragon_flame_jutsu.png");

    public DragonFlameJutsuEntityRenderer(EntityRendererProvider.Context context) {
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(RenderType.m_110460_(TEXTURE, true))
                .setModelRenderer((pipeline, layerRenderer) -> new AzProjectileEntityRenderer(
                        pipeline,
                        layerRenderer,
                        new Vector3f(-0.02f, -0.22f, -0.02f)
                ))
                .setScale(4.0f, 4.0f)
                .setPrerenderEntry(ctx -> {
                    ctx.animatable();
                    PoseStack poseStack = ctx.poseStack();

                    poseStack.m_85836_();
                    // A 90 degree turn about negative Y followed by the flip of X and Z gives a
                    // net 90 degree turn about positive Y, with no change to face winding.
                    poseStack.m_252781_(Axis.f_252392_.m_252977_(90f));
                    poseStack.m_85841_(-1f, 1f, -1f);

                    return ctx;
                })
                .setPostRenderEntry(ctx -> {
                    // Pops the pose pushed in the pre-render hook. The two hooks must stay paired,
                    // or the stack carries this transform into later entity draws.
                    ctx.poseStack().m_85849_();
                    return ctx;
                })
                .setAnimatorProvider(DragonFlameJutsuAnimator::new)
                .build(), context);
    }
}

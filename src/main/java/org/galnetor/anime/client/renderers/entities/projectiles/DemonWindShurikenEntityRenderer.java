/*
 * Draws the demon wind shuriken through AzureLib, handing model drawing to
 * AzProjectileEntityRenderer with a fixed offset vector and animating it with
 * DemonWindShurikenAnimator. The pre-render hook pushes a pose and fixes the model's facing, and
 * the post-render hook pops it. The render override replaces the light level of the surroundings.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.client.renders.entities.AzProjectileEntityRenderer;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.animation.entities.DemonWindShurikenAnimator;
import org.galnetor.anime.entity.projectiles.DemonWindShurikenEntity;
import org.joml.Vector3f;

/**
 * Demon Wind Shuriken renderer, set up like the flame projectile renderers
 * (Dragon/Fireball). {@code m_7392_} always renders at full brightness.
 */
public class DemonWindShurikenEntityRenderer extends AzEntityRenderer<DemonWindShurikenEntity> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/demon_wind_shuriken.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/item/shuriken.png");

    public DemonWindShurikenEntityRenderer(EntityRendererProvider.Context context) {
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(RenderType.m_110458_(TEXTURE))
                .setModelRenderer((pipeline, layerRenderer) -> new AzProjectileEntityRenderer(
                        pipeline,
                        layerRenderer,
                        new Vector3f(-0.02f, -0.22f, -0.02f)
                ))
                .setScale(2.5f, 2.5f)
                .setPrerenderEntry(ctx -> {
                    PoseStack poseStack = ctx.poseStack();

                    poseStack.m_85836_();
                    // Together with the next line this gives a net 90 degree turn about positive
                    // Y: -90 from this rotation plus the 180 degree half-turn from the flip.
                    poseStack.m_252781_(Axis.f_252392_.m_252977_(90f));
                    // Negating both X and Z keeps the determinant at +1, so this is a pure 180
                    // degree turn about Y and face winding does not change.
                    poseStack.m_85841_(-1f, 1f, -1f);

                    return ctx;
                })
                .setPostRenderEntry(ctx -> {
                    ctx.poseStack().m_85849_();
                    return ctx;
                })
                .setAnimatorProvider(DemonWindShurikenAnimator::new)
                .build(), context);
    }
     @Override
    public void m_7392_(DemonWindShurikenEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 0x00F000F0 packs block light and sky light of 15 each (15 << 4 = 0xF0 in each half), so
        // the shuriken is drawn at full light wherever it is.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, 0x00F000F0);
    }
}

/*
 * Renders the thrown Kusanagi sword as an AzureLib model drawn through AzProjectileEntityRenderer,
 * which gets the fixed vector (-0.02, -0.22, -0.02). The pre-render entry opens a pose frame,
 * turns the model 90 degrees and flips two axes. The post-render entry closes that frame, so the
 * two entries must stay paired.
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

import org.galnetor.anime.client.animation.entities.SwordOfKusanagiBorutoEntityAnimator;
import org.galnetor.anime.entity.projectiles.SwordOfKusanagiBorutoEntity;
import org.joml.Vector3f;

/**
 * Thrown version of Sword of Kusanagi (Boruto).
 */
public class SwordOfKusanagiBorutoThrownRenderer extends AzEntityRenderer<SwordOfKusanagiBorutoEntity> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/sword_of_kusanagi_boruto_thrown.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/item/weapon/sword_of_kusanagi_boruto.png");

    public SwordOfKusanagiBorutoThrownRenderer(EntityRendererProvider.Context context) {
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(RenderType.m_110460_(TEXTURE, true))
                .setModelRenderer((pipeline, layerRenderer) ->
                        new AzProjectileEntityRenderer(pipeline, layerRenderer, new Vector3f(-0.02F, -0.22f, -0.02F))
                )
                .setScale(0.5f, 1f)
                .setPrerenderEntry(azCtx -> {
                    PoseStack poseStack = azCtx.poseStack();
                    poseStack.m_85836_();

                    poseStack.m_252781_(Axis.f_252392_.m_252977_(90f));
                    // Negating x and z together is the same as a 180 degree turn about the y axis,
                    // not a mirror image. The model therefore keeps its handedness while facing
                    // the other way.
                    poseStack.m_85841_(-1f, 1f, -1f);

                    return azCtx;
                })
                .setPostRenderEntry(azCtx -> {
                    // Matches the m_85836_ in the pre-render entry; removing either call leaves
                    // the turn and flip in place for later renders.
                    azCtx.poseStack().m_85849_();
                    return azCtx;
                })
                .setAnimatorProvider(SwordOfKusanagiBorutoEntityAnimator::new)
                .build(), context);
    }
}

/*
 * Draws the Daikokuten cube through AzureLib with a model and texture in the anime namespace. It
 * grows the cube by the entity's spawn scale and turns it by the entity's own yaw, pitch and roll
 * rather than its movement direction. The pre-render hook pushes a pose and the post-render hook
 * pops it, so each frame's transforms stay inside one matched pair.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.DaikokutenCubeEntity;

/**
 * Renderer for the Daikokuten cube. Scales the model by the entity's spawn scale,
 * then applies the entity's yaw, pitch and roll about a pivot 2.025 blocks above
 * the entity origin.
 */
public class DaikokutenCubeRenderer extends AzEntityRenderer<DaikokutenCubeEntity> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("anime", "geo/daikokuten_cube.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/projectiles/daikokuten_cube.png");

    public DaikokutenCubeRenderer(EntityRendererProvider.Context context) {
        // The fixed 1.35 from setScale comes from the config, while the spawn scale below is a
        // separate factor computed again every frame.
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setScale(1.35f)
                .setRenderType(RenderType.m_110458_(TEXTURE))
                .setPrerenderEntry(ctx -> {
                    DaikokutenCubeEntity cube = (DaikokutenCubeEntity) ctx.animatable();
                    PoseStack poseStack = ctx.poseStack();
                    float pt = ctx.partialTick();
                    poseStack.m_85836_();
                    float grow = cube.getSpawnScale(pt);
                    // The scale comes before the translations, so the 2.025 offsets are in scaled
                    // units. At a spawn scale of 0.5 the pivot sits 1.0125 blocks up.
                    poseStack.m_85841_(grow, grow, grow);
                    // Moving up, rotating and moving back down turns the model about the raised
                    // pivot rather than its origin. Vertices get the roll first, then the pitch,
                    // then the yaw.
                    poseStack.m_85837_(0.0D, 2.025D, 0.0D);
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(cube.getModelYaw(pt)));
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(cube.getModelPitch(pt)));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(cube.getModelRoll(pt)));
                    poseStack.m_85837_(0.0D, -2.025D, 0.0D);
                    return ctx;
                })
                .setPostRenderEntry(ctx -> {
                    ctx.poseStack().m_85849_();
                    return ctx;
                })
                .build(), context);
        // Shadow radius in blocks, which stays fixed whatever the spawn scale is.
        this.f_114477_ = 2.025f;
    }
}

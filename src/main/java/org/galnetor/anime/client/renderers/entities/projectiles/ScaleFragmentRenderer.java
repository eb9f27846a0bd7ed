package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.client.renders.entities.AzProjectileEntityRenderer;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.ScaleFragmentEntity;
import org.joml.Vector3f;

/**
 * Renders a scale-fragment projectile through the AzureLib entity renderer, with a fixed model,
 * texture and zero-offset projectile model renderer. Each frame the pre-render entry pushes a
 * pose, turns the model, rolls it by the entity's model roll and scales it by the entity's render
 * scale. The post-render entry pops that pose. After construction, one inherited field is set to
 * zero.
 */
public class ScaleFragmentRenderer extends AzEntityRenderer<ScaleFragmentEntity> {

    /**
     * The model path is joined from "geo/" and the file name, giving
     * anime:geo/scale_fragment.geo.json.
     */
    private static final ResourceLocation model = ResourceLocation.fromNamespaceAndPath("anime", "geo/" + "scale_fragment.geo.json");
    private static final ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("anime", "textures/entities/projectiles/scale_fragment.png");

    public ScaleFragmentRenderer(EntityRendererProvider.Context ctx) {
        super(
                AzEntityRendererConfig.builder(model, texture)
                        .setRenderType(RenderType.m_110458_(texture))
                        .setModelRenderer((pipeline, layer) -> new AzProjectileEntityRenderer<>(
                                pipeline,
                                layer,
                                new Vector3f(0f, 0f, 0f)
                        ))
                        .setScale(1.2f, 1.2f)
                        .setPrerenderEntry(context -> {
                            ScaleFragmentEntity entity = (ScaleFragmentEntity) context.animatable();
                            PoseStack pose = context.poseStack();
                            // Per-entity scale read each frame, so fragments of one type can be
                            // drawn at different sizes.
                            float s = entity.getRenderScale();

                            // Paired with the pop in the post-render entry; every push here must
                            // have that matching pop.
                            pose.m_85836_();

                            pose.m_252781_(Axis.f_252392_.m_252977_(90.0f));

                            // Roll is read from the entity every frame, so each fragment can keep
                            // its own orientation.
                            pose.m_252781_(Axis.f_252529_.m_252977_(entity.getModelRoll()));
                            // Uniform scaling by s: at s = 0.5, a one-block model part is drawn
                            // half a block long.
                            pose.m_85841_(s, s, s);

                            // Mirrors X and Z; together this equals a 180-degree turn about Y, so
                            // winding is unchanged.
                            pose.m_85841_(-1.0f, 1.0f, -1.0f);

                            return context;
                        })
                        .setPostRenderEntry(context -> {
                            context.poseStack().m_85849_();
                            return context;
                        })
                        .build(),
                ctx
        );

        // Set after super(...) returns, so it overrides whatever value the superclass constructor
        // gave f_114477_.
        this.f_114477_ = 0.0F;
    }
}

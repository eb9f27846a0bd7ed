/*
 * Draws SaiyanPodEntity from a fixed model and texture, with SaiyanPodAnimator driving its
 * animation.
 */
package org.galnetor.anime.client.renderers.entities;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.animation.entities.SaiyanPodAnimator;
import org.galnetor.anime.entity.SaiyanPodEntity;

public class SaiyanPodRenderer extends AzEntityRenderer<SaiyanPodEntity> {

    private static final ResourceLocation MODEL   = new ResourceLocation("anime", "geo/saiyan_pod.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/entities/saiyan_pod.png");

    public SaiyanPodRenderer(EntityRendererProvider.Context context) {
        // Scaling is set in the config as 2.4F rather than on the pose stack, and the bone
        // override provider returns null for every bone.
        super(
                AzEntityRendererConfig.builder(MODEL, TEXTURE)
                        .setAnimatorProvider(SaiyanPodAnimator::new)
                        .setScale(2.4F)
                        .setBoneRenderTypeOverrideProvider(bone -> null)
                        .build(),
                context
        );
    }
}

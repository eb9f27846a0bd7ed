/*
 * Binds the MomoshikiOtsutsuki boss entity to its geometry and texture under the anime namespace,
 * with MomoshikiAnimator driving its animation. All other settings come from the azurelib config
 * defaults.
 */
package org.galnetor.anime.client.renderers.entities.boss;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.animation.entities.MomoshikiAnimator;
import org.galnetor.anime.entity.boss.MomoshikiOtsutsuki;

public class MomoshikiRenderer extends AzEntityRenderer<MomoshikiOtsutsuki> {

    private static final ResourceLocation MODEL = new ResourceLocation(
            "anime", "geo/entities/boss/momoshiki.geo.json");

    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "anime", "textures/entities/boss/momoshiki.png");

    /**
     * Only the renderer context comes in; the model, texture and animator are fixed by the static
     * fields and built into the config here.
     */
    public MomoshikiRenderer(EntityRendererProvider.Context context) {
        super(AzEntityRendererConfig.builder(MODEL, TEXTURE)
                .setAnimatorProvider(MomoshikiAnimator::new)
                // no per-bone render type override
                .setBoneRenderTypeOverrideProvider(bone -> null)
                .build(), context);
    }

}

/*
 * Registers a plain entity renderer for the destructo disc that draws no model of its own, leaving
 * any drawing to the base EntityRenderer.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.DestructoDiscEntity;

public class DestructoDiscEntityRenderer extends EntityRenderer<DestructoDiscEntity> {

    public DestructoDiscEntityRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
    }

    @Override
    public ResourceLocation m_5478_(DestructoDiscEntity entity) {
        // No texture is reported for this entity.
        return null;
    }

}

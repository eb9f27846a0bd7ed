/*
 * Renderer for the Hagoromo chakra slash that adds only a texture lookup to the base entity
 * renderer, so any drawing comes from the base class.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.HagoromoChakraSlashEntity;

public class HagoromoChakraSlashRenderer extends EntityRenderer<HagoromoChakraSlashEntity> {
    public HagoromoChakraSlashRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(HagoromoChakraSlashEntity pEntity) {
        return null;
    }
}

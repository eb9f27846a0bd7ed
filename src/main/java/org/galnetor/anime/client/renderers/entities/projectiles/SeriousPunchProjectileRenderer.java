package org.galnetor.anime.client.renderers.entities.projectiles;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.SeriousPunchProjectile;

/**
 * Registers a renderer for the serious-punch projectile that draws nothing of its own and leaves
 * all rendering to the base entity renderer.
 */
public class SeriousPunchProjectileRenderer extends EntityRenderer<SeriousPunchProjectile> {
    public SeriousPunchProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
    @Override
    public ResourceLocation m_5478_(SeriousPunchProjectile entity) {
        // No texture is supplied: anything asking this renderer for one receives null.
        return null;
    }
}

/*
 * Registers a plain entity renderer for the tracking crimson bullet that draws nothing itself: it
 * only passes the context up and answers the texture lookup with null.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.TrackingCrimsonBulletEntity;

/**
 * Renderer for the tracking crimson bullet; it has no texture of its own.
 */
public class TrackingCrimsonBulletRenderer extends EntityRenderer<TrackingCrimsonBulletEntity> {

    public TrackingCrimsonBulletRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(TrackingCrimsonBulletEntity entity) {
        return null;
    }
}

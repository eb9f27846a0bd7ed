/*
 * Maps every KarmaBlastEntity to one geometry, texture and animation for AzureLib to render. The
 * geometry and animation are the rasengan files, the same ones RasenganModel and RasendanModel
 * use, so only the karma_blast texture sets this projectile apart.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.KarmaBlastEntity;

public class KarmaBlastModel extends GeoModel<KarmaBlastEntity> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/rasengan.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/karma_blast.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/rasengan.animation.json");

    public KarmaBlastModel() {}

    @Override
    public ResourceLocation getModelResource(KarmaBlastEntity rasendanObject) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(KarmaBlastEntity rasendanObject) {
        // Changing this path alone recolors the projectile without touching the shared rasengan
        // shape or motion.
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(KarmaBlastEntity rasendanObject) {
        return animation;
    }
}

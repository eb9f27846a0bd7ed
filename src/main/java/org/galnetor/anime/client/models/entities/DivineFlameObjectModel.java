/*
 * Supplies AzureLib with fixed assets for divine flame objects. It reuses the projectile entity's
 * geometry, texture and animation paths that DivineFlameModel also declares.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.DivineFlameObject;

public class DivineFlameObjectModel extends GeoModel<DivineFlameObject> {
    /**
     * These duplicate DivineFlameModel's constants rather than referring to them. Editing one set
     * alone makes the object and the entity render differently.
     */
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/divine_flame.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/projectiles/divine_flame.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/divine_flame.animation.json");

    @Override
    public ResourceLocation getModelResource(DivineFlameObject object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(DivineFlameObject object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(DivineFlameObject object) {
        return animation;
    }

}

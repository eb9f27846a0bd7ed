/*
 * Maps the weapon item to its AzureLib geometry, texture and animation files. The getters ignore
 * the item passed in and return public constants, which other code can also read directly.
 */
package org.galnetor.anime.client.models.items;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.items.weapons.DawnsBalladItem;

public class DawnsBalladModel extends GeoModel<DawnsBalladItem> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/dawns_ballad.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/weapon/dawns_ballad.png");
    /**
     * A second texture kept beside the base one; getTextureResource returns only the base texture,
     * so reaching this one goes through the public field.
     */
    public static final ResourceLocation LIGHT_TEXTURE = new ResourceLocation("anime", "textures/item/weapon/dawns_ballad_light.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/dawns_ballad.animation.json");
    @Override
    public ResourceLocation getModelResource(DawnsBalladItem object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(DawnsBalladItem object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(DawnsBalladItem object) {
        return animation;
    }

}

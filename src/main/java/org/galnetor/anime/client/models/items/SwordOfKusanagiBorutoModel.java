/*
 * Points AzureLib at the geometry, texture and animation for the Boruto variant of the Kusanagi
 * sword item. The getters disregard the item argument and return public constants, so the same
 * three files serve every instance.
 */
package org.galnetor.anime.client.models.items;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.items.weapons.SwordOfKusanagiBorutoItem;

public class SwordOfKusanagiBorutoModel extends GeoModel<SwordOfKusanagiBorutoItem> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/sword_of_kusanagi_boruto.geo.json");
    /**
     * The texture sits under textures/item/weapon while the geometry sits directly under geo.
     */
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/weapon/sword_of_kusanagi_boruto.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/sword_of_kusanagi_boruto.animation.json");
    @Override
    public ResourceLocation getModelResource(SwordOfKusanagiBorutoItem object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(SwordOfKusanagiBorutoItem object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(SwordOfKusanagiBorutoItem object) {
        return animation;
    }
}

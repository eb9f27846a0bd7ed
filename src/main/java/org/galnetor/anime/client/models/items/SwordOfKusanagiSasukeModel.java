/*
 * Maps the Sasuke variant of the Kusanagi sword item to its AzureLib assets. Each getter returns a
 * public constant and never reads the item, so all copies of this sword share one model, texture
 * and animation.
 */
package org.galnetor.anime.client.models.items;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.items.weapons.SwordOfKusanagiSasukeItem;

public class SwordOfKusanagiSasukeModel extends GeoModel<SwordOfKusanagiSasukeItem> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/sword_of_kusanagi_sasuke.geo.json");
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/weapon/sword_of_kusanagi_sasuke.png");
    /**
     * Animation files live under animations/item, without the weapon subfolder the texture uses.
     */
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/sword_of_kusanagi_sasuke.animation.json");
    @Override
    public ResourceLocation getModelResource(SwordOfKusanagiSasukeItem object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(SwordOfKusanagiSasukeItem object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(SwordOfKusanagiSasukeItem object) {
        return animation;
    }
}

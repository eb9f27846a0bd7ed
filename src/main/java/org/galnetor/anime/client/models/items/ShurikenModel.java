/*
 * Names the shuriken item's AzureLib geometry, texture and animation files through three getters.
 * Each getter returns a fixed constant and ignores the item passed in, so every shuriken shares
 * one set of assets.
 */
package org.galnetor.anime.client.models.items;

import mod.azure.azurelib.core.animatable.GeoAnimatable;
import mod.azure.azurelib.core.animatable.instance.AnimatableInstanceCache;
import mod.azure.azurelib.core.animation.AnimatableManager;
import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.items.ShurikenItem;

public class ShurikenModel extends GeoModel<ShurikenItem> implements GeoAnimatable {
    /**
     * Paths are resolved inside the anime namespace and must match the real asset file names.
     */
    private static final ResourceLocation model = new ResourceLocation("anime", "geo/shuriken.geo.json");
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/shuriken.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/shuriken.animation.json");

    /**
     * The item argument goes unread, so any shuriken instance yields the same geometry.
     */
    @Override
    public ResourceLocation getModelResource(ShurikenItem object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(ShurikenItem object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(ShurikenItem object) {
        return animation;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {

    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return null;
    }

    @Override
    public double getTick(Object o) {
        return 0;
    }
}

/*
 * Supplies the kunai geometry, item texture and item animation to AzureLib for KunaiEntity,
 * whichever instance is passed. The class also implements GeoAnimatable itself: it registers no
 * controllers and returns fixed values from the cache and tick methods. The resource getters do
 * not use those members. The three paths are private, so other code cannot read them from this
 * class.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.core.animatable.GeoAnimatable;
import mod.azure.azurelib.core.animatable.instance.AnimatableInstanceCache;
import mod.azure.azurelib.core.animation.AnimatableManager;
import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.KunaiEntity;

public class KunaiEntityModel extends GeoModel<KunaiEntity> implements GeoAnimatable {

    private static final ResourceLocation model = new ResourceLocation("anime", "geo/kunai.geo.json");
    /**
     * The texture is taken from textures/item rather than from an entity folder.
     */
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/kunai.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/kunai.animation.json");


    @Override
    public ResourceLocation getModelResource(KunaiEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(KunaiEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(KunaiEntity animatable) {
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
    public double getTick(Object object) {
        return 0.0;
    }

}

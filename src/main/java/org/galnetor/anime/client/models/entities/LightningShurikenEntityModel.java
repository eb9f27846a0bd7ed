/*
 * Feeds AzureLib the shuriken geometry, item texture and item animation for
 * LightningShurikenEntity, returning the same constants for every instance. Like KunaiEntityModel,
 * it also implements GeoAnimatable directly. It has an empty controller registration, a null
 * instance cache and a tick of 0.0. The resource getters do not depend on those members.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.core.animatable.GeoAnimatable;
import mod.azure.azurelib.core.animatable.instance.AnimatableInstanceCache;
import mod.azure.azurelib.core.animation.AnimatableManager;
import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.LightningShurikenEntity;

public class LightningShurikenEntityModel extends GeoModel<LightningShurikenEntity> implements GeoAnimatable {

    private static final ResourceLocation model = new ResourceLocation("anime", "geo/shuriken.geo.json");
    /**
     * None of these paths mentions lightning: the entity uses the plain shuriken files, with
     * texture and animation taken from the item folders.
     */
    private static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/shuriken.png");
    private static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/shuriken.animation.json");


    @Override
    public ResourceLocation getModelResource(LightningShurikenEntity object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(LightningShurikenEntity object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(LightningShurikenEntity animatable) {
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

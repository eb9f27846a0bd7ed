/*
 * Gives AzureLib's renderer the shuriken geometry, texture and animation locations for a
 * ShurikenEntity. Each getter ignores its argument and returns a constant built at class load, so
 * every shuriken renders from the same three assets. The barrage and teleport shuriken models in
 * this package point at the same three paths.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.core.animatable.GeoAnimatable;
import mod.azure.azurelib.core.animatable.instance.AnimatableInstanceCache;
import mod.azure.azurelib.core.animation.AnimatableManager;
import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.ShurikenEntity;

public class ShurikenEntityModel extends GeoModel<ShurikenEntity> implements GeoAnimatable {

	/**
	 * These paths match the other shuriken models, but each class builds its own ResourceLocation.
	 * Editing them here leaves the other models on the old files.
	 */
	private static final ResourceLocation model = new ResourceLocation("anime", "geo/shuriken.geo.json");
	private static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/shuriken.png");
	private static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/shuriken.animation.json");

	@Override
	public ResourceLocation getModelResource(ShurikenEntity object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(ShurikenEntity object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(ShurikenEntity object) {
		return animation;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return null;
	}

	@Override
	public double getTick(Object object) {
		return 0;
	}

}

/*
 * Points AzureLib at the geometry, texture and animation for a WaterBulletJutsuEntity. All three
 * getters return fixed constants whatever instance is passed.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.WaterBulletJutsuEntity;

public class WaterBulletJutsuModel extends GeoModel<WaterBulletJutsuEntity> {

	/**
	 * Only the geometry location is public here; the texture and animation stay private to this
	 * class.
	 */
	public static final ResourceLocation model = new ResourceLocation("anime", "geo/water_bullet.geo.json");
	private static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/projectiles/water_bullet.png");
	private static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/water_bullet.animation.json");

	@Override
	public ResourceLocation getModelResource(WaterBulletJutsuEntity object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(WaterBulletJutsuEntity object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(WaterBulletJutsuEntity object) {
		return animation;
	}

}

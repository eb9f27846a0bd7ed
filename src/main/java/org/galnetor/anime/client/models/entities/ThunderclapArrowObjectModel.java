/*
 * Renders a ThunderclapArrowObject with the same arrow geometry, texture and animation that
 * ThunderclapArrowModel gives the projectile entity. Every instance gets these same fixed
 * locations.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.ThunderclapArrowObject;

public class ThunderclapArrowObjectModel extends GeoModel<ThunderclapArrowObject> {

	/**
	 * These match ThunderclapArrowModel's paths but are separate public constants. Changing one
	 * model's files does not change the other's.
	 */
	public static final ResourceLocation model = new ResourceLocation("anime", "geo/thunderclap_arrow.geo.json");
	public static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/projectiles/thunderclap_arrow.png");
	public static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/thunderclap_arrow.animation.json");

	@Override
	public ResourceLocation getModelResource(ThunderclapArrowObject object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(ThunderclapArrowObject object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(ThunderclapArrowObject object) {
		return animation;
	}

}

/*
 * Points AzureLib at the geometry, texture and animation for a ThunderclapArrowEntity, using the
 * same constants for every arrow.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.ThunderclapArrowEntity;

public class ThunderclapArrowModel extends GeoModel<ThunderclapArrowEntity> {

	private static final ResourceLocation model = new ResourceLocation("anime", "geo/thunderclap_arrow.geo.json");
	/**
	 * This path uses the plural "entities" folder, unlike the "entity" folder some sibling models
	 * use. The path must match the asset's actual directory, or the resource lookup fails.
	 */
	private static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/projectiles/thunderclap_arrow.png");
	private static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/thunderclap_arrow.animation.json");

	@Override
	public ResourceLocation getModelResource(ThunderclapArrowEntity object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(ThunderclapArrowEntity object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(ThunderclapArrowEntity object) {
		return animation;
	}

}

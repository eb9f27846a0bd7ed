/*
 * Gives AzureLib the geometry, texture and animation used to render a SpiderWebEntity. The same
 * three locations come back for every instance.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.SpiderWebEntity;

public class SpiderwebCleaveModel extends GeoModel<SpiderWebEntity> {

	/**
	 * These constants are public, unlike most sibling models, so other classes can reuse the
	 * locations. Renaming or retyping them can affect those readers.
	 */
	public static final ResourceLocation model = new ResourceLocation("anime", "geo/spiderweb.geo.json");
	public static final ResourceLocation texture = new ResourceLocation("anime", "textures/entity/web_shot.png");
	public static final ResourceLocation animation = new ResourceLocation("anime", "animations/entity/web_shot.animation.json");

	@Override
	public ResourceLocation getModelResource(SpiderWebEntity object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(SpiderWebEntity object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(SpiderWebEntity object) {
		return animation;
	}
}

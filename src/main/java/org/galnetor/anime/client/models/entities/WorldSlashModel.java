/*
 * Supplies AzureLib with the slash-wave geometry, texture and animation for a WorldSlashEntity,
 * returning constant locations regardless of the instance.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.WorldSlashEntity;

public class WorldSlashModel extends GeoModel<WorldSlashEntity> {

	/**
	 * All three paths use the slash_wave asset name, not the class's WorldSlash name, so the files
	 * are found by that name on disk.
	 */
	private static final ResourceLocation model = new ResourceLocation("anime", "geo/slash_wave.geo.json");
	private static final ResourceLocation texture = new ResourceLocation("anime", "textures/entities/projectiles/slash_wave.png");
	private static final ResourceLocation animation = new ResourceLocation("anime", "animations/entities/slash_wave.animation.json");

	@Override
	public ResourceLocation getModelResource(WorldSlashEntity object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(WorldSlashEntity object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(WorldSlashEntity object) {
		return animation;
	}


}

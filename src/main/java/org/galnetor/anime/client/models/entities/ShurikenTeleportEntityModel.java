/*
 * Supplies AzureLib with the shuriken geometry, texture and animation for a
 * ShurikenTeleportationEntity. Each getter returns a fixed constant whatever instance is passed
 * in.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.ShurikenTeleportationEntity;

public class ShurikenTeleportEntityModel extends GeoModel<ShurikenTeleportationEntity>{
	/**
	 * These paths repeat those in ShurikenEntityModel and ShurikenJutsuEntityModel. A separate
	 * look for teleport shurikens needs different files here only.
	 */
	private static final ResourceLocation model = new ResourceLocation("anime", "geo/shuriken.geo.json");
	private static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/shuriken.png");
	private static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/shuriken.animation.json");

	@Override
	public ResourceLocation getModelResource(ShurikenTeleportationEntity object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(ShurikenTeleportationEntity object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(ShurikenTeleportationEntity object) {
		return animation;
	}
}

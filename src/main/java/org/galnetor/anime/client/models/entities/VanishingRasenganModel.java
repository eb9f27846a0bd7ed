/*
 * Supplies AzureLib with rendering files for a VanishingRasenganEntity, returning the same
 * constants for every instance.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.VanishingRasenganEntity;

public class VanishingRasenganModel extends GeoModel<VanishingRasenganEntity> {
	/**
	 * The geometry and animation are the generic rasengan files, and only the texture is specific
	 * to this variant. Swapping the texture is therefore what sets its look apart.
	 */
	public static final ResourceLocation model = new ResourceLocation("anime", "geo/rasengan.geo.json");
	public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/vanishing_rasengan.png");
	public static final ResourceLocation animation = new ResourceLocation("anime", "animations/rasengan.animation.json");
	
	@Override
	public ResourceLocation getModelResource(VanishingRasenganEntity object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(VanishingRasenganEntity object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(VanishingRasenganEntity object) {
		return animation;
	}
}

/*
 * Gives AzureLib the wire-kunai geometry and animation plus a texture for rendering a
 * WireKunaiEntity, the same for every instance.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.WireKunaiEntity;

public class WireKunaiEntityModel extends GeoModel<WireKunaiEntity> {
	
	private static final ResourceLocation model = new ResourceLocation("anime", "geo/wire_kunai.geo.json");
	/**
	 * The texture is the plain kunai item image rather than a wire-specific one, so the wire-kunai
	 * geometry's UV layout must fit that image.
	 */
	private static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/kunai.png");
	private static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/wire_kunai.animation.json");

	@Override
	public ResourceLocation getModelResource(WireKunaiEntity object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(WireKunaiEntity object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(WireKunaiEntity object) {
		return animation;
	}

}

/*
 * Tells AzureLib how to render a thrown SwordOfKusanagiBorutoEntity. Each getter returns the same
 * constant for every instance, since the entity argument is never read.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.SwordOfKusanagiBorutoEntity;

public class SwordOfKusanagiBorutoEntityModel extends GeoModel<SwordOfKusanagiBorutoEntity> {
	
	/**
	 * The geometry file is a thrown-specific variant. The texture and animation come from the
	 * item/weapon and item folders, so the thrown entity shares its skin and animation set with
	 * the item's naming.
	 */
	private static final ResourceLocation model = new ResourceLocation("anime", "geo/sword_of_kusanagi_boruto_thrown.geo.json");
	private static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/weapon/sword_of_kusanagi_boruto.png");
	private static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/sword_of_kusanagi_boruto.animation.json");

	@Override
	public ResourceLocation getModelResource(SwordOfKusanagiBorutoEntity object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(SwordOfKusanagiBorutoEntity object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(SwordOfKusanagiBorutoEntity object) {
		return animation;
	}

}

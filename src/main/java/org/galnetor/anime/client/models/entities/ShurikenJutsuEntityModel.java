/*
 * Maps every ShurikenBarrageEntity to the shared shuriken geometry, texture and animation for
 * AzureLib rendering. The argument is ignored, so all barrage shurikens look and animate alike.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.ShurikenBarrageEntity;

public class ShurikenJutsuEntityModel extends GeoModel<ShurikenBarrageEntity> {

	/**
	 * These are the same three paths as ShurikenEntityModel, so a barrage shuriken renders exactly
	 * like a single thrown one.
	 */
	private static final ResourceLocation model = new ResourceLocation("anime", "geo/shuriken.geo.json");
	private static final ResourceLocation texture = new ResourceLocation("anime", "textures/item/shuriken.png");
	private static final ResourceLocation animation = new ResourceLocation("anime", "animations/item/shuriken.animation.json");
	
	@Override
	public ResourceLocation getModelResource(ShurikenBarrageEntity object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(ShurikenBarrageEntity object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(ShurikenBarrageEntity object) {
		return animation;
	}
	
}

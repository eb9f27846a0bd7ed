/*
 * Tells AzureLib's geo renderer which geometry and animation files to draw a ShadowCloneEntity
 * with. The entity argument is never read, so every clone gets the same fixed locations.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;

public class ShadowCloneModel extends GeoModel<ShadowCloneEntity> {

	/**
	 * Resolves in the "anime" namespace to assets/anime/geo/shadow_clone.geo.json. It is built
	 * once when the class loads and shared by every call.
	 */
	private static final ResourceLocation model = new ResourceLocation("anime", "geo/shadow_clone.geo.json");
	private static final ResourceLocation animation = new ResourceLocation("anime", "animations/entity/shadow_clone.animation.json");
	
	@Override
	public ResourceLocation getModelResource(ShadowCloneEntity shadowCloneEntity) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(ShadowCloneEntity shadowCloneEntity) {
		return null;
	}

	@Override
	public ResourceLocation getAnimationResource(ShadowCloneEntity shadowCloneEntity) {
		return animation;
	}
	
}

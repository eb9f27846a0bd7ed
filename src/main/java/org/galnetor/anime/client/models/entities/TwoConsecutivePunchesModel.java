/*
 * Gives AzureLib the geometry, texture and animation for a TwoConsecutivePunchesObject. The object
 * argument is ignored, so each instance renders with the same fixed assets.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.TwoConsecutivePunchesObject;

public class TwoConsecutivePunchesModel extends GeoModel<TwoConsecutivePunchesObject> {
	/**
	 * The assets sit under "object" folders for the texture and animation, while the geometry
	 * stays in the shared geo folder. All three constants are public.
	 */
	public static final ResourceLocation model = new ResourceLocation("anime", "geo/consecutive_punches.geo.json");
	public static final ResourceLocation texture = new ResourceLocation("anime", "textures/object/consecutive_punches.png");
	public static final ResourceLocation animation = new ResourceLocation("anime", "animations/object/consecutive_punches.animation.json");
	@Override
	public ResourceLocation getModelResource(TwoConsecutivePunchesObject object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(TwoConsecutivePunchesObject object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(TwoConsecutivePunchesObject object) {
		return animation;
	}
}

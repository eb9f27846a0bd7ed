/*
 * Renders a VanishingRasenganObject from the same rasengan geometry, vanishing texture and
 * animation that VanishingRasenganModel uses for the projectile entity. The argument is never
 * read.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.VanishingRasenganObject;

public class VanishingRasenganObjectModel extends GeoModel<VanishingRasenganObject> {
	/**
	 * These are identical paths to VanishingRasenganModel but held in separate public constants,
	 * so the two must be edited together to stay in step.
	 */
	public static final ResourceLocation model = new ResourceLocation("anime", "geo/rasengan.geo.json");
	public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/vanishing_rasengan.png");
	public static final ResourceLocation animation = new ResourceLocation("anime", "animations/rasengan.animation.json");

	@Override
	public ResourceLocation getModelResource(VanishingRasenganObject object) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(VanishingRasenganObject object) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(VanishingRasenganObject object) {
		return animation;
	}
}

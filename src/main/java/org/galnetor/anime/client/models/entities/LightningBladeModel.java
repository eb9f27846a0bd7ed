/*
 * Resolves LightningBladeObject's look to the chidori geometry and animation plus its own
 * lightning_blade texture. OnyxChidoriModel points at the same two chidori files, so the texture
 * is the only difference between the two. Edits to those shared files affect both.
 */
package org.galnetor.anime.client.models.entities;

import mod.azure.azurelib.model.GeoModel;

import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.object.LightningBladeObject;

public class LightningBladeModel extends GeoModel<LightningBladeObject> {
    public static final ResourceLocation model = new ResourceLocation("anime", "geo/chidori.geo.json");
    /**
     * Swapping this path changes only the blade's coloring, not its shape or motion.
     */
    public static final ResourceLocation texture = new ResourceLocation("anime", "textures/jutsu/lightning_blade.png");
    public static final ResourceLocation animation = new ResourceLocation("anime", "animations/chidori.animation.json");

    public LightningBladeModel() {}

    @Override
    public ResourceLocation getModelResource(LightningBladeObject object) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(LightningBladeObject object) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(LightningBladeObject rasenganObject) {
        return animation;
    }
}

/*
 * Draws BindingSnakeEntity with a fixed snake-hands model and texture, and has
 * BindingSnakeEntityAnimator drive its animation.
 */
package org.galnetor.anime.client.renderers.entities;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.animation.entities.BindingSnakeEntityAnimator;
import org.galnetor.anime.entity.jutsu.BindingSnakeEntity;

public class BindingSnakesRenderer extends AzEntityRenderer<BindingSnakeEntity> {

    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("anime", "geo/snake_hands.geo.json");

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("anime", "textures/jutsu/snake_hands.png");

    /**
     * Every instance builds its config from the same two static locations, and the method
     * reference makes a new BindingSnakeEntityAnimator whenever the provider is asked.
     */
    public BindingSnakesRenderer(EntityRendererProvider.Context context) {
        super(
                AzEntityRendererConfig.builder(MODEL, TEXTURE)
                        .setAnimatorProvider(BindingSnakeEntityAnimator::new)
                        .build(),
                context
        );
    }
}

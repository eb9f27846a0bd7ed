/*
 * Draws nothing for the entrapment jutsu projectile. Its render override is empty and never calls
 * the base class, so the base EntityRenderer render step, which draws the name tag, does not run.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.EntrapmentJutsuProjectile;

public class EntrapmentJutsuProjectileRenderer extends EntityRenderer<EntrapmentJutsuProjectile> {

    public EntrapmentJutsuProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(EntrapmentJutsuProjectile entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
    }

    @Override
    public net.minecraft.resources.ResourceLocation m_5478_(EntrapmentJutsuProjectile entity) {
        // The path is built with the two-argument ResourceLocation constructor in the anime
        // namespace.
        return new net.minecraft.resources.ResourceLocation("anime", "textures/entity/entrapment_jutsu_projectile.png");
    }
}

/*
 * Renderer for the thrown ki blast that draws nothing of its own. Rendering is left to the base
 * entity renderer, and the texture getter returns a fixed texture from the legendsmod namespace.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.entity.projectiles.KiBlastThrown;

public class KiBlastRenderer extends EntityRenderer<KiBlastThrown> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("legendsmod","textures/suits/blank.png");

    public KiBlastRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
    }

    public void m_7392_(KiBlastThrown pEntity, float pEntityYaw, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight) {

        // Only the base render runs, which covers shared work such as the name tag.
        super.m_7392_(pEntity, pEntityYaw, pPartialTick, pPoseStack, pBuffer, pPackedLight);
    }

    public ResourceLocation m_5478_(KiBlastThrown pEntity) {
        return TEXTURE;
    }

}

/*
 * Renders the DawnsBalladRenderer item twice on every call: first a base pass with the plain
 * texture, then an additive pass with a separate light texture drawn over it. The static
 * LIGHT_PASS flag is the only link between renderByItem and the bone render-type provider. The
 * provider reads that flag each time the model is drawn, so the pass order decides which texture
 * each draw uses.
 */
package org.galnetor.anime.client.renderers.items;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.utils.client.LegendsRenderTypes;

import mod.azure.azurelib.render.item.AzItemRenderer;
import mod.azure.azurelib.render.item.AzItemRendererConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class DawnsBalladRenderer extends AzItemRenderer {
    /**
     * Static, so every instance of this class shares it; each super call must see the flag already
     * set for the pass it is drawing.
     */
    private static boolean LIGHT_PASS = false;

    private static final ResourceLocation GEO = ResourceLocation.fromNamespaceAndPath("anime", "geo/dawns_ballad.geo.json");
    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath("anime", "textures/item/weapon/dawns_ballad.png");
    private static final ResourceLocation LIGHT_TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/item/weapon/dawns_ballad_light.png");

    public DawnsBalladRenderer() {
        super(AzItemRendererConfig.builder(GEO, TEX)
                .setBoneRenderTypeOverrideProvider(bone -> {
                    return LIGHT_PASS ? LegendsRenderTypes.getAdditiveLight(LIGHT_TEXTURE) : LegendsRenderTypes.m_110458_(TEX);
                })
                .build());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext transformType, @NotNull PoseStack poseStack, @NotNull MultiBufferSource source, int packedLight) {
        // Forced false first, so the base pass always uses TEX, whatever the flag held before.
        LIGHT_PASS = false;
        super.renderByItem(stack, transformType, poseStack, source, packedLight);

        // Always render light overlay
        LIGHT_PASS = true;
        super.renderByItem(stack, transformType, poseStack, source, packedLight);

        // Resetting here means any draw that reaches the provider outside renderByItem gets the
        // base type, not the light one.
        LIGHT_PASS = false;
    }
}

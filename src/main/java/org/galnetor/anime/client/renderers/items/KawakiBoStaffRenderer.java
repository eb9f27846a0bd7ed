/*
 * Gives the Kawaki bo staff item an AzureLib renderer from its geo model and weapon texture, with
 * useNewOffset turned on.
 */
package org.galnetor.anime.client.renderers.items;

import com.tihyo.legends.utils.client.LegendsRenderTypes;

import mod.azure.azurelib.render.item.AzItemRenderer;
import mod.azure.azurelib.render.item.AzItemRendererConfig;

import net.minecraft.resources.ResourceLocation;

public class KawakiBoStaffRenderer extends AzItemRenderer {
    private static final ResourceLocation GEO = ResourceLocation.fromNamespaceAndPath("anime", "geo/kawaki_bo_staff.geo.json");
    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath("anime", "textures/item/weapon/kawaki_bo_staff.png");

    public KawakiBoStaffRenderer() {
        // The override ignores its bone argument, so every bone draws with the one
        // LegendsRenderTypes type built from TEX.
        super(AzItemRendererConfig.builder(GEO, TEX)
                .setBoneRenderTypeOverrideProvider(bone -> LegendsRenderTypes.m_110458_(TEX))
                .useNewOffset(true)
                .build());
    }
}

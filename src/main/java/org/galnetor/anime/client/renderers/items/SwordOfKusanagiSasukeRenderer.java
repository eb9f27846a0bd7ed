/*
 * Renders the SwordOfKusanagiSasukeRenderer item with SwordOfKusanagiAnimator. It draws a base
 * pass every time, then an additive light pass when the local player is empowered. The provider
 * picks between TEX and LIGHT_TEXTURE by reading the static LIGHT_PASS flag, which renderByItem
 * sets before each super call and clears at the end.
 */
package org.galnetor.anime.client.renderers.items;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.LegendsRenderTypes;

import mod.azure.azurelib.render.item.AzItemRenderer;
import mod.azure.azurelib.render.item.AzItemRendererConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.items.SwordOfKusanagiAnimator;
import org.galnetor.anime.items.AnimeItems;
import org.jetbrains.annotations.NotNull;

public class SwordOfKusanagiSasukeRenderer extends AzItemRenderer {
    /**
     * Shared by all instances of this class, so it is only valid during the renderByItem call that
     * set it.
     */
    private static boolean LIGHT_PASS = false;

    private static final ResourceLocation GEO = ResourceLocation.fromNamespaceAndPath("anime", "geo/sword_of_kusanagi_sasuke.geo.json");
    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath("anime", "textures/item/weapon/sword_of_kusanagi_sasuke.png");
    private static final ResourceLocation LIGHT_TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/item/weapon/sword_of_kusanagi_sasuke_light.png");

    public SwordOfKusanagiSasukeRenderer() {
        super(AzItemRendererConfig.builder(GEO, TEX)
                .setAnimatorProvider(SwordOfKusanagiAnimator::new)
                .setBoneRenderTypeOverrideProvider(bone -> {
                    return LIGHT_PASS ? LegendsRenderTypes.getAdditiveLight(LIGHT_TEXTURE) : LegendsRenderTypes.m_110458_(TEX);
                })
                .build());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext transformType, @NotNull PoseStack poseStack, @NotNull MultiBufferSource source, int packedLight) {
        // This is null without a local player, which makes empowered false and limits the draw to
        // the base pass.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;

        // Computed once before either pass. It checks the item from the local player's m_21205_,
        // not stack, so while the player holds the sword with SOK_CHIDORI_KATANA active, every
        // stack this renderer draws gets the overlay, including ones not in that hand.
        boolean empowered = player != null && player.m_21205_().m_41720_() == AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get()
                && EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SOK_CHIDORI_KATANA.get());

        // Base pass
        LIGHT_PASS = false;
        super.renderByItem(stack, transformType, poseStack, source, packedLight);

        // Empowered overlay
        if (empowered) {
            LIGHT_PASS = true;
            // The second call redraws the same model at the same pose, now with the additive light
            // type layered over the base pass.
            super.renderByItem(stack, transformType, poseStack, source, packedLight);
        }

        // Cleared so that no later draw outside this method picks up the light type.
        LIGHT_PASS = false;
    }
}

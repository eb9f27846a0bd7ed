/*
 * Renders the SwordOfKusanagiBorutoRenderer item with SwordOfKusanagiBorutoAnimator. It always
 * draws a base pass with the normal texture. It adds an additive light pass only while the local
 * player has the PURPLE_LIGHTNING ability active. The static LIGHT_PASS flag, set by renderByItem
 * around each super call, tells the bone render-type provider which texture and type to return.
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
import org.galnetor.anime.client.animation.items.SwordOfKusanagiBorutoAnimator;
import org.jetbrains.annotations.NotNull;

public class SwordOfKusanagiBorutoRenderer extends AzItemRenderer {
    /**
     * Belongs to this class alone and is separate from the flags in the other item renderers, but
     * every instance of this class shares it.
     */
    private static boolean LIGHT_PASS = false;

    private static final ResourceLocation GEO = ResourceLocation.fromNamespaceAndPath("anime", "geo/sword_of_kusanagi_boruto.geo.json");
    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath("anime", "textures/item/weapon/sword_of_kusanagi_boruto.png");
    private static final ResourceLocation LIGHT_TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/item/weapon/sword_of_kusanagi_boruto_light.png");

    public SwordOfKusanagiBorutoRenderer() {
        super(AzItemRendererConfig.builder(GEO, TEX)
                .setAnimatorProvider(SwordOfKusanagiBorutoAnimator::new)
                .setBoneRenderTypeOverrideProvider(bone -> {
                    // Each bone gets the same type here, so a pass is either fully lit or fully
                    // base.
                    return LIGHT_PASS ? LegendsRenderTypes.getAdditiveLight(LIGHT_TEXTURE) : LegendsRenderTypes.m_110458_(TEX);
                })
                .build());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext transformType, @NotNull PoseStack poseStack, @NotNull MultiBufferSource source, int packedLight) {
        // This is null when no local player exists; the condition below then skips the light pass
        // and only the base model is drawn.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;

        LIGHT_PASS = false;
        super.renderByItem(stack, transformType, poseStack, source, packedLight);

        // Only render light overlay when Purple Lightning is active
        if (player != null && EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.PURPLE_LIGHTNING.get())) {
            LIGHT_PASS = true;
            super.renderByItem(stack, transformType, poseStack, source, packedLight);
        }

        // Leaves the flag false after either branch, so the next call or any other draw starts
        // from the base type.
        LIGHT_PASS = false;
    }
}

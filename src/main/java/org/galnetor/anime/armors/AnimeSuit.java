/*
 * Base for suits in the anime namespace, adding client-only helpers for building cached humanoid
 * models and drawing a suit's first-person arm. renderFirstPersonSuitArm resolves a suit item's
 * texture, shiny flag and shiny color and hands them to the static renderFirstPersonArmModel,
 * which picks the render type and tint. renderTransformedFirstPersonArm instead defers to
 * TransformationPlayerRenderHelper, guarding against being entered while that helper is already
 * drawing a transformed arm.
 */
package org.galnetor.anime.armors;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.SuitModelCache;
import com.tihyo.legends.client.models.LegendsHumanoidModel;
import com.tihyo.legends.utils.client.LegendsRenderTypes;

import java.awt.Color;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.client.renderers.layers.TransformationPlayerRenderHelper;

public abstract class AnimeSuit extends LegendsSuit {

    public AnimeSuit(String name) {
        super("anime", name);
    }

    /**
     * The factory runs inside a supplier handed to SuitModelCache, receiving the model part looked
     * up for layerLocation and the given size; the result is cast to T without a check.
     */
    @OnlyIn(Dist.CLIENT)
    protected final <T extends LegendsHumanoidModel<?>> T getCachedHumanoidModel(Entity entity, ModelLayerLocation layerLocation, float size, BiFunction<ModelPart, Float, T> factory) {
        return (T) SuitModelCache.get(entity, this, layerLocation, size, () -> factory.apply(Minecraft.m_91087_().m_167973_().m_171103_(layerLocation), size));
    }

    @OnlyIn(Dist.CLIENT)
    protected boolean renderTransformedFirstPersonArm(EntityModelSet modelSet, PlayerRenderer renderer, PoseStack matrixStackIn, MultiBufferSource bufferIn, int combinedLightIn, AbstractClientPlayer player, HumanoidArm side) {
        // Returns false while the helper reports it is already rendering a transformed suit arm,
        // which keeps this call from re-entering that rendering.
        if (TransformationPlayerRenderHelper.isRenderingTransformedSuitArm())
            return false;
        return TransformationPlayerRenderHelper.renderFirstPersonArmIfTransformed(renderer, matrixStackIn, bufferIn, combinedLightIn, player, side);
    }

    @OnlyIn(Dist.CLIENT)
    protected final void renderFirstPersonSuitArm(EntityModelSet modelSet, PlayerRenderer renderer, PoseStack matrixStackIn, MultiBufferSource bufferIn, int combinedLightIn, AbstractClientPlayer player, HumanoidArm side, ItemStack suitStack, LegendsArmorItem suitItem, LegendsHumanoidModel<AbstractClientPlayer> suitModel) {
        renderFirstPersonArmModel(
                suitModel,
                modelSet,
                renderer,
                matrixStackIn,
                bufferIn,
                combinedLightIn,
                side,
                ResourceLocation.parse(suitItem.getArmorTexture(suitStack, player, suitItem.m_40402_(), null)),
                LegendsArmorItem.isShiny(suitStack),
                suitItem.getSuit().getShinyColor()
        );
    }

    @OnlyIn(Dist.CLIENT)
    @SuppressWarnings("unchecked")
    public static void renderFirstPersonArmModel(LegendsHumanoidModel<AbstractClientPlayer> suitModel, EntityModelSet modelSet, PlayerRenderer renderer, PoseStack matrixStackIn, MultiBufferSource bufferIn, int combinedLightIn, HumanoidArm side, ResourceLocation texture, boolean shiny, Color shinyColor) {
        if (shiny) {
            // A null shinyColor falls back to white; each channel is then divided by 255 to get a
            // 0 to 1 tint, so Color(255, 128, 0) becomes 1.0, about 0.502 and 0.0.
            Color shinyColor1 = shinyColor == null ? Color.WHITE : shinyColor;
            ((LegendsHumanoidModel) suitModel).renderArm(modelSet, side, matrixStackIn, bufferIn.m_6299_(LegendsRenderTypes.getShiny(texture)), combinedLightIn, (HumanoidModel) renderer.m_7200_(), (float) shinyColor1.getRed() / 255, (float) shinyColor1.getGreen() / 255, (float) shinyColor1.getBlue() / 255);
            return;
        }
        ((LegendsHumanoidModel) suitModel).renderArm(modelSet, side, matrixStackIn, bufferIn.m_6299_(RenderType.m_110431_(texture)), combinedLightIn, (HumanoidModel) renderer.m_7200_(), 1.0F, 1.0F, 1.0F);
    }
}

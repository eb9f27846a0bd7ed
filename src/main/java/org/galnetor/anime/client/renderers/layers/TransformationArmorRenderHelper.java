/*
 * Draws the armor that an active transformation supplies, in place of what the player wears, for
 * each of the four armor slots. render checks the transformation state, then for each slot picks a
 * humanoid armor model: slim or default by the transformed skin, inner for leggings and outer
 * otherwise. renderArmorPiece lets Forge swap in an item-specific model, copies the renderer's
 * pose onto it, limits which parts show, and draws it once per texture layer. The armor models and
 * the texture locations are built once and reused, so every draw depends on the pose being copied
 * in again just before it.
 */
package org.galnetor.anime.client.renderers.layers;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;

import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;

public final class TransformationArmorRenderHelper {
    /**
     * Keyed by the final path string that Forge returns, so repeated frames reuse the same
     * ResourceLocation instead of parsing it again. Entries are only added, never removed.
     */
    private static final Map<String, ResourceLocation> ARMOR_LOCATION_CACHE = Maps.newHashMap();

    /**
     * Built lazily in getArmorModel and shared by every player and frame; prepareArmorModel
     * overwrites their pose and part flags before each use.
     */
    private static HumanoidModel<AbstractClientPlayer> defaultInnerModel;
    private static HumanoidModel<AbstractClientPlayer> defaultOuterModel;
    private static HumanoidModel<AbstractClientPlayer> slimInnerModel;
    private static HumanoidModel<AbstractClientPlayer> slimOuterModel;

    private TransformationArmorRenderHelper() {
    }

    public static void render(
        PlayerRenderer renderer,
        AbstractClientPlayer player,
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        int packedLight
    ) {
        IAnime cap = AnimeCap.getCap(player);
        // Nothing is drawn without a capability, without an active transformation, or when
        // m_20145_() is true on the player.
        if (cap == null || !cap.hasActiveTransformation() || player.m_20145_()) {
            return;
        }

        // The stacks come from the capability rather than the player's equipment, so a slot the
        // transformation leaves empty draws nothing even if the player wears armor there.
        renderArmorPiece(renderer, player, poseStack, bufferSource, packedLight, EquipmentSlot.CHEST,
            getArmorModel(player, EquipmentSlot.CHEST), cap.getTransformedArmor(EquipmentSlot.CHEST));
        renderArmorPiece(renderer, player, poseStack, bufferSource, packedLight, EquipmentSlot.LEGS,
            getArmorModel(player, EquipmentSlot.LEGS), cap.getTransformedArmor(EquipmentSlot.LEGS));
        renderArmorPiece(renderer, player, poseStack, bufferSource, packedLight, EquipmentSlot.FEET,
            getArmorModel(player, EquipmentSlot.FEET), cap.getTransformedArmor(EquipmentSlot.FEET));
        renderArmorPiece(renderer, player, poseStack, bufferSource, packedLight, EquipmentSlot.HEAD,
            getArmorModel(player, EquipmentSlot.HEAD), cap.getTransformedArmor(EquipmentSlot.HEAD));
    }

    private static void renderArmorPiece(
        PlayerRenderer renderer,
        AbstractClientPlayer player,
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        int packedLight,
        EquipmentSlot slot,
        HumanoidModel<AbstractClientPlayer> armorModel,
        ItemStack armorStack
    ) {
        // An empty stack or a non-armor item fails the instanceof test; an armor item meant for
        // another slot is also skipped, so a helmet stored under CHEST draws nothing.
        if (!(armorStack.m_41720_() instanceof ArmorItem armorItem) || armorItem.m_40402_() != slot) {
            return;
        }

        // Forge may return a different model for this item; when it returns the vanilla model
        // unchanged, resolvedModel and armorModel are the same object.
        Model resolvedModel = ForgeHooksClient.getArmorModel(player, armorStack, slot, armorModel);
        prepareArmorModel(renderer, armorModel, resolvedModel, slot);

        boolean foil = armorStack.m_41790_();
        if (armorItem instanceof DyeableLeatherItem dyeableLeatherItem) {
            int color = dyeableLeatherItem.m_41121_(armorStack);
            // Unpacks 0xRRGGBB into floats from 0 to 1, e.g. 0xA06540 gives r = 160/255 ≈ 0.627, g
            // = 101/255 ≈ 0.396, b = 64/255 ≈ 0.251.
            float r = (float) (color >> 16 & 255) / 255.0F;
            float g = (float) (color >> 8 & 255) / 255.0F;
            float b = (float) (color & 255) / 255.0F;
            // Dyeable armor takes two passes: the tinted base texture, then the untinted
            // "_overlay" texture on top of it.
            renderModel(poseStack, bufferSource, packedLight, foil, resolvedModel, r, g, b,
                getArmorResource(player, armorStack, slot, null));
            renderModel(poseStack, bufferSource, packedLight, foil, resolvedModel, 1.0F, 1.0F, 1.0F,
                getArmorResource(player, armorStack, slot, "overlay"));
            return;
        }

        renderModel(poseStack, bufferSource, packedLight, foil, resolvedModel, 1.0F, 1.0F, 1.0F,
            getArmorResource(player, armorStack, slot, null));
    }

    private static void prepareArmorModel(
        PlayerRenderer renderer,
        HumanoidModel<AbstractClientPlayer> fallbackModel,
        Model resolvedModel,
        EquipmentSlot slot
    ) {
        // A non-humanoid resolved model cannot receive the pose, so the shared fallback model is
        // posed instead while the resolved model is still the one rendered.
        HumanoidModel<AbstractClientPlayer> modelToPrepare = fallbackModel;
        if (resolvedModel instanceof HumanoidModel<?> humanoidModel) {
            @SuppressWarnings("unchecked")
            HumanoidModel<AbstractClientPlayer> typedModel =
                (HumanoidModel<AbstractClientPlayer>) humanoidModel;
            modelToPrepare = typedModel;
        }

        ((PlayerModel) (Object) renderer.m_7200_()).m_102872_(modelToPrepare);
        setPartVisibility(modelToPrepare, slot);
    }

    private static void renderModel(
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        int packedLight,
        boolean foil,
        Model model,
        float red,
        float green,
        float blue,
        ResourceLocation armorResource
    ) {
        // The foil flag adds the enchantment glint layer to the consumer; alpha is always drawn at
        // 1.
        VertexConsumer vertexConsumer = ItemRenderer.m_115184_(
            bufferSource, RenderType.m_110431_(armorResource), false, foil);
        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1.0F);
    }

    private static HumanoidModel<AbstractClientPlayer> getArmorModel(AbstractClientPlayer player, EquipmentSlot slot) {
        boolean slim = TransformationPlayerRenderHelper.isTransformedSkinSlim(player);
        if (slim) {
            // Both models of a pair are rebuilt if either is missing, so inner and outer always
            // come from the same build.
            if (slimInnerModel == null || slimOuterModel == null) {
                slimInnerModel = new HumanoidModel<>(
                    Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171167_));
                slimOuterModel = new HumanoidModel<>(
                    Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171168_));
            }
            return usesInnerModel(slot) ? slimInnerModel : slimOuterModel;
        }

        if (defaultInnerModel == null || defaultOuterModel == null) {
            defaultInnerModel = new HumanoidModel<>(
                Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171164_));
            defaultOuterModel = new HumanoidModel<>(
                Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171165_));
        }
        return usesInnerModel(slot) ? defaultInnerModel : defaultOuterModel;
    }

    // Leggings are drawn with the inner armor layer, everything else with the outer one.
    private static boolean usesInnerModel(EquipmentSlot slot) {
        return slot == EquipmentSlot.LEGS;
    }

    private static void setPartVisibility(HumanoidModel<AbstractClientPlayer> model, EquipmentSlot slot) {
        // Clears the flag on every part first, so the parts from a previous slot's draw of this
        // shared model do not carry over.
        model.m_8009_(false);
        switch (slot) {
            case HEAD -> {
                model.f_102808_.f_104207_ = true;
                model.f_102809_.f_104207_ = true;
            }
            case CHEST -> {
                model.f_102810_.f_104207_ = true;
                model.f_102811_.f_104207_ = true;
                model.f_102812_.f_104207_ = true;
            }
            case LEGS -> {
                // Leggings also set the body part, which chestplates set too; the two are drawn
                // with different models (inner versus outer).
                model.f_102810_.f_104207_ = true;
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            case FEET -> {
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            default -> {
            }
        }
    }

    private static ResourceLocation getArmorResource(
        AbstractClientPlayer player,
        ItemStack stack,
        EquipmentSlot slot,
        @Nullable String type
    ) {
        ArmorItem item = (ArmorItem) (Object) stack.m_41720_();
        // A material string with a namespace, e.g. "mymod:steel", splits into domain "mymod" and
        // texture "steel"; without a colon the domain stays "minecraft".
        String texture = item.m_40401_().m_6082_();
        String domain = "minecraft";
        int idx = texture.indexOf(':');
        if (idx != -1) {
            domain = texture.substring(0, idx);
            texture = texture.substring(idx + 1);
        }

        // E.g. "iron" in CHEST gives "minecraft:textures/models/armor/iron_layer_1.png";
        // "mymod:steel" in LEGS with type "overlay" gives
        // "mymod:textures/models/armor/steel_layer_2_overlay.png".
        String path = String.format(
            Locale.ROOT,
            "%s:textures/models/armor/%s_layer_%d%s.png",
            domain,
            texture,
            usesInnerModel(slot) ? 2 : 1,
            type == null ? "" : String.format(Locale.ROOT, "_%s", type)
        );

        // Forge may replace the computed path; the cache is keyed on the replaced value, so two
        // items that share a final path share one entry.
        path = ForgeHooksClient.getArmorTexture(player, stack, path, slot, type);
        ResourceLocation resourceLocation = ARMOR_LOCATION_CACHE.get(path);
        if (resourceLocation == null) {
            resourceLocation = ResourceLocation.parse(path);
            ARMOR_LOCATION_CACHE.put(path, resourceLocation);
        }
        return resourceLocation;
    }
}

/*
 * Replaces parts of a player's rendering while a transformation is active, so that the player
 * shows the transformation profile's skin, skin model type and outer-layer settings. It serves
 * three draw paths: hiding the player model's own outer-layer parts, drawing those layers from the
 * transformed skin in third person, and drawing the first-person arm. The arm path hands off to a
 * Legends suit's own renderer when the transformed chest slot holds one, and a thread-local flag
 * tells other code when that hand-off is running. The part and slim checks fall back to the
 * player's own settings when no transformation is active, so other renderers, including the armor
 * helper, can call them for any player.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tihyo.legends.armors.LegendsArmorItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemStack;

import org.galnetor.anime.client.models.entities.TransformationOuterLayerModel;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;

public final class TransformationPlayerRenderHelper {
    // True while a Legends suit is drawing the first-person arm of a transformed player.
    private static final ThreadLocal<Boolean> RENDERING_TRANSFORMED_SUIT_ARM =
        ThreadLocal.withInitial(() -> Boolean.FALSE);

    /**
     * Created lazily, one per skin type, and shared across players; callers copy the pose into
     * them before every draw.
     */
    private static PlayerModel<AbstractClientPlayer> defaultFirstPersonModel;
    private static PlayerModel<AbstractClientPlayer> slimFirstPersonModel;
    private static TransformationOuterLayerModel defaultOverlayModel;
    private static TransformationOuterLayerModel slimOverlayModel;

    private TransformationPlayerRenderHelper() {
    }

    public static void applyTransformedModelParts(
        AbstractClientPlayer player,
        PlayerModel<AbstractClientPlayer> model
    ) {
        IAnime cap = AnimeCap.getCap(player);
        if (cap == null || !cap.hasActiveTransformation()) {
            return;
        }

        // Clears the flag on these six parts of the player's model; the transformed outer layers
        // are drawn separately by renderThirdPersonLayersIfTransformed under the transformation's
        // own part mask.
        model.f_103378_.f_104207_ = false;
        model.f_103374_.f_104207_ = false;
        model.f_103375_.f_104207_ = false;
        model.f_103376_.f_104207_ = false;
        model.f_103377_.f_104207_ = false;
        model.f_102809_.f_104207_ = false;
    }

    /**
     * Returns true when the arm has been drawn here and false when the caller should draw its
     * normal arm, including the case where the transformation has no usable skin.
     */
    public static boolean renderFirstPersonArmIfTransformed(
        PlayerRenderer renderer,
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        int packedLight,
        AbstractClientPlayer player,
        HumanoidArm side
    ) {
        IAnime cap = AnimeCap.getCap(player);
        if (cap == null || !cap.hasActiveTransformation() || player.m_20145_()) {
            return false;
        }

        // A Legends suit in the transformed chest slot takes precedence; the skin-based arm is
        // drawn only without one.
        if (renderTransformedSuitArmIfPresent(renderer, poseStack, bufferSource, packedLight, player, side, cap)) {
            return true;
        }

        PlayerModel<AbstractClientPlayer> sourceModel = ((PlayerModel) (Object) renderer.m_7200_());
        PlayerModel<AbstractClientPlayer> playerModel = getFirstPersonModel(cap);
        ResourceLocation skin = getSkin(cap);
        // Returns before any buffer is requested or model state copied, so a missing skin leaves
        // the renderer untouched.
        if (skin == null) {
            return false;
        }

        TransformationOuterLayerModel overlayModel = getOverlayModel(cap);

        VertexConsumer armBuffer = bufferSource.m_6299_(RenderType.m_110458_(skin));

        // Copies the renderer model's state into the first-person model, after which the three
        // fields below and the setupAnim call with all-zero arguments reset it.
        sourceModel.m_102872_(playerModel);

        playerModel.f_102608_ = 0.0F;
        playerModel.f_102817_ = false;
        playerModel.f_102818_ = 0.0F;
        playerModel.m_6973_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

        if (side == HumanoidArm.RIGHT) {
            // Zeroing this rotation field after setup holds the arm in a fixed first-person pose,
            // independent of the player's swing.
            playerModel.f_102811_.f_104203_ = 0.0F;
            playerModel.f_102811_.m_104301_(poseStack, armBuffer, packedLight, OverlayTexture.f_118083_);

            // The sleeve depends on the transformation's part mask, not the player's own settings,
            // and uses a second render type from the same skin.
            if (isPartShown(cap, PlayerModelPart.RIGHT_SLEEVE)) {
                // The overlay model is shared and used in third person too, so it must take the
                // first-person pose right before the sleeve is drawn.
                overlayModel.copyPropertiesFrom(playerModel);
                overlayModel.getArmOuterLayer(HumanoidArm.RIGHT).f_104203_ = 0.0F;
                overlayModel.renderRightSleeve(
                    poseStack, bufferSource.m_6299_(RenderType.m_110473_(skin)), packedLight, OverlayTexture.f_118083_);
            }
        } else {
            playerModel.f_102812_.f_104203_ = 0.0F;
            playerModel.f_102812_.m_104301_(poseStack, armBuffer, packedLight, OverlayTexture.f_118083_);

            if (isPartShown(cap, PlayerModelPart.LEFT_SLEEVE)) {
                overlayModel.copyPropertiesFrom(playerModel);
                overlayModel.getArmOuterLayer(HumanoidArm.LEFT).f_104203_ = 0.0F;
                overlayModel.renderLeftSleeve(
                    poseStack, bufferSource.m_6299_(RenderType.m_110473_(skin)), packedLight, OverlayTexture.f_118083_);
            }
        }

        return true;
    }

    public static boolean isRenderingTransformedSuitArm() {
        // True only on the thread running renderTransformedSuitArmIfPresent, and only while the
        // suit's renderFirstPersonArm call is in progress.
        return RENDERING_TRANSFORMED_SUIT_ARM.get();
    }

    public static void renderThirdPersonLayersIfTransformed(
        PlayerRenderer renderer,
        AbstractClientPlayer player,
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        int packedLight
    ) {
        IAnime cap = AnimeCap.getCap(player);
        // When the transformation's target wears a Legends suit, these outer layers are skipped
        // entirely.
        if (cap == null || !cap.hasActiveTransformation() || player.m_20145_()
            || cap.transformedTargetHasLegendsSuit()) {
            return;
        }

        ResourceLocation skin = getSkin(cap);
        if (skin == null) {
            return;
        }

        TransformationOuterLayerModel overlayModel = getOverlayModel(cap);
        PlayerModel<AbstractClientPlayer> sourceModel = ((PlayerModel) (Object) renderer.m_7200_());
        // Takes the pose from the renderer's model for this frame; each of the six parts below is
        // then drawn only if its bit is set in the mask, all into one vertex consumer.
        overlayModel.copyPropertiesFrom(sourceModel);

        VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110473_(skin));
        if (isPartShown(cap, PlayerModelPart.HAT)) {
            overlayModel.renderPart(
                poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
                TransformationOuterLayerModel.PlayerLayerPart.HAT);
        }
        if (isPartShown(cap, PlayerModelPart.JACKET)) {
            overlayModel.renderPart(
                poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
                TransformationOuterLayerModel.PlayerLayerPart.JACKET);
        }
        if (isPartShown(cap, PlayerModelPart.LEFT_SLEEVE)) {
            overlayModel.renderPart(
                poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
                TransformationOuterLayerModel.PlayerLayerPart.LEFT_SLEEVE);
        }
        if (isPartShown(cap, PlayerModelPart.RIGHT_SLEEVE)) {
            overlayModel.renderPart(
                poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
                TransformationOuterLayerModel.PlayerLayerPart.RIGHT_SLEEVE);
        }
        if (isPartShown(cap, PlayerModelPart.LEFT_PANTS_LEG)) {
            overlayModel.renderPart(
                poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
                TransformationOuterLayerModel.PlayerLayerPart.LEFT_PANTS);
        }
        if (isPartShown(cap, PlayerModelPart.RIGHT_PANTS_LEG)) {
            overlayModel.renderPart(
                poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
                TransformationOuterLayerModel.PlayerLayerPart.RIGHT_PANTS);
        }
    }

    public static boolean isTransformedModelPartShown(
        AbstractClientPlayer transformedPlayer,
        PlayerModelPart part
    ) {
        IAnime cap = AnimeCap.getCap(transformedPlayer);
        if (cap == null || !cap.hasActiveTransformation()) {
            // Without an active transformation the player's own m_36170_ setting decides.
            return transformedPlayer.m_36170_(part);
        }
        return isPartShown(cap, part);
    }

    public static boolean isTransformedSkinSlim(AbstractClientPlayer player) {
        IAnime cap = AnimeCap.getCap(player);
        if (cap == null || !cap.hasActiveTransformation()) {
            // Without an active transformation the player's own m_108564_ value decides, compared
            // against "slim".
            return "slim".equals(player.m_108564_());
        }
        return isSlimModel(cap);
    }

    private static boolean isPartShown(IAnime cap, PlayerModelPart part) {
        // Tests one bit of the transformed mask, e.g. mask 6 with a part bit of 4 gives 6 & 4 = 4,
        // so the part is shown; with a part bit of 8 the result is 0 and it is hidden.
        return (cap.getTransformedModelPartMask() & part.m_36445_()) != 0;
    }

    private static boolean renderTransformedSuitArmIfPresent(
        PlayerRenderer renderer,
        PoseStack poseStack,
        MultiBufferSource bufferSource,
        int packedLight,
        AbstractClientPlayer player,
        HumanoidArm side,
        IAnime cap
    ) {
        ItemStack chestStack = cap.getTransformedArmor(EquipmentSlot.CHEST);
        // Requires both a Legends armor item in the transformed chest slot and a non-null suit;
        // otherwise the caller falls back to the skin-based arm.
        if (!(chestStack.m_41720_() instanceof LegendsArmorItem armorItem) || armorItem.getSuit() == null) {
            return false;
        }

        // The finally block resets the flag even if the suit renderer throws, so later frames do
        // not read a stale true.
        RENDERING_TRANSFORMED_SUIT_ARM.set(true);
        try {
            armorItem.getSuit().renderFirstPersonArm(
                Minecraft.m_91087_().m_167973_(),
                renderer,
                poseStack,
                bufferSource,
                packedLight,
                player,
                side,
                chestStack,
                armorItem
            );
            return true;
        } finally {
            RENDERING_TRANSFORMED_SUIT_ARM.set(false);
        }
    }

    private static TransformationOuterLayerModel getOverlayModel(IAnime cap) {
        boolean slim = isSlimModel(cap);
        Minecraft mc = Minecraft.m_91087_();
        if (slim) {
            // Each variant is built at most once, on first use, and then reused for every later
            // player and frame.
            if (slimOverlayModel == null) {
                slimOverlayModel = new TransformationOuterLayerModel(
                    mc.m_167973_().m_171103_(TransformationOuterLayerModel.SLIM_LAYER_LOCATION));
            }
            return slimOverlayModel;
        }

        if (defaultOverlayModel == null) {
            defaultOverlayModel = new TransformationOuterLayerModel(
                mc.m_167973_().m_171103_(TransformationOuterLayerModel.DEFAULT_LAYER_LOCATION));
        }
        return defaultOverlayModel;
    }

    private static PlayerModel<AbstractClientPlayer> getFirstPersonModel(IAnime cap) {
        boolean slim = isSlimModel(cap);
        Minecraft mc = Minecraft.m_91087_();
        if (slim) {
            if (slimFirstPersonModel == null) {
                slimFirstPersonModel = new PlayerModel<>(
                    mc.m_167973_().m_171103_(ModelLayers.f_171166_), true);
            }
            return slimFirstPersonModel;
        }

        if (defaultFirstPersonModel == null) {
            defaultFirstPersonModel = new PlayerModel<>(
                mc.m_167973_().m_171103_(ModelLayers.f_171162_), false);
        }
        return defaultFirstPersonModel;
    }

    private static boolean isSlimModel(IAnime cap) {
        GameProfile profile = cap.getActiveTransformationProfile();
        // A transformation without a profile is treated as the default, non-slim model.
        if (profile == null) {
            return false;
        }

        // Reads the profile's skin entry and its "model" metadata; a missing entry or any other
        // value counts as non-slim.
        MinecraftProfileTexture skinTexture = Minecraft.m_91087_()
            .m_91109_()
            .m_118815_(profile)
            .get(MinecraftProfileTexture.Type.SKIN);
        return skinTexture != null && "slim".equals(skinTexture.getMetadata("model"));
    }

    /**
     * Null when no transformation profile is set or it has no skin entry. Both callers then skip drawing.
     */
    private static ResourceLocation getSkin(IAnime cap) {
        GameProfile profile = cap.getActiveTransformationProfile();
        if (profile == null) {
            return null;
        }

        Minecraft mc = Minecraft.m_91087_();
        // The location from m_240306_ is obtained first, but it is returned only when the
        // profile's texture map has a SKIN entry.
        ResourceLocation skin = mc.m_91109_().m_240306_(profile);
        MinecraftProfileTexture texture = mc.m_91109_()
            .m_118815_(profile)
            .get(MinecraftProfileTexture.Type.SKIN);
        return texture != null ? skin : null;
    }
}

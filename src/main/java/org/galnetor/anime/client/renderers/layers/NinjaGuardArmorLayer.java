/*
 * Fits the humanoid armor layer to ninja guard entities. It draws no armor on the boot bones. It
 * picks the texture from the guard's flags: a skin variant for plain guards, and the Kakashi suit,
 * with or without a headband, for Kakashi guards. A KakashiModel is configured for the guard
 * before a part is chosen. The nested Eyes subclass keeps only the head of Sharingan-bearing
 * guards and swaps in eye textures, animated while Kamui is active.
 */
package org.galnetor.anime.client.renderers.layers;

import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;

import java.util.UUID;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.models.suits.kakashi.KakashiModel;
import org.galnetor.anime.entity.NinjaGuardEntity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * These layers overlay armor on the {@code anime:ninja_guard} GeckoLib entity.
 */
public class NinjaGuardArmorLayer extends ItemArmorGeoLayerHumanoid<NinjaGuardEntity> {
    /**
     * Indexed directly by getSkinVariant, so the variant must lie in 0–4 for these five entries.
     */
    private ResourceLocation[] guardTextures = new ResourceLocation[]{
            texture("textures/entities/leaf_ninja_1.png"),
            texture("textures/entities/leaf_ninja_2.png"),
            texture("textures/entities/leaf_ninja_3.png"),
            texture("textures/entities/leaf_ninja_4.png"),
            texture("textures/entities/leaf_ninja_5.png")
    };

    @Override
    @Nullable
    protected ItemStack getArmorItemForBone(AzRendererPipelineContext<UUID, NinjaGuardEntity> renderState, AzBone bone) {
        // Boot bones never get armor here. Leg bones still read the LEGS slot through the parent.
        if (bone.getName().equals("right_boot") || bone.getName().equals("left_boot")) {
            return null;
        }

        return super.getArmorItemForBone(renderState, bone);
    }

    @Override
    public ResourceLocation getVanillaArmorResource(Entity entity, ItemStack stack, EquipmentSlot slot, String type) {
        // The unchecked cast assumes this layer is only attached to NinjaGuardEntity renderers.
        NinjaGuardEntity guard = (NinjaGuardEntity) entity;
        if (!guard.isKakashi()) {
            return guardTextures[guard.getSkinVariant()];
        }
        if (slot == EquipmentSlot.LEGS) {
            return texture("textures/suits/kakashi/layer_1.png");
        }
        // All slots except LEGS use the flak texture, and the headband version once the Sharingan
        // is revealed.
        return guard.isSharinganRevealed() ? texture("textures/suits/kakashi/layer_0_headband_flak.png") : texture("textures/suits/kakashi/layer_0_flak.png");
    }

    @Override
    @NotNull
    protected ModelPart getModelPartForBone(AzRendererPipelineContext<UUID, NinjaGuardEntity> renderState, AzBone bone, HumanoidModel<?> baseModel) {
        // Configured before the parent picks a part, so the returned part reflects this guard's
        // state.
        if (baseModel instanceof KakashiModel<?> kakashiModel) {
            kakashiModel.configureForGuard(renderState.animatable());
        }
        return super.getModelPartForBone(renderState, bone, baseModel);
    }

    private static ResourceLocation texture(String path) {
        return ResourceLocation.fromNamespaceAndPath("anime", path);
    }

    /**
     * Renders only the Sharingan eye overlay on the head of Uchiha guards and Kakashi guards with the Sharingan revealed.
     */
    public static class Eyes extends NinjaGuardArmorLayer {
        @Override
        @Nullable
        protected ItemStack getArmorItemForBone(AzRendererPipelineContext<UUID, NinjaGuardEntity> renderState, AzBone bone) {
            NinjaGuardEntity guard = renderState.animatable();
            // Only the head bone, and only for Uchiha guards or Kakashi guards with the Sharingan
            // revealed, get a stack. All other cases return null.
            boolean sharingan = guard.isUchiha() || (guard.isKakashi() && guard.isSharinganRevealed());
            return sharingan && bone.getName().equals("head") ? guard.m_6844_(EquipmentSlot.HEAD) : null;
        }

        @Override
        public ResourceLocation getVanillaArmorResource(Entity entity, ItemStack stack, EquipmentSlot slot, String type) {
            NinjaGuardEntity guard = (NinjaGuardEntity) entity;
            // The Uchiha check comes first, so Uchiha guards always get the static frame, even
            // with Kamui active.
            if (guard.isUchiha()) {
                return texture("textures/suits/sasuke_shippuden/sharingan_frame4.png");
            }
            if (((LegendsAssignableAbility) AnimeAbilities.KAMUI.get()).isActive(guard)) {
                // The frame cycles through 1 to 4, changing every two counts of f_19797_. For
                // example, 10 gives 10 / 2 = 5, 5 % 4 = 1, so frame 2.
                int frame = 1 + (guard.f_19797_ / 2 % 4);
                return texture("textures/suits/kakashi/kamui_frame" + frame + ".png");
            }
            return texture("textures/suits/kakashi/sharingan_frame4.png");
        }
    }
}

/*
 * While f_20916_ is positive, redraws each armor piece the NinjaGuard wears using the overlay from
 * LivingEntityRenderer.m_115338_. For each of the four armor slots it fetches the Forge armor
 * model and runs it through the parent model's m_102872_. It then shows only that slot's parts and
 * draws the model with the item's armor texture. The armor model's part visibility is changed in
 * place, so setPartVisibility must run before each draw.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tihyo.legends.client.models.entities.HumanoidAnimatableModel;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;

import org.galnetor.anime.entity.NinjaGuardEntity;

/**
 * Renders a red hurt-flash overlay on the NinjaGuard's worn armor pieces when the guard
 * takes damage. Skipped when the hurt overlay is inactive, so it adds no per-frame cost
 * outside of the flash itself.
 */
public class NinjaGuardHurtFlashLayer extends RenderLayer<NinjaGuardEntity, HumanoidAnimatableModel<NinjaGuardEntity>> {

    /**
     * Slots are checked in this fixed order each frame. Hand slots are never looked at, so the
     * default branch of setPartVisibility is not reached from this layer.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    public NinjaGuardHurtFlashLayer(RenderLayerParent<NinjaGuardEntity, HumanoidAnimatableModel<NinjaGuardEntity>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, NinjaGuardEntity guard,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Returning early keeps the loop, the model lookups and the extra draws out of every frame
        // where f_20916_ is zero or below.
        if (guard.f_20916_ <= 0) {
            return;
        }
        // Computed once with a partial tick of 0.0f and shared by every slot drawn this frame.
        int hurtOverlay = LivingEntityRenderer.m_115338_(guard, 0.0f);

        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = guard.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armorItem)) {
                continue;
            }
            // The parent model is passed in as the default. A result that is not a HumanoidModel
            // is skipped, because setPartVisibility needs its parts.
            Model armorModel = ForgeHooksClient.getArmorModel(guard, stack, slot, this.m_117386_());
            if (!(armorModel instanceof HumanoidModel humanoidModel)) {
                continue;
            }
            // m_102872_ runs first and setPartVisibility after it, so the slot's visibility is the
            // last change made before the draw.
            this.m_117386_().m_102872_(humanoidModel);
            setPartVisibility(humanoidModel, slot);

            // The last argument is null, so only the default texture is requested. A null result
            // skips the slot, although its parts have already been set by then.
            String texturePath = armorItem.getArmorTexture(stack, guard, slot, null);
            if (texturePath == null) {
                continue;
            }
            ResourceLocation texture = ResourceLocation.parse(texturePath);
            VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(texture));
            // Draws with the caller's packedLight, the shared overlay, and colour and alpha all at
            // 1.0.
            humanoidModel.m_7695_(poseStack, consumer, packedLight, hurtOverlay, 1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * Hides every part with m_8009_(false), then turns on only the slot's parts. CHEST and LEGS
     * both show f_102810_, and LEGS and FEET both show f_102813_ and f_102814_, so parts drawn for
     * different slots overlap.
     */
    private static void setPartVisibility(HumanoidModel<?> model, EquipmentSlot slot) {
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
}

/*
 * Draws the shadow clone bullet in two stages. First it draws the inner model untinted with the
 * parent's texture. Then, only when the bullet is a Projectile whose owner is a LivingEntity and
 * the outer model is a HumanoidModel, it draws the owner's armor for chest, legs, feet and head.
 * renderArmorPiece runs once per slot, and each time it resets the outer model's part visibility
 * for that slot. It lets Forge substitute the model and texture, then draws a tinted base pass,
 * plus an untinted overlay pass for dyeable items.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Locale;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;

/**
 * Draws the shadow clone bullet as a clone of its owner: the inner model is the body, drawn with
 * the parent renderer's texture (the owner's skin), and the owner's worn armor goes over it on the
 * outer model. The bullet is not a LivingEntity, so the models are typed as EntityModels; the
 * renderer hands in HumanoidModels.
 */
public class ShadowCloneBulletArmorLayer<T extends Entity, M extends EntityModel<T>, A extends EntityModel<T>> extends RenderLayer<T, M> {
    /**
     * Drawn as the body in every frame.
     */
    private final A innerModel;
    /**
     * Used for armor only when it is a HumanoidModel.
     */
    private final A outerModel;

    public ShadowCloneBulletArmorLayer(RenderLayerParent<T, M> parent, A innerModel, A outerModel) {
        super(parent);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The buffer comes from the parent renderer's texture for this entity, so the body takes
        // on the owner's skin.
        VertexConsumer skin = buffers.m_6299_(RenderType.m_110458_(this.m_117347_(entity)));
        // White, full alpha and the default overlay, so the skin is drawn as it is.
        this.innerModel.m_7695_(poseStack, skin, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        // The armor shown is the owner's, as the bullet mirrors its owner.
        if (!(entity instanceof Projectile projectile) || !(projectile.m_19749_() instanceof LivingEntity owner)) return;
        // Part visibility is set through HumanoidModel fields, so a non-humanoid outer model
        // cannot carry armor.
        if (!(this.outerModel instanceof HumanoidModel<?> armorModel)) return;
        // The four pieces are drawn in this fixed order. Each call sets the visibility from
        // scratch, so after the last call the model is left with the head parts turned on.
        renderArmorPiece(poseStack, buffers, packedLight, owner, EquipmentSlot.CHEST, armorModel);
        renderArmorPiece(poseStack, buffers, packedLight, owner, EquipmentSlot.LEGS, armorModel);
        renderArmorPiece(poseStack, buffers, packedLight, owner, EquipmentSlot.FEET, armorModel);
        renderArmorPiece(poseStack, buffers, packedLight, owner, EquipmentSlot.HEAD, armorModel);
    }

    private void renderArmorPiece(PoseStack poseStack, MultiBufferSource buffers, int packedLight, LivingEntity owner,
                                  EquipmentSlot slot, HumanoidModel<?> armorModel) {
        ItemStack stack = owner.m_6844_(slot);
        // Skips empty slots, non-armor items and armor whose own slot differs from the one it is
        // worn in.
        if (!(stack.m_41720_() instanceof ArmorItem armorItem) || armorItem.m_40402_() != slot) return;
        setPartVisibility(armorModel, slot);
        // A suit may supply its own model; the outer armor model is the fallback.
        Model model = ForgeHooksClient.getArmorModel(owner, stack, slot, armorModel);
        boolean dyed = armorItem instanceof DyeableLeatherItem;
        // Unpacked below as RGB bytes. For example, 0xA06540 gives 160/255 ≈ 0.63, 101/255 ≈ 0.40
        // and 64/255 ≈ 0.25. Non-dyeable items use 0xFFFFFF, which gives 1, 1, 1.
        int color = dyed ? ((DyeableLeatherItem) armorItem).m_41121_(stack) : 0xFFFFFF;
        VertexConsumer consumer = ItemRenderer.m_115184_(buffers, RenderType.m_110431_(getArmorResource(owner, stack, slot)), false, stack.m_41790_());
        model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_,
                (color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, 1.0F);
        // Dyeable armor gets a second, untinted pass with the "overlay" texture, so its undyed
        // details keep their own colours.
        if (dyed) {
            VertexConsumer overlay = ItemRenderer.m_115184_(buffers, RenderType.m_110431_(getArmorResource(owner, stack, slot, "overlay")), false, stack.m_41790_());
            model.m_7695_(poseStack, overlay, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    private static void setPartVisibility(HumanoidModel<?> model, EquipmentSlot slot) {
        // Cleared first with m_8009_(false), then only this slot's parts get f_104207_ set to
        // true. This keeps parts switched on for an earlier slot from carrying over.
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
            // Leggings also switch on f_102810_ along with both leg parts.
            case LEGS -> {
                model.f_102810_.f_104207_ = true;
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            case FEET -> {
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            // Slots other than these four switch nothing on.
            default -> {
            }
        }
    }

    private static ResourceLocation getArmorResource(LivingEntity owner, ItemStack stack, EquipmentSlot slot) {
        // A null type adds no suffix to the file name.
        return getArmorResource(owner, stack, slot, null);
    }

    // "<domain>:textures/models/armor/<name>_layer_<1|2>[_<type>].png", as Forge may replace it.
    private static ResourceLocation getArmorResource(LivingEntity owner, ItemStack stack, EquipmentSlot slot, String type) {
        String texture = ((ArmorItem) stack.m_41720_()).m_40401_().m_6082_();
        String domain = "minecraft";
        int idx = texture.indexOf(':');
        if (idx != -1) {
            domain = texture.substring(0, idx);
            texture = texture.substring(idx + 1);
        }
        // For example, a texture name "mymod:ninja" in LEGS with type "overlay" gives
        // "mymod:textures/models/armor/ninja_layer_2_overlay.png". A name without a colon keeps
        // the domain "minecraft". Locale.ROOT keeps %d from using locale-specific digits.
        String path = String.format(Locale.ROOT, "%s:textures/models/armor/%s_layer_%d%s.png", domain, texture, slot == EquipmentSlot.LEGS ? 2 : 1, type == null ? "" : "_" + type);
        // Whatever string Forge returns, original or replaced, is what gets parsed.
        return ResourceLocation.parse(ForgeHooksClient.getArmorTexture(owner, stack, path, slot, type));
    }
}

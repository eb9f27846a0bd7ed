/*
 * Draws armor onto the bones of an AzureLib-animated humanoid by tying each bone to an equipment
 * slot and to a part of a vanilla-style humanoid armor model. getArmorItemForBone picks the stack
 * for each bone by bone name. renderArmor resolves a Legends suit, preferring the owner's when the
 * entity is ownable, and fetches the matching armor model. It picks a part through
 * getModelPartForBone, then prepModelPartForRender fits that part to the bone's size, pivot and
 * rotation. The part is drawn through a registered AzureLib armor renderer or the vanilla armor
 * path. getVanillaArmorResource sends Legends armor worn by shadow clones to clone-specific or
 * owner-based textures.
 */
package org.galnetor.anime.client.renderers.layers;

import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.LegendsClientProxy;

import java.util.UUID;

import mod.azure.azurelib.cache.object.GeoCube;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.armor.AzArmorRenderer;
import mod.azure.azurelib.render.armor.AzArmorRendererRegistry;
import mod.azure.azurelib.render.layer.AzArmorLayer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Humanoid render layer for AzureLib's GeckoLib implementation
 */
public class ItemArmorGeoLayerHumanoid<T extends LivingEntity> extends AzArmorLayer<T> {
    /**
     * Returns null for any bone name outside the eight listed. The subclass in this package
     * narrows the set further by returning null for boots.
     */
    @Nullable
    protected ItemStack getArmorItemForBone(AzRendererPipelineContext<UUID, T> renderState, AzBone bone) {
        T animatable = renderState.animatable();
        return switch (bone.getName()) {
            case "head" -> animatable.m_6844_(EquipmentSlot.HEAD);
            // The torso and both arm bones all read the chest stack, so one chest item dresses all
            // three bones.
            case "torso", "right_arm", "left_arm" -> animatable.m_6844_(EquipmentSlot.CHEST);
            case "right_leg", "left_leg" -> animatable.m_6844_(EquipmentSlot.LEGS);
            case "right_boot", "left_boot" -> animatable.m_6844_(EquipmentSlot.FEET);
            default -> null;
        };
    }

    /**
     * The slot, the AzureLib renderer and the suit are resolved first. The suit is looked up on
     * the owner when there is one. Rendering stops early when the chosen model part has no cubes.
     */
    public void renderArmor(AzRendererPipelineContext<UUID, T> renderState, AzBone bone, ItemStack stack) {
        EquipmentSlot slot = getEquipmentSlotForBone(renderState, bone, stack);
        AzArmorRenderer renderer = AzArmorRendererRegistry.getOrNull(stack.m_41720_());
        LivingEntity animatable = renderState.animatable();
        // For an ownable entity with a non-null owner, the suit is looked up on the owner, so the
        // rendered entity wears its owner's suit model.
        if (renderState.animatable() instanceof OwnableEntity ownedEntity) {
            LivingEntity owner = (LivingEntity) ownedEntity.m_269323_();
            if (owner != null) {
                animatable = owner;
            }
        }
        LegendsSuit suit = LegendsSuit.getSuit(animatable);
        HumanoidModel<T> armorModel;
        // When the owner (or self) lookup gives no suit, the lookup is retried on the rendered
        // entity itself. This only differs from the first lookup when an owner replaced the
        // entity.
        if (suit == null) {
            armorModel = (HumanoidModel<T>) LegendsClientProxy.getArmorModel(renderState.animatable(), LegendsSuit.getSuit(renderState.animatable()), slot, null);
        } else {
            armorModel = (HumanoidModel<T>) LegendsClientProxy.getArmorModel(renderState.animatable(), suit, slot, null);
        }
        ModelPart armorPart = getModelPartForBone(renderState, bone, armorModel);
        // prepModelPartForRender reads the first cube of the part, so an empty part returns here,
        // before the pose stack is changed.
        if (armorPart.f_104212_.isEmpty())
            return;
        renderState.poseStack().m_85836_();
        // Negates X and Y to match the negated X/Y pivot and rotations set in
        // prepModelPartForRender.
        renderState.poseStack().m_85841_(-1.0F, -1.0F, 1.0F);
        // A registered AzureLib renderer takes priority. Without one, only ArmorItem stacks are
        // drawn, and any other item draws nothing between the paired pose-stack calls.
        if (renderer != null) {
            prepModelPartForRender(renderState, bone, armorPart);
            renderAzArmorPiece(renderState, slot, stack, renderer, renderState.animatable(), armorModel, armorPart);
        } else if (stack.m_41720_() instanceof ArmorItem) {
            prepModelPartForRender(renderState, bone, armorPart);
            renderVanillaArmorPiece(renderState, bone, slot, stack, armorPart);
        }
        renderState.poseStack().m_85849_();
    }

    @NotNull
    protected ModelPart getModelPartForBone(AzRendererPipelineContext<UUID, T> renderState, AzBone bone, HumanoidModel<?> baseModel) {
        // Unknown bone names fall back to the body part, so this never returns null, which fits
        // the @NotNull contract.
        ModelPart part = baseModel.f_102810_;
        switch (bone.getName()) {
            case "head" -> part = baseModel.f_102808_;
            case "right_arm" -> part = baseModel.f_102811_;
            case "left_arm" -> part = baseModel.f_102812_;
            case "torso" -> part = baseModel.f_102810_;
            // Boots reuse the leg parts, so leg and boot bones map to the same model part.
            case "right_leg", "right_boot" -> part = baseModel.f_102813_;
            case "left_leg", "left_boot" -> part = baseModel.f_102814_;
        }
        return part;
    }

    @Override
    public ResourceLocation getVanillaArmorResource(Entity entity, ItemStack stack, EquipmentSlot slot, String type) {
        // Both conditions must hold: the entity is a ShadowCloneEntity and the item is a
        // LegendsArmorItem. Anything else uses the parent's texture.
        if (entity instanceof ShadowCloneEntity clone && stack.m_41720_() instanceof LegendsArmorItem item) {
            // With the clone flag set, the texture is fixed. For example, a chest slot with
            // ninja_guard_sharingan also set builds "layer_0_headband", giving
            // anime:textures/suits/kakashi/layer_0_headband.png, while the LEGS slot always gets
            // layer_1.
            if (stack.m_41782_() && stack.m_41783_().m_128471_("ninja_guard_clone")) {
                String texture = slot == EquipmentSlot.LEGS ? "layer_1" : "layer_0";
                if (slot != EquipmentSlot.LEGS && stack.m_41783_().m_128471_("ninja_guard_sharingan")) texture += "_headband";
                return ResourceLocation.fromNamespaceAndPath("anime","textures/suits/kakashi/" + texture + ".png");
            }
            // Textures come from the owner so the clone looks like the owner. The clone itself is
            // used when it has no owner.
            LivingEntity owner = clone.getOwner() != null ? clone.getOwner() : clone;
            return ResourceLocation.m_135820_(item.getArmorTexture(stack, owner, slot, type));
        }
        return super.getVanillaArmorResource(entity, stack, slot, type);
    }

    /**
     * Preps the bone and relevant ModelPart for rendering by applying proper translations
     */
    protected void prepModelPartForRender(AzRendererPipelineContext<UUID, T> renderState, AzBone bone, ModelPart part) {
        // Requires the bone to have at least one cube. Only the first cube of the bone and of the
        // part set the scale.
        GeoCube sourceCube = bone.getCubes().get(0);
        ModelPart.Cube targetCube = part.f_104212_.get(0);
        double sourceSizeX = sourceCube.size().m_7096_();
        double sourceSizeY = sourceCube.size().m_7098_();
        double sourceSizeZ = sourceCube.size().m_7094_();
        float targetSizeX = Math.abs(targetCube.f_104338_ - targetCube.f_104335_);
        float targetSizeY = Math.abs(targetCube.f_104339_ - targetCube.f_104336_);
        float targetSizeZ = Math.abs(targetCube.f_104340_ - targetCube.f_104337_);
        // Each scale is bone size over part size. For example, a bone cube 8 wide over a part cube
        // 4 wide gives scaleX 2.
        float scaleX = (float) (sourceSizeX / targetSizeX);
        float scaleY = (float) (sourceSizeY / targetSizeY);
        float scaleZ = (float) (sourceSizeZ / targetSizeZ);
        // Each term simplifies to pivot / scale, because p - (p*s - p)/s = p/s. With pivot 6 and
        // scale 2 this is 6 - (12 - 6)/2 = 3, and the pose scale applied below multiplies it back
        // to 6. X and Y are negated for the mirrored pose; Z is not.
        part.m_104227_(-(bone.getPivotX() - (bone.getPivotX() * scaleX - bone.getPivotX()) / scaleX), -(bone.getPivotY() - (bone.getPivotY() * scaleY - bone.getPivotY()) / scaleY), bone.getPivotZ() - (bone.getPivotZ() * scaleZ - bone.getPivotZ()) / scaleZ);
        // X and Y rotations are negated and Z is kept, matching the mirror applied before this
        // method is called.
        part.f_104203_ = -bone.getRotX();
        part.f_104204_ = -bone.getRotY();
        part.f_104205_ = bone.getRotZ();
        // The scale goes onto the caller's pose block, so it also affects the draw that follows in
        // renderArmor.
        renderState.poseStack().m_85841_(scaleX, scaleY, scaleZ);
    }
}

package org.galnetor.anime.client.renderers.layers;

import com.mojang.math.Axis;

import java.util.UUID;
import java.util.function.Function;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.layer.AzBlockAndItemLayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;

/**
 * Draws what a ShadowCloneEntity holds on the bones named "left_item" and "right_item". Every
 * other bone gets nothing.
 */
public class BlockAndItemGeoLayerHumanoid extends AzBlockAndItemLayer<UUID, ShadowCloneEntity> {

    /**
     * With no functions passed, the overrides below decide what each bone carries.
     */
    public BlockAndItemGeoLayerHumanoid() {
    }
    public BlockAndItemGeoLayerHumanoid(Function<AzBone, ItemStack> getItemForBoneFtn, Function<AzBone, BlockState> getBlockForBoneFtn) {
        super(getItemForBoneFtn, getBlockForBoneFtn);
    }

    @Override
    public ItemStack itemStackForBone(AzBone bone, ShadowCloneEntity animatable) {
        // Retrieve the items in the entity's hands for the relevant bone
        ItemStack boneItem = switch (bone.getName()) {
            case "left_item" -> animatable.m_21206_();
            case "right_item" -> animatable.m_21205_();
            // Returns null for other bones. The empty and BlockItem checks below also return null,
            // so a held block is drawn only through blockStateForBone, never twice.
            default -> null;
        };

        // Make sure the item actually exists
        if (boneItem == null || boneItem.m_41619_()) {
            return null;
        }

        // Make sure the item is not a block
        if (boneItem.m_41720_() instanceof BlockItem) {
            return null;
        }

        return boneItem;
    }

    @Override
    public BlockState blockStateForBone(AzBone bone, ShadowCloneEntity animatable) {
        // Retrieve the items in the entity's hands for the relevant bone
        ItemStack boneItem = switch (bone.getName()) {
            case "left_item" -> animatable.m_21206_();
            case "right_item" -> animatable.m_21205_();
            // Uses f_41583_ instead of null, so the check below needs no null guard.
            default -> ItemStack.f_41583_;
        };

        // Make sure the item actually exists
        if (boneItem.m_41619_()) {
            return null;
        }

        // If the item is a block, return the blockstate
        if (boneItem.m_41720_() instanceof BlockItem blockItem) {
            // Return the blockstate
            return blockItem.m_40614_().m_49966_();
        }

        return null;
    }

    @Override
    protected ItemDisplayContext getTransformTypeForStack(AzBone bone, ItemStack stack, ShadowCloneEntity animatable) {
        // Apply the camera transform for the given hand
        return switch (bone.getName()) {
            case "left_item" -> ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
            case "right_item" -> ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
            // Bone names here must match those in itemStackForBone and blockStateForBone.
            default -> ItemDisplayContext.NONE;
        };
    }

    @Override
    protected void renderItemForBone(AzRendererPipelineContext<UUID, ShadowCloneEntity> context, AzBone bone, ItemStack itemStack, ShadowCloneEntity animatable) {

        // Push the pose onto the PoseStack and translate/rotate/scale to your liking.
        context.poseStack().m_85836_();


        // Adjust the rotation to match Azurelib's default bone pivot.
        // z -> up(-down)
        // y -> horizontally inward(-outward)
        // x -> up(-down) based on item tip.
        //TODO IMPORTANT this is my temporary values, need to fix the rotation later
        context.poseStack().m_85837_(0, -0.125, -0.25);
        // The rotation follows the offset, so the offset is applied in the bone's unrotated frame.
        context.poseStack().m_252781_(Axis.f_252495_.m_252977_(90));

        // Passes context.packedOverlay(), unlike renderBlockForBone, which uses the fixed
        // OverlayTexture.f_118083_.
        Minecraft.m_91087_().m_91291_().m_269491_(animatable, itemStack,
                getTransformTypeForStack(bone, itemStack, animatable), false,
                context.poseStack(), context.multiBufferSource(), animatable.m_9236_(), context.packedLight(),
                context.packedOverlay(), animatable.m_19879_());


        // Pop the pose off the stack after the item has been rendered.
        context.poseStack().m_85849_();
    }

    @Override
    protected void renderBlockForBone(AzRendererPipelineContext<UUID, ShadowCloneEntity> context, AzBone bone, BlockState blockState, ShadowCloneEntity animatable) {
        // Push the pose onto the PoseStack and translate/rotate/scale to your liking.
        context.poseStack().m_85836_();

        context.poseStack().m_252880_(-0.25f, -0.25f, -0.25f); // Translate to the bone's pivot point. (can move any direction)
        // Worked example: a 0..1 block scaled by 0.5 spans 0..0.5. The -0.25 shift set first then
        // places it at -0.25..0.25, centered on the pivot.
        context.poseStack().m_85841_(0.5f, 0.5f, 0.5f); // Scale the block to a smaller size

        Minecraft.m_91087_().m_91289_().m_110912_(blockState, context.poseStack(),
                context.multiBufferSource(), context.packedLight(), OverlayTexture.f_118083_);

        // Pop the pose off the stack after the block has been rendered.
        context.poseStack().m_85849_();
    }
}

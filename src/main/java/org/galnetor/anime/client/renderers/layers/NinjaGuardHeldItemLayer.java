/*
 * Draws what the NinjaGuard holds on its right_item and left_item bones, sending each stack down
 * either the item path or the block path. itemStackForBone and blockStateForBone read the same
 * stack for a bone, but never both return non-null for it. A BlockItem is drawn as a block state
 * and any other non-empty stack as an item. The item path gets its display context from
 * getTransformTypeForStack.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.UUID;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.layer.AzBlockAndItemLayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.galnetor.anime.entity.NinjaGuardEntity;

/**
 * Renders the NinjaGuard entity's held items on its model bones.
 * <p>
 * This layer renders {@code mainhand} on {@code right_item} and {@code offhand} on
 * {@code left_item}; block items are drawn as their default block state.
 */
public class NinjaGuardHeldItemLayer extends AzBlockAndItemLayer<UUID, NinjaGuardEntity> {

    /**
     * Returns the stack only when it is neither empty nor a BlockItem. A null result hands the
     * bone to blockStateForBone or leaves it bare. Bones other than right_item and left_item fall
     * back to ItemStack.f_41583_.
     */
    @Override
    public ItemStack itemStackForBone(AzBone bone, NinjaGuardEntity animatable) {
        ItemStack stack = switch (bone.getName()) {
            case "right_item" -> animatable.m_21205_();
            case "left_item" -> animatable.m_21206_();
            default -> ItemStack.f_41583_;
        };
        return stack.m_41619_() || stack.m_41720_() instanceof BlockItem ? null : stack;
    }

    /**
     * Mirrors itemStackForBone by reading the same stack for each bone. It yields a state only for
     * a BlockItem, taken from m_40614_().m_49966_(); any other item gives null.
     */
    @Override
    public BlockState blockStateForBone(AzBone bone, NinjaGuardEntity animatable) {
        ItemStack stack = switch (bone.getName()) {
            case "right_item" -> animatable.m_21205_();
            case "left_item" -> animatable.m_21206_();
            default -> ItemStack.f_41583_;
        };
        return stack.m_41720_() instanceof BlockItem blockItem ? blockItem.m_40614_().m_49966_() : null;
    }

    /**
     * Only the two hand bones get a hand display context, and every other bone gets NONE.
     * renderItemForBone calls this again with the same bone, so the stack is drawn as held in the
     * matching hand.
     */
    @Override
    protected ItemDisplayContext getTransformTypeForStack(AzBone bone, ItemStack stack, NinjaGuardEntity animatable) {
        return switch (bone.getName()) {
            case "left_item" -> ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
            case "right_item" -> ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
            default -> ItemDisplayContext.NONE;
        };
    }

    @Override
    protected void renderItemForBone(AzRendererPipelineContext<UUID, NinjaGuardEntity> context,
                                     AzBone bone, ItemStack stack, NinjaGuardEntity animatable) {
        PoseStack poseStack = context.poseStack();
        // The offset and the 90 degree turn sit between m_85836_ and m_85849_, so they stay local
        // to this one stack and do not reach later bones.
        poseStack.m_85836_();
        // Offset and rotate the item from the bone pivot into the hand.
        poseStack.m_85837_(0.0, -0.125, -0.25);
        poseStack.m_252781_(Axis.f_252495_.m_252977_(90.0f));
        // Light and overlay both come from the render context, unlike renderBlockForBone, which
        // uses a fixed overlay.
        Minecraft.m_91087_().m_91291_()
                .m_269491_(animatable, stack, this.getTransformTypeForStack(bone, stack, animatable),
                        false, poseStack, context.multiBufferSource(), animatable.m_9236_(),
                        context.packedLight(), context.packedOverlay(), animatable.m_19879_());
        poseStack.m_85849_();
    }

    @Override
    protected void renderBlockForBone(AzRendererPipelineContext<UUID, NinjaGuardEntity> context,
                                      AzBone bone, BlockState blockState, NinjaGuardEntity animatable) {
        PoseStack poseStack = context.poseStack();
        poseStack.m_85836_();
        // The -0.25 shift is applied before the 0.5 scale. A unit block therefore ends up spanning
        // -0.25 to 0.25 on each axis, centred on the bone instead of hanging off one corner.
        poseStack.m_252880_(-0.25f, -0.25f, -0.25f);
        poseStack.m_85841_(0.5f, 0.5f, 0.5f);
        // The overlay here is the fixed OverlayTexture.f_118083_ rather than
        // context.packedOverlay().
        Minecraft.m_91087_().m_91289_().m_110912_(blockState, poseStack,
                context.multiBufferSource(), context.packedLight(), OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}

package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.galnetor.anime.entity.projectiles.ShurikenTeleportationEntity;
import org.galnetor.anime.items.AnimeItems;

/**
 * Draws the teleportation shuriken as the shuriken item, oriented along its flight and spinning.
 * The render method pushes a pose and applies interpolated yaw and pitch, then the entity's
 * rotation offset, then the spin angle. It scales to 0.3, renders the item in the fixed display
 * context with the caller's light and pops the pose. Last, it hands off to the superclass.
 */
public class ShurikenTeleportEntityRenderer extends EntityRenderer<ShurikenTeleportationEntity> {

    /**
     * A single item renderer and item stack serve every teleportation shuriken drawn by this
     * renderer.
     */
    private final ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
    private final ItemStack renderingItem = new ItemStack(AnimeItems.SHURIKEN.get());


    public ShurikenTeleportEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }


    @Override
    public ResourceLocation m_5478_(ShurikenTeleportationEntity entity) {
        return new ResourceLocation("anime", "textures/item/shuriken.png");
    }

    @Override
    public void m_7392_(ShurikenTeleportationEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        final float rotateSpeed = -50f;

        // Rotations are applied heading first, then pitch, then offset and spin, each in the frame
        // left by the previous one; changing their order changes how the item is aimed.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_())));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));
        // Spin angle is -50 degrees times the interpolated rotate ticks; at ticks 4 and 5 with
        // partialTicks 0 it is -200.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTicks, entity.getPrevRotateTicks() * rotateSpeed, entity.getRotateTicks() * rotateSpeed)));

        // Scaled to 0.3, the same size as the plain thrown shuriken.
        poseStack.m_85841_(0.3f, 0.3f, 0.3f);

        BakedModel itemModel = itemRenderer.m_174264_(renderingItem, entity.m_9236_(), null, entity.m_19879_());

        itemRenderer.m_115143_(renderingItem, ItemDisplayContext.FIXED, false, poseStack, buffer, packedLight, OverlayTexture.f_118083_, itemModel);

        poseStack.m_85849_();

        // The superclass call runs after the pop, so it receives the pose stack in its original
        // state.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}

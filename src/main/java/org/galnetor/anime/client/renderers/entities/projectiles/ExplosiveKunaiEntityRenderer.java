/*
 * Draws the explosive kunai as a flat item model rather than entity geometry. The renderer holds
 * an ItemStack of the explosive kunai item and the client's item renderer. Each frame it turns and
 * shrinks the pose, then hands both to the item renderer. The base render runs after the pose is
 * popped, so it gets the stack without these transforms.
 */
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

import org.galnetor.anime.entity.projectiles.ExplosiveKunaiEntity;
import org.galnetor.anime.items.AnimeItems;

public class ExplosiveKunaiEntityRenderer extends EntityRenderer<ExplosiveKunaiEntity>
{
    /**
     * Both fields are filled when the renderer is built, so the client and the item must already
     * exist at that point.
     */
    private final ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
    private final ItemStack renderingItem = new ItemStack(AnimeItems.EXPLOSIVE_KUNAI.get());

    public ExplosiveKunaiEntityRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager);
    }

    @Override
    public ResourceLocation m_5478_(ExplosiveKunaiEntity entity)
    {
        return ResourceLocation.fromNamespaceAndPath("anime", "textures/item/explosive_kunai.png");
    }

    @Override
    public void m_7392_(ExplosiveKunaiEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight)
    {
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_()) - 270.0F));
        // Pitch is negated and offset by 35 degrees, so a kunai with a pitch of 0 is drawn tilted
        // 35 degrees about Z.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_()) + 35f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));
        poseStack.m_85841_(0.4f, 0.4f, 0.4f);
        // The entity id is passed as the model seed, so any random model choice stays the same for
        // a given entity.
        BakedModel bakedModel = this.itemRenderer.m_174264_(this.renderingItem, entity.m_9236_(), null, entity.m_19879_());
        this.itemRenderer.m_115143_(this.renderingItem, ItemDisplayContext.FIXED, false, poseStack, buffer, packedLight, OverlayTexture.f_118083_, bakedModel);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }
}

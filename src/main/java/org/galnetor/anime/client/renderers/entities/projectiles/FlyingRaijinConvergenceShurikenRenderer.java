/*
 * Draws the flying raijin convergence shuriken by rendering the shuriken item's model in world
 * space. It is oriented from the entity's interpolated yaw and pitch, a per-entity roll offset and
 * a spin driven by the entity's rotate-tick counters. When the entity reports that it is
 * electrified, a light-blue lightning effect is drawn first, inside the same transformed pose. The
 * item stack and the shared item renderer are fetched once in the constructor and reused on every
 * frame.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.utils.client.LegendsColor;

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

import org.galnetor.anime.entity.projectiles.FlyingRaijinConvergenceShurikenEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.client.AnimeClientUtil;

public class FlyingRaijinConvergenceShurikenRenderer extends EntityRenderer<FlyingRaijinConvergenceShurikenEntity> {
    private final ItemRenderer itemRenderer;
    private final ItemStack renderingItem;

    public FlyingRaijinConvergenceShurikenRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
        this.renderingItem = new ItemStack(AnimeItems.SHURIKEN.get());
    }

    public ResourceLocation m_5478_(FlyingRaijinConvergenceShurikenEntity entity) {
        return new ResourceLocation("anime", "textures/item/shuriken.png");
    }

    public void m_7392_(FlyingRaijinConvergenceShurikenEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Degrees of spin per rotate tick. The negative value makes the angle fall as the tick
        // count rises.
        float rotateSpeed= -50;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_())));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotOffset()));
        // The spin angle is lerped between the previous and current tick counts times the speed.
        // With ticks 4 then 5 and partialTicks 0.5, the ends are -200 and -250 and the result is
        // -225 degrees.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTicks, entity.getPrevRotateTicks()*rotateSpeed, entity.getRotateTicks()*rotateSpeed)));
        poseStack.m_85841_(0.35F, 0.35F, 0.35F);

        if(entity.isElectrified()) {
            // Receives the pose stack after all the rotations and the 0.35 scale above, and is
            // drawn before the item itself.
            AnimeClientUtil.renderLightningAOE(poseStack, buffer, entity, packedLight, 2.2d, 0.2F, 2, LegendsColor.LIGHT_BLUE, 1.0f);
        }


        // The item model is looked up on every frame, with no holder entity and the entity id as
        // the seed. The stack itself was built once in the constructor.
        BakedModel ibakedmodel = this.itemRenderer.m_174264_(this.renderingItem, entity.m_9236_(), null, entity.m_19879_());
        this.itemRenderer.m_115143_(this.renderingItem, ItemDisplayContext.FIXED, false, poseStack, buffer, packedLight, OverlayTexture.f_118083_, ibakedmodel);
        // Pops before calling the base render, so the base class does its shared work, such as the
        // name tag, in the untransformed pose.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}

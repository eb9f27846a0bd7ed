/*
 * Renders shadow clones through an AzureLib pipeline with fixed geometry, a clone animator and
 * three humanoid layers for armor, held blocks or items, and a rasengan. The texture and the
 * render type both come from one function, which rereads the client skin setting and the clone's
 * owner on every call. Clones of the barrage type are drawn fifteen times per frame at random
 * offsets and headings. Every other clone is drawn once.
 */
package org.galnetor.anime.client.renderers.entities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;

import java.util.function.Function;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.client.animation.entities.ShadowCloneAnimator;
import org.galnetor.anime.client.renderers.layers.BlockAndItemGeoLayerHumanoid;
import org.galnetor.anime.client.renderers.layers.ItemArmorGeoLayerHumanoid;
import org.galnetor.anime.client.renderers.layers.RasenganLayerHumanoid;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;

public class ShadowCloneRenderer extends AzEntityRenderer<ShadowCloneEntity> {

    /**
     * Every clone shares this geometry, whatever its owner.
     */
    private static final ResourceLocation GEO = ResourceLocation.fromNamespaceAndPath(
            "anime", "geo/shadow_clone.geo.json"
    );

    /**
     * Used in player-skin mode when the owner is not a client player.
     */
    private static final ResourceLocation DEFAULT_TEX = ResourceLocation.fromNamespaceAndPath(
            "anime", "textures/clone_skin.png"
    );

    /**
     * Used whenever the skin setting is anything other than player mode.
     */
    private static final ResourceLocation BLANK_TEX = ResourceLocation.fromNamespaceAndPath(
        "legendsmod", "textures/suits/blank.png"
    );

    public ShadowCloneRenderer(EntityRendererProvider.Context context) {
        // The casts select the builder form that takes per-entity functions rather than fixed
        // locations.
        super(AzEntityRendererConfig.builder(
                                (Function<ShadowCloneEntity, ResourceLocation>) clone -> GEO,
                                (Function<ShadowCloneEntity, ResourceLocation>) ShadowCloneRenderer::getCloneTexture)
                .setAnimatorProvider(ShadowCloneAnimator::new)
                .setRenderType((Function<ShadowCloneEntity, RenderType>) clone -> RenderType.m_110458_(getCloneTexture(clone)))
                .setShadowRadius(0.5f)
                .addRenderLayer(new ItemArmorGeoLayerHumanoid<>())
                .addRenderLayer(new BlockAndItemGeoLayerHumanoid())
                    .addRenderLayer(new RasenganLayerHumanoid())
                .build(),
            context);
    }

    /**
     * In player mode, a clone owned by a client player gets that player's skin and any other clone
     * gets the default texture. In any other mode, even a player-owned clone gets the blank
     * texture.
     */
    private static ResourceLocation getCloneTexture(ShadowCloneEntity entity) {
        ResourceLocation texture;
        if (LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name())) {
            if (entity.getOwner() instanceof AbstractClientPlayer player) {
                texture = player.m_108560_();
            } else {
                texture = DEFAULT_TEX;
            }
        }else {
            texture = BLANK_TEX;
        }
        return texture;
    }

    @Override
    public void m_7392_(
            ShadowCloneEntity entity, float entityYaw,
            float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight
    ) {
        if (entity.getCloneType() == ShadowCloneEntity.Type.UZUMAKI_2K_BARRAGE) {
            // Uses the level's shared random, so the copies land in new places on every frame.
            RandomSource rand = entity.m_9236_().m_213780_();
            for (int i = 0; i < 15; i++) {
                // Each copy pushes and pops its own pose, so offsets and spins do not build up
                // across the fifteen copies.
                poseStack.m_85836_();
                // Whole-number offsets from -5 to 5 on each axis, for example (3, -5, 0).
                Vec3 randOffset = new Vec3(rand.m_216339_(-5, 5), rand.m_216339_(-5, 5), rand.m_216339_(-5, 5));
                // The rotation comes before the translation, so the random spin also swings the
                // offset around the clone rather than just turning the copy in place.
                poseStack.m_252781_(Axis.f_252436_.m_252977_(rand.m_188501_() * 360f));
                poseStack.m_85837_(randOffset.f_82479_, randOffset.f_82480_, randOffset.f_82481_);
                super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
                poseStack.m_85849_();
            }
        } else {
            // Non-barrage clones take the plain single render.
            super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        }
    }
}

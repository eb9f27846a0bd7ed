/*
 * Draws the wind slash projectile from a baked WindSlashModel: each frame it turns and shrinks a
 * pushed pose, renders the model at full brightness with the texture from m_5478_, then pops the
 * pose before handing off to the base renderer.
 */
package org.galnetor.anime.client.renderers.entities.projectiles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.galnetor.anime.client.models.entities.WindSlashModel;
import org.galnetor.anime.entity.projectiles.WindSlashEntity;

public class WindSlashRenderer extends EntityRenderer<WindSlashEntity> {
    private static final ResourceLocation RED_ENERGYSLASH = new ResourceLocation("anime","textures/entities/projectiles/wind_slash.png");
    private final WindSlashModel windSlashModel;


    public WindSlashRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.windSlashModel = new WindSlashModel<>(context.m_174023_(WindSlashModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(WindSlashEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();

        // Apply any rotations or transformations you need
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.m_146908_() - 180.0F));
        // Yaw is offset by 180 degrees, so a yaw of 90 turns the model by -90; pitch is applied
        // after yaw, so it tilts about the already-turned axis.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.m_146909_()));

        poseStack.m_85841_(0.6F, 0.6F, 0.6F);
        // The caller's packedLight is not used for the model and is only passed on to super, so
        // the slash looks equally bright in dark places.
        this.windSlashModel.m_7695_(poseStack,
                bufferSource.m_6299_(RenderType.m_110494_(m_5478_(entity))),
                15728880, // Full bright lighting
                OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F); // RGBA

        // Popped before super so the base render call sees the pose as it was handed in, not
        // rotated or scaled.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(WindSlashEntity entity) {
        return RED_ENERGYSLASH;
    }
}

// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Particle and render helpers: particles go to the level (client side only), rendering draws nothing. */
public class RenderHelper {
    /** count particles around the entity (spread by the offsets, speed), on the client. */
    public static void spawnParticleAtEntity(Entity entity, ParticleOptions particle, int count, double height, float dx, float dy, float dz, double speed, boolean upwards) {
        spawnParticleAtEntity(entity, particle, count, height, dx, dy, dz, speed, upwards ? 0.1D : 0.0D);
    }

    public static void spawnParticleAtEntity(Entity entity, ParticleOptions particle, int count, double height, float dx, float dy, float dz, double speed, double ySpeed) {
        if (!entity.m_9236_().f_46443_) return;
        for (int i = 0; i < count; i++) {
            double x = entity.m_20185_() + (entity.m_9236_().f_46441_.m_188500_() - 0.5) * 2 * dx;
            double y = entity.m_20186_() + height + (entity.m_9236_().f_46441_.m_188500_() - 0.5) * 2 * dy;
            double z = entity.m_20189_() + (entity.m_9236_().f_46441_.m_188500_() - 0.5) * 2 * dz;
            entity.m_9236_().m_7106_(particle, x, y, z, 0, ySpeed * speed, 0);
        }
    }

    /** count particles along the look direction up to distance (client side). */
    public static void shootParticleFromEntity(Entity entity, ParticleOptions particle, int count, double distance, double yOffset) {
        if (!entity.m_9236_().f_46443_) return;
        Vec3 eye = entity.m_146892_().m_82520_(0, yOffset, 0);
        Vec3 look = entity.m_20154_();
        for (int i = 0; i < count; i++) {
            Vec3 p = eye.m_82549_(look.m_82490_(distance * (i + 1) / Math.max(1, count)));
            entity.m_9236_().m_7106_(particle, p.f_82479_, p.f_82480_, p.f_82481_, 0, 0, 0);
        }
    }

    public static void translateAndRotateWithOffset(PoseStack poseStack, ModelPart part, float offset) {
        part.m_104299_(poseStack);
    }

    public static void renderHeadOverlay(ModelPart overlay, ModelPart head, float offset, PoseStack poseStack, VertexConsumer buffer,
                                         int packedLight, int packedOverlay, float r, float g, float b, float a) {}
}

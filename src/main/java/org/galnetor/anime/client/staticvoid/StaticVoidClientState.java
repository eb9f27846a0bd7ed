/*
 * Connects the static_void shader to Forge client events. At the end of each client tick it passes
 * to the shader's tick whether the player's eye point lies inside any TimeDistortionZoneEntity. In
 * the AFTER_PARTICLES render stage it reads progress for the partial tick, syncs the shader's size
 * fields and framebuffer with the window, sets uniforms and runs the chain. Both handlers return
 * early while AnimeShaderManager has no instance.
 */
package org.galnetor.anime.client.staticvoid;

import com.tihyo.legends.client.shaders.LegendsShader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galnetor.anime.client.shaders.AnimeShaderManager;
import org.galnetor.anime.entity.projectiles.TimeDistortionZoneEntity;

/** Drives the Static Void screen effect while the local player is inside a time distortion zone. */
@Mod.EventBusSubscriber(modid = "anime", value = Dist.CLIENT)
public final class StaticVoidClientState {

    private static final Minecraft MC = Minecraft.m_91087_();

    private StaticVoidClientState() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases; filtering keeps tick to one call per
        // client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        var manager = AnimeShaderManager.getInstance();
        if (manager != null) {
            manager.staticVoidShader.tick(isInsideStaticVoid(MC.f_91074_));
        }
    }

    @SubscribeEvent
    public static void renderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        var manager = AnimeShaderManager.getInstance();
        if (manager == null || manager.staticVoidShader.postChain == null) {
            return;
        }

        LegendsShader shader = manager.staticVoidShader;
        float progress = shader.getProgress(event.getPartialTick());
        // Values at or below 0.001 count as off, so a fade that has reached 0.0005 skips the chain
        // entirely.
        if (progress <= 0.001f) {
            return;
        }

        int width = MC.m_91268_().m_85441_();
        int height = MC.m_91268_().m_85442_();
        // Only a size change touches the fields and framebuffer, e.g. going from 854x480 to
        // 1280x720 causes exactly one updateFramebufferSize(1280, 720) call.
        if (shader.displayWidth != width || shader.displayHeight != height) {
            shader.displayWidth = width;
            shader.displayHeight = height;
            shader.updateFramebufferSize(width, height);
        }

        shader.adjustShader(progress);
        shader.postChain.m_110023_(MC.m_91296_());
        MC.m_91385_().m_83947_(false);
    }

    private static boolean isInsideStaticVoid(LocalPlayer player) {
        if (player == null || player.m_9236_() == null) {
            return false;
        }

        var area = player.m_20191_().m_82400_(96.0d);
        Vec3 eye = player.m_146892_();
        for (var zone : player.m_9236_().m_45976_(TimeDistortionZoneEntity.class, area)) {
            double dx = eye.f_82479_ - zone.m_20185_();
            double dz = eye.f_82481_ - zone.m_20189_();
            double radius = zone.getRadius();
            double halfHeight = zone.getZoneHeight() * 0.5d;
            // Cylinder test, inclusive at its edges, compared in squares to avoid a square root:
            // with radius 5, dx 3 and dz 4 give 9 + 16 = 25 <= 25, inside; a zone height of 10
            // around a centre at 64 accepts eye heights 59 to 69.
            if (dx * dx + dz * dz <= radius * radius
                    && eye.f_82480_ >= zone.m_20186_() - halfHeight
                    && eye.f_82480_ <= zone.m_20186_() + halfHeight) {
                return true;
            }
        }
        return false;
    }
}

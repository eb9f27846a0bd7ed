/*
 * Drives the client side of the Uzuhiko effect on the local player. On the END phase of each
 * render tick it advances a shared rotation angle and starts or stops a screen particle effect,
 * and each camera-angle computation reads that angle to roll the view, and at level 2 or more to
 * pitch it as well. rotationAngle is the only state the two handlers share. It resets to zero
 * whenever the player is null or m_21023_ reports no Uzuhiko effect, so the next activation starts
 * from an unrotated view.
 */
package org.galnetor.anime.client.events;

import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galnetor.anime.abilities.AnimeAbilities;

@Mod.EventBusSubscriber(modid = "anime", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AnimeClientEventHandler {
    /**
     * startEffect and stopEffect both use this key, so they address the same effect.
     */
    private static final String UZUHIKO_SCREEN_FX_KEY = "uzuhiko_effect_screen";
    private static final ResourceLocation UZUHIKO_SCREEN_FX = ResourceLocation.fromNamespaceAndPath(
            "anime",
            "uzuhiko_effect"
    );
    private static final float UZUHIKO_FX_AUTHORED_HEIGHT = 1.0f;
    private static float rotationAngle = 0f; // tracks rotation

    // Handle screen FX: keep the eye screen-effect attached to local first-person camera.
    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();

        // If not active, ensure rotationAngle resets and skip
        if (mc.f_91074_ == null || !mc.f_91074_.m_21023_(AnimeAbilities.UZUHIKO_EFFECT.get())) {
            if (mc.f_91074_ != null) {
                PhotonEffectHelper.stopEffect(mc.f_91074_, UZUHIKO_SCREEN_FX_KEY);
            }
            rotationAngle = 0f;
            return;
        }
        int level = EntityHelper.getAbilityInstance(mc.f_91074_, AnimeAbilities.UZUHIKO_EFFECT.get()).m_19564_();
        // Adds 5 degrees per frame when m_19564_ is 2 or more and 2 degrees otherwise, so the
        // turning speed follows the frame rate; from 358 at level 2 the next frame gives 363,
        // which wraps to 3.
        rotationAngle += level >= 2 ? 5f : 2f;
        if (rotationAngle >= 360f) {
            rotationAngle -= 360f;
        }

        // In the m_90612_ branch, startEffect is called every frame with the y offset computed on
        // the next line, for example 1.62 − 1.0 = 0.62, clamped at 0; in the other branch the
        // effect is stopped.
        if (mc.f_91066_.m_92176_().m_90612_()) {
            double firstPersonFxY = Math.max(0.0, mc.f_91074_.m_20192_() - UZUHIKO_FX_AUTHORED_HEIGHT);
            PhotonEffectHelper.startEffect(
                    mc.f_91074_,
                    UZUHIKO_SCREEN_FX_KEY,
                    UZUHIKO_SCREEN_FX,
                    2,
                    0.0,
                    firstPersonFxY,
                    0.0
            );
        } else {
            PhotonEffectHelper.stopEffect(mc.f_91074_, UZUHIKO_SCREEN_FX_KEY);
        }
    }

    // Handle camera roll
    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91074_ == null || !mc.f_91074_.m_21023_(AnimeAbilities.UZUHIKO_EFFECT.get())) {
            return;
        }
        int level = EntityHelper.getAbilityInstance(mc.f_91074_, AnimeAbilities.UZUHIKO_EFFECT.get()).m_19564_();

        // At 90 degrees, level 2 adds 90 to roll and 12 to pitch, while level 1 adds 20 to roll
        // and swings to −20 at 270.
        if (level >= 2) {
            // Level 2: full 360° roll
            event.setRoll(event.getRoll() + rotationAngle);
            event.setPitch(event.getPitch() + (float)Math.sin(Math.toRadians(rotationAngle)) * 12f);
        } else {
            // Level 1: subtle roll wobble
            event.setRoll(event.getRoll() + (float)Math.sin(Math.toRadians(rotationAngle)) * 20f);
        }
    }

}

/*
 * Client-side bodies for the s2c packets: each static method is called from a packet's queued
 * handle work and acts on Minecraft.m_91087_(). Methods that take an entity id look it up through
 * mc.f_91073_.m_6815_ and return quietly when mc.f_91073_ or the entity is null, so an unknown id
 * is ignored instead of throwing. Screens open through m_91152_, capability data is replaced by
 * deserializeNBT, and Photon effects and marks are handed to helper classes.
 */
package org.galnetor.anime.networking.packets.s2c;

import com.tihyo.legends.utils.client.PhotonEffectHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.client.gui.AmadoCalibrationScreen;
import org.galnetor.anime.client.gui.DragonRadarHud;
import org.galnetor.anime.client.gui.FlyingRaijinMarkerGUI;
import org.galnetor.anime.client.gui.TransformationUtilityScreen;
import org.galnetor.anime.data.living.AnimeLivingEntityProvider;
import org.galnetor.anime.data.living.IAnimeLiving;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.AnimePlayerHelper;

/**
 * Holds only static entry points; the private constructor keeps it from being instantiated.
 */
public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    public static void openTransformationScreen() {
        Minecraft.m_91087_().m_91152_(new TransformationUtilityScreen());
    }

    public static void openAmadoCalibrationScreen(int currentCalibration, int remainingCooldown) {
        Minecraft.m_91087_().m_91152_(new AmadoCalibrationScreen(currentCalibration, remainingCooldown));
    }

    public static void syncAnimePlayer(int entityId, CompoundTag tag) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        Entity entity = mc.f_91073_.m_6815_(entityId);
        if (!(entity instanceof LivingEntity living)) {
            return;
        }

        // The whole tag is deserialized into the IAnime capability. Any LivingEntity passes the
        // check, not only players. An entity without ANIME_DATA is left unchanged because
        // ifPresent does nothing.
        living.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent((IAnime capability) -> capability.deserializeNBT(tag));
    }

    public static void syncAnimeLivingEntity(int entityId, CompoundTag data) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        Entity entity = mc.f_91073_.m_6815_(entityId);
        if (!(entity instanceof LivingEntity)) {
            return;
        }

        // Same lookup as syncAnimePlayer, but it fills AnimeLivingEntityProvider.CAPABILITY. A
        // non-living entity or a missing capability changes nothing.
        entity.getCapability(AnimeLivingEntityProvider.CAPABILITY)
                .ifPresent((IAnimeLiving capability) -> capability.deserializeNBT(data));
    }

    public static void playStaticPhotonEffect(ResourceLocation dimension, ResourceLocation effect, double x, double y, double z) {
        Minecraft mc = Minecraft.m_91087_();
        // The effect plays only when the value from m_46472_().m_135782_() equals the dimension
        // that was sent; a packet for any other dimension is dropped.
        if (mc.f_91073_ == null || !mc.f_91073_.m_46472_().m_135782_().equals(dimension)) {
            return;
        }
        PhotonEffectHelper.playBlockEffect(mc.f_91073_, effect, new Vec3(x, y, z));
    }

    public static void playEntityPhotonEffect(int entityId, ResourceLocation effect, int autoRotate) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        Entity entity = mc.f_91073_.m_6815_(entityId);
        if (entity == null) {
            return;
        }
        PhotonEffectHelper.playEntityEffect(entity, effect, autoRotate);
    }

    public static void openDragonRadar(boolean hasTarget, boolean complete, boolean siteActive, float directionX, float directionZ, int signalStrength, int eventType, int recovered) {
        DragonRadarHud.open(hasTarget, complete, siteActive, directionX, directionZ, signalStrength, eventType, recovered);
    }

    public static void startEntityPhotonEffect(int entityId, String effectKey, ResourceLocation effect, int autoRotate, double offsetX, double offsetY, double offsetZ) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        Entity entity = mc.f_91073_.m_6815_(entityId);
        if (entity == null) {
            return;
        }
        // The three trailing 0.0 arguments are fixed here; only the offsets come from the packet.
        // effectKey is the same key that stopEntityPhotonEffect later passes.
        PhotonEffectHelper.startEntityEffect(entity, effectKey, effect, autoRotate, offsetX, offsetY, offsetZ, 0.0D, 0.0D, 0.0D);
    }

    public static void stopEntityPhotonEffect(int entityId, String effectKey) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        Entity entity = mc.f_91073_.m_6815_(entityId);
        if (entity == null) {
            return;
        }
        // Stops the effect held under effectKey on this entity; every call passes true unchanged.
        PhotonEffectHelper.stopEntityEffect(entity, effectKey, true);
    }

    public static void syncHagoromoRaijinMark(int entityId, int durationTicks) {
        FlyingRaijinMarkerGUI.syncHagoromoMarkedTarget(entityId, durationTicks);
    }

    public static void syncSukunahikonaMark(int entityId, int durationTicks) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }
        // A non-positive duration, or an id that doesn't resolve to a LivingEntity, clears the
        // mark instead of setting it. For example, durationTicks 0 clears it, and 40 with a living
        // target sets it. target stays in scope after this if because the branch returns.
        if (durationTicks <= 0 || !(minecraft.f_91073_.m_6815_(entityId) instanceof LivingEntity target)) {
            AnimePlayerHelper.clearSukunahikonaMark(minecraft.f_91074_);
            return;
        }
        AnimePlayerHelper.setSukunahikonaMark(minecraft.f_91074_, target, durationTicks);
    }
}

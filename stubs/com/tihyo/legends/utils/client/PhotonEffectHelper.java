// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Starts/stops Photon particle effects (client visuals: nothing drawn; what was asked is kept in CALLS for checks). */
public class PhotonEffectHelper {
    public static final java.util.List<String> CALLS = new java.util.ArrayList<>();
    public static void startEntityEffect(Entity entity, String key, ResourceLocation effect, int autoRotate) {}
    public static void startEntityEffect(Entity entity, String key, ResourceLocation effect, int autoRotate,
                                         double x, double y, double z, double rx, double ry, double rz) { CALLS.add("start " + entity.m_19879_() + " " + key + " " + effect); }
    public static void startEntityEffectFacing(Entity entity, String key, ResourceLocation effect, double x, double y, double z, Vec3 facing) {}
    public static void stopEntityEffect(Entity entity, String key) {}
    public static void stopEntityEffect(Entity entity, String key, boolean force) { CALLS.add("stop " + entity.m_19879_() + " " + key); }
    public static void startEffect(Entity entity, String key, ResourceLocation effect, int autoRotate) {}
    public static void startEffect(Entity entity, String key, ResourceLocation effect, int autoRotate, double x, double y, double z) {}
    public static void stopEffect(Entity entity, String key) {}
    public static void playEntityEffect(Entity entity, ResourceLocation effect, int autoRotate) { CALLS.add("play " + entity.m_19879_() + " " + effect); }
    public static void playBlockEffect(Level level, ResourceLocation effect, Vec3 position) { CALLS.add("block " + effect + " " + position); }
    public static void playWorldLookEffect(Entity entity, ResourceLocation effect, Vec3 position) {}
}

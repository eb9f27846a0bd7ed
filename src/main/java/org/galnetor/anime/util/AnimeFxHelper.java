/*
 * Sends packets through AnimeNetworking that tell clients to play, start or stop visual effects.
 * Every method does nothing unless the level is a ServerLevel, so callers may invoke them from
 * either side. Static effects go to players in the same level within a range of a position. Entity
 * effects go to players tracking the entity, and also to the entity itself when it is a
 * ServerPlayer. startEntityEffect and stopEntityEffect are matched by effectKey on the same
 * entity.
 */
package org.galnetor.anime.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketPlayEntityPhotonEffect;
import org.galnetor.anime.networking.packets.s2c.ClientPacketPlayStaticPhotonEffect;
import org.galnetor.anime.networking.packets.s2c.ClientPacketStartEntityPhotonEffect;
import org.galnetor.anime.networking.packets.s2c.ClientPacketStopEntityPhotonEffect;

public final class AnimeFxHelper {
    private static final ResourceLocation KARMA_ABSORPTION_FX = ResourceLocation.fromNamespaceAndPath("anime", "karma_absorption");

    private AnimeFxHelper() {
    }

    public static void playStaticEffect(Level level, ResourceLocation fx, Vec3 pos, double range) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Compares squared distances: a range of 96 admits players up to 9216 squared away,
        // measured from m_20182_.
        double rangeSquared = range * range;
        ClientPacketPlayStaticPhotonEffect packet = new ClientPacketPlayStaticPhotonEffect(
                serverLevel.m_46472_().m_135782_(),
                fx,
                pos.f_82479_,
                pos.f_82480_,
                pos.f_82481_
        );

        for (ServerPlayer player : serverLevel.m_6907_()) {
            if (player.m_20182_().m_82557_(pos) <= rangeSquared) {
                AnimeNetworking.sendToPlayer(packet, player);
            }
        }
    }

    public static void playEntityEffect(Entity entity, ResourceLocation fx, int autoRotate) {
        if (!(entity.m_9236_() instanceof ServerLevel)) {
            return;
        }

        ClientPacketPlayEntityPhotonEffect packet = new ClientPacketPlayEntityPhotonEffect(entity.m_19879_(), fx, autoRotate);
        AnimeNetworking.sendToAllPlayerTrackingThisEntity(packet, entity);
        // A ServerPlayer target is also sent the packet directly, in addition to the tracking
        // broadcast.
        if (entity instanceof ServerPlayer serverPlayer) {
            AnimeNetworking.sendToPlayer(packet, serverPlayer);
        }
    }

    public static void playEntityEffect(Entity entity, ResourceLocation fx) {
        // Uses an autoRotate of 2 when none is given.
        playEntityEffect(entity, fx, 2);
    }

    public static void startEntityEffect(Entity entity, String effectKey, ResourceLocation fx, int autoRotate, double offsetX, double offsetY, double offsetZ) {
        if (!(entity.m_9236_() instanceof ServerLevel)) {
            return;
        }

        ClientPacketStartEntityPhotonEffect packet = new ClientPacketStartEntityPhotonEffect(entity.m_19879_(), effectKey, fx, autoRotate, offsetX, offsetY, offsetZ);
        AnimeNetworking.sendToAllPlayerTrackingThisEntity(packet, entity);
        if (entity instanceof ServerPlayer serverPlayer) {
            AnimeNetworking.sendToPlayer(packet, serverPlayer);
        }
    }

    public static void stopEntityEffect(Entity entity, String effectKey) {
        if (!(entity.m_9236_() instanceof ServerLevel)) {
            return;
        }

        ClientPacketStopEntityPhotonEffect packet = new ClientPacketStopEntityPhotonEffect(entity.m_19879_(), effectKey);
        AnimeNetworking.sendToAllPlayerTrackingThisEntity(packet, entity);
        if (entity instanceof ServerPlayer serverPlayer) {
            AnimeNetworking.sendToPlayer(packet, serverPlayer);
        }
    }

    public static void playKarmaAbsorption(Player player) {
        // Places the effect 0.8 along the look vector from m_146892_.
        Vec3 pos = player.m_146892_().m_82549_(player.m_20154_().m_82541_().m_82490_(0.8));
        playKarmaAbsorption(player, pos);
    }

    public static void playKarmaAbsorption(Player player, Vec3 pos) {
        playStaticEffect(player.m_9236_(), KARMA_ABSORPTION_FX, pos, 96.0);
    }

    /**
     * A null entity falls back to the look-based position. Otherwise the effect sits at the
     * m_82399_ point of the entity's box, and every overload plays within 96.
     */
    public static void playKarmaAbsorption(Player player, Entity swallowedEntity) {
        if (swallowedEntity == null) {
            playKarmaAbsorption(player);
        } else {
            playKarmaAbsorption(player, swallowedEntity.m_20191_().m_82399_());
        }
    }
}

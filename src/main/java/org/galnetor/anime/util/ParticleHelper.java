/*
 * Sends one particle packet to the nearby players of a ServerLevel. A single
 * ClientboundLevelParticlesPacket is built from the type, position, spread, speed and count, then
 * sent unchanged to every player that passes the distance and level checks.
 */
package org.galnetor.anime.util;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class ParticleHelper
{
    public static void particleSpawnAll(ServerLevel world, Vec3 position, Vector3f offset, ParticleOptions particleType, float speed, int count)
    {
        // The packet is built once before the loop, and the same instance is reused for every
        // recipient.
        ClientboundLevelParticlesPacket clientPacket = new ClientboundLevelParticlesPacket(particleType, true,
            position.f_82479_, position.f_82480_, position.f_82481_, offset.x(), offset.y(), offset.z(), speed, count);
        for (ServerPlayer player : world.m_6907_())
        {
            // Send only to players within 1024 blocks in the same level
            if (!(player.m_20238_(position) < 1024.0 * 1024.0) || player.m_9236_() != world) continue;
            player.f_8906_.m_9829_(clientPacket);
        }
    }
}

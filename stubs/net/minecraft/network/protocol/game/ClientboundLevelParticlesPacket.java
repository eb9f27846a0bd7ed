// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/** Particles for the client to show; its handler spreads them and adds each to the client level (its particle engine). */
public class ClientboundLevelParticlesPacket implements Packet<ClientGamePacketListener> {
    private final ParticleOptions particle;
    private final double x, y, z;
    private final float xDist, yDist, zDist, maxSpeed;
    private final int count;

    public ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z, float xDist, float yDist, float zDist, float maxSpeed, int count) {
        this.particle = particle; this.x = x; this.y = y; this.z = z;
        this.xDist = xDist; this.yDist = yDist; this.zDist = zDist; this.maxSpeed = maxSpeed; this.count = count;
    }

    /** handleParticleEvent, as the client's packet listener does: count 0 is one particle moving at maxSpeed x dist. */
    public void handle(Level level) {
        RandomSource r = level.m_213780_();
        if (count == 0) level.m_7106_(particle, x, y, z, maxSpeed * xDist, maxSpeed * yDist, maxSpeed * zDist);
        for (int i = 0; i < count; i++)
            level.m_7106_(particle, x + r.m_188583_() * xDist, y + r.m_188583_() * yDist, z + r.m_188583_() * zDist,
                    r.m_188583_() * maxSpeed, r.m_188583_() * maxSpeed, r.m_188583_() * maxSpeed);
    }
}

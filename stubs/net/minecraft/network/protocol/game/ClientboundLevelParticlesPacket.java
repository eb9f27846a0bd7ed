// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ClientboundLevelParticlesPacket implements Packet<ClientGamePacketListener> {
    private final ParticleOptions particle;
    private final boolean overrideLimiter;
    private final double x, y, z;
    private final float xDist, yDist, zDist, maxSpeed;
    private final int count;

    public ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z, float xDist, float yDist, float zDist, float maxSpeed, int count) {
        this.particle = particle; this.overrideLimiter = overrideLimiter; this.x = x; this.y = y; this.z = z;
        this.xDist = xDist; this.yDist = yDist; this.zDist = zDist; this.maxSpeed = maxSpeed; this.count = count;
    }

    /** getParticle */
    public ParticleOptions m_132289_() { return particle; }
    /** getCount */
    public int m_132288_() { return count; }
    public void m_5779_(FriendlyByteBuf buf) {
        buf.writeBoolean(overrideLimiter); buf.writeDouble(x); buf.writeDouble(y); buf.writeDouble(z);
        buf.writeFloat(xDist); buf.writeFloat(yDist); buf.writeFloat(zDist); buf.writeFloat(maxSpeed); buf.writeInt(count);
        particle.m_7711_(buf);
    }
    public void m_5797_(ClientGamePacketListener l) { l.m_6971_(this); }
}

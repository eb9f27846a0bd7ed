// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;
import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) { this.color = color; this.scale = Math.max(0.01f, Math.min(4f, scale)); }

    public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123811_; }
    /** getColor */
    public Vector3f m_252837_() { return color; }
    /** getScale */
    public float m_175813_() { return scale; }
    public void m_7711_(FriendlyByteBuf buf) { buf.writeFloat(color.x()); buf.writeFloat(color.y()); buf.writeFloat(color.z()); buf.writeFloat(scale); }
    public String m_5942_() { return "dust " + color.x() + " " + color.y() + " " + color.z() + " " + scale; }
}

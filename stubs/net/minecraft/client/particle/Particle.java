// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

/** Moves by its speed each tick, ages and dies at its lifetime; rendering draws nothing. */
public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107209_, f_107210_, f_107211_, f_107212_, f_107213_, f_107214_, f_107215_, f_107216_, f_107217_;
    protected boolean f_107220_;
    protected int f_107224_, f_107225_;
    protected float f_107226_, f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1;
    protected float f_172258_ = 0.98F;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected float bbWidth = 0.6F, bbHeight = 1.8F;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);

    protected Particle(ClientLevel level, double x, double y, double z) {
        f_107208_ = level; m_107264_(x, y, z); f_107209_ = x; f_107210_ = y; f_107211_ = z;
        f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }
    public Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this(level, x, y, z); f_107215_ = dx; f_107216_ = dy; f_107217_ = dz;
    }
    public void m_5989_() {
        f_107209_ = f_107212_; f_107210_ = f_107213_; f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) { m_107274_(); return; }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_; f_107216_ *= f_172258_; f_107217_ *= f_172258_;
    }
    public abstract ParticleRenderType m_7556_();
    /**
     * Moves the box by the full motion with no block collision, unlike Minecraft, whose particles
     * with physics collide and stop against blocks.
     */
    public void m_6257_(double dx, double dy, double dz) { m_107259_(m_107277_().m_82386_(dx, dy, dz)); m_107275_(); }
    public AABB m_107277_() { return bb; }
    public void m_107259_(AABB box) { bb = box; }
    protected void m_107275_() { f_107212_ = (bb.f_82288_ + bb.f_82291_) / 2; f_107213_ = bb.f_82289_; f_107214_ = (bb.f_82290_ + bb.f_82293_) / 2; }
    public void m_107264_(double x, double y, double z) { f_107212_ = x; f_107213_ = y; f_107214_ = z; bb = new AABB(x - bbWidth / 2, y, z - bbWidth / 2, x + bbWidth / 2, y + bbHeight, z + bbWidth / 2); }
    public void m_107274_() { f_107220_ = true; }
    public boolean m_107276_() { return !f_107220_; }
    /**
     * Always full brightness here, unlike Minecraft, which reads the light at the particle's
     * block.
     */
    protected int m_6355_(float partialTick) { return 15728880; }
}

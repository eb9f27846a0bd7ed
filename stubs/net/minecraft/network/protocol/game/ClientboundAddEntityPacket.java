// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final double x, y, z;
    private final float xRot, yRot, yHeadRot;

    public ClientboundAddEntityPacket(Entity e) {
        this.id = e.m_19879_(); this.uuid = e.m_20148_();
        this.x = e.m_20185_(); this.y = e.m_20186_(); this.z = e.m_20189_();
        this.xRot = e.m_146909_(); this.yRot = e.m_146908_(); this.yHeadRot = e.m_6080_();
    }

    public int m_131496_() { return id; }
    public UUID m_131499_() { return uuid; }
    public double m_131500_() { return x; }
    public double m_131501_() { return y; }
    public double m_131502_() { return z; }
    public float m_131510_() { return xRot; }
    public float m_131511_() { return yRot; }
    /** getYHeadRot */
    public float m_237567_() { return yHeadRot; }
    public void m_5779_(FriendlyByteBuf buf) { buf.m_130130_(id); buf.m_130077_(uuid); buf.writeDouble(x); buf.writeDouble(y); buf.writeDouble(z); }
    public void m_5797_(ClientGamePacketListener l) { l.m_6771_(this); }
}

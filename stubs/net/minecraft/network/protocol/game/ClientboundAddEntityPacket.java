// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Tells the client about a new entity (one process: it names the server's entity, whose copy the client makes). */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final Entity entity;
    private final float yHeadRot;

    public ClientboundAddEntityPacket(Entity e) { this.entity = e; this.yHeadRot = e.m_6080_(); }

    public Entity entity() { return entity; }

    /** getYHeadRot */
    public float m_237567_() { return yHeadRot; }
}

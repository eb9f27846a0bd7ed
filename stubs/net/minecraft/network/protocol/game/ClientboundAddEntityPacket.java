// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Tells the client about a new entity (its head turn is what the pack reads). */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final float yHeadRot;

    public ClientboundAddEntityPacket(Entity e) { this.yHeadRot = e.m_6080_(); }

    /** getYHeadRot */
    public float m_237567_() { return yHeadRot; }
}

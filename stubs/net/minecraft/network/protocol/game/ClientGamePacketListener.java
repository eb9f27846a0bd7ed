// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client side of the game connection; each handle method here is a no-op unless a stand-in overrides it. */
public interface ClientGamePacketListener extends PacketListener {
    default void m_6235_(ClientboundUpdateMobEffectPacket p) {}
    default void m_7915_(ClientboundRemoveMobEffectPacket p) {}
    default void m_6971_(ClientboundLevelParticlesPacket p) {}
    default void m_6771_(ClientboundAddEntityPacket p) {}
}

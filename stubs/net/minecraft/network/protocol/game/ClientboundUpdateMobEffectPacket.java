// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffectInstance;

/** Shows an entity's effect on the client (in one process the client sees the server's entity already). */
public class ClientboundUpdateMobEffectPacket implements Packet<ClientGamePacketListener> {
    public ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect) {}
}

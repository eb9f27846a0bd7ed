// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffect;

public class ClientboundRemoveMobEffectPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final MobEffect effect;

    public ClientboundRemoveMobEffectPacket(int entityId, MobEffect effect) { this.entityId = entityId; this.effect = effect; }

    /** getEffect */
    public MobEffect m_132000_() { return effect; }
    public int getEntityId() { return entityId; }
    public void m_5779_(FriendlyByteBuf buf) { buf.m_130130_(entityId); }
    public void m_5797_(ClientGamePacketListener l) { l.m_7915_(this); }
}

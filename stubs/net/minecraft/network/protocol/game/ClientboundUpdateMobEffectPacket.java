// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffectInstance;

public class ClientboundUpdateMobEffectPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final MobEffectInstance effect;

    public ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect) { this.entityId = entityId; this.effect = effect; }

    /** getEntityId */
    public int m_133611_() { return entityId; }
    /** The effect instance carried (the game splits it into fields). */
    public MobEffectInstance getEffectInstance() { return effect; }
    public void m_5779_(FriendlyByteBuf buf) { buf.m_130130_(entityId); }
    public void m_5797_(ClientGamePacketListener l) { l.m_6235_(this); }
}

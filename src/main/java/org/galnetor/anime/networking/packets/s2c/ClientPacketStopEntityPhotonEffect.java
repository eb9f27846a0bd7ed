/*
 * Tells the client to stop the Photon effect held under effectKey on one entity; the start packet
 * uses the same key. entityId goes as an int through writeInt and effectKey through m_130070_, and
 * both are read back in that order. The queued client work calls
 * ClientPacketHandlers.stopEntityPhotonEffect, which skips ids it can't find.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientPacketStopEntityPhotonEffect {
    private final int entityId;
    private final String effectKey;

    public ClientPacketStopEntityPhotonEffect(int entityId, String effectKey) {
        this.entityId = entityId;
        this.effectKey = effectKey;
    }

    public ClientPacketStopEntityPhotonEffect(FriendlyByteBuf buffer) {
        this.entityId = buffer.readInt();
        this.effectKey = buffer.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.writeInt(this.entityId);
        buffer.m_130070_(this.effectKey);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandlers.stopEntityPhotonEffect(this.entityId, this.effectKey)));
        context.get().setPacketHandled(true);
    }
}

/*
 * Server-to-client packet carrying an entity id and a duration in ticks, which the client forwards
 * to ClientPacketHandlers.syncHagoromoRaijinMark.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientPacketSyncHagoromoRaijinMark {
    private final int entityId;
    private final int durationTicks;

    public ClientPacketSyncHagoromoRaijinMark(int entityId, int durationTicks) {
        this.entityId = entityId;
        this.durationTicks = durationTicks;
    }

    public ClientPacketSyncHagoromoRaijinMark(FriendlyByteBuf buf) {
        // Two ints, read in the same order toBytes writes them: entityId first, then
        // durationTicks.
        this.entityId = buf.readInt();
        this.durationTicks = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.durationTicks);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The client handler receives the raw values; neither is range-checked here.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandlers.syncHagoromoRaijinMark(this.entityId, this.durationTicks)));
        ctx.get().setPacketHandled(true);
    }
}

/*
 * Carries an entity id and a tick count as two ints. The buffer constructor must read them in the
 * order toBytes writes them, and handle queues a call to ClientPacketHandlers.syncSukunahikonaMark
 * with both values.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientPacketSyncSukunahikonaMark {
    private final int entityId;
    private final int durationTicks;

    public ClientPacketSyncSukunahikonaMark(int entityId, int durationTicks) {
        this.entityId = entityId;
        this.durationTicks = durationTicks;
    }

    public ClientPacketSyncSukunahikonaMark(FriendlyByteBuf buf) {
        // Reads entityId first and then durationTicks, the same order toBytes uses; if either side
        // changed order alone, the two values would arrive swapped.
        this.entityId = buf.readInt();
        this.durationTicks = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.durationTicks);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        // The work is queued instead of run inline. The supplier inside a supplier means the
        // client handler is reached only when running on Dist.CLIENT.
        supplier.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> ClientPacketHandlers.syncSukunahikonaMark(this.entityId, this.durationTicks)));
        supplier.get().setPacketHandled(true);
    }
}

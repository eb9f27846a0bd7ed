/*
 * Carries one cue string from server to client and passes it to the KuramaCompanionDirector
 * singleton on the client.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.galnetor.anime.client.companion.KuramaCompanionDirector;

public class ClientPacketKuramaCue {
    private final String cue;

    public ClientPacketKuramaCue(String cue) {
        this.cue = cue;
    }

    public ClientPacketKuramaCue(FriendlyByteBuf buf) {
        // The read limit of 64 must stay in step with the limit toBytes writes with.
        this.cue = buf.m_130136_(64);
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130072_(this.cue, 64);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor ensures the client-only director is reached only on the client dist.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                KuramaCompanionDirector.getInstance().receiveCue(this.cue)));
        ctx.get().setPacketHandled(true);
    }
}

/*
 * Payload-free server-to-client packet whose only effect is to call
 * ClientPacketHandlers.openTransformationScreen on the client.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientPacketOpenTransformationScreen {

    public ClientPacketOpenTransformationScreen() {
    }

    public ClientPacketOpenTransformationScreen(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The method reference is resolved and run only on the client dist.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientPacketHandlers::openTransformationScreen));
        ctx.get().setPacketHandled(true);
    }
}

/*
 * Asks the client to play a Photon effect, named by a ResourceLocation, on one entity. entityId
 * and autoRotate go as fixed-width ints through writeInt, with the effect between them through
 * m_130085_. The buffer constructor reads the same three values in the same order. The queued
 * client work calls ClientPacketHandlers.playEntityPhotonEffect, which ignores ids it can't
 * resolve.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientPacketPlayEntityPhotonEffect {
    private final int entityId;
    private final ResourceLocation effect;
    private final int autoRotate;

    public ClientPacketPlayEntityPhotonEffect(int entityId, ResourceLocation effect, int autoRotate) {
        this.entityId = entityId;
        this.effect = effect;
        this.autoRotate = autoRotate;
    }

    public ClientPacketPlayEntityPhotonEffect(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.effect = buf.m_130281_();
        this.autoRotate = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130085_(this.effect);
        buf.writeInt(this.autoRotate);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // This work runs later on the main thread; setPacketHandled on the next line is called
        // before it.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandlers.playEntityPhotonEffect(this.entityId, this.effect, this.autoRotate)));
        ctx.get().setPacketHandled(true);
    }
}

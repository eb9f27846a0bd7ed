/*
 * Server-to-client packet that asks the client to play a Photon effect at a fixed point. The point
 * is given by a dimension ResourceLocation, an effect ResourceLocation and x, y, z coordinates,
 * and is passed to ClientPacketHandlers.playStaticPhotonEffect.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientPacketPlayStaticPhotonEffect {
    private final ResourceLocation dimension;
    private final ResourceLocation effect;
    private final double x;
    private final double y;
    private final double z;

    public ClientPacketPlayStaticPhotonEffect(ResourceLocation dimension, ResourceLocation effect, double x, double y, double z) {
        this.dimension = dimension;
        this.effect = effect;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ClientPacketPlayStaticPhotonEffect(FriendlyByteBuf buf) {
        // Fields are read in exactly the order toBytes writes them: dimension, effect, then x, y
        // and z as doubles; changing one side without the other misreads every later field.
        this.dimension = buf.m_130281_();
        this.effect = buf.m_130281_();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.dimension);
        buf.m_130085_(this.effect);
        buf.writeDouble(this.x);
        buf.writeDouble(this.y);
        buf.writeDouble(this.z);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // Runs only on the client dist; the captured fields are passed through unchanged.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandlers.playStaticPhotonEffect(this.dimension, this.effect, this.x, this.y, this.z)));
        ctx.get().setPacketHandled(true);
    }
}

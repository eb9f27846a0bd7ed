/*
 * Starts a keyed, offset Photon effect on one entity on the client; the stop packet ends it using
 * the same effectKey. Seven values go in a fixed order: entityId as an int, effectKey through
 * m_130070_, effect through m_130085_, autoRotate as an int, and the three offsets as doubles. The
 * buffer constructor reads them back the same way. The queued client work calls
 * ClientPacketHandlers.startEntityPhotonEffect, which drops the request if the entity is not
 * found.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientPacketStartEntityPhotonEffect {
    private final int entityId;
    private final String effectKey;
    private final ResourceLocation effect;
    private final int autoRotate;
    private final double offsetX;
    private final double offsetY;
    private final double offsetZ;

    public ClientPacketStartEntityPhotonEffect(int entityId, String effectKey, ResourceLocation effect, int autoRotate,
                                               double offsetX, double offsetY, double offsetZ) {
        this.entityId = entityId;
        this.effectKey = effectKey;
        this.effect = effect;
        this.autoRotate = autoRotate;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public ClientPacketStartEntityPhotonEffect(FriendlyByteBuf buffer) {
        this.entityId = buffer.readInt();
        // effectKey comes before effect, matching toBytes; reading them the other way round would
        // misalign every later field.
        this.effectKey = buffer.m_130277_();
        this.effect = buffer.m_130281_();
        this.autoRotate = buffer.readInt();
        // Each offset is a full 8-byte double, so the three offsets add 24 bytes to every packet.
        this.offsetX = buffer.readDouble();
        this.offsetY = buffer.readDouble();
        this.offsetZ = buffer.readDouble();
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.writeInt(this.entityId);
        buffer.m_130070_(this.effectKey);
        buffer.m_130085_(this.effect);
        buffer.writeInt(this.autoRotate);
        buffer.writeDouble(this.offsetX);
        buffer.writeDouble(this.offsetY);
        buffer.writeDouble(this.offsetZ);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandlers.startEntityPhotonEffect(
                        this.entityId,
                        this.effectKey,
                        this.effect,
                        this.autoRotate,
                        this.offsetX,
                        this.offsetY,
                        this.offsetZ
                )));
        context.get().setPacketHandled(true);
    }
}

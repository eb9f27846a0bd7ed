/*
 * Carries an entity id and a CompoundTag to the client, where
 * ClientPacketHandlers.syncAnimeLivingEntity replaces the entity's IAnimeLiving capability state
 * with the tag. The id goes through writeInt and the tag through m_130079_, and they are read back
 * with readInt and m_130260_ in that order. Handling is queued to the main thread and runs only on
 * the client.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientPacketSyncAnimeLivingEntity {
    public int entityId;
    private final CompoundTag data;

    public ClientPacketSyncAnimeLivingEntity(int entityId, CompoundTag data) {
        this.entityId = entityId;
        this.data = data;
    }

    public ClientPacketSyncAnimeLivingEntity(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.data = buf.m_130260_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130079_(this.data);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandlers.syncAnimeLivingEntity(this.entityId, this.data)));
        ctx.get().setPacketHandled(true);
    }
}

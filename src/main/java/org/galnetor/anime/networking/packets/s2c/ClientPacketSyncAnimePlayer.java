/*
 * Same layout as the living-entity sync: an int id, then a CompoundTag through m_130079_, decoded
 * in that order. On the client, ClientPacketHandlers.syncAnimePlayer deserializes the tag into the
 * entity's ANIME_DATA IAnime capability. It skips entities that aren't living and ids it can't
 * find.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientPacketSyncAnimePlayer {
    private final int entityId;
    private final CompoundTag tag;

    public ClientPacketSyncAnimePlayer(int entityId, CompoundTag tag) {
        this.entityId = entityId;
        this.tag = tag;
    }

    public ClientPacketSyncAnimePlayer(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.tag = buf.m_130260_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130079_(this.tag);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandlers.syncAnimePlayer(this.entityId, this.tag)));
        ctx.get().setPacketHandled(true);
    }
}

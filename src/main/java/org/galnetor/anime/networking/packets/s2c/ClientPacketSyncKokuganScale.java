/*
 * Sends a shrink scale for a non-living entity to the client. The client stores it in the entity's
 * persistent data under "anime.kokuganShrinkScale" and then calls m_6210_ on the entity. entityId
 * travels through m_130130_ and the float through writeFloat, and they are read back in that
 * order. The work is queued, runs only on the client, and does nothing if mc.f_91073_ or the
 * entity is missing.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientPacketSyncKokuganScale {
    private final int entityId;
    private final float scale;

    public ClientPacketSyncKokuganScale(int entityId, float scale) {
        this.entityId = entityId;
        this.scale = scale;
    }

    public ClientPacketSyncKokuganScale(FriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
        this.scale = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(this.entityId);
        buf.writeFloat(this.scale);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            if (Minecraft.m_91087_().f_91073_ == null) return;
            Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(this.entityId);
            // Only non-living entities store the shrink scale here
            if (entity == null || entity instanceof LivingEntity) return;
            // This overwrites any earlier scale stored under the same key, and the write happens
            // before m_6210_ is called.
            entity.getPersistentData().m_128350_("anime.kokuganShrinkScale", this.scale);
            entity.m_6210_();
        }));
        context.setPacketHandled(true);
    }
}

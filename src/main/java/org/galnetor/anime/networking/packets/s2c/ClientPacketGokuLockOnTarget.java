/*
 * Carries one entity id from server to client and hands it, along with mc.f_91074_, to
 * GokuLockOnHelper.setClientTarget. toBytes writes the id with m_130130_ and the buffer
 * constructor reads it with m_130242_, so the two must change together. handle defers the work to
 * the main thread and runs it only on the client dist.
 */
package org.galnetor.anime.networking.packets.s2c;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.galnetor.anime.util.GokuLockOnHelper;

public class ClientPacketGokuLockOnTarget {
    private int targetId;
    
    public ClientPacketGokuLockOnTarget(int targetId) {
        this.targetId = targetId;
    }
    
    public ClientPacketGokuLockOnTarget(FriendlyByteBuf buf) {
        this.targetId = buf.m_130242_();
    }
    
    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(this.targetId);
    }
    
    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The intersection cast makes the method reference a DistExecutor.SafeRunnable, as
        // safeRunWhenOn needs; on a dedicated server nothing runs.
        context.enqueueWork(() -> DistExecutor.safeRunWhenOn(Dist.CLIENT,
                () -> (DistExecutor.SafeRunnable & Serializable) this::run));
        context.setPacketHandled(true);
    }
    
    @OnlyIn(Dist.CLIENT)
    private void run() {
        Minecraft mc = Minecraft.m_91087_();
        // When mc.f_91074_ is null the target id is dropped, not kept for later.
        if (mc.f_91074_ != null) {
            GokuLockOnHelper.setClientTarget(mc.f_91074_, this.targetId);
        }
    }
}

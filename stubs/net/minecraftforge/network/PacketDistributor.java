// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

// Who a client-bound packet goes to. One client shares this process: a target reaches it when the
// client's player is the target player, or tracks the target entity (or is it, for AND_SELF).
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>();
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        T target = input.get();
        if (!(net.minecraft.client.Minecraft.m_91087_().serverPlayer() instanceof ServerPlayer local)) return new PacketTarget(true);
        boolean tracked = target instanceof Entity e && local.m_284548_().tracks(local, e);
        return new PacketTarget(this == PLAYER ? target == local : tracked || this == TRACKING_ENTITY_AND_SELF && target == local);
    }

    public static class PacketTarget {
        private final boolean reaches;

        PacketTarget(boolean reaches) { this.reaches = reaches; }

        // Whether the one client here is among the receivers.
        public boolean reachesClient() { return reaches; }

        // A game packet: the client level here sees the server's entities, so there is nothing to apply; printed as SimpleChannel's are.
        public void send(Packet<?> packet) {
            if (reaches) System.out.println("[packet] " + packet.getClass().getSimpleName() + " TO_CLIENT");
        }
    }
}

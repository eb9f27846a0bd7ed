// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

// Who a packet goes to. Here one client shares the process, so a client-bound target reaches it once,
// except a TRACKING_ENTITY target whose entity is a player (only other players track a player).
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER);

    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) { this.direction = direction; }

    public PacketTarget with(Supplier<T> input) {
        boolean reaches = this != TRACKING_ENTITY || !(input.get() instanceof ServerPlayer);
        return new PacketTarget(direction, reaches);
    }

    public PacketTarget noArg() { return new PacketTarget(direction, true); }

    public static class PacketTarget {
        private final NetworkDirection direction;
        private final boolean reaches;

        PacketTarget(NetworkDirection direction, boolean reaches) {
            this.direction = direction;
            this.reaches = reaches;
        }

        public NetworkDirection getDirection() { return direction; }
        // Whether the one client here is among the receivers.
        public boolean reachesClient() { return reaches; }

        // A game packet: the client level here sees the server's entities, so there is nothing to apply.
        public void send(Packet<?> packet) {}
    }
}

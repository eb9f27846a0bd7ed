/*
 * Forge event handlers that attach the capability to living entities and keep client copies
 * current. They run on attach, on respawn after death, when a player starts tracking an entity,
 * and when a player joins a level. The methods are not static, so an instance of this class must
 * be registered on the event bus for them to run.
 */
package org.galnetor.anime.data.living;

import com.tihyo.legends.LegendsMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncAnimeLivingEntity;

public class AnimeLivingEntityEvent {


    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() != null && event.getObject() instanceof LivingEntity) {
            try {
                event.addCapability(new ResourceLocation("anime","animelivingentity"), new AnimeLivingEntityProvider((LivingEntity) event.getObject()));
            } catch (Exception e) {
                LegendsMod.LOGGER.error("Failed to attach capabilities to entity. LivingEntity: {}", event.getObject());
            }
        }
    }

    @SubscribeEvent
    public void onCloned(PlayerEvent.Clone event) {
        if (event.isWasDeath()) {
            // The original player's capabilities are invalidated on death. Reviving them lets
            // getCap read the old data, and invalidating them again afterwards releases them.
            event.getOriginal().reviveCaps();
            AnimeLiving.getCap(event.getEntity()).copy(AnimeLiving.getCap(event.getOriginal()));
            event.getOriginal().invalidateCaps();
        }
    }
    @SubscribeEvent
    public void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Sends the target's data only to the player who began tracking it, so that player
            // sees the current state without waiting for the next dirty update.
            event.getTarget().getCapability(AnimeLivingEntityProvider.CAPABILITY).ifPresent(cap ->
                    AnimeNetworking.INSTANCE.send(
                            PacketDistributor.PLAYER.with(() -> serverPlayer),
                            new ClientPacketSyncAnimeLivingEntity(
                                    event.getTarget().m_19879_(),
                                    cap.serializeNBT())
                    )
            );
        }
    }

    @SubscribeEvent
    public void onJoinWorld(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            event.getEntity().getCapability(AnimeLivingEntityProvider.CAPABILITY).ifPresent(cap -> cap.sync());
        }
    }
}

/*
 * Wires player data into Forge events through instance methods. Every Player gets an
 * AnimeCapabilityHandler when capabilities are attached. On cloning, data is copied from the old
 * player, and per-life meters are reset after a death. Server players have Sharingan display state
 * cleared and their transformation identity refreshed on joining a level, then broadcast; a player
 * who starts tracking an entity is sent that entity's serialized data. Chat and tab-list names
 * show the transformed name while a transformation with a profile is active.
 */
package org.galnetor.anime.data.player;

import com.mojang.authlib.GameProfile;
import com.tihyo.legends.LegendsMod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncAnimePlayer;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.TransformationUtil;

public class AnimeEvent
{
    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {

        if (event.getObject() == null) return;
        if (event.getObject() instanceof Player player)
        {
            try {
                // A failure is logged and not rethrown, so that player continues without the anime
                // capability.
                event.addCapability(new ResourceLocation("anime", "animeplayer"), new AnimeCapabilityHandler(player));
            } catch (Exception e) {
                LegendsMod.LOGGER.error("Failed to attach capabilities to the player. Player: {}", event.getObject());
            }
        }

    }

    @SubscribeEvent
    public void onCloned(PlayerEvent.Clone event)
    {
        // The old player's capabilities are invalidated, so they must be revived before
        // reading and invalidated again after copying.
        event.getOriginal().reviveCaps();

        // Direction matters: the new entity copies from the original, and swapping the arguments
        // would copy the new player's data over the old instead of carrying it forward.
        AnimeCap.getCap(event.getEntity()).copy(AnimeCap.getCap(event.getOriginal()));
        event.getOriginal().invalidateCaps();

        // A non-death clone keeps every copied value unchanged.
        if (event.isWasDeath()) {
            // After copying, a death clone's per-life meters are reset: ki, curse mark and rage
            // go to 0, and reverse scale capacity goes back to 100 with its timers cleared.
            AnimePlayerUtil.getCapability(event.getEntity()).ifPresent(cap -> {
                cap.setKi(0);
                cap.setCurseMarkPercent(0);
                cap.setRageMeterPercent(0);
                cap.setReverseScaleCapacity(100);
                cap.setReverseScaleLockoutTicks(0);
                cap.setReverseScaleRegenTicks(0);
            });
        }
    }

    @SubscribeEvent
    public void onStartTracking(PlayerEvent.StartTracking event)
    {
        // Only a server-side player can be sent a packet, so other tracking entities are skipped.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Targets without the capability send nothing; otherwise the whole serialized capability
        // goes only to the tracking player, not to everyone.
        event.getTarget().getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(cap ->
            AnimeNetworking.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new ClientPacketSyncAnimePlayer(event.getTarget().m_19879_(), (CompoundTag) cap.serializeNBT())));
    }

    @SubscribeEvent
    public void onJoinWorld(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            event.getEntity().getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(cap -> {
                // The resets come before syncToAll so clients receive the cleared state in the
                // same broadcast.
                cap.clearSharinganState();
                cap.setSharinganFrame(0);
                cap.setSharinganFrameTimer(0);
                cap.setSharinganDodgeDuration(0);
                cap.refreshTransformationIdentity();
                cap.syncToAll();
            });
        }
    }

    @SubscribeEvent
    public void onNameFormat(PlayerEvent.NameFormat event) {
        IAnime cap = AnimeCap.getCap(event.getEntity());
        // Keeps the default name when no data is found or no transformation is active; an active
        // transformation whose profile is null also leaves the name unchanged.
        if (cap == null || !cap.hasActiveTransformation()) {
            return;
        }

        GameProfile profile = cap.getActiveTransformationProfile();
        if (profile != null) {
            event.setDisplayname(TransformationUtil.getTransformedName(profile));
        }
    }

    @SubscribeEvent
    public void onTabListNameFormat(PlayerEvent.TabListNameFormat event) {
        // Same checks as onNameFormat, applied to the tab-list name.
        IAnime cap = AnimeCap.getCap(event.getEntity());
        if (cap == null || !cap.hasActiveTransformation()) {
            return;
        }

        GameProfile profile = cap.getActiveTransformationProfile();
        if (profile != null) {
            event.setDisplayName(TransformationUtil.getTransformedName(profile));
        }
    }
}

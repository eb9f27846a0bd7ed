/*
 * Client request to manage a player's stored transformations, carrying an action, a slot index and
 * a name of at most 32 characters. The server drops the request when the sender or its AnimeCap
 * capability is missing, then dispatches on the action. Name actions first resolve the name to a
 * GameProfile, and slot actions pass the index to the capability. Failures send the player a
 * message built from the result and the current cooldown ticks, and success sends nothing here.
 */
package org.galnetor.anime.networking.packets.c2s;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.data.player.StoredTransformation;
import org.galnetor.anime.data.player.TransformationResult;
import org.galnetor.anime.util.TransformationUtil;

public class ServerPacketTransformationAction {
    /**
     * All three fields are written for every action; name actions ignore slot and slot actions
     * ignore name, so senders fill the unused one with any value.
     */
    private final Action action;
    private final int slot;
    private final String name;

    public ServerPacketTransformationAction(Action action, int slot, String name) {
        this.action = action;
        this.slot = slot;
        this.name = name;
    }

    public ServerPacketTransformationAction(FriendlyByteBuf buf) {
        // Reads in the same order toBytes writes: action, then a four-byte int, then the name with
        // a 32 limit on both sides.
        this.action = buf.m_130066_(Action.class);
        this.slot = buf.readInt();
        this.name = buf.m_130136_(32);
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130068_(this.action);
        buf.writeInt(this.slot);
        buf.m_130072_(this.name, 32);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return;
            }

            IAnime cap = AnimeCap.getCap(player);
            if (cap == null) {
                return;
            }

            // Each Action constant has a case, and returning inside a case only ends this work
            // item.
            switch (action) {
                case ADD_NAME -> {
                    // An unresolvable name stops here with the invalid-username message, before
                    // the capability is touched.
                    Optional<GameProfile> profile = TransformationUtil.resolveProfile(player, this.name);
                    if (profile.isEmpty()) {
                        player.m_213846_(TransformationUtil.getInvalidUsernameMessage());
                        return;
                    }
                    // Adds the resolved profile to storage without transforming; TRANSFORM_NAME
                    // below activates it instead.
                    TransformationResult result = cap.addStoredTransformation(profile.get());
                    if (!result.isSuccess()) {
                        player.m_213846_(TransformationUtil.getResultMessage(result, cap.getTransformationCooldownTicks()));
                    }
                }
                case TRANSFORM_NAME -> {
                    Optional<GameProfile> profile = TransformationUtil.resolveProfile(player, this.name);
                    if (profile.isEmpty()) {
                        player.m_213846_(TransformationUtil.getInvalidUsernameMessage());
                        return;
                    }
                    TransformationResult result = cap.activateTransformation(profile.get());
                    if (!result.isSuccess()) {
                        player.m_213846_(TransformationUtil.getResultMessage(result, cap.getTransformationCooldownTicks()));
                    }
                }
                case TRANSFORM_SLOT -> {
                    // Slot range is left to the capability here, while TOGGLE_LOCK checks it in
                    // this handler.
                    TransformationResult result = cap.transformToStored(this.slot);
                    if (!result.isSuccess()) {
                        player.m_213846_(TransformationUtil.getResultMessage(result, cap.getTransformationCooldownTicks()));
                    }
                }
                case REMOVE_SLOT -> {
                    TransformationResult result = cap.removeStoredTransformation(this.slot);
                    if (!result.isSuccess()) {
                        player.m_213846_(TransformationUtil.getResultMessage(result, cap.getTransformationCooldownTicks()));
                    }
                }
                case DETRANSFORM -> {
                    TransformationResult result = cap.detransform();
                    if (!result.isSuccess()) {
                        player.m_213846_(TransformationUtil.getResultMessage(result, cap.getTransformationCooldownTicks()));
                    }
                }
                case TOGGLE_LOCK -> {
                    // Accepts slots 0 through 9; -1 or 10 are ignored without any message.
                    if (this.slot < 0 || this.slot >= 10) {
                        return;
                    }
                    // A null entry means the slot is empty and is reported as EMPTY_SLOT.
                    StoredTransformation selected = cap.getStoredTransformation(this.slot);
                    if (selected == null) {
                        player.m_213846_(TransformationUtil.getResultMessage(TransformationResult.EMPTY_SLOT, cap.getTransformationCooldownTicks()));
                        return;
                    }
                    // Flips the current state, so a locked slot becomes unlocked and an unlocked
                    // one locked.
                    TransformationResult result = cap.setTransformationLocked(this.slot, !selected.isLocked());
                    if (!result.isSuccess()) {
                        player.m_213846_(TransformationUtil.getResultMessage(result, cap.getTransformationCooldownTicks()));
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Both sides must share these constants, since the action field is encoded and decoded with
     * this enum class.
     */
    public enum Action {
        ADD_NAME,
        REMOVE_SLOT,
        TRANSFORM_NAME,
        TRANSFORM_SLOT,
        DETRANSFORM,
        TOGGLE_LOCK
    }
}

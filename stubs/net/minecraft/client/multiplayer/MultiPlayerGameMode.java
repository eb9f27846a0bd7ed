// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

/** Hands attacks and entity right-clicks to the server player, and container button and slot clicks to its open menu (one process). */
public class MultiPlayerGameMode {
    /** attack: the server player hits the server's copy of the target */
    public void m_105223_(Player player, Entity target) {
        Player p = Minecraft.m_91087_().serverPlayer();
        Entity t = p == null ? null : p.m_9236_().m_6815_(target.m_19879_());
        if (t != null) p.m_5706_(t);
    }
    /** interact: the interaction goes to the server (its player right-clicks the server's entity), and the client's player right-clicks its copy. */
    public InteractionResult m_105226_(Player player, Entity target, InteractionHand hand) {
        Player p = Minecraft.m_91087_().serverPlayer();
        Entity t = p == null ? null : p.m_9236_().m_6815_(target.m_19879_());
        if (t != null) p.m_36157_(t, hand);
        return player.m_36157_(target, hand);
    }
    public void m_105208_(int containerId, int buttonId) {
        Player p = Minecraft.m_91087_().serverPlayer();
        if (p != null && p.f_36096_.f_38840_ == containerId) p.f_36096_.m_6366_(p, buttonId);
    }
    /** handleInventoryMouseClick */
    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        Player p = Minecraft.m_91087_().serverPlayer();
        if (p != null && p.f_36096_.f_38840_ == containerId) p.f_36096_.m_150399_(slotId, button, type, p);
    }
}

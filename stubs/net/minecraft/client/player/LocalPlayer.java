// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

/**
 * The client's view of the server player (same id and UUID). Its state is copied from the server
 * player each client tick; capabilities and persistent data are the server player's own (one process).
 */
public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft f_108619_;
    public Input f_108618_ = new Input();
    private final Player server;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, Player server) {
        super(level, server.m_36316_());
        f_108619_ = minecraft; this.server = server;
        m_20234_(server.m_19879_());
        m_20084_(server.m_20148_());
        syncFromServer();
    }
    public Player serverPlayer() { return server; }

    /** swing: sent to the server, which swings the server player's arm (its state is copied back here). */
    public void m_6674_(net.minecraft.world.InteractionHand hand) { server.m_6674_(hand); }

    /** Copies position, rotation, health, effects, inventory and flags from the server player. */
    public void syncFromServer() {
        f_19854_ = server.f_19854_; f_19855_ = server.f_19855_; f_19856_ = server.f_19856_;
        f_19790_ = server.f_19790_; f_19791_ = server.f_19791_; f_19792_ = server.f_19792_;
        m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
        f_19859_ = server.f_19859_; f_19860_ = server.f_19860_;
        m_146922_(server.m_146908_()); m_146926_(server.m_146909_());
        f_20885_ = server.f_20885_; f_20883_ = server.f_20883_; f_20886_ = server.f_20886_; f_20884_ = server.f_20884_;
        f_19797_ = server.f_19797_; f_20916_ = server.f_20916_;
        m_20256_(server.m_20184_());
        m_21153_(server.m_21223_());
        m_21221_().clear(); m_21221_().putAll(server.m_21221_());
        m_20260_(server.m_6144_());
        m_6858_(server.m_20142_());
        m_150109_().m_36006_(server.m_150109_());
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return server.getCapability(cap, side); }
    public CompoundTag getPersistentData() { return server.getPersistentData(); }
}

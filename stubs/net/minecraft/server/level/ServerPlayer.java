// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;

/** The server's player: its server, its level and a connection object (for Forge's sendTo). */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, Level.FLOOR_Y - 1, 0), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) this.m_9236_(); }

    @Override
    public boolean m_5833_() { return false; }

    @Override
    public boolean m_7500_() { return false; }

    /** Builds the provider's menu and makes it the open one. */
    public java.util.OptionalInt m_5893_(@javax.annotation.Nullable net.minecraft.world.MenuProvider provider) {
        if (provider == null) return java.util.OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        net.minecraft.world.inventory.AbstractContainerMenu menu = provider.m_7208_(containerCounter, this.m_150109_(), this);
        if (menu == null) return java.util.OptionalInt.empty();
        this.f_36096_ = menu;
        return java.util.OptionalInt.of(containerCounter);
    }

    /** The player's tick; then, as the game, an open menu that is no longer valid (stillValid) is closed. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.f_36096_ != null && !this.f_36096_.m_6875_(this)) this.m_6915_();
    }

    /** closeContainer: the menu is removed (it hands back what it holds) and, as the close packet does, the client's screen closes. */
    public void m_6915_() {
        this.f_36096_.m_6877_(this);
        this.f_36096_ = null;
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc != null && mc.serverPlayer() == this) mc.m_91152_(null);
    }

    public void m_6330_(net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) { }

    /** Forge: posts PlayerEvent.TabListNameFormat (the tab list is not shown here). */
    public void refreshTabListName() { net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.TabListNameFormat(this)); }

    /** die: after LivingDeathEvent (not cancelled), every player is shown the death message. */
    @Override
    public void m_6667_(net.minecraft.world.damagesource.DamageSource source) {
        super.m_6667_(source);
        if (!this.f_20890_) return;
        Component message = source.m_6157_(this);
        for (ServerPlayer p : f_8924_.m_6846_().m_11314_()) p.m_213846_(message);
    }

    /** restoreFrom: posts PlayerEvent.Clone (wasDeath unless all is kept); the game's own copying is not needed here. */
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(this, that, !keepEverything));
    }

    /** drop (the Q key, Forge-patched): the selected stack, or one of it, unless its item's onDroppedByPlayer refuses. */
    public boolean m_182294_(boolean all) {
        net.minecraft.world.item.ItemStack selected = this.m_150109_().m_36056_();
        if (selected.m_41619_() || !selected.m_41720_().onDroppedByPlayer(selected, this)) return false;
        return this.m_36176_(this.m_150109_().m_7407_(this.m_150109_().f_35977_, all ? selected.m_41613_() : 1), false) != null;
    }

    /** Action bar when overlay is set, else chat. */
    public void m_240418_(Component message, boolean overlay) { this.m_5661_(message, overlay); }
}

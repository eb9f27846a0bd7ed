// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/**
 * The client's copy of the example's player (same id and UUID), with its own capabilities, persistent data
 * and rotation. The ClientLevel gives it what the server syncs; {@link #m_108640_} sends its turns to the server.
 */
public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft f_108619_;
    public Input f_108618_ = new Input();
    /** The connection: what this client sends reaches this player on the server. */
    private final Player server;
    private float yRotLast, xRotLast;
    private boolean wasShiftKeyDown, wasSprinting;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, Player server) {
        super(level, server.m_36316_());
        f_108619_ = minecraft; this.server = server;
        m_20234_(server.m_19879_());
        m_20084_(server.m_20148_());
        m_7678_(server.m_20185_(), server.m_20186_(), server.m_20189_(), yRotLast = server.m_146908_(), xRotLast = server.m_146909_());
    }
    public Player serverPlayer() { return server; }

    /**
     * aiStep's use of the input, then what sendPosition sends: sprinting starts with the sprint key and a forward
     * impulse of 0.8 and stops without one; sneak and sprint go to the server when they change, and the server
     * player walks and jumps by the input (one process: the move it makes is the one the client would send).
     */
    public void moveFromInput(boolean sprintKey) {
        if (m_20142_() ? f_108618_.f_108567_ <= 1.0E-5F : sprintKey && f_108618_.f_108567_ >= 0.8F) m_6858_(!m_20142_());
        if (m_20142_() != wasSprinting) server.m_6858_(wasSprinting = m_20142_());
        if (f_108618_.f_108573_ != wasShiftKeyDown) server.m_20260_(wasShiftKeyDown = f_108618_.f_108573_);
        server.f_20900_ = f_108618_.f_108566_; server.f_20902_ = f_108618_.f_108567_; server.m_6862_(f_108618_.f_108572_);
    }

    /** swing: sent to the server, which swings the server player's arm (its state is copied back here). */
    public void m_6674_(net.minecraft.world.InteractionHand hand) { server.m_6674_(hand); }

    @Override public boolean m_7578_() { return true; }

    /**
     * Vanilla's sendPosition: a turn made on the client since the last send goes to the server player;
     * else a turn the server made (a teleport, a forced look) comes back to the client.
     */
    public void m_108640_() {
        if (m_146908_() != yRotLast || m_146909_() != xRotLast) {
            server.m_146922_(m_146908_()); server.m_146926_(m_146909_()); server.m_5616_(m_6080_());
        } else if (server.m_146908_() != yRotLast || server.m_146909_() != xRotLast) {
            m_146922_(server.m_146908_()); m_146926_(server.m_146909_());
            f_20885_ = server.f_20885_; f_20883_ = server.f_20883_;
        }
        yRotLast = f_19859_ = m_146908_(); xRotLast = f_19860_ = m_146909_();
    }
}

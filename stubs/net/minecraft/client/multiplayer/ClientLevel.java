// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The client's level: the server level's blocks, and its own copies of the server's entities (same id and
 * UUID, made by their type in this level; the server's player is the LocalPlayer, other players RemotePlayers).
 * {@link #syncFromServer} brings them what vanilla's entity packets carry.
 */
public class ClientLevel extends Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    public ClientLevel(Level server) { super(server); }

    @Override public List<Entity> allEntities() { return new ArrayList<>(entities.values()); }
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof AbstractClientPlayer p) out.add(p);
        return out;
    }

    /**
     * Host (the entity packets of one tick): copies of the entities the player tracks are made; each copy gets position,
     * rotation (the local player keeps its own), motion, synched data, health, hurt and swing, effects, attributes
     * and equipment (the local player its inventory); copies of entities gone from the server or out of tracking are removed.
     */
    public void syncFromServer(LocalPlayer local) {
        Set<Integer> seen = new HashSet<>();
        Player me = local == null ? null : local.serverPlayer();
        for (Entity s : server.allEntities())
            if (!s.m_213877_() && (s == me || server instanceof ServerLevel l && me instanceof ServerPlayer p && l.tracks(p, s)) && copyOf(s, local) != null) seen.add(s.m_19879_());
        for (Entity c : allEntities()) if (!seen.contains(c.m_19879_())) {
            entities.remove(c.m_19879_());
            c.m_142687_(Entity.RemovalReason.DISCARDED);
        }
    }

    /** addPlayer (a respawn): the player takes the place of the entity with its id, which is discarded. */
    public void addPlayer(LocalPlayer p) {
        Entity old = entities.put(p.m_19879_(), p);
        if (old != null) old.m_142687_(Entity.RemovalReason.DISCARDED);
    }

    /** handleAddEntity: the client makes its copy of the entity the packet names and recreates it from the packet. */
    public void addEntity(ClientboundAddEntityPacket packet, LocalPlayer local) {
        Entity c = copyOf(packet.entity(), local);
        if (c != null) c.m_141965_(packet);
    }

    /** The copy of a server entity (made by its type in this level when new), given the server's state. */
    private Entity copyOf(Entity s, LocalPlayer local) {
        Entity c = entities.get(s.m_19879_());
        if (c == null) {
            c = s instanceof Player p ? (local != null && p.m_20148_().equals(local.m_20148_()) ? local : new RemotePlayer(this, p.m_36316_())) : s.m_6095_().m_20615_(this);
            if (c == null) return null;
            c.m_20234_(s.m_19879_());
            c.m_20084_(s.m_20148_());
            entities.put(s.m_19879_(), c);
        }
        copy(s, c, c == local);
        return c;
    }

    private static void copy(Entity s, Entity c, boolean local) {
        c.f_19854_ = s.f_19854_; c.f_19855_ = s.f_19855_; c.f_19856_ = s.f_19856_;
        c.f_19790_ = s.f_19790_; c.f_19791_ = s.f_19791_; c.f_19792_ = s.f_19792_;
        c.m_6034_(s.m_20185_(), s.m_20186_(), s.m_20189_());
        if (!local) {
            c.f_19859_ = s.f_19859_; c.f_19860_ = s.f_19860_;
            c.m_146922_(s.m_146908_()); c.m_146926_(s.m_146909_());
        }
        c.m_20256_(s.m_20184_());
        c.m_6853_(s.m_20096_());
        c.f_19797_ = s.f_19797_;
        c.m_20088_().assignValues(s.m_20088_());
        if (!(s instanceof LivingEntity sl) || !(c instanceof LivingEntity cl)) return;
        if (!local) { cl.f_20885_ = sl.f_20885_; cl.f_20883_ = sl.f_20883_; cl.f_20886_ = sl.f_20886_; cl.f_20884_ = sl.f_20884_; }
        cl.f_20916_ = sl.f_20916_;
        cl.f_20911_ = sl.f_20911_; cl.f_20912_ = sl.f_20912_; cl.f_20913_ = sl.f_20913_;
        cl.m_21204_().m_22159_(sl.m_21204_());
        cl.m_21221_().clear();
        for (MobEffectInstance i : sl.m_21221_().values()) cl.m_21221_().put(i.m_19544_(), new MobEffectInstance(i));
        if (local) {
            Player from = (Player) s, to = (Player) c;
            for (int i = 0; i < from.m_150109_().m_6643_(); i++) to.m_150109_().m_6836_(i, stack(to.m_150109_().m_8020_(i), from.m_150109_().m_8020_(i)));
            to.m_150109_().f_35977_ = from.m_150109_().f_35977_;
        } else for (EquipmentSlot slot : EquipmentSlot.values()) cl.m_8061_(slot, stack(cl.m_6844_(slot), sl.m_6844_(slot)));
    }

    /** The client's own stack, kept while it matches the server's. */
    private static ItemStack stack(ItemStack mine, ItemStack server) { return ItemStack.m_41728_(mine, server) ? mine : server.m_41777_(); }

    public void m_7106_(ParticleOptions o, double x, double y, double z, double dx, double dy, double dz) { Minecraft.m_91087_().f_91061_.m_107370_(o, x, y, z, dx, dy, dz); }
}

// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's view of the server level: same blocks and entities, the server player seen as the LocalPlayer. */
public class ClientLevel extends Level {
    public ClientLevel(Level server) { super(server); }

    public List<Entity> allEntities() {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        List<Entity> out = new ArrayList<>();
        for (Entity e : super.allEntities()) out.add(local != null && e == local.serverPlayer() ? local : e);
        return out;
    }
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof AbstractClientPlayer p) out.add(p);
        return out;
    }
    public void m_7106_(ParticleOptions o, double x, double y, double z, double dx, double dy, double dz) { Minecraft.m_91087_().f_91061_.m_107370_(o, x, y, z, dx, dy, dz); }
    public void m_7107_(ParticleOptions o, double x, double y, double z, double dx, double dy, double dz) { m_7106_(o, x, y, z, dx, dy, dz); }
}

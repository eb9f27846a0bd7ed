// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/** Profiles of players seen by this server, by name (no lookups elsewhere). */
public class GameProfileCache {
    private final Map<String, GameProfile> byName = new HashMap<>();
    public void m_10991_(GameProfile p) { byName.put(p.getName().toLowerCase(Locale.ROOT), p); }
    public Optional<GameProfile> m_10996_(String name) { return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT))); }
}

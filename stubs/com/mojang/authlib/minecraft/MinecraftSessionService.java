// Stand-in for Mojang authlib (com.mojang.authlib, as shipped with Minecraft 1.20.1): plain, only what the anime pack calls.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;

/** No session server here: profiles come back as given and carry no textures. */
public interface MinecraftSessionService {
    default GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure) { return profile; }
}

// Stand-in for Mojang authlib (com.mojang.authlib, as shipped with Minecraft 1.20.1): plain, only what the anime pack calls.
package com.mojang.authlib.minecraft;

import java.util.Map;
import javax.annotation.Nullable;

public class MinecraftProfileTexture {
    public enum Type { SKIN, CAPE, ELYTRA }

    private final String url;
    private final Map<String, String> metadata;

    public MinecraftProfileTexture(String url, Map<String, String> metadata) { this.url = url; this.metadata = metadata; }

    @Nullable public String getMetadata(String key) { return metadata == null ? null : metadata.get(key); }
}

// Stand-in for Mojang authlib (com.mojang.authlib, as shipped with Minecraft 1.20.1): plain, only what the anime pack calls.
package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;
import java.util.Objects;
import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;
    private final PropertyMap properties = new PropertyMap();

    public GameProfile(UUID id, String name) {
        if (id == null && (name == null || name.isBlank())) throw new IllegalArgumentException("Name and ID cannot both be blank");
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public PropertyMap getProperties() { return properties; }

    @Override public boolean equals(Object o) {
        return o instanceof GameProfile p && Objects.equals(p.id, id) && Objects.equals(p.name, name);
    }
    @Override public int hashCode() { return Objects.hash(id, name); }
    /**
     * Authlib's version also prints the properties, in a different layout; this one shows only ID
     * and name.
     */
    @Override public String toString() { return "GameProfile[id=" + id + ",name=" + name + "]"; }
}

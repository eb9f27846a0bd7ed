// Stand-in for Mojang authlib (com.mojang.authlib, as shipped with Minecraft 1.20.1): plain, only what the anime pack calls.
package com.mojang.authlib.properties;

/** A named profile property (e.g. "textures"). */
public class Property {
    private final String name, value;
    public Property(String name, String value) { this.name = name; this.value = value; }
    public String getName() { return name; }
}

// Stand-in for Mojang authlib (com.mojang.authlib, as shipped with Minecraft 1.20.1): plain, only what the anime pack calls.
package com.mojang.authlib.properties;

public class Property {
    private final String name, value, signature;
    public Property(String name, String value) { this(name, value, null); }
    public Property(String name, String value, String signature) { this.name = name; this.value = value; this.signature = signature; }
    public String getName() { return name; }
    public String getValue() { return value; }
    public String getSignature() { return signature; }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.server.packs.resources;

/** Something reloaded with the resources (the stand-in reloads at once: see ResourceManagerReloadListener). */
public interface PreparableReloadListener { }

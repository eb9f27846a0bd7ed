// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.scores;

/** A scoreboard team; there is no scoreboard here, so entities have none. */
public abstract class Team {
}

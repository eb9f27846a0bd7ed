// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}

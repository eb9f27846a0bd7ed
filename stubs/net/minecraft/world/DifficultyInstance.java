// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    public DifficultyInstance(Difficulty d, long dayTime, long chunkTime, float moonBrightness) { base = d; }
}

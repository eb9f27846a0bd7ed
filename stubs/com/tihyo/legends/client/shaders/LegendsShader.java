// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.shaders;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;

/** A post-processing shader with a progress value (client). */
public abstract class LegendsShader {
    public PostChain postChain;
    public int displayWidth, displayHeight;
    protected float progress, prevProgress;

    public abstract String getName();
    public abstract void adjustShader(float progress);
    public abstract void remakeShader(Minecraft mc);

    public float getProgress(float partialTick) { return prevProgress + (progress - prevProgress) * partialTick; }

    public void setProgress(float value) { prevProgress = progress; progress = value; }

    /** Client ticks the shader takes to fade fully in or out. */
    public abstract int maxTicks();

    /** One client tick: progress moves 1/maxTicks toward 1 while active, toward 0 otherwise. */
    public void tick(boolean active) { setProgress(Math.max(0, Math.min(1, progress + (active ? 1F : -1F) / maxTicks()))); }

    public void resetTicks() { progress = prevProgress = 0; }

    public void updateFramebufferSize(int width, int height) {
        if (postChain != null) postChain.m_110025_(width, height);
    }
}

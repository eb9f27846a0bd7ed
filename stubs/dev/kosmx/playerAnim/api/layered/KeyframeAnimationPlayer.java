// Stand-in for playerAnimator (dev.kosmx.playerAnim): plain, only what the anime pack calls; poses nothing.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

/** Plays a KeyframeAnimation by ticks: active until its stop tick (looped ones until stopped). */
public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int currentTick;
    private boolean running = true;
    public KeyframeAnimationPlayer(KeyframeAnimation data, int startTick) { this.data = data; currentTick = startTick; }
    public KeyframeAnimationPlayer(KeyframeAnimation data) { this(data, 0); }
    public KeyframeAnimation getData() { return data; }
    public boolean isActive() { return running && (data.isInfinite || currentTick <= data.stopTick); }
    public void tick() {
        if (!running) return;
        currentTick++;
        if (data.isInfinite && currentTick > data.endTick) currentTick = data.returnTick;
    }
}

// Stand-in for playerAnimator (dev.kosmx.playerAnim): plain, only what the anime pack calls; poses nothing.
package dev.kosmx.playerAnim.core.data;

import java.util.HashMap;
import java.util.Map;

/** An emote's timing (no keyframes are read here). extraData "name" holds its name. */
public final class KeyframeAnimation {
    public final int beginTick, endTick, stopTick, returnTick;
    public final boolean isInfinite;
    public final Map<String, Object> extraData;

    private KeyframeAnimation(AnimationBuilder b) {
        beginTick = b.beginTick; endTick = b.endTick; stopTick = b.stopTick; returnTick = b.returnTick; isInfinite = b.isLooped; extraData = new HashMap<>(b.extraData);
    }
    public AnimationBuilder mutableCopy() {
        AnimationBuilder b = new AnimationBuilder();
        b.beginTick = beginTick; b.endTick = endTick; b.stopTick = stopTick; b.returnTick = returnTick; b.isLooped = isInfinite; b.extraData.putAll(extraData);
        return b;
    }
    public int getLength() { return stopTick; }
    public String toString() { return "KeyframeAnimation[" + extraData.getOrDefault("name", "?") + "]"; }

    public static class AnimationBuilder {
        public int beginTick, endTick, stopTick, returnTick;
        public boolean isLooped;
        public final Map<String, Object> extraData = new HashMap<>();
        public KeyframeAnimation build() { return new KeyframeAnimation(this); }
    }
}

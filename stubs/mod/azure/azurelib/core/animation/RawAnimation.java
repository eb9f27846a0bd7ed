// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.core.animation;

import java.util.ArrayList;
import java.util.List;

/** A list of animation stages by name. */
public final class RawAnimation {
    private final List<Animation> stages = new ArrayList<>();
    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation then(String name, Animation.LoopType loop) { stages.add(new Animation(name, loop)); return this; }
    public RawAnimation thenPlay(String name) { return then(name, Animation.LoopType.DEFAULT); }
    public RawAnimation thenLoop(String name) { return then(name, Animation.LoopType.LOOP); }
    public RawAnimation thenPlayAndHold(String name) { return then(name, Animation.LoopType.HOLD_ON_LAST_FRAME); }
    public String toString() { return stages.toString(); }
}

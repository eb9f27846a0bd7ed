// Stand-in for playerAnimator (dev.kosmx.playerAnim): plain, only what the anime pack calls; poses nothing.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Layers by priority (higher applied last). */
public class AnimationStack implements IAnimation {
    private final List<Map.Entry<Integer, IAnimation>> layers = new ArrayList<>();
    public void addAnimLayer(int priority, IAnimation layer) { layers.add(Map.entry(priority, layer)); layers.sort(Comparator.comparingInt(Map.Entry::getKey)); }
    public boolean isActive() { for (Map.Entry<Integer, IAnimation> e : layers) if (e.getValue().isActive()) return true; return false; }
    public void tick() { for (Map.Entry<Integer, IAnimation> e : layers) if (e.getValue().isActive()) e.getValue().tick(); }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Runs goals by priority: {@link #m_25373_()} (once per mob tick) stops running goals that may not go on,
 * starts each usable goal (lowest priority number first) whose flags are free or held by a goal it may
 * replace, then ticks the running goals.
 */
public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> locked = new EnumMap<>(Goal.Flag.class);
    private final List<WrappedGoal> goals = new ArrayList<>();

    public GoalSelector() { }
    public GoalSelector(Supplier<?> profiler) { }

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
    }
    private void stop(WrappedGoal w) { w.m_8041_(); for (Goal.Flag f : w.m_7684_()) locked.remove(f, w); }

    public void m_25373_() {
        for (WrappedGoal w : new ArrayList<>(goals))
            if (w.m_7620_() && !w.m_8045_()) stop(w);
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (w.m_7620_()) continue;
            boolean free = true;
            for (Goal.Flag f : w.m_7684_()) { WrappedGoal h = locked.get(f); if (h != null && h != w && !h.m_26002_(w)) free = false; }
            if (!free || !w.m_8036_()) continue;
            for (Goal.Flag f : w.m_7684_()) { WrappedGoal h = locked.get(f); if (h != null && h != w) stop(h); locked.put(f, w); }
            w.m_8056_();
        }
        for (WrappedGoal w : new ArrayList<>(goals)) if (w.m_7620_()) w.m_8037_();
    }

}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Runs goals by priority: {@link #m_25373_()} (once per mob tick) stops running goals that may not go on,
 * starts each usable goal (lowest priority number first) whose flags are free or held by a goal it may
 * replace, then ticks the running goals.
 */
public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> locked = new EnumMap<>(Goal.Flag.class);
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final EnumSet<Goal.Flag> disabled = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() { }
    public GoalSelector(Supplier<?> profiler) { }

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
    }
    public void m_262460_(Predicate<Goal> filter) {
        for (WrappedGoal w : new ArrayList<>(goals)) if (filter.test(w.m_26015_())) { if (w.m_7620_()) stop(w); goals.remove(w); }
    }
    private void stop(WrappedGoal w) { w.m_8041_(); for (Goal.Flag f : w.m_7684_()) locked.remove(f, w); }

    public void m_25373_() {
        for (WrappedGoal w : new ArrayList<>(goals))
            if (w.m_7620_() && (!w.m_8045_() || w.m_7684_().stream().anyMatch(disabled::contains))) stop(w);
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (w.m_7620_() || w.m_7684_().stream().anyMatch(disabled::contains)) continue;
            boolean free = true;
            for (Goal.Flag f : w.m_7684_()) { WrappedGoal h = locked.get(f); if (h != null && h != w && !h.m_26002_(w)) free = false; }
            if (!free || !w.m_8036_()) continue;
            for (Goal.Flag f : w.m_7684_()) { WrappedGoal h = locked.get(f); if (h != null && h != w) stop(h); locked.put(f, w); }
            w.m_8056_();
        }
        for (WrappedGoal w : new ArrayList<>(goals)) if (w.m_7620_()) w.m_8037_();
    }

    public void m_25355_(Goal.Flag f) { disabled.add(f); }
    public void m_25374_(Goal.Flag f) { disabled.remove(f); }
}

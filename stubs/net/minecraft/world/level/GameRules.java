// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
    public static final Key<BooleanValue> f_46132_ = m_46189_("mobGriefing", Category.MOBS, BooleanValue.m_46250_(true));
    /** Rules of a level with no server. */
    public static final GameRules DEFAULTS = new GameRules();
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public static <T extends Value<T>> Key<T> m_46189_(String name, Category cat, Type<T> type) {
        Key<T> k = new Key<>(name, cat);
        // A duplicate name is accepted here; the game throws IllegalStateException on registering
        // a rule twice.
        TYPES.put(k, type);
        return k;
    }
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> TYPES.get(k).factory.get()); }
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }

    /**
     * Keys compare by identity here; the game's keys are equal when their names are.
     */
    public static final class Key<T extends Value<T>> {
        final String id; final Category category;
        Key(String id, Category category) { this.id = id; this.category = category; }
        @Override public String toString() { return id; }
    }
    public static class Type<T extends Value<T>> {
        final Supplier<T> factory;
        Type(Supplier<T> factory) { this.factory = factory; }
    }
    public abstract static class Value<T extends Value<T>> { }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        public BooleanValue(boolean v) { value = v; }
        public static Type<BooleanValue> m_46250_(boolean def) { return new Type<>(() -> new BooleanValue(def)); }
        public boolean m_46223_() { return value; }
    }
    public enum Category { PLAYER, UPDATES, CHAT, SPAWNING, MOBS, DROPS, MISC }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.stream.Collectors;

/** What a component holds: literal text or a translation key with arguments (the game splits these into classes). */
public final class ComponentContents {
    private final String literal, key;
    private final Object[] args;

    ComponentContents(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }

    /** Text as shown: the literal; a translation (no language file ships) as its key followed by its arguments, e.g. {@code key [3, 6]}. */
    public String text() {
        if (literal != null || args.length == 0) return literal != null ? literal : key;
        return key + Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).collect(Collectors.joining(", ", " [", "]"));
    }

    @Override public boolean equals(Object o) {
        return o instanceof ComponentContents c && java.util.Objects.equals(c.literal, literal) && java.util.Objects.equals(c.key, key) && Arrays.equals(c.args, args);
    }
    @Override public int hashCode() { return java.util.Objects.hash(literal, key); }
}

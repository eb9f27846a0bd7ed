/*
 * Three variants. fromName matches exact constant names only and returns NONE for anything else,
 * including null.
 */
package org.galnetor.anime.data.player;

public enum KarmaVariant {
    NONE,
    BORUTO,
    KAWAKI;

    public static KarmaVariant fromName(String name) {
        for (KarmaVariant variant : values()) {
            if (variant.name().equals(name)) {
                return variant;
            }
        }
        return NONE;
    }
}

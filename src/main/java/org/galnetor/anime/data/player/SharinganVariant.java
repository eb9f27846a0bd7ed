/*
 * Names the active Sharingan source, with NONE as the inactive value that fromName returns for any
 * unmatched or null name.
 */
package org.galnetor.anime.data.player;

public enum SharinganVariant {
    NONE,
    UCHIHA,
    KAKASHI;

    public boolean isActive() {
        return this != NONE;
    }

    public static SharinganVariant fromName(String name) {
        for (SharinganVariant variant : values()) {
            if (variant.name().equalsIgnoreCase(name)) {
                return variant;
            }
        }
        return NONE;
    }
}

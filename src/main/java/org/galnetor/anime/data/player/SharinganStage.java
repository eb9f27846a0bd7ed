/*
 * Orders Sharingan stages by an explicit rank from 0 to 5; isAtLeast compares ranks, so
 * MANGEKYOU.isAtLeast(TOMOE_3) holds because 4 >= 3.
 */
package org.galnetor.anime.data.player;

public enum SharinganStage {
    NONE(0),
    TOMOE_1(1),
    TOMOE_2(2),
    TOMOE_3(3),
    MANGEKYOU(4),
    ETERNAL_MANGEKYOU(5);

    private final int rank;

    SharinganStage(int rank) {
        this.rank = rank;
    }

    public boolean isActive() {
        return this != NONE;
    }

    public boolean isAtLeast(SharinganStage other) {
        return this.rank >= other.rank;
    }

    /**
     * Ignores case; unknown names and null both return NONE.
     */
    public static SharinganStage fromName(String name) {
        for (SharinganStage stage : values()) {
            if (stage.name().equalsIgnoreCase(name)) {
                return stage;
            }
        }
        return NONE;
    }
}

/*
 * Outcome codes for transformation operations; isSuccess is true only for SUCCESS, and each other
 * constant names a failure reason.
 */
package org.galnetor.anime.data.player;

public enum TransformationResult {
    SUCCESS,
    COOLDOWN,
    INVALID_SLOT,
    EMPTY_SLOT,
    NO_UNLOCKED_SLOT,
    NO_ACTIVE_TRANSFORMATION;

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}

/*
 * Holds one immutable snapshot of a living entity as the Byakugan HUD sees it: its squared
 * distance, visibility and cover flags, attitude toward the player, a focus weight and a priority.
 * Values are set once in the constructor and only read through accessors. The overlay can
 * therefore scan the same list for the threat glow, the focus panel and the watcher panel without
 * any pass changing what the others see.
 */
package org.galnetor.anime.client.byakugan;

import net.minecraft.world.entity.LivingEntity;

public class ByakuganTarget {

    private final LivingEntity entity;
    /**
     * Stored squared, so the overlay's closeness comparisons need no square root; distance() takes
     * the root on each call, so 144 gives 12.
     */
    private final double distanceSqr;
    private final boolean visible;
    private final boolean coverPierced;
    private final boolean hostile;
    private final boolean hostileTargetingPlayer;
    private final boolean lookingAtPlayer;
    private final boolean sharinganUser;
    private final boolean player;
    private final boolean allied;
    /**
     * The overlay compares this against 0.12, 0.35 and 0.92 and weights it by 5 in the focus
     * score.
     */
    private final double focus;
    /**
     * Lower values win when the overlay picks the threat for the edge glow.
     */
    private final int priority;

    public ByakuganTarget(
            LivingEntity entity,
            double distanceSqr,
            boolean visible,
            boolean coverPierced,
            boolean hostile,
            boolean hostileTargetingPlayer,
            boolean lookingAtPlayer,
            boolean sharinganUser,
            boolean player,
            boolean allied,
            double focus,
            int priority) {
        this.entity = entity;
        this.distanceSqr = distanceSqr;
        this.visible = visible;
        this.coverPierced = coverPierced;
        this.hostile = hostile;
        this.hostileTargetingPlayer = hostileTargetingPlayer;
        this.lookingAtPlayer = lookingAtPlayer;
        this.sharinganUser = sharinganUser;
        this.player = player;
        this.allied = allied;
        this.focus = focus;
        this.priority = priority;
    }

    public LivingEntity entity() {
        return this.entity;
    }

    public double distanceSqr() {
        return this.distanceSqr;
    }

    public double distance() {
        return Math.sqrt(this.distanceSqr);
    }

    public boolean visible() {
        return this.visible;
    }

    public boolean coverPierced() {
        return this.coverPierced;
    }

    public boolean hostile() {
        return this.hostile;
    }

    public boolean hostileTargetingPlayer() {
        return this.hostileTargetingPlayer;
    }

    public boolean lookingAtPlayer() {
        return this.lookingAtPlayer;
    }

    public boolean sharinganUser() {
        return this.sharinganUser;
    }

    public boolean player() {
        return this.player;
    }

    public boolean allied() {
        return this.allied;
    }

    public double focus() {
        return this.focus;
    }

    public int priority() {
        return this.priority;
    }
}

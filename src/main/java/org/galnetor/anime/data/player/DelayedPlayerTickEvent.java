/*
 * Holds a player action with a tick delay. Each tick() call adds one to the count, and shouldRun()
 * becomes true once the count reaches delay. run(player) then calls the action; a delay of 0 is
 * ready at once.
 */
package org.galnetor.anime.data.player;

import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;

public class DelayedPlayerTickEvent {
    private final Consumer<Player> action;
    private final int delay;
    private int ticks;

    public DelayedPlayerTickEvent(Consumer<Player> action, int delay) {
        this.action = action;
        this.delay = delay;
    }

    public void tick() {
        this.ticks++;
    }

    public boolean shouldRun() {
        return this.ticks >= this.delay;
    }

    public void run(Player player) {
        this.action.accept(player);
    }
}

// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.client.event;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

// After the client read the movement keys into the player's Input; listeners may change it.
public class MovementInputUpdateEvent extends PlayerEvent {
    private final Input input;

    public MovementInputUpdateEvent(Player player, Input input) {
        super(player);
        this.input = input;
    }

    public Input getInput() { return input; }
}

// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.assignable;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted on MinecraftForge.EVENT_BUS around a key-press activation; Pre can be cancelled. */
public class ActivateLegendsAbilityEvent extends Event {
    private final Player player;
    private final LegendsAssignableAbility ability;

    public ActivateLegendsAbilityEvent(Player player, LegendsAssignableAbility ability) {
        this.player = player;
        this.ability = ability;
    }

    public Player getPlayer() { return player; }
    public LegendsAssignableAbility getAbility() { return ability; }

    @Cancelable
    public static class Pre extends ActivateLegendsAbilityEvent {
        public Pre(Player player, LegendsAssignableAbility ability) { super(player, ability); }
        @Override public boolean isCancelable() { return true; }
    }

    public static class Post extends ActivateLegendsAbilityEvent {
        public Post(Player player, LegendsAssignableAbility ability) { super(player, ability); }
    }
}

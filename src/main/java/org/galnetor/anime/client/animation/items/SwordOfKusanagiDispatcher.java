/*
 * Sends item animation commands to the base_controller for a given entity and item stack: idle
 * loops the idle animation, while chidori plays chidori once. Both commands are static and the
 * class holds no state, so one instance can serve any stack.
 */
package org.galnetor.anime.client.animation.items;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class SwordOfKusanagiDispatcher {

    private static final AzCommand IDLE = AzCommand.create("base_controller", "idle", AzPlayBehaviors.LOOP);
    private static final AzCommand CHIDORI = AzCommand.create("base_controller", "chidori", AzPlayBehaviors.PLAY_ONCE);

    public void idle(Entity entity, ItemStack itemStack){
        IDLE.sendForItem(entity, itemStack);
    }

    public void chidori(Entity entity, ItemStack itemStack){
        CHIDORI.sendForItem(entity, itemStack);
    }
}

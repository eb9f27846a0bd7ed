/*
 * Sends item animation commands to the base_controller for a given entity and item stack: setIdle
 * plays idle once and setPurpleLightning plays purple_lightning once. Both commands are static
 * constants shared by every instance, so the class holds no state of its own.
 */
package org.galnetor.anime.client.animation.items;

import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class SwordOfKusanagiBorutoDispatcher {

    private static final AzCommand IDLE = AzCommand.create("base_controller", "idle", AzPlayBehaviors.PLAY_ONCE);
    private static final AzCommand PURPLE_LIGHTNING = AzCommand.create("base_controller", "purple_lightning", AzPlayBehaviors.PLAY_ONCE);


    public void setIdle(Entity entity, ItemStack itemStack){
        IDLE.sendForItem(entity, itemStack);
    }
    public void setPurpleLightning(Entity entity, ItemStack itemStack){
        PURPLE_LIGHTNING.sendForItem(entity, itemStack);
    }

}

/*
 * Listens for Forge events: it adds four commands to the dispatcher when commands are registered,
 * and on each living-entity tick it calls update on the entity's IAnimeLiving capability if
 * present. Both handlers are instance methods, so the class has to be registered on the event bus
 * as an object, not as a class.
 */
package org.galnetor.anime.events;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.galnetor.anime.data.living.AnimeLivingEntityProvider;
import org.galnetor.anime.data.living.IAnimeLiving;
import org.galnetor.anime.util.server.commands.CurseMarkMeterCommand;
import org.galnetor.anime.util.server.commands.KarmaMeterCommand;
import org.galnetor.anime.util.server.commands.KiCommand;
import org.galnetor.anime.util.server.commands.KuramaRageMeterCommand;

public class EventHandler {

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        KiCommand.register(event.getDispatcher());
        KarmaMeterCommand.register(event.getDispatcher());
        CurseMarkMeterCommand.register(event.getDispatcher());
        KuramaRageMeterCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        event.getEntity().getCapability(AnimeLivingEntityProvider.CAPABILITY).ifPresent(IAnimeLiving::update);
    }
}

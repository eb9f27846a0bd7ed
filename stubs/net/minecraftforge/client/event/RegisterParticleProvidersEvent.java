// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

// The pack registers its providers on the particle engine itself while this is posted.
public class RegisterParticleProvidersEvent extends Event {}

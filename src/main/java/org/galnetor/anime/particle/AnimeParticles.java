/*
 * Declares a deferred registry of particle types under the "anime" namespace, with sixteen
 * entries, each a SimpleParticleType built with the flag true. register attaches that registry to
 * an event bus. Only after that bus fires its registration event do the entries get created and
 * the RegistryObject fields resolve to real types.
 */
package org.galnetor.anime.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AnimeParticles {

    /**
     * Entries added here are not created when they are declared; they exist only once
     * register(IEventBus) has hooked this registry to a bus and registration has run. Until then,
     * reading a RegistryObject's value gives nothing usable.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "anime");

    /**
     * Each entry's id is "anime:" followed by the string given, for example
     * "anime:serious_particles". The lambda is a supplier, so the type is built at registration
     * time, not when this class loads.
     */
    public static final RegistryObject<SimpleParticleType> SERIOUS_PARTICLES = PARTICLE_TYPES.register("serious_particles", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> KAMUI_SPIRAL = PARTICLE_TYPES.register("kamui_spiral", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> GALE_PALM = PARTICLE_TYPES.register("gale_palm", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> PURPLE_LIGHTNING = PARTICLE_TYPES.register("purple_lightning", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> CLAWS = PARTICLE_TYPES.register("claws", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> FLYING_RAIJIN = PARTICLE_TYPES.register("flying_raijin", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> SLASHES = PARTICLE_TYPES.register("slashes", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> CUTS = PARTICLE_TYPES.register("cuts", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> DISMANTLE = PARTICLE_TYPES.register("dismantle", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> HIT = PARTICLE_TYPES.register("hit", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> IMPACT = PARTICLE_TYPES.register("impact", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> WHITE_FLAME = PARTICLE_TYPES.register("white_flame", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> UZUHIKO = PARTICLE_TYPES.register("uzuhiko", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> PURPLE_SWEEP = PARTICLE_TYPES.register("purple_sweep", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> PURPLE_SWEEP_UP = PARTICLE_TYPES.register("purple_sweep_up", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> BLACK_LIGHTNING = PARTICLE_TYPES.register("black_lightning", () -> new SimpleParticleType(true));

    /**
     * Hands the registry to the given bus; none of the sixteen types above exists until that bus
     * delivers its particle type registration.
     */
    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }
}

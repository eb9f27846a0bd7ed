// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Legends' particle types (registered by LegendsMod; particles are not drawn). */
public class LegendsParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "legendsmod");

    public static final RegistryObject<SimpleParticleType> LIGHTNING = PARTICLES.register("lightning", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> SONIC_BOOM = PARTICLES.register("sonic_boom", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> FIRE = PARTICLES.register("fire", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> LARGE_CAMP_SMOKE = PARTICLES.register("large_camp_smoke", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> BREATH = PARTICLES.register("breath", () -> new SimpleParticleType(true));
}

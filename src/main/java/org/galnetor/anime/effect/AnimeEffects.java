/*
 * Registers one mob effect, "retrace", through a deferred register under the "anime" namespace,
 * and attaches that register to an event bus passed to register.
 */
package org.galnetor.anime.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AnimeEffects {

    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "anime");

    public static final RegistryObject<MobEffect> RETRACE = MOB_EFFECTS.register("retrace",
            () -> new RetraceEffect(MobEffectCategory.HARMFUL, 0x2FADCF, 100)); // 100 ticks - 5 seconds


    /**
     * Needs the mod event bus during setup so that the deferred RETRACE entry is actually created
     * when registration runs.
     */
    public static void register(IEventBus eventBus){
        MOB_EFFECTS.register(eventBus);
    }
}

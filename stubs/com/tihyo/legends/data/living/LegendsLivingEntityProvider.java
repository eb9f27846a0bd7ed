// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.data.living;

import com.tihyo.legends.abilities.LegendsAbilities;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/** Attaches ILegendsLiving to living entities (data per UUID and side, counted down by LegendsEvents). */
public class LegendsLivingEntityProvider implements ICapabilityProvider {
    public static final Capability<ILegendsLiving> CAPABILITY = CapabilityManager.get(new CapabilityToken<ILegendsLiving>() {});
    private static final Map<Object, Data> DATA = new HashMap<>();
    private static boolean registered;

    private final LivingEntity entity;

    public LegendsLivingEntityProvider(LivingEntity entity) { this.entity = entity; }

    public static Data get(LivingEntity e) { return DATA.computeIfAbsent(LegendsAbilities.key(e), k -> new Data()); }

    public static synchronized void init() {
        if (registered) return;
        registered = true;
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AttachCapabilitiesEvent.class, LegendsLivingEntityProvider::attach);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void attach(AttachCapabilitiesEvent event) {
        if (event.getObject() instanceof LivingEntity l) event.addCapability(new ResourceLocation("legendsmod", "living"), new LegendsLivingEntityProvider(l));
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == CAPABILITY ? LazyOptional.of(() -> get(entity)).cast() : LazyOptional.empty();
    }

    public static class Data implements ILegendsLiving {
        private int sleeping, sleepingCooldown, distortion, distortionType;

        public int getSleepingTicks() { return sleeping; }
        public void setSleepingTicks(int v) { sleeping = v; }
        public int getSleepingCooldownTicks() { return sleepingCooldown; }
        public void setSleepingCooldownTicks(int v) { sleepingCooldown = v; }
        public void setTimeDistortionState(int ticks, int type, boolean sync) { distortion = ticks; distortionType = type; }
        public void noTimeDistortion() { distortion = 0; distortionType = 0; }

        /** One tick: sleep, its cooldown and time distortion count down. */
        public void tick() {
            if (sleeping > 0) sleeping--;
            if (sleepingCooldown > 0) sleepingCooldown--;
            if (distortion > 0 && --distortion == 0) distortionType = 0;
        }
    }
}

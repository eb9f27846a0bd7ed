// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.api.LegendsPackManager;
import com.tihyo.legends.blocks.LegendsBlocks;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.entities.LegendsEntities;
import com.tihyo.legends.items.LegendsItems;
import com.tihyo.legends.data.attributes.PlayerAttributes;
import com.tihyo.legends.data.living.ILegendsLiving;
import com.tihyo.legends.data.living.LegendsLivingEntityProvider;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sekclib.capabilitysync.capabilitysync.RegisterCapabilitySyncEvent;
import com.tihyo.legends.armors.LegendsSuit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Legends itself. Loading this class (the pack's first call is packManager.register) sets Legends up on
 * the one mod bus: its effects register, its capabilities are registered and attached, its game-bus
 * listeners (LegendsEvents) are added, and RegisterCapabilitySyncEvent is posted on the mod bus at
 * common setup.
 */
public class LegendsMod {
    public static final String MOD_ID = "legendsmod";
    public static final Logger LOGGER = LoggerFactory.getLogger("Legends");
    public static final LegendsPackManager packManager = new LegendsPackManager();
    public static final RegisterCapabilitySyncEvent CAPABILITY_SYNC = new RegisterCapabilitySyncEvent();

    static { init(); }

    private static void init() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        LegendsAbilities.EFFECTS.register(modBus);
        LegendsItems.ITEMS.register(modBus);
        LegendsBlocks.BLOCKS.register(modBus);
        LegendsEntities.ENTITIES.register(modBus);
        LegendsParticles.PARTICLES.register(modBus);
        modBus.addListener(EventPriority.NORMAL, false, RegisterCapabilitiesEvent.class, e -> {
            e.register(ILegendsPlayer.class);
            e.register(PlayerAttributes.class);
            e.register(ILegendsLiving.class);
        });
        modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, e -> modBus.post(CAPABILITY_SYNC));
        // Each registered suit gets its four armour items.
        modBus.addListener(EventPriority.LOWEST, false, RegisterEvent.class, e -> {
            if (e.getRegistryKey().equals(LegendsSuit.LEGENDS_SUITS))
                for (LegendsSuit suit : LegendsSuit.getRegistry().getValues())
                    for (EquipmentSlot slot : LegendsSuit.ARMOR_SLOTS) suit.getArmorItem(slot);
        });
        LegendsPlayerProvider.init();
        LegendsLivingEntityProvider.init();
        LegendsEvents.register();
    }
}

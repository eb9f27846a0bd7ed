// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.data.player;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.data.attributes.PlayerAttributeProvider;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * Attaches ILegendsPlayer (and PlayerAttributes) to players. The data is kept per UUID and side; the client
 * copy's is filled by Legends' sync (LegendsAbilities.syncToClient).
 */
public class LegendsPlayerProvider implements ICapabilityProvider {
    public static final Capability<ILegendsPlayer> CAPABILITY = CapabilityManager.get(new CapabilityToken<ILegendsPlayer>() {});
    private static final Map<Object, LegendsPlayer> DATA = new HashMap<>();
    private static boolean registered;

    private final Player player;

    public LegendsPlayerProvider(Player player) { this.player = player; }

    public static LegendsPlayer get(Player player) {
        return DATA.computeIfAbsent(LegendsAbilities.key(player), k -> new LegendsPlayer());
    }

    /** Registers the attach listener on the game bus (once). */
    public static synchronized void init() {
        if (registered) return;
        registered = true;
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AttachCapabilitiesEvent.class, LegendsPlayerProvider::attach);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void attach(AttachCapabilitiesEvent event) {
        if (event.getObject() instanceof Player p) event.addCapability(new ResourceLocation("legendsmod", "player"), new LegendsPlayerProvider(p));
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (cap == CAPABILITY) return LazyOptional.of(() -> get(player)).cast();
        if (cap == PlayerAttributeProvider.PLAYER_ATTRIBUTES) return LazyOptional.of(() -> get(player).getAttributes()).cast();
        return LazyOptional.empty();
    }
}

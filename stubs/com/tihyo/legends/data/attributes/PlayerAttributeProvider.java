// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.data.attributes;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

/** The player's PlayerAttributes capability (attached with LegendsPlayerProvider, same data). */
public class PlayerAttributeProvider {
    public static final Capability<PlayerAttributes> PLAYER_ATTRIBUTES = CapabilityManager.get(new CapabilityToken<PlayerAttributes>() {});
}

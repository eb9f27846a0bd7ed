// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.events;

import com.mojang.authlib.GameProfile;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Posted when a player's skin is looked up (client); listeners may replace skin and model. */
public class SkinChangeEvent extends Event {
    private final GameProfile profile;
    private ResourceLocation skin;
    private String skinModel;

    public SkinChangeEvent(GameProfile profile, ResourceLocation skin, String skinModel) {
        this.profile = profile;
        this.skin = skin;
        this.skinModel = skinModel;
    }

    public GameProfile getGameProfile() { return profile; }
    public void setSkin(ResourceLocation skin) { this.skin = skin; }
    public void setSkinModel(String model) { this.skinModel = model; }
}

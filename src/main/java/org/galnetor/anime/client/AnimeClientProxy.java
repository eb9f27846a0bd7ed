package org.galnetor.anime.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.client.gui.OverlayRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.galnetor.anime.client.gui.AnimeOverlay;

@Mod.EventBusSubscriber(modid = "anime", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class AnimeClientProxy {

    /**
     * Registers six HUD overlays, all anchored above the hotbar element. Each id string names its
     * overlay in the registry, so it must stay unique. Adding an overlay means adding a line here
     * with a new id.
     */
    public static void init(FMLClientSetupEvent event) {
        OverlayRegistry.registerOverlayAbove(ForgeIngameGui.HOTBAR_ELEMENT, "sharingan_mode", AnimeOverlay.HUD_SHARINGAN);
        OverlayRegistry.registerOverlayAbove(ForgeIngameGui.HOTBAR_ELEMENT, "sharingan_mode_kakashi", AnimeOverlay.HUD_SHARINGAN_KAKASHI);
        OverlayRegistry.registerOverlayAbove(ForgeIngameGui.HOTBAR_ELEMENT, "sharingan_genjutsu", AnimeOverlay.HUD_SHARINGAN_GENJUTSU);
        OverlayRegistry.registerOverlayAbove(ForgeIngameGui.HOTBAR_ELEMENT, "sharingan_coercion", AnimeOverlay.HUD_SHARINGAN_COERCION);
        OverlayRegistry.registerOverlayAbove(ForgeIngameGui.HOTBAR_ELEMENT, "ki_sense", AnimeOverlay.HUD_KI_SENSE);
        OverlayRegistry.registerOverlayAbove(ForgeIngameGui.HOTBAR_ELEMENT, "blood_lusted", AnimeOverlay.HUD_BLOODLUSTED);

    }

}

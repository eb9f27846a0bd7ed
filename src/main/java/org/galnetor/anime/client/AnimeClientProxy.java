package org.galnetor.anime.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.galnetor.anime.client.gui.AnimeOverlay;

@Mod.EventBusSubscriber(modid = "anime", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class AnimeClientProxy {

    /**
     * The client-setup hook Anime calls. The overlays are no longer registered here: 1.20 takes
     * them through RegisterGuiOverlaysEvent (registerOverlays below).
     */
    public static void init(FMLClientSetupEvent event) {
    }

    /**
     * Registers six HUD overlays, all anchored above the hotbar element. Each id string names its
     * overlay in the registry, so it must stay unique. Adding an overlay means adding a line here
     * with a new id.
     */
    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "sharingan_mode", AnimeOverlay.HUD_SHARINGAN);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "sharingan_mode_kakashi", AnimeOverlay.HUD_SHARINGAN_KAKASHI);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "sharingan_genjutsu", AnimeOverlay.HUD_SHARINGAN_GENJUTSU);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "sharingan_coercion", AnimeOverlay.HUD_SHARINGAN_COERCION);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "ki_sense", AnimeOverlay.hudKiSense);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "blood_lusted", AnimeOverlay.HUD_BLOODLUSTED);

    }

}

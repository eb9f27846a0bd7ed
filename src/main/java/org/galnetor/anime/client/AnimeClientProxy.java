package org.galnetor.anime.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.galnetor.anime.client.byakugan.ByakuganHudOverlay;
import org.galnetor.anime.client.gui.AnimeOverlay;
import org.galnetor.anime.client.gui.BloodAnalyzerScreen;
import org.galnetor.anime.client.gui.DragonRadarHud;
import org.galnetor.anime.client.gui.GokuLockOnHud;
import org.galnetor.anime.client.gui.KamehamehaClashHud;
import org.galnetor.anime.client.gui.KokuganHudOverlay;
import org.galnetor.anime.client.gui.SaiyanScouterHud;
import org.galnetor.anime.client.renderers.layers.ShackleStakesRenderer;
import org.galnetor.anime.client.renderers.layers.SwordOfKusanagiBorutoRasenganRenderer;
import org.galnetor.anime.client.renderers.layers.ThornExplosionRenderer;
import org.galnetor.anime.menu.AnimeMenus;

@Mod.EventBusSubscriber(modid = "anime", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class AnimeClientProxy {

    /**
     * The client-setup hook Anime calls. The overlays are no longer registered here: 1.20 takes
     * them through RegisterGuiOverlaysEvent (registerOverlays below). The effect renderers listen
     * on the game bus, and the blood analyzer's menu opens its screen.
     */
    public static void init(FMLClientSetupEvent event) {
        MinecraftForge.EVENT_BUS.register(new ShackleStakesRenderer());
        MinecraftForge.EVENT_BUS.register(new ThornExplosionRenderer());
        MinecraftForge.EVENT_BUS.register(new SwordOfKusanagiBorutoRasenganRenderer());
        event.enqueueWork(() -> MenuScreens.m_96206_(AnimeMenus.BLOOD_ANALYZER.get(), BloodAnalyzerScreen::new));
    }

    /**
     * Registers thirteen HUD overlays, all anchored above the hotbar element. Each id string names its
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
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "goku_state", AnimeOverlay.hudGokuState);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "byakugan", ByakuganHudOverlay.HUD);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "dragon_radar", DragonRadarHud.HUD);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "goku_lock_on", GokuLockOnHud.hud);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "kamehameha_clash", KamehamehaClashHud.hud);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "kokugan", KokuganHudOverlay.HUD);
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "saiyan_scouter", SaiyanScouterHud.HUD);

    }

}

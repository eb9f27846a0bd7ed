package org.galnetor.anime.client.events;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.particle.custom.BlackLightningParticle;
import org.galnetor.anime.particle.custom.ClawsParticle;
import org.galnetor.anime.particle.custom.CutsParticle;
import org.galnetor.anime.particle.custom.DismantleParticle;
import org.galnetor.anime.particle.custom.FlyingRaijinParticle;
import org.galnetor.anime.particle.custom.GalePalmParticle;
import org.galnetor.anime.particle.custom.HitParticle;
import org.galnetor.anime.particle.custom.ImpactParticle;
import org.galnetor.anime.particle.custom.KamuiSpiralParticles;
import org.galnetor.anime.particle.custom.PurpleLightningParticle;
import org.galnetor.anime.particle.custom.PurpleSweepParticle;
import org.galnetor.anime.particle.custom.PurpleSweepUpParticle;
import org.galnetor.anime.particle.custom.SeriousParticles;
import org.galnetor.anime.particle.custom.SlashesParticle;
import org.galnetor.anime.particle.custom.UzuhikoParticle;
import org.galnetor.anime.particle.custom.WhiteFlameParticle;
import org.jetbrains.annotations.NotNull;

/**
 * Client-only subscriber on the mod bus, so a dedicated server never loads it. Both handlers are
 * static because the bus calls them without creating an instance.
 */
@Mod.EventBusSubscriber(modid = "anime", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class AnimeClientBusEvents
{
    public AnimeClientBusEvents(@NotNull Minecraft mc) {
        this.mc = mc;
    }

    private final @NotNull Minecraft mc;

    /**
     * Every particle type in AnimeParticles that the client should draw needs its own line here,
     * pairing the type with its Provider constructor. A new particle type needs a new line.
     */
    @SubscribeEvent
    public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.SERIOUS_PARTICLES.get(), SeriousParticles.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.KAMUI_SPIRAL.get(), KamuiSpiralParticles.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.GALE_PALM.get(), GalePalmParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.PURPLE_LIGHTNING.get(), PurpleLightningParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.CLAWS.get(), ClawsParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.FLYING_RAIJIN.get(), FlyingRaijinParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.SLASHES.get(), SlashesParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.CUTS.get(), CutsParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.DISMANTLE.get(), DismantleParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.HIT.get(), HitParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.IMPACT.get(), ImpactParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.WHITE_FLAME.get(), WhiteFlameParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.UZUHIKO.get(), UzuhikoParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.PURPLE_SWEEP.get(), PurpleSweepParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(AnimeParticles.PURPLE_SWEEP_UP.get(), PurpleSweepUpParticle.Provider::new);
        Minecraft.m_91087_().f_91061_.m_107378_(
                AnimeParticles.BLACK_LIGHTNING.get(),
                BlackLightningParticle.Provider::new
        );
    }

    /**
     * Fires while entity renderers are built. The loop looks up each player renderer by skin name,
     * as given by the event.
     */
    @SubscribeEvent
    public static void registerRenderLayers(EntityRenderersEvent.AddLayers event) {
        // 1️⃣  Iterate over every skin that was registered in this pass
        for (String skin : event.getSkins()) {

            // 2️⃣  Look up the renderer for that specific skin
            LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer =
                    event.getSkin(skin);

            if (renderer == null) {
                return;
            }
        }
    }


}

/*
 * Client-only registration for the mod's particle visuals. When Forge fires the particle-provider
 * event on the mod bus, each registered particle type is bound to the constructor of its Provider
 * class, which receives that type's sprite set, so spawned particles have textures to draw. A
 * second handler runs during the layer-adding pass of entity renderer setup and walks the player
 * skin renderers. Both handlers are static, so Forge reaches them through the class annotation
 * rather than through an instance.
 */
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
 * Registering on the MOD bus with Dist.CLIENT limits these handlers to the physical client, where
 * particle providers and entity renderers exist, and the modid ties them to the "anime" mod's bus.
 */
@Mod.EventBusSubscriber(modid = "anime", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class AnimeClientBusEvents
{
    public AnimeClientBusEvents(@NotNull Minecraft mc) {
        this.mc = mc;
    }

    private final @NotNull Minecraft mc;

    /**
     * Each get() resolves a RegistryObject, so this relies on the particle types already being
     * registered, which holds by the time this event fires; a type left out here gets no provider
     * from this handler.
     */
    @SubscribeEvent
    public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(AnimeParticles.SERIOUS_PARTICLES.get(), SeriousParticles.Provider::new);
        event.registerSpriteSet(AnimeParticles.KAMUI_SPIRAL.get(), KamuiSpiralParticles.Provider::new);
        event.registerSpriteSet(AnimeParticles.GALE_PALM.get(), GalePalmParticle.Provider::new);
        event.registerSpriteSet(AnimeParticles.PURPLE_LIGHTNING.get(), PurpleLightningParticle.Provider::new);
        event.registerSpriteSet(AnimeParticles.CLAWS.get(), ClawsParticle.Provider::new);
        event.registerSpriteSet(AnimeParticles.FLYING_RAIJIN.get(), FlyingRaijinParticle.Provider::new);
        event.registerSpriteSet(AnimeParticles.SLASHES.get(), SlashesParticle.Provider::new);
        event.registerSpriteSet(AnimeParticles.CUTS.get(), CutsParticle.Provider::new);
        event.registerSpriteSet(AnimeParticles.DISMANTLE.get(), DismantleParticle.Provider::new);
        event.registerSpriteSet(AnimeParticles.HIT.get(), HitParticle.Provider::new);
        event.registerSpriteSet(AnimeParticles.IMPACT.get(), ImpactParticle.Provider::new);
        event.registerSpriteSet(AnimeParticles.WHITE_FLAME.get(), WhiteFlameParticle.Provider::new);
        event.registerSpriteSet(AnimeParticles.UZUHIKO.get(), UzuhikoParticle.Provider::new);
        event.registerSpriteSet(AnimeParticles.PURPLE_SWEEP.get(), PurpleSweepParticle.Provider::new);
        event.registerSpriteSet(AnimeParticles.PURPLE_SWEEP_UP.get(), PurpleSweepUpParticle.Provider::new);
        // Same pairing as the calls above; the sprite set handed to the provider is the one
        // defined for this particle type's textures.
        event.registerSpriteSet(
                AnimeParticles.BLACK_LIGHTNING.get(),
                BlackLightningParticle.Provider::new
        );
    }

    /**
     * getSkins() names each player model variant handled in this pass, and getSkin returns its
     * renderer typed for client players with a PlayerModel, the renderer a player layer would be
     * attached to.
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

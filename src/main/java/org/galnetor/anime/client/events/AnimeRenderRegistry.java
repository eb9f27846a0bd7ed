/*
 * Registers the client-side drawing for the mod's content through three static handlers that Forge
 * calls with entity renderer events. onRegisterLayers binds each model layer location to a factory
 * that builds its mesh. onRegisterRenderers binds each entity type to a renderer factory, and also
 * registers animated item renderers with AzureLib. registerRenderLayers attaches three extra
 * layers to every player-skin renderer. A renderer that bakes a model by one of these locations
 * can only find it if onRegisterLayers registered that location. EYE_PATHS holds twelve texture
 * paths, four frames for each of three eye sets.
 */
package org.galnetor.anime.client.events;

import java.util.List;

import mod.azure.azurelib.render.item.AzItemRendererRegistry;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galnetor.anime.client.models.entities.ChakraRodModel;
import org.galnetor.anime.client.models.entities.HeartModel;
import org.galnetor.anime.client.models.entities.LeafNinjaModel;
import org.galnetor.anime.client.models.entities.ShadowCloneBulletModel;
import org.galnetor.anime.client.models.entities.SubstitutionLogModel;
import org.galnetor.anime.client.models.entities.TransformationOuterLayerModel;
import org.galnetor.anime.client.models.entities.WindSlashModel;
import org.galnetor.anime.client.models.items.SaiyanScouterModel;
import org.galnetor.anime.client.models.suits.arthur_leywin.ArthurLeywinModel;
import org.galnetor.anime.client.models.suits.boruto.BorutoModel;
import org.galnetor.anime.client.models.suits.boruto.BorutoTBVModel;
import org.galnetor.anime.client.models.suits.goku.GokuModel;
import org.galnetor.anime.client.models.suits.goku.GokuSuperSaiyanModel;
import org.galnetor.anime.client.models.suits.kakashi.KakashiModel;
import org.galnetor.anime.client.models.suits.kawaki.KawakiModel;
import org.galnetor.anime.client.models.suits.kawaki.KawakiTBVModel;
import org.galnetor.anime.client.models.suits.naruto.NarutoModel;
import org.galnetor.anime.client.models.suits.naruto.NarutoShippudenModel;
import org.galnetor.anime.client.models.suits.saitama.SaitamaClothesModel;
import org.galnetor.anime.client.models.suits.saitama.SaitamaModel;
import org.galnetor.anime.client.models.suits.saitama.SaitamaOmniModel;
import org.galnetor.anime.client.models.suits.saitama.SaitamaTableModel;
import org.galnetor.anime.client.models.suits.sasuke.SasukeModel;
import org.galnetor.anime.client.models.suits.sasuke.SasukeShippudenModel;
import org.galnetor.anime.client.models.suits.sexy_jutsu.SexyJutsuModel;
import org.galnetor.anime.client.models.suits.sukana.SukanaModel;
import org.galnetor.anime.client.renderers.entities.BindingSnakesRenderer;
import org.galnetor.anime.client.renderers.entities.EarthWallEntityRenderer;
import org.galnetor.anime.client.renderers.entities.GreatApeRenderer;
import org.galnetor.anime.client.renderers.entities.KarmaSpatialRiftClassRenderer;
import org.galnetor.anime.client.renderers.entities.KarmaSpatialRiftRenderer;
import org.galnetor.anime.client.renderers.entities.NinjaGuardRenderer;
import org.galnetor.anime.client.renderers.entities.NinjaTransporterRenderer;
import org.galnetor.anime.client.renderers.entities.PaperBombRenderer;
import org.galnetor.anime.client.renderers.entities.SaiyanPodRenderer;
import org.galnetor.anime.client.renderers.entities.ShadowCloneBulletRenderer;
import org.galnetor.anime.client.renderers.entities.ShadowCloneRenderer;
import org.galnetor.anime.client.renderers.entities.SubstitutionLogRenderer;
import org.galnetor.anime.client.renderers.entities.boss.MomoshikiRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.BeastTrackingFangRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.ChakraRodRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.ChaosBloomRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.ChidoriSenbonRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.DaikokutenCubeRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.DaikokutenPillarRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.DeepCrimsonSprilThrownRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.DemonWindShurikenEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.DestructoDiscEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.DivineFlameRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.DragonFlameJutsuEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.EntrapmentJutsuProjectileRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.ExplosiveKunaiEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.FireBallJutsuEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.FirePheonixFlowerJutsuEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.FlyingRaijinConvergenceShurikenRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.HagoromoChakraSlashRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.HeartRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.KarmaBlastEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.KiBlastRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.KirinRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.KunaiEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.LightningShurikenEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.MalevolentShrineRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.ManipulatedShurikenEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.OnePunchArmRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.RasendanEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.ScaleFragmentRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.SeriousPunchProjectileRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.ShurikenEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.ShurikenJutsuEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.ShurikenTeleportEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.SpiderwebCleaveRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.SpiritBombRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.SwordOfKusanagiBorutoThrownRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.ThunderclapArrowEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.TimeDistortionZoneRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.TrackingCrimsonBulletRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.VanishingRasenganEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.WaterBulletJutsuEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.WindSlashRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.WireKunaiEntityRenderer;
import org.galnetor.anime.client.renderers.entities.projectiles.WorldSlashEntityRenderer;
import org.galnetor.anime.client.renderers.items.DawnsBalladRenderer;
import org.galnetor.anime.client.renderers.items.ExplosiveKunaiItemRenderer;
import org.galnetor.anime.client.renderers.items.KawakiBoStaffRenderer;
import org.galnetor.anime.client.renderers.items.KunaiItemRenderer;
import org.galnetor.anime.client.renderers.items.ShurikenItemRenderer;
import org.galnetor.anime.client.renderers.items.SwordOfKusanagiBorutoRenderer;
import org.galnetor.anime.client.renderers.items.SwordOfKusanagiSasukeRenderer;
import org.galnetor.anime.client.renderers.items.WireKunaiItemRenderer;
import org.galnetor.anime.client.renderers.layers.KamehamehaLayer;
import org.galnetor.anime.client.renderers.layers.KuramaChakraLayer;
import org.galnetor.anime.client.renderers.layers.SaiyanScouterLayer;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.items.AnimeItems;

@Mod.EventBusSubscriber(modid = "anime", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class AnimeRenderRegistry {

    /**
     * Each call pairs a ModelLayerLocation with a supplier of its LayerDefinition. Because the
     * supplier is a method reference, the factory's name (createBodyLayer, createLayerDefinition,
     * createDefaultBodyLayer) does not matter; only its no-argument, definition-returning shape
     * does. The entries are keyed by location, so the order of these calls and the grouping
     * comments have no effect on the result.
     */
    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Suits
        event.registerLayerDefinition(SaitamaModel.LAYER_LOCATION, SaitamaModel::createBodyLayer);
        // The Omni, Table and Clothes Saitama models each have their own location and factory.
        // They are therefore built as separate meshes, and none of them reuses SaitamaModel's
        // definition.
        event.registerLayerDefinition(SaitamaOmniModel.LAYER_LOCATION, SaitamaOmniModel::createBodyLayer);
        event.registerLayerDefinition(SaitamaTableModel.LAYER_LOCATION, SaitamaTableModel::createBodyLayer);
        event.registerLayerDefinition(SaitamaClothesModel.LAYER_LOCATION, SaitamaClothesModel::createBodyLayer);
        event.registerLayerDefinition(BorutoModel.LAYER_LOCATION, BorutoModel::createBodyLayer);
        event.registerLayerDefinition(KawakiModel.LAYER_LOCATION, KawakiModel::createBodyLayer);
        // The TBV variant has a location distinct from KawakiModel's, so the base and TBV meshes
        // are defined independently. A change to one factory leaves the other unchanged.
        event.registerLayerDefinition(KawakiTBVModel.LAYER_LOCATION, KawakiTBVModel::createBodyLayer);
        // Entities
        event.registerLayerDefinition(SubstitutionLogModel.LAYER_LOCATION, SubstitutionLogModel::createBodyLayer);
        // Suits — Naruto / Sasuke / Kakashi / Misc
        event.registerLayerDefinition(NarutoModel.LAYER_LOCATION, NarutoModel::createBodyLayer);
        // Sasuke, Kakashi and the leaf ninja model follow the same pattern: one location, one
        // factory each. Any code that bakes them must use exactly these LAYER_LOCATION constants.
        event.registerLayerDefinition(SasukeModel.LAYER_LOCATION, SasukeModel::createBodyLayer);
        event.registerLayerDefinition(KakashiModel.LAYER_LOCATION, KakashiModel::createBodyLayer);
        event.registerLayerDefinition(LeafNinjaModel.LAYER_LOCATION, LeafNinjaModel::createBodyLayer);
        // This entity model sits among the suit entries. Its placement only affects readability,
        // since each registration stands alone by its location.
        event.registerLayerDefinition(ShadowCloneBulletModel.LAYER_LOCATION, ShadowCloneBulletModel::createBodyLayer);
        // HeartModel's factory is named createLayerDefinition rather than createBodyLayer. The
        // method reference still fits, because only the supplier's shape is checked.
        event.registerLayerDefinition(HeartModel.LAYER_LOCATION, HeartModel::createLayerDefinition);
        event.registerLayerDefinition(SexyJutsuModel.LAYER_LOCATION, SexyJutsuModel::createBodyLayer);
        // Boruto TBV suit
        event.registerLayerDefinition(BorutoTBVModel.LAYER_LOCATION, BorutoTBVModel::createBodyLayer);
        // Chakra Rod projectile
        event.registerLayerDefinition(ChakraRodModel.LAYER_LOCATION, ChakraRodModel::createBodyLayer);
        // Sukana suit
        event.registerLayerDefinition(SukanaModel.LAYER_LOCATION, SukanaModel::createBodyLayer);
        // Shippuden suits
        event.registerLayerDefinition(NarutoShippudenModel.LAYER_LOCATION, NarutoShippudenModel::createBodyLayer);
        // The Shippuden Naruto and Sasuke models are separate locations from the base NarutoModel
        // and SasukeModel registered above. Each pair therefore yields two independent meshes.
        event.registerLayerDefinition(SasukeShippudenModel.LAYER_LOCATION, SasukeShippudenModel::createBodyLayer);
        // Arthur Leywin suit
        event.registerLayerDefinition(ArthurLeywinModel.LAYER_LOCATION, ArthurLeywinModel::createBodyLayer);
        // Dragon Ball
        event.registerLayerDefinition(GokuModel.LAYER_LOCATION, GokuModel::createBodyLayer);
        // The Super Saiyan Goku model is registered apart from GokuModel, so switching between
        // them means baking a different location rather than changing one mesh.
        event.registerLayerDefinition(GokuSuperSaiyanModel.LAYER_LOCATION, GokuSuperSaiyanModel::createBodyLayer);
        // One model class supplies two locations with two factories, DEFAULT_LAYER_LOCATION and
        // SLIM_LAYER_LOCATION. This lets the default and slim variants each be baked. It mirrors
        // the default and slim player skins that registerRenderLayers walks through.
        event.registerLayerDefinition(TransformationOuterLayerModel.DEFAULT_LAYER_LOCATION, TransformationOuterLayerModel::createDefaultBodyLayer);
        // If this slim entry were dropped, only the default variant of
        // TransformationOuterLayerModel could be baked. Any lookup of SLIM_LAYER_LOCATION would
        // find no definition.
        event.registerLayerDefinition(TransformationOuterLayerModel.SLIM_LAYER_LOCATION, TransformationOuterLayerModel::createSlimBodyLayer);
        // Items
        event.registerLayerDefinition(SaiyanScouterModel.LAYER_LOCATION, SaiyanScouterModel::createLayerDefinition);
        // Wind slash projectile
        event.registerLayerDefinition(WindSlashModel.LAYER_LOCATION, WindSlashModel::createBodyLayer);
    }

    /**
     * Each registerEntityRenderer call maps an entity type to a provider that takes the renderer
     * context. The game calls the provider when it builds its renderers, so a constructor
     * reference used for several types yields a separate renderer instance per type. The entity
     * types are resolved from AnimeEntities with get() inside the event, not when this class
     * loads.
     */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(AnimeEntities.SUBSTITUTION_LOG.get(), SubstitutionLogRenderer::new);

        // Shadow Clone Jutsu
        event.registerEntityRenderer(AnimeEntities.SHADOW_CLONE.get(), ShadowCloneRenderer::new);
        // Plain, multi and lightning clones all use ShadowCloneRenderer. A change to that class
        // changes how all three clone types are drawn.
        event.registerEntityRenderer(AnimeEntities.MULTI_SHADOW_CLONE.get(), ShadowCloneRenderer::new);
        event.registerEntityRenderer(AnimeEntities.LIGHTNING_SHADOW_CLONE.get(), ShadowCloneRenderer::new);
        // SERIOUS_PUNCH_PROJECTILE is placed among the clone entries but is an independent
        // registration with its own renderer class.
        event.registerEntityRenderer(AnimeEntities.SERIOUS_PUNCH_PROJECTILE.get(), SeriousPunchProjectileRenderer::new);

        // Shurikens / Kunai
        event.registerEntityRenderer(AnimeEntities.SHURIKEN.get(), ShurikenEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.DEMON_WIND_SHURIKEN.get(), DemonWindShurikenEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.MANIPULATED_SHURIKEN.get(), ManipulatedShurikenEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.SHURIKEN_JUTSU.get(), ShurikenJutsuEntityRenderer::new);
        // The kunai, wire kunai and explosive kunai entities get entity renderers here for their
        // thrown form. The items of the same names get separate AzureLib item renderers further
        // down.
        event.registerEntityRenderer(AnimeEntities.KUNAI.get(), KunaiEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.WIRE_KUNAI.get(), WireKunaiEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.EXPLOSIVE_KUNAI.get(), ExplosiveKunaiEntityRenderer::new);

        // Shadow clone bullet, heart, guards, transporter
        event.registerEntityRenderer(AnimeEntities.SHADOW_CLONE_BULLET.get(), ShadowCloneBulletRenderer::new);
        // HeartRenderer draws the HEART entity. The heart mesh it can bake is the HeartModel
        // location registered in onRegisterLayers.
        event.registerEntityRenderer(AnimeEntities.HEART.get(), HeartRenderer::new);
        event.registerEntityRenderer(AnimeEntities.NINJA_GUARD.get(), NinjaGuardRenderer::new);
        // KAKASHI_GUARD reuses NinjaGuardRenderer, so both guard types share one renderer class
        // while each gets its own instance.
        event.registerEntityRenderer(AnimeEntities.KAKASHI_GUARD.get(), NinjaGuardRenderer::new);
        event.registerEntityRenderer(AnimeEntities.NINJA_TRANSPORTER.get(), NinjaTransporterRenderer::new);

        // Jutsu / projectiles
        event.registerEntityRenderer(AnimeEntities.PAPER_BOMB.get(), PaperBombRenderer::new);
        // The jutsu projectiles from here on each have a dedicated renderer class; none of them
        // shares a factory with another entity type.
        event.registerEntityRenderer(AnimeEntities.ENTRAPMENT_JUTSU_PROJECTILE.get(), EntrapmentJutsuProjectileRenderer::new);
        event.registerEntityRenderer(AnimeEntities.FIRE_BALL_JUTSU.get(), FireBallJutsuEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.FIRE_PHEONIX_FLOWER_JUTSU.get(), FirePheonixFlowerJutsuEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.CHIDORI_SENBON.get(), ChidoriSenbonRenderer::new);
        event.registerEntityRenderer(AnimeEntities.DRAGON_FLAME_JUTSU.get(), DragonFlameJutsuEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.EARTH_WALL.get(), EarthWallEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.ONE_PUNCH_ARM.get(), OnePunchArmRenderer::new);
        // Naruto / Boruto
        event.registerEntityRenderer(AnimeEntities.BEAST_TRACKING_FANG.get(), BeastTrackingFangRenderer::new);
        // The Naruto and Boruto projectile entries each map one entity type to one renderer class.
        // Adding a new projectile type means adding a matching line here.
        event.registerEntityRenderer(AnimeEntities.VANISHING_RASENGAN.get(), VanishingRasenganEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.LIGHTNING_SHURIKEN.get(), LightningShurikenEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.THUNDERCLAP_ARROW.get(), ThunderclapArrowEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.SHURIKEN_TELEPORT.get(), ShurikenTeleportEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.FLYING_RAIJIN_CONVERGENCE_SHURIKEN.get(), FlyingRaijinConvergenceShurikenRenderer::new);
        event.registerEntityRenderer(AnimeEntities.SWORD_OF_KUSANAGI_BORUTO_THROWN.get(), SwordOfKusanagiBorutoThrownRenderer::new);
        event.registerEntityRenderer(AnimeEntities.RASENDAN.get(), RasendanEntityRenderer::new);
        // KARMA_SPATIAL_RIFT and KARMA_SPATIAL_RIFT_CLASS are separate types with separate
        // renderer classes, so changing one rift renderer does not affect the other.
        event.registerEntityRenderer(AnimeEntities.KARMA_SPATIAL_RIFT.get(), KarmaSpatialRiftRenderer::new);
        event.registerEntityRenderer(AnimeEntities.KARMA_SPATIAL_RIFT_CLASS.get(), KarmaSpatialRiftClassRenderer::new);
        event.registerEntityRenderer(AnimeEntities.KARMA_BLAST.get(), KarmaBlastEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.DEEP_CRIMSON_SPRIL.get(), DeepCrimsonSprilThrownRenderer::new);
        // TRACKING_CRIMSON_BULLET and DEEP_CRIMSON_SPRIL use different renderer classes even
        // though they are registered next to each other.
        event.registerEntityRenderer(AnimeEntities.TRACKING_CRIMSON_BULLET.get(), TrackingCrimsonBulletRenderer::new);
        // Boss
        event.registerEntityRenderer(AnimeEntities.MOMOSHIKI_OTSUTSUKI.get(), MomoshikiRenderer::new);
        // Chakra Rod projectile (Kawaki)
        event.registerEntityRenderer(AnimeEntities.CHAKRA_ROD.get(), ChakraRodRenderer::new);
        // Every entry from here to the Spirit Bomb line repeats the same one type, one renderer
        // pattern. The grouping comments above them have no effect on the code.
        event.registerEntityRenderer(AnimeEntities.SCALE_FRAGMENT.get(), ScaleFragmentRenderer::new);
        event.registerEntityRenderer(AnimeEntities.CHAOS_BLOOM.get(), ChaosBloomRenderer::new);
        event.registerEntityRenderer(AnimeEntities.SPIDERWEB_CLEAVE.get(), SpiderwebCleaveRenderer::new);
        event.registerEntityRenderer(AnimeEntities.WORLD_SLASH.get(), WorldSlashEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.DIVINE_FLAME.get(), DivineFlameRenderer::new);
        event.registerEntityRenderer(AnimeEntities.KIRIN.get(), KirinRenderer::new);
        event.registerEntityRenderer(AnimeEntities.BINDING_SNAKE.get(), BindingSnakesRenderer::new);
        event.registerEntityRenderer(AnimeEntities.MAL_SHRINE.get(), MalevolentShrineRenderer::new);
        // WIND_SLASH's renderer pairs with the WindSlashModel location registered at the end of
        // onRegisterLayers.
        event.registerEntityRenderer(AnimeEntities.WIND_SLASH.get(), WindSlashRenderer::new);
        event.registerEntityRenderer(AnimeEntities.HAGOROMO_CHAKRA_SLASH.get(), HagoromoChakraSlashRenderer::new);
        event.registerEntityRenderer(AnimeEntities.DESTRUCTO_DISC.get(), DestructoDiscEntityRenderer::new);
        // KI_BLAST and DESTRUCTO_DISC are separate registrations, each with its own renderer
        // class.
        event.registerEntityRenderer(AnimeEntities.KI_BLAST.get(), KiBlastRenderer::new);
        event.registerEntityRenderer(AnimeEntities.WATER_BULLET_JUTSU.get(), WaterBulletJutsuEntityRenderer::new);
        event.registerEntityRenderer(AnimeEntities.TIME_DISTORTION_ZONE.get(), TimeDistortionZoneRenderer::new);
        event.registerEntityRenderer(AnimeEntities.DAIKOKUTEN_CUBE.get(), DaikokutenCubeRenderer::new);
        event.registerEntityRenderer(AnimeEntities.DAIKOKUTEN_PILLAR.get(), DaikokutenPillarRenderer::new);
        event.registerEntityRenderer(AnimeEntities.SPIRIT_BOMB.get(), SpiritBombRenderer::new);
        // Dragon Ball Z boss
        event.registerEntityRenderer(AnimeEntities.GREAT_APE.get(), GreatApeRenderer::new);
        // SAIYAN_POD gets its own renderer class, registered next to the Great Ape entries.
        event.registerEntityRenderer(AnimeEntities.SAIYAN_POD.get(), SaiyanPodRenderer::new);
        // The boulder has no dedicated renderer class. The vanilla ThrownItemRenderer draws it as
        // its item sprite, here at 1.6F times the default scale, with fullBright set to true so it
        // is lit at full brightness whatever the surrounding light. ThrownItemRenderer requires
        // its entity to be an ItemSupplier, so the boulder type must supply the item that is
        // shown.
        event.registerEntityRenderer(AnimeEntities.GREAT_APE_BOULDER.get(), ctx -> new ThrownItemRenderer<>(ctx, 1.6F, true));

        // Animated item renderers
        AzItemRendererRegistry.register(KunaiItemRenderer::new, AnimeItems.KUNAI.get());
        // AzItemRendererRegistry.register takes a renderer factory reference and the item it
        // applies to, not a ready-made renderer. The item is resolved from AnimeItems with get()
        // inside this client-only handler, so these renderer classes are loaded only on the
        // client.
        AzItemRendererRegistry.register(WireKunaiItemRenderer::new, AnimeItems.WIRE_KUNAI.get());
        AzItemRendererRegistry.register(DawnsBalladRenderer::new, AnimeItems.DAWNS_BALLAD.get());
        // Each of these item lines binds one item to one renderer factory. An item without a line
        // here gets no AzureLib renderer from this class.
        AzItemRendererRegistry.register(ExplosiveKunaiItemRenderer::new, AnimeItems.EXPLOSIVE_KUNAI.get());
        // The shuriken item is registered here, while its thrown entity uses
        // ShurikenEntityRenderer from the entity section above.
        AzItemRendererRegistry.register(ShurikenItemRenderer::new, AnimeItems.SHURIKEN.get());
        // Swords of Kusanagi
        AzItemRendererRegistry.register(SwordOfKusanagiSasukeRenderer::new, AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get());
        // The Boruto sword's item renderer is distinct from SwordOfKusanagiBorutoThrownRenderer,
        // which draws the sword's thrown entity. The Sasuke sword has only this item renderer in
        // this file.
        AzItemRendererRegistry.register(SwordOfKusanagiBorutoRenderer::new, AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get());
        AzItemRendererRegistry.register(DawnsBalladRenderer::new, AnimeItems.DAWNS_BALLAD.get());
        // Kawaki's Bo Staff
        AzItemRendererRegistry.register(KawakiBoStaffRenderer::new, AnimeItems.KAWAKI_BO_STAFF.get());
    }

    /** Sharingan and Kamui eye texture paths. */
    static final List<String> EYE_PATHS = List.of(
        "textures/suits/sasuke/sharingan_frame1.png",
        "textures/suits/sasuke/sharingan_frame2.png",
        "textures/suits/sasuke/sharingan_frame3.png",
        "textures/suits/sasuke/sharingan_frame4.png",
        "textures/suits/kakashi/sharingan_frame1.png",
        "textures/suits/kakashi/sharingan_frame2.png",
        "textures/suits/kakashi/sharingan_frame3.png",
        "textures/suits/kakashi/sharingan_frame4.png",
        "textures/suits/kakashi/kamui_frame1.png",
        "textures/suits/kakashi/kamui_frame2.png",
        "textures/suits/kakashi/kamui_frame3.png",
        "textures/suits/kakashi/kamui_frame4.png"
    );

    /**
     * Adds Anime-mod RenderLayers to every player model at startup.
     * Covers both "default" (Steve) and "slim" (Alex) skin variants.
     */
    @SubscribeEvent
    public static void registerRenderLayers(EntityRenderersEvent.AddLayers event) {
        // The same three layers are added once per skin name the event reports, so both player
        // model variants carry them.
        for (String skin : event.getSkins()) {
            // The renderer comes back typed for AbstractClientPlayer and PlayerModel, which is the
            // parent type the layer constructors below accept.
            LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer = event.getSkin(skin);
            // A skin name whose renderer is null is skipped, so the layers are only built around
            // renderers that exist.
            if (renderer == null) continue;
            // A fresh KuramaChakraLayer is constructed for each skin around that skin's own
            // renderer and passed to renderer.m_115326_. Each skin's renderer therefore gets its
            // own layer object rather than one shared across skins.
            renderer.m_115326_(new KuramaChakraLayer(renderer));
            // Saiyan scouter
            renderer.m_115326_(new SaiyanScouterLayer(renderer));
            // KamehamehaLayer is generic, and the diamond infers its type arguments from renderer.
            // It is the third of the three calls for each skin, after the chakra and scouter
            // layers.
            renderer.m_115326_(new KamehamehaLayer<>(renderer));
        }
    }
}

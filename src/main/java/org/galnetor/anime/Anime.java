/*
 * Sets up a content pack: the constructor registers the pack with the pack manager held by
 * LegendsMod, attaches deferred registers for blocks, items, sounds, entities, effects, menus and
 * suits to the mod event bus, and adds lifecycle listeners. The loader later fires those listeners
 * in turn to set spawn placement rules, fill creative tabs, register and sync capabilities, and
 * run common and client setup. Gameplay handlers go on the global Forge bus instead. The getName,
 * getId and registerSuitIds overrides give the pack's identity and suit ids to the LegendsPack
 * contract.
 */
package org.galnetor.anime;

import com.tihyo.legends.LegendsMod;
import com.tihyo.legends.api.LegendsPack;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.sekclib.capabilitysync.capabilitysync.RegisterCapabilitySyncEvent;

import java.io.IOException;
import java.util.function.Consumer;

import mod.azure.azurelib.AzureLib;
import mod.azure.azurelib.animation.cache.AzIdentityRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegistryObject;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.RegisterAnimeSuits;
import org.galnetor.anime.block.AnimeBlocks;
import org.galnetor.anime.client.AnimeClientProxy;
import org.galnetor.anime.client.AnimeShaders;
import org.galnetor.anime.client.gui.AnimeInGameGUI;
import org.galnetor.anime.client.shaders.AnimeShaderManager;
import org.galnetor.anime.data.living.AnimeLivingEntityEvent;
import org.galnetor.anime.data.living.IAnimeLiving;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.AnimeEvent;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.effect.AnimeEffects;
import org.galnetor.anime.entity.AnimeDataSerialisers;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.equipment.AnimeExtraEquipment;
import org.galnetor.anime.events.EventHandler;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.menu.AnimeMenus;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.PatreonUtil;
import org.galnetor.anime.villager.AnimeVillagers;

@Mod("anime")
public class Anime extends LegendsPack {

    public Anime() throws Exception {
        LegendsMod.packManager.register(this);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Registering the instance makes its @SubscribeEvent methods listen on the mod bus. Here
        // that is only registerClientReloadListeners, which is why it carries the annotation while
        // the other handlers are attached with addListener.
        modBus.register(this);

        // Deferred registers must be attached during construction so their entries are created
        // when registry events fire. The RegistryObject.get() calls in commonSetup depend on that
        // having happened.
        AnimeBlocks.BLOCKS.register(modBus);
        AnimeItems.ITEMS.register(modBus);
        AnimeSounds.SOUNDS.register(modBus);
        AnimeEntities.ENTITIES.register(modBus);
        AnimeEffects.MOB_EFFECTS.register(modBus);
        AnimeVillagers.register(modBus);
        AnimeAbilities.register(modBus);
        AnimeParticles.register(modBus);
        AnimeMenus.MENUS.register(modBus);
        AnimeDataSerialisers.register();

        // AzureLib is initialised here, well before commonSetup registers item identities with its
        // AzIdentityRegistry.
        AzureLib.initialize();
        // With addListener, the event type is inferred from each method's parameter, so each
        // handler runs only for its own event type.
        modBus.addListener(this::addCreative);
        RegisterAnimeSuits.SUITS.register(modBus);
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::clientSetup);
        modBus.addListener(this::registerCapabilites);
        modBus.addListener(this::registerCapabilitySync);
        modBus.addListener(this::registerSpawnPlacements);

        // Handlers on the global Forge bus receive gameplay events, not the mod lifecycle events
        // handled above.
        MinecraftForge.EVENT_BUS.register(new EventHandler());
        MinecraftForge.EVENT_BUS.register(new AnimeEvent());
        MinecraftForge.EVENT_BUS.register(new AnimeLivingEntityEvent());

        // The shader listener is added only on the physical client, so a dedicated server never
        // registers it.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener(AnimeShaders::onRegisterShaders);
        }
        // An IOException from the init call is logged as a warning and loading goes on without it.
        // Any other exception still propagates.
        try {
            PatreonUtil.init();
        } catch (IOException e) {
            LegendsMod.LOGGER.warn("Failed to load Patreon lock.", e);
        }
    }

    private void registerSpawnPlacements(SpawnPlacementRegisterEvent event) {
        // Ground spawns use the motion-blocking heightmap that ignores leaves. With OR, this
        // predicate is combined with any existing one for the same entity type, so a spawn passes
        // if either predicate allows it.
        event.register(AnimeEntities.NINJA_TRANSPORTER.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Anime::checkTransporterSpawnRules, SpawnPlacementRegisterEvent.Operation.OR);
    }

    // Spawner spawns always pass; otherwise the block below must allow the spawn and the position must be in the required biome.
    private static boolean checkTransporterSpawnRules(EntityType<? extends Mob> pType, LevelAccessor pLevel, MobSpawnType pSpawnType, BlockPos pPos, RandomSource pRandom) {
        BlockPos blockpos = pPos.m_7495_();
        // Because && binds tighter than ||, the block and biome checks form one group, and they
        // are evaluated only when the spawn type is not SPAWNER. For example, a natural spawn on a
        // valid block outside the biome returns false.
        return pSpawnType == MobSpawnType.SPAWNER || pLevel.m_8055_(blockpos).m_60643_(pLevel, blockpos, pType) && pLevel.m_204166_(pPos).m_203565_(Biomes.f_48205_);
    }

    @Override
    public String getName() {
        return "Anime";
    }

    @Override
    public String getId() {
        // The id matches the @Mod value and the namespace used for the capability sync key in
        // registerCapabilitySync.
        return "anime";
    }

    @Override
    public void registerSuitIds(Consumer<ResourceLocation> consumer) {
        // Every entry of the suit deferred register is reported, so a suit added there needs no
        // change here. A RegistryObject's id is fixed when the entry is declared, so this also
        // works before the objects exist.
        for (RegistryObject<LegendsSuit> suit : RegisterAnimeSuits.SUITS.getEntries()) {
            consumer.accept(suit.getId());
        }
    }

    /**
     * Called once per creative tab while its contents are built. The tab-key checks are
     * independent ifs, so an item listed under two keys would appear in both tabs. Within a tab,
     * the order of the accept calls is the order the items are added.
     */
    public void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.accept(AnimeItems.RED_GLOVE);
            event.accept(AnimeItems.LIMIT_BREAKER);
            event.accept(AnimeItems.WHITE_CAPE);
            event.accept(AnimeItems.LIMIT_BREAKER_ETHEREAN);
            event.accept(AnimeItems.PROTEIN_POWDER);
            event.accept(AnimeItems.BLUE_HEADBAND);
            event.accept(AnimeItems.BLACK_HEADBAND);
            event.accept(AnimeItems.CHAKRA_ESSENCE);
            event.accept(AnimeItems.KARA_TECH);
            event.accept(AnimeItems.KURAMA_CHAKRA_ESSENCE);
            event.accept(AnimeItems.SHARINGAN_EYEBALL);
            event.accept(AnimeItems.UCHIHA_CREST);
            event.accept(AnimeItems.UZUMAKI_CREST);
            event.accept(AnimeItems.CHAKRA_ETHEREAN);
            event.accept(AnimeItems.OTSUTSUKI_HORN);
            event.accept(AnimeItems.MOMOSHIKI_KARMA_DATA);
            event.accept(AnimeItems.ISSHIKI_KARMA_DATA);
            event.accept(AnimeItems.HATAKE_CLAN_LOGO);
            event.accept(AnimeItems.OTSUTSUKI_DNA);
            event.accept(AnimeItems.WHITE_MANA_CORE);
            event.accept(AnimeItems.SYLVIAS_BEAST_WILL);
            event.accept(AnimeItems.SYLVIA_ETHEREAN);
            event.accept(AnimeItems.CAPSULE_CORP_CIRCUITRY);
            event.accept(AnimeItems.GREAT_APE_FUR);
            event.accept(AnimeItems.MARTIAL_ARTS_MASTERY_EMBLEM);
            event.accept(AnimeItems.SAIYAN_GENETIC_RECORDS);
            event.accept(AnimeItems.SAIYAN_ETHEREAN);
            event.accept(AnimeItems.DAMAGED_SAIYAN_SCOUTER_BLUE);
            event.accept(AnimeItems.DAMAGED_SAIYAN_SCOUTER_GREEN);
            event.accept(AnimeItems.DAMAGED_SAIYAN_SCOUTER_PINK);
            event.accept(AnimeItems.DAMAGED_SAIYAN_SCOUTER_PURPLE);
            event.accept(AnimeItems.DAMAGED_SAIYAN_SCOUTER_RED);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(AnimeItems.CAPSULE_CORP_SIGNAL_SCANNER);
            event.accept(AnimeItems.BLOOD_ANALYZER);
            event.accept(AnimeItems.DRAGON_RADAR);
            event.accept(AnimeItems.SAIYAN_POD_CAPSULE);
            event.accept(AnimeItems.SAIYAN_SCOUTER_BLUE);
            event.accept(AnimeItems.SAIYAN_SCOUTER_GREEN);
            event.accept(AnimeItems.SAIYAN_SCOUTER_PINK);
            event.accept(AnimeItems.SAIYAN_SCOUTER_PURPLE);
            event.accept(AnimeItems.SAIYAN_SCOUTER_RED);
            event.accept(AnimeItems.SUMMONING_SCROLL);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            event.accept(AnimeItems.SHURIKEN);
            event.accept(AnimeItems.KUNAI);
            event.accept(AnimeItems.WIRE_KUNAI);
            event.accept(AnimeItems.EXPLOSIVE_KUNAI);
            event.accept(AnimeItems.PAPER_BOMB);
            event.accept(AnimeItems.SWORD_OF_KUSANAGI_BORUTO);
            event.accept(AnimeItems.SWORD_OF_KUSANAGI_SASUKE);
            event.accept(AnimeItems.DAWNS_BALLAD);
            event.accept(AnimeItems.KAWAKI_BO_STAFF);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(AnimeItems.NINJA_GUARD_SPAWN_EGG);
            event.accept(AnimeItems.KAKASHI_GUARD_SPAWN_EGG);
            event.accept(AnimeItems.NINJA_TRANSPORTER_SPAWN_EGG);
            event.accept(AnimeItems.GREAT_APE_SPAWN_EGG);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256839_) {
            event.accept(AnimeItems.CREATINE);
            event.accept(AnimeItems.OTSUTSUKI_ESSENCE);
            event.accept(AnimeItems.KURAMA_CHAKRA_RESIDUE);
            event.accept(AnimeItems.UCHIHA_DNA);
            event.accept(AnimeItems.CHAKRA_FRUIT);
            event.accept(AnimeItems.SAIYAN_DNA);
            event.accept(AnimeItems.DRAGON_BALL_1);
            event.accept(AnimeItems.DRAGON_BALL_2);
            event.accept(AnimeItems.DRAGON_BALL_3);
            event.accept(AnimeItems.DRAGON_BALL_4);
            event.accept(AnimeItems.DRAGON_BALL_5);
            event.accept(AnimeItems.DRAGON_BALL_6);
            event.accept(AnimeItems.DRAGON_BALL_7);
        }
        // accept takes a supplier of any item-like object, so a block's RegistryObject can be
        // passed directly and shows up as its item form.
        if (event.getTabKey() == CreativeModeTabs.f_256776_) {
            event.accept(AnimeBlocks.DIVINE_TREE_SAPLING);
        }
    }

    /**
     * Both capability interfaces must be registered before their tokens can be resolved. Until
     * then, capability lookups against them come back empty.
     */
    private void registerCapabilites(RegisterCapabilitiesEvent event) {
        event.register(IAnime.class);
        event.register(IAnimeLiving.class);
        LegendsMod.LOGGER.info("anime: capabilities are registered!");
    }

    public void registerCapabilitySync(RegisterCapabilitySyncEvent event) {
        // Binds the player capability held by AnimeCapabilityHandler.ANIME_DATA, implemented by
        // AnimeCap, to the key anime:anime, so the Legends capability sync layer can sync it.
        event.registerPlayerCap(new ResourceLocation("anime", "anime"), AnimeCapabilityHandler.ANIME_DATA, AnimeCap.class);
    }

    private void clientSetup(FMLClientSetupEvent event) {
        AnimeClientProxy.init(event);
        // The GUI is constructed in queued work rather than directly in the handler. The new
        // instance is not kept by this method.
        event.enqueueWork(AnimeInGameGUI::new);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LegendsMod.LOGGER.info("Legends Pack: Anime starting up");

        // Queued work runs on the main thread after the parallel setup phase. That keeps the
        // villager POI and extra equipment registration apart from other mods' setup.
        event.enqueueWork(() -> {
            AnimeVillagers.registerPOIs();
            AnimeExtraEquipment.register();
        });
        // These registrations run directly on the setup thread, not in the queued work. Each call
        // needs its RegistryObject to be filled already, which holds once registry events have
        // finished before common setup.
        AzIdentityRegistry.register(AnimeItems.KUNAI.get());
        AzIdentityRegistry.register(AnimeItems.WIRE_KUNAI.get());
        AzIdentityRegistry.register(AnimeItems.SHURIKEN.get());
        AzIdentityRegistry.register(AnimeItems.DAWNS_BALLAD.get());
        AzIdentityRegistry.register(AnimeItems.KAWAKI_BO_STAFF.get());
        AzIdentityRegistry.register(AnimeItems.EXPLOSIVE_KUNAI.get());
        AzIdentityRegistry.register(AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get());
        AzIdentityRegistry.register(AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get());

        // Packet registration comes last in common setup and is not queued.
        AnimeNetworking.initPackets();
    }

    /**
     * The method exists only on the client distribution. It is found through modBus.register(this)
     * in the constructor, not through addListener.
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public void registerClientReloadListeners(RegisterClientReloadListenersEvent event) {
        // A new shader manager is built from the value of the static Minecraft call and registered
        // as a resource reload listener each time this event fires.
        event.registerReloadListener(new AnimeShaderManager(Minecraft.m_91087_()));
    }
}

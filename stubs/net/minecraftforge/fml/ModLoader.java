// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.fml;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.datafixers.util.Pair;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.*;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

// Host: loads the anime pack as Forge does and keeps what the
// registration events collected for the client and the example.
public class ModLoader {
    /**
     * Loads the one mod class named by MOD_CLASS, registers its annotated subscribers, then posts
     * every loading event on the calling thread; the static maps and lists are filled by those
     * events and read afterwards.
     */
    public static final String MOD_CLASS = "org.galnetor.anime.Anime";
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ENTITY_ATTRIBUTES = new LinkedHashMap<>();
    public static final Map<EntityType<?>, SpawnPlacements.SpawnPredicate<?>> SPAWN_PREDICATES = new LinkedHashMap<>();
    public static final List<Pair<ShaderInstance, Consumer<ShaderInstance>>> SHADERS = new ArrayList<>();
    public static final List<PreparableReloadListener> RELOAD_LISTENERS = new ArrayList<>();
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> CREATIVE_TABS = new LinkedHashMap<>();
    public static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    public static Object mod;
    public static CommandDispatcher<CommandSourceStack> dispatcher;

    // Constructs the mod, registers its subscribers, then posts the loading events in Forge's order;
    // RegisterCommandsEvent goes to the game bus with the given dispatcher (the server's).
    public static synchronized void load(CommandDispatcher<CommandSourceStack> commands) {
        // One load per process: mod stays set after a successful construction, so a second call
        // throws.
        if (mod != null) throw new IllegalStateException("The mod is already loaded");
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Class<?> modClass;
        try {
            modClass = Class.forName(MOD_CLASS);
            mod = modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct " + MOD_CLASS, e.getCause() != null ? e.getCause() : e);
        }
        registerSubscribers(modClass);

        ForgeMod.ENTITY_REACH.getId(); // Forge's own attribute is registered first
        Set<ForgeRegistry<?>> done = new HashSet<>();
        List<ForgeRegistry<?>> order = new ArrayList<>(List.of((ForgeRegistry<?>) ForgeRegistries.BLOCKS, (ForgeRegistry<?>) ForgeRegistries.ITEMS));
        while (!order.isEmpty()) {
            // Blocks and items go first, then each pass posts the registries
            // RegistryManager.ACTIVE now lists that were not yet posted, so a registry added
            // during one pass is posted in the next; the loop ends when a pass finds none.
            for (ForgeRegistry<?> r : order) if (done.add(r)) modBus.post(new RegisterEvent(r));
            order = RegistryManager.ACTIVE.getRegistries();
            order.removeAll(done);
        }

        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new EntityAttributeCreationEvent(ENTITY_ATTRIBUTES));
        modBus.post(new SpawnPlacementRegisterEvent(SPAWN_PREDICATES));
        setup(modBus, new FMLCommonSetupEvent());
        // Without a Minecraft instance the client events are skipped, and SHADERS and
        // RELOAD_LISTENERS stay empty.
        if (FMLEnvironment.dist.isClient() && Minecraft.m_91087_() != null) {
            setup(modBus, new FMLClientSetupEvent());
            // The client's own containers: layer definitions, renderer providers, overlays; then it builds the renderers.
            Minecraft mc = Minecraft.m_91087_();
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(mc.m_167973_().layerDefinitions));
            modBus.post(new EntityRenderersEvent.RegisterRenderers(EntityRenderers.PROVIDERS));
            EntityRenderDispatcher renderers = mc.m_91290_();
            renderers.m_6213_(mc.m_91098_());
            modBus.post(new EntityRenderersEvent.AddLayers(renderers.f_114362_, renderers.getSkinMap()));
            modBus.post(new RegisterParticleProvidersEvent(mc.f_91061_));
            modBus.post(new RegisterShadersEvent(mc.m_91098_(), SHADERS));
            for (Pair<ShaderInstance, Consumer<ShaderInstance>> shader : SHADERS) shader.getSecond().accept(shader.getFirst());
            modBus.post(new RegisterGuiOverlaysEvent(mc.guiOverlays));
            modBus.post(new RegisterClientReloadListenersEvent(RELOAD_LISTENERS));
        }
        for (ResourceKey<CreativeModeTab> tab : creativeTabs()) {
            List<ItemStack> entries = new ArrayList<>();
            CREATIVE_TABS.put(tab, entries);
            modBus.post(new BuildCreativeModeTabContentsEvent(tab, entries));
        }
        dispatcher = commands;
        net.minecraft.server.commands.KillCommand.m_137807_(commands);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    // Forge's data run: GatherDataEvent on the mod bus with a generator writing into the folder, then the generator runs.
    public static void gatherData(Path folder) {
        DataGenerator generator = new DataGenerator(folder);
        CompletableFuture<HolderLookup.Provider> lookup = CompletableFuture.completedFuture(RegistryAccess.m_206165_(BuiltInRegistries.f_257047_));
        FMLJavaModLoadingContext.get().getModEventBus().post(new GatherDataEvent(generator, lookup, new ExistingFileHelper(), true, true));
        try {
            generator.m_123917_();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void setup(IEventBus modBus, ParallelDispatchEvent event) {
        modBus.post(event);
        // Listeners run in turn on this thread, and the enqueued work runs only once they have all
        // returned.
        event.runEnqueuedWork();
    }

    // Every ResourceKey<CreativeModeTab> constant of CreativeModeTabs, in declaration order.
    @SuppressWarnings("unchecked")
    private static List<ResourceKey<CreativeModeTab>> creativeTabs() {
        List<ResourceKey<CreativeModeTab>> tabs = new ArrayList<>();
        for (Field f : CreativeModeTabs.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !(f.getGenericType() instanceof ParameterizedType t)
                    || t.getRawType() != ResourceKey.class || t.getActualTypeArguments()[0] != CreativeModeTab.class) continue;
            try {
                f.setAccessible(true);
                tabs.add((ResourceKey<CreativeModeTab>) f.get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return tabs;
    }

    // Registers every @Mod.EventBusSubscriber class in the mod's package on its bus, if it is for this dist.
    private static void registerSubscribers(Class<?> modClass) {
        String pkg = modClass.getPackageName().replace('.', '/') + "/";
        byte[] marker = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root);
            Path base = jar == null ? root : jar.getPath("/");
            try (Stream<Path> files = Files.walk(base.resolve(pkg))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    // Subscriber classes are found by searching each class file's bytes for the
                    // annotation's descriptor, so none is loaded during the scan; they are loaded
                    // afterwards without initialization, in sorted order for a fixed registration
                    // order.
                    if (p.toString().endsWith(".class") && contains(Files.readAllBytes(p), marker)) {
                        String name = base.relativize(p).toString().replace('\\', '/');
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
            if (jar != null) jar.close();
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the classes of " + modClass, e);
        }
        Collections.sort(names);
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, false, modClass.getClassLoader());
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
                sub.bus().bus().get().register(c);
                SUBSCRIBERS.add(c);
            } catch (ReflectiveOperationException | LinkageError e) {
                // A class that fails to load is reported and skipped, and loading continues.
                System.err.println("[loader] cannot register subscriber " + name + ": " + e);
            }
        }
    }

    private static boolean contains(byte[] data, byte[] marker) {
        outer:
        for (int i = 0; i <= data.length - marker.length; i++) {
            for (int j = 0; j < marker.length; j++) if (data[i + j] != marker[j]) continue outer;
            return true;
        }
        return false;
    }
}

// Stand-in for the Minecraft 1.20.1 client (net.minecraft.client): plain, only what the anime pack calls; draws nothing.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import org.joml.Matrix4f;

/**
 * The one client of this process. The host joins it to the server level and player
 * ({@link #joinWorld}), ticks it ({@link #m_91398_}) and renders frames ({@link #renderFrame}).
 */
public class Minecraft {
    public static final boolean f_91002_ = false;
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final LevelRenderer f_91060_ = new LevelRenderer();
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;
    /** Host: Forge's RegisterGuiOverlaysEvent is handed this list to fill; every frame draws them in order. */
    public final List<Map.Entry<ResourceLocation, IGuiOverlay>> guiOverlays = new ArrayList<>();

    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final RenderTarget mainTarget = new TextureTarget(854, 480, true, false);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final SkinManager skinManager = new SkinManager();
    private final TextureManager textureManager = new TextureManager();
    private Entity cameraEntity;
    private float frameTime;
    private int frames;
    private boolean reloaded;

    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Host entry: the client joins the server level as the given server player (same id and UUID). */
    public void joinWorld(Level serverLevel, Player serverPlayer) {
        f_91073_ = new ClientLevel(serverLevel);
        f_91074_ = new LocalPlayer(this, f_91073_, serverPlayer);
        f_91073_.syncFromServer(f_91074_);
        f_91072_ = new MultiPlayerGameMode();
        cameraEntity = f_91074_;
        f_91061_.m_107342_(f_91073_);
    }
    /** Host entry (the respawn packet): the client's new player, for the server's new one, takes the old one's place in the level. */
    public void respawn(Player serverPlayer) {
        f_91074_ = new LocalPlayer(this, f_91073_, serverPlayer);
        f_91073_.addPlayer(f_91074_);
        cameraEntity = f_91074_;
    }
    /** Host entry: a resource reload: runs the client reload listeners the mod registered (done once by the first tick or frame). */
    public void reloadResources() {
        reloaded = true;
        for (PreparableReloadListener l : ModLoader.RELOAD_LISTENERS) if (l instanceof ResourceManagerReloadListener r) r.m_6213_(m_91098_());
    }
    /** The server's player behind the client's (what the client's packets reach). */
    public Player serverPlayer() { return f_91074_ == null ? null : f_91074_.serverPlayer(); }

    public Window m_91268_() { return window; }
    public SoundManager m_91106_() { return soundManager; }
    public EntityModelSet m_167973_() { return entityModels; }
    public RenderTarget m_91385_() { return mainTarget; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public ProfilerFiller m_91307_() { return InactiveProfiler.f_18554_; }
    public float m_91296_() { return frameTime; }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    public SkinManager m_91109_() { return skinManager; }
    public TextureManager m_91097_() { return textureManager; }
    public ResourceManager m_91098_() { return ResourceManager.Empty.INSTANCE; }
    public Entity m_91288_() { return cameraEntity; }
    public boolean m_91104_() { return false; }

    /** Opens a screen (init runs, widgets are made) and prints "[screen] SimpleName"; null closes it. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
            System.out.println("[screen] " + screen.getClass().getSimpleName());
        }
    }

    /**
     * Host entry (client tick): ClientTickEvent START, the server's entity state received, the player's turn sent, the
     * input recomputed from the keys held (MovementInputUpdateEvent posted) and the player moved by it, key clicks,
     * screen/particles/sounds ticked, END.
     */
    public void m_91398_() {
        if (!reloaded) reloadResources();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) {
            f_91073_.syncFromServer(f_91074_);
            f_91074_.m_108640_();
            // The local player's own tick on the client (its movement comes from the server's copy).
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, f_91074_));
            Input in = f_91074_.f_108618_;
            Options o = f_91066_;
            in.f_108568_ = o.f_92085_.m_90857_(); in.f_108569_ = o.f_92087_.m_90857_();
            in.f_108570_ = o.f_92086_.m_90857_(); in.f_108571_ = o.f_92088_.m_90857_();
            in.f_108572_ = o.f_92089_.m_90857_(); in.f_108573_ = o.f_92090_.m_90857_();
            in.f_108567_ = (in.f_108568_ ? 1 : 0) - (in.f_108569_ ? 1 : 0);
            in.f_108566_ = (in.f_108570_ ? 1 : 0) - (in.f_108571_ ? 1 : 0);
            if (f_91074_.m_6047_()) { in.f_108567_ *= 0.3F; in.f_108566_ *= 0.3F; }
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, in));
            f_91074_.moveFromInput(o.f_92091_.m_90857_());
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, f_91074_));
            if (f_91080_ == null) {
                while (o.f_92096_.m_90859_()) startAttack(crosshairEntity());
                while (o.f_92095_.m_90859_()) MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, InteractionHand.MAIN_HAND));
            }
        }
        if (f_91080_ != null) f_91080_.m_86600_();
        f_91061_.m_107388_();
        soundManager.m_120389_(false);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Host entry: a left click (the attack key) as startAttack makes it: InteractionKeyMappingTriggered posted; unless
     * cancelled the target (null: the air) is attacked; then the arm swings unless a handler said not to.
     */
    public void startAttack(Entity target) {
        InputEvent.InteractionKeyMappingTriggered click = new InputEvent.InteractionKeyMappingTriggered(0, InteractionHand.MAIN_HAND);
        if (!MinecraftForge.EVENT_BUS.post(click) && target != null) f_91072_.m_105223_(f_91074_, target);
        if (click.shouldSwingHand()) f_91074_.m_6674_(InteractionHand.MAIN_HAND);
    }

    /** The entity the player looks at within its 3-block reach, or null. */
    private Entity crosshairEntity() {
        Vec3 eye = f_91074_.m_20299_(1.0F), reach = f_91074_.m_20252_(1.0F).m_82490_(3.0);
        EntityHitResult hit = ProjectileUtil.m_37287_(f_91074_, eye, eye.m_82549_(reach), f_91074_.m_20191_().m_82369_(reach).m_82400_(1.0), e -> e.m_6087_() && !e.m_20148_().equals(f_91074_.m_20148_()), 9.0);
        return hit == null ? null : hit.m_82443_();
    }

    /**
     * Host entry (one frame): every entity of the level goes through its renderer (the player's layers
     * included), the level-stage and camera events are posted, every registered overlay and the open
     * screen draw into the returned GuiGraphics (its strings hold what was drawn).
     */
    public GuiGraphics renderFrame(float partialTick) {
        if (!reloaded) reloadResources();
        frameTime = partialTick;
        frames++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        GuiGraphics g = new GuiGraphics(this, renderBuffers.m_110104_());
        Camera camera = f_91063_.m_109153_();
        if (f_91073_ != null && cameraEntity != null) {
            camera.m_90575_(cameraEntity, !f_91066_.m_92176_().m_90612_(), partialTick);
            entityRenderDispatcher.f_114358_ = camera;
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera, partialTick, camera.m_90590_(), camera.m_90589_(), 0));
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(camera, partialTick, f_91066_.m_231837_().m_231551_()));
            PoseStack pose = new PoseStack();
            // The level pose carries the camera rotation, as the game's renderLevel does.
            pose.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_(camera.m_90589_()));
            pose.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(camera.m_90590_() + 180F));
            Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), 854F / 480F, 0.05F, 1024F);
            Vec3 cam = camera.m_90583_();
            for (Entity e : f_91073_.allEntities()) {
                double x = e.m_20185_(), y = e.m_20186_(), z = e.m_20189_();
                entityRenderDispatcher.m_114384_(e, x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_, e.m_146908_(), partialTick, pose, renderBuffers.m_110104_(), LightTexture.f_94143_);
            }
            for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_ENTITIES, RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_WEATHER, RenderLevelStageEvent.Stage.AFTER_LEVEL))
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, projection, frames, partialTick, camera));
            if (f_91066_.m_92176_().m_90612_() && f_91074_ != null) {
                ItemStack held = f_91074_.m_21120_(InteractionHand.MAIN_HAND);
                PoseStack hand = new PoseStack();
                // an empty main hand shows the player's arm (ItemInHandRenderer.renderPlayerArm)
                if (!MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, hand, renderBuffers.m_110104_(), LightTexture.f_94143_, partialTick, camera.m_90589_(), 0, 0, held))
                        && held.m_41619_() && !f_91074_.m_20145_() && entityRenderDispatcher.m_114382_(f_91074_) instanceof net.minecraft.client.renderer.entity.player.PlayerRenderer r) {
                    if (f_91074_.m_5737_() == net.minecraft.world.entity.HumanoidArm.RIGHT) r.m_117770_(hand, renderBuffers.m_110104_(), LightTexture.f_94143_, f_91074_);
                    else r.m_117813_(hand, renderBuffers.m_110104_(), LightTexture.f_94143_, f_91074_);
                }
            }
        }
        if (!f_91066_.f_92062_ && f_91074_ != null) {
            ForgeGui gui = new ForgeGui(this);
            int w = window.m_85445_(), h = window.m_85446_();
            for (Map.Entry<ResourceLocation, IGuiOverlay> overlay : List.copyOf(guiOverlays)) overlay.getValue().render(gui, g, partialTick, w, h);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, partialTick));
        }
        if (f_91080_ != null) f_91080_.m_88315_(g, 0, 0, partialTick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
        return g;
    }
}

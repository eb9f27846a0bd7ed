package org.galnetor.anime.client;

import com.tihyo.legends.client.events.LegendsClientBusEvents;
import java.util.List;
import java.util.Map;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import org.galnetor.anime.GameTest;
import org.galnetor.anime.client.gui.AnimeOverlay;
import org.galnetor.anime.client.gui.KamehamehaClashHud;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** The client side of the game: frames, overlays and keys; client state the tests touch is put back after each. */
abstract class ClientGameTest extends GameTest {
    protected static final Minecraft mc = game.client;
    protected static final Options keys = mc.f_91066_;

    @BeforeEach
    void forgetScannedTargets() {
        AnimeOverlay.resetTransientState();
    }

    @AfterEach
    void restoreClient() {
        for (KeyMapping k : List.of(keys.f_92085_, keys.f_92086_, keys.f_92087_, keys.f_92088_, keys.f_92089_, keys.f_92090_, keys.f_92095_, keys.f_92096_)) {
            k.m_7249_(false);
            while (k.m_90859_()) { }
        }
        LegendsClientBusEvents.KEY_MAP.put(10, false);
        keys.f_92062_ = false;
        if (mc.f_91080_ != null) mc.m_91152_(null);
        if (KamehamehaClashHud.isActive()) KamehamehaClashHud.update(false, -1, "", 0, 0, 0, 0, false, false, 0, 0);
        GokuLockOnHelper.clear(player);
    }

    protected static LocalPlayer local() {
        return mc.f_91074_;
    }

    /** The strings one client frame draws. */
    protected static List<String> frame() {
        return mc.renderFrame(0).strings;
    }

    /** Draws the one registered overlay with the given id into a fresh GuiGraphics. */
    protected static GuiGraphics drawOverlay(String id) {
        GuiGraphics g = new GuiGraphics(mc, mc.m_91269_().m_110104_());
        IGuiOverlay overlay = mc.guiOverlays.stream().filter(e -> e.getKey().equals(new ResourceLocation("anime", id)))
                .map(Map.Entry::getValue).findFirst().orElseThrow();
        overlay.render(new ForgeGui(mc), g, 0, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_());
        return g;
    }

    protected static void afflict(MobEffect effect) {
        player.m_7292_(new MobEffectInstance(effect, 200, 0));
        game.tick(1);
    }

    /** Boruto with Karma on, True Essence running and Momoshiki in control. */
    protected static void possessByMomoshiki() {
        wear("boruto");
        run("wheel 8 4", "key 8", "tick 1");
        anime().setKarmaPercent(100);
        anime().setKarmaHornTicks(1100);
        anime().setKarmaPossessed(true);
    }

    /** Runs the action and returns what the game printed meanwhile. */
    protected static String printed(Runnable action) {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(buf, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    /** Left-clicks the open screen at a point; returns what the game printed. */
    protected static String clickScreen(int x, int y) {
        return printed(() -> mc.f_91080_.m_6375_(x, y, 0));
    }

    /** Presses a key for one tick and lets it go for one; returns what the game printed. */
    protected static String tap(KeyMapping key) {
        key.m_7249_(true);
        String out = run("tick 1");
        key.m_7249_(false);
        return out + run("tick 1");
    }
}

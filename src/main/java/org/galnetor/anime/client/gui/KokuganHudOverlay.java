/*
 * Draws the KOKUGAN HUD while that ability is active for the local player. Each frame it lays a
 * warm screen tint with dark spokes. It then refreshes a remembered look target and draws that
 * target's name, health and distance in a flame-shaped panel. While the player crouches or key 10
 * is held, it adds a small techniques panel. The remembered target lives in static fields shared
 * across frames, so it outlasts the moment the cursor leaves the entity.
 */
package org.galnetor.anime.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.client.events.LegendsClientBusEvents;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import org.galnetor.anime.abilities.assignable.utility.KokuganAbility;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.AnimeKokuganHelper;

/**
 * The eye tint for KOKUGAN, plus Life Force (live read of a
 * cursor-targeted entity's current HP) and a techniques panel that
 * reveals itself while sneaking or while a Legends key is held.
 */
public final class KokuganHudOverlay {
    private KokuganHudOverlay() {
    }

    /**
     * Captured once at class load and used for player, level, options and font lookups throughout.
     */
    private static final Minecraft MC = Minecraft.m_91087_();

    /** How long a looked-at target stays shown after the cursor leaves it. */
    private static final int TARGET_MEMORY_TICKS = 40;
    /**
     * Last qualifying look target; null hides the Life Force panel, and updateLifeForceTarget
     * clears it when it expires.
     */
    private static LivingEntity rememberedTarget;
    /**
     * Value of the player's f_19797_ counter when rememberedTarget was last confirmed under the
     * cursor.
     */
    private static int rememberedTick;

    /**
     * Bails out before touching render state when there is no player or level, when f_92062_ is
     * set, when KOKUGAN is off, or when the capability is absent, so blending is only enabled on
     * the path that disables it again at the end.
     */
    public static final IGuiOverlay HUD = (gui, graphics, partialTick, width, height) -> {
        if (MC.f_91074_ == null || MC.f_91073_ == null || MC.f_91066_.f_92062_) {
            return;
        }
        if (!KokuganAbility.isKokuganActive(MC.f_91074_)) {
            return;
        }
        IAnime cap = MC.f_91074_.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
        if (cap == null) {
            return;
        }

        // Drawing order matters: the tint goes first so the Life Force and techniques panels paint
        // over it.
        gui.setupOverlayRenderState(true, false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Eye tint: faint golden wash + bright centre focus + dark edges.
        drawEyeTint(graphics, width, height, cap.getKokuganSpokes());

        // The target is refreshed every frame before drawing, so drawLifeForce always reads the
        // current memory state.
        updateLifeForceTarget(MC.f_91074_);
        drawLifeForce(graphics, width, height, MC.f_91074_);

        // Techniques panel shows while crouching or while Legends' key 10 is held.
        if (MC.f_91074_.m_6047_() || LegendsClientBusEvents.KEY_MAP.get(10)) {
            drawTechniques(graphics, width, height, MC.f_91074_, cap);
        }

        RenderSystem.disableBlend();
    };

    private static void drawEyeTint(GuiGraphics graphics, int width, int height, int spokes) {
        // Whole-screen wash with a very low alpha byte, so the view stays visible beneath it.
        graphics.m_280509_(0, 0, width, height, 0x09FFD84A);

        drawCenterFocus(graphics, width, height);
        drawKokuganSpokes(graphics, width, height, spokes);

        // Two-step vignette on the left and right only: a darker 3 px strip at each edge, then a
        // lighter 4 px strip inside it.
        int edge = 0x30000000;
        int soft = 0x16000000;
        graphics.m_280509_(0, 0, 3, height, edge);
        graphics.m_280509_(3, 0, 7, height, soft);
        graphics.m_280509_(width - 7, 0, width - 3, height, soft);
        graphics.m_280509_(width - 3, 0, width, height, edge);
    }

    private static void drawCenterFocus(GuiGraphics graphics, int width, int height) {
        int cx = width / 2;
        int cy = height / 2;
        // Ellipse half-axes scale with a quarter of the screen but stay within fixed bounds, e.g.
        // width 854 gives 213, capped to 180; width 160 gives 40, raised to 54.
        int halfW = Math.max(54, Math.min(180, width / 4));
        int halfH = Math.max(38, Math.min(110, height / 4));

        // Draws the ellipse as 2 px tall bands; each band's half-span follows sqrt(1 - v²), so it
        // is halfW at the centre and 0 at the top and bottom.
        for (int y = -halfH; y <= halfH; y += 2) {
            double v = (double) y / (double) halfH;
            int span = (int) (halfW * Math.sqrt(Math.max(0.0D, 1.0D - v * v)));
            // Alpha fades from 6 + 18 = 24 (0x18) at the centre row down to 6 at the top and
            // bottom rows.
            int alpha = 0x06 + (int) (0x12 * (1.0D - Math.abs(v)));
            int color = (alpha << 24) | 0x00FFE45A;
            graphics.m_280509_(cx - span, cy + y, cx + span, cy + y + 2, color);
        }
    }

    private static void drawKokuganSpokes(GuiGraphics graphics, int width, int height, int spokes) {
        int spokeCount = Mth.m_14045_(spokes, 2, 8);
        // Spokes start 30% of the shorter screen side out from the centre and run to the screen
        // diagonal's length, so they always reach past the corners.
        float inner = Math.min(width, height) * 0.30f;
        float outer = (float) Math.hypot(width, height);

        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        // Translating to the screen centre lets each spoke be drawn along the positive x axis and
        // then rotated into place.
        pose.m_252880_(width / 2.0f, height / 2.0f, 0.0f);

        for (int i = 0; i < spokeCount; i++) {
            // Per-spoke push/pop resets the rotation, so each angle i * 360 / spokeCount is
            // absolute rather than cumulative; the outer pop restores the caller's pose for the
            // later panels.
            pose.m_85836_();
            pose.m_252781_(Axis.f_252403_.m_252977_(i * 360.0f / spokeCount));
            graphics.m_280509_((int) inner, -3, (int) outer, 4, 0x16000000);
            // The darker core starts 8 px further out than the soft band around it.
            graphics.m_280509_((int) inner + 8, -1, (int) outer, 2, 0x3C000000);
            pose.m_85849_();
        }

        pose.m_85849_();
    }

    private static void updateLifeForceTarget(Player player) {
        // The look query reaches 32.0; only a living entity that is not the player and passes the
        // two further checks on it replaces the remembered target.
        HitResult hit = EntityHelper.getPosLookingAt(player, 32.0D);
        if (hit instanceof EntityHitResult entityHit
                && entityHit.m_82443_() instanceof LivingEntity target
                && target != player && target.m_6084_() && !player.m_7307_(target)) {
            rememberedTarget = target;
            rememberedTick = player.f_19797_;
        }
        // Clears the memory when the target fails m_6084_ or its m_9236_ differs from the
        // player's. It is also cleared after more than 40 ticks, e.g. remembered at 100 it still
        // shows at 140 and is dropped at 141. Finally, it is cleared if the counter has gone below
        // the stored tick.
        if (rememberedTarget != null
                && (!rememberedTarget.m_6084_() || rememberedTarget.m_9236_() != player.m_9236_()
                || player.f_19797_ - rememberedTick > TARGET_MEMORY_TICKS || player.f_19797_ < rememberedTick)) {
            rememberedTarget = null;
        }
    }

    private static void drawLifeForce(GuiGraphics graphics, int width, int height, Player player) {
        if (rememberedTarget == null) {
            return;
        }

        String name = rememberedTarget.m_7755_().getString();
        String health = "Life Force  " + Mth.m_14167_(rememberedTarget.m_21223_()) + " / "
                + Mth.m_14167_(rememberedTarget.m_21233_());
        String range = Mth.m_14143_(player.m_20270_(rememberedTarget)) + "m";

        // Panel is at least 92 px wide, otherwise 14 px wider than the longer of the name and
        // health strings.
        int panelWidth = Math.max(92, Math.max(MC.f_91062_.m_92895_(name), MC.f_91062_.m_92895_(health)) + 14);
        int panelHeight = 35;
        // Places the panel 18 px right of and 44 px above the screen centre, bounded so it stays
        // on screen with small margins.
        int x = Mth.m_14045_(width / 2 + 18, 4, width - panelWidth - 4);
        int y = Mth.m_14045_(height / 2 - 44, 12, height - panelHeight - 4);

        drawLifeForceFlame(graphics, x, y, panelWidth, panelHeight);

        graphics.m_280056_(MC.f_91062_, name, x + 6, y + 5, 0xFFE8FAFF, true);
        graphics.m_280056_(MC.f_91062_, health, x + 6, y + 16, 0xFF62D9FF, true);
        // The range text is right-aligned 6 px inside the panel's right edge on the third row.
        graphics.m_280056_(MC.f_91062_, range, x + panelWidth - MC.f_91062_.m_92895_(range) - 6, y + 25, 0xFF89AAB5, false);
    }

    private static void drawLifeForceFlame(GuiGraphics graphics, int x, int y, int width, int height) {
        int[][] flame = createFlameSilhouette(x, y, width, height);
        // The glow is the same outline pushed 3 px outward from the panel centre and filled first,
        // so a thin rim shows around the dark flame.
        int[][] glow = expandSilhouette(flame, x + width / 2, y + height / 2, 3.0D);
        fillSilhouette(graphics, glow, 0x3A39CFFF);
        fillSilhouette(graphics, flame, 0xB3081825);

        graphics.m_280509_(x + 3, y + 3, x + width - 3, y + height - 4, 0x44104760);
        graphics.m_280509_(x + 7, y + height - 5, x + width - 7, y + height - 2, 0x7732BCEB);
    }

    /**
     * The outline points are absolute screen coordinates around the panel box, listed in order
     * round the shape. Spikes poke up to 13 px above the top, 9 px below the bottom and 6 px
     * beyond the sides. The middle spikes sit at percentages of width, so they spread out as the
     * panel grows.
     */
    private static int[][] createFlameSilhouette(int x, int y, int width, int height) {
        return new int[][]{
                {x - 5, y + height + 1}, {x - 1, y + height - 8}, {x - 6, y + height - 15},
                {x, y + height - 21}, {x - 3, y + 13}, {x + 7, y + 17},
                {x + 12, y + 5}, {x + 18, y + 10}, {x + 25, y - 9},
                {x + 32, y + 3}, {x + width * 38 / 100, y - 5}, {x + width * 45 / 100, y + 4},
                {x + width * 53 / 100, y - 13}, {x + width * 60 / 100, y + 3}, {x + width * 69 / 100, y - 7},
                {x + width * 76 / 100, y + 4}, {x + width * 84 / 100, y - 10}, {x + width - 13, y + 7},
                {x + width - 5, y + 2}, {x + width, y + 14}, {x + width + 6, y + 21},
                {x + width + 1, y + 28}, {x + width + 5, y + height - 8}, {x + width - 1, y + height - 4},
                {x + width + 1, y + height + 3}, {x + width - 13, y + height}, {x + width - 21, y + height + 7},
                {x + width * 71 / 100, y + height + 2}, {x + width * 61 / 100, y + height + 9},
                {x + width * 51 / 100, y + height + 2}, {x + width * 41 / 100, y + height + 7},
                {x + width * 31 / 100, y + height + 1}, {x + width * 20 / 100, y + height + 6},
                {x + 10, y + height}, {x + 2, y + height + 5}
        };
    }

    private static int[][] expandSilhouette(int[][] points, int centerX, int centerY, double amount) {
        int[][] expanded = new int[points.length][2];
        for (int i = 0; i < points.length; i++) {
            double dx = points[i][0] - centerX;
            double dy = points[i][1] - centerY;
            // Length is floored at 1 so a point lying on the centre does not divide by zero; e.g.
            // a point 30 px right of centre moves by 3 px to the right.
            double length = Math.max(1.0D, Math.sqrt(dx * dx + dy * dy));
            expanded[i][0] = points[i][0] + Mth.m_14107_((dx / length) * amount);
            expanded[i][1] = points[i][1] + Mth.m_14107_((dy / length) * amount);
        }
        return expanded;
    }

    /** Scanline fill for the spiky flame shape above. */
    private static void fillSilhouette(GuiGraphics graphics, int[][] points, int color) {
        int minY = Arrays.stream(points).mapToInt(point -> point[1]).min().orElse(0);
        int maxY = Arrays.stream(points).mapToInt(point -> point[1]).max().orElse(0);
        int[] intersections = new int[points.length];

        // Even-odd scanline fill over every integer row between the lowest and highest vertex.
        for (int y = minY; y <= maxY; y++) {
            int count = 0;
            for (int i = 0; i < points.length; i++) {
                int[] p1 = points[i];
                // The modulo wrap includes the closing edge from the last point back to the first.
                int[] p2 = points[(i + 1) % points.length];
                // Half-open test: a vertex shared by two edges is counted once, and horizontal
                // edges never match, so the divisor below is never zero.
                if ((p1[1] <= y && p2[1] > y) || (p2[1] <= y && p1[1] > y)) {
                    // Each edge adds at most one crossing, so an array sized to the point count
                    // never overflows; the long arithmetic keeps the product from overflowing int.
                    intersections[count++] = p1[0] + (int) ((long) (y - p1[1]) * (long) (p2[0] - p1[0]) / (long) (p2[1] - p1[1]));
                }
            }
            Arrays.sort(intersections, 0, count);
            for (int i = 0; i + 1 < count; i += 2) {
                // Crossings are filled in pairs (inside spans), with +1 so the right-hand crossing
                // pixel is included.
                graphics.m_280509_(intersections[i], y, intersections[i + 1] + 1, y + 1, color);
            }
        }
    }

    private static void drawTechniques(GuiGraphics graphics, int width, int height, Player player, IAnime cap) {
        // Cooldown ends from the capability are subtracted from this level value in format.
        long now = MC.f_91073_.m_46467_();
        List<String> rows = new ArrayList<>();
        rows.add("Kokugan  " + cap.getKokuganSpokes() + " / 8 spokes");

        // At most one branch adds rows: a shrink target takes priority, and the lift rows appear
        // only when there is none and the player looks at lift ground.
        Entity target = AnimeKokuganHelper.findShrinkTarget(player, cap.getKokuganSpokes());
        if (target != null) {
            rows.add(format("Shrink", "Mode+RMB", cap.getKokuganShrinkCooldownEnd(), now));
        } else if (AnimeKokuganHelper.isLookingAtLiftGround(player)) {
            rows.add(format("Daikokuten Lift", "Mode+RMB", cap.getKokuganCubeCooldownEnd(), now));
            if (player.m_146909_() >= 70.0f) {
                rows.add(format("Black Rod Rain", "Mode+LMB", cap.getKokuganRodCooldownEnd(), now));
            }
        }
        // Only the header row means no technique applies, so nothing is drawn at all.
        if (rows.size() == 1) {
            return;
        }

        int contentWidth = 0;
        for (String row : rows) {
            contentWidth = Math.max(contentWidth, MC.f_91062_.m_92895_(row));
        }

        int panelWidth = contentWidth + 10;
        // 4 px padding top and bottom plus 10 px per row, e.g. two rows give 28 px before scaling.
        int panelHeight = 4 + rows.size() * 10 + 4;
        float scale = 0.78f;
        int scaledHeight = Mth.m_14167_(panelHeight * scale);
        int scaledWidth = Mth.m_14167_(panelWidth * scale);
        // Uses the scaled size so the panel's right edge sits 34 px left of the centre, kept at
        // least 4 px from the left; the top is 20 px below centre within screen bounds.
        int x = Math.max(4, width / 2 - scaledWidth - 34);
        int y = Mth.m_14045_(height / 2 + 20, 4, height - scaledHeight - 4);

        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        pose.m_252880_(x, y, 0.0f);
        // Drawing happens in unscaled panel units after translate and scale, so the coordinates
        // below start at 0.
        pose.m_85841_(scale, scale, 1.0f);
        graphics.m_280509_(0, 0, panelWidth, panelHeight, 0xA5081018);
        graphics.m_280637_(0, 0, panelWidth, panelHeight, 0x8841CFFF);
        for (int i = 0; i < rows.size(); i++) {
            // Row colour keys off the text suffix written by format, so changing that word also
            // changes the highlight.
            int color = i == 0 ? 0xFFFFD75A : rows.get(i).endsWith("READY") ? 0xFF77E7FF : 0xFFB6C7CE;
            graphics.m_280056_(MC.f_91062_, rows.get(i), 5, 4 + i * 10, color, true);
        }
        pose.m_85849_();
    }

    private static String format(String name, String input, long cooldownEnd, long now) {
        long remaining = Math.max(0L, cooldownEnd - now);
        // Converts remaining ticks to whole seconds rounded up, e.g. 21 ticks gives (21 + 19) / 20
        // = 2s and 20 gives 1s; zero or past cooldowns show READY.
        return name + "  " + input + "  " + (remaining == 0L ? "READY" : ((remaining + 19L) / 20L) + "s");
    }
}

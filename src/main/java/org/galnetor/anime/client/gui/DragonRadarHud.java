/*
 * Shows a timed radar overlay while a dragon radar item is held. open() stores a snapshot of a
 * search result in static fields, records the opening tick and plays one ping. The HUD overlay
 * then reads those fields each frame for up to DISPLAY_TICKS ticks and draws the housing texture,
 * a rotating sweep bar with a blinking contact, and rows of text below. All state is static and
 * shared, so each open() call replaces the previous snapshot and restarts the timer.
 */
package org.galnetor.anime.client.gui;

import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import org.galnetor.anime.items.AnimeItems;

public final class DragonRadarHud {
    private static final Minecraft MC = Minecraft.m_91087_();
    private static final ResourceLocation RADAR_TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "textures/item/dragon_radar.png");
    private static final int DISPLAY_TICKS = 100;

    /**
     * Integer.MIN_VALUE marks that open() has not run yet, and HUD returns early on it.
     */
    private static int openedAt = Integer.MIN_VALUE;
    private static int lastPingTick = Integer.MIN_VALUE;
    private static boolean hasTarget;
    private static boolean complete;
    private static boolean siteActive;
    private static float directionX;
    private static float directionZ;
    private static int signalStrength;
    private static int eventType;
    private static int recovered;

    private DragonRadarHud() {}

    /**
     * Nothing is stored while MC.f_91074_ is null, so the previous snapshot stays. signalStrength
     * must stay within 0..5 because drawReadout repeats '.' 5 - signalStrength times, and
     * String.repeat throws on a negative count. Clearing lastPingTick lets the repeated ping fire
     * again in the new session.
     */
    public static void open(boolean target, boolean allRecovered, boolean activeSite, float targetDirectionX, float targetDirectionZ, int strength, int discoveryType, int recoveredBalls) {
        if (MC.f_91074_ == null) return;
        hasTarget = target;
        complete = allRecovered;
        siteActive = activeSite;
        directionX = targetDirectionX;
        directionZ = targetDirectionZ;
        signalStrength = Mth.m_14045_(strength, 0, 5);
        eventType = discoveryType;
        recovered = Mth.m_14045_(recoveredBalls, 0, 7);
        openedAt = MC.f_91074_.f_19797_;
        lastPingTick = Integer.MIN_VALUE;
        playPing(complete ? 1.65F : 1.15F);
    }

    public static final IGuiOverlay HUD = (gui, graphics, partialTick, width, height) -> {
        if (MC.f_91074_ == null || MC.f_91066_.f_92062_ || openedAt == Integer.MIN_VALUE) return;
        // A negative elapsed means the counter is now lower than openedAt. After 100 ticks the
        // overlay stays hidden until open() runs again.
        int elapsed = MC.f_91074_.f_19797_ - openedAt;
        if (elapsed < 0 || elapsed > DISPLAY_TICKS || !holdingRadar()) return;

        gui.setupOverlayRenderState(true, false);
        int centerX = width / 2;
        int centerY = height / 2;
        // The radius is the smaller screen side divided by five, held between 52 and 72. A side of
        // 270 gives 54, 480 gives 96 which becomes 72, and 240 gives 48 which becomes 52.
        int radius = Math.min(72, Math.max(52, Math.min(width, height) / 5));
        drawHousing(graphics, centerX, centerY, radius);
        drawScreen(graphics, centerX, centerY, radius - 9, elapsed, partialTick);
        drawReadout(graphics, centerX, centerY, radius, elapsed);

        // Repeat the ping every 18 ticks while a signal is tracked
        if (hasTarget && !complete && elapsed > 5 && elapsed % 18 == 0 && lastPingTick != MC.f_91074_.f_19797_) {
            // Several frames can fall within one tick, so recording the tick keeps it to one ping
            // per tick. Pings fire at elapsed 18, 36, 54, 72 and 90, and strength 5 gives pitch
            // 1.25 + 0.40 = 1.65.
            lastPingTick = MC.f_91074_.f_19797_;
            playPing(1.25F + signalStrength * 0.08F);
        }
    };

    private static boolean holdingRadar() {
        return MC.f_91074_.m_21205_().m_150930_(AnimeItems.DRAGON_RADAR.get()) || MC.f_91074_.m_21206_().m_150930_(AnimeItems.DRAGON_RADAR.get());
    }

    private static void drawHousing(GuiGraphics graphics, int cx, int cy, int radius) {
        int size = (radius + 12) * 2;
        graphics.m_280163_(RADAR_TEXTURE, cx - size / 2, cy - size / 2, 0.0F, 0.0F, size, size, 16, 16);
    }

    private static void drawScreen(GuiGraphics graphics, int cx, int cy, int radius, int elapsed, float partialTick) {
        graphics.m_280137_(MC.f_91062_, "N", cx, cy - radius + 5, 0xFFB8FFC2);
        // The sweep angle grows by 9.2 per tick, and partialTick smooths it between ticks, so
        // elapsed 10 gives 92.
        float sweep = (elapsed + partialTick) * 9.2F;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(cx, cy, 0.0F);
        graphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(sweep));
        graphics.m_280509_(-1, -radius + 8, 1, 0, 0xCCB3FFBA);
        graphics.m_280168_().m_85849_();

        if (hasTarget && !complete) {
            // The 0.001 floor avoids a division by zero when both direction parts are 0, and the
            // contact then sits on the centre.
            double length = Math.max(0.001D, Math.sqrt(directionX * directionX + directionZ * directionZ));
            // An active site pins the contact 7 from the centre. Otherwise a stronger signal pulls
            // it inward: with radius 45, strength 0 gives 37, held to 33, and strengths 3 and 5
            // both end at 10.
            int contactRadius = siteActive ? 7 : Mth.m_14045_(radius - 8 - signalStrength * 9, 10, radius - 12);
            int pingX = cx + Mth.m_14107_(directionX / length * contactRadius);
            int pingY = cy + Mth.m_14107_(directionZ / length * contactRadius);
            // The contact swaps colour and size every 4 ticks. Its ring grows from 5 to 10 over
            // each 18-tick ping cycle.
            boolean flash = (elapsed / 4) % 2 == 0;
            int color = flash ? 0xFFFFFF73 : 0xFFFF9D21;
            fillCircle(graphics, pingX, pingY, flash ? 4 : 3, color);
            int pulse = 5 + (elapsed % 18) / 3;
            drawRing(graphics, pingX, pingY, pulse, 0xAAFFF58A);
        } else if (complete) {
            fillCircle(graphics, cx, cy, 6 + (elapsed % 12) / 3, 0xFFFFFF72);
        }
    }

    private static void drawReadout(GuiGraphics graphics, int cx, int cy, int radius, int elapsed) {
        String title = complete ? "ALL DRAGON BALLS RECOVERED" : hasTarget ? "DRAGON BALL SIGNAL" : "SEARCHING...";
        graphics.m_280137_(MC.f_91062_, title, cx, cy + radius + 13, complete ? 0xFFFFE36A : 0xFF8DFF9D);
        graphics.m_280137_(MC.f_91062_, "RECOVERED " + recovered + "/7", cx, cy + radius + 24, 0xFFFFFFFF);
        if (hasTarget && !complete) {
            String bars = "SIGNAL  " + "|".repeat(signalStrength) + ".".repeat(5 - signalStrength);
            graphics.m_280137_(MC.f_91062_, bars, cx, cy + radius + 35, 0xFF8DFF9D);
            String state = siteActive ? discoveryName(eventType) + " ACTIVE" : "BEARING IS NOISY - KEEP MOVING";
            graphics.m_280137_(MC.f_91062_, state, cx, cy + radius + 46, siteActive && (elapsed / 5) % 2 == 0 ? 0xFFFFFF73 : 0xFFE4F5E6);
        }
    }

    private static String discoveryName(int type) {
        // floorMod maps any int, negatives included, into 0..5, so -1 gives DANGER SITE and 7
        // gives SUBMERGED CACHE.
        return switch (Math.floorMod(type, 6)) {
            case 0 -> "DIG SITE";
            case 1 -> "SUBMERGED CACHE";
            case 2 -> "MOUNTAIN CACHE";
            case 3 -> "COLLECTOR";
            case 4 -> "VILLAGE SHRINE";
            default -> "DANGER SITE";
        };
    }

    private static void fillCircle(GuiGraphics graphics, int cx, int cy, int radius, int color) {
        // Each y gets one 1-pixel row with half-width floor(sqrt(r² - y²)), so radius 3 draws rows
        // 1, 5, 5, 7, 5, 5 and 1 pixels wide.
        for (int y = -radius; y <= radius; y++) {
            int halfWidth = (int) Math.sqrt(Math.max(0, radius * radius - y * y));
            graphics.m_280509_(cx - halfWidth, cy + y, cx + halfWidth + 1, cy + y + 1, color);
        }
    }

    private static void drawRing(GuiGraphics graphics, int cx, int cy, int radius, int color) {
        // Single pixels are plotted, with at least 24 points or three per unit of radius, so the
        // pulse ring of radius 5 to 10 uses 24 to 30 points.
        int points = Math.max(24, radius * 3);
        for (int i = 0; i < points; i++) {
            double angle = Math.PI * 2.0D * i / points;
            int x = cx + Mth.m_14107_(Math.cos(angle) * radius);
            int y = cy + Mth.m_14107_(Math.sin(angle) * radius);
            graphics.m_280509_(x, y, x + 1, y + 1, color);
        }
    }

    private static void playPing(float pitch) {
        MC.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12216_.get(), pitch, 0.65F));
    }
}

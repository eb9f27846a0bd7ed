/*
 * Draws the Byakugan heads-up display each frame while ByakuganClientState reports the ability
 * active: an edge glow toward the most pressing threat, a detail panel for the focused target, and
 * a small panel for a second entity that is watching the player. All three passes read the same
 * target list from ByakuganClientState. The focus and watcher picks are both recomputed from that
 * list in one frame, and the watcher pick skips whichever entity the focus pick chose. The edge
 * glow, the direction arrow and the watcher panel's placement all project the target's horizontal
 * offset onto the player's yaw in the same way. Text is shortened to fit the panel by trimToWidth
 * or trim, and exact values are shown to three decimals by formatExact.
 */
package org.galnetor.anime.client.byakugan;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import org.galnetor.anime.abilities.AnimeAbilities;

public final class ByakuganHudOverlay {
    private static final Minecraft MC = Minecraft.m_91087_();

    /**
     * Returns before touching render state when there is no local player, when the client flag
     * checked here is set, or when the ability is inactive. Blend is enabled before the three
     * passes and disabled after them. The passes run in a fixed order, so the focus and watcher
     * panels paint over the edge glow.
     */
    public static final IGuiOverlay HUD = (gui, graphics, partialTick, width, height) -> {
        if (MC.f_91074_ == null || MC.f_91066_.f_92062_ || !ByakuganClientState.isActive()) {
            return;
        }

        gui.setupOverlayRenderState(true, false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        renderAwareness(graphics, MC.f_91074_, width, height);
        renderFocusPanel(graphics, MC.f_91074_, width, height);
        renderWatcherPanel(graphics, MC.f_91074_, width, height);

        RenderSystem.disableBlend();
    };

    private ByakuganHudOverlay() {
    }

    private static void renderAwareness(GuiGraphics graphics, Player player, int width, int height) {
        List<ByakuganTarget> targets = ByakuganClientState.getTargets();
        ByakuganTarget threat = null;
        for (int i = 0; i < targets.size(); i++) {
            ByakuganTarget target = targets.get(i);
            // && binds tighter than ||, so an entity targeting the player counts at any range,
            // while a merely hostile one counts only within 12 units (distance is the root of
            // distanceSqr).
            boolean relevant = target.hostileTargetingPlayer() || target.hostile() && target.distance() <= 12.0;
            if (!relevant) {
                continue;
            }
            // A later target replaces the pick if it has a lower priority value, or the same
            // priority value and is closer.
            if (threat == null || target.priority() < threat.priority()
                    || target.priority() <= threat.priority() && target.distanceSqr() < threat.distanceSqr()) {
                threat = target;
            }
        }
        if (threat == null) {
            return;
        }

        // Offset relative to the player's facing: forward and right components.
        LivingEntity entity = threat.entity();
        double dx = entity.m_20185_() - player.m_20185_();
        double dz = entity.m_20189_() - player.m_20189_();
        double yawRadians = Math.toRadians(player.m_146908_());
        // forward projects the offset onto the facing vector (-sin yaw, cos yaw), and right
        // projects it onto that vector's rightward perpendicular; at yaw 0, a target at dx = -5,
        // dz = 2 gives forward 2 and right 5.
        double forward = dx * -Math.sin(yawRadians) + dz * Math.cos(yawRadians);
        double right = dx * -Math.cos(yawRadians) + dz * -Math.sin(yawRadians);
        // The 0.001 floor keeps the division finite when the target stands on the player's column;
        // both units are then 0, the tie falls to the vertical branch, and since forwardUnit is
        // not positive the top strip lights.
        double length = Math.max(0.001D, Math.sqrt(forward * forward + right * right));
        double rightUnit = right / length;
        // Negated so that a target behind the player is positive and lights the bottom edge, while
        // one in front lights the top edge.
        double forwardUnit = -forward / length;

        // Targets aimed at the player get the stronger glow alpha.
        int alpha = threat.hostileTargetingPlayer() ? 92 : 58;
        int color = markerColor(threat, alpha);
        // The larger unit component picks the edge: side strips are 4 px wide and 56 tall around
        // mid-height, top and bottom strips are 68 wide and 4 tall around mid-width; the example
        // above (right 5 against forward 2) lights the right edge.
        if (Math.abs(rightUnit) > Math.abs(forwardUnit)) {
            if (rightUnit > 0.0D) {
                drawEdgeGlow(graphics, width - 4, height / 2 - 28, width, height / 2 + 28, color);
            } else {
                drawEdgeGlow(graphics, 0, height / 2 - 28, 4, height / 2 + 28, color);
            }
        } else {
            if (forwardUnit > 0.0D) {
                drawEdgeGlow(graphics, width / 2 - 34, height - 4, width / 2 + 34, height, color);
            } else {
                drawEdgeGlow(graphics, width / 2 - 34, 0, width / 2 + 34, 4, color);
            }
        }
    }

    private static void drawEdgeGlow(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        graphics.m_280509_(x1, y1, x2, y2, color);
    }

    private static void renderFocusPanel(GuiGraphics graphics, Player player, int width, int height) {
        ByakuganTarget target = getFocusTarget();
        if (target == null) {
            return;
        }

        LivingEntity entity = target.entity();
        // A close read enlarges the panel from 146x66 to 182x94 and adds the type, flow and
        // perception rows.
        boolean closeRead = isDetailedFocus(target, player);
        int panelWidth = closeRead ? 182 : 146;
        int panelHeight = closeRead ? 94 : 66;
        // The panel starts 34 px right of screen centre and is clamped to an 8 px side margin, an
        // 18 px top margin and an 8 px bottom margin.
        int x = Mth.m_14045_(width / 2 + 34, 8, width - panelWidth - 8);
        int y = Mth.m_14045_(height / 2 - panelHeight / 2 - 8, 18, height - panelHeight - 8);
        // Border colour precedence: chakra disruption, then Sharingan, then attention on the
        // player, else a dim default.
        int border = isChakraDisrupted(entity)
                ? 0xCCFFE16A
                : target.sharinganUser() ? 0xCCFF5555
                : target.hostileTargetingPlayer() || target.lookingAtPlayer() ? 0xAAEFFFFF : 0x665FCFFF;
        int bg = 0x66101A20;
        graphics.m_280509_(x, y, x + panelWidth, y + panelHeight, bg);
        // Four 1 px strips along the edges draw the outline over the background fill.
        graphics.m_280509_(x, y, x + panelWidth, y + 1, border);
        graphics.m_280509_(x, y + panelHeight - 1, x + panelWidth, y + panelHeight, border);
        graphics.m_280509_(x, y, x + 1, y + panelHeight, border);
        graphics.m_280509_(x + panelWidth - 1, y, x + panelWidth, y + panelHeight, border);

        int previewX = x + (closeRead ? 28 : 24);
        int previewY = y + (closeRead ? 66 : 53);
        renderEntityPreview(graphics, entity, previewX, previewY, closeRead ? 22 : 18);

        int textX = x + (closeRead ? 58 : 48);
        // Text may run to 8 px short of the right edge: 182 - 58 - 8 = 116 px for a close read,
        // 146 - 48 - 8 = 90 px otherwise.
        int lineWidth = x + panelWidth - textX - 8;
        String name = trimToWidth(entity.m_7755_().getString(), lineWidth);
        graphics.m_280056_(MC.f_91062_, name, textX, y + 6, 0xDDF3FFFF, false);

        if (closeRead) {
            graphics.m_280056_(MC.f_91062_, getEntityTypeLine(entity, target), textX, y + 17, 0x99CFEFFF, false);
        }

        int barY = closeRead ? y + 34 : y + 22;
        int barWidth = closeRead ? 112 : 84;
        // Close reads show health to three decimals; the compact panel shows whole numbers from
        // the Mth calls.
        String hp = closeRead
                ? formatExact(entity.m_21223_()) + "/" + formatExact(entity.m_21233_())
                : Mth.m_14167_(entity.m_21223_()) + "/" + Mth.m_14167_(entity.m_21233_());
        // The health text is right-aligned to the bar's end and drawn 9 px above the bar.
        graphics.m_280056_(MC.f_91062_, hp, textX + barWidth - MC.f_91062_.m_92895_(hp), barY - 9, 0xCCBFFFE6, false);
        drawBar(graphics, textX, barY, barWidth, 5, entity.m_21223_(), entity.m_21233_(), 0xCC6BE36B);

        String chakraLine = trimToWidth(getChakraLine(entity), lineWidth);
        graphics.m_280056_(MC.f_91062_, chakraLine, textX, closeRead ? y + 43 : y + 31, 0xCCA9F5FF, false);

        String state = trimToWidth(getStateLine(target, player), lineWidth);
        graphics.m_280056_(MC.f_91062_, state, textX, closeRead ? y + 54 : y + 42,
                target.hostileTargetingPlayer() ? 0xFFEFFFFF : 0xCCBFEFFF, false);

        if (closeRead) {
            graphics.m_280056_(MC.f_91062_, trimToWidth(getFlowLine(entity), lineWidth), textX, y + 65, 0xCCBFEFFF, false);
            graphics.m_280056_(MC.f_91062_, trimToWidth(getPerceptionLine(target), lineWidth), textX, y + 76, 0xAAAEEBFF, false);
        }

        // Distance is shown as an integer, followed by the visibility word.
        String rangeText = Mth.m_14107_(target.distance()) + "m " + getVisibilityText(target);
        graphics.m_280056_(MC.f_91062_, rangeText, textX, closeRead ? y + 87 : y + 53, 0xAA9ED9F2, false);

        // The arrow sits near the bottom-right corner and reuses the border colour.
        drawDirectionArrow(graphics, player, entity, x + panelWidth - 13, closeRead ? y + 88 : y + 58, border);
    }

    private static void renderWatcherPanel(GuiGraphics graphics, Player player, int width, int height) {
        ByakuganTarget focus = getFocusTarget();
        // The watcher is chosen after the focus and excludes it, so the same entity never fills
        // both panels.
        ByakuganTarget target = getWatcherTarget(focus);
        if (target == null) {
            return;
        }

        LivingEntity entity = target.entity();
        int panelWidth = 58;
        int panelHeight = 50;
        int[] anchor = getDirectionalPanelPosition(player, entity, width, height, panelWidth, panelHeight);
        int x = anchor[0];
        int y = anchor[1];
        // The watcher border has no attention tier, since every watcher already looks at the
        // player.
        int border = isChakraDisrupted(entity)
                ? 0xCCFFE16A
                : target.sharinganUser() ? 0xCCFF5555 : 0xAACFFFFF;
        graphics.m_280509_(x, y, x + panelWidth, y + panelHeight, 0x5510181C);
        graphics.m_280509_(x, y, x + panelWidth, y + 1, border);
        graphics.m_280509_(x, y + panelHeight - 1, x + panelWidth, y + panelHeight, border);
        graphics.m_280509_(x, y, x + 1, y + panelHeight, border);
        graphics.m_280509_(x + panelWidth - 1, y, x + panelWidth, y + panelHeight, border);
        renderEntityPreview(graphics, entity, x + 17, y + 42, 14);
        drawDirectionArrow(graphics, player, entity, x + panelWidth - 11, y + 10, border);
        // The name is cut to 8 characters, and the distance is shown as an integer.
        graphics.m_280056_(MC.f_91062_, trim(entity.m_7755_().getString(), 8), x + 27, y + 18, 0xDDF3FFFF, false);
        graphics.m_280056_(MC.f_91062_, Mth.m_14107_(target.distance()) + "m", x + 27, y + 30, 0xAA9ED9F2, false);
    }

    /**
     * Score = focus x 5, plus 4 if targeting the player, 2.2 if looking at the player, 1 for
     * players, 0.8 for hostiles, and a proximity term falling from 1 at distance 0 to 0 at 256 and
     * beyond. Example: focus 0.5, looking at the player, 64 away scores 2.5 + 2.2 + 0.75 = 5.45.
     */
    private static ByakuganTarget getFocusTarget() {
        List<ByakuganTarget> targets = ByakuganClientState.getTargets();
        ByakuganTarget best = null;
        double bestScore = -1.0D;
        for (int i = 0; i < targets.size(); i++) {
            ByakuganTarget target = targets.get(i);
            double score = target.focus() * 5.0D;
            if (target.hostileTargetingPlayer()) {
                score += 4.0D;
            }
            if (target.lookingAtPlayer()) {
                score += 2.2D;
            }
            if (target.player()) {
                score += 1.0D;
            }
            if (target.hostile()) {
                score += 0.8D;
            }
            score += Math.max(0.0D, 1.0D - target.distance() / 256.0D);
            // Only targets with focus above 0.12, or with attention on the player, qualify. The
            // strict > keeps the earlier entry on a tied score, and null comes back when nothing
            // qualifies.
            if (score > bestScore && (target.focus() > 0.12D || target.hostileTargetingPlayer() || target.lookingAtPlayer())) {
                best = target;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Picks a secondary entity that looks at the player but has a focus of at most 0.35. It scores
     * 2 for hostiles and 2 more for targeting the player, plus the same proximity term as
     * getFocusTarget. The focus is skipped by reference equality on the entity.
     */
    private static ByakuganTarget getWatcherTarget(ByakuganTarget focus) {
        List<ByakuganTarget> targets = ByakuganClientState.getTargets();
        ByakuganTarget best = null;
        double bestScore = -1.0D;
        for (int i = 0; i < targets.size(); i++) {
            ByakuganTarget target = targets.get(i);
            if (focus != null && target.entity() == focus.entity()) {
                continue;
            }
            if (!target.lookingAtPlayer() || target.focus() > 0.35D) {
                continue;
            }
            double score = (target.hostile() ? 2.0D : 0.0D) + Math.max(0.0D, 1.0D - target.distance() / 256.0D);
            if (target.hostileTargetingPlayer()) {
                score += 2.0D;
            }
            if (score > bestScore) {
                best = target;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * The detailed view opens at focus 0.92 or above, or when the hit that
     * EntityHelper.getPosLookingAt returns for range 256 (512 in telescopic mode) is an entity hit
     * on this exact entity.
     */
    private static boolean isDetailedFocus(ByakuganTarget target, Player player) {
        if (target.focus() >= 0.92D) {
            return true;
        }
        double range = ByakuganClientState.isTelescopicMode() ? 512.0D : 256.0D;
        HitResult hit = EntityHelper.getPosLookingAt(player, range);
        return hit instanceof EntityHitResult entityHit && entityHit.m_82443_() == target.entity();
    }

    private static void renderEntityPreview(GuiGraphics graphics, LivingEntity entity, int x, int y) {
        renderEntityPreview(graphics, entity, x, y, 18);
    }

    /**
     * Any Throwable from the entity render is swallowed and replaced by a 16x24 tinted box
     * standing on (x, y), so the exception does not propagate out of the overlay.
     */
    private static void renderEntityPreview(GuiGraphics graphics, LivingEntity entity, int x, int y, int scale) {
        try {
            InventoryScreen.m_274545_(graphics, x, y, scale, 0.0F, 0.0F, entity);
        } catch (Throwable ignored) {
            graphics.m_280509_(x - 8, y - 24, x + 8, y, 0x552EA6C7);
        }
    }

    /**
     * Draws the track first, then the fill: fill = value / max x width converted to int and
     * clamped to [0, width], or 0 when max is not positive; 15 of 20 health on an 84 px bar fills
     * 63 px.
     */
    private static void drawBar(GuiGraphics graphics, int x, int y, int width, int height, float value, float max, int color) {
        graphics.m_280509_(x, y, x + width, y + height, 0x5523363D);
        int fill = max <= 0.0F ? 0 : Mth.m_14045_(Mth.m_14143_((value / max) * width), 0, width);
        graphics.m_280509_(x, y, x + fill, y + height, color);
    }

    /**
     * Builds a small arrowhead from four stacked rectangles that narrow toward the tip. It points
     * right or left when the sideways offset dominates, up when the target is in front (forward >
     * 0), and down otherwise; unlike renderAwareness, forward is not negated here.
     */
    private static void drawDirectionArrow(GuiGraphics graphics, Player player, LivingEntity entity, int x, int y, int color) {
        double dx = entity.m_20185_() - player.m_20185_();
        double dz = entity.m_20189_() - player.m_20189_();
        double yawRadians = Math.toRadians(player.m_146908_());
        double forward = dx * -Math.sin(yawRadians) + dz * Math.cos(yawRadians);
        double right = dx * -Math.cos(yawRadians) + dz * -Math.sin(yawRadians);

        if (Math.abs(right) > Math.abs(forward)) {
            if (right > 0.0D) {
                graphics.m_280509_(x - 3, y - 4, x - 1, y + 5, color);
                graphics.m_280509_(x - 1, y - 3, x + 1, y + 4, color);
                graphics.m_280509_(x + 1, y - 2, x + 3, y + 3, color);
                graphics.m_280509_(x + 3, y - 1, x + 5, y + 2, color);
            } else {
                graphics.m_280509_(x + 1, y - 4, x + 3, y + 5, color);
                graphics.m_280509_(x - 1, y - 3, x + 1, y + 4, color);
                graphics.m_280509_(x - 3, y - 2, x - 1, y + 3, color);
                graphics.m_280509_(x - 5, y - 1, x - 3, y + 2, color);
            }
        } else if (forward > 0.0D) {
            graphics.m_280509_(x - 4, y + 1, x + 5, y + 3, color);
            graphics.m_280509_(x - 3, y - 1, x + 4, y + 1, color);
            graphics.m_280509_(x - 2, y - 3, x + 3, y - 1, color);
            graphics.m_280509_(x - 1, y - 5, x + 2, y - 3, color);
        } else {
            graphics.m_280509_(x - 4, y - 3, x + 5, y - 1, color);
            graphics.m_280509_(x - 3, y - 1, x + 4, y + 1, color);
            graphics.m_280509_(x - 2, y + 1, x + 3, y + 3, color);
            graphics.m_280509_(x - 1, y + 3, x + 2, y + 5, color);
        }
    }

    /**
     * Places the panel centre 34% of the screen width along rightUnit and 30% of the height along
     * forwardUnit from screen centre, so targets behind the player drift downward, then clamps
     * with the same margins as the focus panel. Example: on a 400x240 screen, a target straight to
     * the right gives x = 200 + 136 - 29 = 307 and y = 120 - 25 = 95.
     */
    private static int[] getDirectionalPanelPosition(Player player, LivingEntity entity, int width, int height, int panelWidth, int panelHeight) {
        double dx = entity.m_20185_() - player.m_20185_();
        double dz = entity.m_20189_() - player.m_20189_();
        double yawRadians = Math.toRadians(player.m_146908_());
        double forward = dx * -Math.sin(yawRadians) + dz * Math.cos(yawRadians);
        double right = dx * -Math.cos(yawRadians) + dz * -Math.sin(yawRadians);
        double length = Math.max(0.001D, Math.sqrt(forward * forward + right * right));
        double rightUnit = right / length;
        double forwardUnit = -forward / length;

        int safeX = (int) (width / 2.0D + rightUnit * width * 0.34D) - panelWidth / 2;
        int safeY = (int) (height / 2.0D + forwardUnit * height * 0.30D) - panelHeight / 2;

        return new int[] {
                Mth.m_14045_(safeX, 8, width - panelWidth - 8),
                Mth.m_14045_(safeY, 18, height - panelHeight - 8)
        };
    }

    /**
     * Only players have a chakra value, read through AttributeHelper.getMana; other entities show
     * a dash placeholder.
     */
    private static String getChakraLine(LivingEntity entity) {
        if (entity instanceof Player targetPlayer) {
            return "Chakra: " + formatExact(AttributeHelper.getMana(targetPlayer));
        }
        return "Chakra: --";
    }

    /**
     * The player flag takes precedence over hostile and ally, and the suit name is appended when
     * LegendsSuit.getSuit finds one.
     */
    private static String getEntityTypeLine(LivingEntity entity, ByakuganTarget target) {
        if (target.player()) {
            LegendsSuit suit = entity instanceof Player targetPlayer ? LegendsSuit.getSuit(targetPlayer) : null;
            return suit != null ? "Player - " + suit.getName() : "Player";
        }
        if (target.hostile()) {
            return "Hostile mob";
        }
        if (target.allied()) {
            return "Ally";
        }
        return "Living entity";
    }

    private static String getFlowLine(LivingEntity entity) {
        return isChakraDisrupted(entity) ? "Chakra Flow: Disrupted" : "Chakra Flow: Stable";
    }

    /**
     * Sharingan outranks the scan state, and pierced cover is checked before plain visibility, so
     * a target with both flags reads as scanned.
     */
    private static String getPerceptionLine(ByakuganTarget target) {
        if (target.sharinganUser()) {
            return "Dojutsu: Sharingan active";
        }
        if (target.coverPierced()) {
            return "Chakra Points: cover scanned";
        }
        if (target.visible()) {
            return "Chakra Points: visible";
        }
        return "Chakra Points: obscured";
    }

    /**
     * Visibility is checked first here, so a visible target reads "clear" even when coverPierced
     * is also set.
     */
    private static String getVisibilityText(ByakuganTarget target) {
        if (target.visible()) {
            return "clear";
        }
        if (target.coverPierced()) {
            return "x-ray";
        }
        return "through cover";
    }

    /**
     * The first match wins: attention on the player, Sharingan, suit name (cut to 18 characters),
     * alliance from the target flag or player.m_7307_, hostility, then player or neutral.
     */
    private static String getStateLine(ByakuganTarget target, Player player) {
        LivingEntity entity = target.entity();
        if (target.hostileTargetingPlayer()) {
            return "Targeting you";
        }
        if (target.lookingAtPlayer()) {
            return "Watching you";
        }
        if (target.sharinganUser()) {
            return "Sharingan active";
        }
        LegendsSuit suit = entity instanceof Player targetPlayer ? LegendsSuit.getSuit(targetPlayer) : null;
        if (suit != null) {
            return trim(suit.getName(), 18);
        }
        if (target.allied() || player.m_7307_(entity)) {
            return "Ally";
        }
        if (target.hostile()) {
            return "Hostile";
        }
        return target.player() ? "Player" : "Neutral";
    }

    private static boolean isChakraDisrupted(LivingEntity entity) {
        return EntityHelper.hasAbility(entity, AnimeAbilities.CHAKRA_ABNORMAL.get());
    }

    /**
     * Rounds to thousandths and zero-pads the fraction to three digits: 12.5 becomes 12500 and
     * then "12.500"; 7.04 becomes 7040 and then "7.040".
     */
    private static String formatExact(float value) {
        int thousandths = Math.round(value * 1000.0f);
        int whole = thousandths / 1000;
        int fraction = Math.abs(thousandths % 1000);
        if (fraction < 10) {
            return whole + ".00" + fraction;
        }
        if (fraction < 100) {
            return whole + ".0" + fraction;
        }
        return whole + "." + fraction;
    }

    /**
     * Keeps max - 1 characters and appends a dot, so the result is exactly max characters long:
     * "Skeleton Horse" with max 8 gives "Skeleto.".
     */
    private static String trim(String text, int max) {
        if (text.length() <= max) {
            return text;
        }
        return text.substring(0, Math.max(0, max - 1)) + ".";
    }

    /**
     * Drops characters from the end until the prefix plus the dot suffix fits maxWidth in font
     * pixels; when no prefix fits, only the dot is returned. Each step re-measures the whole
     * prefix.
     */
    private static String trimToWidth(String text, int maxWidth) {
        if (MC.f_91062_.m_92895_(text) <= maxWidth) {
            return text;
        }
        String suffix = ".";
        int suffixWidth = MC.f_91062_.m_92895_(suffix);
        int end = text.length();
        while (end > 0 && MC.f_91062_.m_92895_(text.substring(0, end)) + suffixWidth > maxWidth) {
            end--;
        }
        return text.substring(0, Math.max(0, end)) + suffix;
    }

    /**
     * Colour precedence puts allied first, so an ally flagged as targeting the player still gets
     * the ally colour; then come targeting, Sharingan, hostile, player and the default.
     */
    private static int markerColor(ByakuganTarget target, int alpha) {
        if (target.allied()) {
            return argb(alpha, 166, 255, 220);
        }
        if (target.hostileTargetingPlayer()) {
            return argb(alpha, 235, 255, 255);
        }
        if (target.sharinganUser()) {
            return argb(alpha, 255, 92, 92);
        }
        if (target.hostile()) {
            return argb(alpha, 155, 230, 255);
        }
        if (target.player()) {
            return argb(alpha, 220, 250, 255);
        }
        return argb(alpha, 120, 210, 245);
    }

    /**
     * Each channel is masked to 8 bits before packing as 0xAARRGGBB, so an out-of-range input
     * wraps instead of spilling into its neighbouring channel.
     */
    private static int argb(int alpha, int red, int green, int blue) {
        return ((alpha & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }
}

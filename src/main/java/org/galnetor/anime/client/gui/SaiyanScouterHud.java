/*
 * Draws a scouter-style overlay on the left half of the screen whenever the player has a scouter
 * item recorded as equipped in their anime capability data. Each frame, the HUD lambda resolves
 * the scouter, refreshes the remembered look-at target and then layers the tint, reticle, target
 * panel, nearby life signatures and battle-echo panel in that order. The target and its
 * acquisition tick are static state shared between updateTarget and the draw methods, so
 * updateTarget must run before them within a frame. Battle power is a weighted sum of vanilla
 * attributes, passive effect levels, mana, stamina and ki, scaled by current health.
 */
package org.galnetor.anime.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.registries.ForgeRegistries;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.entity.SaiyanPodEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.items.SaiyanGeneticRecordsItem;
import org.galnetor.anime.items.SaiyanScouterItem;

/** A tinted lens with a centered reticle and selected-target battle readout. */
public final class SaiyanScouterHud {
    private static final Minecraft MC = Minecraft.m_91087_();
    /**
     * A target stays remembered for this many ticks after the crosshair last rested on it, so
     * brief glances away do not drop the lock.
     */
    private static final int TARGET_MEMORY_TICKS = 50;
    private static LivingEntity rememberedTarget;
    private static int rememberedAt;
    /**
     * Reset only when a different entity is acquired; the elapsed ticks since this value drive the
     * 24-tick "acquired" flash before the display switches to "locked".
     */
    private static int scanAcquiredAt = Integer.MIN_VALUE;

    private SaiyanScouterHud() {
    }

    /**
     * Rendering stops when there is no player or level, or when the hide-GUI option is set.
     * Blending is enabled before the translucent fills and turned off again after the last panel.
     */
    public static final IGuiOverlay HUD = (gui, graphics, partialTick, width, height) -> {
        Player viewer = MC.f_91074_;
        if (viewer == null || MC.f_91073_ == null || MC.f_91066_.f_92062_) return;

        SaiyanScouterItem scouter = equippedScouter(viewer);
        if (scouter == null) return;

        gui.setupOverlayRenderState(true, false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        int color = scouter.getHudColor();
        updateTarget(viewer);
        drawLens(graphics, width, height, color);
        drawReticle(graphics, width, height, viewer, color);
        drawTargetPanel(graphics, width, height, viewer, color);
        drawLifeSignatures(graphics, width, height, viewer, color);
        drawBattleEcho(graphics, width, height, viewer, color);
        RenderSystem.disableBlend();
    };

    /**
     * Returns null when nothing is equipped, when the stored id is not a valid resource location
     * (its constructor throws a runtime exception, caught here), or when the registry entry is not
     * a scouter item.
     */
    private static SaiyanScouterItem equippedScouter(Player player) {
        String id = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).map(IAnime::getEquippedScouter).orElse("");
        if (id.isEmpty()) return null;
        try {
            return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)) instanceof SaiyanScouterItem scouter ? scouter : null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * A new scannable entity under the crosshair within 96 blocks replaces the target, plays a
     * sound and restarts the acquisition clock only if it differs from the current one. Looking at
     * the same entity just refreshes rememberedAt.
     */
    private static void updateTarget(Player viewer) {
        var hitResult = EntityHelper.getPosLookingAt(viewer, 96.0);
        if (hitResult instanceof EntityHitResult result
                && result.m_82443_() instanceof LivingEntity living
                && isScannable(living, viewer)) {
            if (rememberedTarget != living) {
                scanAcquiredAt = viewer.f_19797_;
                MC.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12216_.get(), 1.8F, 0.9F));
            }
            rememberedTarget = living;
            rememberedAt = viewer.f_19797_;
        }
        // The target is dropped once it dies, changes dimension, is farther than 128 blocks
        // (compared squared, against 16384), or has gone unseen for over 50 ticks. It is also
        // dropped if the viewer's tick counter is now below the stored tick.
        if (rememberedTarget != null
                && (!isScannable(rememberedTarget, viewer)
                || rememberedTarget.m_9236_() != viewer.m_9236_()
                || viewer.m_20280_(rememberedTarget) > 128.0D * 128.0D
                || viewer.f_19797_ - rememberedAt > TARGET_MEMORY_TICKS || viewer.f_19797_ < rememberedAt)) {
            rememberedTarget = null;
        }
    }

    /**
     * Each fill ORs an alpha byte onto the HUD color: a faint wash over the left half, a denser
     * 4-pixel strip at the left edge, and 1-pixel scanlines every 4 pixels.
     */
    private static void drawLens(GuiGraphics graphics, int width, int height, int rgb) {
        int translucent = 0x0C00_0000 | rgb;
        graphics.m_280509_(0, 0, width / 2, height, translucent);
        graphics.m_280509_(0, 0, 4, height, 0x5500_0000 | rgb);
        for (int y = 0; y < height; y += 4) {
            graphics.m_280509_(0, y, width / 2, y + 1, 0x0800_0000 | rgb);
        }
    }

    private static void drawReticle(GuiGraphics graphics, int width, int height, Player viewer, int rgb) {
        int x = width / 2;
        int y = height / 2;
        int bright = 0xD000_0000 | rgb;
        // Eight fills form four L-shaped corner brackets 22 pixels from the screen center, each
        // arm 2 pixels thick. The last fill is a small center dot.
        graphics.m_280509_(x - 22, y - 18, x - 10, y - 16, bright);
        graphics.m_280509_(x - 22, y - 18, x - 20, y - 7, bright);
        graphics.m_280509_(x + 10, y - 18, x + 22, y - 16, bright);
        graphics.m_280509_(x + 20, y - 18, x + 22, y - 7, bright);
        graphics.m_280509_(x - 22, y + 16, x - 10, y + 18, bright);
        graphics.m_280509_(x - 22, y + 7, x - 20, y + 18, bright);
        graphics.m_280509_(x + 10, y + 16, x + 22, y + 18, bright);
        graphics.m_280509_(x + 20, y + 7, x + 22, y + 18, bright);
        graphics.m_280509_(x - 2, y, x + 3, y + 1, bright);

        if (rememberedTarget != null) {
            int elapsed = viewer.f_19797_ - scanAcquiredAt;
            // During the first 24 ticks the marks alternate every 3 ticks: elapsed 0–2 and 6–8 are
            // white, 3–5 and 9–11 use the HUD color.
            int lockColor = elapsed < 24 && (elapsed / 3) % 2 == 0 ? 0xFFFF_FFFF : bright;
            String lock = elapsed < 24 ? "TARGET ACQUIRED" : "TARGET LOCKED";
            graphics.m_280137_(MC.f_91062_, lock, x, y + 25, lockColor);
            graphics.m_280509_(x - 6, y - 1, x - 3, y + 2, lockColor);
            graphics.m_280509_(x + 4, y - 1, x + 7, y + 2, lockColor);
        }
    }

    private static void drawTargetPanel(GuiGraphics graphics, int width, int height, Player viewer, int rgb) {
        int selfPower = battlePower(viewer);
        int left = 10;
        // The right edge is clamped to 6 pixels inside the tinted half, so on narrow screens the
        // panel shrinks instead of crossing the lens.
        int right = Math.min(width / 2 - 6, left + 168);
        int top = targetPanelTop(height);
        // The backdrop is 38 pixels tall with no target and 64 with one, which leaves room for the
        // three extra target lines.
        graphics.m_280509_(left - 4, top - 4, right, top + (rememberedTarget == null ? 38 : 64), 0x7A05_0B08);
        graphics.m_280509_(left - 4, top - 4, left - 2, top + (rememberedTarget == null ? 38 : 64), 0xCC00_0000 | rgb);
        graphics.m_280056_(MC.f_91062_, "SCOUTER ONLINE", left, top, 0xFF00_0000 | rgb, true);
        graphics.m_280056_(MC.f_91062_, "YOUR POWER  " + formatPower(selfPower), left, top + 12, 0xFFE7_FFE8, true);

        if (rememberedTarget == null) {
            graphics.m_280056_(MC.f_91062_, "SEARCHING FOR LIFE...", left, top + 26, 0xFF98_B69A, false);
            return;
        }

        // freshLock uses the same 24-tick window as the reticle, so both labels switch at the same
        // tick.
        int targetPower = battlePower(rememberedTarget);
        boolean freshLock = viewer.f_19797_ - scanAcquiredAt < 24;
        graphics.m_280056_(MC.f_91062_, freshLock ? "TARGET ACQUIRED" : "TARGET LOCKED", left, top + 28,
                freshLock ? 0xFFFF_FFFF : (0xFF00_0000 | rgb), true);
        graphics.m_280614_(MC.f_91062_, rememberedTarget.m_7755_(), left, top + 40, 0xFFFF_FFFF, true);
        graphics.m_280056_(MC.f_91062_, "BATTLE POWER  " + formatPower(targetPower), left, top + 52, (0xFF00_0000 | rgb), true);
    }

    private static void drawLifeSignatures(GuiGraphics graphics, int width, int height, Player viewer, int rgb) {
        // Scans a box grown by 64 blocks around the viewer, keeps scannable entities, sorts them
        // by squared distance and keeps the nearest four. The header count is therefore at most 4
        // even when more are in range.
        List<LivingEntity> nearby = viewer.m_9236_()
                .m_6443_(LivingEntity.class, viewer.m_20191_().m_82400_(64.0D),
                        candidate -> isScannable(candidate, viewer))
                .stream()
                .sorted(Comparator.comparingDouble(viewer::m_20280_))
                .limit(4)
                .toList();

        int x = 8;
        int y = height - 60;
        graphics.m_280056_(MC.f_91062_, "LIFE SIGNATURES  " + nearby.size(), x, y - 12, (0xFF00_0000 | rgb), true);
        int signature = 1;
        for (LivingEntity living : nearby) {
            String line = "SIGNATURE " + signature++ + "  BP " + formatPower(battlePower(living));
            graphics.m_280056_(MC.f_91062_, line, x, y, 0xFFD8_FFDA, true);
            y += 11;
        }
    }

    /**
     * The panel sits 48 pixels above the vertical center but never above y=70: a height of 240
     * gives 72, a height of 200 gives 70. The echo panels are placed relative to this.
     */
    private static int targetPanelTop(int screenHeight) {
        return Math.max(70, screenHeight / 2 - 48);
    }

    private static void drawBattleEcho(GuiGraphics graphics, int width, int screenHeight, Player viewer, int rgb) {
        // Only the first genetic-records stack found in the player's inventory list is read;
        // without one, nothing is drawn.
        ItemStack records = viewer.m_150109_().f_35974_.stream()
                .filter(stack -> stack.m_150930_(AnimeItems.SAIYAN_GENETIC_RECORDS.get()))
                .findFirst()
                .orElse(ItemStack.f_41583_);
        if (records.m_41619_()) return;

        CompoundTag tag = records.m_41784_();
        // Without a stored echo position, the panel shows only a cooldown. A missing cooldown key
        // reads as 0, so the remaining time is negative and nothing is drawn.
        if (!tag.m_128441_("EchoX")) {
            long remaining = tag.m_128454_("EchoCooldownUntil") - viewer.m_9236_().m_46467_();
            if (remaining > 0L) drawEchoCooldown(graphics, width, screenHeight, remaining, rgb);
            return;
        }

        // Adding 0.5 measures from the center of the stored block to the player, horizontally
        // only.
        double dx = tag.m_128451_("EchoX") + 0.5D - viewer.m_20185_();
        double dz = tag.m_128451_("EchoZ") + 0.5D - viewer.m_20189_();
        // floorMod keeps out-of-range stored indices valid: with six types, 7 maps to 1 and -1
        // maps to 5.
        int typeIndex = Math.floorMod(tag.m_128451_("EchoType"), SaiyanGeneticRecordsItem.EchoType.values().length);
        String event = SaiyanGeneticRecordsItem.EchoType.values()[typeIndex].displayName;
        // atan2(-dx, dz) gives the bearing to the anchor in the same convention as player yaw.
        // Subtracting the yaw makes it relative to the facing direction: an anchor due south, seen
        // by a player at yaw 0, gives 0 and an up arrow.
        String direction = cardinal(Math.toDegrees(Math.atan2(-dx, dz)) - viewer.m_146908_());
        int distance = Mth.m_14107_(Math.sqrt(dx * dx + dz * dz));
        int panelWidth = Math.max(184, MC.f_91062_.m_92895_(event) + 12);
        int left = 6;
        int right = Math.min(width / 2 - 6, left + panelWidth);
        boolean active = tag.m_128471_("EchoActive");
        int height = active ? 58 : 46;
        // The panel's bottom sits 10 pixels above the target panel, but its top is kept at least 4
        // pixels from the screen top.
        int top = Math.max(4, targetPanelTop(screenHeight) - height - 10);
        graphics.m_280509_(left, top, right, top + height, 0x7A05_0B08);
        graphics.m_280509_(left, top, left + 2, top + height, 0xCC00_0000 | rgb);
        graphics.m_280056_(MC.f_91062_, active ? "BATTLE ECHO ACTIVE" : "BATTLE ECHO SIGNAL", left + 6, top + 5,
                0xFF00_0000 | rgb, true);
        graphics.m_280056_(MC.f_91062_, event, left + 6, top + 16, 0xFFFF_FFFF, false);
        graphics.m_280056_(MC.f_91062_, direction + "  " + distance + "m", left + 6, top + 26, 0xFFD8_FFDA, true);
        if (!active) {
            graphics.m_280056_(MC.f_91062_, "ENTER THE PARTICLE BOUNDARY", left + 6, top + 38, 0xFFFF_FF78, true);
        }
        if (active) {
            int progress = tag.m_128451_("EchoProgress");
            String objective = echoObjective(typeIndex, progress);
            int radius = SaiyanGeneticRecordsItem.boundaryRadius(SaiyanGeneticRecordsItem.EchoType.values()[typeIndex]);
            double anchorDistance = Math.sqrt(dx * dx + dz * dz);
            // Inside versus outside compares the same horizontal distance with the type's boundary
            // radius. Outside turns both lines red.
            String area = anchorDistance > radius ? "OUTSIDE TRAINING AREA" : "AREA " + radius + "m  INSIDE";
            graphics.m_280056_(MC.f_91062_, objective, left + 6, top + 38,
                    anchorDistance > radius ? 0xFFFF_5555 : 0xFFFF_FF78, true);
            graphics.m_280056_(MC.f_91062_, area, left + 6, top + 49,
                    anchorDistance > radius ? 0xFFFF_5555 : 0xFFAA_FFAA, false);
        }
    }

    private static void drawEchoCooldown(GuiGraphics graphics, int width, int screenHeight, long remainingTicks, int rgb) {
        // Adding 19 before dividing rounds up to whole seconds, so 21 ticks shows 00:02 and 1 tick
        // shows 00:01 rather than 00:00.
        long totalSeconds = (remainingTicks + 19L) / 20L;
        String time = String.format(Locale.ROOT, "%02d:%02d", totalSeconds / 60L, totalSeconds % 60L);
        String status = "NEXT SIGNAL  " + time;
        int left = 6;
        int panelHeight = 28;
        int right = Math.min(width / 2 - 6, left + Math.max(168, MC.f_91062_.m_92895_(status) + 12));
        int top = Math.max(4, targetPanelTop(screenHeight) - panelHeight - 10);
        graphics.m_280509_(left, top, right, top + panelHeight, 0x7A05_0B08);
        graphics.m_280509_(left, top, left + 2, top + panelHeight, 0xCC00_0000 | rgb);
        graphics.m_280056_(MC.f_91062_, "ECHO SCAN RECALIBRATING", left + 6, top + 5, 0xFF00_0000 | rgb, true);
        graphics.m_280056_(MC.f_91062_, status, left + 6, top + 16, 0xFFD8_FFDA, true);
    }

    /**
     * Callers pass an index already reduced by floorMod, so the array lookup stays in range.
     */
    private static String echoObjective(int type, int progress) {
        return switch (SaiyanGeneticRecordsItem.EchoType.values()[type]) {
            case GREAT_APE -> "OBJECTIVE: DEFEAT THE GREAT APE";
            // The required move cycles with progress: 0 asks for jump, 1 for crouch, 2 for sprint,
            // then repeats.
            case HIGH_GRAVITY -> "NEXT: " + switch (progress % 3) { case 0 -> "JUMP"; case 1 -> "CROUCH"; default -> "SPRINT"; } + "  " + progress + "/24";
            // Progress is divided by 20 before display, so a stored 6000 reads as 300/300s.
            case MEDITATION -> "STAND STILL  " + (progress / 20) + "/300s";
            case SKY_CHECKPOINTS -> "STAY AIRBORNE  " + progress + "/6";
            case ENERGY_DUPLICATE -> "OBJECTIVE: DEFEAT GOKU'S ECHO";
            case HEAVY_TRAINING -> "ENDURE WEIGHT  " + (progress / 20) + "/1800s";
        };
    }

    private static String cardinal(double relativeDegrees) {
        double angle = Mth.m_14175_(relativeDegrees);
        // The forward and backward sectors are 45° wide and each side is 135°. A positive wrapped
        // angle means the anchor is to the right.
        if (Math.abs(angle) < 22.5D) return "▲";
        if (angle >= 22.5D && angle < 157.5D) return "▶";
        if (angle <= -22.5D && angle > -157.5D) return "◀";
        return "▼";
    }

    /**
     * Example with full health, max health 20, attack 3, armor 2, speed 0.23 and no player extras:
     * 160 + 54 + 10 + 18.4 = 242.4, which becomes 242. At half health the factor is 0.85, giving
     * 206.
     */
    public static int battlePower(LivingEntity living) {
        double health = living.m_21233_() * 8.0D;
        double attack = attribute(living, Attributes.f_22281_) * 18.0D;
        double armor = attribute(living, Attributes.f_22284_) * 5.0D;
        double speed = attribute(living, Attributes.f_22279_) * 80.0D;
        // The health factor runs from 0.70 at zero health to 1.0 at full. The max with 1 keeps a
        // zero max health from dividing by zero.
        double current = 0.70D + 0.30D * living.m_21223_() / Math.max(1.0F, living.m_21233_());
        double legendsStats = 0.0D;
        double resources = 0.0D;
        double energy = 0.0D;
        if (living instanceof Player player) {
            // Maximum mana and stamina weigh 0.6 and current values 0.4, so spending resources
            // lowers the reading.
            resources = (AttributeHelper.getMaxMana(player) + AttributeHelper.getMaxStamina(player)) * 0.6D
                    + (AttributeHelper.getMana(player) + AttributeHelper.getStamina(player)) * 0.4D;
            energy = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).map(data -> data.getKi() * 5.0D).orElse(0.0D);
            legendsStats += passiveLevel(player, LegendsAbilities.HEALTH.get()) * 35.0D;
            legendsStats += passiveLevel(player, LegendsAbilities.STRENGTH.get()) * 60.0D;
            legendsStats += passiveLevel(player, LegendsAbilities.SPEED.get()) * 45.0D;
            legendsStats += passiveLevel(player, LegendsAbilities.FORTITUDE.get()) * 35.0D;
            legendsStats += passiveLevel(player, LegendsAbilities.REGENERATION.get()) * 30.0D;
            legendsStats += passiveLevel(player, LegendsAbilities.MENTAL_DEFENSE.get()) * 25.0D;
            legendsStats += passiveLevel(player, LegendsAbilities.JUMP_BOOST.get()) * 15.0D;
            legendsStats += passiveLevel(player, LegendsAbilities.FLIGHT.get()) * 40.0D;
            legendsStats += passiveLevel(player, LegendsAbilities.FIRE_RESISTANCE.get()) * 12.0D;
            legendsStats += passiveLevel(player, LegendsAbilities.LIGHTNING_RESISTANCE.get()) * 12.0D;
            legendsStats += passiveLevel(player, LegendsAbilities.PIERCING_RESISTANCE.get()) * 12.0D;
        }
        // Entities with at least 200 max health get 25% extra. The sum is rounded down and never
        // reported below 1.
        double bossMultiplier = living.m_21233_() >= 200.0F ? 1.25D : 1.0D;
        return Math.max(1, Mth.m_14107_((health + attack + armor + speed + legendsStats + resources + energy)
                * current * bossMultiplier));
    }

    /**
     * Excludes the viewer, dead entities and pods from targeting, the life-signature list and
     * target retention.
     */
    private static boolean isScannable(LivingEntity living, Player viewer) {
        return living != viewer && living.m_6084_() && !(living instanceof SaiyanPodEntity);
    }

    private static int passiveLevel(Player player, MobEffect effect) {
        MobEffectInstance instance = player.m_21124_(effect);
        // Effect amplifiers start at 0, so adding 1 makes an active effect count as level 1 and an
        // absent one as 0.
        return instance == null ? 0 : instance.m_19564_() + 1;
    }

    private static double attribute(LivingEntity living, Attribute attribute) {
        // Attributes the entity does not have count as 0 rather than being read.
        return living.m_21051_(attribute) == null ? 0.0D : living.m_21133_(attribute);
    }

    private static String formatPower(int power) {
        // Locale.ROOT fixes the grouping separator, so 12345 always shows as "12,345".
        return String.format(Locale.ROOT, "%,d", power);
    }
}

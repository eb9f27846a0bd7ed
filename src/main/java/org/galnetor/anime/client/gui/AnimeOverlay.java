/*
 * Draws the mod's HUD overlays: a red-tinted Sharingan scan of the entity under the crosshair (two
 * variants), full-screen tints or images while certain abilities are held, a Ki Sense reticle with
 * a target panel, and Goku status text. Each IGuiOverlay lambda returns at once when mc.f_91074_
 * is null or mc.f_91066_.f_92062_ is set, then checks one ability or stage before touching render
 * state. The two Sharingan overlays share lastSeenEntity and lastSeenTick, while Ki Sense keeps
 * its own pair, so a target stays shown for up to 40 ticks after the crosshair leaves it.
 * resetTransientState clears all four remembered values.
 */
package org.galnetor.anime.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.armors.goku.Goku;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.util.AnimePlayerUtil;

/**
 * Holds only static members, so the remembered targets below last as long as the class is loaded
 * and carry over from frame to frame until resetTransientState clears them.
 */
public class AnimeOverlay {

    /**
     * Read once when the class loads; every overlay goes through it on each frame for f_91074_,
     * f_91066_, f_91062_ and m_91288_().
     */
    private static final Minecraft mc = Minecraft.m_91087_();
    /**
     * Stores mc.f_91074_.f_19797_ from the frame in which either Sharingan overlay last hit a
     * living entity. HUD_SHARINGAN and HUD_SHARINGAN_KAKASHI both write it, so a target seen in
     * one is shown by the other.
     */
    private static int lastSeenTick = 0;
    private static LivingEntity lastSeenEntity = null;
    /**
     * Ki Sense keeps a separate pair, so its range check and its clearing of a stale target leave
     * the Sharingan readout alone.
     */
    private static int kiSenseLastSeenTick = 0;
    private static LivingEntity kiSenseLastSeenEntity = null;

    // ------------------ ABILITY OVERLAYS ------------------//

    private static final ResourceLocation SHARINGAN_3 = new ResourceLocation("anime", "textures/gui/sharingan_3.png");
    private static final ResourceLocation SHARINGAN_COERCION = new ResourceLocation("anime", "textures/gui/hud_sharingan_coercion.png");

    /**
     * Uchiha third-tomoe view. It tints the screen, scans along the view of the m_91288_() player
     * out to the ability's range, and prints a readout for the last living entity hit within the
     * past 40 ticks. The copied jutsu line comes after that.
     */
    public static final IGuiOverlay HUD_SHARINGAN = (gui, guiGraphics, partialTicks, screenWidth, screenHeight) -> {
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        if (!AnimePlayerUtil.hasSharinganStage(mc.f_91074_, SharinganVariant.UCHIHA, SharinganStage.TOMOE_3)) return;

        LegendsAssignableAbility sharinganAbility = EntityHelper.getAssignableAbility(mc.f_91074_, AnimeAbilities.SHARINGAN_3RD_TOMOE.get());
        // Falls back to a range of 50 when the player lacks the assignable ability, so the scan
        // still runs at tomoe stage 3.
        double sharinganRange = sharinganAbility != null ? sharinganAbility.getRange(mc.f_91074_) : 50;

        gui.setupOverlayRenderState(true, false);
        // Every path past the early returns above reaches the matching m_7238_() at the end; put
        // any new early exit above this call so the two stay paired.
        mc.m_91307_().m_6180_("sharinganMode");

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Overlay with transparency to highlight surroundings
        int overlayColor = 0x33FF0000;  // 33 = 20% opacity, 0xRRGGBB = Red
        // The tint is drawn before any text so the readout sits on top of it, and it is drawn even
        // when nothing is targeted.
        guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, overlayColor);

        Entity watchingPlayer = mc.m_91288_();
        if (watchingPlayer instanceof Player player) {
                HitResult hitResult = EntityHelper.getPosLookingAt(player, sharinganRange);

                // Only a non-miss EntityHitResult whose entity is living and is not the viewer
                // refreshes the memory. A miss leaves the old target in place, which keeps the
                // readout up for a moment after looking away.
                if (hitResult.m_6662_() != HitResult.Type.MISS && hitResult instanceof EntityHitResult entityResult) {
                    Entity targetEntity = entityResult.m_82443_();
                    if (targetEntity != player && targetEntity instanceof LivingEntity living) {
                        lastSeenTick = (int) mc.f_91074_.f_19797_;
                        lastSeenEntity = living;
                    }
                }

                // With lastSeenTick at 100, the readout shows on ticks 100 through 140 and is gone
                // at 141. The second test hides it whenever the current value is below the stored
                // one.
                if (lastSeenEntity != null && (mc.f_91074_.f_19797_ - lastSeenTick) <= 40 && mc.f_91074_.f_19797_ >= lastSeenTick) {
                    // The Health line shows m_21223_ of the target after Mth.m_14167_ turns it
                    // into an int.
                    int maxHealth = Mth.m_14167_(lastSeenEntity.m_21223_());
                    // The readout starts 20 pixels right of centre and 5 above it, and each later
                    // line is 10 pixels lower; on a 320 by 240 screen the first line is at (180,
                    // 115).
                    int overlayX = screenWidth / 2 + 20;
                    int overlayY = screenHeight / 2 - 5;

                    String name = lastSeenEntity.m_7755_().getString();
                    String type = (lastSeenEntity instanceof Player) ? "Player" : "Mob";
                    double distance = player.m_20270_(lastSeenEntity);

                    guiGraphics.m_280056_(mc.f_91062_, "Identified: " + name, overlayX, overlayY, 0xFF4500, false);
                    guiGraphics.m_280056_(mc.f_91062_, "Type: " + type, overlayX, overlayY + 10, 0xFF4500, false);
                    guiGraphics.m_280056_(mc.f_91062_, "Health: " + maxHealth, overlayX, overlayY + 20, 0xFF4500, false);
                    guiGraphics.m_280056_(mc.f_91062_, "Distance: " + Mth.m_14107_(distance) + "m", overlayX, overlayY + 30, 0xFF4500, false);

                    // The flow reads Abnormal only when the target holds CHAKRA_ABNORMAL; any
                    // other target, player or mob, reads Normal.
                    boolean chakraNormal = !EntityHelper.hasAbility(lastSeenEntity, AnimeAbilities.CHAKRA_ABNORMAL.get());
                    String chakraStatus = chakraNormal ? "Normal" : "Abnormal";
                    guiGraphics.m_280056_(mc.f_91062_, "Chakra Flow: " + chakraStatus, overlayX, overlayY + 40, 0xFF4500, false);

                    // The Chakra line appears only for player targets for which
                    // ArmorHelper.getCharacter is non-null, and it shows AttributeHelper.getMana.
                    if (lastSeenEntity instanceof Player target && ArmorHelper.getCharacter(target) != null) {
                        int targetMaxMana = Mth.m_14167_(AttributeHelper.getMana(target));
                        guiGraphics.m_280056_(mc.f_91062_, "Chakra: " + targetMaxMana, overlayX, overlayY + 50, 0xFF4500, false);
                    }
                }

            // Runs whether or not a target is shown, so the copied jutsu stays visible while
            // looking at empty space.
            drawCopiedJutsu(player, guiGraphics, screenWidth, screenHeight);
        }

        // Turning blend off here keeps the global RenderSystem blend state from reaching overlays
        // drawn after this one.
        RenderSystem.disableBlend();
        mc.m_91307_().m_7238_();
    };

    /**
     * Kakashi third-tomoe view. It follows HUD_SHARINGAN but is keyed to the KAKASHI variant and
     * its own ability's range, and it writes the same shared target fields. Player targets get a
     * Last Used Jutsu row at +30, which moves Distance, Chakra Flow and Chakra down to +40, +50
     * and +60.
     */
    public static final IGuiOverlay HUD_SHARINGAN_KAKASHI = (gui, guiGraphics, partialTicks, screenWidth, screenHeight) -> {
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        if (!AnimePlayerUtil.hasSharinganStage(mc.f_91074_, SharinganVariant.KAKASHI, SharinganStage.TOMOE_3)) return;

        LegendsAssignableAbility sharinganAbility = EntityHelper.getAssignableAbility(mc.f_91074_, AnimeAbilities.KAKASHI_SHARINGAN_3RD_TOMOE.get());
        // Uses the same fallback range of 50 when the Kakashi assignable ability is absent.
        double sharinganRange = sharinganAbility != null ? sharinganAbility.getRange(mc.f_91074_) : 50;

        gui.setupOverlayRenderState(true, false);
        mc.m_91307_().m_6180_("sharinganMode");

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Overlay with transparency to highlight surroundings
        int overlayColor = 0x33FF0000;  // 33 = 20% opacity, 0xRRGGBB = Red
        guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, overlayColor);

        Entity watchingPlayer = mc.m_91288_();
        if (watchingPlayer instanceof Player player) {
                HitResult hitResult = EntityHelper.getPosLookingAt(player, sharinganRange);

                if (hitResult.m_6662_() != HitResult.Type.MISS && hitResult instanceof EntityHitResult entityResult) {
                    Entity targetEntity = entityResult.m_82443_();
                    if (targetEntity != player && targetEntity instanceof LivingEntity living) {
                        lastSeenTick = (int) mc.f_91074_.f_19797_;
                        lastSeenEntity = living;
                    }
                }

                if (lastSeenEntity != null && (mc.f_91074_.f_19797_ - lastSeenTick) <= 40 && mc.f_91074_.f_19797_ >= lastSeenTick) {
                    int maxHealth = Mth.m_14167_(lastSeenEntity.m_21223_());
                    int overlayX = screenWidth / 2 + 20;
                    int overlayY = screenHeight / 2 - 5;

                    String name = lastSeenEntity.m_7755_().getString();
                    String type = (lastSeenEntity instanceof Player) ? "Player" : "Mob";
                    double distance = player.m_20270_(lastSeenEntity);

                    guiGraphics.m_280056_(mc.f_91062_, "Identified: " + name, overlayX, overlayY, 0xFF4500, false);
                    guiGraphics.m_280056_(mc.f_91062_, "Type: " + type, overlayX, overlayY + 10, 0xFF4500, false);
                    guiGraphics.m_280056_(mc.f_91062_, "Health: " + maxHealth, overlayX, overlayY + 20, 0xFF4500, false);

                    if (lastSeenEntity instanceof Player target) {
                        // Runs only if the target's capability is present. When it holds no last
                        // used jutsu, the +30 row is left blank and the later rows keep their
                        // offsets.
                        AnimePlayerUtil.getCapability(target).ifPresent(cap -> {
                            if (cap.lastUsedJutsu() == null) return;

                            guiGraphics.m_280056_(mc.f_91062_, "Last Used Jutsu: " + cap.lastUsedJutsu().getLegendsAbility().getAbbreviatedName(), overlayX, overlayY + 30, 0xFF4500, false);
                        });
                    }
                    
                    guiGraphics.m_280056_(mc.f_91062_, "Distance: " + Mth.m_14107_(distance) + "m", overlayX, overlayY + 40, 0xFF4500, false);

                    boolean chakraNormal = !EntityHelper.hasAbility(lastSeenEntity, AnimeAbilities.CHAKRA_ABNORMAL.get());
                    String chakraStatus = chakraNormal ? "Normal" : "Abnormal";
                    guiGraphics.m_280056_(mc.f_91062_, "Chakra Flow: " + chakraStatus, overlayX, overlayY + 50, 0xFF4500, false);

                    if (lastSeenEntity instanceof Player target && ArmorHelper.getCharacter(target) != null) {
                        int targetMaxMana = Mth.m_14167_(AttributeHelper.getMana(target));
                        guiGraphics.m_280056_(mc.f_91062_, "Chakra: " + targetMaxMana, overlayX, overlayY + 60, 0xFF4500, false);
                    }
                }

            drawCopiedJutsu(player, guiGraphics, screenWidth, screenHeight);

        }

        RenderSystem.disableBlend();
        mc.m_91307_().m_7238_();
    };


    /**
     * Nulls both remembered targets and zeroes their ticks, so each Sharingan and Ki Sense overlay
     * shows no readout until its scan hits a living entity again.
     */
    public static void resetTransientState() {
        lastSeenTick = 0;
        lastSeenEntity = null;
        kiSenseLastSeenTick = 0;
        kiSenseLastSeenEntity = null;
    }

    /**
     * Prints the copied jutsu's abbreviated name 58 pixels above the bottom edge, and draws
     * nothing when the capability is absent or holds no copied jutsu. x is the screen width minus
     * m_92895_ of the label, halved; a label measuring 100 on a 320-wide screen starts at x 110.
     */
    private static void drawCopiedJutsu(Player player, GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
        AnimePlayerUtil.getCapability(player).ifPresent(cap -> {
            ISharinganCopyable copiedJutsu = cap.copiedJutsu();
            if (copiedJutsu == null) return;

            String label = "Copied Jutsu: " + copiedJutsu.getLegendsAbility().getAbbreviatedName();
            int x = (screenWidth - mc.f_91062_.m_92895_(label)) / 2;
            int y = screenHeight - 58;
            guiGraphics.m_280056_(mc.f_91062_, label, x, y, 0xFFD8C8FF, true);
        });
    }

    /**
     * Shown while the player holds INVERTED_CONTROLS: a 60% red fill over the whole screen with
     * SHARINGAN_3 drawn at 64 by 64 in the middle.
     */
    public static final IGuiOverlay HUD_SHARINGAN_GENJUTSU = (gui, guiGraphics, partialTicks, screenWidth, screenHeight) -> {
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        if (!EntityHelper.hasAbility(mc.f_91074_, AnimeAbilities.INVERTED_CONTROLS.get())) return;

        gui.setupOverlayRenderState(true, false);
        mc.m_91307_().m_6180_("sharinganGenjutsuMode");

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Red overlay at 60% opacity
        int overlayColor = 0x99FF0000; // 60% opacity, full red
        guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, overlayColor);

        // The shader color is reset to opaque white so the icon is not tinted by color state left
        // over from earlier drawing.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        int iconSize = 64;
        // On a 320 by 240 screen the icon's top-left corner lands at (128, 88).
        int iconX = (screenWidth - iconSize) / 2;
        int iconY = (screenHeight - iconSize) / 2;
        guiGraphics.m_280163_(SHARINGAN_3, iconX, iconY, 0, 0, iconSize, iconSize, iconSize, iconSize);


        RenderSystem.disableBlend();
        mc.m_91307_().m_7238_();
    };

    /**
     * Shown while the player holds COERCED: the coercion image drawn at 0.7 shader alpha in the
     * middle of the screen.
     */
    public static final IGuiOverlay HUD_SHARINGAN_COERCION = (gui, guiGraphics, partialTicks, screenWidth, screenHeight) -> {
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        if (!EntityHelper.hasAbility(mc.f_91074_, AnimeAbilities.COERCED.get())) return;

        gui.setupOverlayRenderState(true, false);
        mc.m_91307_().m_6180_("sharinganCoercionMode");

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.7F);
        // When the screen is smaller than 880 pixels, iconX and iconY go negative and the image is
        // cut off evenly on both sides; a 427-wide screen gives iconX -226.
        int iconSize = 880; // Size of the image
        int iconX = (screenWidth - iconSize) / 2;
        int iconY = (screenHeight - iconSize) / 2;
        guiGraphics.m_280163_(SHARINGAN_COERCION, iconX, iconY, 0, 0, iconSize, iconSize, iconSize, iconSize);


        // Puts alpha back to 1.0. Shader color is global RenderSystem state, so a 0.7 left here
        // would fade whatever is drawn next.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        mc.m_91307_().m_7238_();
    };

    /**
     * Runs only while KI_SENSE is active and assigned. Every such frame gets a corner-bracket
     * reticle and a status box, and a detail panel is added when a target that still passes the
     * checks below was hit within the last 40 ticks.
     */
    public static final IGuiOverlay hudKiSense = (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> {
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        if (!EntityHelper.checkAbilityActive(mc.f_91074_, AnimeAbilities.KI_SENSE.get())) return;

        LegendsAssignableAbility kiSenseAbility = EntityHelper.getAssignableAbility(mc.f_91074_, AnimeAbilities.KI_SENSE.get());
        // The scan range comes from the assigned ability, so without one nothing is drawn at all;
        // there is no default of 50 as in the Sharingan views.
        if (kiSenseAbility == null) return;

        gui.setupOverlayRenderState(true, false);
        mc.m_91307_().m_6180_("kiSenseMode");

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;
        LivingEntity target = null;

        Entity scanner = mc.m_91288_();
        if (scanner instanceof Player player) {
            double kiSenseRange = kiSenseAbility.getRange(mc.f_91074_);
            HitResult hitResult = EntityHelper.getPosLookingAt(player, kiSenseRange);

            if (hitResult.m_6662_() != HitResult.Type.MISS && hitResult instanceof EntityHitResult entityResult) {
                Entity targetEntity = entityResult.m_82443_();
                if (targetEntity != player && targetEntity instanceof LivingEntity living) {
                    kiSenseLastSeenTick = (int) mc.f_91074_.f_19797_;
                    kiSenseLastSeenEntity = living;
                }
            }

            // The target is kept only while it passes m_6084_(), its m_20270_ from the viewer is
            // at most kiSenseRange, and it falls in the same 40-tick window. Failing any test
            // clears the memory, so a target that left range comes back only after a new hit.
            if (kiSenseLastSeenEntity != null && kiSenseLastSeenEntity.m_6084_()
                    && player.m_20270_(kiSenseLastSeenEntity) <= kiSenseRange
                    && (mc.f_91074_.f_19797_ - kiSenseLastSeenTick) <= 40 && mc.f_91074_.f_19797_ >= kiSenseLastSeenTick) {
                target = kiSenseLastSeenEntity;
            } else if (kiSenseLastSeenEntity != null) {
                kiSenseLastSeenEntity = null;
            }
        }

        // target stays null when the m_91288_() entity is not a Player, so the reticle then shows
        // the SCANNING state.
        boolean signalLocked = target != null;
        int reticleColor = signalLocked ? 0xEE8AEEFF : 0xB86DBBD0;
        // The locked reticle spreads wider, with corners 12 pixels from centre instead of 9.
        int bracketRadius = signalLocked ? 12 : 9;
        int bracketLength = 5;

        // Eight strips one pixel thick, two per corner: a 5-pixel horizontal and a 5-pixel
        // vertical arm for each corner, in the order top-left, top-right, bottom-left,
        // bottom-right.
        guiGraphics.m_280509_(centerX - bracketRadius, centerY - bracketRadius, centerX - bracketRadius + bracketLength, centerY - bracketRadius + 1, reticleColor);
        guiGraphics.m_280509_(centerX - bracketRadius, centerY - bracketRadius, centerX - bracketRadius + 1, centerY - bracketRadius + bracketLength, reticleColor);
        guiGraphics.m_280509_(centerX + bracketRadius - bracketLength, centerY - bracketRadius, centerX + bracketRadius, centerY - bracketRadius + 1, reticleColor);
        guiGraphics.m_280509_(centerX + bracketRadius - 1, centerY - bracketRadius, centerX + bracketRadius, centerY - bracketRadius + bracketLength, reticleColor);
        guiGraphics.m_280509_(centerX - bracketRadius, centerY + bracketRadius - 1, centerX - bracketRadius + bracketLength, centerY + bracketRadius, reticleColor);
        guiGraphics.m_280509_(centerX - bracketRadius, centerY + bracketRadius - bracketLength, centerX - bracketRadius + 1, centerY + bracketRadius, reticleColor);
        guiGraphics.m_280509_(centerX + bracketRadius - bracketLength, centerY + bracketRadius - 1, centerX + bracketRadius, centerY + bracketRadius, reticleColor);
        guiGraphics.m_280509_(centerX + bracketRadius - 1, centerY + bracketRadius - bracketLength, centerX + bracketRadius, centerY + bracketRadius, reticleColor);

        // The status box spans y 8 to 27 and is 88 pixels wide around centerX. Its bottom
        // one-pixel row is brighter when locked, and the two text lines are placed at centerX at y
        // 11 and 19.
        int statusWidth = 88;
        int statusX = centerX - statusWidth / 2;
        guiGraphics.m_280509_(statusX, 8, statusX + statusWidth, 27, 0xC20A121A);
        guiGraphics.m_280509_(statusX, 26, statusX + statusWidth, 27, signalLocked ? 0xFF8AEEFF : 0xFF39758A);
        guiGraphics.m_280137_(mc.f_91062_, "KI SENSE", centerX, 11, 0xFFE7FAFF);
        guiGraphics.m_280137_(mc.f_91062_, signalLocked ? "SIGNAL LOCKED" : "SCANNING", centerX, 19, signalLocked ? 0xFF8AEEFF : 0xFF75AABA);

        if (target != null && mc.m_91288_() instanceof Player player) {
            int panelW = 148;
            // Player targets get 25 more pixels of height for the KI/BODY row at +43 and the
            // signature row at +58.
            int panelH = target instanceof Player ? 75 : 50;
            // Keeps the panel 8 pixels inside the right edge. On a 320-wide screen centerX + 24 is
            // 184 but 320 - 148 - 8 is 164, so panelX is 164. panelY is never above 34, which
            // keeps it below the status box that ends at y 27.
            int panelX = Math.min(screenWidth - panelW - 8, centerX + 24);
            int panelY = Math.max(34, centerY - 24);
            int health = Mth.m_14167_(target.m_21223_());
            int maxHealth = Mth.m_14167_(target.m_21233_());
            int healthBarW = panelW - 12;
            // The fill is the 136-pixel bar width times m_21223_ over m_21233_, passed through
            // Mth.m_14036_ with bounds 0 and 1, and Math.max keeps the divisor at least 1. For 10
            // over 20 the fill is 68 pixels.
            int healthFillW = Mth.m_14143_(healthBarW * Mth.m_14036_(target.m_21223_() / Math.max(1.0F, target.m_21233_()), 0.0F, 1.0F));
            String distance = Mth.m_14143_(player.m_20270_(target)) + "m";

            // Drawn in this order: a shadow offset by 2 pixels, the panel body, a 2-pixel accent
            // bar on the left, then a 1-pixel top rule.
            guiGraphics.m_280509_(panelX + 2, panelY + 2, panelX + panelW + 2, panelY + panelH + 2, 0x50000000);
            guiGraphics.m_280509_(panelX, panelY, panelX + panelW, panelY + panelH, 0xD20A121A);
            guiGraphics.m_280509_(panelX, panelY, panelX + 2, panelY + panelH, 0xFF67DDF5);
            guiGraphics.m_280509_(panelX + 2, panelY, panelX + panelW, panelY + 1, 0xFF315E6A);

            guiGraphics.m_280056_(mc.f_91062_, target.m_7755_().getString(), panelX + 7, panelY + 6, 0xFFF4FCFF, false);
            // Right-aligned text subtracts its m_92895_ width from panelX + panelW - 7, which
            // gives the same 7-pixel inner margin as left text at panelX + 7.
            guiGraphics.m_280056_(mc.f_91062_, distance, panelX + panelW - 7 - mc.f_91062_.m_92895_(distance), panelY + 6, 0xFF8AEEFF, false);

            guiGraphics.m_280056_(mc.f_91062_, "VITAL", panelX + 7, panelY + 19, 0xFF8FAAB2, false);
            guiGraphics.m_280056_(mc.f_91062_, health + " / " + maxHealth, panelX + panelW - 7 - mc.f_91062_.m_92895_(health + " / " + maxHealth), panelY + 19, 0xFFFF9A82, false);
            guiGraphics.m_280509_(panelX + 7, panelY + 30, panelX + 7 + healthBarW, panelY + 34, 0xFF26323A);
            guiGraphics.m_280509_(panelX + 7, panelY + 30, panelX + 7 + healthFillW, panelY + 34, 0xFFFF6F61);

            // Only player targets with a character get the KI row, from mana, and the BODY row,
            // from stamina. The signature line also needs LegendsSuit.getSuit to be non-null;
            // otherwise the extra panel height stays empty.
            if (target instanceof Player targetPlayer && ArmorHelper.getCharacter(targetPlayer) != null) {
                int stamina = Mth.m_14167_(AttributeHelper.getStamina(targetPlayer));
                int mana = Mth.m_14167_(AttributeHelper.getMana(targetPlayer));
                guiGraphics.m_280056_(mc.f_91062_, "KI " + mana, panelX + 7, panelY + 43, 0xFFFFE894, false);
                String staminaText = "BODY " + stamina;
                guiGraphics.m_280056_(mc.f_91062_, staminaText, panelX + panelW - 7 - mc.f_91062_.m_92895_(staminaText), panelY + 43, 0xFFFFE894, false);

                LegendsSuit suit = LegendsSuit.getSuit(targetPlayer);
                if (suit != null) {
                    guiGraphics.m_280056_(mc.f_91062_, "SIGNATURE  " + suit.getAffiliate(), panelX + 7, panelY + 58, 0xFFBCEFFF, false);
                }
            }

        }

        RenderSystem.disableBlend();
        mc.m_91307_().m_7238_();
    };

    // ------------------ OTHER OVERLAYS ------------------//

    public static final IGuiOverlay hudGokuState = (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> {
        // Sets no render state, blending or profiler section and draws only text at the screen's
        // middle x, stacking lines upward.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        int lineY = screenHeight - 63;

        if (EntityHelper.checkAbilityActive(mc.f_91074_, AnimeAbilities.KAIOKEN.get())) {
            // The shown percent is KAIOKEN's getRange for the player, rounded, then passed through
            // Mth.m_14045_ with bounds 0 and 20.
            int percent = Mth.m_14045_((int) Math.round(AnimeAbilities.KAIOKEN.get().getRange(mc.f_91074_)), 0, 20);
            String kaio = "KAIO-KEN  +" + percent + "%";
            guiGraphics.m_280137_(mc.f_91062_, kaio, screenWidth / 2, lineY, 0xFFFF4A43);
            lineY -= 11;
        }

        IAnime cap = AnimeCap.getCap(mc.f_91074_);
        // Needs a capability with getUI() true and a Goku suit. For both text and color, dodging
        // takes precedence over cooldown, and cooldown over ready.
        if (cap != null && cap.getUI() && LegendsSuit.getSuit(mc.f_91074_) instanceof Goku) {
            String counter = cap.isUIDodging() ? "COUNTER STANCE" : cap.isUiDodgeCooldown() ? "COUNTER RECOVERING" : "COUNTER READY";
            int counterColor = cap.isUIDodging() ? 0xFFFFFFFF : cap.isUiDodgeCooldown() ? 0xFF8E99A8 : 0xFFBEEBFF;
            guiGraphics.m_280137_(mc.f_91062_, counter, screenWidth / 2, lineY, counterColor);
        }
    };

    /**
     * Shown while the player holds BLOODLUSTED: a near-opaque red fill over the whole screen with
     * nothing drawn on top.
     */
    public static final IGuiOverlay HUD_BLOODLUSTED = (gui, guiGraphics, partialTicks, screenWidth, screenHeight) -> {
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        if (!EntityHelper.hasAbility(mc.f_91074_, AnimeAbilities.BLOODLUSTED.get())) return;

        gui.setupOverlayRenderState(true, false);
        mc.m_91307_().m_6180_("bloodLustedMode");

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Mostly opaque red overlay
        int overlayColor = 0xE0FF0000;  // E0 = about 88% opacity, 0xRRGGBB = Red
        guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, overlayColor);

        RenderSystem.disableBlend();
        mc.m_91307_().m_7238_();
    };
}

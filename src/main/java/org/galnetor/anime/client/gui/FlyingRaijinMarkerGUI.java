/*
 * Draws up to two world-space markers on the HUD with the same icon: a saved Flying Thunder God
 * location and a position above an entity picked out by a Hagoromo mark. tick updates both
 * positions each tick. syncHagoromoMarkedTarget sets the marked entity id and an expiry in game
 * ticks, kept in static fields shared by every instance. render binds the texture once and calls
 * renderMarker for each position, which projects it to screen pixels and draws the icon with a
 * distance label. A null position means that marker is not drawn.
 */
package org.galnetor.anime.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.ColorUtil;
import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Renders the Flying Thunder God location marker and the Hagoromo marked-target marker.
 */
public class FlyingRaijinMarkerGUI implements PlayerGUI {

    public static final ResourceLocation LOG_TEXTURE = new ResourceLocation("anime","textures/gui/jutsu/flyingthundergod_mark1.png");
    private final Minecraft minecraft;
    private int screenWidth,screenHeight;
    /**
     * Packed colours built once; outOfRangeColor replaces the white label colour when the rounded
     * distance is above 1000.
     */
    private final int intTextColor, outOfRangeColor, intTextOutline;
    private Vec3 flyingThunderGodLoc;
    /**
     * Per-instance position recomputed by tick from the static id and expiry below; null hides
     * this marker.
     */
    private Vec3 hagoromoMarkedTargetLoc;
    /**
     * -1 means no marked target; it is static so that the static sync method can set it without an
     * instance.
     */
    private static int hagoromoMarkedTargetId = -1;
    /**
     * Game time in ticks after which tick clears the Hagoromo marker.
     */
    private static long hagoromoMarkExpires;

    public FlyingRaijinMarkerGUI(Minecraft mc){
        minecraft = mc;
        Color textColor = new Color(255,255,255);
        Color textOutline = new Color(0,0,0);
        Color outOfRangeColor = new Color(255,99, 99);
        intTextColor = ColorUtil.toMCColor(textColor).m_131265_();
        this.outOfRangeColor = ColorUtil.toMCColor(outOfRangeColor).m_131265_();
        intTextOutline = ColorUtil.toMCColor(textOutline).m_131265_();
    }

    @Override
    public void render(GuiGraphics guiGraphics, Matrix4f worldMatrix, Vec3 cameraPos) {
        if(worldMatrix == null || cameraPos == null) return;
        screenWidth = minecraft.m_91268_().m_85445_();
        screenHeight = minecraft.m_91268_().m_85446_();

        int halfWidth = screenWidth / 2;
        int halfHeight = screenHeight / 2;

        // Both markers use LOG_TEXTURE, so the shader and texture are bound once here for both
        // renderMarker calls.
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.setShaderTexture(0, LOG_TEXTURE);

        renderMarker(guiGraphics, worldMatrix, cameraPos, flyingThunderGodLoc, halfWidth, halfHeight);
        renderMarker(guiGraphics, worldMatrix, cameraPos, hagoromoMarkedTargetLoc, halfWidth, halfHeight);
    }

    /**
     * Projects markerLoc with worldMatrix, then divides by w and maps -1..1 to pixels around the
     * screen centre; e.g. x = 0.5 with halfWidth 480 gives pixel 720.
     */
    private void renderMarker(GuiGraphics guiGraphics, Matrix4f worldMatrix, Vec3 cameraPos, Vec3 markerLoc,
            int halfWidth, int halfHeight) {
        if(markerLoc == null) return;
        float xPos = halfWidth;
        float yOffset = halfHeight;
        int textureWidth = 32;
        int textureHeight = 32;

        Vector4f vec = new Vector4f((float)(markerLoc.f_82479_ - cameraPos.f_82479_),
                (float)(markerLoc.f_82480_ - cameraPos.f_82480_), (float)(markerLoc.f_82481_ - cameraPos.f_82481_), 1.0F);
        double distance = cameraPos.m_82554_(markerLoc);
        vec.mul(worldMatrix);
        // The divide is skipped when w is 0 to avoid dividing by zero.
        if(vec.w != 0) vec.div(vec.w);
        xPos += vec.x * halfWidth;
        yOffset -= vec.y * halfHeight;

        // Draws only when the projected depth is strictly between 0 and 1.
        if(vec.z > 0.0F && vec.z < 1.0F) {
            // Opacity is 12/distance clamped to 0.45..1, e.g. 0.5 at 24 blocks.
            float alpha = Mth.m_14036_((float)(12 / Math.max(distance, 12)), 0.45F, 1.0F);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
            // Size is clamped to 0.65..2.25; e.g. at 10 blocks 0.5/(40/80)^2 = 2.0.
            float scale = Mth.m_14036_((float)(0.5 / Math.pow((distance + 30) / 80, 2)), 0.65F, 2.25F);
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(xPos, yOffset, 0);
            guiGraphics.m_280168_().m_85841_(scale, scale, scale);
            guiGraphics.m_280163_(LOG_TEXTURE, -textureWidth / 2, -textureHeight / 2, 0.0f, 0.0f, 32, 32, 32, 32);
            long roundedDistance = Math.round(distance);
            centeredTextOutlined(guiGraphics, roundedDistance + " M", 0, 11,
                    roundedDistance <= 1000 ? intTextColor : outOfRangeColor, intTextOutline);
            guiGraphics.m_280168_().m_85849_();
            // Resets the shader colour after the pose pop so that the second marker and later HUD
            // drawing start opaque.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * Draws text centred on x, first in backgroundColor at four one-pixel offsets to form an
     * outline, then in color on top.
     */
    private void centeredTextOutlined(GuiGraphics guiGraphics, String text, int x, int y, int color, int backgroundColor)
    {
        int width = this.getFont().m_92895_(text) / 2;
        Font font = this.getFont();
        guiGraphics.m_280056_(font, text, x + 1 - width, y, backgroundColor,false);
        guiGraphics.m_280056_(font, text, x - 1 - width, y, backgroundColor,false);
        guiGraphics.m_280056_(font, text, x - width, y + 1, backgroundColor,false);
        guiGraphics.m_280056_(font, text, x - width, y - 1, backgroundColor,false);
        guiGraphics.m_280056_(font, text, x - width, y, color,false);

    }
    @Override
    public void tick(Player player) {
        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(data ->{
            IAnime ninjaData = (IAnime) data;
            // The location is shown only when the player's current dimension id matches the saved
            // dimension; otherwise it is cleared.
            if(player.m_9236_().m_46472_().m_135782_().equals(ninjaData.getFlyingRaijeenDimension())){
               flyingThunderGodLoc = ninjaData.getFlyingRaijeenLocation();
            }else{
                flyingThunderGodLoc = null;
            }
        });

        // No id, or game time past the expiry, clears the marker and skips the entity lookup.
        if(hagoromoMarkedTargetId < 0 || player.m_9236_().m_46467_() > hagoromoMarkExpires) {
            hagoromoMarkedTargetLoc = null;
            return;
        }
        // The id is looked up in the player's level; a missing or dead entity clears the marker.
        Entity marked = player.m_9236_().m_6815_(hagoromoMarkedTargetId);
        if(marked == null || !marked.m_6084_()) {
            hagoromoMarkedTargetLoc = null;
            return;
        }
        // Follows the entity: its position raised by its bounding-box height plus 0.35, so the
        // marker sits just above its head.
        hagoromoMarkedTargetLoc = marked.m_20182_().m_82520_(0.0, marked.m_20206_() + 0.35, 0.0);
    }

    /**
     * Starts tracking entityId for durationTicks ticks from the current game time; negative
     * durations count as 0, and with no client level the expiry is 0, so any later game time above
     * 0 clears it.
     */
    public static void syncHagoromoMarkedTarget(int entityId, int durationTicks) {
        Minecraft mc = Minecraft.m_91087_();
        hagoromoMarkedTargetId = entityId;
        hagoromoMarkExpires = mc.f_91073_ == null ? 0 : mc.f_91073_.m_46467_() + Math.max(0, durationTicks);
    }


    private Font getFont() {
        return this.minecraft.f_91062_;
    }
}

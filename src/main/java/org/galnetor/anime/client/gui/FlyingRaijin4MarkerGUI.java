/*
 * Draws a marker on the HUD at a saved world location, but only while the player is in the
 * dimension where that location was saved. tick reads the location from the player's anime
 * capability data, and render uses it on each frame. render projects the point from world space to
 * screen pixels and draws a 32x32 icon there. The icon's opacity and size depend on distance, and
 * a label under it gives the distance in metres with a dark outline. A null location means nothing
 * is drawn.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.ColorUtil;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public class FlyingRaijin4MarkerGUI implements PlayerGUI {

    public static final ResourceLocation LOG_TEXTURE = new ResourceLocation("anime","textures/gui/jutsu/flyingthundergod_mark4.png");
    private final Minecraft minecraft;
    private int screenWidth,screenHeight;
    /**
     * Packed text colours, built once in the constructor so that render does not convert colours
     * on every frame; outOfRangeColor is used for the label only when the rounded distance is
     * above 1000.
     */
    private final int intTextColor, outOfRangeColor, intTextOutline;
    /**
     * Written by tick and read by render; null means the player is in another dimension or nothing
     * is saved, and render then skips the frame.
     */
    private Vec3 flyingThunderGodLoc;
    public FlyingRaijin4MarkerGUI(Minecraft mc){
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
        // Any missing input ends the frame early, before any render state is changed.
        if(flyingThunderGodLoc == null || worldMatrix == null || cameraPos == null) return;
        screenWidth = minecraft.m_91268_().m_85445_();
        screenHeight = minecraft.m_91268_().m_85446_();

        int halfWidth = screenWidth / 2;
        int halfHeight = screenHeight / 2;
        float xPos = halfWidth;
        float yOffset = halfHeight;
        int textureWidth = 32;
        int textureHeight = 32;

        // The shader, depth test, blending and texture are global render state, so they must be
        // set before the icon is drawn below.
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.setShaderTexture(0, LOG_TEXTURE);

        // Homogeneous point (w = 1) relative to the camera, so that multiplying by worldMatrix and
        // dividing by w gives coordinates in the range -1..1 for points on screen.
        Vector4f vec = new Vector4f((float)(flyingThunderGodLoc.f_82479_ - cameraPos.f_82479_),
                (float)(flyingThunderGodLoc.f_82480_ - cameraPos.f_82480_), (float)(flyingThunderGodLoc.f_82481_ - cameraPos.f_82481_), 1.0F);
        double distance = cameraPos.m_82554_(flyingThunderGodLoc);
        vec.mul(worldMatrix);
        // Skipping the divide when w is 0 avoids dividing by zero; the coordinates are then left
        // unnormalised.
        if(vec.w != 0) vec.div(vec.w);
        // Maps x from -1..1 to pixels, and flips y because screen y grows downward; e.g. x = 0.5
        // with halfWidth 480 gives 480 + 240 = 720.
        xPos += vec.x * halfWidth;
        yOffset -= vec.y * halfHeight;

        // Only depths strictly between 0 and 1 are drawn, so points that land outside that depth
        // range show no marker.
        if(vec.z > 0.0F && vec.z < 1.0F) {
            // Opacity falls off beyond 12 blocks and is clamped to 0.45..1; e.g. at 24 blocks
            // 12/24 = 0.5, and at 40 blocks 0.3 is raised to 0.45.
            float alpha = Mth.m_14036_((float)(12 / Math.max(distance, 12)), 0.45F, 1.0F);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
            // Size shrinks with distance and is clamped to 0.65..2.25; e.g. at 10 blocks (40/80)^2
            // = 0.25 gives 0.5/0.25 = 2.0, and at 50 blocks (80/80)^2 = 1 gives 0.5, which is
            // raised to 0.65.
            float scale = Mth.m_14036_((float)(0.5 / Math.pow((distance + 30) / 80, 2)), 0.65F, 2.25F);
            // Pushing the pose, moving to the marker and scaling lets the icon and label be drawn
            // around the origin; the matching pop below restores the pose.
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(xPos, yOffset, 0);
            guiGraphics.m_280168_().m_85841_(scale, scale, scale);
            guiGraphics.m_280163_(LOG_TEXTURE, -textureWidth / 2, -textureHeight / 2, 0.0f, 0.0f, 32, 32, 32, 32);
            long roundedDistance = Math.round(distance) ;
            centeredTextOutlined(guiGraphics, roundedDistance + " M", 0, 11, roundedDistance <= 1000 ? intTextColor : outOfRangeColor, intTextOutline);
            guiGraphics.m_280168_().m_85849_();
            // Resets the shader colour to opaque so that later HUD drawing is not faded by this
            // marker's alpha.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }

    }

    /**
     * Makes an outline by drawing the text four times in backgroundColor, shifted one pixel left,
     * right, up and down, then once in color on top; subtracting half the text width centres it on
     * x.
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
            // Compares the player's current dimension id with the saved one; on a mismatch the
            // location is cleared so the marker hides.
            if(player.m_9236_().m_46472_().m_135782_().equals(ninjaData.getFlyingRaijeen4Dimension())){
               flyingThunderGodLoc = ninjaData.getFlyingRaijeen4Location();
            }else{
                flyingThunderGodLoc = null;
            }
        });
    }

    private Font getFont() {
        return this.minecraft.f_91062_;
    }
}

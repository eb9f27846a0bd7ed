/*
 * Draws a Ki meter icon with the current Ki number near the top-right corner. Each tick, tick
 * copies Ki and a UI flag from the anime capability and takes the maximum from the worn suit.
 * render reads only those cached fields.
 */
package org.galnetor.anime.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.utils.EntityHelper;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.util.ColorUtil;
import org.galnetor.anime.util.interfaces.IKi;
import org.joml.Matrix4f;

public class KiGUI implements PlayerGUI {
    public final static ResourceLocation KI_BLACK_HAIR = new ResourceLocation("anime", "textures/gui/ki_meter/saiyan_aura_base.png");
    public final static ResourceLocation KI_YELLOW_HAIR = new ResourceLocation("anime", "textures/gui/ki_meter/saiyan_aura_ssj.png");
    public final static ResourceLocation KI_RED_HAIR = new ResourceLocation("anime", "textures/gui/ki_meter/saiyan_aura_ssg.png");
    public final static ResourceLocation KI_BLUE_HAIR = new ResourceLocation("anime", "textures/gui/ki_meter/saiyan_aura_ssgss.png");
    public final static ResourceLocation KI_WHITE_HAIR = new ResourceLocation("anime", "textures/gui/ki_meter/saiyan_aura_ui.png");

    private final Minecraft minecraft;
    /**
     * -1 means the player lacks the Ki passive ability, which hides the meter.
     */
    private int ki = -1;
    private int maxKi = 0;

    private boolean ui = false;

    public KiGUI(Minecraft mc) {
        this.minecraft = mc;
    }

    @Override
    public void render(GuiGraphics guiGraphics, Matrix4f worldMatrix, Vec3 cameraPos) {
        // The meter also stays hidden unless the worn suit implements IKi with a positive maximum.
        if(this.ki < 0 || this.maxKi <= 0) return;

        int screenWidth = this.minecraft.m_91268_().m_85445_();

        // Source texture size — UV coords must be this, not textureWidth/Height
        int sourceSize = 32;
        int textureSize = 48;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172817_);

        guiGraphics.m_280168_().m_85836_();

        int xPos = screenWidth - textureSize - 8;
        int yPos = 20;

        // The UI flag overrides the Ki tiers. Otherwise Ki above 300, 200 or 100 picks blue, red
        // or yellow, so 250 gives red and 100 exactly gives black. The expression just below
        // repeats the same choice for the blit call.
        if(this.ui)
            RenderSystem.setShaderTexture(0, KI_WHITE_HAIR);
        else if(this.ki > 300)
            RenderSystem.setShaderTexture(0, KI_BLUE_HAIR);
        else if(this.ki > 200)
            RenderSystem.setShaderTexture(0, KI_RED_HAIR);
        else if(this.ki > 100)
            RenderSystem.setShaderTexture(0, KI_YELLOW_HAIR);
        else
            RenderSystem.setShaderTexture(0, KI_BLACK_HAIR);

        ResourceLocation texture = 
            this.ui ? KI_WHITE_HAIR :
            this.ki > 300 ? KI_BLUE_HAIR :
            this.ki > 200 ? KI_RED_HAIR :
            this.ki > 100 ? KI_YELLOW_HAIR : KI_BLACK_HAIR;

        // uWidth/vHeight = source texture UV size (32x32), not dest size
        // textureWidth/textureHeight = actual image size (32x32)
        guiGraphics.m_280411_(
            texture,
            xPos,
            yPos,
            textureSize,
            textureSize,
            0,
            0,
            sourceSize,
            sourceSize,
            sourceSize,
            sourceSize
        );

        String kiText = String.valueOf(this.ki);
        int textX = xPos + (textureSize - getFont().m_92895_(kiText)) / 2;
        // The number is centered horizontally and starts at the icon's vertical midpoint, 24
        // pixels down.
        int textY = yPos + textureSize / 2;

        guiGraphics.m_280056_(getFont(), kiText, textX, textY, ColorUtil.toMCColor(Color.WHITE).m_131265_(), true);

        guiGraphics.m_280168_().m_85849_();

        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
    }

    @Override
    public void tick(Player player) {
        // Only ki is cleared here; ui and maxKi keep their last values, but the -1 hides the meter
        // anyway.
        if(!EntityHelper.hasAbility(player, AnimeAbilities.KI_PASSIVE.get())) {
            this.ki = -1;
            return;
        }

        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(anime -> {
            this.ki = anime.getKi();
            this.ui = anime.getUI();

            // maxKi comes from the suit and ki from the capability, so changing suits can show or
            // hide the meter with the same Ki.
            LegendsSuit suit = LegendsSuit.getSuit(player);
            if(suit instanceof IKi kiClazz)
                this.maxKi = kiClazz.getMaxKi();
            else
                this.maxKi = 0;
        });
    }

    private Font getFont() {
        return this.minecraft.f_91062_;
    }}

/*
 * Drives a fixed array of PlayerGUI overlays from three Forge event listeners that the constructor
 * registers on the global bus. At the end of each client tick, if the m_91288_ entity is a Player,
 * each overlay is ticked with that player and rendering is enabled; otherwise rendering is
 * switched off. The AFTER_PARTICLES level stage stores a projection-times-pose matrix and the
 * camera position in static fields, and the post-GUI event passes both to every overlay's render
 * call.
 */
package org.galnetor.anime.client.gui;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Matrix4f;

public class AnimeInGameGUI {
    private final WorldMarkerGUI worldMarkerOverlay;
    private final FlyingRaijinMarkerGUI flyingRaijeenOverlay;
    private final FlyingRaijin2MarkerGUI flyingRaijin2Overlay;
    private final FlyingRaijin3MarkerGUI flyingRaijin3Overlay;

    private final FlyingRaijin4MarkerGUI flyingRaijin4Overlay;
    private final RageGUI rageOverlay;
    private final CurseMarkGUI curseMarkGUI;
    private final KarmaBorutoGUI karmaGUI;
    private final KiGUI kiGUI;
    private final ReverseScaleGUI reverseScaleGUI;

    private final KuramaCompanionGUI kuramaCompanionGUI;

    private final Minecraft minecraft;
    private final PlayerGUI[] overlays;
    private boolean shouldRender;

    /**
     * Written only by renderLevelStage and read by renderGameOverlay, so the GUI pass uses
     * whatever the last captured stage stored; both are null until that stage first runs, and they
     * keep their old values on frames where it returns early.
     */
    private static Matrix4f worldMatrix;
    private static Vec3 cameraPos;

//WorldMarkerOverlay added to the overlays list ensures it gets rendered and updated
    public AnimeInGameGUI() {
        this.minecraft = Minecraft.m_91087_();

        this.worldMarkerOverlay = new WorldMarkerGUI(minecraft);

        this.flyingRaijeenOverlay = new FlyingRaijinMarkerGUI(minecraft);

        this.flyingRaijin2Overlay = new FlyingRaijin2MarkerGUI(minecraft);

        this.flyingRaijin3Overlay = new FlyingRaijin3MarkerGUI(minecraft);

        this.flyingRaijin4Overlay = new FlyingRaijin4MarkerGUI(minecraft);

        this.rageOverlay = new RageGUI(minecraft);

        this.karmaGUI = new KarmaBorutoGUI(minecraft);

        this.curseMarkGUI = new CurseMarkGUI(minecraft);

        this.kiGUI = new KiGUI(minecraft);

        this.reverseScaleGUI = new ReverseScaleGUI(minecraft);

        this.kuramaCompanionGUI = new KuramaCompanionGUI(minecraft);


        // Array order is the tick and draw order, so later entries draw after earlier ones; an
        // overlay built above but left out of this array is never ticked or rendered.
        this.overlays = new PlayerGUI[] {worldMarkerOverlay, rageOverlay, curseMarkGUI, karmaGUI, reverseScaleGUI, flyingRaijeenOverlay, flyingRaijin2Overlay, flyingRaijin3Overlay, flyingRaijin4Overlay, kiGUI, kuramaCompanionGUI};

        // The listeners are bound to this instance, so a second instance would register its own
        // and draw a second copy of every overlay.
        MinecraftForge.EVENT_BUS.addListener(this::renderGameOverlay);
        MinecraftForge.EVENT_BUS.addListener(this::clientTickEvent);
        MinecraftForge.EVENT_BUS.addListener(this::renderLevelStage);
    }

    public void clientTickEvent(TickEvent.ClientTickEvent event) {
        // Client ticks fire for both START and END phases; returning here keeps overlays to one
        // update per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Entity cameraentity = minecraft.m_91288_();
        if (cameraentity instanceof Player) {
            Player player = (Player) cameraentity;
            shouldRender = true;

            // Update state for all registered overlays
            for (PlayerGUI overlay : overlays) {
                overlay.tick(player);
            }
        }
        else{
            shouldRender =false;
        }
    }

    public void renderGameOverlay(RenderGuiEvent.Post event) {
        if (!shouldRender || minecraft.f_91066_.f_92062_) {
            return;
        }
        GuiGraphics guiGraphics = event.getGuiGraphics();

        // Render all registered overlays
        for (PlayerGUI overlay : overlays) {
            overlay.render(guiGraphics, worldMatrix, cameraPos);
        }
    }

    public void renderLevelStage(RenderLevelStageEvent event){
        Minecraft mc=Minecraft.m_91087_();
        if(mc.f_91066_.f_92062_)return;
        if(mc.f_91073_ ==null||mc.f_91074_ ==null)return;
        if(event.getStage()!= RenderLevelStageEvent.Stage.AFTER_PARTICLES)return;
        Camera camera=event.getCamera();
        // The projection matrix is copied first because mul works in place, which leaves the
        // event's own matrix unchanged.
        worldMatrix=new Matrix4f(event.getProjectionMatrix());
        worldMatrix.mul(event.getPoseStack().m_85850_().m_252922_());
        cameraPos = camera.m_90583_();
    }
}

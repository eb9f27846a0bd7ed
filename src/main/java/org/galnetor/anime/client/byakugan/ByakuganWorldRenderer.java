/*
 * Draws the client-side Byakugan vision effect for a render-level event at the AFTER_PARTICLES
 * stage. renderLevel first redraws the tracked targets' entity models as white coverage into the
 * vision shader's mask target, then runs the shader's post chain. While the ability is active it
 * also adds translucent water-surface quads, an expanding activation ring and camera-facing chakra
 * ribbons over each visible target. Targets, their order, distances, focus and flags come from
 * ByakuganClientState, and the drawing passes walk that list from the front, capped at 64 entries
 * or 128 in telescopic mode. A nested buffer source and two vertex consumers redirect ordinary
 * entity rendering into the mask.
 */
package org.galnetor.anime.client.byakugan;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.tihyo.legends.client.shaders.LegendsShader;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.renderers.layers.AnimeRenderTypes;
import org.galnetor.anime.client.shaders.AnimeShaderManager;
import org.galnetor.anime.client.shaders.ByakuganVisionShader;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "anime", value = Dist.CLIENT)
public final class ByakuganWorldRenderer {
    /**
     * Fetched once when the class loads and reused by every method; its player and level fields
     * are still read per frame because either can be null.
     */
    private static final Minecraft MC = Minecraft.m_91087_();

    /**
     * Horizontal radius in blocks of the disc of columns renderWaterSurfaces scans; the square
     * loop covers 113 by 113 columns and the distance test cuts that to roughly 9,850 inside the
     * circle.
     */
    private static final int WATER_SURFACE_RADIUS = 56;
    /**
     * Blocks searched above and below the player's block y, clamped to the level's height limits;
     * with the player at y 64 the band is 46 to 82.
     */
    private static final int WATER_SURFACE_VERTICAL_RANGE = 18;
    /**
     * Quad limit for renderWaterSurfaces; since about 9,850 columns can lie in the disc, the scan
     * can hit this and return early, leaving the columns last in its x-then-z order undrawn.
     */
    private static final int MAX_WATER_SURFACES = 9_000;
    /**
     * True only while renderEntityMask runs renderEntityMaskTargets; the finally block there
     * resets it even when an entity renderer throws.
     */
    private static boolean renderingByakuganMask;

    private ByakuganWorldRenderer() {}

    /**
     * Runs once per frame at AFTER_PARTICLES; every other stage returns at once. Order matters:
     * mask first, then the post chain, then overlays and immediate ribbons, so the shader reads
     * this frame's mask and the overlays land on the processed image.
     */
    @SubscribeEvent
    public static void renderLevel(RenderLevelStageEvent event) {
        // Nothing is drawn while MC.f_91074_ is null; the later helpers read the same field.
        if (MC.f_91074_ == null) return;
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        boolean active = ByakuganClientState.isActive();
        // With the ability off, work continues only while the vision shader still reports progress
        // above 0.001, so the post effect keeps being drawn until its fade ends.
        if (!active && !isByakuganVisionVisible(event.getPartialTick())) return;

        // The mask pass runs before the camera translation below, which is why
        // renderByakuganEntityMask and renderPlayerMaskFallback subtract the camera position
        // themselves.
        if (active) {
            renderEntityMask(event);
        } else {
            // While fading out, the mask target is still prepared but receives no entity drawing
            // this frame.
            clearEntityMask();
        }
        // The post chain runs before the overlays, so the water quads, pulse ring and chakra
        // ribbons drawn afterwards are not processed by it.
        renderByakuganVisionShader(event.getPartialTick());
        // A fading shader stops here; the overlays need the ability active.
        if (!active) return;

        // Both consumers come from the same buffer source: the chakra-lines one receives the
        // two-vertex line() pairs of the pulse ring, the water one receives four-vertex quads from
        // renderWaterSurface.
        MultiBufferSource.BufferSource bufferSource = MC.m_91269_().m_110104_();
        VertexConsumer consumer = bufferSource.m_6299_(AnimeRenderTypes.BYAKUGAN_CHAKRA_LINES);
        VertexConsumer waterConsumer = bufferSource.m_6299_(AnimeRenderTypes.BYAKUGAN_WATER_SURFACE);
        PoseStack poseStack = event.getPoseStack();
        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.m_90583_();
        float partialTick = event.getPartialTick();
        // From here geometry is given in world coordinates: the translation by the negated camera
        // position makes it camera-relative, and m_85849_ at the end of the method pairs with this
        // m_85836_.
        poseStack.m_85836_();
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
        renderWaterSurfaces(poseStack, waterConsumer);
        renderActivationPulse(poseStack, consumer, partialTick);
        // The two buffered render types are submitted with m_109912_ before
        // renderTargetsImmediate, which sets its own GL state and draws through a separate
        // Tesselator builder.
        bufferSource.m_109912_(AnimeRenderTypes.BYAKUGAN_WATER_SURFACE);
        bufferSource.m_109912_(AnimeRenderTypes.BYAKUGAN_CHAKRA_LINES);
        // Still inside the camera translation, because the immediate ribbons are built from
        // world-space skeleton points and a world-space camera position.
        renderTargetsImmediate(poseStack, cameraPos, partialTick);
        poseStack.m_85849_();
    }

    /**
     * Visible means the shader manager exists, its vision shader has a post chain, and the
     * progress at this partial tick exceeds 0.001; any missing piece counts as not visible,
     * letting renderLevel skip all work once the fade reaches zero.
     */
    private static boolean isByakuganVisionVisible(float partialTick) {
        AnimeShaderManager manager = AnimeShaderManager.getInstance();
        return manager != null
                && manager.byakuganVisionShader.postChain != null
                && manager.byakuganVisionShader.getProgress(partialTick) > 0.001F;
    }

    /**
     * Runs the vision post chain over the frame with the value from m_91296_, after tuning the
     * shader by its current progress; nothing happens without a manager or post chain.
     */
    private static void renderByakuganVisionShader(float partialTick) {
        AnimeShaderManager manager = AnimeShaderManager.getInstance();
        if (manager == null || manager.byakuganVisionShader.postChain == null) return;

        LegendsShader shader = manager.byakuganVisionShader;
        int width = MC.m_91268_().m_85441_();
        int height = MC.m_91268_().m_85442_();
        // updateFramebufferSize is called only when the window size from m_91268_ differs from the
        // cached displayWidth and displayHeight; the cache is written first, so the next frame at
        // the same size does nothing here.
        if (shader.displayWidth != width || shader.displayHeight != height) {
            shader.displayWidth = width;
            shader.displayHeight = height;
            shader.updateFramebufferSize(width, height);
        }

        shader.adjustShader(shader.getProgress(partialTick));
        shader.postChain.m_110023_(MC.m_91296_());
        // renderEntityMask selects the mask target with m_83947_(true) before drawing into it; the
        // same method with false on the main target from m_91385_ points later drawing back at the
        // main target.
        MC.m_91385_().m_83947_(false);
    }

    /**
     * Calls prepareEntityMaskTarget and draws nothing into the result, so no entity coverage from
     * this frame reaches the mask; a vision shader that is a LegendsShader but not a
     * ByakuganVisionShader is left untouched.
     */
    private static void clearEntityMask() {
        AnimeShaderManager manager = AnimeShaderManager.getInstance();
        if (manager != null && manager.byakuganVisionShader instanceof ByakuganVisionShader byakuganShader) {
            byakuganShader.prepareEntityMaskTarget(MC);
        }
    }

    @SubscribeEvent
    public static void renderLivingPost(RenderLivingEvent.Post<?, ?> event) {}

    /**
     * Finds an entity's entry by reference identity among the first 64 targets, or 96 in
     * telescopic mode; an entity beyond that cap or absent gives null, and an entity listed twice
     * resolves to its first entry.
     */
    private static ByakuganTarget getTarget(LivingEntity entity) {
        List<ByakuganTarget> targets = ByakuganClientState.getTargets();
        int detailCap = ByakuganClientState.isTelescopicMode() ? 96 : 64;
        int max = Math.min(targets.size(), detailCap);
        for (int i = 0; i < max; i++) {
            ByakuganTarget target = targets.get(i);
            if (target.entity() == entity) return target;
        }
        return null;
    }

    /**
     * For each column in the disc, scans downward and draws one quad on the first block whose
     * fluid is in tag f_13131_ and whose block above is not, i.e. the top of the highest such
     * fluid body in the band. Columns with no match draw nothing.
     */
    private static void renderWaterSurfaces(PoseStack poseStack, VertexConsumer consumer) {
        Level level = MC.f_91073_;
        Player player = MC.f_91074_;
        if (level == null || player == null) return;

        BlockPos origin = player.m_20183_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos above = new BlockPos.MutableBlockPos();
        // The band is intersected with the level's limits from m_141937_ and m_151558_ minus one,
        // so near the bottom or top of the world it is shorter; an empty band makes the inner loop
        // run zero times.
        int minY = Math.max(level.m_141937_(), origin.m_123342_() - WATER_SURFACE_VERTICAL_RANGE);
        int maxY = Math.min(level.m_151558_() - 1, origin.m_123342_() + WATER_SURFACE_VERTICAL_RANGE);
        int rendered = 0;

        for (int x = origin.m_123341_() - WATER_SURFACE_RADIUS; x <= origin.m_123341_() + WATER_SURFACE_RADIUS; x++) {
            for (int z = origin.m_123343_() - WATER_SURFACE_RADIUS; z <= origin.m_123343_() + WATER_SURFACE_RADIUS; z++) {
                // Distance runs from the column centre to the player's exact x and z, not the
                // block position: with the player at x 0.2 the column at x 56 has dx 56.3 and is
                // skipped although the loop reaches it.
                double dx = x + 0.5D - player.m_20185_();
                double dz = z + 0.5D - player.m_20189_();
                if (dx * dx + dz * dz > WATER_SURFACE_RADIUS * WATER_SURFACE_RADIUS) continue;

                // Starting at the WORLD_SURFACE heightmap height skips the air above the terrain;
                // capping at maxY keeps the start inside the band.
                int startY = Math.min(maxY, level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z));
                for (int y = startY; y >= minY; y--) {
                    pos.m_122178_(x, y, z);
                    if (!level.m_6425_(pos).m_205070_(FluidTags.f_13131_)) continue;

                    above.m_122178_(x, y + 1, z);
                    // A tagged block with another tagged block above it lies inside the fluid body
                    // rather than at its top, so the scan keeps descending.
                    if (level.m_6425_(above).m_205070_(FluidTags.f_13131_)) continue;

                    // The quad sits at the block's y plus the fluid height from m_76155_ plus
                    // 0.018; if that height were 0.9 for a block at y 62, the quad would be at
                    // 62.918.
                    float height = level.m_6425_(pos).m_76155_(level, pos);
                    renderWaterSurface(poseStack, consumer, x, y + height + 0.018D, z);
                    rendered++;
                    // Ends the column after its first quad, so each column contributes at most
                    // one.
                    break;
                }

                // Checked only after a whole column, which is enough because a column adds at most
                // one quad.
                if (rendered >= MAX_WATER_SURFACES) return;
            }
        }
    }

    /**
     * Emits one horizontal unit square at height y covering x to x+1 and z to z+1: four
     * position-colour vertices in a fixed blue-grey at alpha 0.56, with no normal.
     */
    private static void renderWaterSurface(PoseStack poseStack, VertexConsumer consumer,
                                           double x,
                                           double y,
                                           double z) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        float red = 0.16F;
        float green = 0.42F;
        float blue = 0.62F;
        float alpha = 0.56F;
        vertex(pose, consumer, x, y, z, red, green, blue, alpha);
        vertex(pose, consumer, x + 1.0D, y, z, red, green, blue, alpha);
        vertex(pose, consumer, x + 1.0D, y, z + 1.0D, red, green, blue, alpha);
        vertex(pose, consumer, x, y, z + 1.0D, red, green, blue, alpha);
    }

    /**
     * Buffered counterpart of renderTargetsImmediate: walks the first 64 targets (128 telescopic)
     * and hands each to renderTarget, with ribbon quads going to bodyConsumer and line pairs to
     * consumer.
     */
    private static void renderTargets(PoseStack poseStack, VertexConsumer consumer,
                                      VertexConsumer bodyConsumer,
                                      Vec3 cameraPos, float partialTick) {
        List<ByakuganTarget> targets = ByakuganClientState.getTargets();
        int max = Math.min(targets.size(), ByakuganClientState.isTelescopicMode() ? 128 : 64);
        for (int i = 0; i < max; i++) {
            renderTarget(poseStack, consumer, bodyConsumer, cameraPos, targets.get(i), partialTick);
        }
    }

    /**
     * Uses the distance stored on the target rather than recomputing it, and cuts at 256 blocks,
     * or 512 in telescopic mode. bodyConsumer is passed as renderNeonChakraNetwork's ribbon
     * consumer and consumer as its line consumer, and the network is drawn at alpha 1.0.
     */
    private static void renderTarget(PoseStack poseStack, VertexConsumer consumer,
                                     VertexConsumer bodyConsumer,
                                     Vec3 cameraPos,
                                     ByakuganTarget target,
                                     float partialTick) {
        LivingEntity entity = target.entity();
        double distance = target.distance();

        double renderRange = ByakuganClientState.isTelescopicMode() ? 512.0D : 256.0D;
        if (distance > renderRange) return;

        float distanceFade = (float) Mth.m_14008_(1.1D - distance / (renderRange * 1.35D), 0.34D, 1.0D);
        float focusBoost = (float) (1.0D + target.focus() * 0.35D);
        float wallBoost = target.visible() ? 0.92F : 1.22F;
        float alpha = Math.min(1.0F, (target.visible() ? 0.86F : 1.0F) * distanceFade * focusBoost * wallBoost);
        renderNeonChakraNetwork(poseStack, bodyConsumer, consumer, entity, cameraPos, partialTick, target, 1.0F);
    }

    /**
     * Draws camera-facing chakra ribbons for visible in-range targets straight through the
     * Tesselator instead of a buffered render type, so it sets and afterwards restores its own GL
     * state.
     */
    private static void renderTargetsImmediate(PoseStack poseStack, Vec3 cameraPos, float partialTick) {
        List<ByakuganTarget> targets = ByakuganClientState.getTargets();
        int max = Math.min(targets.size(), ByakuganClientState.isTelescopicMode() ? 128 : 64);
        // Returns before touching GL state when no listed target would pass
        // renderTargetImmediate's filter, so no empty batch is built.
        if (!hasImmediateChakraTarget(targets, max)) return;

        RenderSystem.enableBlend();
        // Colour uses SRC_ALPHA and ONE, so ribbons add light to what lies behind them and
        // overlapping halos brighten; alpha uses ONE and ZERO, so the destination alpha takes the
        // source value.
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO);
        // Depth test and depth writes are off, so ribbons appear in front of all geometry without
        // blocking later drawing; culling is off so every quad draws whatever its vertex order.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        // QUADS mode groups every four vertices into one quad; ribbonLine and billboardQuad each
        // add exactly four, and both write through vertex(), which supplies position and colour
        // only.
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (int i = 0; i < max; i++) {
            renderTargetImmediate(poseStack, builder, cameraPos, targets.get(i), partialTick);
        }
        // One upload draws the ribbons of every target at once.
        BufferUploader.m_231202_(builder.m_231175_());

        // Undoes what the pass changed, in reverse: shader colour, depth writes, depth test,
        // culling, then the default blend function before blending is switched off.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * Applies the same visible and in-range test as renderTargetImmediate to the same first max
     * entries, stopping at the first match.
     */
    private static boolean hasImmediateChakraTarget(List<ByakuganTarget> targets, int max) {
        double renderRange = ByakuganClientState.isTelescopicMode() ? 512.0D : 256.0D;
        for (int i = 0; i < max; i++) {
            ByakuganTarget target = targets.get(i);
            if (target.visible() && target.distance() <= renderRange) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only targets flagged visible and within range get ribbons. At 128 blocks in normal mode
     * distanceFade is 1.15 − 128/320 = 0.75; with focus 0.5 the boost is 1.175, giving alpha 0.82
     * × 0.75 × 1.175 ≈ 0.72. At the 256-block edge distanceFade is raised from 0.35 to its 0.42
     * floor and alpha from about 0.34 to 0.42, so ribbons never drop below 0.42 before the range
     * cut.
     */
    private static void renderTargetImmediate(PoseStack poseStack, VertexConsumer consumer,
                                              Vec3 cameraPos,
                                              ByakuganTarget target,
                                              float partialTick) {
        LivingEntity entity = target.entity();
        double distance = target.distance();
        double renderRange = ByakuganClientState.isTelescopicMode() ? 512.0D : 256.0D;
        if (distance > renderRange || !target.visible()) return;

        float distanceFade = (float) Mth.m_14008_(1.15D - distance / (renderRange * 1.25D), 0.42D, 1.0D);
        float focusBoost = (float) (1.0D + target.focus() * 0.35D);
        float alpha = Mth.m_14036_(0.82F * distanceFade * focusBoost, 0.42F, 1.0F);
        renderNeonChakraRibbons(poseStack, consumer, entity, cameraPos, partialTick, target, alpha);
    }

    /**
     * Redraws each tracked target's ordinary model into the vision shader's mask target through a
     * wrapping buffer source, then adds box-shaped fallbacks for players, and finally selects the
     * main target again. A manager without a ByakuganVisionShader skips the whole pass.
     */
    private static void renderEntityMask(RenderLevelStageEvent event) {
        AnimeShaderManager manager = AnimeShaderManager.getInstance();
        if (manager == null || !(manager.byakuganVisionShader instanceof ByakuganVisionShader byakuganShader)) return;

        // A null target from prepareEntityMaskTarget ends the pass before any target is selected.
        RenderTarget maskTarget = byakuganShader.prepareEntityMaskTarget(MC);
        if (maskTarget == null) return;

        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.m_90583_();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = MC.m_91269_().m_110104_();
        // The wrapper reroutes every render type the entity renderers request onto
        // BYAKUGAN_ENTITY_MASK, except the types it discards.
        MultiBufferSource maskBufferSource = new ByakuganEntityMaskBufferSource(bufferSource);
        // The mask target stays selected through both the entity pass and the player fallbacks;
        // only the last line switches back.
        maskTarget.m_83947_(true);
        EntityRenderDispatcher dispatcher = MC.m_91290_();
        renderingByakuganMask = true;
        // m_114468_ is set false for the pass and back to true in finally, together with the flag
        // and the shader colour, so an exception from an entity renderer cannot leave them
        // changed.
        dispatcher.m_114468_(false);
        try {
            renderEntityMaskTargets(poseStack, maskBufferSource, cameraPos, event.getPartialTick());
        } finally {
            dispatcher.m_114468_(true);
            renderingByakuganMask = false;
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
        // Mask vertices accumulate in the shared buffer source during the pass and are submitted
        // here, before the fallbacks draw their own immediate quads.
        bufferSource.m_109912_(AnimeRenderTypes.BYAKUGAN_ENTITY_MASK);
        renderPlayerMaskFallbacks(poseStack, cameraPos, event.getPartialTick());
        MC.m_91385_().m_83947_(false);
    }

    /**
     * Unlike the ribbon pass this does not check the visible flag, so targets behind walls are
     * drawn into the mask too; only a stored distance beyond 256 (512 telescopic) excludes one.
     */
    private static void renderEntityMaskTargets(PoseStack poseStack,
                                                MultiBufferSource maskBufferSource,
                                                Vec3 cameraPos,
                                                float partialTick) {
        List<ByakuganTarget> targets = ByakuganClientState.getTargets();
        int max = Math.min(targets.size(), ByakuganClientState.isTelescopicMode() ? 128 : 64);
        double renderRange = ByakuganClientState.isTelescopicMode() ? 512.0D : 256.0D;
        EntityRenderDispatcher dispatcher = MC.m_91290_();

        for (int i = 0; i < max; i++) {
            ByakuganTarget target = targets.get(i);
            if (target.distance() > renderRange) continue;
            renderByakuganEntityMask(poseStack, maskBufferSource, dispatcher, cameraPos, target.entity(), partialTick);
        }
    }

    /**
     * The position is interpolated between f_19790_ to f_19792_ and the current coordinates by
     * partialTick, then made camera-relative: previous x 10.0, current x 11.0 and partialTick 0.25
     * give 10.25, and with the camera at x 8.0 the entity is placed at 2.25.
     */
    private static void renderByakuganEntityMask(PoseStack poseStack,
                                                 MultiBufferSource maskBufferSource,
                                                 EntityRenderDispatcher dispatcher,
                                                 Vec3 cameraPos,
                                                 LivingEntity entity,
                                                 float partialTick) {
        // Entities for which m_213877_ is true or m_6084_ is false get no mask.
        if (entity.m_213877_() || !entity.m_6084_()) return;

        double x = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()) - cameraPos.f_82479_;
        double y = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()) - cameraPos.f_82480_;
        double z = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()) - cameraPos.f_82481_;
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        int light = dispatcher.m_114394_(entity, partialTick);

        // Each entity is drawn between its own m_85836_ and m_85849_ so the pose state is restored
        // before the next target.
        poseStack.m_85836_();
        dispatcher.m_114384_(entity, x, y, z, yaw, partialTick, poseStack, maskBufferSource, light);
        poseStack.m_85849_();
    }

    /**
     * Adds a six-box body shape in opaque white for every player target in range, drawn into
     * whichever target is selected, which is the mask target when called from renderEntityMask. A
     * first loop only finds whether any such player exists, so GL state is untouched otherwise.
     */
    private static void renderPlayerMaskFallbacks(PoseStack poseStack, Vec3 cameraPos, float partialTick) {
        List<ByakuganTarget> targets = ByakuganClientState.getTargets();
        int max = Math.min(targets.size(), ByakuganClientState.isTelescopicMode() ? 128 : 64);
        double renderRange = ByakuganClientState.isTelescopicMode() ? 512.0D : 256.0D;
        boolean hasPlayerTarget = false;
        for (int i = 0; i < max; i++) {
            ByakuganTarget target = targets.get(i);
            if (target.entity() instanceof Player && target.distance() <= renderRange) {
                hasPlayerTarget = true;
                break;
            }
        }
        if (!hasPlayerTarget) return;

        // Default blending with full-alpha white writes opaque coverage; depth testing is off so
        // the boxes cover regardless of any depth already present.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (int i = 0; i < max; i++) {
            ByakuganTarget target = targets.get(i);
            if (!(target.entity() instanceof Player player) || target.distance() > renderRange) continue;
            renderPlayerMaskFallback(poseStack, builder, cameraPos, player, partialTick);
        }
        BufferUploader.m_231202_(builder.m_231175_());

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Boxes are measured from the interpolated feet and stay axis-aligned, not turned by yaw.
     * Width is floored at 0.58; for width 0.6 and height 1.8 the torso spans x ±0.288 and y 0.144
     * to 1.332, the head y 1.296 to 1.836, each arm x 0.252 to 0.528 at y 0.756 to 1.26, and each
     * leg x 0.06 to 0.24 from y 0.02 to 0.756.
     */
    private static void renderPlayerMaskFallback(PoseStack poseStack, VertexConsumer consumer,
                                                 Vec3 cameraPos, Player player, float partialTick) {
        // Camera-relative like renderByakuganEntityMask, because this also runs before renderLevel
        // applies its camera translation.
        double x = Mth.m_14139_(partialTick, player.f_19790_, player.m_20185_()) - cameraPos.f_82479_;
        double y = Mth.m_14139_(partialTick, player.f_19791_, player.m_20186_()) - cameraPos.f_82480_;
        double z = Mth.m_14139_(partialTick, player.f_19792_, player.m_20189_()) - cameraPos.f_82481_;
        double height = player.m_20206_();
        double width = Math.max(player.m_20205_(), 0.58D);

        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        // Each fillBox adds 24 vertices, so six boxes add 144 to the QUADS builder.
        fillBox(poseStack, consumer, new AABB(-width * 0.48D, height * 0.08D, -width * 0.24D,
                width * 0.48D, height * 0.74D, width * 0.24D), 1.0F, 1.0F, 1.0F, 1.0F);
        fillBox(poseStack, consumer, new AABB(-width * 0.32D, height * 0.72D, -width * 0.28D,
                width * 0.32D, height * 1.02D, width * 0.28D), 1.0F, 1.0F, 1.0F, 1.0F);
        fillBox(poseStack, consumer, new AABB(-width * 0.88D, height * 0.42D, -width * 0.16D,
                -width * 0.42D, height * 0.70D, width * 0.16D), 1.0F, 1.0F, 1.0F, 1.0F);
        fillBox(poseStack, consumer, new AABB(width * 0.42D, height * 0.42D, -width * 0.16D,
                width * 0.88D, height * 0.70D, width * 0.16D), 1.0F, 1.0F, 1.0F, 1.0F);
        fillBox(poseStack, consumer, new AABB(-width * 0.40D, 0.02D, -width * 0.16D,
                -width * 0.10D, height * 0.42D, width * 0.16D), 1.0F, 1.0F, 1.0F, 1.0F);
        fillBox(poseStack, consumer, new AABB(width * 0.10D, 0.02D, -width * 0.16D,
                width * 0.40D, height * 0.42D, width * 0.16D), 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    /**
     * Local-space counterpart of renderTarget: renderLocalPathways gets coordinates measured from
     * the entity's feet with fixed x and z axes, so the caller's pose stack must already be placed
     * at the entity. The range cut matches renderTarget, and the lines use alpha 1.0 coloured by
     * the disrupted and sharinganUser flags.
     */
    private static void renderTargetLocal(PoseStack poseStack, VertexConsumer consumer,
                                          VertexConsumer bodyConsumer, ByakuganTarget target, float partialTick) {
        LivingEntity entity = target.entity();
        double distance = target.distance();
        double renderRange = ByakuganClientState.isTelescopicMode() ? 512.0D : 256.0D;
        if (distance > renderRange) return;

        float distanceFade = (float) Mth.m_14008_(1.1D - distance / (renderRange * 1.35D), 0.34D, 1.0D);
        float focusBoost = (float) (1.0D + target.focus() * 0.35D);
        float wallBoost = target.visible() ? 0.92F : 1.22F;
        float alpha = Math.min(1.0F, (target.visible() ? 0.86F : 1.0F) * distanceFade * focusBoost * wallBoost);
        renderLocalPathways(poseStack, consumer, entity, 1.0F, isChakraDisrupted(entity), target.sharinganUser());
    }

    /**
     * Draws a flat ring 0.08 above the player's interpolated feet. age = (pulseTicks − 1 +
     * partialTick) / 18 clamped to 0..1, radius 256 × age and alpha (1 − age) × 0.34: pulseTicks
     * 10 with partialTick 0.5 give age 0.528, radius about 135 and alpha about 0.16; from 19 ticks
     * age clamps to 1 and alpha to 0. Nothing draws at zero or fewer ticks.
     */
    private static void renderActivationPulse(PoseStack poseStack, VertexConsumer consumer, float partialTick) {
        int pulseTicks = ByakuganClientState.getActivationPulseTicks();
        Player player = MC.f_91074_;
        if (pulseTicks <= 0 || player == null) return;

        float age = (pulseTicks - 1 + partialTick) / 18.0F;
        age = Mth.m_14036_(age, 0.0F, 1.0F);
        double radius = 256.0D * age;
        float alpha = (1.0F - age) * 0.34F;
        Vec3 center = new Vec3(
                Mth.m_14139_(partialTick, player.f_19790_, player.m_20185_()),
                Mth.m_14139_(partialTick, player.f_19791_, player.m_20186_()) + 0.08D,
                Mth.m_14139_(partialTick, player.f_19792_, player.m_20189_()));
        int segments = 96;
        Vec3 previous = null;
        // Looping up to i == segments repeats angle 2π as the last point, closing the ring with 96
        // line pairs (192 vertices).
        for (int i = 0; i <= segments; i++) {
            double angle = Math.PI * 2.0D * i / segments;
            Vec3 point = center.m_82520_(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
            if (previous != null) {
                line(poseStack, consumer, previous, point, 0.48F, 0.92F, 1.0F, alpha);
            }
            previous = point;
        }
    }

    /**
     * Three axis-aligned crosshair lines around a point 8% of the height below center; with a
     * center from interpolatedCenter (48% height) this lands at 40%, the height renderLocalCore
     * uses. Half-length is 0.28 × (1 ± 0.18) following sin((f_19797_ + partialTick) × 0.22), so it
     * breathes between about 0.23 and 0.33.
     */
    private static void renderCore(PoseStack poseStack, VertexConsumer consumer, Vec3 center, LivingEntity entity,
                                   float partialTick, float alpha) {
        double pulse = 1.0D + Math.sin((entity.f_19797_ + partialTick) * 0.22F) * 0.18D;
        double size = 0.28F * pulse;
        Vec3 core = center.m_82520_(0.0D, entity.m_20206_() * -0.08D, 0.0D);
        line(poseStack, consumer, core.m_82520_(-size, 0.0D, 0.0D), core.m_82520_(size, 0.0D, 0.0D), 0.78F, 0.98F, 1.0F, alpha);
        line(poseStack, consumer, core.m_82520_(0.0D, -size, 0.0D), core.m_82520_(0.0D, size, 0.0D), 0.78F, 0.98F, 1.0F, alpha);
        line(poseStack, consumer, core.m_82520_(0.0D, 0.0D, -size), core.m_82520_(0.0D, 0.0D, size), 0.78F, 0.98F, 1.0F, alpha);
    }

    /**
     * Local twin of renderCore at 40% of height; the disrupted colour takes precedence over the
     * sharinganUser colour, which replaces the default pale cyan.
     */
    private static void renderLocalCore(PoseStack poseStack, VertexConsumer consumer, LivingEntity entity,
                                        float partialTick, float alpha, boolean disrupted, boolean sharinganUser) {
        double pulse = 1.0D + Math.sin((entity.f_19797_ + partialTick) * 0.22F) * 0.18D;
        double size = 0.28F * pulse;
        Vec3 core = new Vec3(0.0D, entity.m_20206_() * 0.40D, 0.0D);
        float red = disrupted ? 1.0F : sharinganUser ? 1.0F : 0.78F;
        float green = disrupted ? 0.82F : sharinganUser ? 0.24F : 0.98F;
        float blue = disrupted ? 0.18F : sharinganUser ? 0.20F : 1.0F;
        line(poseStack, consumer, core.m_82520_(-size, 0.0D, 0.0D), core.m_82520_(size, 0.0D, 0.0D), red, green, blue, alpha);
        line(poseStack, consumer, core.m_82520_(0.0D, -size, 0.0D), core.m_82520_(0.0D, size, 0.0D), red, green, blue, alpha);
        line(poseStack, consumer, core.m_82520_(0.0D, 0.0D, -size), core.m_82520_(0.0D, 0.0D, size), red, green, blue, alpha);
    }

    /**
     * The box from m_20191_ is shifted by the difference between interpolated and current
     * coordinates, putting it at the partial-tick position when that box follows the current
     * coordinates; m_82400_ with 0.035 is applied before its twelve edges are drawn.
     */
    private static void renderAuraBox(PoseStack poseStack, VertexConsumer consumer, LivingEntity entity,
                                      float partialTick, float alpha) {
        AABB box = entity.m_20191_().m_82386_(
                        Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()) - entity.m_20185_(),
                        Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()) - entity.m_20186_(),
                        Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()) - entity.m_20189_())
                .m_82400_(0.035D);
        renderBoxEdges(poseStack, consumer, box, 0.30F, 0.76F, 1.0F, alpha);
    }

    /**
     * Yaw-aligned basis: right = (cos yaw, 0, sin yaw) and forward = (−sin yaw, 0, cos yaw); at
     * yaw 0 these are the +x and +z axes the Local variants use, so both give the same shape for
     * an unturned entity. With width 0.6 the widest ring, at 58% height, has radii 0.432 along
     * right and 0.228 along forward.
     */
    private static void renderAuraShell(PoseStack poseStack, VertexConsumer consumer, LivingEntity entity,
                                        float partialTick, float alpha) {
        Vec3 base = new Vec3(
                Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()));
        double height = entity.m_20206_();
        double width = Math.max(entity.m_20205_(), 0.55D);
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        double yawRad = Math.toRadians(yaw);
        Vec3 right = new Vec3(Math.cos(yawRad), 0.0D, Math.sin(yawRad));
        Vec3 forward = new Vec3(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));

        // Elliptical rings at several heights around the body.
        renderBodyRing(poseStack, consumer, base.m_82520_(0.0D, height * 0.78D, 0.0D),
                right, forward, width * 0.40D, width * 0.28D, 0.42F, 0.88F, 1.0F, alpha * 0.70F);
        renderBodyRing(poseStack, consumer, base.m_82520_(0.0D, height * 0.58D, 0.0D),
                right, forward, width * 0.72D, width * 0.38D, 0.42F, 0.88F, 1.0F, alpha);
        renderBodyRing(poseStack, consumer, base.m_82520_(0.0D, height * 0.40D, 0.0D),
                right, forward, width * 0.58D, width * 0.34D, 0.42F, 0.88F, 1.0F, alpha * 0.92F);
        renderBodyRing(poseStack, consumer, base.m_82520_(0.0D, height * 0.22D, 0.0D),
                right, forward, width * 0.46D, width * 0.28D, 0.42F, 0.88F, 1.0F, alpha * 0.72F);

        // The side strokes run from 58% of width out at 72% height to 42% of width at 14% height,
        // so they lean inward toward the feet.
        Vec3 leftTop = base.m_82549_(right.m_82490_(-width * 0.58D)).m_82520_(0.0D, height * 0.72D, 0.0D);
        Vec3 leftBottom = base.m_82549_(right.m_82490_(-width * 0.42D)).m_82520_(0.0D, height * 0.14D, 0.0D);
        Vec3 rightTop = base.m_82549_(right.m_82490_(width * 0.58D)).m_82520_(0.0D, height * 0.72D, 0.0D);
        Vec3 rightBottom = base.m_82549_(right.m_82490_(width * 0.42D)).m_82520_(0.0D, height * 0.14D, 0.0D);
        line(poseStack, consumer, leftTop, leftBottom, 0.42F, 0.88F, 1.0F, alpha * 0.75F);
        line(poseStack, consumer, rightTop, rightBottom, 0.42F, 0.88F, 1.0F, alpha * 0.75F);
    }

    /**
     * Traces center + right·cos θ·radiusRight + forward·sin θ·radiusForward at 29 angles from 0 to
     * 2π, joined by 28 line pairs (56 vertices); the last point repeats the first, closing the
     * loop. right and forward are used as given, so their lengths scale the radii.
     */
    private static void renderBodyRing(PoseStack poseStack, VertexConsumer consumer,
                                       Vec3 center, Vec3 right, Vec3 forward,
                                       double radiusRight, double radiusForward,
                                       float red, float green, float blue, float alpha) {
        Vec3 previous = null;
        int segments = 28;
        for (int i = 0; i <= segments; i++) {
            double angle = Math.PI * 2.0D * i / segments;
            Vec3 point = center.m_82549_(right.m_82490_(Math.cos(angle) * radiusRight))
                    .m_82549_(forward.m_82490_(Math.sin(angle) * radiusForward));
            if (previous != null) {
                line(poseStack, consumer, previous, point, red, green, blue, alpha);
            }
            previous = point;
        }
    }

    /**
     * Defaults sharinganUser to false, so only the disrupted colour or the default blue can apply.
     */
    private static void renderLocalAuraShell(PoseStack poseStack, VertexConsumer consumer,
                                             LivingEntity entity, float alpha, boolean disrupted) {
        renderLocalAuraShell(poseStack, consumer, entity, alpha, disrupted, false);
    }

    /**
     * Same four rings and two side strokes as renderAuraShell, built around the origin with +x as
     * right and +z as forward; the disrupted colour wins over the sharinganUser colour.
     */
    private static void renderLocalAuraShell(PoseStack poseStack, VertexConsumer consumer,
                                             LivingEntity entity, float alpha, boolean disrupted, boolean sharinganUser) {
        double height = entity.m_20206_();
        double width = Math.max(entity.m_20205_(), 0.55D);
        Vec3 right = new Vec3(1.0D, 0.0D, 0.0D);
        Vec3 forward = new Vec3(0.0D, 0.0D, 1.0D);
        float red = disrupted ? 0.96F : sharinganUser ? 0.95F : 0.42F;
        float green = disrupted ? 0.76F : sharinganUser ? 0.20F : 0.88F;
        float blue = disrupted ? 0.12F : sharinganUser ? 0.18F : 1.0F;
        renderBodyRing(poseStack, consumer, new Vec3(0.0D, height * 0.78D, 0.0D),
                right, forward, width * 0.40D, width * 0.28D, red, green, blue, alpha * 0.70F);
        renderBodyRing(poseStack, consumer, new Vec3(0.0D, height * 0.58D, 0.0D),
                right, forward, width * 0.72D, width * 0.38D, red, green, blue, alpha);
        renderBodyRing(poseStack, consumer, new Vec3(0.0D, height * 0.40D, 0.0D),
                right, forward, width * 0.58D, width * 0.34D, red, green, blue, alpha * 0.92F);
        renderBodyRing(poseStack, consumer, new Vec3(0.0D, height * 0.22D, 0.0D),
                right, forward, width * 0.46D, width * 0.28D, red, green, blue, alpha * 0.72F);
        line(poseStack, consumer, new Vec3(-width * 0.58D, height * 0.72D, 0.0D), new Vec3(-width * 0.42D, height * 0.14D, 0.0D),
                red, green, blue, alpha * 0.75F);
        line(poseStack, consumer, new Vec3(width * 0.58D, height * 0.72D, 0.0D), new Vec3(width * 0.42D, height * 0.14D, 0.0D),
                red, green, blue, alpha * 0.75F);
    }

    /**
     * Puts translucent filled body and head boxes on bodyConsumer and the outline, three crossbars
     * and a faint ring shell on lineConsumer, so those consumers must take quads and line pairs
     * respectively. With alpha 0.8 a hostile target gets silhouette 0.896, body fill min(0.30,
     * 0.305) = 0.30 and head fill about 0.269; a non-hostile one gets silhouette 0.656, body fill
     * 0.22 and head fill about 0.197.
     */
    private static void renderLocalObstructedHighlight(PoseStack poseStack, VertexConsumer lineConsumer,
                                                       VertexConsumer bodyConsumer, LivingEntity entity,
                                                       float alpha, boolean disrupted, boolean hostile) {
        double height = entity.m_20206_();
        double width = Math.max(entity.m_20205_(), 0.55D);
        // Colour precedence is disrupted, then hostile, then default; blue stays 1.0 unless
        // disrupted.
        float red = disrupted ? 1.0F : hostile ? 0.72F : 0.42F;
        float green = disrupted ? 0.78F : hostile ? 0.96F : 0.84F;
        float blue = disrupted ? 0.12F : 1.0F;
        float silhouetteAlpha = hostile ? Math.min(1.0F, alpha * 1.12F) : alpha * 0.82F;
        AABB body = new AABB(-width * 0.56D, height * 0.08D, -width * 0.28D,
                width * 0.56D, height * 0.88D, width * 0.28D);
        AABB headBox = new AABB(-width * 0.30D, height * 0.76D, -width * 0.24D,
                width * 0.30D, height * 1.02D, width * 0.24D);
        float fillAlpha = hostile ? 0.30F : 0.22F;
        fillBox(poseStack, bodyConsumer, body, red, green, blue, Math.min(fillAlpha, silhouetteAlpha * 0.34F));
        fillBox(poseStack, bodyConsumer, headBox, red, green, blue, Math.min(fillAlpha * 0.92F, silhouetteAlpha * 0.30F));

        AABB outline = new AABB(-width * 0.58D, 0.05D, -width * 0.30D,
                width * 0.58D, height * 1.02D, width * 0.30D);
        renderBoxEdges(poseStack, lineConsumer, outline, red, green, blue, silhouetteAlpha * 0.64F);

        Vec3 head = new Vec3(0.0D, height * 0.86D, 0.0D);
        Vec3 torso = new Vec3(0.0D, height * 0.54D, 0.0D);
        Vec3 feet = new Vec3(0.0D, height * 0.12D, 0.0D);
        line(poseStack, lineConsumer, head.m_82520_(-width * 0.18D, 0.0D, 0.0D),
                head.m_82520_(width * 0.18D, 0.0D, 0.0D), red, green, blue, silhouetteAlpha * 0.54F);
        line(poseStack, lineConsumer, torso.m_82520_(-width * 0.45D, 0.0D, 0.0D),
                torso.m_82520_(width * 0.45D, 0.0D, 0.0D), red, green, blue, silhouetteAlpha * 0.58F);
        line(poseStack, lineConsumer, feet.m_82520_(-width * 0.32D, 0.0D, 0.0D),
                feet.m_82520_(width * 0.32D, 0.0D, 0.0D), red, green, blue, silhouetteAlpha * 0.44F);
        // The rings take 28% of the input alpha and go through the five-argument overload, so
        // hostile colouring does not reach them.
        renderLocalAuraShell(poseStack, lineConsumer, entity, alpha * 0.28F, disrupted);
    }

    /**
     * A spine from 15% to 88% height, crossbars at chest (62%), abdomen (42%) and hips (30%) with
     * half-widths of 0.82, 0.56 and 0.46 of width, and two front-to-back bars at 72% alpha; with
     * width 0.6 the chest bar spans x ±0.492.
     */
    private static void renderLocalBodyScan(PoseStack poseStack, VertexConsumer consumer,
                                            LivingEntity entity, float alpha, boolean disrupted,
                                            boolean sharinganUser) {
        double height = entity.m_20206_();
        double width = Math.max(entity.m_20205_(), 0.55D);
        Vec3 spineTop = new Vec3(0.0D, height * 0.88D, 0.0D);
        Vec3 spineBottom = new Vec3(0.0D, height * 0.15D, 0.0D);
        Vec3 chest = new Vec3(0.0D, height * 0.62D, 0.0D);
        Vec3 abdomen = new Vec3(0.0D, height * 0.42D, 0.0D);
        Vec3 hips = new Vec3(0.0D, height * 0.30D, 0.0D);
        double shoulderWidth = width * 0.82D;
        double bodyDepth = width * 0.34D;
        float red = disrupted ? 1.0F : sharinganUser ? 1.0F : 0.58F;
        float green = disrupted ? 0.78F : sharinganUser ? 0.28F : 0.92F;
        float blue = disrupted ? 0.14F : sharinganUser ? 0.22F : 1.0F;

        line(poseStack, consumer, spineBottom, spineTop, red, green, blue, alpha);
        line(poseStack, consumer, chest.m_82520_(-shoulderWidth, 0.0D, 0.0D),
                chest.m_82520_(shoulderWidth, 0.0D, 0.0D), red, green, blue, alpha);
        line(poseStack, consumer, abdomen.m_82520_(-width * 0.56D, 0.0D, 0.0D),
                abdomen.m_82520_(width * 0.56D, 0.0D, 0.0D), red, green, blue, alpha);
        line(poseStack, consumer, hips.m_82520_(-width * 0.46D, 0.0D, 0.0D),
                hips.m_82520_(width * 0.46D, 0.0D, 0.0D), red, green, blue, alpha);
        line(poseStack, consumer, chest.m_82520_(0.0D, 0.0D, -bodyDepth),
                chest.m_82520_(0.0D, 0.0D, bodyDepth), red, green, blue, alpha * 0.72F);
        line(poseStack, consumer, abdomen.m_82520_(0.0D, 0.0D, -bodyDepth),
                abdomen.m_82520_(0.0D, 0.0D, bodyDepth), red, green, blue, alpha * 0.72F);
    }

    /**
     * World-space, yaw-turned form of renderLocalBodyScan in a fixed cyan: crossbars run along
     * right and depth bars along forward at the interpolated position.
     */
    private static void renderBodyScan(PoseStack poseStack, VertexConsumer consumer, LivingEntity entity,
                                       float partialTick, float alpha) {
        Vec3 base = new Vec3(
                Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()));
        double height = entity.m_20206_();
        double width = Math.max(entity.m_20205_(), 0.55D);
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        double yawRad = Math.toRadians(yaw);
        Vec3 right = new Vec3(Math.cos(yawRad), 0.0D, Math.sin(yawRad));
        Vec3 forward = new Vec3(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));
        Vec3 spineTop = base.m_82520_(0.0D, height * 0.88D, 0.0D);
        Vec3 spineBottom = base.m_82520_(0.0D, height * 0.15D, 0.0D);
        Vec3 chest = base.m_82520_(0.0D, height * 0.62D, 0.0D);
        Vec3 abdomen = base.m_82520_(0.0D, height * 0.42D, 0.0D);
        Vec3 hips = base.m_82520_(0.0D, height * 0.30D, 0.0D);
        double shoulderWidth = width * 0.82D;
        double bodyDepth = width * 0.34D;

        line(poseStack, consumer, spineBottom, spineTop, 0.58F, 0.92F, 1.0F, alpha);
        line(poseStack, consumer, chest.m_82549_(right.m_82490_(-shoulderWidth)),
                chest.m_82549_(right.m_82490_(shoulderWidth)), 0.58F, 0.92F, 1.0F, alpha);
        line(poseStack, consumer, abdomen.m_82549_(right.m_82490_(-width * 0.56D)),
                abdomen.m_82549_(right.m_82490_(width * 0.56D)), 0.58F, 0.92F, 1.0F, alpha);
        line(poseStack, consumer, hips.m_82549_(right.m_82490_(-width * 0.46D)),
                hips.m_82549_(right.m_82490_(width * 0.46D)), 0.58F, 0.92F, 1.0F, alpha);
        line(poseStack, consumer, chest.m_82549_(forward.m_82490_(-bodyDepth)),
                chest.m_82549_(forward.m_82490_(bodyDepth)), 0.58F, 0.92F, 1.0F, alpha * 0.72F);
        line(poseStack, consumer, abdomen.m_82549_(forward.m_82490_(-bodyDepth)),
                abdomen.m_82549_(forward.m_82490_(bodyDepth)), 0.58F, 0.92F, 1.0F, alpha * 0.72F);
    }

    /**
     * Four slanted ticks around the chest at 64% height, toward ±right and ±forward; each runs
     * from span (1.02 × width) out and 0.18 up to 0.58 × span out at chest height, pointing inward
     * and down. With width 0.6 the outer end is 0.612 out and the inner about 0.355.
     */
    private static void renderThreatSignal(PoseStack poseStack, VertexConsumer consumer,
                                           LivingEntity entity, float partialTick, float alpha) {
        Vec3 base = new Vec3(
                Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()));
        double height = entity.m_20206_();
        double width = Math.max(entity.m_20205_(), 0.55D);
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        double yawRad = Math.toRadians(yaw);
        Vec3 right = new Vec3(Math.cos(yawRad), 0.0D, Math.sin(yawRad));
        Vec3 forward = new Vec3(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));
        Vec3 chest = base.m_82520_(0.0D, height * 0.64D, 0.0D);
        double span = width * 1.02D;
        double tick = 0.18D;

        line(poseStack, consumer, chest.m_82549_(right.m_82490_(-span)).m_82520_(0.0D, tick, 0.0D),
                chest.m_82549_(right.m_82490_(-span * 0.58D)), 0.95F, 1.0F, 1.0F, alpha);
        line(poseStack, consumer, chest.m_82549_(right.m_82490_(span)).m_82520_(0.0D, tick, 0.0D),
                chest.m_82549_(right.m_82490_(span * 0.58D)), 0.95F, 1.0F, 1.0F, alpha);
        line(poseStack, consumer, chest.m_82549_(forward.m_82490_(-span)).m_82520_(0.0D, tick, 0.0D),
                chest.m_82549_(forward.m_82490_(-span * 0.58D)), 0.95F, 1.0F, 1.0F, alpha);
        line(poseStack, consumer, chest.m_82549_(forward.m_82490_(span)).m_82520_(0.0D, tick, 0.0D),
                chest.m_82549_(forward.m_82490_(span * 0.58D)), 0.95F, 1.0F, 1.0F, alpha);
    }

    /**
     * Same four ticks around the origin, with the x and z axes as the four directions.
     */
    private static void renderLocalThreatSignal(PoseStack poseStack, VertexConsumer consumer,
                                                LivingEntity entity, float alpha) {
        double height = entity.m_20206_();
        double width = Math.max(entity.m_20205_(), 0.55D);
        Vec3 chest = new Vec3(0.0D, height * 0.64D, 0.0D);
        double span = width * 1.02D;
        double tick = 0.18D;
        line(poseStack, consumer, chest.m_82520_(-span, tick, 0.0D), chest.m_82520_(-span * 0.58D, 0.0D, 0.0D),
                0.95F, 1.0F, 1.0F, alpha);
        line(poseStack, consumer, chest.m_82520_(span, tick, 0.0D), chest.m_82520_(span * 0.58D, 0.0D, 0.0D),
                0.95F, 1.0F, 1.0F, alpha);
        line(poseStack, consumer, chest.m_82520_(0.0D, tick, -span), chest.m_82520_(0.0D, 0.0D, -span * 0.58D),
                0.95F, 1.0F, 1.0F, alpha);
        line(poseStack, consumer, chest.m_82520_(0.0D, tick, span), chest.m_82520_(0.0D, 0.0D, span * 0.58D),
                0.95F, 1.0F, 1.0F, alpha);
    }

    /**
     * The outline box stays axis-aligned around the interpolated feet, from 0.04 above them to
     * 102% of height, while the rings drawn with it turn with yaw at 65% of alpha.
     */
    private static void renderDarkBlueHighlight(PoseStack poseStack, VertexConsumer consumer,
                                                LivingEntity entity, float partialTick, float alpha) {
        Vec3 base = new Vec3(
                Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()));
        double height = entity.m_20206_();
        double width = Math.max(entity.m_20205_(), 0.55D);
        AABB outline = new AABB(
                base.f_82479_ - width * 0.58D, base.f_82480_ + 0.04D, base.f_82481_ - width * 0.34D,
                base.f_82479_ + width * 0.58D, base.f_82480_ + height * 1.02D, base.f_82481_ + width * 0.34D);
        renderBoxEdges(poseStack, consumer, outline, 0.04F, 0.22F, 0.72F, alpha);
        renderAuraShellColored(poseStack, consumer, entity, partialTick, 0.035F, 0.18F, 0.64F, alpha * 0.65F);
    }

    /**
     * Local form: the same outline and rings measured from the origin with fixed axes.
     */
    private static void renderLocalDarkBlueHighlight(PoseStack poseStack, VertexConsumer consumer,
                                                     LivingEntity entity, float alpha) {
        double height = entity.m_20206_();
        double width = Math.max(entity.m_20205_(), 0.55D);
        AABB outline = new AABB(-width * 0.58D, 0.04D, -width * 0.34D,
                width * 0.58D, height * 1.02D, width * 0.34D);
        renderBoxEdges(poseStack, consumer, outline, 0.04F, 0.22F, 0.72F, alpha);
        renderLocalAuraShellColored(poseStack, consumer, entity, 0.035F, 0.18F, 0.64F, alpha * 0.65F);
    }

    /**
     * Like renderAuraShell with a caller-chosen colour, but drawing only the four rings, without
     * the side strokes.
     */
    private static void renderAuraShellColored(PoseStack poseStack, VertexConsumer consumer,
                                               LivingEntity entity, float partialTick,
                                               float red, float green, float blue, float alpha) {
        Vec3 base = new Vec3(
                Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()));
        double height = entity.m_20206_();
        double width = Math.max(entity.m_20205_(), 0.55D);
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        double yawRad = Math.toRadians(yaw);
        Vec3 right = new Vec3(Math.cos(yawRad), 0.0D, Math.sin(yawRad));
        Vec3 forward = new Vec3(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));

        renderBodyRing(poseStack, consumer, base.m_82520_(0.0D, height * 0.78D, 0.0D),
                right, forward, width * 0.40D, width * 0.28D, red, green, blue, alpha * 0.70F);
        renderBodyRing(poseStack, consumer, base.m_82520_(0.0D, height * 0.58D, 0.0D),
                right, forward, width * 0.72D, width * 0.38D, red, green, blue, alpha);
        renderBodyRing(poseStack, consumer, base.m_82520_(0.0D, height * 0.40D, 0.0D),
                right, forward, width * 0.58D, width * 0.34D, red, green, blue, alpha * 0.92F);
        renderBodyRing(poseStack, consumer, base.m_82520_(0.0D, height * 0.22D, 0.0D),
                right, forward, width * 0.46D, width * 0.28D, red, green, blue, alpha * 0.72F);
    }

    /**
     * Local form of renderAuraShellColored around the origin with +x as right and +z as forward.
     */
    private static void renderLocalAuraShellColored(PoseStack poseStack, VertexConsumer consumer,
                                                    LivingEntity entity, float red, float green,
                                                    float blue, float alpha) {
        double height = entity.m_20206_();
        double width = Math.max(entity.m_20205_(), 0.55D);
        Vec3 right = new Vec3(1.0D, 0.0D, 0.0D);
        Vec3 forward = new Vec3(0.0D, 0.0D, 1.0D);
        renderBodyRing(poseStack, consumer, new Vec3(0.0D, height * 0.78D, 0.0D),
                right, forward, width * 0.40D, width * 0.28D, red, green, blue, alpha * 0.70F);
        renderBodyRing(poseStack, consumer, new Vec3(0.0D, height * 0.58D, 0.0D),
                right, forward, width * 0.72D, width * 0.38D, red, green, blue, alpha);
        renderBodyRing(poseStack, consumer, new Vec3(0.0D, height * 0.40D, 0.0D),
                right, forward, width * 0.58D, width * 0.34D, red, green, blue, alpha * 0.92F);
        renderBodyRing(poseStack, consumer, new Vec3(0.0D, height * 0.22D, 0.0D),
                right, forward, width * 0.46D, width * 0.28D, red, green, blue, alpha * 0.72F);
    }

    /**
     * Index layout from skeletonPoints: 0 head, 1 throat, 2 chest, 3 core, 4–6 and 7–9 the arm
     * chains on +right and −right from chest, 10–12 and 13–15 the two chains descending from core.
     * A four-point skeleton draws only the chain 0-1-2-3; a full one adds twelve limb lines, 15 in
     * all.
     */
    private static void renderPathways(PoseStack poseStack, VertexConsumer consumer, LivingEntity entity,
                                       float partialTick, float alpha) {
        List<Vec3> points = skeletonPoints(entity, partialTick);
        if (points.size() < 4) return;

        line(poseStack, consumer, points.get(0), points.get(1), 0.70F, 0.96F, 1.0F, alpha);
        line(poseStack, consumer, points.get(1), points.get(2), 0.70F, 0.96F, 1.0F, alpha);
        line(poseStack, consumer, points.get(2), points.get(3), 0.70F, 0.96F, 1.0F, alpha);

        if (points.size() >= 16) {
            line(poseStack, consumer, points.get(2), points.get(4), 0.70F, 0.96F, 1.0F, alpha);
            line(poseStack, consumer, points.get(4), points.get(5), 0.70F, 0.96F, 1.0F, alpha);
            line(poseStack, consumer, points.get(5), points.get(6), 0.70F, 0.96F, 1.0F, alpha);
            line(poseStack, consumer, points.get(2), points.get(7), 0.70F, 0.96F, 1.0F, alpha);
            line(poseStack, consumer, points.get(7), points.get(8), 0.70F, 0.96F, 1.0F, alpha);
            line(poseStack, consumer, points.get(8), points.get(9), 0.70F, 0.96F, 1.0F, alpha);
            line(poseStack, consumer, points.get(3), points.get(10), 0.70F, 0.96F, 1.0F, alpha);
            line(poseStack, consumer, points.get(10), points.get(11), 0.70F, 0.96F, 1.0F, alpha);
            line(poseStack, consumer, points.get(11), points.get(12), 0.70F, 0.96F, 1.0F, alpha);
            line(poseStack, consumer, points.get(3), points.get(13), 0.70F, 0.96F, 1.0F, alpha);
            line(poseStack, consumer, points.get(13), points.get(14), 0.70F, 0.96F, 1.0F, alpha);
            line(poseStack, consumer, points.get(14), points.get(15), 0.70F, 0.96F, 1.0F, alpha);
        }
    }

    /**
     * Each joint pair gets two camera-facing ribbons on ribbonConsumer and one line pair on
     * lineConsumer through chakraSegment, following the connections of renderPathways. The
     * disrupted colours win over the sharinganUser ones; each core colour is lighter than its halo
     * colour. cameraPos and the world-space skeleton points must share one space.
     */
    private static void renderNeonChakraNetwork(PoseStack poseStack, VertexConsumer ribbonConsumer,
                                                VertexConsumer lineConsumer, LivingEntity entity,
                                                Vec3 cameraPos, float partialTick, ByakuganTarget target, float alpha) {
        List<Vec3> points = skeletonPoints(entity, partialTick);
        if (points.size() < 4) return;

        boolean disrupted = isChakraDisrupted(entity);
        float red = disrupted ? 1.0F : target.sharinganUser() ? 1.0F : 0.42F;
        float green = disrupted ? 0.88F : target.sharinganUser() ? 0.30F : 1.0F;
        float blue = disrupted ? 0.18F : target.sharinganUser() ? 0.28F : 1.0F;
        float coreRed = disrupted ? 1.0F : target.sharinganUser() ? 1.0F : 0.84F;
        float coreGreen = disrupted ? 0.96F : target.sharinganUser() ? 0.44F : 1.0F;
        float coreBlue = disrupted ? 0.32F : target.sharinganUser() ? 0.36F : 1.0F;

        chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(0), points.get(1),
                cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
        chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(1), points.get(2),
                cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
        chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(2), points.get(3),
                cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);

        // Bodies reduced to four points by skeletonPoints keep only the spine segments above.
        if (points.size() >= 16) {
            chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(2), points.get(4),
                    cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(4), points.get(5),
                    cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(5), points.get(6),
                    cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(2), points.get(7),
                    cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(7), points.get(8),
                    cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(8), points.get(9),
                    cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(3), points.get(10),
                    cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(10), points.get(11),
                    cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(11), points.get(12),
                    cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(3), points.get(13),
                    cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(13), points.get(14),
                    cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraSegment(poseStack, ribbonConsumer, lineConsumer, points.get(14), points.get(15),
                    cameraPos, red, green, blue, coreRed, coreGreen, coreBlue, alpha);
        }
    }

    /**
     * Everything goes to one consumer as four-vertex quads, as renderTargetsImmediate's QUADS
     * builder requires. A full skeleton yields 45 segment quads, 4 arm-branch quads, 2 core quads
     * and 2 per marked joint: with 16 joints that is 83 quads, 332 vertices.
     */
    private static void renderNeonChakraRibbons(PoseStack poseStack, VertexConsumer consumer,
                                                LivingEntity entity, Vec3 cameraPos, float partialTick,
                                                ByakuganTarget target, float alpha) {
        List<Vec3> points = skeletonPoints(entity, partialTick);
        if (points.size() < 4) return;

        boolean disrupted = isChakraDisrupted(entity);
        float red = disrupted ? 1.0F : target.sharinganUser() ? 1.0F : 0.18F;
        float green = disrupted ? 0.86F : target.sharinganUser() ? 0.24F : 0.94F;
        float blue = disrupted ? 0.08F : target.sharinganUser() ? 0.20F : 1.0F;
        float coreRed = disrupted ? 1.0F : target.sharinganUser() ? 1.0F : 0.72F;
        float coreGreen = disrupted ? 0.96F : target.sharinganUser() ? 0.38F : 1.0F;
        float coreBlue = disrupted ? 0.18F : target.sharinganUser() ? 0.30F : 1.0F;
        chakraRibbonSegment(poseStack, consumer, points.get(0), points.get(1), cameraPos,
                red, green, blue, coreRed, coreGreen, coreBlue, alpha);
        chakraRibbonSegment(poseStack, consumer, points.get(1), points.get(2), cameraPos,
                red, green, blue, coreRed, coreGreen, coreBlue, alpha);
        chakraRibbonSegment(poseStack, consumer, points.get(2), points.get(3), cameraPos,
                red, green, blue, coreRed, coreGreen, coreBlue, alpha);
        if (points.size() >= 16) {
            chakraRibbonSegment(poseStack, consumer, points.get(2), points.get(4), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraRibbonSegment(poseStack, consumer, points.get(4), points.get(5), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraRibbonSegment(poseStack, consumer, points.get(5), points.get(6), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            // Extra ribbon reaching past the hand, drawn in addition to the elbow-to-hand segment.
            chakraArmBranch(poseStack, consumer, points.get(2), points.get(5), points.get(6), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraRibbonSegment(poseStack, consumer, points.get(2), points.get(7), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraRibbonSegment(poseStack, consumer, points.get(7), points.get(8), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraRibbonSegment(poseStack, consumer, points.get(8), points.get(9), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraArmBranch(poseStack, consumer, points.get(2), points.get(8), points.get(9), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraRibbonSegment(poseStack, consumer, points.get(3), points.get(10), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraRibbonSegment(poseStack, consumer, points.get(10), points.get(11), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraRibbonSegment(poseStack, consumer, points.get(11), points.get(12), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraRibbonSegment(poseStack, consumer, points.get(3), points.get(13), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraRibbonSegment(poseStack, consumer, points.get(13), points.get(14), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
            chakraRibbonSegment(poseStack, consumer, points.get(14), points.get(15), cameraPos,
                    red, green, blue, coreRed, coreGreen, coreBlue, alpha);
        }
        // The pulsing billboard sits on point 3, the core point in both skeleton layouts.
        renderChakraCoreBillboard(poseStack, consumer, points.get(3), cameraPos,
                coreRed, coreGreen, coreBlue, alpha, entity.f_19797_ + partialTick);
        // Marks the first 10 joints, or all 16 when focus exceeds 0.8, capped by the list size, so
        // a four-point skeleton gets four; spine points 0–3 use half-size 0.075 and the rest
        // 0.052.
        int pointCount = Math.min(points.size(), target.focus() > 0.8D ? 16 : 10);
        for (int i = 0; i < pointCount; i++) {
            double size = i <= 3 ? 0.075D : 0.052D;
            renderChakraPointBillboard(poseStack, consumer, points.get(i), cameraPos,
                    size, coreRed, coreGreen, coreBlue, alpha * 0.92F);
        }
    }

    /**
     * Starts 52% of the way from elbow to hand and ends 0.16 past the hand in the chest-to-hand
     * direction, lowered 0.025. Example: elbow (0, 1, 0), hand (0, 0.5, 0.5), chest (0, 1.2, 0)
     * give start (0, 0.74, 0.26); outward normalizes to about (0, −0.814, 0.581), so the end is
     * about (0, 0.345, 0.593).
     */
    private static void chakraArmBranch(PoseStack poseStack, VertexConsumer consumer,
                                        Vec3 chest, Vec3 elbow, Vec3 hand, Vec3 cameraPos,
                                        float red, float green, float blue,
                                        float coreRed, float coreGreen, float coreBlue, float alpha) {
        Vec3 arm = hand.m_82546_(elbow);
        // A zero-length forearm has no direction to follow, so no branch is drawn.
        if (arm.m_82556_() < 1.0E-6D) return;
        Vec3 outward = hand.m_82546_(chest);
        // When the hand sits on the chest, the forearm direction stands in, avoiding a zero vector
        // before normalizing.
        if (outward.m_82556_() < 1.0E-6D) {
            outward = arm;
        }
        outward = outward.m_82541_();
        Vec3 start = elbow.m_82549_(arm.m_82490_(0.52D));
        Vec3 end = hand.m_82549_(outward.m_82490_(0.16D)).m_82520_(0.0D, -0.025D, 0.0D);
        ribbonLine(poseStack, consumer, start, end, cameraPos, 0.11D, red, green, blue, alpha * 0.22F);
        ribbonLine(poseStack, consumer, start, end, cameraPos, 0.044D,
                coreRed, coreGreen, coreBlue, alpha * 0.86F);
    }

    /**
     * Three stacked ribbons of half-width 0.15, 0.08 and 0.036 at 24%, 48% and 100% of alpha
     * brighten toward the centre line; at alpha 0.7 they get 0.168, 0.336 and 0.7. Each is one
     * quad, so a segment adds 12 vertices.
     */
    private static void chakraRibbonSegment(PoseStack poseStack, VertexConsumer consumer,
                                            Vec3 from, Vec3 to, Vec3 cameraPos,
                                            float red, float green, float blue,
                                            float coreRed, float coreGreen, float coreBlue,
                                            float alpha) {
        ribbonLine(poseStack, consumer, from, to, cameraPos, 0.15D, red, green, blue, alpha * 0.24F);
        ribbonLine(poseStack, consumer, from, to, cameraPos, 0.08D, red, green, blue, alpha * 0.48F);
        ribbonLine(poseStack, consumer, from, to, cameraPos, 0.036D, coreRed, coreGreen, coreBlue, alpha);
    }

    /**
     * Two concentric quads scaled by 1 ± 0.16 following sin(age × 0.22): a halo of half-size 0.24
     * × pulse at 26% alpha and a core of 0.13 × pulse at full alpha.
     */
    private static void renderChakraCoreBillboard(PoseStack poseStack, VertexConsumer consumer,
                                                  Vec3 center, Vec3 cameraPos,
                                                  float red, float green, float blue, float alpha, float age) {
        double pulse = 1.0D + Math.sin(age * 0.22F) * 0.16D;
        billboardQuad(poseStack, consumer, center, cameraPos, 0.24D * pulse,
                red, green, blue, alpha * 0.26F);
        billboardQuad(poseStack, consumer, center, cameraPos, 0.13D * pulse,
                red, green, blue, alpha);
    }

    /**
     * A halo 1.9 times the size at 20% alpha behind the quad itself; for a spine joint of 0.075
     * the halo half-size is 0.1425.
     */
    private static void renderChakraPointBillboard(PoseStack poseStack, VertexConsumer consumer,
                                                   Vec3 center, Vec3 cameraPos, double size,
                                                   float red, float green, float blue, float alpha) {
        billboardQuad(poseStack, consumer, center, cameraPos, size * 1.9D, red, green, blue, alpha * 0.20F);
        billboardQuad(poseStack, consumer, center, cameraPos, size, red, green, blue, alpha);
    }

    /**
     * Builds a square of half-size size facing cameraPos: forward runs from center to the camera,
     * right is world up crossed with forward, and up is forward crossed with right, an orthogonal
     * basis. The quad is shifted 0.05 toward the camera; center and cameraPos must be in the same
     * space.
     */
    private static void billboardQuad(PoseStack poseStack, VertexConsumer consumer,
                                      Vec3 center, Vec3 cameraPos, double size,
                                      float red, float green, float blue, float alpha) {
        Vec3 toCamera = cameraPos.m_82546_(center);
        // A camera exactly on the point gives no direction, so +z is used.
        if (toCamera.m_82556_() < 1.0E-6D) {
            toCamera = new Vec3(0.0D, 0.0D, 1.0D);
        }
        Vec3 forward = toCamera.m_82541_();
        Vec3 right = new Vec3(0.0D, 1.0D, 0.0D).m_82537_(forward);
        // Viewing straight up or down makes world up parallel to forward and the cross product
        // vanish, so +x is used.
        if (right.m_82556_() < 1.0E-6D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        }
        right = right.m_82541_();
        Vec3 up = forward.m_82537_(right);
        if (up.m_82556_() < 1.0E-6D) {
            up = new Vec3(0.0D, 1.0D, 0.0D);
        }
        up = up.m_82541_();

        Vec3 lift = forward.m_82490_(0.05D);
        Vec3 r = right.m_82490_(size);
        Vec3 u = up.m_82490_(size);
        Vec3 a = center.m_82546_(r).m_82546_(u).m_82549_(lift);
        Vec3 b = center.m_82549_(r).m_82546_(u).m_82549_(lift);
        Vec3 c = center.m_82549_(r).m_82549_(u).m_82549_(lift);
        Vec3 d = center.m_82546_(r).m_82549_(u).m_82549_(lift);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        vertex(pose, consumer, a.f_82479_, a.f_82480_, a.f_82481_, red, green, blue, alpha);
        vertex(pose, consumer, b.f_82479_, b.f_82480_, b.f_82481_, red, green, blue, alpha);
        vertex(pose, consumer, c.f_82479_, c.f_82480_, c.f_82481_, red, green, blue, alpha);
        vertex(pose, consumer, d.f_82479_, d.f_82480_, d.f_82481_, red, green, blue, alpha);
    }

    /**
     * A halo ribbon (half-width 0.085, 38% alpha) and a core ribbon (0.040, 95%) on
     * ribbonConsumer, plus a full-alpha line pair in the core colour on lineConsumer.
     */
    private static void chakraSegment(PoseStack poseStack, VertexConsumer ribbonConsumer,
                                      VertexConsumer lineConsumer, Vec3 from, Vec3 to, Vec3 cameraPos,
                                      float red, float green, float blue,
                                      float coreRed, float coreGreen, float coreBlue, float alpha) {
        ribbonLine(poseStack, ribbonConsumer, from, to, cameraPos, 0.085D, red, green, blue, alpha * 0.38F);
        ribbonLine(poseStack, ribbonConsumer, from, to, cameraPos, 0.040D, coreRed, coreGreen, coreBlue, alpha * 0.95F);
        line(poseStack, lineConsumer, from, to, coreRed, coreGreen, coreBlue, alpha);
    }

    /**
     * Builds a strip of half-width halfWidth along from→to, turned toward the camera: side is the
     * segment direction crossed with the direction from the midpoint to the camera. Vertices go
     * from+side, from−side, to−side, to+side as one quad. Example: a segment along +y with the
     * camera along +z gives side (1, 0, 0), so half-width 0.04 makes a strip 0.08 wide in x.
     */
    private static void ribbonLine(PoseStack poseStack, VertexConsumer consumer,
                                   Vec3 from, Vec3 to, Vec3 cameraPos, double halfWidth,
                                   float red, float green, float blue, float alpha) {
        Vec3 direction = to.m_82546_(from);
        // Zero-length segments add no vertices, so QUADS batches stay in groups of four.
        if (direction.m_82556_() < 1.0E-6D) return;

        Vec3 midpoint = from.m_82549_(to).m_82490_(0.5D);
        Vec3 toCamera = cameraPos.m_82546_(midpoint);
        if (toCamera.m_82556_() < 1.0E-6D) {
            toCamera = new Vec3(0.0D, 0.0D, 1.0D);
        }

        Vec3 side = direction.m_82541_().m_82537_(toCamera.m_82541_());
        // Looking along the segment makes the first cross product vanish; world up is tried next,
        // and if the segment is also vertical, +x is used.
        if (side.m_82556_() < 1.0E-6D) {
            side = direction.m_82541_().m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        }
        if (side.m_82556_() < 1.0E-6D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        }
        side = side.m_82541_().m_82490_(halfWidth);
        Vec3 lift = toCamera.m_82541_().m_82490_(0.035D);

        Vec3 a = from.m_82549_(side).m_82549_(lift);
        Vec3 b = from.m_82546_(side).m_82549_(lift);
        Vec3 c = to.m_82546_(side).m_82549_(lift);
        Vec3 d = to.m_82549_(side).m_82549_(lift);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        vertex(pose, consumer, a.f_82479_, a.f_82480_, a.f_82481_, red, green, blue, alpha);
        vertex(pose, consumer, b.f_82479_, b.f_82480_, b.f_82481_, red, green, blue, alpha);
        vertex(pose, consumer, c.f_82479_, c.f_82480_, c.f_82481_, red, green, blue, alpha);
        vertex(pose, consumer, d.f_82479_, d.f_82480_, d.f_82481_, red, green, blue, alpha);
    }

    /**
     * Marks up to 16 skeleton points with crosses in x and y only, with no z bar, as line pairs;
     * half-length 0.075 for points 0–3 and 0.052 otherwise.
     */
    private static void renderChakraPoints(PoseStack poseStack, VertexConsumer consumer, LivingEntity entity,
                                           float partialTick, float alpha) {
        List<Vec3> points = skeletonPoints(entity, partialTick);
        int count = Math.min(points.size(), 16);
        for (int i = 0; i < count; i++) {
            Vec3 point = points.get(i);
            double size = i <= 3 ? 0.075D : 0.052D;
            line(poseStack, consumer, point.m_82520_(-size, 0.0D, 0.0D), point.m_82520_(size, 0.0D, 0.0D), 0.90F, 1.0F, 1.0F, alpha);
            line(poseStack, consumer, point.m_82520_(0.0D, -size, 0.0D), point.m_82520_(0.0D, size, 0.0D), 0.90F, 1.0F, 1.0F, alpha);
        }
    }

    /**
     * Local-skeleton form of renderPathways with flag colours, disrupted first; same index layout,
     * 3 or 15 lines.
     */
    private static void renderLocalPathways(PoseStack poseStack, VertexConsumer consumer,
                                            LivingEntity entity, float alpha, boolean disrupted,
                                            boolean sharinganUser) {
        List<Vec3> points = localSkeletonPoints(entity);
        if (points.size() < 4) return;

        float red = disrupted ? 1.0F : sharinganUser ? 1.0F : 0.70F;
        float green = disrupted ? 0.86F : sharinganUser ? 0.34F : 0.96F;
        float blue = disrupted ? 0.20F : sharinganUser ? 0.24F : 1.0F;
        line(poseStack, consumer, points.get(0), points.get(1), red, green, blue, alpha);
        line(poseStack, consumer, points.get(1), points.get(2), red, green, blue, alpha);
        line(poseStack, consumer, points.get(2), points.get(3), red, green, blue, alpha);
        if (points.size() >= 16) {
            line(poseStack, consumer, points.get(2), points.get(4), red, green, blue, alpha);
            line(poseStack, consumer, points.get(4), points.get(5), red, green, blue, alpha);
            line(poseStack, consumer, points.get(5), points.get(6), red, green, blue, alpha);
            line(poseStack, consumer, points.get(2), points.get(7), red, green, blue, alpha);
            line(poseStack, consumer, points.get(7), points.get(8), red, green, blue, alpha);
            line(poseStack, consumer, points.get(8), points.get(9), red, green, blue, alpha);
            line(poseStack, consumer, points.get(3), points.get(10), red, green, blue, alpha);
            line(poseStack, consumer, points.get(10), points.get(11), red, green, blue, alpha);
            line(poseStack, consumer, points.get(11), points.get(12), red, green, blue, alpha);
            line(poseStack, consumer, points.get(3), points.get(13), red, green, blue, alpha);
            line(poseStack, consumer, points.get(13), points.get(14), red, green, blue, alpha);
            line(poseStack, consumer, points.get(14), points.get(15), red, green, blue, alpha);
        }
    }

    /**
     * Local-skeleton form of renderChakraPoints with flag colours, up to 16 two-line crosses.
     */
    private static void renderLocalChakraPoints(PoseStack poseStack, VertexConsumer consumer,
                                                LivingEntity entity, float alpha, boolean disrupted,
                                                boolean sharinganUser) {
        List<Vec3> points = localSkeletonPoints(entity);
        int count = Math.min(points.size(), 16);
        float red = disrupted ? 1.0F : sharinganUser ? 1.0F : 0.90F;
        float green = disrupted ? 0.92F : sharinganUser ? 0.44F : 1.0F;
        float blue = disrupted ? 0.28F : sharinganUser ? 0.30F : 1.0F;
        for (int i = 0; i < count; i++) {
            Vec3 point = points.get(i);
            double size = i <= 3 ? 0.075D : 0.052D;
            line(poseStack, consumer, point.m_82520_(-size, 0.0D, 0.0D), point.m_82520_(size, 0.0D, 0.0D), red, green, blue, alpha);
            line(poseStack, consumer, point.m_82520_(0.0D, -size, 0.0D), point.m_82520_(0.0D, size, 0.0D), red, green, blue, alpha);
        }
    }

    /**
     * Chooses the disrupted colour set used by the network, ribbon and local passes: true when
     * EntityHelper reports the CHAKRA_ABNORMAL ability on the entity.
     */
    private static boolean isChakraDisrupted(LivingEntity entity) {
        return EntityHelper.hasAbility(entity, AnimeAbilities.CHAKRA_ABNORMAL.get());
    }

    /**
     * Returns 4 spine points for short or wide bodies, else 16 in renderPathways' layout, measured
     * from the feet with +x right and +z forward; width is floored at 0.55 first. Height 0.9 gives
     * 0.648, 0.486, 0.324, 0.162. Height 1.8, width 0.6, standing: head 1.584, chest 1.098, core
     * 0.774; shoulders x ±0.492, elbows x ±0.612 at y 0.81, hands x ±0.708 at y 0.54; hip chains
     * at x ±0.252 with y 0.738, 0.342, 0.018.
     */
    private static List<Vec3> localSkeletonPoints(LivingEntity entity) {
        List<Vec3> points = new ArrayList<>(16);
        double height = entity.m_20206_();
        double width = Math.max(entity.m_20205_(), 0.55D);
        if (height < 1.15D || width > 1.35D) {
            points.add(new Vec3(0.0D, height * 0.72D, 0.0D));
            points.add(new Vec3(0.0D, height * 0.54D, 0.0D));
            points.add(new Vec3(0.0D, height * 0.36D, 0.0D));
            points.add(new Vec3(0.0D, height * 0.18D, 0.0D));
            return points;
        }

        // When m_6047_ is true the four body points drop by 0.10, and the limb points follow since
        // they are offsets from chest and core.
        double crouchOffset = entity.m_6047_() ? -0.10D : 0.0D;
        Vec3 head = new Vec3(0.0D, height * 0.88D + crouchOffset, 0.0D);
        Vec3 throat = new Vec3(0.0D, height * 0.76D + crouchOffset, 0.0D);
        Vec3 chest = new Vec3(0.0D, height * 0.61D + crouchOffset, 0.0D);
        Vec3 core = new Vec3(0.0D, height * 0.43D + crouchOffset, 0.0D);
        double shoulder = width * 0.82D;
        double elbow = width * 1.02D;
        double hand = width * 1.18D;
        double hip = width * 0.42D;
        points.add(head);
        points.add(throat);
        points.add(chest);
        points.add(core);
        points.add(chest.m_82520_(shoulder, 0.0D, 0.0D));
        points.add(chest.m_82520_(elbow, -height * 0.16D, 0.03D));
        points.add(chest.m_82520_(hand, -height * 0.31D, 0.0D));
        points.add(chest.m_82520_(-shoulder, 0.0D, 0.0D));
        points.add(chest.m_82520_(-elbow, -height * 0.16D, 0.03D));
        points.add(chest.m_82520_(-hand, -height * 0.31D, 0.0D));
        points.add(core.m_82520_(hip, -height * 0.02D, 0.0D));
        points.add(core.m_82520_(hip, -height * 0.24D, 0.0D));
        points.add(core.m_82520_(hip, -height * 0.42D, 0.0D));
        points.add(core.m_82520_(-hip, -height * 0.02D, 0.0D));
        points.add(core.m_82520_(-hip, -height * 0.24D, 0.0D));
        points.add(core.m_82520_(-hip, -height * 0.42D, 0.0D));
        return points;
    }

    /**
     * Same 16-point layout in world space, placed at the partial-tick position and turned by the
     * interpolated yaw; elbows shift 0.03 along forward. Width is used unfloored, so width 0.4
     * puts shoulders 0.328 out, against 0.451 with the local version's 0.55 floor.
     */
    private static List<Vec3> skeletonPoints(LivingEntity entity, float partialTick) {
        List<Vec3> points = new ArrayList<>(16);
        Vec3 base = new Vec3(
                Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()));
        double height = entity.m_20206_();
        double width = entity.m_20205_();

        if (height < 1.15D || width > 1.35D) {
            points.add(base.m_82520_(0.0D, height * 0.72D, 0.0D));
            points.add(base.m_82520_(0.0D, height * 0.54D, 0.0D));
            points.add(base.m_82520_(0.0D, height * 0.36D, 0.0D));
            points.add(base.m_82520_(0.0D, height * 0.18D, 0.0D));
            return points;
        }

        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        double yawRad = Math.toRadians(yaw);
        Vec3 right = new Vec3(Math.cos(yawRad), 0.0D, Math.sin(yawRad));
        Vec3 forward = new Vec3(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));
        double crouchOffset = entity.m_6047_() ? -0.10D : 0.0D;

        Vec3 head = base.m_82520_(0.0D, height * 0.88D + crouchOffset, 0.0D);
        Vec3 throat = base.m_82520_(0.0D, height * 0.76D + crouchOffset, 0.0D);
        Vec3 chest = base.m_82520_(0.0D, height * 0.61D + crouchOffset, 0.0D);
        Vec3 core = base.m_82520_(0.0D, height * 0.43D + crouchOffset, 0.0D);
        double shoulder = width * 0.82D;
        double elbow = width * 1.02D;
        double hand = width * 1.18D;
        double hip = width * 0.42D;

        points.add(head);
        points.add(throat);
        points.add(chest);
        points.add(core);
        points.add(chest.m_82549_(right.m_82490_(shoulder)));
        points.add(chest.m_82549_(right.m_82490_(elbow)).m_82520_(0.0D, -height * 0.16D, 0.0D)
                .m_82549_(forward.m_82490_(0.03D)));
        points.add(chest.m_82549_(right.m_82490_(hand)).m_82520_(0.0D, -height * 0.31D, 0.0D));
        points.add(chest.m_82549_(right.m_82490_(-shoulder)));
        points.add(chest.m_82549_(right.m_82490_(-elbow)).m_82520_(0.0D, -height * 0.16D, 0.0D)
                .m_82549_(forward.m_82490_(0.03D)));
        points.add(chest.m_82549_(right.m_82490_(-hand)).m_82520_(0.0D, -height * 0.31D, 0.0D));
        points.add(core.m_82549_(right.m_82490_(hip)).m_82520_(0.0D, -height * 0.02D, 0.0D));
        points.add(core.m_82549_(right.m_82490_(hip)).m_82520_(0.0D, -height * 0.24D, 0.0D));
        points.add(core.m_82549_(right.m_82490_(hip)).m_82520_(0.0D, -height * 0.42D, 0.0D));
        points.add(core.m_82549_(right.m_82490_(-hip)).m_82520_(0.0D, -height * 0.02D, 0.0D));
        points.add(core.m_82549_(right.m_82490_(-hip)).m_82520_(0.0D, -height * 0.24D, 0.0D));
        points.add(core.m_82549_(right.m_82490_(-hip)).m_82520_(0.0D, -height * 0.42D, 0.0D));
        return points;
    }

    /**
     * Interpolated feet position raised by 48% of the height; renderCore's −8% offset from it
     * gives 40%.
     */
    private static Vec3 interpolatedCenter(LivingEntity entity, float partialTick) {
        return new Vec3(
                Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()) + entity.m_20206_() * 0.48D,
                Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()));
    }

    /**
     * Corners a–d lie on the f_82289_ y bound and e–h on the f_82292_ bound in the same order, so
     * e sits above a; the twelve lines are the four edges of each face and four verticals joining
     * them, 24 vertices.
     */
    private static void renderBoxEdges(PoseStack poseStack, VertexConsumer consumer, AABB box,
                                       float red, float green, float blue, float alpha) {
        Vec3 a = new Vec3(box.f_82288_, box.f_82289_, box.f_82290_);
        Vec3 b = new Vec3(box.f_82291_, box.f_82289_, box.f_82290_);
        Vec3 c = new Vec3(box.f_82291_, box.f_82289_, box.f_82293_);
        Vec3 d = new Vec3(box.f_82288_, box.f_82289_, box.f_82293_);
        Vec3 e = new Vec3(box.f_82288_, box.f_82292_, box.f_82290_);
        Vec3 f = new Vec3(box.f_82291_, box.f_82292_, box.f_82290_);
        Vec3 g = new Vec3(box.f_82291_, box.f_82292_, box.f_82293_);
        Vec3 h = new Vec3(box.f_82288_, box.f_82292_, box.f_82293_);

        line(poseStack, consumer, a, b, red, green, blue, alpha);
        line(poseStack, consumer, b, c, red, green, blue, alpha);
        line(poseStack, consumer, c, d, red, green, blue, alpha);
        line(poseStack, consumer, d, a, red, green, blue, alpha);
        line(poseStack, consumer, e, f, red, green, blue, alpha);
        line(poseStack, consumer, f, g, red, green, blue, alpha);
        line(poseStack, consumer, g, h, red, green, blue, alpha);
        line(poseStack, consumer, h, e, red, green, blue, alpha);
        line(poseStack, consumer, a, e, red, green, blue, alpha);
        line(poseStack, consumer, b, f, red, green, blue, alpha);
        line(poseStack, consumer, c, g, red, green, blue, alpha);
        line(poseStack, consumer, d, h, red, green, blue, alpha);
    }

    /**
     * Six faces of four vertices each, 24 vertices for a QUADS consumer: the f_82290_ and f_82293_
     * z faces, the f_82288_ and f_82291_ x faces, then the f_82292_ and f_82289_ y faces.
     */
    private static void fillBox(PoseStack poseStack, VertexConsumer consumer, AABB box,
                                float red, float green, float blue, float alpha) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        vertex(pose, consumer, box.f_82288_, box.f_82289_, box.f_82290_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82291_, box.f_82289_, box.f_82290_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82291_, box.f_82292_, box.f_82290_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82288_, box.f_82292_, box.f_82290_, red, green, blue, alpha);

        vertex(pose, consumer, box.f_82291_, box.f_82289_, box.f_82293_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82288_, box.f_82289_, box.f_82293_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82288_, box.f_82292_, box.f_82293_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82291_, box.f_82292_, box.f_82293_, red, green, blue, alpha);

        vertex(pose, consumer, box.f_82288_, box.f_82289_, box.f_82293_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82288_, box.f_82289_, box.f_82290_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82288_, box.f_82292_, box.f_82290_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82288_, box.f_82292_, box.f_82293_, red, green, blue, alpha);

        vertex(pose, consumer, box.f_82291_, box.f_82289_, box.f_82290_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82291_, box.f_82289_, box.f_82293_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82291_, box.f_82292_, box.f_82293_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82291_, box.f_82292_, box.f_82290_, red, green, blue, alpha);

        vertex(pose, consumer, box.f_82288_, box.f_82292_, box.f_82290_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82291_, box.f_82292_, box.f_82290_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82291_, box.f_82292_, box.f_82293_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82288_, box.f_82292_, box.f_82293_, red, green, blue, alpha);

        vertex(pose, consumer, box.f_82288_, box.f_82289_, box.f_82293_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82291_, box.f_82289_, box.f_82293_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82291_, box.f_82289_, box.f_82290_, red, green, blue, alpha);
        vertex(pose, consumer, box.f_82288_, box.f_82289_, box.f_82290_, red, green, blue, alpha);
    }

    /**
     * Writes one vertex through the pose matrix with colour only, then ends it with m_5752_;
     * unlike line(), no normal is written.
     */
    private static void vertex(Matrix4f pose, VertexConsumer consumer,
                               double x, double y, double z,
                               float red, float green, float blue, float alpha) {
        consumer.m_252986_(pose, (float) x, (float) y, (float) z)
                .m_85950_(red, green, blue, alpha)
                .m_5752_();
    }

    /**
     * Two vertices per call, both with the segment direction as normal passed through the pose's
     * normal matrix. The consumer has to take vertices in pairs with a normal.
     */
    private static void line(PoseStack poseStack, VertexConsumer consumer, Vec3 from, Vec3 to,
                             float red, float green, float blue, float alpha) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        // The direction runs from → to, so swapping the endpoints flips the normal stored on both
        // vertices.
        Vec3 dir = to.m_82546_(from).m_82541_();
        consumer.m_252986_(pose, (float) from.f_82479_, (float) from.f_82480_, (float) from.f_82481_)
                .m_85950_(red, green, blue, alpha)
                .m_252939_(normal, (float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_)
                .m_5752_();
        consumer.m_252986_(pose, (float) to.f_82479_, (float) to.f_82480_, (float) to.f_82481_)
                .m_85950_(red, green, blue, alpha)
                .m_252939_(normal, (float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_)
                .m_5752_();
    }

    /**
     * Buffer source handed to the entity renderers during the mask pass: each requested render
     * type is answered with a new consumer that feeds BYAKUGAN_ENTITY_MASK and forces white,
     * except types matching the skip list, which get a consumer that drops everything. Each
     * request builds a fresh wrapper, so its per-vertex flags start clear.
     */
    private record ByakuganEntityMaskBufferSource(MultiBufferSource.BufferSource delegate) implements MultiBufferSource {
        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            if (shouldSkipEntityMaskRenderType(renderType.toString())) {
                return new ByakuganDiscardingVertexConsumer();
            }
            return new ByakuganEntityMaskVertexConsumer(delegate.m_6299_(AnimeRenderTypes.BYAKUGAN_ENTITY_MASK));
        }

        /**
         * Tests the render type's toString text, lowercased; if it starts with "rendertype[" and
         * has a colon, only the part between them is tested. "RenderType[entity_solid:...]" gives
         * "entity_solid" and is kept; "text_see_through" is skipped by its prefix; "lines" is
         * skipped by exact match, while "entity_lines" is kept because only exact "lines" or
         * "rendertype_lines", or a "line_strip" substring, count.
         */
        private static boolean shouldSkipEntityMaskRenderType(String description) {
            String name = description.toLowerCase(Locale.ROOT);
            if (name.startsWith("rendertype[")) {
                int separator = name.indexOf(':');
                if (separator >= 0) {
                    name = name.substring("rendertype[".length(), separator);
                }
            }
            return name.startsWith("text")
                    || name.contains("name")
                    || name.contains("font")
                    || name.contains("gui")
                    || name.contains("glint")
                    || name.equals("lines")
                    || name.equals("rendertype_lines")
                    || name.contains("line_strip");
        }
    }

    /**
     * Accepts every vertex element and vertex end without storing anything; each setter returns
     * this so chained calls from renderers still work, and the default-colour and end calls do
     * nothing.
     */
    private static final class ByakuganDiscardingVertexConsumer implements VertexConsumer {
        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            return this;
        }

        @Override
        public void m_5752_() {
        }

        @Override
        public void m_7404_(int red, int green, int blue, int alpha) {
        }

        @Override
        public void m_141991_() {
        }
    }

    /**
     * Forwards each element to the delegate at once while flags record which elements the renderer
     * supplied; at the vertex end the missing ones are filled with fixed values, so the delegate
     * receives a complete vertex even from renderers that skip elements.
     */
    private static final class ByakuganEntityMaskVertexConsumer implements VertexConsumer {
        private final VertexConsumer delegate;
        /**
         * Each flag is set by its setter and cleared after every vertex end, so the flags describe
         * only the vertex being built.
         */
        private boolean hasPosition;
        private boolean hasColor;
        private boolean hasUv;
        private boolean hasOverlay;
        private boolean hasLight;
        private boolean hasNormal;

        private ByakuganEntityMaskVertexConsumer(VertexConsumer delegate) {
            this.delegate = delegate;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            delegate.m_5483_(x, y, z);
            hasPosition = true;
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            // The mask keeps only coverage, so every vertex is written as opaque white.
            delegate.m_6122_(255, 255, 255, Math.max(alpha, 255));
            hasColor = true;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            delegate.m_7421_(u, v);
            hasUv = true;
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            delegate.m_7122_(u, v);
            hasOverlay = true;
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            delegate.m_7120_(u, v);
            hasLight = true;
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            delegate.m_5601_(x, y, z);
            hasNormal = true;
            return this;
        }

        @Override
        public void m_5752_() {
            // A vertex without a position is not ended on the delegate; the flags are still
            // cleared so the next vertex starts fresh.
            if (!hasPosition) {
                resetVertexState();
                return;
            }
            // Fill-ins: white colour, UV (0, 0), overlay (0, 10), light (240, 240) and normal (0,
            // 1, 0), each written only when the renderer supplied none.
            if (!hasColor) {
                delegate.m_6122_(255, 255, 255, 255);
            }
            if (!hasUv) {
                delegate.m_7421_(0.0F, 0.0F);
            }
            if (!hasOverlay) {
                delegate.m_7122_(0, 10);
            }
            if (!hasLight) {
                delegate.m_7120_(240, 240);
            }
            if (!hasNormal) {
                delegate.m_5601_(0.0F, 1.0F, 0.0F);
            }
            delegate.m_5752_();
            resetVertexState();
        }

        @Override
        public void m_7404_(int red, int green, int blue, int alpha) {
            // Requests for a default colour are replaced with opaque white, so a renderer's tint
            // cannot reach the mask either way.
            delegate.m_7404_(255, 255, 255, 255);
        }

        @Override
        public void m_141991_() {
            // Passed to the delegate unchanged.
            delegate.m_141991_();
        }

        /**
         * Called after every vertex end, including a dropped one.
         */
        private void resetVertexState() {
            hasPosition = false;
            hasColor = false;
            hasUv = false;
            hasOverlay = false;
            hasLight = false;
            hasNormal = false;
        }
    }
}

/*
 * Draws five nail models on each rendered living entity that has the Shackle Stakes victim effect.
 * It also drives a full-screen post shader while the local player has that effect. renderVictim
 * stores in firstSeen the tick at which each victim was first drawn, grows the nails in with a
 * smoothstep curve and places each one through renderNail. tickRealm runs once per client tick to
 * prune firstSeen and advance the shader, and renderRealm reads the shader's progress each frame
 * to run the post chain after particles.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.client.shaders.LegendsShader;

import java.util.Map;
import java.util.WeakHashMap;

import mod.azure.azurelib.animation.AzAnimator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.shaders.AnimeShaderManager;

/**
 * Renders the shackling nails on Shackle Stakes victims and drives the Shackle Stakes screen shader.
 */
public final class ShackleStakesRenderer implements IAzAnimatedAbility {

    private static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/shackling_nail.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/entities/jutsu/shackling_nail.png");

    private final AzAbilityRenderer renderer = new AzAbilityRenderer(createRendererConfig());
    /**
     * Maps each victim to the level tick at which it was first drawn while marked, which is where
     * its grow-in starts. tickRealm removes entities that left the level, stopped m_6084_ or lost
     * the effect.
     */
    private final Map<LivingEntity, Long> firstSeen = new WeakHashMap<>();

    @SubscribeEvent
    public void renderVictim(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity victim = event.getEntity();
        MobEffectInstance mark = victim.m_21124_(AnimeAbilities.SHACKLE_STAKES_VICTIM.get());
        // Forgetting the start tick here means that a later mark grows the nails in from zero
        // again.
        if (mark == null || !victim.m_6084_()) {
            firstSeen.remove(victim);
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || victim.m_20177_(mc.f_91074_) || (victim == mc.m_91288_() && mc.f_91066_.m_92176_().m_90612_())) {
            return;
        }

        long now = victim.m_9236_().m_46467_();
        long start = firstSeen.computeIfAbsent(victim, ignored -> now);
        float age = (float) (now - start) + event.getPartialTick();
        // Length fraction: the smaller of age and the mark's m_19557_ value (minus the partial
        // tick), divided by 5 and clamped to 0..1. Nails reach full length 5 ticks after first
        // being drawn and shrink again once m_19557_ falls below 5. Example: age 2.5 with m_19557_
        // at 100 gives 0.5.
        float extension = Mth.m_14036_(Math.min(age, mark.m_19557_() - event.getPartialTick()) / 5.0f, 0.0f, 1.0f);
        // Smoothstep 3x² − 2x³ eases both ends: 0.5 stays 0.5, while 0.2 becomes 0.104.
        extension = extension * extension * (3.0f - 2.0f * extension);
        // Skips near-zero lengths, such as on the first frame when age and partial tick are both
        // 0.
        if (extension <= 0.001f) return;

        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0f - Mth.m_14189_(event.getPartialTick(), victim.f_20884_, victim.f_20883_)));
        // Nail offsets are laid out for a 1.8 by 0.6 body and scaled to the victim. A 0.9-tall,
        // 0.3-wide entity gets 0.5 for both, and the clamps keep factors within 0.35..4 and
        // 0.5..4.
        float height = Mth.m_14036_(victim.m_20206_() / 1.8f, 0.35f, 4.0f);
        float width = Mth.m_14036_(victim.m_20205_() / 0.6f, 0.5f, 4.0f);
        pose.m_85841_(width, height, width);
        if (victim.m_6047_()) {
            pose.m_85837_(0.0, -0.12, 0.0);
        }

        // Each nail has a fixed position, pitch, roll and size. renderNail pushes and pops its own
        // pose, and the pop after the last call balances the push above.
        renderNail(event, -0.24, 0.91, -0.10, -16.0f, 18.0f, 0.76f, extension);
        renderNail(event, 0.25, 0.88, -0.13, -12.0f, -16.0f, 0.76f, extension);
        renderNail(event, 0.02, 1.20, 0.19, 10.0f, -5.0f, 0.84f, extension);
        renderNail(event, -0.17, 0.08, -0.13, -20.0f, 12.0f, 0.64f, extension);
        renderNail(event, 0.18, 0.19, -0.14, -16.0f, -15.0f, 0.67f, extension);
        pose.m_85849_();
    }

    /**
     * Rolls about f_252403_, then pitches about f_252529_, then scales only the length axis by
     * extension. The nail stretches while its thickness stays at size.
     */
    private void renderNail(RenderLivingEvent.Post<?, ?> event, double x, double y, double z, float pitch, float roll, float size, float extension) {
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        pose.m_252781_(Axis.f_252403_.m_252977_(roll));
        pose.m_252781_(Axis.f_252529_.m_252977_(pitch));
        pose.m_85841_(size, size * extension, size);
        renderer.render(this, pose, event.getMultiBufferSource(), event.getPackedLight());
        pose.m_85849_();
    }

    @SubscribeEvent
    public void tickRealm(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so the shader advances once per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        AnimeShaderManager manager = AnimeShaderManager.getInstance();
        // Without a level or player, all start ticks are dropped and the shader's tick count is
        // reset, so nothing carries over.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            firstSeen.clear();
            if (manager != null) manager.shackleStakesShader.resetTicks();
            return;
        }
        // While m_91104_ is true nothing advances, so the shader's progress holds.
        if (mc.m_91104_()) return;

        // renderVictim only forgets entities it still draws. This catches victims that left the
        // current level, stopped m_6084_ or lost the effect without being drawn again.
        firstSeen.keySet().removeIf(entity -> entity.m_9236_() != mc.f_91073_
                || !entity.m_6084_()
                || !entity.m_21023_(AnimeAbilities.SHACKLE_STAKES_VICTIM.get()));

        if (manager != null) {
            boolean playerBound = mc.f_91074_.m_6084_() && mc.f_91074_.m_21023_(AnimeAbilities.SHACKLE_STAKES_VICTIM.get());
            manager.shackleStakesShader.tick(playerBound);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void renderRealm(RenderLevelStageEvent event) {
        // Runs once per frame, at the AFTER_PARTICLES stage and at lowest priority.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        AnimeShaderManager manager = AnimeShaderManager.getInstance();
        if (manager == null) return;
        LegendsShader shader = manager.shackleStakesShader;
        float progress = shader.getProgress(event.getPartialTick());
        if (shader.postChain == null || progress <= 0.001f) return;

        Minecraft mc = Minecraft.m_91087_();
        int displayWidth = mc.m_91268_().m_85441_();
        int displayHeight = mc.m_91268_().m_85442_();
        // Framebuffers are rebuilt only when the window size differs from the stored one.
        if (shader.displayWidth != displayWidth || shader.displayHeight != displayHeight) {
            shader.displayWidth = displayWidth;
            shader.displayHeight = displayHeight;
            shader.updateFramebufferSize(displayWidth, displayHeight);
        }

        shader.adjustShader(progress);
        shader.postChain.m_110023_(mc.m_91296_());
        mc.m_91385_().m_83947_(false);
    }

    public AzAbilityRendererConfig createRendererConfig() {
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(RenderType.m_110458_(TEXTURE))
                .setPrerenderEntry(context -> {
                    // Before each draw, the model is shifted by -0.5 on x and z and by -0.51 on y,
                    // relative to the pose set by renderNail.
                    context.poseStack().m_85837_(-0.5, -0.51, -0.5);
                    return context;
                })
                .build();
    }

    public String getAnimationTag() {
        return "shackling_nail";
    }

    @Override
    public AzAnimator<String, IAzAnimatedAbility> getAnimatorOrNull() {
        return null;
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
    }
}

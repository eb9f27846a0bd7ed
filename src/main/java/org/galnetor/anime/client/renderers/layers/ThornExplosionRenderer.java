/*
 * Draws an animated thorn model on each rendered living entity that has the thorn explosion mark.
 * Each entity gets a ThornEffect in a weak map, and each effect owns a ThornAnimator that
 * dispatches the one-shot spiked animation on its first setup, so replacing the effect replays it.
 * The model is drawn at about half the entity's height, turned by 180 minus m_146908_ and scaled
 * to that height. It stays fully transparent during the tick in which the effect was created.
 */
package org.galnetor.anime.client.renderers.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;

import java.util.Map;
import java.util.WeakHashMap;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.animation.play_behavior.AzPlayBehaviors;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.jetbrains.annotations.NotNull;

/**
 * Renders the thorn explosion model on entities carrying the thorn explosion mark.
 */
public class ThornExplosionRenderer {

    private static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/thorn_explosion.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/object/thorn_explosion.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/object/thorn_explosion.animation.json");
    private static final AzCommand SPIKED = AzCommand.create("thorn_explosion", "spiked", AzPlayBehaviors.PLAY_ONCE);

    private final AzAbilityRenderer renderer = new AzAbilityRenderer(rendererConfig());
    /**
     * Holds one effect per marked entity, so each entity keeps its own animation progress.
     */
    private final Map<LivingEntity, ThornEffect> effects = new WeakHashMap<>();

    @SubscribeEvent
    public void renderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity target = event.getEntity();
        MobEffectInstance mark = target.m_21124_(AnimeAbilities.THORN_EXPLOSION_MARK.get());
        if (mark == null) {
            // Unmarked entities lose their effect, so a new mark starts the animation from the
            // beginning.
            effects.remove(target);
            return;
        }

        long now = target.m_9236_().m_46467_();
        ThornEffect effect = effects.get(target);
        // A new effect, with a new animator, is made when none exists, when level time has reached
        // expiresAt, or when the mark's m_19557_ value has risen above the last one seen. Example:
        // created at 100 with 40 gives expiresAt 140. Later values of 39 and 38 keep it, while a
        // jump to 60 or reaching tick 140 replaces it.
        if (effect == null || now >= effect.expiresAt || mark.m_19557_() > effect.remainingTicks) {
            effect = new ThornEffect(now, now + mark.m_19557_());
            effects.put(target, effect);
        }
        effect.remainingTicks = mark.m_19557_();
        // visible stays false until level time passes createdAt, so frames in the creation tick
        // draw with alpha 0.
        effect.visible = now > effect.createdAt;

        PoseStack pose = event.getPoseStack();
        // Scale is height/1.8 clamped to 0.65..1.25: a 0.9-tall entity gets 0.65 and a 2.7-tall
        // one gets 1.25.
        float scale = Math.max(0.65f, Math.min(1.25f, target.m_20206_() / 1.8f));
        pose.m_85836_();
        // The lift to 48% of the height comes before rotation and scale, so it is in unscaled
        // units.
        pose.m_85837_(0.0, target.m_20206_() * 0.48, 0.0);
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0f - target.m_146908_()));
        pose.m_85841_(scale, scale, scale);
        renderer.render(effect, pose, event.getMultiBufferSource(), event.getPackedLight());
        pose.m_85849_();
    }

    private static AzAbilityRendererConfig rendererConfig() {
        // The alpha function casts to ThornEffect, so this config needs ThornEffect instances,
        // which is what renderLivingPost passes.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(animatable -> RenderType.m_110458_(TEXTURE))
                .setAlpha(animatable -> ((ThornEffect) animatable).visible ? 1.0f : 0.0f)
                .setAnimatorProvider(ThornAnimator::new)
                .build();
    }

    private static class ThornEffect implements IAzAnimatedAbility {
        private final long createdAt;
        private final long expiresAt;
        private int remainingTicks;
        private boolean visible;
        private AzAnimator<String, IAzAnimatedAbility> animator = new ThornAnimator();

        private ThornEffect(long createdAt, long expiresAt) {
            this.createdAt = createdAt;
            this.expiresAt = expiresAt;
        }

        public AzAbilityRendererConfig createRendererConfig() {
            return rendererConfig();
        }

        public String getAnimationTag() {
            return "thorn_explosion";
        }

        @Override
        public AzAnimator<String, IAzAnimatedAbility> getAnimatorOrNull() {
            return animator;
        }

        public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
            this.animator = animator;
        }
    }

    private static class ThornAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        /**
         * This per-animator flag means spiked is sent once per ThornEffect, on its first setup
         * after super has run.
         */
        private boolean started;

        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            controllers.add(AzAnimationController.builder(this, "thorn_explosion").build());
        }

        @Override
        protected void preAnimationSetup(IAzAnimatedAbility animatable, double renderTick, float partialTick) {
            super.preAnimationSetup(animatable, renderTick, partialTick);
            if (!started) {
                SPIKED.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, this));
                started = true;
            }
        }

        @Override
        @NotNull
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
            return ANIMATION;
        }
    }
}

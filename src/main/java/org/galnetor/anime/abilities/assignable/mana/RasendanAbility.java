/*
 * Defines a mana ability that shows a rasengan model at the caster's arm and fires a
 * RasendanEntity at tick 15. onActivate picks an arm animation and records the ability through
 * LegendsAbilities.setAbility. The inherited tick counter then drives both update, which spawns
 * the projectile, and the two render listeners, which draw the model until that tick. The
 * listeners share one azRenderer, built from createRendererConfig with RasendanAnimator. While
 * drawing, they start RasendanDispatcher's "rasendan" command on the same "base_controller" that
 * the animator registers.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.PlayerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.entity.projectiles.RasendanEntity;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class RasendanAbility extends LegendsAssignableAbility implements IRestictiveAbility, IAzAnimatedAbility {
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/rasengan.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/rasendan.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/rasengan.animation.json");
    /**
     * Ability length passed to setAbility; the launch at tick 15 and the render cut-off at 15 both
     * fall inside this window of 20.
     */
    private int duration = 20;
    private int damage = 40;
    /**
     * Set in the constructor to duration + 100 = 120 and passed whole to setAbility.
     * getDescription subtracts duration, so the displayed cooldown is the 100 that follows the
     * ability.
     */
    private int cooldown;

    /**
     * Built during field initialization, before the constructor body runs. It therefore exists
     * before the render listeners are registered and can be called.
     */
    private final AzAbilityRenderer azRenderer = this.createAbilityRenderer();

    public RasendanAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory legendsCategory, AbilityType legendsType, int cost) {
        super(name, mobEffectCategory, legendsCategory, legendsType, cost);

        // This must run after super() because duration is an instance field. Reordering would not
        // change the result, since duration already holds 20 from its initializer.
        this.cooldown = duration + 100;

        // Both render methods are marked OnlyIn CLIENT, so they are registered only on a client
        // distribution and never reached on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }
    }

    /**
     * Builds the tooltip rows in a fixed order. The cooldown row shows cooldown - duration, 120 -
     * 20 = 100, rather than the raw value stored for setAbility.
     */
    public List<Component> getDescription() {
        List<Component> components = new ArrayList<>();
        components.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - duration)));
        components.add(Component.m_237113_(" "));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Compress a massive rasengan and shoot it at the enemy."));
        return components;
    }

    /**
     * Reports the ability as restrictive for exactly as long as isActive holds for the entity.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        return this.isActive(entity);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.RASENGAN;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keysById) {
        // When the CHAKRA_BURN check passes, only a ServerPlayer gets the red italic notice. The
        // return skips setAbility, so the ability is not started.
        if (player.m_21023_((MobEffect)AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[]{
                    ChatFormatting.RED, ChatFormatting.ITALIC
                }));
            }
            return;
        }

        // If the ability is not already active, or the level's f_46443_ flag is set, the aim
        // animation plays at 11.0F on the arm that m_5737_ reports. Otherwise a flying player for
        // whom m_20142_ holds has the framework reset, and anyone else resumes the current
        // animation.
        if (!this.isActive(player) || player.m_9236_().f_46443_) {
            AnimationHelper.playAnimation(
                player,
                (player.m_5737_() == HumanoidArm.LEFT)
                    ? LegendsAnimations.AIM_LEFT_ARM
                    : LegendsAnimations.AIM_RIGHT_ARM,
                11.0F
            );
        } else if (PlayerHelper.isFlying(player) && player.m_20142_()) {
            AnimationHelper.resetFramework(player);
        } else {
            AnimationHelper.resumeAnimation(player);
        }

        // Reached on every branch above, so setAbility runs again even when the ability is already
        // active.
        LegendsAbilities.setAbility(player, this, duration, this.getDefaultCost(), damage, cooldown, 0.0F);
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean completely) {
        // super runs first so the base class resets its tick state before the animation is reset.
        // The Player cast requires the entity to be a Player.
        super.resetTicks(entity, completely);
        AnimationHelper.resetFramework((Player)entity);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity entity = event.getEntity();
        // The projectile is only created while the ability is active and the level's f_46443_ flag
        // is false.
        if (this.isActive(entity) && !entity.m_9236_().f_46443_) {
            // The projectile is launched once, at tick 15 of the ability
            if (this.getCurrentTick(entity) == 15) {
                // Damage comes from getDamage(entity), the per-entity value, rather than the
                // damage field.
                RasendanEntity rasendan = new RasendanEntity(entity.m_9236_(), entity, this.getDamage(entity));
                // Aimed from the caster's two rotation getters, with 3.5F and the two zeros passed
                // through as given.
                rasendan.m_37251_(entity, entity.m_146909_(), entity.m_146908_(), 0.0F, 3.5F, 0.0F);
                entity.m_9236_().m_7967_(rasendan);
                LegendsSounds.playSoundAtEntity(entity, SoundEvents.f_11874_, 1.0F, 1.0F);
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        LivingEntity entity = event.getLivingEntity();
        // The pattern match requires a PlayerRenderer because its model is cast to PlayerModel to
        // position the arm.
        if (this.isActive(entity) && (Object)event.getRenderer() instanceof PlayerRenderer regularPlayerRenderer) {
            // The model is drawn up to and including tick 15, the tick the projectile launches,
            // and disappears after that.
            if (this.getCurrentTick(entity) <= 15) {
                PoseStack poseStack = event.getPoseStack();
                MultiBufferSource buffer = event.getMultiBufferSource();
                // This push must pair with the pop below so the arm transform and offset do not
                // leak into later rendering.
                poseStack.m_85836_();
                ((PlayerModel)(Object)regularPlayerRenderer.m_7200_()).m_6002_(entity.m_5737_(), poseStack);
                // The offset is applied in arm space, after m_6002_ has moved the pose to the
                // caster's arm, so the model sits at the hand.
                poseStack.m_85837_(-0.575D, 0.2D, -0.5D);
                this.azRenderer.render(this, poseStack, buffer, event.getPackedLight());
                // Issued on every rendered frame while the model is visible.
                RasendanAbility.RasendanDispatcher.start(this);
                poseStack.m_85849_();
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        Player player = event.getPlayer();
        if (this.isActive(player)) {
            if (this.getCurrentTick(player) <= 15) {
                PoseStack poseStack = event.getPoseStack();
                MultiBufferSource buffer = event.getMultiBufferSource();
                poseStack.m_85836_();
                ((PlayerModel)(Object)event.getRenderer().m_7200_()).m_6002_(player.m_5737_(), poseStack);
                // A slightly different offset from the third-person pass, tuned for the
                // first-person hand view.
                poseStack.m_85837_(-0.6000000238418579D, 0.3D, -0.5D);
                this.azRenderer.render(this, poseStack, buffer, event.getPackedLight());
                RasendanAbility.RasendanDispatcher.start(this);
                poseStack.m_85849_();
            }
        }
    }

    /**
     * Links MODEL and TEXTURE, a render type built from TEXTURE with true, and RasendanAnimator,
     * which supplies the animation file.
     */
    public AzAbilityRendererConfig createRendererConfig() {
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
            .setRenderType(e -> RenderType.m_110460_(TEXTURE, true))
            .setAnimatorProvider(RasendanAbility.RasendanAnimator::new)
            .build();
    }

    public String getAnimationTag() {
        return "rasendan_object";
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
    }

    /**
     * Registers a single controller named "base_controller". RasendanDispatcher's command targets
     * that name, so renaming either side stops the animation from starting.
     */
    private static class RasendanAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            controllers.add(AzAnimationController.builder(this, "base_controller").build(), new AzAnimationController[0]);
        }

        @NotNull
        @Override
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility ability) {
            return RasendanAbility.ANIMATION;
        }
    }

    private static class RasendanDispatcher {
        /**
         * Targets the "rasendan" animation on "base_controller". The animation is expected to
         * exist in the ANIMATION file.
         */
        private static final AzCommand START = AzCommand.create("base_controller", "rasendan");

        /**
         * Runs each action of START on the CLIENT side against the ability's animator, which may
         * be null.
         */
        public static void start(IAzAnimatedAbility ability) {
            RasendanDispatcher.START
                .actions()
                .forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }
}

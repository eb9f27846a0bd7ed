/*
 * Builds a castable ability that turns the right arm into an animated claw and fires one tracking
 * bullet. onActivate requires an empty hand, plays the cast animation and registers the activation
 * with LegendsAbilities. update then spawns a single TrackingCrimsonBulletEntity on tick 15, aimed
 * along the player's look and locked onto the first target AnimeEntityHelper returns. From tick 20
 * it resets the animation framework. While the ability is active, two client-only listeners draw
 * the arm model on the third-person armor layer and in the first-person hand, and each triggers
 * the "aim" animation through the nested dispatcher.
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
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;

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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.TrackingCrimsonBulletEntity;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class TrackingCrimsonBulletAbility extends LegendsAssignableAbility implements
        IRestictiveAbility, IAzAnimatedAbility {

    /**
     * The renderer config reads MODEL and TEXTURE, and KawakiArmClawAnimator reads ANIMATION.
     */
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/kawaki_arm_claw.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/object/kawaki_arm_claw.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime",
            "animations/object/kawaki_arm_claw.animation.json");

    /**
     * Active window compared against getCurrentTick: the shot at 15 and the reset from 20 both
     * fall inside this 25.
     */
    private int duration;
    /**
     * Cooldown is stored with the duration included (25 + 120 = 145), so the description subtracts
     * duration to show 120.
     */
    private int cooldown;
    private float damage;
    private double range;
    private float projectileSpeed;

    /**
     * Built once in the constructor and shared by both render listeners.
     */
    private final AzAbilityRenderer azRenderer;

    public TrackingCrimsonBulletAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);

        duration = 25;
        cooldown = duration + 120;
        damage = 20F;
        range = 50D;
        projectileSpeed = 6.5F;

        azRenderer = createAbilityRenderer();

        // The listeners are registered only on the client distribution, matching the
        // @OnlyIn(Dist.CLIENT) render methods they point to.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }
    }

    @Override
    public String getAbbreviatedName() {
        return "Crimson Bullet";
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        // Damage is truncated for display, so 20F shows as 20.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + (int) damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Gather chakra through Karma then morphs your Right Arm into a crimson cannon, then fire a blast of red energy that tracks the nearest enemy in your field of view. Unlike the beam variation, these blasts are not normally lethal and use less chakra. Doesn't require Karma active, as it takes the inner karma essence from you."));

        return list;
    }

    @Override
    public AzAbilityRendererConfig createRendererConfig() {
        // The render type is built from TEXTURE, and the animator provider creates a new
        // KawakiArmClawAnimator through the constructor reference.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(ability -> RenderType.m_110458_(TEXTURE))
                .setAnimatorProvider(KawakiArmClawAnimator::new)
                .build();
    }

    @Override
    public String getAnimationTag() {
        return AnimeAnimations.CRIMSON_BULLET.getName();
    }

    @Override
    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.KARMA_SEAL;
    }

    @Override
    public boolean getRestrictiveState(LivingEntity entity) {
        // Restrictive state follows the active state, so restrictions last exactly as long as
        // isActive is true.
        return isActive(entity);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // Activation stops here unless the m_21205_ stack reports m_41619_; the message is sent
        // only where f_46443_ is false, but the return applies on both sides.
        if (!player.m_21205_().m_41619_()) {
            if (!player.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("Must have empty hand to perform task."));
            }
            return;
        }

        AnimationHelper.playAnimation(player, AnimeAnimations.CRIMSON_BULLET);
        LegendsSounds.playSoundAtEntity(player, LegendsSounds.HEALING, 1F, 1F);

        // Range is narrowed from double to float here, so 50D is passed as 50F.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, (float) range);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        // super.update runs for every entity before the Player and isActive checks filter the rest
        // out.
        super.update(event);
        if (!(event.getEntity() instanceof Player player) || !isActive(player)) {
            return;
        }

        // Only one tick value fires, so an activation spawns at most one bullet, and only where
        // f_46443_ is false.
        if (!player.m_9236_().f_46443_ && getCurrentTick(player) == 15) {
            // Takes the first entry of findTargets with range 50 and argument 1, or null when the
            // list is empty; a null target still gets a bullet launched along the look direction.
            LivingEntity target = (LivingEntity) AnimeEntityHelper.findTargets(player, range, 1)
                    .stream()
                    .findFirst()
                    .orElse(null);
            // Normalizing keeps the launch speed equal to projectileSpeed and keeps the hand
            // offset below independent of the vector's length.
            Vec3 direction = player.m_20154_().m_82541_();
            Vec3 spawnPosition = getRightHandPosition(player, direction);
            // Damage comes from getDamage(player), not from the damage field.
            TrackingCrimsonBulletEntity bullet = new TrackingCrimsonBulletEntity(player.m_9236_(), player, getDamage(player));
            bullet.m_146884_(spawnPosition);
            bullet.setTrackedTarget(target);
            // Launched along the normalized direction at 6.5 with a zero last argument.
            bullet.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, projectileSpeed, 0F);
            player.m_9236_().m_7967_(bullet);
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.SHOCKWAVE, 1.5F, 0.8F);
        }

        // From tick 20 the framework is reset on every tick until the ability ends, on both sides.
        if (getCurrentTick(player) >= 20) {
            AnimationHelper.resetFramework(player);
        }
    }

    /**
     * Starts at m_146892_ and moves 0.8 along the look, 0.35 along direction × up, and 0.4 down.
     * Looking along +Z gives (0,0,1) × (0,1,0) = (-1,0,0), so the side offset is -0.35 on X.
     */
    private Vec3 getRightHandPosition(Player player, Vec3 direction) {
        Vec3 right = direction.m_82537_(new Vec3(0, 1, 0));
        // Looking straight up or down leaves no usable cross product, so use the yaw instead
        if (right.m_82556_() < 1.0E-6D) {
            // Rebuilds a horizontal vector from pitch 0 and m_146908_, so its cross product with
            // up is nonzero.
            right = Vec3.m_82498_(0F, player.m_146908_()).m_82537_(new Vec3(0, 1, 0));
        }

        return player.m_146892_()
                .m_82549_(direction.m_82490_(0.8D))
                .m_82549_(right.m_82541_().m_82490_(0.35D))
                .m_82520_(0D, -0.4D, 0D);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        LivingEntity entity = event.getLivingEntity();
        // The right-arm transform needs the PlayerModel from a PlayerRenderer, so any other
        // renderer is skipped.
        if (!isActive(entity) || !((Object) event.getRenderer() instanceof PlayerRenderer renderer)) {
            return;
        }
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();

        // The aim command is dispatched on each frame before drawing, and the dispatcher does
        // nothing while the animator is null.
        KawakiArmClawDispatcher.play(this);

        // The matching m_85849_ at the end restores the stack, so the arm transform, offset and
        // scale do not affect anything rendered after this layer.
        poseStack.m_85836_();
        ((PlayerModel<?>) renderer.m_7200_()).m_6002_(HumanoidArm.RIGHT, poseStack);
        // The offset seats the model on the arm, and the 1.02 scale on X and Z widens it slightly;
        // the hand listener uses similar values with a deeper Z of -0.55.
        poseStack.m_85837_(-0.595D, 0.05D, -0.491D);
        poseStack.m_85841_(1.02F, 1.0F, 1.02F);
        azRenderer.render(this, poseStack, buffer, event.getPackedLight());
        poseStack.m_85849_();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        Player player = event.getPlayer();
        if (!isActive(player)) {
            return;
        }
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();

        poseStack.m_85836_();
        ((PlayerModel<?>) event.getRenderer().m_7200_()).m_6002_(HumanoidArm.RIGHT, poseStack);
        poseStack.m_85837_(-0.6F, 0.05D, -0.55D);
        poseStack.m_85841_(1.02F, 1.0F, 1.02F);
        azRenderer.render(this, poseStack, buffer, event.getPackedLight());

        // Unlike the layer listener, here the command is dispatched after the draw call.
        KawakiArmClawDispatcher.play(this);

        poseStack.m_85849_();
    }

    @Override
    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> azAnimator) {

    }

    /**
     * Registers a single controller named arm_claw, the same name the dispatcher's command
     * targets.
     */
    private static class KawakiArmClawAnimator extends AzAnimator<String, IAzAnimatedAbility> {

        @Override
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> animationControllerContainer) {
            animationControllerContainer.add(AzAnimationController.builder(this, "arm_claw").build());
        }

        @NotNull
        @Override
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility iAzAnimatedAbility) {
            return ANIMATION;
        }
    }

    private static class KawakiArmClawDispatcher {

        /**
         * Created once and replayed on every play call: controller arm_claw, animation aim.
         */
        private static final AzCommand START = AzCommand.create("arm_claw", "aim");

        /**
         * Looks up the animator before handling each action, so it returns early when the ability
         * has no animator yet and otherwise handles every START action on the client side.
         */
        public static void play(IAzAnimatedAbility ability) {
            if (ability.getAnimatorOrNull() == null) {
                return;
            }
            START.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }
}

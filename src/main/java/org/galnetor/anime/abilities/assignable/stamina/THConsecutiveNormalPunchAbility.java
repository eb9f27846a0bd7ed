/*
 * Runs a two-armed rapid punch barrage ability for a fixed number of ticks. Activation is refused
 * while the casual clothes ability is active; otherwise it records the ability's timing and stats
 * and starts the player animation. While it is active, each living tick fires pairs of punch-arm
 * projectiles on a fixed tick schedule, triggers a shockwave at tick 45, and hurts, slows and
 * grounds visible nearby entities. On the client, two render listeners draw animated punch models
 * on each arm in third and first person. The nested PunchAnim, PunchDispatcher and PunchAnimator
 * classes supply those models and trigger their animations each frame through one controller named
 * "base_controller".
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.OnePunchArmEntity;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimePlayerHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class THConsecutiveNormalPunchAbility extends LegendsAssignableAbility implements IRestictiveAbility, IOffhandAbility {
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/consecutive_punches.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/object/consecutive_punches.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/object/consecutive_punches.animation.json");
    /**
     * Set in the constructor to duration plus 160, so it counts from activation and covers the
     * barrage itself.
     */
    private int cooldown;
    /**
     * In ticks; every scheduled event in update falls at tick 45 or earlier, inside this window.
     */
    private int duration = 50;
    private int damage = 10;
    /**
     * Radius by which the player's bounding box is grown to find targets in update.
     */
    private float range = 6;
    /**
     * Each arm gets its own animatable and renderer, so the left and right models can play
     * different animations.
     */
    private final PunchAnim rightPunchAnim = new PunchAnim("thcnp_right");
    private final PunchAnim leftPunchAnim = new PunchAnim("thcnp_left");
    private final AzAbilityRenderer rightRenderer = rightPunchAnim.createAbilityRenderer();
    private final AzAbilityRenderer leftRenderer = leftPunchAnim.createAbilityRenderer();

    public THConsecutiveNormalPunchAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, category, categoryType, type, cost);
        // With the defaults this is 50 + 160 = 210 ticks.
        cooldown = duration + 160;
        // The render handlers are client-only, so they are registered only when running on the
        // client.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }
    }

    @Override
    public String getAbbreviatedName() {
        return "Two-Handed CNP";
    }

    public List<Component> getDescription()
    {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_((ChatFormatting.GRAY) + (m_19482_().getString())));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + ("Category: ") + (ChatFormatting.BLUE) + (getCategoryType().toString())));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + ("Type: ") + (ChatFormatting.BLUE) + (getType().toString())));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + ("Cost: ") + (ChatFormatting.BLUE) + (getDefaultCost())));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + ("Damage: ") + (ChatFormatting.BLUE) + (damage) + ("[50 Total]")));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + ("Duration: ") + (ChatFormatting.BLUE) + (BookOfLegends.getTimeConverstion(duration))));
        // Shows only the wait after the barrage: 210 - 50 = 160 ticks with the defaults.
        list.add(Component.m_237113_((ChatFormatting.GRAY) + ("Cooldown: ") + (ChatFormatting.BLUE) + (BookOfLegends.getTimeConverstion(cooldown - duration))));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + ("Range: ") + (ChatFormatting.BLUE) + (range)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_((ChatFormatting.GRAY) + ("Consecutively Punch your opponent with two arms, slowing them down. While also sending out Rapid Punch Projectiles in the process.")));
        list.add(Component.m_237113_((ChatFormatting.DARK_RED) + ("Serious Mode: ") + (ChatFormatting.GRAY) + ("Advance freely during the barrage while paired punch projectiles converge on the opponent you aim at.")));
        return list;
    }

    /**
     * Non-player entities are restricted whenever the ability is active; players are exempt while
     * serious mode is also active, which lets them move during the barrage.
     */
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        return this.isActive(livingEntity) && !(livingEntity instanceof Player player && EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SERIOUS_MODE.get()));
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> attributesMap) {
        // The message is sent only from the server-side call, and the early return skips both the
        // ability state and the animation.
        if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.CASUAL_CLOTHES.get())) {
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237113_("Must change into Hero Clothes.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
            }
            return;
        }
        // Stores duration, cost, damage, cooldown and range; update later reads damage and range
        // back through getDamage and getRange.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
        AnimationHelper.playAnimation(player, AnimeAnimations.THCNP);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.CHP;
    }

    /**
     * Spawns one arm to the left and one to the right of the player, only on the server, and plays
     * a swing sound for each.
     */
    private void spawnOnePunchArm(Level worldIn, Player player) {
        if (!player.m_9236_().f_46443_) {
            Random random = new Random();
            Vec3 lookVec = player.m_20154_();
            final boolean serious = EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SERIOUS_MODE.get());
            // The target search runs only in serious mode; a null target makes shootPunchArm fall
            // back to the player's facing.
            final LivingEntity focusTarget = serious ? AnimeEntityHelper.findAssistedLookTarget(player, 30.0, 7.0) : null;
            // The cross product of the look vector with straight up gives a horizontal sideways
            // vector, scaled to half a block. Looking along +z (0,0,1) gives (-1,0,0), so rightVec
            // is (-0.5,0,0) and leftVec is (0.5,0,0). Looking straight up or down makes the cross
            // product zero, so both arms start at the player's x and z.
            Vec3 rightVec = lookVec.m_82537_(new Vec3(0, 1, 0)).m_82541_().m_82490_(0.5);
            Vec3 leftVec = rightVec.m_82490_(-1);
            // The jitter on each axis lies in [-0.25, 0.25) in serious mode and in [-1, 1)
            // otherwise.
            final double randomSpread = serious ? 0.5 : 2.0;
            double xOffset = (random.nextDouble() - 0.5) * randomSpread;
            double yOffset = (random.nextDouble() - 0.5) * randomSpread;
            double zOffset = (random.nextDouble() - 0.5) * randomSpread;
            OnePunchArmEntity onePunch1 = new OnePunchArmEntity(player.m_9236_(), player, 1 * 10);
            // Only the x and z of the side vector are used; the height is always the player's y
            // plus 1.5 plus jitter.
            onePunch1.m_6034_(player.m_20185_() + leftVec.f_82479_ + xOffset, player.m_20186_() + 1.5 + yOffset, player.m_20189_() + leftVec.f_82481_ + zOffset);
            // The arm's position must be set before this call, because targeted aiming measures
            // from the arm's current position.
            shootPunchArm(onePunch1, player, focusTarget, serious);
            player.m_9236_().m_7967_(onePunch1);
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 0.5F, 1.0f);
            xOffset = (random.nextDouble() - 0.5) * randomSpread;
            yOffset = (random.nextDouble() - 0.5) * randomSpread;
            zOffset = (random.nextDouble() - 0.5) * randomSpread;
            OnePunchArmEntity onePunch2 = new OnePunchArmEntity(player.m_9236_(), player, 1 * 10);
            onePunch2.m_6034_(player.m_20185_() + rightVec.f_82479_ + xOffset, player.m_20186_() + 1.5 + yOffset, player.m_20189_() + rightVec.f_82481_ + zOffset);
            shootPunchArm(onePunch2, player, focusTarget, serious);
            player.m_9236_().m_7967_(onePunch2);
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 0.5F, 1.0f);
        }
    }

    /**
     * With a target, each arm aims from its own spawn point at the centre of the target's bounding
     * box, at speed 3.6 with no inaccuracy, so the left and right arms converge. Without one, it
     * shoots along the player's pitch and yaw at 3.4 in serious mode or 3.0 otherwise.
     */
    private void shootPunchArm(OnePunchArmEntity arm, Player player, LivingEntity focusTarget, boolean serious) {
        if (focusTarget != null) {
            Vec3 aim = focusTarget.m_20191_().m_82399_().m_82546_(arm.m_20182_());
            arm.m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_, 3.6F, 0.0F);
            return;
        }
        arm.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, serious ? 3.4F : 3.0F, 0.0F);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (!(event.getEntity() instanceof Player player) || !this.isActive(player)) {
            return;
        }
        // From tick 5 through 44, the block one step in front of the eye position, in the player's
        // horizontal facing, is tested. If the state check passes, a 2.5-power explosion goes off
        // there on the server. The grief game rule turns off block damage.
        if (this.getCurrentTick(player) >= 5 && this.getCurrentTick(player) < 45) {
            BlockPos frontPos = BlockPos.m_274446_(player.m_146892_()).m_121945_(player.m_6350_());
            if (player.m_9236_().m_8055_(frontPos).m_280555_() && !player.m_9236_().f_46443_) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.NORMAL_PUNCH, 1.0f, 1.0f);
                player.m_9236_().m_254849_(player, frontPos.m_123341_(), (double)frontPos.m_123342_() + 0.5, (double)frontPos.m_123343_(), 2.5f, LegendsGameRules.isEnabled(player.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK);
            }
        }
        // These particles run on every active tick, with no side check and no schedule.
        RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123747_, 2, 1, 0.4f, 0.4f, 0.4f, 0.2, false);
        RenderHelper.shootParticleFromEntity(player, ParticleTypes.f_123766_, 3, 0.5, -0.3f);
        RenderHelper.shootParticleFromEntity(player, (ParticleOptions) AnimeParticles.SERIOUS_PARTICLES.get(), 1, 1, -0.3f);
        Level worldIn = player.m_20193_();
        // The punch schedule is every 3 ticks from 3 to 33 (11 calls), then every 2 ticks from 35
        // to 45 (6 calls). That makes 17 calls and 34 arms in all. All cases share one body, so no
        // break is needed.
        switch (this.getCurrentTick(player)) {
            case 3:
            case 6:
            case 9:
            case 12:
            case 15:
            case 18:
            case 21:
            case 24:
            case 27:
            case 30:
            case 33:
            case 35:
            case 37:
            case 39:
            case 41:
            case 43:
            case 45:
                this.spawnOnePunchArm(worldIn, player);
        }
        if (this.getCurrentTick(player) == 45) {
            // The shockwave centre is 4.5 blocks along the look vector from the eyes, on the same
            // tick as the last arm pair.
            Vec3 impactCenter = player.m_146892_().m_82549_(player.m_20154_().m_82490_(4.5));
            AnimePlayerHelper.createImpactShockwave(player, impactCenter, 8.0, 2.35, 0.55, 18, null, false);
        }
        // Runs on every active tick. The player, entities out of line of sight, allies, armor
        // stands passing the check and tamed animals owned by the player are skipped. The hurt
        // call sits inside the skip test. Slowness (amplifier 6, 40 ticks) and grounded (100
        // ticks) are therefore applied only when that call reports a hit, and only off the client.
        for (LivingEntity target : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(this.getRange(player)))) {
            if (target == player || !player.m_142582_(target) || player.m_7307_(target) || target instanceof ArmorStand && ((ArmorStand)target).m_31677_() || target instanceof TamableAnimal && ((TamableAnimal)target).m_269323_() == player || !target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 40, false, false), (float)this.getDamage(player)) || target.m_9236_().f_46443_) continue;
            LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 6);
            LegendsAbilities.addEffect(target, (MobEffect) LegendsAbilities.GROUNDED.get(), 100, 1);
        }
    }

    @Override
    @OnlyIn(value=Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        LivingEntity livingEntity = event.getLivingEntity();
        // Left and right are drawn in separate push/pop blocks so each arm's translation starts
        // from the untransformed pose. The animation command is dispatched right after each
        // render, once per frame.
        if (this.isActive(livingEntity) && event.getRenderer() instanceof PlayerRenderer playerRenderer) {
            PoseStack matrixStack = event.getPoseStack();
            MultiBufferSource buffer = event.getMultiBufferSource();
            matrixStack.m_85836_();
            ((PlayerModel<?>) playerRenderer.m_7200_()).m_6002_(HumanoidArm.LEFT, matrixStack);
            // The offset from the arm pivot differs per side (y 0.2 here, -0.2 for the right) to
            // place each model on its own fist.
            matrixStack.m_85837_(-0.4, 0.2, -0.5);
            leftRenderer.render(leftPunchAnim, matrixStack, buffer, event.getPackedLight());
            PunchDispatcher.left(leftPunchAnim);
            matrixStack.m_85849_();
        }
        if (this.isActive(livingEntity) && event.getRenderer() instanceof PlayerRenderer playerRenderer) {
            PoseStack matrixStack = event.getPoseStack();
            MultiBufferSource buffer = event.getMultiBufferSource();
            matrixStack.m_85836_();
            ((PlayerModel<?>) playerRenderer.m_7200_()).m_6002_(HumanoidArm.RIGHT, matrixStack);
            matrixStack.m_85837_(-0.575, -0.2, -0.5);
            rightRenderer.render(rightPunchAnim, matrixStack, buffer, event.getPackedLight());
            PunchDispatcher.right(rightPunchAnim);
            matrixStack.m_85849_();
        }
    }

    @Override
    @OnlyIn(value=Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        // In first person each event call covers one side, so only the model matching
        // event.getSide() is drawn, with offsets different from the third-person ones.
        if (this.isActive(event.getPlayer()) && event.getSide() == HumanoidArm.RIGHT) {
            PoseStack matrixStack = event.getPoseStack();
            PlayerRenderer playerRenderer = event.getRenderer();
            MultiBufferSource buffer = event.getMultiBufferSource();
            matrixStack.m_85836_();
            ((PlayerModel<?>) playerRenderer.m_7200_()).m_6002_(HumanoidArm.RIGHT, matrixStack);
            matrixStack.m_85837_(-0.6F, -0.3, -0.5);
            rightRenderer.render(rightPunchAnim, matrixStack, buffer, event.getPackedLight());
            PunchDispatcher.right(rightPunchAnim);
            matrixStack.m_85849_();
        }
        if (this.isActive(event.getPlayer()) && event.getSide() == HumanoidArm.LEFT) {
            PoseStack matrixStack = event.getPoseStack();
            PlayerRenderer playerRenderer = event.getRenderer();
            MultiBufferSource buffer = event.getMultiBufferSource();
            matrixStack.m_85836_();
            ((PlayerModel<?>) playerRenderer.m_7200_()).m_6002_(HumanoidArm.LEFT, matrixStack);
            matrixStack.m_85837_(-0.6F, 0.3, -0.5);
            leftRenderer.render(leftPunchAnim, matrixStack, buffer, event.getPackedLight());
            PunchDispatcher.left(leftPunchAnim);
            matrixStack.m_85849_();
        }
    }

    /**
     * The offhand is treated as active exactly while the ability itself is active.
     */
    public boolean isOffhandActive(LivingEntity livingEntity) {
        return this.isActive(livingEntity);
    }

    /**
     * Swinging is shown only for part of each 24-tick cycle, when the remainder is 2 to 17. For
     * example, tickCount 50 gives 50 % 24 = 2, which returns the attack animation; tickCount 42
     * gives 18, which returns 0.
     */
    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTick) {
        return player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18 ? player.m_21324_(partialTick) : 0.0f;
    }

    /**
     * Animatable handle for one punch model; its tag is the only thing distinguishing the left
     * instance from the right.
     */
    private static class PunchAnim implements IAzAnimatedAbility {
        private final String animationTag;

        private PunchAnim(String animationTag) {
            this.animationTag = animationTag;
        }

        /**
         * Both arms use the same model and texture, and each renderer builds its own PunchAnimator
         * through the provider.
         */
        public AzAbilityRendererConfig createRendererConfig() {
            return AzAbilityRendererConfig.builder(MODEL, TEXTURE).setAnimatorProvider(PunchAnimator::new).build();
        }

        public String getAnimationTag() {
            return this.animationTag;
        }

        /**
         * Left empty, so the animator passed in is not kept here.
         */
        public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
        }
    }

    /**
     * Holds one prebuilt command per arm. Both target "base_controller", which must match the
     * controller registered by PunchAnimator. The right arm plays "ohcp" and the left arm plays
     * "thcp".
     */
    private static class PunchDispatcher {
        private static final AzCommand RIGHT = AzCommand.create(
                "base_controller",
                "ohcp"
        );
        private static final AzCommand LEFT = AzCommand.create(
                "base_controller",
                "thcp"
        );

        public static void right(IAzAnimatedAbility ability) {
            // Each action is run client-side against the ability's current animator, which may be
            // null.
            RIGHT.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }

        public static void left(IAzAnimatedAbility ability) {
            LEFT.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }

    /**
     * Registers the single controller the dispatcher commands address. Every animatable it drives
     * reads animations from the shared ANIMATION file.
     */
    private static class PunchAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            controllers.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @Override
        @NotNull
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
            return ANIMATION;
        }
    }
}

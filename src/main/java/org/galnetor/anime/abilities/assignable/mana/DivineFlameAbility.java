/*
 * Defines a mana ability that launches a DivineFlameEntity projectile and shows an animated flame
 * model at the caster's left hand while the attack charges. On activation it plays a player
 * animation, starts the flame model's animation and records the ability on the player with its
 * duration, cost, damage and cooldown. Each living tick counts the active window, and tick 15
 * spawns the projectile. On the client, three event listeners draw the model before tick 15 in
 * third and first person and swing the offhand arm in a 24-tick cycle. The nested dispatcher and
 * animator connect the model to an AzureLib "arrow" controller.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tihyo.legends.abilities.AbilityCategory;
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
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.EntityHelper;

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
import net.minecraft.client.player.AbstractClientPlayer;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.DivineFlameEntity;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class DivineFlameAbility extends LegendsAssignableAbility implements IOffhandAbility, IAzAnimatedAbility {

    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/divine_flame.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/entities/projectiles/divine_flame.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/entities/divine_flame.animation.json");

    /**
     * Active window counted in the same units as getCurrentTick; passed to setAbility and shown in
     * the description.
     */
    private int duration = 20;

    /**
     * Base projectile damage, used unless the Malevolent Shrine ability is active on the caster.
     */
    private int damage = 20;

    /**
     * Holds the duration plus the real cooldown, so getDescription subtracts duration to show only
     * the wait.
     */
    private final int cooldown;

    /**
     * Built once per ability instance and shared by both render handlers.
     */
    private final AzAbilityRenderer azRenderer;

    public DivineFlameAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType abilityType, int manaCost) {
        super(name, category, categoryType, abilityType, manaCost);
        // Computed from duration's starting value, so 20 + 400 gives 420, and getDescription shows
        // 420 - 20 = 400.
        cooldown = duration + 400;
        this.azRenderer = this.createAbilityRenderer();

        // The three handlers are marked client-only, so they are registered only when the physical
        // side is the client.
        if(FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
            MinecraftForge.EVENT_BUS.addListener(this::setupAnimation);
        }
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        // Uses cooldown - duration so the shown value leaves out the time the ability is still
        // active.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY));
        return list;
    }

    @Override
    public SoundEvent getCastSound(LivingEntity caster) {
        return AnimeSounds.DIVINE_FLAME;
    }

    @Override
    public AzAbilityRendererConfig createRendererConfig() {
        // The animator provider ties the model to DivineFlameAnimator, which supplies the "arrow"
        // controller and the ANIMATION file.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setAnimatorProvider(DivineFlameAnimator::new)
                .setRenderType(ability -> RenderType.m_110460_(TEXTURE, true))
                .build();
    }

    @Override
    public String getAnimationTag() {
        return AnimeAnimations.DIVINE_FLAME.getName();
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keybindings) {
        // Starts the player pose and the flame model animation before setAbility marks the ability
        // active with duration, cost, damage, cooldown and a trailing 0.
        AnimationHelper.playAnimation(player, AnimeAnimations.DIVINE_FLAME);
        DivineFlameDispatcher.start(this);
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, 0);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        LivingEntity livingEntity = event.getEntity();

        // Without this check, an inactive entity would still reach the tick-15 launch below.
        if(!isActive(livingEntity)) return;

        if(livingEntity.m_9236_().f_46443_) return;

        // The projectile is launched on tick 15, once the charge-up visual ends
        if(getCurrentTick(livingEntity) == 15) {
            int actualDamage = this.damage;
            // Replaces the base 20 with 30 while the shrine ability is active on the caster, so
            // the flame hits harder inside the shrine.
            if(EntityHelper.checkAbilityActive(livingEntity, (LegendsAssignableAbility) AnimeAbilities.MALEVOLENT_SHRINE.get())) {
                actualDamage = 30;
            }
            // The caster and the chosen damage go into the projectile, so the shrine bonus is
            // fixed at launch time.
            DivineFlameEntity divineFlame = new DivineFlameEntity(livingEntity.m_9236_(), livingEntity, actualDamage);
            divineFlame.m_37251_(livingEntity, livingEntity.m_146909_(), livingEntity.m_146908_(), 0F, 3.5F, 0.0F);
            livingEntity.m_9236_().m_7967_(divineFlame);

        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        LivingEntity entity = event.getLivingEntity();

        // Runs for every armor-layer render, so entities without this ability return here.
        if(!isActive(entity)) return;

        if(event.getRenderer() instanceof PlayerRenderer renderer) {
            // The model is drawn only up to tick 14, so the held flame disappears on tick 15 when
            // update launches the projectile.
            if(getCurrentTick(entity) < 15) {
                PoseStack stack = event.getPoseStack();
                MultiBufferSource bufferSource = event.getMultiBufferSource();

                // Restarts the model animation on tick 1, so it plays from the start even on a
                // client where onActivate did not run.
                if(getCurrentTick(entity) == 1)
                    DivineFlameDispatcher.start(this);

                // This transform sequence places the model on the left arm at a 0.6 size.
                // renderPlayerHandPost repeats it exactly so that first and third person match;
                // both copies must change together.
                stack.m_85836_();
                renderer.m_7200_().m_6002_(HumanoidArm.LEFT, stack);
                stack.m_252781_(Axis.f_252529_.m_252977_(0.0F));
                stack.m_252781_(Axis.f_252436_.m_252977_(90));
                stack.m_252781_(Axis.f_252403_.m_252977_(90.0F));
                stack.m_252880_(-0.2F, -0.7F, -0.5F);
                stack.m_85841_(0.6F, 0.6F, 0.6F);
                // Rendered at full brightness
                azRenderer.render(this, stack, bufferSource, 15728880);
                stack.m_85849_();
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);

        if(!isActive(event.getPlayer())) return;

        // The flame is held in the left hand only, so the first-person right-arm pass draws
        // nothing.
        if(event.getSide() != HumanoidArm.LEFT) return;

        if(getCurrentTick(event.getPlayer()) < 15) {
            PoseStack stack = event.getPoseStack();
            PlayerRenderer renderer = event.getRenderer();
            MultiBufferSource bufferSource = event.getMultiBufferSource();

            // Same tick-1 restart as the armor-layer path, for when only the first-person view is
            // rendered.
            if(getCurrentTick(event.getPlayer()) == 1)
                DivineFlameDispatcher.start(this);

            stack.m_85836_();
            renderer.m_7200_().m_6002_(HumanoidArm.LEFT, stack);
            stack.m_252781_(Axis.f_252529_.m_252977_(0.0F));
            stack.m_252781_(Axis.f_252436_.m_252977_(90));
            stack.m_252781_(Axis.f_252403_.m_252977_(90.0F));
            stack.m_252880_(-0.2F, -0.7F, -0.5F);
            stack.m_85841_(0.6F, 0.6F, 0.6F);
            // The same full-brightness light value as the third-person path.
            azRenderer.render(this, stack, bufferSource, 15728880);
            stack.m_85849_();
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);

        Player player = event.getPlayer();

        if(!isActive(player)) return;

        if(player.f_20911_) {
            PlayerModel<?> model = event.getPlayerModel();

            // The two branches mirror each other: the arm on the side m_5737_ reports is left
            // alone, and the other arm copies it with offsets.
            if(player.m_5737_() == HumanoidArm.LEFT) {
                // A 24-tick cycle on f_19797_. For example, tick 50 gives 50 % 24 = 2, which lies
                // in this window of residues 2 to 17, so the arm copies the other with -0.4 and
                // +0.2 offsets.
                if(player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.4F;
                    model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2F;
                    model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                }
                // Residues 3 to 7 fall inside the first window and override it. The copy uses -0.3
                // instead, and the reference arm is set to -0.3, 0, 0, so these lines must stay
                // after the first block.
                if(player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.3F;
                    model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2F;
                    model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                    model.f_102812_.f_104203_ = -0.3F;
                    model.f_102812_.f_104204_ = 0.0F;
                    model.f_102812_.f_104205_ = 0.0F;
                }
            } else {
                if(player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.4F;
                    model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2F;
                    model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                }
                if(player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.3F;
                    model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2F;
                    model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                    model.f_102811_.f_104203_ = -0.3F;
                    model.f_102811_.f_104204_ = 0.0F;
                    model.f_102811_.f_104205_ = 0.0F;
                }
            }
        }
    }

    @Override
    public boolean isOffhandActive(LivingEntity livingEntity) {
        // The offhand counts as in use for exactly as long as the ability is active.
        return isActive(livingEntity);
    }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer abstractClientPlayer, float v) {
        // Uses the same residue window 2 to 17 as setupAnimation, so the swing and the arm pose
        // stay in step. For example, tick 20 gives residue 20 and progress 0.
        return abstractClientPlayer.f_19797_ % 24 > 1 && abstractClientPlayer.f_19797_ % 24 < 18 ? abstractClientPlayer.m_21324_(v) : 0.0F;
    }

    @Override
    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {}

    /**
     * Starts the "start" animation on the "arrow" controller without going through networking. The
     * model, the item in the hand event or onActivate all call it.
     */
    private static class DivineFlameDispatcher {
        private static final AzCommand START = AzCommand.create("arrow", "start");


        public static void start(IAzAnimatedAbility ability) {
            // Returns early when no animator is attached yet, so the actions are never given a
            // null animator.
            if(ability.getAnimatorOrNull() == null) return;
            // Each action of the START command runs against the ability's animator as if
            // dispatched on the client.
            START.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }

    private static class DivineFlameAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        @Override
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            // The controller name must match the "arrow" name in DivineFlameDispatcher.START, or
            // the start command has no controller to act on.
            controllers.add(AzAnimationController.builder(this, "arrow").build());
        }

        @Override
        public @NotNull ResourceLocation getAnimationLocation(IAzAnimatedAbility animated) {
            return ANIMATION;
        }
    }

}

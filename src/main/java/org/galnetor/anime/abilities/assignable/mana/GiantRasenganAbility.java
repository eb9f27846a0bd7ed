/*
 * Implements a mana ability that turns a short timed window into a charge-and-strike attack.
 * onActivate stops early under chakra burn. Otherwise it picks a grounded or airborne animation,
 * records the use with its stats, spawns one clone and clears flight mode. update then drives
 * everything from the current tick: a dash, an explosion when the block ahead passes a block test,
 * and from tick 12 area damage, plus a downward slam while airborne. On the client, two render
 * listeners draw the animated model at the arm and send commands to the single controller that the
 * nested animator registers.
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
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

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
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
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
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class GiantRasenganAbility extends LegendsAssignableAbility implements IRestictiveAbility, IAzAnimatedAbility {
    
    private final static ResourceLocation MODEL = new ResourceLocation("anime", "geo/rasengan.geo.json");
    private final static ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/rasengan.png");
    private final static ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/rasengan.animation.json");
    /**
     * Active length in ticks, passed to setAbility and shown in the description through
     * getTimeConverstion.
     */
    private int duration = 20;
    /**
     * Passed to setAbility and shown in the description; the hits in update use getDamage(living)
     * as the amount instead.
     */
    private int damage = 30;
    /**
     * Set in the constructor to duration plus 200, so 220 with the default duration;
     * getDescription subtracts duration again and shows 200 ticks.
     */
    private int cooldown;
    /**
     * Returned by getRange and passed to setAbility; update grows the caster's box by it, 5 for
     * the strike and 7 for the slam.
     */
    private float range = 5f;

    /**
     * Lives on the ability instance, so it is shared by every entity this ability ticks for.
     * update lowers it by one each call and each hit resets it to 3, so RASENGAN_HIT plays only
     * once it has dropped to zero or below.
     */
    public int soundCooldown = 0;

    /**
     * Built by the field initializer before the constructor body runs, through
     * createRendererConfig, which reads only the static resource locations.
     */
    private final AzAbilityRenderer azRenderer = createAbilityRenderer();

    public GiantRasenganAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
    super(name, category, type, executionType, cost);
    // With the default duration of 20 this stores 220.
    this.cooldown = this.duration + 200;
    // The listeners are added only on the client distribution because both target methods are
    // client-only and use rendering classes.
    if (FMLEnvironment.dist == Dist.CLIENT) {
        MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
        MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
    }
}

    /**
     * Builds the tooltip as one gray label and blue value per stat, then a blank line and a flavor
     * sentence.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE +
            this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE +
            this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE +
            BookOfLegends.getTimeConverstion(this.duration)));
        // Shows the 200-tick gap rather than the stored 220, since the stored cooldown includes
        // the active duration.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE +
            BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY +
            "Create a Giant Rasengan and Smash it into your opponent."));
        return list;
    }

    /**
     * True during ticks 0 to 19 of an active use, the same span as the default duration.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        return isActive(entity) && getCurrentTick(entity) < 20;
    }

   public SoundEvent getCastSound(LivingEntity theLiving)
{
        return AnimeSounds.RASENGAN;
    }


    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyPress) {

    // Activation aborts here before any animation, ability state or clone exists. Only a server
    // player is sent the red italic notice.
    if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        // When the m_20096_ check holds, the grounded animation plays. Otherwise the slam
        // animation plays and 0.8 is added to the second motion component.
        if (player.m_20096_())
            AnimationHelper.playAnimation(player, AnimeAnimations.RASENGAN);
        else {
            AnimationHelper.playAnimation(player, AnimeAnimations.RASENGAN_SLAM);
            player.m_20256_(player.m_20184_().m_82520_(0.0, 0.8, 0.0));
        }

        // Records the use with the stored duration, default cost, damage, cooldown and range.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown,
            this.range);
        // Spawns a GIANT_RASENGAN clone; the returned value is ignored.
        createShadowClone(player, ShadowCloneEntity.Type.GIANT_RASENGAN);
        // Flight mode is switched off only when the capability is present and reports it on.
        player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(cap -> {
            if (cap.isInFlightMode())
                cap.setFlightMode(false);
        });
    }


   @Override
   public double getRange(LivingEntity livingEntity)
   {
        return this.range;
   }

 
    @Override
public void update(LivingEvent.LivingTickEvent event) {
    // The parent update runs first. soundCooldown is then lowered even for entities with no active
    // use, because the isActive return comes after it.
    super.update(event);
    LivingEntity living = event.getEntity();

    this.soundCooldown--;

    if (!isActive(living)) return;

    // The dash window is ticks 8 to 13 and is skipped while movement is impaired. Each tick, the
    // first and third motion components gain the look vector's matching parts times 2.2, and the
    // second is cut to a fifth. For a look of (0,0,1) and motion (0,0.5,0) the result is
    // (0,0.1,2.2).
    if (getCurrentTick(living) > 7 && getCurrentTick(living) < 14 && !EntityHelper.isMovementImpaired(living)) {
        Vec3 vec = living.m_20154_();
        double boost = 2.2;
        living.m_20334_(
            living.m_20184_().f_82479_ + (vec.f_82479_ * boost),
            living.m_20184_().f_82480_ / 5.0,
            living.m_20184_().f_82481_ + (vec.f_82481_ * boost)
        );
    }

    // Ticks 7 to 10 test the block one step from the eye position in the facing direction. When it
    // passes m_280555_ and f_46443_ is false, the hit sound plays and a strength-1.5 MOB explosion
    // goes off at that block, once per qualifying tick.
    if (getCurrentTick(living) >= 7 && getCurrentTick(living) < 11) {
        BlockPos block = BlockPos.m_274446_(living.m_146892_()).m_121945_(living.m_6350_());
        if (living.m_9236_().m_8055_(block).m_280555_() && !living.m_9236_().f_46443_) {
            LegendsSounds.playSoundAtEntity(living, AnimeSounds.RASENGAN_HIT, 1.0F, 1.0F);

            living.m_9236_().m_254849_(
                living,
                block.m_123341_(),
                block.m_123342_(),
                block.m_123343_(),
                1.5F,
                Level.ExplosionInteraction.MOB
            );
        }
    }

    // From tick 12 on, every tick visits each living entity in the caster's box grown by 5. The
    // caster itself is among them, so the sound gate below is reset even when nothing is damaged.
    if (getCurrentTick(living) >= 12) {
        for (LivingEntity target : living.m_9236_().m_45976_(
            LivingEntity.class,
            living.m_20191_().m_82400_(getRange(living))
        )) {
            // The sound and reset come before the filters, so a target skipped later still uses up
            // the sound window.
            if (soundCooldown <= 0) {
                LegendsSounds.playSoundAtEntity(target, AnimeSounds.RASENGAN_HIT, 1.0F, 1.0F);
            }

            soundCooldown = 3;

            // Only player casters deal damage. The checks skip the caster, targets failing
            // m_142582_ or matching m_7307_, armor stands flagged by m_31677_, and tamed animals
            // owned by this player.
            if (!(living instanceof Player player)) continue;
            if (target == player) continue;
            if (!player.m_142582_(target)) continue;
            if (player.m_7307_(target)) continue;
            if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) continue;
            if (target instanceof TamableAnimal tamable && tamable.m_269323_() == player) continue;

            // The fourth argument to the chakra source is 40 once KarmaSealAbility reports stage 2
            // or above, otherwise 20. The amount applied is still getDamage(living).
            int damage = (KarmaSealAbility.getKarmaStage(living) >= 2) ? 40 : 20;

            target.m_6469_(
                AnimeDamageSources.chakra(
                    target.m_9236_(),
                    target,
                    living,
                    damage,
                    false,
                    false
                ),
                getDamage(living)
            );

            // Particles are added only when f_46443_ is set, the opposite side from the explosion
            // branch. This gives one sonic boom 1.5 above the caster per damaged target.
            if (living.m_9236_().f_46443_) {
                living.m_9236_().m_7106_(
                    LegendsParticles.SONIC_BOOM.get(),
                    living.m_20185_(),
                    living.m_20186_() + 1.5,
                    living.m_20189_(),
                    0.0,
                    0.0,
                    0.0
                );
            }
        }

        // The slam branch runs each tick from 12 onward while the m_20096_ check fails for a
        // player. It takes 0.8 off the second motion component every tick, countering the lift
        // added in onActivate.
        if (!living.m_20096_() && living instanceof Player player) {
            living.m_20256_(living.m_20184_().m_82492_(0.0, 0.8, 0.0));
            BlockPos block = living.m_20097_().m_7495_();

            // On the side where f_46443_ is false, when the block under the caster passes
            // m_280555_, everyone within range plus 2 (7 by default) is hit. The hit uses the same
            // filters, a fixed 40 as the source's fourth argument and getDamage as the amount.
            if (!living.m_9236_().f_46443_ && living.m_9236_().m_8055_(block).m_280555_()) {
                if (soundCooldown <= 0) {
                    LegendsSounds.playSoundAtEntity(living, AnimeSounds.RASENGAN_HIT, 1.0F, 1.0F);
                }

                soundCooldown = 3;

                List<LivingEntity> targets = living.m_9236_().m_45976_(
                    LivingEntity.class,
                    living.m_20191_().m_82400_(getRange(living) + 2.0)
                );

                for (LivingEntity target : targets) {
                    if (target == player) continue;
                    if (!player.m_142582_(target)) continue;
                    if (player.m_7307_(target)) continue;
                    if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) continue;
                    if (target instanceof TamableAnimal tamable && tamable.m_269323_() == player) continue;

                    target.m_6469_(
                        AnimeDamageSources.chakra(
                            target.m_9236_(),
                            target,
                            living,
                            40,
                            false,
                            false
                        ),
                        getDamage(living)
                    );
                }
            }

            // Separately, four f_123813_ particles are spawned at the caster per tick when the
            // block at its position passes the same test.
            if (living.m_9236_().m_8055_(living.m_20097_()).m_280555_()) {
                RenderHelper.spawnParticleAtEntity(
                    living,
                    ParticleTypes.f_123813_,
                    4,
                    0.5,
                    0.2f,
                    0.2f,
                    0.2f,
                    2.0,
                    false
                );
            }
        }
    }
}

/**
 * Does work only where f_46443_ is false. There it spawns one clone tied to the owner's m_20148_
 * value; both paths return null.
 */
public static ShadowCloneEntity createShadowClone(Player owner, ShadowCloneEntity.Type type) {
    if (owner.m_9236_().f_46443_) return null;

    // Converts degrees to radians for the trigonometry below.
    float yaw = (float) Math.toRadians(owner.m_146908_());
    double spawnDistance = -1.0;

    // The base point is (-sin yaw, cos yaw) scaled by -1.0 from the owner, and the side offset is
    // (-cos yaw, -sin yaw) scaled to 0.5. At yaw 0 that gives (0,0,-1) plus (-0.5,0,0), so the
    // clone stands at the owner's position plus (-0.5,0,-1).
    Vec3 baseSpawnPosition = owner.m_20182_()
        .m_82520_(-Math.sin(yaw) * spawnDistance, 0.0, Math.cos(yaw) * spawnDistance);

    Vec3 leftOffset = new Vec3(-Math.cos(yaw), 0.0, -Math.sin(yaw))
        .m_82541_()
        .m_82490_(0.5);

    ShadowCloneEntity leftClone = new ShadowCloneEntity(owner.m_9236_(), owner.m_20148_(), type);

    Vec3 leftSpawnPosition = baseSpawnPosition.m_82549_(leftOffset);

    leftClone.m_6034_(
        leftSpawnPosition.f_82479_,
        leftSpawnPosition.f_82480_,
        leftSpawnPosition.f_82481_
    );

    // Copies both rotation angles so the clone faces the same way as the owner.
    leftClone.m_146922_(owner.m_146908_());
    leftClone.m_146926_(owner.m_146909_());

    // The clone is added to the owner's level only after its position and rotation are set.
    owner.m_9236_().m_7967_(leftClone);

    return null;
}

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        LivingEntity living = event.getLivingEntity();

        // Draws only while active and only for a PlayerRenderer, which the model cast below relies
        // on.
        if (isActive(living) && event.getRenderer() instanceof PlayerRenderer renderer) {
            PoseStack stack = event.getPoseStack();
            MultiBufferSource bufferSource = event.getMultiBufferSource();
            // The push and pop bracket the arm transform and offset so they do not carry into
            // later rendering on the same stack.
            stack.m_85836_();
            ((PlayerModel<?>) renderer.m_7200_()).m_6002_(living.m_5737_(), stack);
            // This offset from the arm is for the third-person view; the first-person path uses
            // slightly different x and y values.
            stack.m_85837_(-0.575, 0.2, -0.5);
            azRenderer.render(this, stack, bufferSource, event.getPackedLight());

            // After tick 15 the end command is sent instead of idle, on every frame; the hand path
            // below always sends idle.
            if (getCurrentTick(living) > 15) {
                GiantRasenganDispatcher.giantEnd(this);
            } else {
                GiantRasenganDispatcher.giantIdle(this);
            }

            stack.m_85849_();
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        Player player = event.getPlayer();

        // Only isActive is checked here; event.getRenderer() is cast directly, with no renderer
        // type check.
        if (isActive(player)) {
            PoseStack stack = event.getPoseStack();
            MultiBufferSource bufferSource = event.getMultiBufferSource();
            stack.m_85836_();
            ((PlayerModel<?>) event.getRenderer().m_7200_()).m_6002_(player.m_5737_(), stack);
            stack.m_85837_(-0.6000000238418579, 0.3, -0.5);
            azRenderer.render(this, stack, bufferSource, event.getPackedLight());
            GiantRasenganDispatcher.giantIdle(this);
            stack.m_85849_();
        }
    }

    /**
     * Model and texture come from the static locations, and the render type from m_110460_ with
     * the texture. Each renderer gets a fresh GiantRasenganAnimator.
     */
    public AzAbilityRendererConfig createRendererConfig() {
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(ability -> RenderType.m_110460_(TEXTURE, true))
                .setAnimatorProvider(GiantRasenganAnimator::new)
                .build();
    }

    public String getAnimationTag() {
        return "giant_rasengan_object";
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> parAnimator) {
    }

    /**
     * Holds static commands aimed at the base_controller that GiantRasenganAnimator registers.
     * Each helper runs every action of one command on the client side against the ability's
     * animator.
     */
    private static class GiantRasenganDispatcher {
        private static final AzCommand GIANT_START = AzCommand.create("base_controller", "giant_start");
        private static final AzCommand GIANT_IDLE = AzCommand.create("base_controller", "giant_idle");
        private static final AzCommand GIANT_END = AzCommand.create("base_controller", "giant_end");

        public static void giantStart(IAzAnimatedAbility ability) {
            GIANT_START.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }

        public static void giantIdle(IAzAnimatedAbility ability) {
            GIANT_IDLE.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }

        public static void giantEnd(IAzAnimatedAbility ability) {
            GIANT_END.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }

    /**
     * Registers the one controller the dispatcher commands name and points every ability at the
     * shared animation file.
     */
    private static class GiantRasenganAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> controllers) {
            controllers.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @NotNull
        @Override
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility ability) {
            return ANIMATION;
        }
    }
}

/*
 * Runs a timed barrage ability for players. Activation stores duration, cost, damage, cooldown and
 * range through LegendsAbilities.setAbility and starts the CNP animation. While the ability is
 * active, update is called on every living tick and drives the barrage from the ability's current
 * tick: it blows up blocks ahead with small explosions, launches OnePunchArmEntity projectiles on
 * a fixed tick schedule, releases a shockwave at tick 45, and damages and slows nearby living
 * entities. On the client, two render listeners registered in the constructor draw an animated arm
 * model on the right arm and trigger its punch animation each frame. When Serious Mode is also
 * active, projectile aim is tighter and the debuffs last longer.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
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
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsGameRules;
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
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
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
import org.galnetor.anime.util.AnimePlayerHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class ConsecutiveNormalPunchAbility extends LegendsAssignableAbility implements IAzAnimatedAbility {
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/consecutive_punches.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/object/consecutive_punches.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/object/consecutive_punches.animation.json");

    /**
     * Total length handed to setAbility. The constructor sets it to duration plus 40, so 90 ticks
     * with the default duration of 50, of which 40 are the wait after the barrage.
     */
    private int cooldown;
    /**
     * Ticks the ability stays active. The tick numbers that update acts on stop at 45, inside this
     * value.
     */
    private int duration = 50;
    /**
     * Per-hit damage passed to setAbility. update reads the stored value back through getDamage
     * rather than using this field.
     */
    private int damage = 8;
    /**
     * Search radius passed to setAbility. update inflates the caster's bounding box by getRange
     * when looking for targets.
     */
    private float range = 4.0F;
    /**
     * Built once per ability instance and shared by both render listeners.
     */
    private final AzAbilityRenderer azRenderer = createAbilityRenderer();

    public ConsecutiveNormalPunchAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
        // Computed in the constructor from the value that duration already holds.
        this.cooldown = duration + 40;
        // The listeners are registered only on the client distribution, because both render
        // methods are client-only.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }
    }

    @Override
    public String getAbbreviatedName() {
        return "CNP";
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        // The bracketed total is a fixed 40 and does not follow the damage field.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage + "[" + 40 + " Total]"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Subtracting duration shows only the wait after the barrage: 90 - 50 = 40 ticks by
        // default.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Consecutively Punch your opponent with one arm, slowing them down. While also sending out Rapid Punch Projectiles in the process."));
        list.add(Component.m_237113_(ChatFormatting.DARK_RED + "Serious Mode: " + ChatFormatting.GRAY + "Rapid punch projectiles become faster and more precise while the barrage suppresses movement longer."));

        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keysState) {
        // Activation is blocked while Casual Clothes is active. The message is sent only when the
        // level's f_46443_ is false, and neither setAbility nor the animation runs in either case.
        if (EntityHelper.checkAbilityActive(player, AnimeAbilities.CASUAL_CLOTHES.get())) {
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237113_("Must change into Hero Clothes.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
            }
            return;
        }
        // Stores duration, cost, damage, cooldown and range for this activation; update later
        // reads damage and range back through getDamage and getRange.
        LegendsAbilities.setAbility(player, this, this.duration, getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.CNP);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.CHP;
    }

    private void spawnOnePunchArm(Level level, Player player) {
        // The projectile and the swing sound are produced only where the level's f_46443_ is
        // false.
        if (!player.m_9236_().f_46443_) {
            OnePunchArmEntity projectile = new OnePunchArmEntity(player.m_9236_(), player, 7);

            boolean serious = EntityHelper.checkAbilityActive(player, AnimeAbilities.SERIOUS_MODE.get());

            // Serious mode narrows the random horizontal spread
            double spread = serious ? 4D : 15D;
            // Uniform offset in [-spread, spread). For example, a Math.random() of 0.75 gives (1.5
            // - 1) * 15 = 7.5 degrees normally, or 2.0 with Serious Mode.
            double randomAngleOffset = (Math.random() * 2 - 1) * spread;

            float horizontalAimAngle = player.m_146908_() + (float) randomAngleOffset;

            // Serious Mode raises the speed argument from 5.0 to 5.75. The other angle argument
            // comes unchanged from m_146909_, so only the m_146908_ angle gets the spread.
            projectile.m_37251_(
                    player,
                    player.m_146909_(),
                    horizontalAimAngle,
                    0.0F,
                    serious ? 5.75F : 5.0F,
                    0.0F
            );

            player.m_9236_().m_7967_(projectile);
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 0.5F, 1.0F);
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity entityLiving = event.getEntity();

        // Only players with this ability active are processed; everything below runs once per
        // living tick.
        if (entityLiving instanceof Player player && isActive(player)) {

            // From tick 5 to 44, each tick checks the block one step in the m_6350_ direction from
            // m_146892_. If m_280555_ holds and f_46443_ is false, that block is hit with a
            // power-2 explosion; when disableAbilityGrief is enabled, the interaction is NONE, so
            // blocks are not destroyed.
            if (getCurrentTick(entityLiving) >= 5 && getCurrentTick(entityLiving) < 45) {

                BlockPos blockAtFeet = BlockPos.m_274446_(entityLiving.m_146892_()).m_121945_(entityLiving.m_6350_());
                if (entityLiving.m_9236_().m_8055_(blockAtFeet).m_280555_() && !entityLiving.m_9236_().f_46443_) {
                    LegendsSounds.playSoundAtEntity(entityLiving, AnimeSounds.NORMAL_PUNCH, 1.0F, 1.0F);
                    entityLiving.m_9236_().m_254849_(entityLiving, blockAtFeet.m_123341_(), blockAtFeet.m_123342_() + 0.5, blockAtFeet.m_123343_(), 2, LegendsGameRules.isEnabled(entityLiving.m_9236_(), LegendsGameRules.disableAbilityGrief) ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK);
                }
            }

            RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123747_, 2, 1, 0.4f, 0.4f, 0.4f, 0.2, false);
            RenderHelper.shootParticleFromEntity(player, ParticleTypes.f_123766_, 1, 0.2, -0.2F);
            Level world = player.m_20193_();

            // Ticks on which a punch projectile is launched
            switch (getCurrentTick(player)) {
                // Launches every third tick from 3 to 33 (11 launches), then every second tick
                // from 35 to 45 (6 launches), for 17 projectiles in all with the pace doubled for
                // the finish.
                case 3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 35, 37, 39, 41, 43, 45 -> {
                    spawnOnePunchArm(world, player);
                }
            }

            // Finishing hit: a shockwave centred 3.5 units along m_20154_ from m_146892_, with
            // 6.0, 1.75, 0.4 and 12 passed to createImpactShockwave.
            if (getCurrentTick(player) == 45) {
                Vec3 impactCenter = player.m_146892_().m_82549_(player.m_20154_().m_82490_(3.5));
                AnimePlayerHelper.createImpactShockwave(
                        player,
                        impactCenter,
                        6.0,
                        1.75,
                        0.4,
                        12,
                        null,
                        false
                );
            }

            // Damage is attempted on every active tick against each qualifying entity in the box
            // grown by the stored range, so a target that stays in reach can be hit repeatedly, as
            // far as m_6469_ accepts.
            for (LivingEntity entities : entityLiving.m_9236_().m_45976_(LivingEntity.class, entityLiving.m_20191_().m_82400_(getRange(entityLiving)))) {
                // The caster is excluded, as are entities for which m_142582_ is false or m_7307_
                // is true.
                if (entities != entityLiving && entityLiving.m_142582_(entities) && !entityLiving.m_7307_(entities)) {
                    // Armor stands are skipped only when m_31677_ is true, and tamed animals only
                    // when their m_269323_ is the caster; other stands and pets remain targets.
                    if (!(entities instanceof ArmorStand stand) || !stand.m_31677_()) {
                        if (!(entities instanceof TamableAnimal pet) || pet.m_269323_() != entityLiving) {
                            // Debuffs are applied only when m_6469_ returns true and only where
                            // f_46443_ is false.
                            if (entities.m_6469_(LegendsDamageSource.bludgeoning(entities.m_9236_(), entities, player, 40, false, false), (float) getDamage(player))) {
                                if (!entities.m_9236_().f_46443_) {

                                    boolean serious = EntityHelper.checkAbilityActive(player, AnimeAbilities.SERIOUS_MODE.get());

                                    // With Serious Mode, f_19597_ lasts 55 ticks at amplifier 3
                                    // and GROUNDED lasts 60 ticks; otherwise they last 40 ticks at
                                    // amplifier 2 and 40 ticks.
                                    LegendsAbilities.addEffect(entities, MobEffects.f_19597_, serious ? 55 : 40, serious ? 3 : 2);
                                    LegendsAbilities.addEffect(entities, LegendsAbilities.GROUNDED.get(), serious ? 60 : 40, 1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);

        LivingEntity entityLiving = event.getLivingEntity();
        // Third-person path: the arm model is attached only for a PlayerRenderer, offset from the
        // right arm by (-0.575, -1.1, -0.5).
        if (isActive(entityLiving)) {
            if (event.getRenderer() instanceof PlayerRenderer renderer) {
                PoseStack poseStack = event.getPoseStack();
                MultiBufferSource multiBufferSource = event.getMultiBufferSource();
                poseStack.m_85836_();
                renderer.m_7200_().m_6002_(HumanoidArm.RIGHT, poseStack);
                poseStack.m_85837_(-0.575, -1.1, -0.5);

                azRenderer.render(this, poseStack, multiBufferSource, event.getPackedLight());
                // The punch command is dispatched on every rendered frame while the ability is
                // active, after the model has been drawn.
                ConsecutivePunchDispatcher.punch(this);
                poseStack.m_85849_();
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);

        Player player = event.getPlayer();
        if (isActive(player)) {
            // First-person path: only the right-hand render gets the model, placed with a smaller
            // downward offset (-0.3) than the armor layer uses.
            if (event.getSide() == HumanoidArm.RIGHT) {
                PoseStack poseStack = event.getPoseStack();
                PlayerRenderer playerRenderer = event.getRenderer();
                MultiBufferSource multiBufferSource = event.getMultiBufferSource();
                poseStack.m_85836_();
                playerRenderer.m_7200_().m_6002_(HumanoidArm.RIGHT, poseStack);
                poseStack.m_85837_(-0.6000000238418579, -0.3, -0.5);

                azRenderer.render(this, poseStack, multiBufferSource, event.getPackedLight());
                ConsecutivePunchDispatcher.punch(this);
                poseStack.m_85849_();
            }
        }
    }

    public AzAbilityRendererConfig createRendererConfig() {
        // The animator provider builds a ConsecutivePunchAnimator, whose controller name matches
        // the one the dispatcher's command targets.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE).setAnimatorProvider(ConsecutivePunchAnimator::new).build();
    }

    public String getAnimationTag() {
        return AnimeAnimations.CNP.getName();
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> azAnimator) {

    }

    /**
     * Holds a single static command aimed at "ohcp" on the "base_controller" controller; both
     * render listeners call punch.
     */
    private static class ConsecutivePunchDispatcher {
        private static final AzCommand OHCP = AzCommand.create("base_controller", "ohcp");

        public static void punch(IAzAnimatedAbility ability) {
            // Each action of the command is handled on the client side against the ability's
            // animator from getAnimatorOrNull.
            OHCP.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }

    /**
     * Registers one controller named base_controller and returns the same ANIMATION file for every
     * ability.
     */
    private static class ConsecutivePunchAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> container) {
            container.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @Override
        @NotNull
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility ability) {
            return ANIMATION;
        }
    }

}

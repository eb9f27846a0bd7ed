/*
 * Runs a timed lightning-arrow jutsu that is driven by the ability's current tick. Activation
 * plays an animation and registers duration, cost, damage, cooldown and range through
 * LegendsAbilities, unless Chakra Burn is active. While the ability is active, update plays sounds
 * at fixed ticks and spawns the projectile on the server at tick 10. For players it also grows a
 * reach that damages and slows entities along the view from tick 11 on. On the client, an animated
 * arrow model is drawn in the hand before release, and arm lightning that lengthens each tick is
 * drawn after it. A player's Boruto karma stage scales the model and sets the lightning's
 * thickness and bolt count.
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
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.LegendsClientUtil;
import com.tihyo.legends.utils.interfaces.ILightningModifier;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.KarmaVariant;
import org.galnetor.anime.entity.projectiles.ThunderclapArrowEntity;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class ThunderclapArrowAbility extends LegendsAssignableAbility implements ISharinganCopyable, IAzAnimatedAbility, IRestictiveAbility {

    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/thunderclap_arrow.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/entities/projectiles/thunderclap_arrow.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/entities/thunderclap_arrow.animation.json");

    /**
     * Handed to setAbility as the active time and shown through getTimeConverstion; the cooldown
     * below is built from it, so it must stay declared first.
     */
    private int duration = 20;
    private int damage = 10;
    /**
     * Field initializers run in order, so this is 20 + 300 = 320, and the description shows 320 -
     * 20 = 300 as the cooldown.
     */
    private int cooldown = this.duration + 300;
    /**
     * Upper bound for the player's growing reach and for the look-at ray used to size the arm
     * lightning.
     */
    private float range = 50f;

    /**
     * One renderer per ability instance, shared by the third-person and first-person hand hooks.
     */
    private final AzAbilityRenderer azRenderer = createAbilityRenderer();

    public ThunderclapArrowAbility(String name, MobEffectCategory category, AbilityCategory categoryType,
                                   AbilityType type, int defaultCost) {
        super(name, category, categoryType, type, defaultCost);

        // The two handlers are @OnlyIn(Dist.CLIENT), so they are registered only on the client
        // distribution.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }
    }

    @Override
    public String getAbbreviatedName() {
        return "Thunderclap ARW";
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Only the extra wait after the effect ends is shown, not the full cooldown value that is
        // passed to setAbility.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));

        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Create a Lightning Arrow, then like a thunderclap it springs out piercing threw enemies and while shocking them on impact."));

        return list;
    }

    public SoundEvent getCastSound(LivingEntity livingEntity) {
        return LegendsSounds.LIGHTNING_START;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keybind) {
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer)
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            return;
        }
        AnimationHelper.playAnimation(player, AnimeAnimations.THUNDERCLAP_ARROW);
        LegendsAbilities.setAbility(player, this, duration, this.getDefaultCost(), this.damage, cooldown, range);
    }

    @Override
    public boolean onActivateEntity(LivingEntity livingEntity) {
        LegendsAbilities.setAbility(livingEntity, this, duration, this.getDefaultCost(), this.damage, cooldown, range);
        return true;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity entity = event.getEntity();
        if (isActive(entity)) {
            // Refreshed on every active tick, not only when the ability is activated.
            if (entity instanceof Player player)
                setUsedAbility(player, this);

            if (getCurrentTick(entity) == 1 || getCurrentTick(entity) == (3) || getCurrentTick(entity) == 5)
                LegendsSounds.playSoundAtEntity(entity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);

            if (getCurrentTick(entity) == 7)
                LegendsSounds.playSoundAtEntity(entity, AnimeSounds.JUTSU_CAST, 1.0f, 1.0f);

            // f_46443_ is the client-side flag, so exactly one arrow is spawned, by the server, on
            // tick 10. It is aimed from the caster's pitch and yaw at speed 3.5 with zero
            // inaccuracy.
            if (!entity.m_9236_().f_46443_ && getCurrentTick(entity) == 10) {
                ThunderclapArrowEntity thunderclapArrowEntity = new ThunderclapArrowEntity(entity.m_9236_(), entity, getDamage(entity));
                thunderclapArrowEntity.m_37251_(entity, entity.m_146909_(), entity.m_146908_(), 0.0F, 3.5F, 0.0F);
                entity.m_9236_().m_7967_(thunderclapArrowEntity);
            }
            if (entity instanceof Player player) {
                // With range 50, each tick adds 5 blocks starting from 0: tick 1 gives 0, tick 5
                // gives 20 and tick 9 gives 40. From tick 10 on the full 50 is used, and the clamp
                // keeps the value within 0 to range.
                int impactTick = 10;
                // The reach grows linearly until the arrow is released
                double dis = getCurrentTick(player) < impactTick
                        ? Mth.m_14008_((getCurrentTick(player) - 1) * (getRange(player) / (double) impactTick), 0.0, getRange(player))
                        : getRange(player);
                setDistance(player, dis, false);

                Vec3 viewVec = player.m_20252_(1.0f);
                // Runs on every tick after 10 while the ability is active, so targets still inside
                // the box are checked again on each of those ticks.
                if (!player.m_9236_().f_46443_ && getCurrentTick(player) > impactTick) {
                    // The player's bounding box is stretched along the look vector scaled by dis.
                    // It covers everything from the player out to dis blocks ahead, including
                    // entities slightly off the exact line.
                    AABB aabb = player.m_20191_().m_82369_(viewVec.m_82542_(dis, dis, dis));
                    List<LivingEntity> possibleEntities = player.m_9236_().m_45976_(LivingEntity.class, aabb);

                    for (LivingEntity target : possibleEntities) {
                        // Skips the caster, anything out of line of sight, allies, and marker
                        // armor stands.
                        if (target != player && player.m_142582_(target)) {
                            if (player.m_7307_(target)) continue;
                            if (target instanceof ArmorStand armorStand && armorStand.m_31677_())
                                continue;
                            // The hurt call returns true only when damage was applied, so the
                            // impact sound and the effect are added only on a real hit. The sound
                            // plays at the caster's position at volume 5.
                            if (target.m_6469_(AnimeDamageSources.shockJutsu(target.m_9236_(), target, player, 40, true, false), getDamage(player))) {
                                LegendsSounds.playSoundAtEntity(entity, LegendsSounds.ELECTRIC_IMPACT, 5.0F, 1.0F);
                                if (!target.m_9236_().f_46443_)
                                    LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 4);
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
        LivingEntity livingEntity = event.getLivingEntity();
        if (isActive(livingEntity) && event.getRenderer() instanceof PlayerRenderer playerRenderer) {
            if (getCurrentTick(livingEntity) <= 9 && getCurrentTick(livingEntity) >= 3) {
                PoseStack poseStack = event.getPoseStack();
                MultiBufferSource buffer = event.getMultiBufferSource();

                poseStack.m_85836_();
                // Moves the pose to the main-arm hand, so the offset below is relative to that
                // hand.
                playerRenderer.m_7200_().m_6002_(livingEntity.m_5737_(), poseStack);
                poseStack.m_85837_(-0.575, 0.2, -0.5);
                float karmaScale = getKarmaRenderScale(livingEntity);
                // Boruto karma stages enlarge the model slightly; a non-player or a stage of 0
                // keeps scale 1.
                poseStack.m_85841_(karmaScale, karmaScale, karmaScale);
                azRenderer.render(this, poseStack, buffer, event.getPackedLight());
                // Sent on every rendered frame while the window holds, targeting the animator's
                // base_controller.
                ThunderclapArrowDispatcher.start(this);
                // Balances the push above, so the armor-layer pose stack leaves the call
                // unchanged.
                poseStack.m_85849_();
            }
        }

        if (isActive(event.getLivingEntity()) && event.getLivingEntity() instanceof AbstractClientPlayer clientPlayer) {
            if (getCurrentTick(event.getLivingEntity()) >= (10) && getCurrentTick(event.getLivingEntity()) <= 18) {

                Color color = getEffectColor(event.getLivingEntity());
                float alpha = getAlpha(clientPlayer, event.getPartialTicks());

                int karmaStage = getBorutoKarmaStage(clientPlayer);
                float lightningThickness = getKarmaLightningThickness(karmaStage);
                int lightningAmount = getKarmaLightningAmount(karmaStage);

                // The lightning length is capped by the distance from the eye to whatever the look
                // ray hits within range.
                HitResult hit = EntityHelper.getPosLookingAt(event.getLivingEntity(), getRange(event.getLivingEntity()));

                // The length grows 10 blocks per tick from tick 5: tick 10 gives 50 and tick 12
                // gives 70. Each value is clamped to 0 and the eye-to-hit distance, so a wall 8
                // blocks away keeps it at 8.
                double dis = getCurrentTick(event.getLivingEntity()) < (20)
                        ? Mth.m_14008_((getCurrentTick(event.getLivingEntity()) - 5) * 10, 0.0, event.getLivingEntity().m_146892_().m_82554_(hit.m_82450_()))
                        : event.getLivingEntity().m_146892_().m_82554_(hit.m_82450_());

                event.getPoseStack().m_85836_();

                if (event.getRenderer() instanceof PlayerRenderer playerRenderer)
                    LegendsClientUtil.drawArmWithLightning(event.getPoseStack(), event.getMultiBufferSource(), playerRenderer, clientPlayer, clientPlayer.m_5737_(), event.getPackedLight(),
                            dis, lightningThickness, lightningAmount, color, alpha, 0.0f);

                event.getPoseStack().m_85849_();
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderHand(RenderHandEvent event, Player player) {
        // First-person lightning starts after tick 5 and has no upper tick bound here, unlike the
        // 10–18 window in third person. Tick 6 gives a length of 10 and tick 8 gives 30, before
        // the hit-distance clamp.
        super.renderHand(event, player);
        if (isActive(player) && getCurrentTick(player) > 5) {
            Color color = getEffectColor(player);
            float alpha = getAlpha(player, event.getPartialTick());

            int karmaStage = getBorutoKarmaStage(player);
            float lightningThickness = getKarmaLightningThickness(karmaStage);
            int lightningAmount = getKarmaLightningAmount(karmaStage);

            HitResult hit = EntityHelper.getPosLookingAt(player, getRange(player));

            double dis = getCurrentTick(player) < (20) ? Mth.m_14008_((getCurrentTick(player) - 5) * 10, 0.0, player.m_146892_().m_82554_(hit.m_82450_())) : player.m_146892_().m_82554_(hit.m_82450_());
            event.getPoseStack().m_85836_();

            LegendsClientUtil.drawFirstPersonArmWithLightning(event.getPoseStack(), event.getMultiBufferSource(), player, player.m_5737_(), event.getPackedLight(),
                    dis, lightningThickness, lightningAmount, color, alpha);
            event.getPoseStack().m_85849_();
        }
    }

    @Override
    public float getAlpha(LivingEntity entity, float partialTicks) {
        return Mth.m_14036_(((getPrevTick(entity) + (getCurrentTick(entity) - getPrevTick(entity)) * partialTicks) / 20.0F), 0.0F, 1.0F);
    }


    public Color getEffectColor(LivingEntity entity) {
        // Characters that implement ILightningModifier supply their own tint; all others get
        // white.
        if (EntityHelper.getCharacter(entity, LegendsCharacter.class) instanceof ILightningModifier characterIns)
            return characterIns.getEffectColor();
        return Color.WHITE;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        Player player = event.getPlayer();

        if (isActive(player) && getCurrentTick(player) <= 7 && getCurrentTick(player) >= 3) {
            PoseStack poseStack = event.getPoseStack();
            MultiBufferSource buffer = event.getMultiBufferSource();

            poseStack.m_85836_();
            event.getRenderer().m_7200_().m_6002_(player.m_5737_(), poseStack);
            poseStack.m_85837_(-0.6f, 0.3d, -0.5d);
            float karmaScale = getKarmaRenderScale(player);
            poseStack.m_85841_(karmaScale, karmaScale, karmaScale);
            azRenderer.render(this, poseStack, buffer, event.getPackedLight());
            ThunderclapArrowDispatcher.start(this);

            poseStack.m_85849_();
        }
    }

    public AzAbilityRendererConfig createRendererConfig() {
        // The animator provider registers base_controller, the same controller the dispatcher's
        // start command names, so the two names must stay in step.
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setRenderType(ability -> RenderType.m_110460_(TEXTURE, true))
                .setAnimatorProvider(ThunderclapArrowAnimator::new)
                .build();
    }

    public String getAnimationTag() {
        return "thunderclap_arrow_object";
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
    }

    public boolean getRestrictiveState(LivingEntity entity) {
        // The restriction holds for exactly as long as the ability is active.
        return isActive(entity);
    }

    private static int getBorutoKarmaStage(LivingEntity livingEntity) {
        // Any non-player, or a player whose resolved karma variant is not BORUTO, gets stage 0.
        if (livingEntity instanceof Player player
                // Boruto karma is only tracked for players; everyone else uses stage 0.
                && KarmaSealAbility.resolveKarmaVariant(player) == KarmaVariant.BORUTO) {
            return KarmaSealAbility.getKarmaStage(player);
        }
        return 0;
    }

    private static float getKarmaRenderScale(LivingEntity livingEntity) {
        // Stages 1, 2 and 3 scale by 2%, 4% and 8%; any other stage, including 0, returns 1.0.
        return switch (getBorutoKarmaStage(livingEntity)) {
            case 1 -> 1.02f;
            case 2 -> 1.04f;
            case 3 -> 1.08f;
            default -> 1.0f;
        };
    }

    private static float getKarmaLightningThickness(int karmaStage) {
        // Stage 0, or any unlisted stage, gives 0.4. Stages 1, 2 and 3 give 0.42, 0.38 and 0.34,
        // so the thickness does not change in one direction as the stage rises.
        return switch (karmaStage) {
            case 1 -> 0.42f;
            case 2 -> 0.38f;
            case 3 -> 0.34f;
            default -> 0.4f;
        };
    }

    private static int getKarmaLightningAmount(int karmaStage) {
        // Bolt count rises with the stage: 1 by default, then 2, 4 and 6 for stages 1, 2 and 3.
        return switch (karmaStage) {
            case 1 -> 2;
            case 2 -> 4;
            case 3 -> 6;
            default -> 1;
        };
    }

    /**
     * Holds one prebuilt command that asks base_controller to play "start" and runs its actions
     * client-side against the ability's current animator.
     */
    private static class ThunderclapArrowDispatcher {
        private static final AzCommand START = AzCommand.create("base_controller", "start");

        public static void start(final IAzAnimatedAbility ability) {
            START.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }

    /**
     * Has a single controller, named base_controller, and reads its animations from the ANIMATION
     * file.
     */
    private static class ThunderclapArrowAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> animatableManager) {
            animatableManager.add(AzAnimationController.builder(this, "base_controller").build());
        }

        @NotNull
        @Override
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility animatable) {
            return ANIMATION;
        }
    }
}

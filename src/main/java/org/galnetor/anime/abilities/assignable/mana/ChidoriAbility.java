/*
 * Implements a hold-to-charge, release-to-dash lightning jutsu: activation stores the ability and
 * resets per-cast state, each hold tick rooted in place counts as charge, and on release the
 * clamped charge fixes the damage and dash speed used for the whole release. During release the
 * caster is pushed along its look direction and every tick damages nearby living entities in a box
 * sized by getRange. Per-cast values live in the base class's stored damage, charge ticks and
 * distance, plus one countdown timer in the entity's persistent data that throttles hit feedback.
 * On the client, listeners draw the effect on the left arm in third and first person, drive an
 * AzureLib object animation with start, idle and end commands, and override the camera FOV while
 * active.
 */
package org.galnetor.anime.abilities.assignable.mana;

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
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.LegendsColor;
import com.tihyo.legends.utils.client.RenderHelper;

import dev.kosmx.playerAnim.impl.IAnimatedPlayer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.client.AnimeClientUtil;
import org.jetbrains.annotations.NotNull;

public class ChidoriAbility extends LegendsAssignableAbility implements IRestictiveAbility, IAzAnimatedAbility, IOffhandAbility {
    /**
     * Model, texture and animation files for the AzureLib object drawn at the caster's left hand;
     * ANIMATION is what ChidoriAnimator returns.
     */
    public static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/chidori.geo.json");
    public static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/chidori.png");
    public static final ResourceLocation ANIMATION = new ResourceLocation("anime", "animations/chidori.animation.json");

    /**
     * Persistent-data key of the hit-feedback countdown; update lowers it once per tick, and
     * tryContactHits sets it to 4 after playing impact sounds.
     */
    private static final String TAG_CONTACT_FEEDBACK_COOLDOWN = "anime.chidori_contact_feedback_cd";

    /**
     * Charge ceiling in ticks: hold ticks beyond 200 add nothing to damage, range, speed or
     * visuals.
     */
    private int maxChargeTicks = 200;
    /**
     * Duration passed to setAbility when holding begins, so the hold itself is bounded only by
     * this large cap.
     */
    private int holdTickCap = 72000;
    private int releaseDuration = 20;
    /**
     * Charge below 12 ticks counts as uncharged: base damage 10, base range 2.0 and no scaling.
     */
    private int minReleaseCharge = 12;
    private int cooldownBuffer = 100;
    /**
     * Computed once from the two fields above because fields initialise in declaration order: 20 +
     * 100 = 120 ticks. Changing releaseDuration or cooldownBuffer later does not update it.
     */
    private int cooldown = this.releaseDuration + this.cooldownBuffer;

    protected final AzAbilityRenderer azRenderer = this.createAbilityRenderer();

    public ChidoriAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);

        // The three handlers are client-only render and camera events, so they are subscribed only
        // when running on the client distribution.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
            MinecraftForge.EVENT_BUS.addListener(this::onComputeFov);
        }
    }

    /**
     * The damage and range texts are fixed strings that match getBaseDamage, the 40.0F cap and the
     * range bounds below; if those change these lines must be edited by hand.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "10-40"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Charge: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.maxChargeTicks)));
        // Shows cooldown minus releaseDuration, which is 120 - 20 = 100 ticks, the buffer left
        // after the dash ends.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.releaseDuration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + "2.0-3.0"));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Hold to charge Chidori, then release to dash and pierce through enemies."));
        return list;
    }

    public AzAbilityRendererConfig createRendererConfig() {
        return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
                .setAnimatorProvider(ChidoriAnimator::new)
                .setRenderType((Function<IAzAnimatedAbility, RenderType>) ability -> RenderType.m_110460_(TEXTURE, true))
                .build();
    }

    /**
     * Yields the runtime class's simple name plus "_object", so a subclass gets its own tag rather
     * than sharing this one.
     */
    public String getAnimationTag() {
        return this.getClass().getSimpleName() + "_object";
    }

    /**
     * While releasing, the damage frozen by onHoldRelease is used, with base damage 10 as fallback
     * when it is zero or below, as it is after beginCharge. While holding, it previews the damage
     * for the current charge, and 0 before 12 ticks.
     */
    @Override
    public float getDamage(LivingEntity livingEntity) {
        if (this.isReleasing(livingEntity)) {
            float storedDamage = super.getDamage(livingEntity);
            return storedDamage > 0.0F ? storedDamage : this.getBaseDamage(livingEntity);
        }

        int chargeTicks = this.getRelevantChargeTicks(livingEntity);
        if (chargeTicks < this.minReleaseCharge) {
            return 0.0F;
        }

        return this.getChargedDamage(livingEntity, chargeTicks);
    }

    /**
     * Restrictive only while holding, the phase in which executeHold also roots the caster.
     */
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        return this.isHolding(livingEntity);
    }

    public SoundEvent getCastSound(LivingEntity livingEntity) {
        return AnimeSounds.CHIDORI;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keyStates) {
        // The Chakra Burn effect cancels activation before any state is set; only a ServerPlayer
        // receives the red message. onActivateEntity below has no such check.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        this.activateHoldState(player);
    }

    @Override
    public boolean onActivateEntity(LivingEntity livingEntity) {
        this.activateHoldState(livingEntity);
        return true;
    }

    public boolean shouldDrainAttributeWhileHolding(LivingEntity livingEntity) {
        return true;
    }

    /**
     * Freezes the charge for the release. Example: a 300-tick hold is stored as 200, progress 1,
     * so damage 40 and speed 5.35; a 5-tick hold keeps 5 ticks but gets base damage 10.
     */
    @Override
    public void onHoldRelease(LivingEntity livingEntity, int holdTicks) {
        int clampedCharge = Mth.m_14045_(holdTicks, 1, this.maxChargeTicks);
        this.setChargeTicks(livingEntity, clampedCharge, true);
        this.setDamage(livingEntity, clampedCharge < this.minReleaseCharge
                ? this.getBaseDamage(livingEntity)
                : this.getChargedDamage(livingEntity, clampedCharge), true);
        // The distance slot holds the release speed, which executeRelease reads back through
        // getDistance as a velocity multiplier.
        this.setDistance(livingEntity, this.getReleaseSpeed(clampedCharge), true);

        // The Lightning Blade variant swaps every animation in this class for its LB counterpart;
        // the same check repeats in beginCharge, executeHold and tryContactHits.
        if (livingEntity instanceof IAnimatedPlayer) {
            if (EntityHelper.checkAbilityActive(livingEntity, AnimeAbilities.LIGHTNING_BLADE.get())) {
                AnimationHelper.playAnimation(livingEntity, AnimeAnimations.LB_ATTACK);
            } else {
                AnimationHelper.playAnimation(livingEntity, AnimeAnimations.CHIDORI_ATTACK);
            }
        }
    }

    /**
     * Fixed at 20 ticks whatever the hold length, so charge changes speed and damage but not dash
     * duration.
     */
    @Override
    public int getReleaseDuration(LivingEntity livingEntity, int holdTicks) {
        return this.releaseDuration;
    }

    /**
     * Below 12 charge ticks the range is 2.0; from there it is computed from getChargeProgress
     * with 2.0 and 3.0 as bounds, and tryContactHits uses it as the search box inflation.
     */
    @Override
    public double getRange(LivingEntity livingEntity) {
        int chargeTicks = this.getRelevantChargeTicks(livingEntity);
        if (chargeTicks < this.minReleaseCharge) {
            return this.getBaseRangeValue();
        }

        return Mth.m_14139_(this.getChargeProgress(chargeTicks), this.getBaseRangeValue(), this.getMaxRangeValue());
    }

    @Override
    public void executeHold(LivingEntity livingEntity) {
        int tick = this.getCurrentTick(livingEntity);

        // Horizontal velocity is zeroed every hold tick while vertical velocity is kept, so the
        // caster stays in place but can still fall.
        livingEntity.m_20334_(0.0, livingEntity.m_20184_().f_82480_, 0.0);
        livingEntity.f_19864_ = true;

        // Hand-sign sounds on ticks 1, 3, 5 and 6 and the cast sound on tick 8 form the wind-up;
        // tick 8 is also where shouldRenderChidori and the object's start command switch over.
        if (tick == 1 || tick == 3 || tick == 5 || tick == 6) {
            LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
        }

        if (tick == 8) {
            LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);
        }

        // After tick 8 the loop animation is requested every tick, and the lightning loop sound
        // plays on multiples of 6: ticks 12, 18, 24 and so on.
        if (livingEntity instanceof IAnimatedPlayer && tick > 8) {
            if (EntityHelper.checkAbilityActive(livingEntity, AnimeAbilities.LIGHTNING_BLADE.get())) {
                AnimationHelper.playAnimation(livingEntity, AnimeAnimations.LB_LOOP);
            } else {
                AnimationHelper.playAnimation(livingEntity, AnimeAnimations.CHIDORI_LOOP);
            }
            if (tick % 6 == 0) {
                LegendsSounds.playSoundAtEntity(livingEntity, LegendsSounds.LIGHTNING_LOOP, 1.0F, 1.0F);
            }
        }
    }

    @Override
    public void executeRelease(LivingEntity livingEntity) {
        int tick = this.getCurrentTick(livingEntity);

        if (tick == 1) {
            LegendsSounds.playSoundAtEntity(livingEntity, this.getCastSound(livingEntity), 1.0F, 1.0F);
        }

        // Only the first 15 of the 20 release ticks push the caster; the last 5 leave velocity
        // alone while contact hits continue.
        if (tick <= 15) {
            if (EntityHelper.isMovementImpaired(livingEntity)) {
                livingEntity.m_20334_(0.0, livingEntity.m_20184_().f_82480_, 0.0);
            } else {
                // The push uses only the x and z of the look vector, so looking down slows the
                // dash instead of diving. Example at full charge: a level look of (0, 0, 1) gives
                // a horizontal velocity of 5.35 along z.
                Vec3 look = livingEntity.m_20154_();
                double moveSpeed = this.getDistance(livingEntity);
                livingEntity.m_20334_(
                        look.f_82479_ * moveSpeed,
                        livingEntity.m_20096_() ? 0.05 : livingEntity.m_20184_().f_82480_ * 0.15,
                        look.f_82481_ * moveSpeed
                );
            }

            livingEntity.f_19864_ = true;
        }

        // Runs on every release tick, so one target can be hit on several ticks of the same dash
        // if each damage call succeeds.
        this.tryContactHits(livingEntity);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent livingTickEvent) {
        super.update(livingTickEvent);
        // Counts the hit-feedback timer down by one per living tick, which is what lets
        // tryContactHits play impact sounds again.
        this.tickTimer(livingTickEvent.getEntity(), TAG_CONTACT_FEEDBACK_COOLDOWN);
    }

    @Override
    public void resetTicks(LivingEntity livingEntity, boolean canReset) {
        super.resetTicks(livingEntity, canReset);
        // Clears the feedback timer on reset, so the next cast starts without a pending cooldown.
        this.clearState(livingEntity);

        if (livingEntity instanceof Player player) {
            AnimationHelper.resetFramework(player);
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post post) {
        super.renderArmorLayerPost(post);
        LivingEntity livingEntity = post.getLivingEntity();

        // Draws only once the effect is visible and the renderer is a PlayerRenderer, which is why
        // the entity can be cast to AbstractClientPlayer below.
        if (!this.shouldRenderChidori(livingEntity) || !(post.getRenderer() instanceof PlayerRenderer renderer)) {
            return;
        }

        PoseStack stack = post.getPoseStack();
        MultiBufferSource bufferSource = post.getMultiBufferSource();
        // The pose push here and the pop at the end keep the arm and offset transforms from
        // leaking into later render layers.
        stack.m_85836_();
        renderer.m_7200_().m_6002_(HumanoidArm.LEFT, stack);
        stack.m_252880_(-0.4f, 0.2f, -0.5f);
        // 15728880 is the full-bright packed light value
        AnimeClientUtil.renderChidori(
                stack,
                bufferSource,
                renderer,
                (AbstractClientPlayer) livingEntity,
                15728880,
                this.getChidoriVisualLength(livingEntity),
                this.getChidoriThirdPersonThickness(livingEntity),
                this.getChidoriParticleAmount(livingEntity),
                this.getChidoriVisualColor(),
                1.0f
        );
        // The AzureLib object is drawn in the same transformed pose as the lightning, then the
        // object animation command for this frame is chosen.
        this.azRenderer.render(this, stack, bufferSource, 15728880);
        this.dispatchChidoriObjectAnimation(livingEntity);
        stack.m_85849_();
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post post) {
        super.renderPlayerHandPost(post);
        Player player = post.getPlayer();

        // The first-person effect is drawn only on the left arm pass, matching the left-arm anchor
        // used in third person.
        if (!this.shouldRenderChidori(player) || post.getSide() != HumanoidArm.LEFT) {
            return;
        }

        PoseStack stack = post.getPoseStack();
        PlayerRenderer renderer = post.getRenderer();
        MultiBufferSource bufferSource = post.getMultiBufferSource();
        stack.m_85836_();
        renderer.m_7200_().m_6002_(HumanoidArm.LEFT, stack);
        stack.m_252880_(-0.20F, 0.10F, -0.50F);
        AnimeClientUtil.renderChidoriFirstPerson(
                stack,
                bufferSource,
                player,
                15728880,
                this.getChidoriVisualLength(player),
                this.getChidoriFirstPersonThickness(player),
                this.getChidoriParticleAmount(player),
                this.getChidoriVisualColor(),
                1.0f
        );
        this.azRenderer.render(this, stack, bufferSource, 15728880);
        this.dispatchChidoriObjectAnimation(player);
        stack.m_85849_();
    }

    @OnlyIn(Dist.CLIENT)
    public void onComputeFov(ViewportEvent.ComputeFov event) {
        Entity entity = event.getCamera().m_90592_();
        if (entity instanceof LivingEntity livingEntity) {
            // While the camera entity has this ability active, the FOV is replaced with 3.5 unless
            // it has the TOMOE_3 Sharingan stage.
            if (this.isActive(livingEntity) && !AnimePlayerUtil.hasSharinganStage(livingEntity, SharinganStage.TOMOE_3)) {
                event.setFOV(3.5D);
            }
        }
    }

    public void setAnimator(AzAnimator<String, IAzAnimatedAbility> animator) {
    }

    /**
     * Stores the ability with the 72000-tick cap, default cost, zero damage, the 120-tick cooldown
     * and base range 2.0, then resets per-cast state.
     */
    protected void activateHoldState(LivingEntity livingEntity) {
        LegendsAbilities.setAbility(livingEntity, this, this.holdTickCap, this.getDefaultCost(), 0.0F, this.cooldown, (float) this.getBaseRangeValue());
        this.beginCharge(livingEntity);
    }

    /**
     * Zeroes stored damage, charge and distance so values from an earlier release are not reused;
     * getDamage then falls back to base damage until the next release stores new values.
     */
    protected void beginCharge(LivingEntity livingEntity) {
        this.clearTimer(livingEntity, TAG_CONTACT_FEEDBACK_COOLDOWN);
        this.setDamage(livingEntity, 0.0F, true);
        this.setChargeTicks(livingEntity, 0, true);
        this.setDistance(livingEntity, 0.0, true);

        if (livingEntity instanceof IAnimatedPlayer) {
            if (EntityHelper.checkAbilityActive(livingEntity, AnimeAbilities.LIGHTNING_BLADE.get())) {
                AnimationHelper.playAnimation(livingEntity, AnimeAnimations.LB_START);
            } else {
                AnimationHelper.playAnimation(livingEntity, AnimeAnimations.CHIDORI_START);
            }
        }

        // When the level's f_46443_ flag is set, the object's start animation is also sent right
        // away instead of waiting for the first render frame.
        if (livingEntity.m_9236_().f_46443_) {
            ChidoriDispatcher.start(this);
        }
    }

    protected float getBaseDamage(LivingEntity livingEntity) {
        return 10.0F;
    }

    /**
     * Damage is computed from getChargeProgress with getBaseDamage and 40.0F as bounds, which
     * gives the 10-40 shown in the description.
     */
    protected float getChargedDamage(LivingEntity livingEntity, int chargeTicks) {
        return Mth.m_14179_(this.getChargeProgress(chargeTicks), this.getBaseDamage(livingEntity), 40.0F);
    }

    protected double getReleaseSpeed(int chargeTicks) {
        return Mth.m_14139_(this.getChargeProgress(chargeTicks), this.getBaseReleaseSpeed(), this.getMaxReleaseSpeed());
    }

    /**
     * Bounds the ticks to 12..200 and maps them onto 0..1. Example: 106 ticks gives (106 - 12) /
     * 188 = 0.5; anything up to 12 gives 0 and 200 or more gives 1.
     */
    protected float getChargeProgress(int chargeTicks) {
        int clamped = Mth.m_14045_(chargeTicks, this.minReleaseCharge, this.maxChargeTicks);
        return (float) (clamped - this.minReleaseCharge) / (float) (this.maxChargeTicks - this.minReleaseCharge);
    }

    /**
     * Releasing uses the charge frozen at release; holding counts every elapsed hold tick as
     * charge; any other state reports 0.
     */
    protected int getRelevantChargeTicks(LivingEntity livingEntity) {
        if (this.isReleasing(livingEntity)) {
            return Mth.m_14045_(this.getChargeTicks(livingEntity), 0, this.maxChargeTicks);
        }

        if (this.isHolding(livingEntity)) {
            return Mth.m_14045_(this.getCurrentTick(livingEntity), 0, this.maxChargeTicks);
        }

        return 0;
    }

    /**
     * Visible for the whole release, but while holding only after the tick-8 wind-up.
     */
    public boolean shouldRenderChidori(LivingEntity livingEntity) {
        if (!this.isActive(livingEntity)) {
            return false;
        }

        return this.isReleasing(livingEntity) || this.getCurrentTick(livingEntity) > 8;
    }

    /**
     * Starts at 2 particles and adds a term computed from progress scaled by 5.
     */
    protected int getChidoriParticleAmount(LivingEntity livingEntity) {
        float progress = this.getChidoriVisualProgress(livingEntity);
        return 2 + Mth.m_14143_(progress * 5.0F);
    }

    /**
     * Length is computed from getChidoriVisualProgress with bounds 0.90 and 5.75.
     */
    protected double getChidoriVisualLength(LivingEntity livingEntity) {
        return Mth.m_14139_(this.getChidoriVisualProgress(livingEntity), 0.90D, 5.75D);
    }

    protected float getChidoriThirdPersonThickness(LivingEntity livingEntity) {
        return 0.40F;
    }

    protected float getChidoriFirstPersonThickness(LivingEntity livingEntity) {
        return 0.30F;
    }

    protected Color getChidoriVisualColor() {
        return LegendsColor.LIGHT_BLUE;
    }

    /**
     * Called every render frame, so the matching command is re-sent each frame: start through hold
     * tick 8, end from release tick 12, idle otherwise.
     */
    protected void dispatchChidoriObjectAnimation(LivingEntity livingEntity) {
        if (!livingEntity.m_9236_().f_46443_) {
            return;
        }

        if (this.isHolding(livingEntity) && this.getCurrentTick(livingEntity) <= 8) {
            ChidoriDispatcher.start(this);
            return;
        }

        if (this.isReleasing(livingEntity) && this.getCurrentTick(livingEntity) >= 12) {
            ChidoriDispatcher.end(this);
            return;
        }

        ChidoriDispatcher.idle(this);
    }

    /**
     * Every living entity in the attacker's box inflated by getRange is a candidate; the caster,
     * entities for which m_7307_ is true, armor stands where m_31677_ is true, tamables whose
     * m_269323_ is the attacker, and entities failing m_142582_ are skipped.
     */
    protected void tryContactHits(LivingEntity attacker) {
        boolean contacted = false;

        for (LivingEntity target : attacker.m_9236_().m_45976_(LivingEntity.class, attacker.m_20191_().m_82400_(this.getRange(attacker)))) {
            if (target == attacker || attacker.m_7307_(target)) {
                continue;
            }

            if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) {
                continue;
            }

            if (target instanceof TamableAnimal tamable && tamable.m_269323_() == attacker) {
                continue;
            }

            if (!attacker.m_142582_(target)) {
                continue;
            }

            // A target counts as contacted only when the damage call returns true, and only then
            // does it get particles and, if it has blood, 40 ticks of bleeding.
            if (target.m_6469_(AnimeDamageSources.shockJutsu(target.m_9236_(), target, attacker, 40, false, false), this.getDamage(attacker))) {
                contacted = true;
                this.spawnContactParticles(target);
                if (EntityHelper.hasBlood(target)) {
                    EntityHelper.setBleeding(target, 40);
                }
            }
        }

        if (!contacted) {
            return;
        }

        // The hit animation and the impact sounds are gated by the feedback timer, while the
        // piercing sound below plays on every tick with a contact. Setting the timer to 4 lets the
        // gated feedback repeat only once the timer is back at 0.
        if (attacker instanceof IAnimatedPlayer && this.getTimer(attacker, TAG_CONTACT_FEEDBACK_COOLDOWN) <= 0) {
            if (EntityHelper.checkAbilityActive(attacker, AnimeAbilities.LIGHTNING_BLADE.get())) {
                AnimationHelper.playAnimation(attacker, AnimeAnimations.LB_HIT);
            } else {
                AnimationHelper.playAnimation(attacker, AnimeAnimations.CHIDORI_HIT);
            }
        }
        
        LegendsSounds.playSoundAtEntity(attacker, AnimeSounds.PIERCING_THRUST, 1.0F, 1.0F);

        if (this.getTimer(attacker, TAG_CONTACT_FEEDBACK_COOLDOWN) <= 0) {
            LegendsSounds.playSoundAtEntity(attacker, LegendsSounds.ELECTRIC_IMPACT, 1.0F, 1.0F);
            LegendsSounds.playSoundAtEntity(attacker, LegendsSounds.ELECTROCUTED, 1.0F, 1.0F);
            this.setTimer(attacker, TAG_CONTACT_FEEDBACK_COOLDOWN, 4);
        }
    }

    /**
     * The timers live in the entity's persistent data under the given key, so they stay attached
     * to the entity rather than to this shared ability object.
     */
    protected int getTimer(LivingEntity livingEntity, String key) {
        return livingEntity.getPersistentData().m_128451_(key);
    }

    protected void setTimer(LivingEntity livingEntity, String key, int value) {
        livingEntity.getPersistentData().m_128405_(key, value);
    }

    protected void clearTimer(LivingEntity livingEntity, String key) {
        this.setTimer(livingEntity, key, 0);
    }

    /**
     * Stops at zero; a timer already at 0 or below is left unchanged.
     */
    protected void tickTimer(LivingEntity livingEntity, String key) {
        int timer = this.getTimer(livingEntity, key);
        if (timer > 0) {
            livingEntity.getPersistentData().m_128405_(key, timer - 1);
        }
    }

    protected void clearState(LivingEntity livingEntity) {
        this.clearTimer(livingEntity, TAG_CONTACT_FEEDBACK_COOLDOWN);
    }

    protected void spawnContactParticles(LivingEntity target) {
        RenderHelper.spawnParticleAtEntity(target, LegendsParticles.LIGHTNING.get(), 2, 0.8D, 0.35F, 0.35F, 0.35F, 0.6D, false);
    }

    protected double getBaseRangeValue() {
        return 2.0;
    }

    protected double getMaxRangeValue() {
        return 3.0;
    }

    protected double getBaseReleaseSpeed() {
        return 3.60;
    }

    protected double getMaxReleaseSpeed() {
        return 5.35;
    }

    /**
     * Unlike getChargeProgress, this divides raw charge by 200 without the 12-tick offset.
     * Example: 100 ticks gives 0.5 here but about 0.47 for damage.
     */
    protected float getChidoriVisualProgress(LivingEntity livingEntity) {
        return Mth.m_14036_((float) this.getRelevantChargeTicks(livingEntity) / (float) this.maxChargeTicks, 0.0f, 1.0f);
    }

    /**
     * Registers a single controller named "chidori" and serves ANIMATION for it; the dispatcher
     * commands below target that controller name.
     */
    protected static class ChidoriAnimator extends AzAnimator<String, IAzAnimatedAbility> {
        public void registerControllers(AzAnimationControllerContainer<IAzAnimatedAbility> container) {
            container.add(AzAnimationController.builder(this, "chidori").build());
        }

        @Override
        @NotNull
        public ResourceLocation getAnimationLocation(IAzAnimatedAbility ability) {
            return ANIMATION;
        }
    }

    /**
     * Each method sends its command's actions to the ability's current animator on the client side
     * and does nothing while there is no animator.
     */
    private static class ChidoriDispatcher {
        private static final AzCommand START = AzCommand.create("chidori", "start");
        private static final AzCommand IDLE = AzCommand.create("chidori", "idle");
        private static final AzCommand END = AzCommand.create("chidori", "end");

        public static void start(IAzAnimatedAbility ability) {
            if (ability.getAnimatorOrNull() == null)
                return;

            START.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }

        public static void idle(IAzAnimatedAbility ability) {
            if (ability.getAnimatorOrNull() == null)
                return;

            IDLE.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }

        public static void end(IAzAnimatedAbility ability) {
            if (ability.getAnimatorOrNull() == null)
                return;

            END.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
        }
    }

    /**
     * The offhand counts as active for as long as the ability is active; its swing progress always
     * reads 0.
     */
    public boolean isOffhandActive(LivingEntity livingEntity) { return this.isActive(livingEntity); }

    public float getOffhandSwingProgress(AbstractClientPlayer abstractClientPlayer, float v) { return 0.0F; }
}

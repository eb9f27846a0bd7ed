/*
 * Drives a hold-to-charge ultimate that grows an energy sphere above the player and then fires it
 * as a SpiritBombEntity. Activation enters the shared hold state. While holding, the current tick
 * counts as charge: charge maps linearly to damage, and damage maps to sphere radius, so the
 * rendered sphere, the particle effect and the spawned projectile all sit at the same height. A
 * release at 20 or more ticks fires at once. An earlier release stores its start charge in
 * persistent-data tags, and executeRelease keeps building until 20 before firing; resetTicks
 * clears those tags and the effect.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderPlayerEvent;

import org.galnetor.anime.client.AnimeShaders;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.SpiritBombEntity;
import org.galnetor.anime.util.AnimeFxHelper;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.galnetor.anime.util.client.AnimeClientUtil;
import org.galnetor.anime.util.client.AnimePhotonEffectHelper;

/**
 * Satisfies IRestictiveAbility through getRestrictiveState and IOffhandAbility through
 * isOffhandActive and getOffhandSwingProgress.
 */
public class SpiritBombAbility extends LegendsAssignableAbility implements IRestictiveAbility, IOffhandAbility {

    /**
     * Charge is counted in ticks: anything past 200 adds nothing, 20 is the least charge that
     * counts as a real shot, and between the two, damage rises from 85 to 150.
     */
    private int maxChargeTicks = 200;
    /**
     * Passed to setAbility on activation as the hold limit; wherever charge is read, it is still
     * clamped to maxChargeTicks.
     */
    private int holdTickCap = 72000;
    private int releaseDuration = 0;
    private int minReleaseCharge = 20;
    private int cooldownBuffer = 1200;
    private float minimumDamage = 85;
    private float maximumDamage = 150;
    private String chargeFxKey = "spirit_bomb_charge";
    private ResourceLocation chargeFx = ResourceLocation.fromNamespaceAndPath("anime", "spirit_bomb_charge");
    /**
     * Vertical distance from the charge effect's root to its own center; updateChargeEffect
     * subtracts it so that center lands on the sphere center.
     */
    private double chargeFxInternalCenterY = 2.25;
    /**
     * Persistent-data keys that carry an early release across ticks: a flag that a minimum build
     * is running, and the charge it started from.
     */
    private String minimumBuildTag = "anime:spirit_bomb_minimum_build";
    private String minimumBuildStartTag = "anime:spirit_bomb_minimum_build_start";

    /**
     * Field initializers run in order, so this is 0 + 1200 = 1200 ticks; later changes to
     * releaseDuration or cooldownBuffer do not update it.
     */
    private int cooldown = releaseDuration + cooldownBuffer;

    public SpiritBombAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
        super(name, category, type, executionType, 0);
    }

    /**
     * Builds the tooltip lines. The damage and range texts are fixed strings, while charge and
     * cooldown are converted from tick counts.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "85-150"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Charge: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(maxChargeTicks)));
        // With releaseDuration at 0, this shows the full 1200-tick cooldown.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - releaseDuration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + "8.0-14.0"));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY
                + "Hold to collect energy, then release to launch. Early releases finish forming automatically and fire at minimum damage."));
        return list;
    }

    /**
     * While releasing, returns the damage stored by setDamage and falls back to the 85 base when
     * nothing above zero was stored. Otherwise it derives damage live from the hold charge, so a
     * charge under 20 reports 0.
     */
    @Override
    public float getDamage(LivingEntity player) {
        if (this.isReleasing(player)) {
            float storedDamage = super.getDamage(player);
            return storedDamage > 0 ? storedDamage : getBaseDamage(player);
        }

        int chargeTicks = getRelevantChargeTicks(player);
        if (chargeTicks < minReleaseCharge) {
            return 0;
        }

        return getChargedDamage(player, chargeTicks);
    }

    /**
     * The restriction is active exactly while isHolding reports true.
     */
    public boolean getRestrictiveState(LivingEntity player) {
        return this.isHolding(player);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> map) {
        this.activateHoldState(player);
    }

    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        this.activateHoldState(entity);
        return true;
    }

    /**
     * Asks the hold system to keep draining the attribute for the whole hold.
     */
    public boolean shouldDrainAttributeWhileHolding(LivingEntity entity) {
        return true;
    }

    /**
     * Stores the release charge clamped to 1..200, then branches on the 20-tick minimum. Example:
     * a release at 150 ticks gives progress (150-20)/180 ≈ 0.72, which is about 132 damage before
     * the launch.
     */
    @Override
    public void onHoldRelease(LivingEntity entity, int currentTicks) {
        int clampedCharge = Mth.m_14045_(currentTicks, 1, maxChargeTicks);
        this.setChargeTicks(entity, clampedCharge, true);

        // Released too early: keep building until the minimum charge is reached, then fire
        if (clampedCharge < minReleaseCharge) {
            // The flag and start charge let executeRelease resume the build. A stored damage of 0
            // makes getDamage fall back to the 85 base while the build runs, and the loop
            // animation keeps playing.
            entity.getPersistentData().m_128379_(minimumBuildTag, true);
            entity.getPersistentData().m_128405_(minimumBuildStartTag, clampedCharge);
            this.setDamage(entity, 0, true);
            if (entity instanceof Player player) {
                AnimationHelper.resetAnimation(player);
                AnimationHelper.playAnimation(player, AnimeAnimations.SPIRIT_BOMB_LOOP);
            }
            return;
        }

        this.stopChargeEffect(entity);
        this.setDamage(entity, getChargedDamage(entity, clampedCharge), true);
        this.launchSpiritBomb(entity);
    }

    /**
     * Sizes the release phase. A short release gets 20 - charge + 1 ticks to finish building, and
     * a full release gets none. Example: a release at 5 ticks gives 16 ticks, enough for
     * executeRelease to add the 15 missing ticks.
     */
    @Override
    public int getReleaseDuration(LivingEntity entity, int chargeTicks) {
        int clampedCharge = Mth.m_14045_(chargeTicks, 1, maxChargeTicks);
        return clampedCharge < minReleaseCharge ? minReleaseCharge - clampedCharge + 1 : releaseDuration;
    }

    /**
     * Runs during the release phase and does nothing unless an early release set the build flag.
     */
    @Override
    public void executeRelease(LivingEntity entity) {
        if (!entity.getPersistentData().m_128471_(minimumBuildTag)) {
            return;
        }

        int startingCharge = entity.getPersistentData().m_128451_(minimumBuildStartTag);
        // Adds the release tick count to the stored start and caps the sum at 20. Example: a start
        // of 5 at release tick 9 gives 14, which is saved so the rendered sphere keeps growing.
        int builtCharge = Math.min(minReleaseCharge, startingCharge + this.getCurrentTick(entity));
        this.setChargeTicks(entity, builtCharge, true);

        if (builtCharge < minReleaseCharge) {
            return;
        }

        // Once the tags are cleared, every later call in this release returns at the flag check,
        // so only one bomb is fired.
        entity.getPersistentData().m_128473_(minimumBuildTag);
        entity.getPersistentData().m_128473_(minimumBuildStartTag);
        this.stopChargeEffect(entity);
        // Fires at the 20-tick charge, which is progress 0, so the damage is 85 before any
        // transformation multiplier.
        this.setDamage(entity, getChargedDamage(entity, minReleaseCharge), true);
        this.launchSpiritBomb(entity);
    }

    @Override
    public void executeHold(LivingEntity entity) {
        AnimationHelper.playAnimation(entity, AnimeAnimations.SPIRIT_BOMB_LOOP);
    }

    /**
     * Clears the effect and both build tags, so an interrupted early release leaves no flag behind
     * to fire on a later release.
     */
    @Override
    public void resetTicks(LivingEntity entity, boolean override) {
        this.stopChargeEffect(entity);
        entity.getPersistentData().m_128473_(minimumBuildTag);
        entity.getPersistentData().m_128473_(minimumBuildStartTag);
        super.resetTicks(entity, override);
        if (entity instanceof Player player) {
            AnimationHelper.resetFramework(player);
        }
    }

    /**
     * Starts the hold with holdTickCap as the tick limit, the default cost, the 1200-tick cooldown
     * and the 2.0 range from getBaseRangeValue.
     */
    protected void activateHoldState(LivingEntity entity) {
        AnimationHelper.playAnimation(entity, AnimeAnimations.SPIRIT_BOMB_START);
        LegendsAbilities.setAbility(entity, this, holdTickCap, this.getDefaultCost(), 0.0f, cooldown, (float) this.getBaseRangeValue());
    }

    protected float getBaseDamage(LivingEntity entity) {
        return this.minimumDamage;
    }

    /**
     * Interpolates linearly from the base to 150 by charge progress, then applies a multiplier for
     * players that GokuLockOnHelper allows. Damage can therefore exceed 150, while getBombRadius
     * still caps the radius.
     */
    protected float getChargedDamage(LivingEntity entity, int chargeTicks) {
        float damage = Mth.m_14179_(this.getChargeProgress(chargeTicks), this.getBaseDamage(entity), this.maximumDamage);
        if (entity instanceof Player player && GokuLockOnHelper.canUse(player)) {
            damage *= GokuLockOnHelper.getTransformationDamageMultiplier(player);
        }
        return damage;
    }

    /**
     * Maps charge onto 0..1 after clamping it to 20..200. Example: 110 ticks gives 90/180 = 0.5,
     * which interpolates to 117.5 damage.
     */
    protected float getChargeProgress(int chargeTicks) {
        int clamped = Mth.m_14045_(chargeTicks, this.minReleaseCharge, this.maxChargeTicks);
        return (float) (clamped - this.minReleaseCharge) / (float) (this.maxChargeTicks - this.minReleaseCharge);
    }

    /**
     * Releasing reads the stored charge and holding reads the live tick, both clamped to 0..200;
     * any other state counts as no charge.
     */
    protected int getRelevantChargeTicks(LivingEntity entity) {
        if (this.isReleasing(entity)) {
            return Mth.m_14045_(this.getChargeTicks(entity), 0, this.maxChargeTicks);
        }

        if (this.isHolding(entity)) {
            return Mth.m_14045_(this.getCurrentTick(entity), 0, this.maxChargeTicks);
        }

        return 0;
    }

    protected double getBaseRangeValue() {
        return 2.0;
    }

    /**
     * Draws the third-person sphere while holding or while finishing a minimum build. The
     * pose-stack push and pop keep the upward translation from affecting later rendering.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerPost(RenderPlayerEvent.Post event) {
        super.renderPlayerPost(event);
        if (this.isHolding(event.getEntity()) || this.isBuildingMinimum(event.getEntity())) {
            float currentRadius = this.getCurrentVisualRadius(event.getEntity());
            this.updateChargeEffect(event.getEntity(), currentRadius);
            // Same split as getCurrentVisualRadius. Above 20 ticks the radius follows damage; up
            // to 20 it grows linearly from 0 to the 3.5 radius of minimum damage, so 10 ticks
            // gives 1.75.
            if (this.getRelevantChargeTicks(event.getEntity()) > this.minReleaseCharge) {
                event.getPoseStack().m_85836_();
                float currentDamage = this.getDamage(event.getEntity());
                float radius = getBombRadius(currentDamage);
                event.getPoseStack().m_85837_(0, getBombCenterHeight(radius), 0);
                AnimeClientUtil.renderSphere(event.getPoseStack(), event.getMultiBufferSource().m_6299_(AnimeShaders.CIRCLE_AURA), radius, 30, 30, Color.CYAN);
                event.getPoseStack().m_85849_();
            } else {
                event.getPoseStack().m_85836_();
                float radius = Mth.m_14179_((float) this.getRelevantChargeTicks(event.getEntity()) / this.minReleaseCharge, 0, getBombRadius(this.minimumDamage));
                event.getPoseStack().m_85837_(0, getBombCenterHeight(radius), 0);
                AnimeClientUtil.renderSphere(event.getPoseStack(), event.getMultiBufferSource().m_6299_(AnimeShaders.CIRCLE_AURA), radius, 30, 30, Color.CYAN);
                event.getPoseStack().m_85849_();
            }
        }
    }

    /**
     * First-person counterpart, drawn only on the right-arm pass so that the left-arm pass does
     * not draw it again.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        if (event.getSide() != HumanoidArm.RIGHT ||
                (!this.isHolding(event.getPlayer()) && !this.isBuildingMinimum(event.getPlayer()))) {
            return;
        }

        int chargeTicks = this.getRelevantChargeTicks(event.getPlayer());
        float worldRadius = chargeTicks > this.minReleaseCharge
                ? getBombRadius(this.getDamage(event.getPlayer()))
                : Mth.m_14179_((float) chargeTicks / this.minReleaseCharge, 0, getBombRadius(this.minimumDamage));
        this.updateChargeEffect(event.getPlayer(), worldRadius);
        // At zero charge the radius is 0, so only the effect is updated and no sphere is drawn.
        if (worldRadius <= 0) {
            return;
        }

        PoseStack stack = event.getPoseStack();
        stack.m_85836_();
        float partialTick = Minecraft.m_91087_().m_91296_();
        // Places the sphere at the same overhead world point as in third person, using the frame's
        // partial tick, then moves it into first-person space.
        Vec3 overheadPosition = event.getPlayer().m_20318_(partialTick).m_82520_(0, getBombCenterHeight(worldRadius), 0);
        AnimePhotonEffectHelper.moveToFirstPersonWorldPosition(stack, overheadPosition);
        AnimeClientUtil.renderSphere(stack, event.getMultiBufferSource().m_6299_(AnimeShaders.CIRCLE_AURA), worldRadius, 30, 30, Color.CYAN);
        stack.m_85849_();
    }

    /**
     * The offhand counts as active whenever the ability is, and its swing progress stays at 0.
     */
    public boolean isOffhandActive(LivingEntity livingEntity) {
        return this.isActive(livingEntity);
    }

    public float getOffhandSwingProgress(AbstractClientPlayer abstractClientPlayer, float partialTicks) {
        return 0.0F;
    }

    /**
     * Maps damage onto 3.5..5.5 blocks, clamped at both ends. For example, 117.5 damage gives
     * progress 0.5 and a radius of 4.5, and anything above 150 stays at 5.5.
     */
    private float getBombRadius(float currentDamage) {
        float damageProgress = Mth.m_14036_((currentDamage - this.minimumDamage) / (this.maximumDamage - this.minimumDamage), 0.0F, 1.0F);
        return Mth.m_14179_(damageProgress, 3.5F, 5.5F);
    }

    private float getCurrentVisualRadius(LivingEntity entity) {
        int chargeTicks = this.getRelevantChargeTicks(entity);
        if (chargeTicks > this.minReleaseCharge) {
            return getBombRadius(this.getDamage(entity));
        }

        return Mth.m_14179_((float) chargeTicks / this.minReleaseCharge, 0, getBombRadius(this.minimumDamage));
    }

    /**
     * True while the build flag is set, or while releasing with a stored charge under 20.
     */
    private boolean isBuildingMinimum(LivingEntity entity) {
        return entity.getPersistentData().m_128471_(this.minimumBuildTag)
                || (this.isReleasing(entity) && this.getChargeTicks(entity) < this.minReleaseCharge);
    }

    /**
     * The launch animation plays on both sides, but the projectile is spawned only on the server
     * side.
     */
    private void launchSpiritBomb(LivingEntity player) {
        if (player instanceof Player playerEntity) {
            AnimationHelper.resetAnimation(playerEntity);
            AnimationHelper.playAnimation(playerEntity, AnimeAnimations.SPIRIT_BOMB_LAUNCH);
        }

        if (player.m_9236_().f_46443_) {
            return;
        }

        float currentDamage = this.getDamage(player);
        SpiritBombEntity entity = new SpiritBombEntity(player.m_9236_(), player, currentDamage);
        // The spawn height is 3 plus the radius, the same as getBombCenterHeight, so the
        // projectile appears where the charged sphere was drawn.
        Vec3 position = player.m_20182_().m_82520_(0, 3.0 + getBombRadius(currentDamage), 0);
        entity.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        // Aims the projectile from the player's current rotation, with 2.0 passed as its speed
        // argument.
        entity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.0f, 0.0F);
        player.m_9236_().m_7967_(entity);
    }

    /**
     * Calls startEntityEffect on every render pass with the current offset. Example: a radius of
     * 3.5 gives a center at 6.5 and a root at 6.5 - 2.25 = 4.25.
     */
    @OnlyIn(Dist.CLIENT)
    private void updateChargeEffect(Player player, float radius) {
        double y = getBombCenterHeight(radius);
        double effectRootY = y - chargeFxInternalCenterY;
        PhotonEffectHelper.startEntityEffect(player, chargeFxKey, chargeFx, 0, 0, effectRootY, 0, 0, 0, 0);
    }

    /**
     * Three blocks plus the radius, so the sphere's bottom stays 3 blocks above the entity's
     * position as the sphere grows.
     */
    private double getBombCenterHeight(float radius) {
        return 3.0 + radius;
    }

    /**
     * The client stops its effect through PhotonEffectHelper, and the server goes through
     * AnimeFxHelper instead.
     */
    private void stopChargeEffect(LivingEntity entity) {
        if (entity.m_9236_().f_46443_) {
            PhotonEffectHelper.stopEntityEffect(entity, chargeFxKey);
        } else {
            AnimeFxHelper.stopEntityEffect(entity, chargeFxKey);
        }
    }
}

/*
 * Runs a homing dash that remembers a locked-on target at activation and steers toward it while
 * that target stays valid. It reuses the dash and impact flow of GravityBashAbility through
 * overridden hooks. onActivate stores the target's id under a persistent-data key, getDashTarget
 * reads and re-checks it on each call, and resetTicks removes it along with the visual effect. The
 * effect texture comes from the player's AnimeCap capability, chosen the same way at activation
 * and in getHandFx, and is drawn at the right hand rather than on the armor layer.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.galnetor.anime.util.client.AnimePhotonEffectHelper;

/**
 * Homing dash toward the locked-on target.
 * Stagger is 1 second (20 ticks), followed by a backward knockback on impact.
 */
public class CosmicRushAbility extends GravityBashAbility {
    /**
     * Used when the capability is missing or getUI is false. MUI_COSMIC_RUSH_TEXTURE is used when
     * getUI is true.
     */
    private static final ResourceLocation BLUE_COSMIC_RUSH_TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "cosmic_rush_blue");
    private static final ResourceLocation MUI_COSMIC_RUSH_TEXTURE = ResourceLocation.fromNamespaceAndPath("anime", "cosmic_rush_mui");

    /**
     * startEntityEffect, stopEntityEffect and both hand-attachment calls use this same key, so
     * they all address one effect.
     */
    private String effectKey = "cosmic_rush";
    /**
     * Persistent-data key that carries the locked target's id between onActivate, getDashTarget
     * and resetTicks.
     */
    private String trackingTargetTag = "anime:cosmic_rush_target";

    private int duration = 20;
    private int damage = 32;
    private int cooldown;
    private float range = 5.0F;
    private double dashSpeed = 6.0D;

    public CosmicRushAbility(String name, MobEffectCategory category, AbilityCategory abilityCategory, AbilityType type, int cost) {
        super(name, category, abilityCategory, type, cost);
        // 120 ticks with the defaults. The tooltip shows 120 - 20 = 100.
        this.cooldown = this.duration + 100;
    }

    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        CompoundTag trackingData = player.getPersistentData();
        // Clears any id left from an earlier use first. A failed lock-on then leaves no stale
        // target, and getDashTarget falls back to the parent's choice.
        trackingData.m_128473_(this.trackingTargetTag);

        LivingEntity locked = GokuLockOnHelper.findTarget(player, null);
        if (locked != null) {
            // Stores the id from m_19879_; getDashTarget later resolves it in the player's current
            // level.
            trackingData.m_128405_(this.trackingTargetTag, locked.m_19879_());
        }

        AnimationHelper.playAnimation(player, AnimeAnimations.GRAVITY_BASH);
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);

        // Texture choice: blue when there is no capability, MUI when getUI is true, blue
        // otherwise.
        if (AnimeCap.getCap(player) == null) {
            PhotonEffectHelper.startEntityEffect(player, this.effectKey, BLUE_COSMIC_RUSH_TEXTURE, 0);
        } else {
            IAnime animePlayer = AnimeCap.getCap(player);
            if (animePlayer.getUI()) {
                PhotonEffectHelper.startEntityEffect(player, this.effectKey, MUI_COSMIC_RUSH_TEXTURE, 0);
            } else {
                PhotonEffectHelper.startEntityEffect(player, this.effectKey, BLUE_COSMIC_RUSH_TEXTURE, 0);
            }
        }
    }

    public List<Component> getDescription() {
        List<Component> lore = new ArrayList<>();
        lore.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + String.valueOf(this.getCategoryType())));
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + String.valueOf(this.getType())));
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        // The cooldown line leaves out the active duration.
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        lore.add(Component.m_237113_(" "));
        lore.add(Component.m_237113_(ChatFormatting.GRAY + "Charges a form-colored sphere and homes toward the enemy in your sights, staggering them for 1 second and blasting them backward on impact."));
        return lore;
    }

    public void resetTicks(LivingEntity entity, boolean success) {
        // Stops the effect and drops the stored id before the parent reset runs.
        PhotonEffectHelper.stopEntityEffect(entity, this.effectKey);
        entity.getPersistentData().m_128473_(this.trackingTargetTag);
        super.resetTicks(entity, success);
    }

    protected LivingEntity getDashTarget(Player player) {
        // The stored target is used only if it resolves to a LivingEntity that passes m_6084_ and
        // fails m_7307_. It must also be within GokuLockOnHelper.getBreakRange by m_20270_ and
        // pass m_142582_. Otherwise the parent's target is used. The id stays stored on fallback,
        // so a later call can pick the target up again.
        if (player.getPersistentData().m_128441_(this.trackingTargetTag)) {
            Entity rawTarget = player.m_9236_().m_6815_(player.getPersistentData().m_128451_(this.trackingTargetTag));
            if (rawTarget instanceof LivingEntity trackedTarget && trackedTarget.m_6084_() && !player.m_7307_(trackedTarget) && (double)player.m_20270_(trackedTarget) <= GokuLockOnHelper.getBreakRange() && player.m_142582_(trackedTarget)) {
                return trackedTarget;
            }
        }
        return super.getDashTarget(player);
    }

    // 1s stagger, then backward knockback
    protected void onSuccessfulImpact(Player player, LivingEntity target) {
        // STAGGERED for 20 ticks at level 1, then knockback of strength 3.5 from the player.
        LegendsAbilities.addEffect(target, (MobEffect)LegendsAbilities.STAGGERED.get(), 20, 1);
        DamageHelper.knockback(target, player, 3.5f);
    }

    protected double getDashSpeed(Player player) {
        // Scales the base 6.0 by the transformation multiplier; for example, a multiplier of 1.5
        // gives 9.0.
        return this.dashSpeed * GokuLockOnHelper.getTransformationSpeedMultiplier(player);
    }

    // The effect is attached to the hand instead of the armor layer
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post renderEvent) {}

    @OnlyIn(Dist.CLIENT)
    public void renderPlayerLayer(RenderLayerEvent.Player renderEvent) {
        // Third-person path: attaches the effect to the rendered right arm, using hand offsets
        // inherited from the parent and the event's partial ticks.
        if (!this.isActive(renderEvent.getPlayer())) {
            return;
        }
        AnimePhotonEffectHelper.attachEffectToRenderedHand(renderEvent.getPlayer(), (PlayerModel)renderEvent.getRenderer().m_7200_(), renderEvent.getPoseStack(), HumanoidArm.RIGHT, this.thirdPersonHandX, this.thirdPersonHandY, this.thirdPersonHandZ, this.effectOriginY, renderEvent.getPartialTicks(), this.effectKey, this.getHandFx(renderEvent.getPlayer()), 0, 0.0);
    }

    @OnlyIn(Dist.CLIENT)
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post renderEvent) {
        // The first-person path runs only for the right-hand event. It takes its timing value from
        // Minecraft.m_91087_().m_91296_() instead of the event.
        if (renderEvent.getSide() != HumanoidArm.RIGHT) {
            return;
        }
        if (!this.isActive(renderEvent.getPlayer())) {
            return;
        }
        AnimePhotonEffectHelper.attachEffectToFirstPersonHand(renderEvent.getPlayer(), (PlayerModel)renderEvent.getRenderer().m_7200_(), renderEvent.getPoseStack(), HumanoidArm.RIGHT, this.firstPersonHandX, this.firstPersonHandY, this.firstPersonHandZ, this.effectOriginY, Minecraft.m_91087_().m_91296_(), this.effectKey, this.getHandFx(renderEvent.getPlayer()), 0, 0.0);
    }

    private ResourceLocation getHandFx(Player player) {
        // Repeats the choice made in onActivate, so the attached texture matches the one the
        // effect started with, as long as getUI has not changed since.
        IAnime playerAnime = AnimeCap.getCap(player);
        if (playerAnime != null && playerAnime.getUI()) {
            return MUI_COSMIC_RUSH_TEXTURE;
        }
        return BLUE_COSMIC_RUSH_TEXTURE;
    }
}

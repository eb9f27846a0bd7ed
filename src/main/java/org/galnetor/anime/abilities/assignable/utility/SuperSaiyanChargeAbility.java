/*
 * Runs a held charge that raises the player's ki in steps and plays staged transformation effects
 * when ki crosses 100, 200 and 300. `onActivate` clears leftover effects, registers a long hold
 * with `setAbility`, plays a charge sound and starts the ascend animation. Each held tick,
 * `executeHold` adds ki. When a step would reach a new form band, it stores the band threshold and
 * an 8-tick countdown in the entity's persistent data, plays the shockwave and transform sound,
 * and applies the ki only when the countdown ends. `executeRelease` and `resetTicks` stop the
 * effects, and `resetTicks` also drops any pending form and sets a cooldown reduced by the
 * transformation bonus.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.galnetor.anime.util.interfaces.IKi;

public class SuperSaiyanChargeAbility extends LegendsAssignableAbility implements IRestictiveAbility {

    /**
     * Set in the constructor to `releaseDuration` + `cooldownBuffer` = 10 + 60 = 70 ticks.
     */
    private int cooldown;
    /**
     * Every start and stop call passes one of these two keys, so the charge aura and the shockwave
     * are addressed separately.
     */
    private String chargeFxKey = "super_saiyan_charge";
    private String shockwaveFxKey = "super_saiyan_shockwave";
    /**
     * Persistent-data keys holding the ki to apply and the ticks left before it is applied; while
     * the ticks key exists, ki gain and aura switching are paused.
     */
    private String pendingFormKi = "anime:goku_pending_form_ki";
    private String pendingFormTicks = "anime:goku_pending_form_ticks";
    /**
     * Ticks between the shockwave starting and the new ki being written into the capability.
     */
    private int transformationVfxLeadTicks = 8;

    private ResourceLocation baseCharge = ResourceLocation.fromNamespaceAndPath("anime", "goku_base_charge");
    private ResourceLocation muiCharge = ResourceLocation.fromNamespaceAndPath("anime", "goku_mui_charge");

    private ResourceLocation superSaiyanCharge = ResourceLocation.fromNamespaceAndPath("anime", "ssjauracharge");
    private ResourceLocation superSaiyanGodCharge = ResourceLocation.fromNamespaceAndPath("anime", "goku_god_aura_truecharge");
    private ResourceLocation superSaiyanBlueCharge = ResourceLocation.fromNamespaceAndPath("anime", "dbz_blue_aura_charge");

    private ResourceLocation superSaiyanShockwave = ResourceLocation.fromNamespaceAndPath("anime", "goku_ssj_aura_shockwave");
    private ResourceLocation superSaiyanGodShockwave = ResourceLocation.fromNamespaceAndPath("anime", "goku_god_aura_shockwave");
    private ResourceLocation superSaiyanBlueShockwave = ResourceLocation.fromNamespaceAndPath("anime", "dbz_blue_aura_shockwave");

    /**
     * Hold cap passed to `setAbility`: 72000 ticks, one hour at 20 ticks per second.
     */
    private int holdTickCap = 72000;
    private int releaseDuration = 10;
    private int cooldownBuffer = 60;

    public SuperSaiyanChargeAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
        super(name, category, type, executionType, 0);
        // The cooldown is derived here rather than at its declaration so that it stays the sum of
        // the release duration and the buffer.
        this.cooldown = this.releaseDuration + this.cooldownBuffer;
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Charge up, dig deep, and go even further beyond!"));
        return list;
    }

    /**
     * Reports the restrictive state as true for exactly as long as the ability is being held.
     */
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        return this.isHolding(livingEntity);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> flags) {
        // Effects left from an earlier hold are stopped on the client before a new charge begins.
        if (player.m_9236_().f_46443_) {
            PhotonEffectHelper.stopEntityEffect(player, this.chargeFxKey, true);
            PhotonEffectHelper.stopEntityEffect(player, this.shockwaveFxKey, true);
        }
        LegendsAbilities.setAbility(player, this, this.holdTickCap, this.getDefaultCost(), 0.0f, this.cooldown, 0.0f);
        IAnime cap = AnimeCap.getCap(player);
        // The server plays the charge sound for the form matching the current ki, but skips it
        // while the capability's UI flag is set.
        if (!player.m_9236_().f_46443_ && cap != null && !cap.getUI()) {
            this.playChargeSound(player, this.getForm(cap.getKi()));
        }
        // The animation only starts if none is running; ground and airborne players get different
        // ascend animations.
        if (!AnimationHelper.isInAnimation(player)) {
            if (player.m_20096_()) {
                AnimationHelper.playAnimation(player, AnimeAnimations.ASCEND_TO_SUPER_SAIYAN);
            } else {
                AnimationHelper.playAnimation(player, AnimeAnimations.ASCEND_TO_SUPER_SAIYAN_FLIGHT);
            }
        }
    }

    @Override
    public void executeHold(LivingEntity livingEntity) {
        if (!(livingEntity instanceof Player)) {
            return;
        }
        Player player = (Player)livingEntity;
        IAnime cap = AnimeCap.getCap(player);
        // The animation is restarted on any held tick where it has ended, before the capability
        // check, so even players without a capability animate.
        if (!AnimationHelper.isInAnimation(player)) {
            if (player.m_20096_()) {
                AnimationHelper.playAnimation(player, AnimeAnimations.ASCEND_TO_SUPER_SAIYAN);
            } else {
                AnimationHelper.playAnimation(player, AnimeAnimations.ASCEND_TO_SUPER_SAIYAN_FLIGHT);
            }
        }
        if (cap == null) {
            return;
        }
        // With the UI flag set, the client shows only the MUI charge aura and returns, so no ki is
        // gained there; the server side does not return here and continues into the ki logic.
        if (cap.getUI() && livingEntity.m_9236_().f_46443_) {
            PhotonEffectHelper.stopEntityEffect(player, this.shockwaveFxKey, true);
            if (this.shouldHideLocalCharge(player)) {
                PhotonEffectHelper.stopEntityEffect(player, this.chargeFxKey, true);
            } else {
                PhotonEffectHelper.startEntityEffect(player, this.chargeFxKey, this.muiCharge, 0);
            }
            return;
        }
        CompoundTag data = livingEntity.getPersistentData();
        int pendingTicks = data.m_128451_(this.pendingFormTicks);
        // A pending transform counts down once per held tick; starting from 8, the ki is applied
        // on the eighth tick, then both keys are removed.
        if (pendingTicks > 0) {
            pendingTicks--;
            data.m_128405_(this.pendingFormTicks, pendingTicks);
            if (pendingTicks == 0) {
                int pendingKi = data.m_128451_(this.pendingFormKi);
                cap.setKi(pendingKi);
                if (!livingEntity.m_9236_().f_46443_) {
                    this.playChargeSound(livingEntity, this.getForm(pendingKi));
                }
                data.m_128473_(this.pendingFormKi);
                data.m_128473_(this.pendingFormTicks);
            }
        } else if (this.getCurrentTick(livingEntity) % 5 == 0) {
            int oldKi = cap.getKi();
            int maxKi = LegendsSuit.getSuit(player) instanceof IKi iKi ? iKi.getMaxKi() : Integer.MAX_VALUE;
            int newKi = Math.min(maxKi, oldKi + 5);
            int oldForm = this.getForm(oldKi);
            int newForm = this.getForm(newKi);
            
            // A step that enters a higher band is not applied directly: from 98 the step gives 103
            // and form 1, so the stored ki is the threshold 1 × 100 = 100, not 103.
            if (newForm > oldForm) {
                int threshold = newForm * 100;
                // The client swaps the charge aura for a shockwave, while the server plays the
                // transform sound, so each side handles only its own effect.
                if (livingEntity.m_9236_().f_46443_) {
                    PhotonEffectHelper.stopEntityEffect(livingEntity, this.chargeFxKey, true);
                }
                data.m_128405_(this.pendingFormKi, threshold); // Delays game state transform
                data.m_128405_(this.pendingFormTicks, this.transformationVfxLeadTicks);
                if (livingEntity.m_9236_().f_46443_) {
                    PhotonEffectHelper.startEntityEffect(livingEntity, this.shockwaveFxKey, this.getShockwave(newForm), 0);
                }
                if (!livingEntity.m_9236_().f_46443_) {
                    LegendsSounds.playSoundAtEntity(livingEntity, this.getTransformSound(newForm), 1.0f, 1.0f);
                }
            } else if (newKi != oldKi) {
                cap.setKi(newKi);
            }
        }
        // The aura is chosen from the current ki only while no transform is pending, so it does
        // not switch to the new colour before the shockwave lead ends.
        if (livingEntity.m_9236_().f_46443_ && !data.m_128441_(this.pendingFormTicks)) {
            int currentKi = cap.getKi();
            if (this.shouldHideLocalCharge(player)) {
                PhotonEffectHelper.stopEntityEffect(livingEntity, this.chargeFxKey, true);
            } else if (currentKi >= 300) {
                PhotonEffectHelper.startEntityEffect(livingEntity, this.chargeFxKey, this.superSaiyanBlueCharge, 0);
            } else if (currentKi >= 200) {
                PhotonEffectHelper.startEntityEffect(livingEntity, this.chargeFxKey, this.superSaiyanGodCharge, 0);
            } else if (currentKi >= 100) {
                PhotonEffectHelper.startEntityEffect(livingEntity, this.chargeFxKey, this.superSaiyanCharge, 0);
            } else {
                PhotonEffectHelper.startEntityEffect(livingEntity, this.chargeFxKey, this.baseCharge, 0);
            }
        }
    }

    @Override
    public void executeRelease(LivingEntity livingEntity) {
        // Release only stops client-side effects; the server does nothing here.
        if (!livingEntity.m_9236_().f_46443_) {
            return;
        }
        PhotonEffectHelper.stopEntityEffect(livingEntity, this.chargeFxKey, false);
        PhotonEffectHelper.stopEntityEffect(livingEntity, this.shockwaveFxKey);
    }

    @Override
    public int getReleaseDuration(LivingEntity livingEntity, int ticks) {
        return this.releaseDuration;
    }

    @Override
    public void resetTicks(LivingEntity livingEntity, boolean cooldownStart) {
        // Client effects are stopped, and the pending-form keys are removed on every reset, so an
        // interrupted transform is never applied later.
        if (livingEntity.m_9236_().f_46443_) {
            PhotonEffectHelper.stopEntityEffect(livingEntity, this.chargeFxKey, false);
            PhotonEffectHelper.stopEntityEffect(livingEntity, this.shockwaveFxKey);
        }
        livingEntity.getPersistentData().m_128473_(this.pendingFormKi);
        livingEntity.getPersistentData().m_128473_(this.pendingFormTicks);
        super.resetTicks(livingEntity, cooldownStart);
        if (livingEntity instanceof Player) {
            Player player = (Player)livingEntity;
            AnimationHelper.resetAnimation(player);
        }
        if (cooldownStart) {
            // The cooldown is scaled by the transformation bonus and rounded, but never drops
            // below 1 tick: 70 × (1 − 0.25) = 52.5 rounds to 53, and a bonus of 1 or more yields
            // 1.
            int transformedCooldown = livingEntity instanceof Player ? Math.max(1, Math.round(this.cooldown * (1.0f - GokuLockOnHelper.getTransformationBonus((Player)livingEntity)))) : this.cooldown;
            // Current and max cooldown are set to the same value, so the cooldown starts full.
            this.setCooldown(livingEntity, transformedCooldown, true);
            this.setMaxCooldown(livingEntity, transformedCooldown, true);
        }
    }

    @Override
    protected void releaseHold(Player player) {
        super.releaseHold(player);
    }

    @Override
    public float getAlpha(LivingEntity livingEntity, float partialTicks) {
        // While releasing, the inherited alpha is inverted, so 0.3 becomes 0.7.
        float alpha = super.getAlpha(livingEntity, partialTicks);
        if (this.isReleasing(livingEntity)) {
            return 1.0f - alpha;
        }
        return alpha;
    }

    /**
     * Maps ki to a form band: below 100 is 0, 100–199 is 1, 200–299 is 2, and 300 or more is 3.
     */
    private int getForm(int ki) {
        if (ki >= 300) return 3;
        if (ki >= 200) return 2;
        if (ki >= 100) return 1;
        return 0;
    }

    /**
     * Form 3 and above, form 2, and any other form each select their own shockwave; `executeHold`
     * only calls this with a form of at least 1.
     */
    private ResourceLocation getShockwave(int form) {
        if (form >= 3) return this.superSaiyanBlueShockwave;
        if (form == 2) return this.superSaiyanGodShockwave;
        return this.superSaiyanShockwave;
    }

    /**
     * Uses the same band split as the shockwave: blue for 3 and above, red for 2, and gold
     * otherwise.
     */
    private SoundEvent getTransformSound(int form) {
        if (form >= 3) return AnimeSounds.superSaiyanBlueTransform;
        if (form == 2) return AnimeSounds.superSaiyanRedTransform;
        return AnimeSounds.superSaiyanGoldTransform;
    }

    /**
     * Chooses the charge sound by the same band split, so forms 0 and 1 share the base charge
     * sound.
     */
    private void playChargeSound(LivingEntity livingEntity, int form) {
        SoundEvent sound;
        if (form >= 3) sound = AnimeSounds.superSaiyanBlueCharge;
        else if (form == 2) sound = AnimeSounds.superSaiyanRedCharge;
        else sound = AnimeSounds.superSaiyanCharge;
        LegendsSounds.playSoundAtEntity(livingEntity, sound, 1.0f, 1.0f);
    }

    // Hides the local player's own charge effect while the camera is in first-person view.
    private boolean shouldHideLocalCharge(Player player) {
        // The server has no camera, so it never hides the charge; on the client only the player's
        // own entity is hidden.
        if (!player.m_9236_().f_46443_) {
            return false;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91074_ == player && minecraft.f_91066_.m_92176_().m_90612_();
    }
}

package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.stamina.SukunahikonaGodHunterAbility;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;

public class ReverseScalePassive extends LegendsPassiveAbility {

    /**
     * The description fixes these as 100, and as 4 every 2 seconds (40 ticks), so it must change
     * with them.
     */
    private int maximumCapacity = 100;
    private int regenerationAmount = 4;
    private int regenerationInterval = 40;

    public ReverseScalePassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Maximum Capacity: 100"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Maximum Damage Bonus: 25%"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Maximum Damage Penalty: 25% below 40 Capacity"));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Maximum Cooldown Reduction: 25%"));
        list.add(Component.m_237119_());
        list.add(Component.m_237113_(ChatFormatting.WHITE + "Modified Arm moves consume Reverse Scale Capacity. Offensive Amado calibrations increase that consumption alongside their damage bonus. Capacity restores by 4 every 2 seconds while none of those moves are active. Reaching zero disables them for 15-30 seconds, then restores the meter to 100. Ultimate cooldowns are never reduced, and the Bo Staff version of God Hunter receives no Reverse Scale effects."));
        return list;
    }

    public boolean shouldRenderIcon() {
        return false;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }

        IAnime cap = AnimeCap.getCap(player);
        if (cap == null) {
            return;
        }

        // During lockout the regen counter stays at zero. Clients are updated once a second, and
        // all clients at the tick the meter refills to maximumCapacity.
        if (cap.getReverseScaleLockoutTicks() > 0) {
            int remaining = cap.getReverseScaleLockoutTicks() - 1;
            cap.setReverseScaleLockoutTicks(remaining);
            cap.setReverseScaleRegenTicks(0);

            if (remaining == 0) {
                cap.setReverseScaleCapacity(maximumCapacity);
                player.m_5661_(Component.m_237113_("Reverse Scale restored.")
                        .m_130940_(ChatFormatting.GREEN), true);
                cap.syncToAll();
            } else if (remaining % 20 == 0) {
                cap.sync();
            }
            return;
        }

        // Any listed move in use resets the regen counter, so the 40 tick wait starts again after
        // it ends.
        if (cap.getReverseScaleCapacity() < maximumCapacity && !isUsingReverseScaleMove(player)) {
            int regenerationTicks = cap.getReverseScaleRegenTicks() + 1;

            if (regenerationTicks < regenerationInterval) {
                cap.setReverseScaleRegenTicks(regenerationTicks);
                return;
            }

            cap.setReverseScaleRegenTicks(0);
            // Can pass maximumCapacity, as in 98 + 4 = 102. The damage and cooldown readers limit
            // capacity to 0 to 100.
            cap.setReverseScaleCapacity(cap.getReverseScaleCapacity() + regenerationAmount);
            cap.sync();
        } else {
            cap.setReverseScaleRegenTicks(0);
        }
    }

    /**
     * Returns false only while exhausted. Players without the passive or data always pass.
     * Capacity is only spent where f_46443_ is false, but both sides decide whether the move may
     * run.
     */
    public static boolean tryUse(Player player, int capacityCost) {
        if (!EntityHelper.hasAbility(player, (MobEffect) AnimeAbilities.REVERSE_SCALE.get())) {
            return true;
        }

        IAnime cap = AnimeCap.getCap(player);
        if (cap == null) {
            return true;
        }

        if (cap.getReverseScaleLockoutTicks() > 0 || cap.getReverseScaleCapacity() <= 0) {
            if (!player.m_9236_().f_46443_) {
                // Falls back to 1 second when capacity is zero but no lockout is running.
                int seconds = Math.max(1, Mth.m_14167_(cap.getReverseScaleLockoutTicks() / 20.0F));
                player.m_5661_(Component.m_237113_("Reverse Scale is exhausted (" + seconds + "s).")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return false;
        }

        if (!player.m_9236_().f_46443_) {
            // A negative cost counts as zero before getOutputStrainMultiplier scales it.
            int adjustedCapacityCost = Mth.m_14167_(Math.max(0, capacityCost)
                    * cap.getAmadoCalibration().getOutputStrainMultiplier());
            int remaining = Math.max(0, cap.getReverseScaleCapacity() - adjustedCapacityCost);
            cap.setReverseScaleCapacity(remaining);
            cap.setReverseScaleRegenTicks(0);

            // Only the use that brings capacity to exactly zero starts the lockout.
            if (remaining == 0) {
                // lockout lasts 15 to 30 seconds
                cap.setReverseScaleLockoutTicks(300 + player.m_217043_().m_188503_(301));
                player.m_5661_(Component.m_237113_("Reverse Scale exhausted!")
                        .m_130940_(ChatFormatting.RED), true);
            }
            cap.syncToAll();
        }

        return true;
    }

    public static float getDamageMultiplier(Player player) {
        if (!EntityHelper.hasAbility(player, (MobEffect) AnimeAbilities.REVERSE_SCALE.get())) {
            return 1.0F;
        }

        IAnime cap = AnimeCap.getCap(player);
        if (cap == null) {
            return 1.0F;
        }

        // Linear on each side of 40: 100 gives 1.25, 70 gives 1.125, 40 gives 1.0, 20 gives 0.875
        // and 0 gives 0.75.
        float capacity = Mth.m_14045_(cap.getReverseScaleCapacity(), 0, 100);
        if (capacity >= 40.0F) {
            float bonusProgress = (capacity - 40.0F) / 60.0F;
            return 1.0F + (0.25F * bonusProgress);
        }

        float penaltyProgress = (40.0F - capacity) / 40.0F;
        return 1.0F - (0.25F * penaltyProgress);
    }

    public static int getAdjustedCooldown(Player player, int duration, int cooldown) {
        if (!EntityHelper.hasAbility(player, (MobEffect) AnimeAbilities.REVERSE_SCALE.get())) {
            return cooldown;
        }

        IAnime cap = AnimeCap.getCap(player);
        // Missing data counts as zero capacity, so there is no reduction. Full capacity cuts up to
        // 25%.
        float capacityRatio = cap == null ? 0.0F : cap.getReverseScaleCapacity() / 100.0F;
        float reduction = 0.25F * Mth.m_14036_(capacityRatio, 0.0F, 1.0F);
        // Only the time after the active duration shrinks. With duration 20, cooldown 100 and
        // capacity 100, 80 × 0.75 = 60 gives 80, and the result is always at least duration + 1.
        int recoveryTicks = Math.max(0, cooldown - duration);
        return duration + Math.max(1, Mth.m_14167_(recoveryTicks * (1.0F - reduction)));
    }

    /**
     * The God Hunter staff variant does not count, so it never holds back regeneration.
     */
    private boolean isUsingReverseScaleMove(Player player) {
        SukunahikonaGodHunterAbility godHunterAbility =
                (SukunahikonaGodHunterAbility) AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get();

        return EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.VIOLENT_ARM.get())
                || EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SCALE_FRAGMENTS.get())
                || EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SHAPE_TRANSFORMATION_STRIKE.get())
                || (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get())
                && !godHunterAbility.isStaffVariantActive(player))
                || EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.BURIAL_WAVE.get());
    }
}

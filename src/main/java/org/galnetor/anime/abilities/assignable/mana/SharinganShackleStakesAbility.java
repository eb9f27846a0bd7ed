/*
 * Runs a single-target ability whose damage depends on the caster's Sharingan stage. A player
 * picks a target by looking at it, and a mob uses its own current target. beginShackleStakes
 * stores the target's identifier in the caster's persistent data under targetTag and registers the
 * active ability with its duration, cost, damage, cooldown and range. On the tick equal to
 * impactTick, update plays a sound, reads the stored target back and checks it again. If the
 * target still passes, update applies the victim effect, a strong slow and bleeding. resetTicks
 * deletes the stored identifier.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.abilities.passives.ShackleStakesVictimPassive;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.entity.NinjaGuardEntity;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class SharinganShackleStakesAbility extends LegendsAssignableAbility implements ISharinganCopyable {
    /**
     * Persistent-data key shared by beginShackleStakes, getStoredTarget and resetTicks, so all
     * three must use the same value.
     */
    private String targetTag = "anime_shackle_stakes_target";
    private int duration = 10;
    /**
     * Length given to the victim effect, the slow and the bleeding, and the value shown as
     * Duration in the description.
     */
    private int effectDuration = 80;
    private int impactTick = 4;
    /**
     * 10 + 500 = 510, and the description subtracts duration again to show 500.
     */
    private int cooldown = duration + 500;
    /**
     * Used by the look ray, the mob distance check and the impact recheck; the last two compare
     * against range * range = 1024.
     */
    private float range = 32.0f;

    public SharinganShackleStakesAbility(String name, MobEffectCategory abilityType, AbilityCategory categoryType, AbilityType type, int defaultCost) {
        super(name, abilityType, categoryType, type, defaultCost);
    }

    public List<Component> getDescription() {
        List<Component> description = new ArrayList<>();
        description.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Category: ") + ChatFormatting.BLUE + this.getCategoryType()));
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Type: ") + ChatFormatting.BLUE + this.getType()));
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Cost: ") + ChatFormatting.BLUE + this.getDefaultCost()));
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Duration: ") + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.effectDuration)));
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Cooldown: ") + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        // Hard-coded text that has to be kept in step with damageForStage by hand.
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Damage: ") + ChatFormatting.BLUE + "15 / 20 / 25 / 30 / 35 by Sharingan stage"));
        description.add(Component.m_237113_((" ")));
        description.add(Component.m_237113_((ChatFormatting.GRAY + "Trap one target in a blood-red genjutsu and make them feel stakes impaling their body. Damage builds over four seconds while they bleed and are heavily slowed.")));

        return description;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keysPressed) {
        SharinganStage stage = AnimePlayerUtil.getSharinganStage(player);
        // Stages below TOMOE_1 are rejected; the message is sent only through a ServerPlayer, so
        // any other Player instance just returns.
        if (!stage.isAtLeast(SharinganStage.TOMOE_1)) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Sharingan First Tomoe or above must be active.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }

        LivingEntity target = findLookTarget(player);
        if (target == null) {
            return;
        }

        // Damage comes from the stage table, e.g. TOMOE_3 gives 25.0.
        beginShackleStakes(player, target, this.damageForStage(stage));
    }

    @Override
    public boolean onActivateEntity(LivingEntity player) {
        // Only a Mob has a target to use; any other caster gets null and the method returns false.
        LivingEntity target = player instanceof Mob mob ? mob.m_5448_() : null;
        // With no look ray on this path, the mob's target is checked here by the same four
        // conditions update applies later.
        if (target == null || !target.m_6084_() || !player.m_142582_(target) || player.m_20280_(target) > this.range * this.range) {
            return false;
        }

        // Uchiha guards hit as hard as a third-tomoe player (25), and every other mob uses the
        // first-stage 15.
        float damage = player instanceof NinjaGuardEntity guard && guard.isUchiha() ? 25.0f : 15.0f;
        beginShackleStakes(player, target, damage);
        return true;
    }

    private void beginShackleStakes(LivingEntity player, LivingEntity target, float damage) {
        // The target is written only when the level flag is false, while the ability is registered
        // in both cases.
        if (!player.m_9236_().f_46443_) {
            player.getPersistentData().m_128362_(this.targetTag, target.m_20148_());
        }
        // The range is passed as the last argument, where the other abilities pass 0.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), damage, this.cooldown, this.range);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity player = event.getEntity();
        if (!this.isActive(player)) {
            return;
        }

        if (player instanceof Player playerEntity) {
            // Players record this ability as used on every active tick, not only on the impact
            // tick.
            this.setUsedAbility(playerEntity, this);
        }

        // The impact runs once, on tick 4; other active ticks stop here.
        if (this.getCurrentTick(player) != this.impactTick) {
            return;
        }

        // The sound comes before the level-flag return, so it plays whichever way the flag is set.
        LegendsSounds.playSoundAtEntity(player, AnimeSounds.SHARINGAN_PULSE, 1.0f, 0.82f);
        if (player.m_9236_().f_46443_) {
            return;
        }

        LivingEntity target = this.getStoredTarget(player);
        // The target can die, move away or lose sight between casting and the impact tick; if any
        // check fails, the cast deals nothing.
        if (target == null || !target.m_6084_() || player.m_20280_(target) > this.range * this.range || !player.m_142582_(target)) {
            return;
        }
        this.impaleTarget(player, target);
    }

    private void impaleTarget(LivingEntity player, LivingEntity target) {
        if (target.m_9236_().f_46443_) {
            return;
        }
        // If the registered effect is not a ShackleStakesVictimPassive, rememberSource is skipped
        // but the effect is still added below.
        if (AnimeAbilities.SHACKLE_STAKES_VICTIM.get() instanceof ShackleStakesVictimPassive victimPassive) {
            // A quarter of the registered damage is passed on, e.g. TOMOE_2 stores 20, so the
            // passive receives 5.0.
            victimPassive.rememberSource(target, player, this.getDamage(player) / 4.0f);
        }
        LegendsAbilities.addEffect(target, (MobEffect) AnimeAbilities.SHACKLE_STAKES_VICTIM.get(), this.effectDuration, 1);
        // Amplifier 5 on the slow, compared with 1 on the victim effect.
        LegendsAbilities.addEffect(target, MobEffects.f_19597_, this.effectDuration, 5);
        // Targets that EntityHelper reports as bloodless get the two effects without bleeding.
        if (EntityHelper.hasBlood(target)) {
            EntityHelper.setBleeding(target, this.effectDuration);
        }
    }

    private LivingEntity findLookTarget(LivingEntity player) {
        HitResult hit = EntityHelper.getPosLookingAt(player, this.range);
        // A block hit, a miss or a non-living entity gives null, and onActivate then returns
        // without casting or messaging.
        if (!(hit instanceof EntityHitResult entityHit) || !(entityHit.m_82443_() instanceof LivingEntity target)) {
            return null;
        }
        // Rejects the caster itself and any target that fails either of the other two checks.
        if (target == player || player.m_7307_(target) || !player.m_142582_(target)) {
            return null;
        }
        return target;
    }

    private LivingEntity getStoredTarget(LivingEntity player) {
        // Gives null on any level that is not a ServerLevel, and when no identifier was stored.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel) || !player.getPersistentData().m_128403_(this.targetTag)) {
            return null;
        }
        Entity target = serverLevel.m_8791_(player.getPersistentData().m_128342_(this.targetTag));
        // An identifier that no longer resolves, or that resolves to a non-living entity, gives
        // null.
        return target instanceof LivingEntity livingTarget ? livingTarget : null;
    }

    @Override
    public void resetTicks(LivingEntity player, boolean resetCooldown) {
        // The stored identifier is removed before the base reset, so a later cast cannot pick up
        // an old target.
        player.getPersistentData().m_128473_(this.targetTag);
        super.resetTicks(player, resetCooldown);
    }

    private float damageForStage(SharinganStage stage) {
        return switch (stage) {
            case TOMOE_1 -> 15.0f;
            case TOMOE_2 -> 20.0f;
            case TOMOE_3 -> 25.0f;
            case MANGEKYOU -> 30.0f;
            case ETERNAL_MANGEKYOU -> 35.0f;
            // Stages below TOMOE_1 fall here, but onActivate has already rejected them, so 0 only
            // applies to callers that skip that check.
            default -> 0.0f;
        };
    }
}

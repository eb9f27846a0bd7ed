/*
 * Runs a brief Sharingan genjutsu that debuffs entities in two ways while the ability is active.
 * On each living tick, `update` scans a box of `range` around an active player and applies five
 * effects to every qualifying entity that is looking at the player. On each `execute`, a reach
 * distance grows with the tick count up to `getRange`, a look ray-cast uses it, and a qualifying
 * entity hit during the first 20 ticks goes to `onHitEntity`. That method deals genjutsu damage
 * and applies six effects. Both paths shorten effect lengths by 20 ticks per Mental Defense level.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

/**
 * SharinganGenjutsuAbility
 *
 * A Sharingan-based debuff ability that inflicts multiple negative
 * status effects (nausea, slowness, inverted controls, abnormal chakra flow, grounded, etc.)
 * on entities caught in the genjutsu.
 *
 *  - Plays a Sharingan pulse sound on activation.
 *  - Adds several MobEffects to the target.
 *  - Deals minor damage on hit, with bonus if Curse Mark V2 is active.
 */
public class SharinganGenjutsuAbility extends LegendsAssignableAbility {
    /**
     * Handed to `setAbility`; `onHitEntity` reads damage back through `getDamage` and adds 5 under
     * Curse Mark V2, so a stored 2 becomes 7.
     */
    private float damage = 2.0F;

    private int duration = 20;

    /**
     * 20 + 600 = 620 ticks, shown in the description as 620 − 20 = 600.
     */
    private int cooldown = this.duration + 600;

    /**
     * Sizes the `update` scan box and is what the description shows. `getRange`, which feeds
     * `setAbility` and the `execute` reach, returns 50 instead.
     */
    private float range = 30.0F;

    /**
     * While the current tick is below this, the reach equals the tick count; from this tick on it
     * jumps to the full range.
     */
    private int relativeMax = 5;

    public SharinganGenjutsuAbility(String name, MobEffectCategory cate, AbilityCategory category, AbilityType type, int cost) {
        super(name, cate, category, type, cost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + String.valueOf(m_19482_().getString())));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + getCategoryType().toString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + getType().toString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + getDefaultCost()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Duration: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cooldown: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Range: " + String.valueOf(ChatFormatting.BLUE) + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Use your Sharingan to cast a genjutsu on your enemies, slightly slowing them down and confusing them, inverting there controls in the process."));
        return list;
    }

    /**
     * Fixed at 50 for every entity, ignoring its argument.
     */
    @Override
    public double getRange(LivingEntity entity) {
        return 50.0D;
    }

    public SoundEvent getCastSound(LivingEntity player) {
        return AnimeSounds.SHARINGAN_PULSE;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> buttonActivationMap) {
        // Same gate as activation elsewhere: Chakra Burn blocks first with an early return, then a
        // missing third tomoe stage only yields the red notice.
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
            return;
        }
        if (AnimePlayerUtil.hasSharinganStage(player, SharinganStage.TOMOE_3)) {
            LegendsAbilities.setAbility(player, this, this.duration, getDefaultCost(), this.damage, this.cooldown, (float)getRange(player));
            if (player.m_9236_().f_46443_ && player instanceof LocalPlayer localPlayer) {
                playClientSound(localPlayer, 1.0F, false);
            }
        } else if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_213846_(Component.m_237113_(
                            "Sharingan 3rd Tomoe or Above must be Activated")
                    .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
        }
    }

    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        LegendsAbilities.setAbility(entity, this, this.duration, getDefaultCost(), this.damage, this.cooldown, (float)getRange(entity));
        return true;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void playClientSound(LocalPlayer player, float pitch, boolean isEndingSound) {
        Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.SHARINGAN_PULSE, player, 0.8F, pitch, 120));
    }

    /**
     * `super.update` runs first. Only players are considered. The search box is the player's
     * bounding box grown by 30 on every side.
     */
    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        // While active, nearby entities that look at the player fall under the genjutsu
        if (event.getEntity() instanceof Player player &&
                isActive(player))

            for (LivingEntity livingEntity : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(range))) {
                // A candidate must not be the player, must pass the player's `m_142582_` check,
                // and must not pass `m_7307_`. Armor stands count only when `m_31677_` is false,
                // and tamables whose `m_269323_` is this player are skipped.
                if (livingEntity != player &&
                        player.m_142582_(livingEntity) &&
                        !player.m_7307_(livingEntity) && (
                        !(livingEntity instanceof ArmorStand armorStand) || !armorStand.m_31677_()) && (!(livingEntity instanceof TamableAnimal tamableAnimal) || tamableAnimal.m_269323_() != player)) {
                    // The target must itself be looking at the player, and effects are applied
                    // only when the target's level flag is clear.
                    if (!AnimeEntityHelper.isLookingAt(livingEntity, player))
                        continue;
                    if (livingEntity.m_9236_().f_46443_)
                        continue;
                    // The Mental Defense level is amplifier + 1, so amplifier 0 gives 100 − 20 =
                    // 80 ticks and amplifier 4 gives 0. Grounded gets half, for example 40 ticks
                    // with no defense.
                    int baseDuration = 100;
                    int mentalDefenseLevel = 0;
                    if (livingEntity.m_21023_((MobEffect) LegendsAbilities.MENTAL_DEFENSE.get()))
                        mentalDefenseLevel = ((MobEffectInstance) Objects.<MobEffectInstance>requireNonNull(livingEntity.m_21124_((MobEffect) LegendsAbilities.MENTAL_DEFENSE.get()))).m_19564_() + 1;
                    // Each mental defense level shortens the effects by one second
                    int adjustedDuration = baseDuration - mentalDefenseLevel * 20;
                    LegendsAbilities.addEffect(livingEntity, MobEffects.f_19604_, adjustedDuration, 10);
                    LegendsAbilities.addEffect(livingEntity, MobEffects.f_19597_, adjustedDuration, 5);
                    LegendsAbilities.addEffect(livingEntity, (MobEffect)AnimeAbilities.INVERTED_CONTROLS.get(), adjustedDuration, 6);
                    LegendsAbilities.addEffect(livingEntity, (MobEffect)AnimeAbilities.CHAKRA_ABNORMAL.get(), adjustedDuration, 1);
                    LegendsAbilities.addEffect(livingEntity, (MobEffect)LegendsAbilities.GROUNDED.get(), adjustedDuration / 2, 1);
                }
            }
    }

    @Override
    public void execute(LivingEntity entity) {
        super.execute(entity);
        // The tick count is clamped into 0..50; for example, tick 3 gives a reach of 3, tick 4
        // gives 4, and tick 5 onward gives the full 50.
        double distance = (getCurrentTick(entity) < this.relativeMax) ? Mth.m_14008_(getCurrentTick(entity), 0.0D, getRange(entity)) : getRange(entity);
        setDistance(entity, distance, false);
        // Reads back the distance just stored so the ray-cast uses this tick's reach.
        HitResult hitResult = EntityHelper.getPosLookingAt(entity, getDistance(entity));
        // The hit must be a non-miss entity result on the side where the level flag is clear,
        // within the first 20 ticks, and not the caster. It must pass the `m_142582_` and
        // `m_7307_` checks, and armor stands count only when `m_31677_` is false. Unlike `update`,
        // tamed animals are not excluded and the target need not look back.
        if (!hitResult.m_6662_().equals(HitResult.Type.MISS) &&
                !entity.m_9236_().f_46443_ && getCurrentTick(entity) <= 20 && hitResult instanceof EntityHitResult entityHitResult &&
                entityHitResult.m_82443_() != entity &&
                entity.m_142582_(entityHitResult.m_82443_()) &&
                !entity.m_7307_(entityHitResult.m_82443_()) && (
                !(entityHitResult.m_82443_() instanceof ArmorStand) || !((ArmorStand)entityHitResult.m_82443_()).m_31677_()))
            onHitEntity(entity, entityHitResult);
    }

    private void onHitEntity(LivingEntity entity, EntityHitResult entityHitResult) {
        // Damage is applied before the side check, using a genjutsu source built from the target
        // and the caster.
        if (entityHitResult.m_82443_() instanceof LivingEntity livingEntity) {
            if (AnimePlayerUtil.isCurseMarkV2Active(entity)) {
                entityHitResult.m_82443_().m_6469_(AnimeDamageSources.genjutsu(livingEntity.m_9236_(), livingEntity, entity, 0, true, false), getDamage(entity) + 5.0F);
            } else {
                entityHitResult.m_82443_().m_6469_(AnimeDamageSources.genjutsu(livingEntity.m_9236_(), livingEntity, entity, 0, true, false), getDamage(entity));
            }
            if (livingEntity.m_9236_().f_46443_)
                return;
            int baseDuration = 100;
            int mentalDefenseLevel = 0;
            // The presence check comes first, so the effect instance is read only when Mental
            // Defense is present.
            if (livingEntity.m_21023_((MobEffect)LegendsAbilities.MENTAL_DEFENSE.get()))
                mentalDefenseLevel = livingEntity.m_21124_((MobEffect)LegendsAbilities.MENTAL_DEFENSE.get()).m_19564_() + 1;
            int adjustedDuration = baseDuration - mentalDefenseLevel * 20;
            LegendsAbilities.addEffect(livingEntity, MobEffects.f_19604_, adjustedDuration, 10);
            LegendsAbilities.addEffect(livingEntity, MobEffects.f_19597_, adjustedDuration, 5);
            LegendsAbilities.addEffect(livingEntity, (MobEffect)AnimeAbilities.INVERTED_CONTROLS.get(), adjustedDuration, 6);
            LegendsAbilities.addEffect(livingEntity, (MobEffect)AnimeAbilities.CHAKRA_ABNORMAL.get(), adjustedDuration, 1);
            // Unlike `update`, Grounded lasts the full adjusted duration here, and Staggered is
            // added as a sixth effect.
            LegendsAbilities.addEffect(livingEntity, (MobEffect)LegendsAbilities.GROUNDED.get(), adjustedDuration, 1);
            LegendsAbilities.addEffect(livingEntity, (MobEffect)LegendsAbilities.STAGGERED.get(), adjustedDuration, 1);
        }
    }
}

/*
 * Implements a Sharingan ability that coerces targets. When a player activates it, it needs the
 * third-tomoe Sharingan and no Chakra Burn, then registers itself through LegendsAbilities with
 * this class's duration, cost, damage, cooldown and range. While the ability is active, update
 * sweeps a box around the player every tick and coerces each eligible entity that is looking at
 * the caster. Separately, execute casts a look ray whose reach grows over the first ticks and
 * passes a valid entity hit to onHitEntity, which deals damage and applies the same effects plus a
 * stagger. Both paths shorten the effects by Mental Defense and record the caster with
 * CoercedPassive.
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

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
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
import org.galnetor.anime.abilities.passives.CoercedPassive;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class SharinganCoercionAbility extends LegendsAssignableAbility {
    /**
     * Base damage handed to setAbility on activation; onHitEntity reads it back through getDamage.
     */
    private float damage = 2.0f;
    /**
     * Active time in ticks; execute only lands hits up to tick 20, which matches this value.
     */
    private int duration = 20;
    private int cooldown;
    /**
     * Radius by which update inflates the player's bounding box, and the range shown in the
     * description; getRange uses a separate value of 50.
     */
    private float range = 25.0f;
    /**
     * Number of opening ticks during which execute's ray distance grows by one per tick before
     * jumping to the full range.
     */
    private int relativeMax = 5;

    public SharinganCoercionAbility(String abilityName, MobEffectCategory effectType, AbilityCategory abilityCategory, AbilityType abilityType, int resourceCost) {
        super(abilityName, effectType, abilityCategory, abilityType, resourceCost);
        // Cooldown is stored including the active time, so with the defaults it is 20 + 400 = 420
        // ticks.
        this.cooldown = this.duration + 400;
    }

    /**
     * Builds the tooltip lines: grey labels with blue values, a blank spacer line, then the
     * flavour text.
     */
    public List<Component> getDescription() {
        List<Component> result = new ArrayList();
        result.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + this.m_19482_().getString()));
        result.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Category: " + String.valueOf((Object)ChatFormatting.BLUE) + this.getCategoryType().toString()));
        result.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Type: " + String.valueOf((Object)ChatFormatting.BLUE) + this.getType().toString()));
        result.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Cost: " + String.valueOf((Object)ChatFormatting.BLUE) + this.getDefaultCost()));
        result.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Duration: " + String.valueOf((Object)ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.duration)));
        // Subtracts the duration again so the tooltip shows only the 400-tick wait after the
        // effect ends.
        result.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Cooldown: " + String.valueOf((Object)ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        result.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Range: " + String.valueOf((Object)ChatFormatting.BLUE) + this.range));
        result.add(Component.m_237113_(" "));
        result.add(Component.m_237113_(String.valueOf((Object)ChatFormatting.GRAY) + "Coerce your enemies, weakening them and forcing them to take 25% more damage."));
        return result;
    }

    @Override
    public double getRange(LivingEntity livingEntity) {
        return 50.0;
    }

    @Override
    public void onActivate(Player context, Map<Integer, Boolean> keyBinds) {
        // Chakra Burn blocks activation entirely; the message only reaches a ServerPlayer, so the
        // client call returns silently.
        if (context.m_21023_((MobEffect)AnimeAbilities.CHAKRA_BURN.get())) {
            if (context instanceof ServerPlayer) {
                ServerPlayer serverPlayer = (ServerPlayer)context;
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
            return;
        }
        // Only the third tomoe stage or above lets the ability start; otherwise the server side
        // sends the requirement message.
        if (AnimePlayerUtil.hasSharinganStage(context, SharinganStage.TOMOE_3)) {
            LegendsAbilities.setAbility(context, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, (float)this.getRange(context));
            // The pulse sound plays only on the client copy of the player, so it is not triggered
            // from the server pass.
            if (context.m_9236_().f_46443_ && context instanceof LocalPlayer) {
                LocalPlayer player = (LocalPlayer)context;
                this.playClientSound(player, 1.0f, false);
            }
        } else {
            if (context instanceof ServerPlayer) {
                ServerPlayer serverPlayer = (ServerPlayer)context;
                serverPlayer.m_213846_(Component.m_237113_("Sharingan 3rd Tomoe or Above must be Activated").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
        }
    }

    @Override
    public boolean onActivateEntity(LivingEntity livingEntity) {
        LegendsAbilities.setAbility(livingEntity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, (float)this.getRange(livingEntity));
        return true;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        int coerceStrength;
        // Runs on every tick while the ability is active, so the effects below are reapplied each
        // tick rather than applied once.
        if (event.getEntity() instanceof Player && this.isActive((Player)event.getEntity())) {
            Player p = (Player)event.getEntity();
            for (LivingEntity entity : p.m_9236_().m_45976_(LivingEntity.class, p.m_20191_().m_82400_((double)this.range))) {
                // Skips the caster itself, targets out of line of sight, allies, marker armor
                // stands, tamed animals owned by the caster, entities not looking at the caster,
                // and client-side copies.
                if (entity == p || !p.m_142582_(entity) || p.m_7307_(entity) || entity instanceof ArmorStand && ((ArmorStand)(Object)entity).m_31677_() || entity instanceof TamableAnimal && ((TamableAnimal)entity).m_269323_() == p || !AnimeEntityHelper.isLookingAt(entity, p) || entity.m_9236_().f_46443_) continue;
                coerceStrength = 100;
                int mentalDefenseAmp = 0;
                if (entity.m_21023_((MobEffect)LegendsAbilities.MENTAL_DEFENSE.get())) {
                    // The amplifier is zero-based, so it gets +1; for example, Mental Defense
                    // amplifier 1 gives 2, and the duration becomes 100 - 40 = 60 ticks.
                    mentalDefenseAmp = entity.m_21124_((MobEffect)LegendsAbilities.MENTAL_DEFENSE.get()).m_19564_() + 1;
                }
                // Each Mental Defense level shortens the coercion by one second
                int duration = coerceStrength - mentalDefenseAmp * 20;
                // The amplifier of 10 here stands apart from the level 1 used for the mod's own
                // coercion effects below.
                LegendsAbilities.addEffect(entity, MobEffects.f_19613_, duration, 10);
                LegendsAbilities.addEffect(entity, (MobEffect)AnimeAbilities.COERCED.get(), duration, 1);
                LegendsAbilities.addEffect(entity, (MobEffect)LegendsAbilities.GROUNDED.get(), duration, 1);
                LegendsAbilities.addEffect(entity, (MobEffect)AnimeAbilities.CHAKRA_ABNORMAL.get(), duration, 1);
                // Records the player as the coercer so CoercedPassive can tie the effect back to
                // them.
                CoercedPassive.setCaster(entity, (LivingEntity)p);
            }
        }
    }

    @Override
    @OnlyIn(value=Dist.CLIENT)
    public void playClientSound(LocalPlayer localPlayer, float pitch, boolean ending) {
        // The whispering sound marks a target being hit; the Sharingan pulse marks activation and
        // uses a lower volume.
        if (ending) {
            Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.WHISPERING, localPlayer, 1.0f, pitch, 100));
        } else {
            Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.SHARINGAN_PULSE, localPlayer, 0.8f, pitch, 120));
        }
    }

    @Override
    public void execute(LivingEntity livingEntity) {
        super.execute(livingEntity);
        // For ticks 0 to 4, the distance equals the tick clamped to 0..50, giving 0, 1, 2, 3 and 4
        // blocks; from tick 5 on it is the full 50.
        double distance = this.getCurrentTick(livingEntity) < this.relativeMax ? Mth.m_14008_((double)((double)this.getCurrentTick(livingEntity)), (double)0.0, (double)this.getRange(livingEntity)) : this.getRange(livingEntity);
        this.setDistance(livingEntity, distance, false);
        HitResult result = EntityHelper.getPosLookingAt(livingEntity, this.getDistance(livingEntity));
        // A hit counts only on the server, within the first 20 ticks, and on an entity that is not
        // the caster, is in line of sight, is not an ally and is not a marker armor stand.
        if (!(result.m_6662_() == HitResult.Type.MISS || livingEntity.m_9236_().f_46443_ || this.getCurrentTick(livingEntity) > 20 || !(result instanceof EntityHitResult) || ((EntityHitResult)result).m_82443_() == livingEntity || !livingEntity.m_142582_(((EntityHitResult)result).m_82443_()) || livingEntity.m_7307_(((EntityHitResult)result).m_82443_()) || ((EntityHitResult)result).m_82443_() instanceof ArmorStand && ((ArmorStand)((EntityHitResult)result).m_82443_()).m_31677_())) {
            this.onHitEntity(livingEntity, (EntityHitResult)result);
        }
    }

    private void onHitEntity(LivingEntity livingEntity, EntityHitResult result) {
        // Non-living hits pass the checks in execute but get neither damage nor effects here.
        if (result.m_82443_() instanceof LivingEntity) {
            LivingEntity hitEntity = (LivingEntity)result.m_82443_();
            // A target with Curse Mark V2 active takes 5 extra damage, and the genjutsu source
            // gets 100 instead of 40.
            if (AnimePlayerUtil.isCurseMarkV2Active(hitEntity)) {
                result.m_82443_().m_6469_(AnimeDamageSources.genjutsu(hitEntity.m_9236_(), hitEntity, livingEntity, 100, true, false), this.getDamage(livingEntity) + 5.0f);
            } else {
                result.m_82443_().m_6469_(AnimeDamageSources.genjutsu(hitEntity.m_9236_(), hitEntity, livingEntity, 40, true, false), this.getDamage(livingEntity));
            }
            // Unlike the sweep in update, a direct hit also applies Staggered; the duration math
            // is the same, so the Mental Defense example above holds.
            if (!hitEntity.m_9236_().f_46443_) {
                int coerceStrength = 100;
                int mentalDefenseAmp2 = 0;
                if (hitEntity.m_21023_((MobEffect)LegendsAbilities.MENTAL_DEFENSE.get())) {
                    mentalDefenseAmp2 = hitEntity.m_21124_((MobEffect)LegendsAbilities.MENTAL_DEFENSE.get()).m_19564_() + 1;
                }
                int duration = coerceStrength - mentalDefenseAmp2 * 20;
                LegendsAbilities.addEffect(hitEntity, MobEffects.f_19613_, duration, 10);
                LegendsAbilities.addEffect(hitEntity, (MobEffect)AnimeAbilities.COERCED.get(), duration, 1);
                LegendsAbilities.addEffect(hitEntity, (MobEffect)LegendsAbilities.GROUNDED.get(), duration, 1);
                LegendsAbilities.addEffect(hitEntity, (MobEffect)AnimeAbilities.CHAKRA_ABNORMAL.get(), duration, 1);
                LegendsAbilities.addEffect(hitEntity, (MobEffect)LegendsAbilities.STAGGERED.get(), duration, 1);
            }
            // Sets the caster after the effects are applied, matching the order used in update.
            CoercedPassive.setCaster(hitEntity, livingEntity);
            if (hitEntity instanceof Player && hitEntity.m_9236_().f_46443_ && hitEntity instanceof LocalPlayer) {
                LocalPlayer player = (LocalPlayer)hitEntity;
                this.playClientSound(player, 1.0f, true);
            }
        }
    }
}

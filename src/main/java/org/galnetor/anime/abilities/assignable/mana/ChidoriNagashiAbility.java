/*
 * Runs a timed lightning ability in one of two modes, picked once at activation: a radial burst
 * around the player, or, when the player is crouching on the ground, a wave that travels forward
 * along the ground. onActivate stores the mode in the player's persistent data and registers the
 * timed run with LegendsAbilities. update then runs on every living tick and uses the ability's
 * current tick to choose sounds, the growing reach and which entities are hit. Hit reach, lane
 * width, particle count and rendered bolt count all come from one progress value derived from that
 * tick, so damage and visuals grow together.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.LegendsColor;
import com.tihyo.legends.utils.client.PhotonEffectHelper;
import com.tihyo.legends.utils.interfaces.ILightningModifier;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.client.AnimeClientUtil;

public class ChidoriNagashiAbility extends LegendsAssignableAbility implements IRestictiveAbility, ISharinganCopyable {
    private static final ResourceLocation BLUE_LIGHTNING_AURA = ResourceLocation.fromNamespaceAndPath("legendsmod", "cyanlightningaura");
    private static final String LIGHTNING_AURA_EFFECT_KEY = "chidori_nagashi_blue_aura";
    private static final String GROUND_WAVE_TAG = "animeChidoriNagashiGroundWave";

    /**
     * All timings count the ability's own ticks. Ticks 0 to 4 are startup, effects run from
     * startupTicks up to but not including duration (5 to 34), and burst expansion starts
     * basePhaseTicks after startup.
     */
    private int startupTicks = 5;
    private int basePhaseTicks = 20;
    private int expansionPhaseTicks = 10;
    /**
     * The burst radius holds at baseRange through the base phase, then grows to range. range is
     * also what getRange reports while the ability is inactive.
     */
    private float baseRange = 15;
    /**
     * Unlike the burst, the ground wave's length and lane half-width grow across the whole active
     * window, not only the expansion phase.
     */
    private float groundWaveBaseRange = 4;
    private float groundWaveMaxRange = 36;
    private float groundWaveBaseHalfWidth = 0.85f;
    private float groundWaveMaxHalfWidth = 6.0f;
    private int duration = 35;
    private int damage = 8;
    /**
     * Cooldown counts the duration as well, which is why getDescription subtracts duration back
     * out and shows 300 ticks.
     */
    private int cooldown = this.duration + 300;
    private float range = 25;

    public ChidoriNagashiAbility(String name, MobEffectCategory typeIn, AbilityCategory categoryType, AbilityType type, int defaultCost) {
        super(name, typeIn, categoryType, type, defaultCost);
    }

    /**
     * Reports the live reach while active, so it shrinks back to the base value during startup (4
     * for the wave, 15 for the burst) and only reaches the registered maximum near the end.
     */
    @Override
    public double getRange(LivingEntity entity) {
        if(!this.isActive(entity)) return this.range;
        return this.isGroundWaveMode(entity) ? this.getCurrentGroundWaveRange(entity) : this.getCurrentBurstRange(entity);
    }

    public boolean getRestrictiveState(LivingEntity entity) {
        return this.isActive(entity);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.HAND_SIGN;
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Shows the rest period after the effect ends, not the full registered cooldown.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.baseRange + " -> " + this.range + ChatFormatting.GRAY + " | Crouch Wave: " + ChatFormatting.BLUE + this.groundWaveBaseRange + " -> " + this.groundWaveMaxRange));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Utilize the Chidori as an AOE Burst of electrical energy that damages and slows enemies in a radius around the user. The burst expands in size over time, reaching its maximum range at the end of its duration."));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "While crouching on the ground, the burst becomes a forward-moving Chidori Current wave that travels farther and lashes the ground with repeated lightning nets."));

        return list;
    }

    /**
     * The mode is saved before setAbility, because the max range passed to it (36 for the wave, 25
     * for the burst) is read back through isGroundWaveMode. Activation damage is 15 or 10 when one
     * of the curse mark checks passes, otherwise 8.
     */
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        this.setGroundWaveMode(player, player.m_6047_() && player.m_20096_());
        AnimationHelper.playAnimation(player, AnimeAnimations.HAND_SIGN_ONE);
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.getActivationDamage(player), this.cooldown, this.isGroundWaveMode(player) ? this.groundWaveMaxRange : this.range);
    }

    /**
     * On the client, the aura effect is started every active tick and stopped once inactive, so it
     * ends when the ability does. Cast sounds are keyed to ticks 4 and 6, just before and just
     * after the burst window opens at tick 5.
     */
    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if(!(event.getEntity() instanceof Player player)) return;

        if (player.m_9236_().f_46443_) {
            if (this.isActive(player)) {
                PhotonEffectHelper.startEffect(player, LIGHTNING_AURA_EFFECT_KEY, BLUE_LIGHTNING_AURA, 2);
            } else {
                PhotonEffectHelper.stopEffect(player, LIGHTNING_AURA_EFFECT_KEY);
            }
        }

        if (!this.isActive(player)) {
            return;
        }

        if(this.getCurrentTick(player) == 4) {
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 1.0f, 1.0f);
        }

        if(this.getCurrentTick(player) == 6) {
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.LIGHTNING_LOOP, 1.0f, 1.0f);
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.CHIDORI, 1.0f, 1.0f);
        }

        // The ground wave uses a coarse box query and then the exact lane test. Its branch returns
        // early, so the burst particles and radial hits below never run in wave mode.
        if (this.isGroundWaveActive(player)) {
            float waveRange = this.getCurrentGroundWaveRange(player);
            float waveHalfWidth = this.getCurrentGroundWaveHalfWidth(player);
            // Every valid target inside the lane is hit again on each active tick; how often
            // damage actually lands depends on what hurt returns inside applyShockHit.
            for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, this.getGroundWaveSearchBox(player, waveRange, waveHalfWidth))) {
                if (this.isValidBurstTarget(player, living) && this.isInsideGroundWave(player, living, waveRange, waveHalfWidth)) {
                    this.applyShockHit(player, living);
                }
            }
            return;
        }

        if (!this.isBurstActive(player)) {
            return;
        }

        float currentRange = this.getCurrentBurstRange(player);
        int particleCount = this.getBurstParticleCount(player);
        // Particles are spawned only on a ServerLevel. Their count rises from 5 to 10 and their
        // spread scales with the radius; at radius 25 the horizontal spread is 2.0 and the
        // vertical spread 1.0.
        if (player.m_9236_() instanceof ServerLevel) {
            ((ServerLevel)player.m_9236_()).m_8767_((SimpleParticleType)LegendsParticles.LIGHTNING.get(), player.m_20185_(), player.m_20186_() + (double)(player.m_20206_() * 0.7F), player.m_20189_(), particleCount, currentRange * 0.08f, currentRange * 0.04f, currentRange * 0.08f, 0.5);
        }

        // The query box is the player's bounding box inflated by the radius on every axis, so the
        // area is a box rather than a sphere, and its corners reach farther than the stated range.
        for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_((double)currentRange))) {
            if (!this.isValidBurstTarget(player, living)) continue;
            this.applyShockHit(player, living);
        }
    }

    /**
     * Draws bolts on the armor layer only inside the burst window. The pose push and pop pair
     * keeps any transforms made by the render helpers from leaking into later layers.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        if (!(event.getLivingEntity() instanceof AbstractClientPlayer player) || !this.isBurstActive(player)) return;

        Color color = this.getEffectColor(player);
        float alpha = this.getAlpha(player, event.getPartialTicks());
        double renderRange = this.isGroundWaveMode(player) ? this.getCurrentGroundWaveRange(player) : this.getCurrentBurstRange(player);
        // Wave mode draws more bolts than burst mode. Both counts grow with expansion progress,
        // for example 6 to 10 for the burst.
        int amount = this.isGroundWaveMode(player) ? this.getBurstRenderAmount(player, 8, 12) : this.getBurstRenderAmount(player, 6, 10);

        event.getPoseStack().m_85836_();
        if (this.isGroundWaveMode(player)) {
            AnimeClientUtil.renderLightningGroundWave(event.getPoseStack(), event.getMultiBufferSource(), player, this.getGroundWaveLook(player), event.getPackedLight(), renderRange, this.getCurrentGroundWaveHalfWidth(player), 0.3f, amount, color, alpha);
        } else {
            AnimeClientUtil.renderLightningBurst(event.getPoseStack(), event.getMultiBufferSource(), player, event.getPackedLight(), renderRange, 0.3f, amount, color, alpha);
        }
        event.getPoseStack().m_85849_();
    }

    /**
     * First-person version of the armor-layer drawing, with a smaller scale (0.1) and fewer bolts.
     * Unlike the armor layer, it does not push or pop the pose stack.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderHand(RenderHandEvent event, Player player) {
        super.renderHand(event, player);
        if (!this.isBurstActive(player)) return;

        Color color = this.getEffectColor(player);
        float alpha = this.getAlpha(player, event.getPartialTick());
        double renderRange = this.isGroundWaveMode(player) ? this.getCurrentGroundWaveRange(player) : this.getCurrentBurstRange(player);
        int amount = this.isGroundWaveMode(player) ? this.getBurstRenderAmount(player, 5, 8) : this.getBurstRenderAmount(player, 3, 6);
        if (this.isGroundWaveMode(player)) {
            AnimeClientUtil.renderLightningGroundWave(event.getPoseStack(), event.getMultiBufferSource(), player, this.getGroundWaveLook(player), event.getPackedLight(), renderRange, this.getCurrentGroundWaveHalfWidth(player), 0.1f, amount, color, alpha);
        } else {
            AnimeClientUtil.renderLightningBurst(event.getPoseStack(), event.getMultiBufferSource(), player, event.getPackedLight(), renderRange, 0.1f, amount, color, alpha);
        }
    }

    /**
     * True for ticks 5 through 34 with the default values. Every hit, particle and render path is
     * gated on this window.
     */
    private boolean isBurstActive(LivingEntity entity) {
        return this.isActive(entity) && this.getCurrentTick(entity) >= this.startupTicks && this.getCurrentTick(entity) < this.duration;
    }

    private boolean isGroundWaveActive(LivingEntity entity) {
        return this.isBurstActive(entity) && this.isGroundWaveMode(entity);
    }

    /**
     * The stored tag wins once it exists. Without it, the mode is worked out from the player's
     * current state again, so entities without the tag can flip modes from tick to tick.
     */
    private boolean isGroundWaveMode(LivingEntity entity) {
        if (entity.getPersistentData().m_128441_(GROUND_WAVE_TAG)) {
            return entity.getPersistentData().m_128471_(GROUND_WAVE_TAG);
        }
        return entity instanceof Player player && player.m_6047_() && player.m_20096_();
    }

    private void setGroundWaveMode(Player player, boolean enabled) {
        player.getPersistentData().m_128379_(GROUND_WAVE_TAG, enabled);
    }

    /**
     * Example: at tick 24, burstTick is 19 and the radius is still 15. At tick 25, progress is
     * (20-20+1)/10 = 0.1, giving 16. At tick 34, progress reaches 1.0 and the radius is 25. The +1
     * makes the first expansion tick grow already.
     */
    private float getCurrentBurstRange(LivingEntity entity) {
        int burstTick = Math.max(0, this.getCurrentTick(entity) - this.startupTicks);
        if (burstTick < this.basePhaseTicks) {
            return this.baseRange;
        }

        float expansionProgress = Mth.m_14036_((float)(burstTick - this.basePhaseTicks + 1) / (float)this.expansionPhaseTicks, 0.0f, 1.0f);
        return Mth.m_14179_(expansionProgress, this.baseRange, this.range);
    }

    private float getCurrentGroundWaveRange(LivingEntity entity) {
        return Mth.m_14179_(this.getExpansionProgress(entity), this.groundWaveBaseRange, this.groundWaveMaxRange);
    }

    private float getCurrentGroundWaveHalfWidth(LivingEntity entity) {
        return Mth.m_14179_(this.getExpansionProgress(entity), this.groundWaveBaseHalfWidth, this.groundWaveMaxHalfWidth);
    }

    /**
     * In wave mode, progress runs linearly over burstTick 0 to 29 and is then eased by 3p²−2p³ so
     * growth starts and ends slowly. Example: burstTick 10 gives p ≈ 0.345, eased to about 0.275,
     * so the wave length is 4 + 32 × 0.275 ≈ 12.8. The Math.max guard avoids dividing by zero if
     * duration is close to startupTicks. In burst mode, the result matches getCurrentBurstRange's
     * progress.
     */
    private float getExpansionProgress(LivingEntity entity) {
        int burstTick = Math.max(0, this.getCurrentTick(entity) - this.startupTicks);
        if (this.isGroundWaveMode(entity)) {
            float progress = Mth.m_14036_((float)burstTick / (float)Math.max(1, this.duration - this.startupTicks - 1), 0.0f, 1.0f);
            return progress * progress * (3.0f - 2.0f * progress);
        }
        if (burstTick < this.basePhaseTicks) {
            return 0.0f;
        }
        return Mth.m_14036_((float)(burstTick - this.basePhaseTicks + 1) / (float)this.expansionPhaseTicks, 0.0f, 1.0f);
    }

    /**
     * Adds the floored share of the extra amount. For example, base 6, expanded 10 and progress
     * 0.5 give 6 + floor(2.0) = 8.
     */
    private int getBurstRenderAmount(LivingEntity entity, int baseAmount, int expandedAmount) {
        float progress = this.getExpansionProgress(entity);
        return baseAmount + Mth.m_14143_(progress * (float)(expandedAmount - baseAmount));
    }

    private int getBurstParticleCount(LivingEntity entity) {
        float progress = this.getExpansionProgress(entity);
        return 5 + Mth.m_14143_(progress * 5.0f);
    }

    /**
     * The lane tapers: near the player it is 14% of the current half-width, never below 0.55, and
     * it widens to the full half-width at the wave's tip. Example: half-width 6 at progress 0.5
     * gives 6 × 0.57 = 3.42.
     */
    private double getGroundWaveSliceHalfWidth(double maxHalfWidth, float progress) {
        return Math.max(0.55, maxHalfWidth * (0.14 + progress * 0.86));
    }

    /**
     * Keeps only the horizontal part of the view direction, so looking up or down does not tilt
     * the wave. When looking nearly straight up or down, that part is close to zero, so a
     * direction is built from the entity's rotation with zero pitch instead.
     */
    private Vec3 getGroundWaveLook(LivingEntity entity) {
        Vec3 look = entity.m_20154_();
        Vec3 flatLook = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        if (flatLook.m_82556_() < 1.0E-6) {
            return Vec3.m_82498_(0.0f, entity.m_6080_());
        }
        return flatLook.m_82541_();
    }

    /**
     * The box spans from the start point to the wave's tip and is padded sideways by the
     * half-width plus 1.5 and vertically by 3.25. This covers the lane and target radius in any
     * facing, while isInsideGroundWave does the exact check.
     */
    private AABB getGroundWaveSearchBox(Player player, float range, float halfWidth) {
        Vec3 origin = player.m_20182_().m_82520_(0.0, 0.5, 0.0);
        Vec3 end = origin.m_82549_(this.getGroundWaveLook(player).m_82490_((double)range));
        return new AABB(origin, end).m_82377_((double)halfWidth + 1.5, 3.25, (double)halfWidth + 1.5);
    }

    /**
     * Splits the target's offset into a forward distance and a sideways distance, using a
     * horizontal right vector perpendicular to the look direction. Targets are padded by at least
     * 0.45.
     */
    private boolean isInsideGroundWave(Player player, LivingEntity target, float range, float halfWidth) {
        Vec3 look = this.getGroundWaveLook(player);
        Vec3 right = new Vec3(-look.f_82481_, 0.0, look.f_82479_);
        Vec3 origin = player.m_20182_().m_82520_(0.0, 0.1, 0.0);
        Vec3 targetCenter = target.m_20191_().m_82399_();
        Vec3 offset = targetCenter.m_82546_(origin);
        double targetRadius = Math.max((double)target.m_20205_() * 0.5, 0.45);

        double forward = offset.m_82526_(look);
        // Targets closer than 0.4 in front of the player, behind the player, or past the tip plus
        // their own radius are excluded.
        if (forward < 0.4 || forward > (double)range + targetRadius) {
            return false;
        }

        // Example: range 36, target 18 ahead, so progress is 0.5 and the lane half-width is 3.42.
        // A 0.6-wide target (radius 0.45) is hit if it sits no more than 3.87 to the side.
        float distanceProgress = Mth.m_14036_((float)(forward / Math.max(range, 0.001f)), 0.0f, 1.0f);
        double laneHalfWidth = this.getGroundWaveSliceHalfWidth((double)halfWidth, distanceProgress);
        double side = Math.abs(offset.m_82526_(right));
        if (side > laneHalfWidth + targetRadius) {
            return false;
        }

        // Vertical limit: the target must overlap a band from half a block below the player's feet
        // to 3.75 above them.
        return target.m_20191_().f_82292_ >= player.m_20186_() - 0.5
                && target.m_20191_().f_82289_ <= player.m_20186_() + 3.75;
    }

    /**
     * Excludes the player itself and needs one player-side relation check to pass and another to
     * fail. Armor stands are skipped only when their m_31677_ flag is set.
     */
    private boolean isValidBurstTarget(Player player, LivingEntity living) {
        return living != player && player.m_142582_(living) && !player.m_7307_(living) && (!(living instanceof ArmorStand) || !((ArmorStand)living).m_31677_());
    }

    /**
     * The impact sound and the effect only apply when hurt returns true. The effect is added only
     * on the side where f_46443_ is false. The sound plays at the caster, not the target.
     */
    private void applyShockHit(Player player, LivingEntity living) {
        float currentDamage = this.getDamage(player);
        if (living.m_6469_(AnimeDamageSources.shockJutsu(living.m_9236_(), living, player, 40, false, true), currentDamage)) {
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.ELECTRIC_IMPACT, 1.0f, 1.0f);
            if (!living.m_9236_().f_46443_) {
                LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 8);
            }
        }
    }

    private void applyGroundShockHit(Player player, LivingEntity living) {
        float currentDamage = this.getDamage(player) + 2.0f;
        if (living.m_6469_(AnimeDamageSources.shockJutsu(living.m_9236_(), living, player, 40, false, true), currentDamage)) {
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.ELECTRIC_IMPACT, 1.0f, 1.0f);
            if (!living.m_9236_().f_46443_) {
                LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 10);
            }
        }
    }

    /**
     * Curse mark V2 is checked first, so it takes precedence when both curse marks are active.
     */
    private float getActivationDamage(Player player) {
        if (AnimePlayerUtil.isCurseMarkV2Active(player)) {
            return 15.0f;
        }
        if (AnimePlayerUtil.isCurseMarkV1Active(player)) {
            return 10.0f;
        }
        return this.damage;
    }

    /**
     * A character that implements ILightningModifier sets the bolt color; otherwise the bolts use
     * light blue.
     */
    public Color getEffectColor(LivingEntity entity) {
        if (EntityHelper.getCharacter(entity, LegendsCharacter.class) instanceof ILightningModifier modifier) {
            return modifier.getEffectColor();
        }

        return LegendsColor.LIGHT_BLUE;
    }
}

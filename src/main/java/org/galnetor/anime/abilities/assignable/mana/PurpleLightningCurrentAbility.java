/*
 * Runs a timed purple lightning ability in one of two modes, chosen at activation and stored in
 * the player's persistent data. In burst mode, each tick of the burst window damages valid targets
 * within a cube-shaped range around the player. The range holds at a base value and then grows to
 * its maximum. In ground wave mode, a horizontal wedge ahead of the player widens and lengthens on
 * a smoothed curve, and each tick only targets inside that wedge are hit. Server ticks spawn
 * particles and apply hits, while the client render hooks draw bolts sized by the same tick-based
 * range and progress helpers.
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
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.LegendsColor;
import com.tihyo.legends.utils.interfaces.ILightningModifier;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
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
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.client.AnimeClientUtil;

/**
 * Animated current/wave lightning that shocks nearby targets each burst tick.
 */
public class PurpleLightningCurrentAbility extends LegendsAssignableAbility implements IRestictiveAbility, ISharinganCopyable {

    private static final String GROUND_WAVE_TAG = "animePurpleLightningCurrentGroundWave";

    /**
     * Timeline in ticks: startupTicks delays the burst, so with duration 35 the burst covers ticks
     * 5 to 34, which is 30 burst ticks. The first basePhaseTicks (20) stay at baseRange and the
     * last expansionPhaseTicks (10) grow toward range.
     */
    private int startupTicks = 5;
    private int basePhaseTicks = 20;
    private int expansionPhaseTicks = 10;
    private float baseRange = 15f;

    /**
     * Ground wave reach and half width start at these base values and reach the max values on the
     * last active tick.
     */
    private float groundWaveBaseRange = 4f;
    private float groundWaveMaxRange = 36f;
    private float groundWaveBaseHalfWidth = 0.85f;
    private float groundWaveMaxHalfWidth = 6.0f;

    private int duration = 35;
    private int damage = 20;
    /**
     * Cooldown includes the duration, so it is 175 here. getDescription subtracts the duration and
     * shows only the 140 ticks after the effect ends.
     */
    private int cooldown = duration + 140;
    private float range = 25f;

    public PurpleLightningCurrentAbility(String abilityName, MobEffectCategory ability_category, AbilityCategory category, AbilityType type, int cost) {
        super(abilityName, ability_category, category, type, cost);
    }

    @Override
    public String getAbbreviatedName() {
        return "PPL LTNG Current";
    }

    public List<Component> getDescription() {
        List<Component> text = new ArrayList<>();
        text.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        text.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        text.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        text.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        text.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        text.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        text.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        text.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.baseRange + " -> " + this.range + ChatFormatting.GRAY + " | Crouch Wave: " + ChatFormatting.BLUE + this.groundWaveBaseRange + " -> " + this.groundWaveMaxRange));
        text.add(Component.m_237113_(" "));
        text.add(Component.m_237113_(ChatFormatting.GRAY + "Burst of purple lightning that shocks nearby enemies. While crouching on the ground, it becomes a forward-moving purple current wave."));
        return text;
    }

    /**
     * While inactive this reports the maximum burst range (25). While active it reports the live
     * range for the stored mode, so callers see the range grow tick by tick.
     */
    @Override
    public double getRange(LivingEntity entity) {
        if (!this.isActive(entity)) return this.range;
        return this.isGroundWaveMode(entity) ? this.getCurrentGroundWaveRange(entity) : this.getCurrentBurstRange(entity);
    }

    public boolean getRestrictiveState(LivingEntity entity) {
        return this.isActive(entity);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.HAND_SIGN;
    }

    /**
     * The mode is stored before setAbility so that the isGroundWaveMode call in the same statement
     * sees this activation's choice. Ground wave casts register the 36 wave reach, and burst casts
     * register 25.
     */
    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keystate) {
        this.setGroundWaveMode(player, player.m_6047_() && player.m_20096_());
        AnimationHelper.playAnimation(player, AnimeAnimations.HAND_SIGN_ONE);
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.isGroundWaveMode(player) ? this.groundWaveMaxRange : this.range);
    }

    /**
     * Hits and particles are applied on every tick of the burst window, not once per cast. Ground
     * wave mode returns early, so it never also runs the radial burst below.
     */
    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (!(event.getEntity() instanceof Player player)) return;
        if (!this.isActive(player)) return;

        // Sound cues are tied to fixed ticks: the cast sound plays at tick 4, and the
        // electrocution sound plays at tick 6, just after the burst begins at tick 5.
        if (this.getCurrentTick(player) == 4) {
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 1f, 1f);
        }
        if (this.getCurrentTick(player) == 6) {
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.ELECTROCUTED, 1f, 1f);
        }

        if (this.isGroundWaveActive(player)) {
            float currentRange = this.getCurrentGroundWaveRange(player);
            float currentHalfWidth = this.getCurrentGroundWaveHalfWidth(player);
            this.spawnGroundWaveParticles(player, currentRange, currentHalfWidth);

            // The box lookup is only a coarse prefilter. isInsideGroundWave then applies the exact
            // wedge shape and height band.
            List<LivingEntity> targets = player.m_9236_().m_45976_(LivingEntity.class, this.getGroundWaveSearchBox(player, currentRange, currentHalfWidth));
            for (LivingEntity living : targets) {
                if (!this.isValidBurstTarget(player, living)) continue;
                if (!this.isInsideGroundWave(player, living, currentRange, currentHalfWidth)) continue;

                this.applyShockHit(player, living);
            }
            return;
        }

        if (!this.isBurstActive(player)) return;

        float currentRange = this.getCurrentBurstRange(player);
        int particleCount = this.getBurstParticleCount(player);
        // Particle spread scales with the current range, so at range 15 the horizontal spread is
        // 1.2 and at 25 it is 2.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_((SimpleParticleType) AnimeParticles.PURPLE_LIGHTNING.get(), player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.7f, player.m_20189_(), particleCount, currentRange * 0.08f, currentRange * 0.04f, currentRange * 0.08f, 0.5);
        }

        // The burst area is the player's box widened by the current range on every side. Targets
        // in the box corners are therefore hit too, not just those within a sphere.
        AABB box = player.m_20191_().m_82400_(currentRange);
        List<LivingEntity> targets = player.m_9236_().m_45976_(LivingEntity.class, box);
        for (LivingEntity living : targets) {
            if (!this.isValidBurstTarget(player, living)) continue;

            this.applyShockHit(player, living);
        }
    }

    /**
     * Both render hooks gate on isBurstActive and compute distance and bolt count with the same
     * helpers the server uses, so the visuals follow the damage area without syncing extra state.
     */
    @OnlyIn(value = Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        if (!(event.getLivingEntity() instanceof AbstractClientPlayer player)) return;
        if (!this.isBurstActive(player)) return;

        Color color = this.getEffectColor(player);
        float alpha = this.getAlpha(player, event.getPartialTicks());
        double distance = this.isGroundWaveMode(player) ? this.getCurrentGroundWaveRange(player) : this.getCurrentBurstRange(player);
        int amount = this.isGroundWaveMode(player) ? this.getBurstRenderAmount(player, 8, 12) : this.getBurstRenderAmount(player, 6, 10);

        // The paired pose-stack calls before and after the render keep the lightning draw's
        // transforms from leaking into later armor layers.
        event.getPoseStack().m_85836_();
        if (this.isGroundWaveMode(player)) {
            AnimeClientUtil.renderLightningGroundWave(event.getPoseStack(), event.getMultiBufferSource(), player, this.getGroundWaveLook(player), event.getPackedLight(), distance, this.getCurrentGroundWaveHalfWidth(player), 0.3f, amount, color, alpha);
        } else {
            AnimeClientUtil.renderLightningBurst(event.getPoseStack(), event.getMultiBufferSource(), player, event.getPackedLight(), distance, 0.3f, amount, color, alpha);
        }
        event.getPoseStack().m_85849_();
    }

    @OnlyIn(value = Dist.CLIENT)
    @Override
    public void renderHand(RenderHandEvent event, Player player) {
        super.renderHand(event, player);
        if (!this.isBurstActive(player)) return;

        Color color = this.getEffectColor(player);
        float alpha = this.getAlpha(player, event.getPartialTick());
        double distance = this.isGroundWaveMode(player) ? this.getCurrentGroundWaveRange(player) : this.getCurrentBurstRange(player);
        int amount = this.isGroundWaveMode(player) ? this.getBurstRenderAmount(player, 5, 8) : this.getBurstRenderAmount(player, 3, 6);
        if (this.isGroundWaveMode(player)) {
            AnimeClientUtil.renderLightningGroundWave(event.getPoseStack(), event.getMultiBufferSource(), player, this.getGroundWaveLook(player), event.getPackedLight(), distance, this.getCurrentGroundWaveHalfWidth(player), 0.1f, amount, color, alpha);
        } else {
            AnimeClientUtil.renderLightningBurst(event.getPoseStack(), event.getMultiBufferSource(), player, event.getPackedLight(), distance, 0.1f, amount, color, alpha);
        }
    }

    private boolean isBurstActive(LivingEntity entity) {
        return this.isActive(entity) && this.getCurrentTick(entity) >= this.startupTicks && this.getCurrentTick(entity) < this.duration;
    }

    private boolean isGroundWaveActive(LivingEntity entity) {
        return this.isBurstActive(entity) && this.isGroundWaveMode(entity);
    }

    /**
     * The stored tag wins once any activation has written it. The tag is not cleared here when the
     * ability ends, so it keeps the last cast's mode. Without a tag, the mode falls back to the
     * same live player checks that onActivate records.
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
     * Example: at tick 25, burstTick is 20, so the ratio is (20 - 20 + 1) / 10 = 0.1 and the range
     * moves a tenth of the way from 15 to 25. At tick 34 the ratio reaches 1.0. The +1 means the
     * first expansion tick already grows.
     */
    private float getCurrentBurstRange(LivingEntity entity) {
        int burstTick = Math.max(0, this.getCurrentTick(entity) - this.startupTicks);
        if (burstTick < this.basePhaseTicks) {
            return this.baseRange;
        }

        float expansionProgress = Mth.m_14036_((float) (burstTick - this.basePhaseTicks + 1) / (float) this.expansionPhaseTicks, 0f, 1f);
        return Mth.m_14179_(expansionProgress, this.baseRange, this.range);
    }

    private float getCurrentGroundWaveRange(LivingEntity entity) {
        float expansionProgress = this.getExpansionProgress(entity);
        return Mth.m_14179_(expansionProgress, this.groundWaveBaseRange, this.groundWaveMaxRange);
    }

    private float getCurrentGroundWaveHalfWidth(LivingEntity entity) {
        float expansionProgress = this.getExpansionProgress(entity);
        return Mth.m_14179_(expansionProgress, this.groundWaveBaseHalfWidth, this.groundWaveMaxHalfWidth);
    }

    /**
     * This is shared by range, width, bolt count and particle count, so all of them grow in step.
     * In ground wave mode, burstTick is divided by 35 - 5 - 1 = 29, so progress runs from 0 at
     * tick 5 to 1 at tick 34. The smoothstep curve then eases both ends, for example 0.25 maps to
     * 0.15625 and 0.5 stays 0.5. Burst mode returns the same stepped ratio as
     * getCurrentBurstRange.
     */
    private float getExpansionProgress(LivingEntity entity) {
        int burstTick = Math.max(0, this.getCurrentTick(entity) - this.startupTicks);
        if (this.isGroundWaveMode(entity)) {
            float progress = Mth.m_14036_((float) burstTick / (float) Math.max(1, this.duration - this.startupTicks - 1), 0f, 1f);
            return progress * progress * (3f - 2f * progress);
        }

        if (burstTick < this.basePhaseTicks) {
            return 0f;
        }

        return Mth.m_14036_((float) (burstTick - this.basePhaseTicks + 1) / (float) this.expansionPhaseTicks, 0f, 1f);
    }

    /**
     * Example: with progress 0.5, base 6 and expanded 10, the result is 6 + m_14143_(2.0), which
     * gives 8 bolts.
     */
    private int getBurstRenderAmount(LivingEntity entity, int baseAmount, int expandedAmount) {
        float progress = this.getExpansionProgress(entity);
        return baseAmount + Mth.m_14143_(progress * (float) (expandedAmount - baseAmount));
    }

    /**
     * This ranges from 5 particles at progress 0 to 10 at progress 1.
     */
    private int getBurstParticleCount(LivingEntity entity) {
        float progress = this.getExpansionProgress(entity);
        return 5 + Mth.m_14143_(progress * 5f);
    }

    /**
     * The wedge narrows toward the player. For a 6.0 half width, the slice at the player is 6 ×
     * 0.14 = 0.84 and at full reach it is 6.0. At the 0.85 starting width, the near slice would be
     * 0.119, so the 0.55 floor applies.
     */
    private double getGroundWaveSliceHalfWidth(double maxHalfWidth, float progress) {
        return Math.max(0.55, maxHalfWidth * (0.14 + progress * 0.86));
    }

    /**
     * Particles are placed along the wave in evenly spaced slices from 1.25 blocks ahead to 1.25 +
     * range. Each slice puts two clusters above its center and three low clusters across its
     * width.
     */
    private void spawnGroundWaveParticles(Player player, float range, float halfWidth) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        Vec3 forward = this.getGroundWaveLook(player);
        // Swapping x and z and negating one gives a horizontal vector perpendicular to forward.
        // That vector is used to offset the side clusters left and right.
        Vec3 right = new Vec3(-forward.f_82481_, 0.0, forward.f_82479_);
        // The slice count grows with progress, from 5 at the start up to 9.
        int slices = 5 + Mth.m_14143_(this.getExpansionProgress(player) * 4f);

        for (int i = 0; i < slices; i++) {
            float progress = slices == 1 ? 1f : (float) i / (float) (slices - 1);
            double forwardDistance = 1.25 + range * progress;
            double sliceHalfWidth = this.getGroundWaveSliceHalfWidth(halfWidth, progress);
            Vec3 center = player.m_20182_().m_82549_(forward.m_82490_(forwardDistance));
            double y = player.m_20186_() + 0.2;

            serverLevel.m_8767_((SimpleParticleType) AnimeParticles.PURPLE_LIGHTNING.get(), center.f_82479_, y + 0.9, center.f_82481_, 2, sliceHalfWidth * 0.3, 0.55, sliceHalfWidth * 0.3, 0.02);
            serverLevel.m_8767_((SimpleParticleType) AnimeParticles.PURPLE_LIGHTNING.get(), center.f_82479_, y + 1.75, center.f_82481_, 1, sliceHalfWidth * 0.18, 0.35, sliceHalfWidth * 0.18, 0.01);

            // side takes the values -1, 0 and 1, placing clusters at 60% of the slice half width
            // on each side and at the center.
            for (int side = -1; side <= 1; side++) {
                Vec3 sidePos = center.m_82549_(right.m_82490_(sliceHalfWidth * 0.60 * side));
                serverLevel.m_8767_((SimpleParticleType) AnimeParticles.PURPLE_LIGHTNING.get(), sidePos.f_82479_, y + 0.45, sidePos.f_82481_, 1, 0.12, 0.25, 0.12, 0.01);
            }
        }
    }

    /**
     * The look direction is flattened to horizontal so the wave runs along the ground whatever the
     * pitch. When the flattened vector is below the 1.0E-6 threshold, a fallback direction is
     * built from m_6080_ instead of normalizing a near-zero vector.
     */
    private Vec3 getGroundWaveLook(LivingEntity entity) {
        Vec3 look = entity.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        if (horizontal.m_82556_() < 1.0E-6) {
            return Vec3.m_82498_(0f, entity.m_6080_());
        }
        return horizontal.m_82541_();
    }

    /**
     * The box is raised 0.5 blocks and runs from that point to the wave tip. It is padded by
     * halfWidth + 1.5 sideways and 3.25 vertically so that wide or tall targets at the edges
     * survive the prefilter.
     */
    private AABB getGroundWaveSearchBox(Player player, float range, float halfWidth) {
        Vec3 start = player.m_20182_().m_82520_(0.0, 0.5, 0.0);
        Vec3 end = start.m_82549_(this.getGroundWaveLook(player).m_82490_(range));
        return new AABB(start, end).m_82377_(halfWidth + 1.5, 3.25, halfWidth + 1.5);
    }

    /**
     * Targets are measured from a point 0.1 blocks above the player. forwardDistance is the offset
     * along the flattened look, and sideDistance is the offset across it. Targets closer than 0.4
     * blocks or beyond range plus their padding are rejected. The allowed side distance is the
     * slice half width at that distance. Example: with range 36 and half width 6, a target 18
     * blocks ahead has progress 0.5 and a slice of 6 × 0.57 = 3.42, plus its padding.
     */
    private boolean isInsideGroundWave(Player player, LivingEntity target, float range, float halfWidth) {
        Vec3 forward = this.getGroundWaveLook(player);
        Vec3 right = new Vec3(-forward.f_82481_, 0.0, forward.f_82479_);
        Vec3 origin = player.m_20182_().m_82520_(0.0, 0.1, 0.0);
        Vec3 targetCenter = target.m_20191_().m_82399_();
        Vec3 offset = targetCenter.m_82546_(origin);
        // The padding is half of the target's m_20205_, but never less than 0.45, so thin targets
        // still get some margin at the edges.
        double targetPadding = Math.max(target.m_20205_() * 0.5, 0.45);
        double forwardDistance = offset.m_82526_(forward);
        if (forwardDistance < 0.4 || forwardDistance > range + targetPadding) return false;

        // The division uses at least 0.001 so a zero range cannot divide by zero.
        float distanceProgress = Mth.m_14036_((float) (forwardDistance / Math.max(range, 0.001f)), 0f, 1f);
        double sliceHalfWidth = this.getGroundWaveSliceHalfWidth(halfWidth, distanceProgress);
        double sideDistance = Math.abs(offset.m_82526_(right));
        if (sideDistance > sliceHalfWidth + targetPadding) return false;

        AABB box = target.m_20191_();
        // The final test compares two bounds of the target's box against a band from 0.5 below to
        // 3.75 above the player's m_20186_.
        return box.f_82292_ >= player.m_20186_() - 0.5 && box.f_82289_ <= player.m_20186_() + 3.75;
    }

    /**
     * Both modes use this filter. It excludes the caster, requires m_142582_, skips any target for
     * which m_7307_ is true, and skips armor stands whose m_31677_ is true.
     */
    private boolean isValidBurstTarget(Player player, LivingEntity living) {
        return living != player && player.m_142582_(living) && !player.m_7307_(living) && !(living instanceof ArmorStand stand && stand.m_31677_());
    }

    /**
     * If the damage call returns false, the method stops, so no sound or effects follow a hit that
     * did not apply. Effects are only added when the level's f_46443_ flag is false. The stagger
     * effect needs a further roll where m_188503_(10) is at most 5.
     */
    private void applyShockHit(Player player, LivingEntity living) {
        int damage = Math.round(this.getDamage(player));
        if (!living.m_6469_(AnimeDamageSources.shockJutsu(living.m_9236_(), living, player, 40, false, true), (float) damage)) {
            return;
        }

        LegendsSounds.playSoundAtEntity(player, LegendsSounds.ELECTRIC_IMPACT, 1f, 1f);
        if (!living.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 5);
        }
        if (player.m_9236_().f_46441_.m_188503_(10) <= 5 && !living.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(living, (MobEffect) LegendsAbilities.STAGGERED.get(), 40, 10);
        }
    }

    /**
     * A character that implements ILightningModifier supplies its own colour. Otherwise the effect
     * falls back to purple.
     */
    public Color getEffectColor(LivingEntity entity) {
        if (EntityHelper.getCharacter(entity, LegendsCharacter.class) instanceof ILightningModifier lightning) {
            return lightning.getEffectColor();
        }
        return LegendsColor.PURPLE;
    }
}

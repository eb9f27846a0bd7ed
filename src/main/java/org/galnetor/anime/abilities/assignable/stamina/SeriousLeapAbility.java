/*
 * Implements a charged leap ability that hovers the player in place briefly, then throws them
 * along their look direction and hits nearby creatures. Activation needs the m_20096_ check to
 * pass and no movement impairment, after which setAbility starts the ability. While it is active,
 * update runs each tick: ticks up to 10 pin the player and emit charge particles, and at
 * launchTick the launch, crater particles and area damage run in that order. Whether the
 * SERIOUS_MODE ability is active is read at launch time to choose stronger velocity, knockback and
 * effects. getRestrictiveState reports the charge window so movement can be restricted before
 * takeoff.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimeSounds;

public class SeriousLeapAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    /**
     * The launch fires on tick 11, one past the hard-coded charge window of tick <= 10 in update,
     * so pinning stops on the tick the velocity is set; changing this alone does not move that
     * window.
     */
    private int launchTick = 11;
    private int duration = 40;
    /**
     * Shown in the description, passed to setAbility and dealt to each valid target as a float.
     */
    private int damage = 20;
    private int cooldown;
    private float range;

    public int soundCooldown = 0;

    public SeriousLeapAbility(String nameIn, MobEffectCategory category, AbilityCategory abilityIn, AbilityType type, int cost) {
        super(nameIn, category, abilityIn, type, cost);
        // The stored cooldown includes the duration: 40 + 100 = 140 ticks, so the description
        // subtracts the duration again to show only the 100-tick wait.
        this.cooldown = this.duration + 100;
        this.range = 9.0f;
    }

    /**
     * Builds the tooltip lines, converting tick counts to readable time with getTimeConverstion.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<Component>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Charge for a moment, then launch upward and blow out a crater beneath you."));
        list.add(Component.m_237113_(ChatFormatting.DARK_RED + "Serious Mode: " + ChatFormatting.GRAY + "Launches farther and leaves enemies staggered and unable to fly briefly."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // Ground check comes first, then the impairment check; the refusal messages go only to
        // ServerPlayer instances, so other callers fail silently.
        if (player.m_20096_()) {
            if (!EntityHelper.isMovementImpaired(player))
            {
                AnimationHelper.playAnimation(player, AnimeAnimations.SERIOUS_LEAP);
                // The animation starts before setAbility registers duration, cost, damage,
                // cooldown and range for this activation.
                LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
            }
            else if (player instanceof ServerPlayer)
            {
                ((ServerPlayer)player).m_213846_(Component.m_237113_("Must not be immobilized to perform task.").m_130944_(new ChatFormatting[] { ChatFormatting.RED,ChatFormatting.ITALIC}));
            }
        } else if (player instanceof ServerPlayer) {
            ((ServerPlayer)player).m_213846_(Component.m_237113_("Must be on ground to perform task.").m_130944_(new ChatFormatting[] { ChatFormatting.RED,ChatFormatting.ITALIC}));
        }
    }

    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (event.getEntity() instanceof Player && this.isActive((Player)event.getEntity())) {
            Player player = (Player)event.getEntity();
            int tick = this.getCurrentTick(player);

            // Charging phase: hold the player in place and show charge particles
            if (tick <= 10) {
                // Horizontal velocity is zeroed and vertical is clamped to at most 0, so the
                // player can fall but not rise: a vertical speed of 0.3 becomes 0, while -0.08
                // stays.
                player.m_20334_(0.0, Math.min(player.m_20184_().f_82480_, 0.0), 0.0);
                player.f_19864_ = true;

                RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123796_, 4,
                        0.9D, 0.15f, 0.05f, 0.15f, 0.02D, false);
                RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123759_, 2,
                        0.7D, 0.05f, 0.02f, 0.05f, 0.01D, false);
            }

            // Equality means this runs on exactly one tick per activation; the crater is centred
            // on wherever the player stands at that call.
            if (tick == this.launchTick) {
                this.launchPlayer(player);
                this.createLaunchCrater(player);
                this.damageLaunchArea(player);
            }
        }
    }

    public boolean getRestrictiveState(LivingEntity entity) {
        // True only during the charge ticks before launchTick and only while m_20096_ holds for
        // the entity.
        return this.isActive(entity) && this.getCurrentTick(entity) < this.launchTick && entity.m_20096_();
    }

    private void launchPlayer(Player player) {
        Vec3 lookVector = player.m_20154_();

        // Each of the three factors is chosen by its own SERIOUS_MODE check: 10.41 or 8.41
        // horizontal, 7.0 or 4.0 flat lift, 6.7 or 3.7 lift scaled by look pitch.
        float horScale = EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SERIOUS_MODE.get()) ? 10.41f : 8.41f;
        float verticalBoost = EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SERIOUS_MODE.get()) ? 7.0f : 4.0f;
        float verticalLookBoost = EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SERIOUS_MODE.get()) ? 6.7f : 3.7f;

        // Looking level along x (look 1, 0, 0) gives velocity (8.41, 4.0, 0), or (10.41, 7.0, 0)
        // in serious mode; looking 45 degrees up gives about (5.95, 6.62, 0) normally.
        PlayerUtil.setVelocity(player,
                lookVector.f_82479_ * horScale,
                lookVector.f_82480_ * verticalLookBoost + verticalBoost,
                lookVector.f_82481_ * horScale,
                true);
        player.m_9236_().m_6269_(null, player, AnimeSounds.LEAP, SoundSource.PLAYERS, 1.2f, 0.85f);
    }

    private void damageLaunchArea(Player player) {
        // Read once here so knockback and every effect below agree for the whole batch.
        boolean serious = EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.SERIOUS_MODE.get());

        // The box is the player's bounding box grown by 9 on each side; isValidTarget then also
        // requires distance within range, cutting off the box corners.
        List<LivingEntity> targets = player.m_9236_().m_6443_(
                LivingEntity.class, player.m_20191_().m_82400_((double)this.range),
                entity -> this.isValidTarget(player, entity)
        );

        for (LivingEntity target : targets) {
            // Knockback and effects apply only when the hurt call returns true; knockback
            // direction comes from the player's x/z minus the target's.
            if (target.m_6469_(LegendsDamageSource.air(target.m_9236_(), target, player, 40, false, true), (float)this.damage)) {
                target.m_147240_(serious ? 2.8f : 2.3f,
                        player.m_20185_() - target.m_20185_(),
                        player.m_20189_() - target.m_20189_());
                // Slowdown lasts 55 ticks at amplifier 4 in serious mode, otherwise 40 ticks at
                // amplifier 3.
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, serious ? 55 : 40, serious ? 4 : 3);

                if (serious) {
                    // Staggered and grounded are added only in serious mode, each for 40 ticks at
                    // amplifier 1.
                    LegendsAbilities.addEffect(target, (MobEffect)LegendsAbilities.STAGGERED.get(), 40, 1);
                    LegendsAbilities.addEffect(target, (MobEffect)LegendsAbilities.GROUNDED.get(), 40, 1);
                }
            }
        }
    }

    private void createLaunchCrater(Player player) {
        // All crater particles are sent from the server level, so client-side calls return without
        // effects.
        if (!(player.m_9236_() instanceof ServerLevel)) {
            return;
        }
        ServerLevel level = (ServerLevel)player.m_9236_();
        // Standing at y = 64.0 gives groundPos y = 63 (63.8 floored). The block at 63 is sampled
        // first, and 62 is used only if 63 is air.
        BlockPos groundPos = BlockPos.m_274561_(player.m_20185_(), player.m_20186_() - 0.2d, player.m_20189_());
        BlockState craterState = player.m_9236_().m_8055_(groundPos);
        if (craterState.m_60795_()) {
            craterState = player.m_9236_().m_8055_(groundPos.m_7495_());
        }
        // Debris particles take the texture of the sampled ground block.
        BlockParticleOption debris = new BlockParticleOption(ParticleTypes.f_123794_, craterState);
        level.m_8767_(debris, player.m_20185_(), player.m_20186_() + 0.1d, player.m_20189_(), 220, 2.2d, 0.25d, 2.2d, 0.32d);
        level.m_8767_(ParticleTypes.f_123796_, player.m_20185_(), player.m_20186_() + 0.1d, player.m_20189_(), 120, 2.6d, 0.15d, 2.6d, 0.12d);
        level.m_8767_(ParticleTypes.f_123813_, player.m_20185_(), player.m_20186_() + 0.2d, player.m_20189_(), 18, 1.4d, 0.1d, 1.4d, 0.02d);
        level.m_8767_(ParticleTypes.f_123759_, player.m_20185_(), player.m_20186_() + 0.1d, player.m_20189_(), 100, 2.8d, 0.2d, 2.8d, 0.08d);
        // Sixteen points on a circle of radius 3.6 around the player, 22.5 degrees apart; for i =
        // 4 the angle is pi/2, giving the point at z + 3.6. Each point emits 18 debris particles.
        for (int i = 0; i < 16; ++i) {
            double angle = Math.PI * 2 * i / 16.0;
            double ringX = player.m_20185_() + Math.cos(angle) * 3.6d;
            double ringZ = player.m_20189_() + Math.sin(angle) * 3.6d;
            level.m_8767_(debris, ringX, player.m_20186_() + 0.1d, ringZ, 18, 0.25d, 0.12d, 0.25d, 0.18d);
        }
    }

    /**
     * Excludes the player, anything failing m_142582_, anything matching m_7307_, armor stands
     * where m_31677_ is true, tamables whose m_269323_ is this player, and anything farther than
     * range.
     */
    private boolean isValidTarget(Player player, LivingEntity target) {
        return target != player
                && player.m_142582_(target)
                && !player.m_7307_(target)
                && !((target instanceof ArmorStand && ((ArmorStand)target).m_31677_() || target instanceof TamableAnimal && ((TamableAnimal)target).m_269323_() == player))
                && player.m_20270_(target) <= this.range;
    }
}

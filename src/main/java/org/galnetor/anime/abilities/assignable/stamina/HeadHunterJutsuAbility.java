/*
 * Implements a burrowing jutsu: after hand-seal cues the user gains effects and a lowered eye
 * height, then pulls nearby living entities one block into the ground. onActivate checks for
 * CHAKRA_BURN and the m_20096_ condition before calling setAbility for 110 ticks and playing the
 * dig animation. update drives the cue sounds, particles and effects by current tick. attemptPull
 * is reached from the user's attack, from update when f_20911_ is set with a target nearby, and on
 * every tick from tick 108 on. It damages and debuffs targets, then calls resetTicks, which plays
 * the pull animation and strips the burrow effects. onSizeEvent, registered in the constructor,
 * and onJump keep the user low while the ability is active.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IAnimatedAbility;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimeSounds;

public class HeadHunterJutsuAbility extends LegendsAssignableAbility implements ISharinganCopyable, IRestictiveAbility, IAnimatedAbility {
    /**
     * Passed to setAbility as the active length and used as the length of each tick-11 effect.
     * attemptPull starts firing on its own at duration - 2.
     */
    private int duration = 110;
    /**
     * Relies on duration being initialised first, so the value is 110 + 400 = 510. getDescription
     * subtracts duration again, so the shown cooldown is 400 ticks as converted by
     * getTimeConverstion.
     */
    private int cooldown = this.duration + 400;

    /**
     * attemptPull deals getDamage(attacker) alone, without adding melee damage as GalePalmAbility
     * does.
     */
    private float damage = 10f;
    private float range = 3f;

    public HeadHunterJutsuAbility(String name, MobEffectCategory MobEffectCategory, AbilityCategory AbilityTypes, AbilityType type, int cost) {
        super(name, MobEffectCategory, AbilityTypes, type, cost);
        // Each constructed instance adds its own listener to the Forge event bus; onSizeEvent then
        // checks isActive for that instance.
        MinecraftForge.EVENT_BUS.addListener(this::onSizeEvent);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Burrow underground and pull your foes down into the earth!"));

        return list;
    }

    /**
     * True for ticks below 10 while active. This covers the cue sounds at ticks 1 to 9 and ends
     * before the burrow effects start at tick 11.
     */
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        return this.isActive(livingEntity) && this.getCurrentTick(livingEntity) < 10;
    }

    public String getAnimationTag(Player player) {
        return AnimeAnimations.HEAD_HUNTER_DIG.getName();
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> patterns) {
        // Returns before setAbility, so this method applies no cost or cooldown. Only a
        // ServerPlayer receives the chat message.
        if(player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if(player instanceof ServerPlayer) {
                ((ServerPlayer) player).m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[] { ChatFormatting.RED, ChatFormatting.ITALIC }));
            }
            return;
        }

        // The message is sent only when f_46443_ is false, but activation is refused on either
        // side whenever the m_20096_ check fails.
        if(!player.m_20096_()) {
            if (!player.m_9236_().f_46443_) {
                player.m_213846_(Component.m_237113_("Must be on ground to perform task."));
            }
            return;
        }

        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.HEAD_HUNTER_DIG);
    }

    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        // Non-player users get the m_20096_ check but no CHAKRA_BURN check and no dig animation.
        if(!entity.m_20096_()) {
            return false;
        }
        LegendsAbilities.setAbility(entity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);

        return true;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity player = event.getEntity();

        if(this.isActive(player)) {

            if(player instanceof Player) {
                this.setUsedAbility((Player) player, this);
            }

            if(this.getCurrentTick(player) == 1) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
            }

            if(this.getCurrentTick(player) == 3) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
            }

            if(this.getCurrentTick(player) == 6) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
            }

            if(this.getCurrentTick(player) == 9) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 1.0f, 1.0f);
            }

            // Particles spawn on every active tick after 10; the nested branch runs only at tick
            // 11.
            if(this.getCurrentTick(player) > 10) {
                spawnParticle(player, player.m_20185_(), player.m_20186_(), player.m_20189_());

                // At tick 11 m_6210_ is called, the same tick from which onSizeEvent starts
                // lowering the eye height. Three effects are also applied for the full 110
                // duration, with arguments 10, 1 and 1.
                if(this.getCurrentTick(player) <= 11) {
                    player.m_6210_();

                    if (!player.m_9236_().f_46443_) {
                        LegendsAbilities.addEffect(player, (MobEffect) LegendsAbilities.SPEED.get(), this.duration, 10);
                        LegendsAbilities.addEffect(player, MobEffects.f_19609_, this.duration, 1);
                        LegendsAbilities.addEffect(player, (MobEffect) LegendsAbilities.STAGGERED.get(), this.duration, 1);
                    }
                }
            }

            // From tick 108 (110 - 2) on, attemptPull runs on every active tick, so the pull also
            // fires without any attack or nearby-target trigger.
            if(this.getCurrentTick(player) >= this.duration - 2) {
                attemptPull(player);
            }

            // When f_20911_ is set after tick 6, each target that passes m_142582_ and the ally,
            // armor stand and owner filters triggers attemptPull. That method then rescans with
            // this.range and excludes only the attacker.
            if (player.f_20911_ && this.getCurrentTick(player) > 6) {
                for (LivingEntity targeted : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(this.getRange(player)))) {
                    if (targeted != player && player.m_142582_(targeted)) {
                        if (!player.m_7307_(targeted) && (!(targeted instanceof ArmorStand) || !((ArmorStand) targeted).m_31677_()) && (!(targeted instanceof TamableAnimal) || ((TamableAnimal) targeted).m_269323_() != player)) {
                            attemptPull(player);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends 200 block particles at y + 1 with spreads of 0.5, 0.1 and 0.5 and speed 0.3. The
     * ServerLevel cast assumes that a level whose m_5776_ is false is a ServerLevel.
     */
    private void spawnParticle(Entity entity, double x, double y , double z) {
        if (!entity.m_9236_().m_5776_()) {
            BlockParticleOption blockParticleOption = new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50493_.m_49966_());
            ((ServerLevel) entity.m_9236_()).m_8767_(blockParticleOption, x, y + 1, z, 200, 0.5, 0.1, 0.5, 0.3);
        }
    }

    @Override
    public void onJump(LivingEvent.LivingJumpEvent event) {
        super.onJump(event);

        if(this.isActive(event.getEntity())) {
            // Replaces the jump's motion with (0, -1, 0) through m_20334_ for the whole active
            // time, including the hand-seal ticks.
            event.getEntity().m_20334_(0, -1, 0);
        }
    }

    /**
     * Does nothing unless the ability is active. Targets are not filtered for allies, armor
     * stands, owned pets or m_142582_: every living entity in the box except the attacker is hit
     * for getDamage(attacker) with the bludgeoning source.
     */
    public void attemptPull(LivingEntity attacker) {
        if(this.isActive(attacker)) {
            boolean pulled = false;
            for (LivingEntity target : attacker.m_9236_().m_45976_(LivingEntity.class, attacker.m_20191_().m_82400_(this.range))) {
                if (target != attacker) {
                    // The debuffs, the sink and the particles follow only damage that m_6469_
                    // accepts.
                    if (target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, attacker, 40, false, false), this.getDamage(attacker))) {

                        if (!target.m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 10);
                            LegendsAbilities.addEffect(target, MobEffects.f_19613_, 40, 10);
                            LegendsAbilities.addEffect(target, (MobEffect) LegendsAbilities.STAGGERED.get(), 40, 10);
                            LegendsAbilities.addEffect(target, (MobEffect) AnimeAbilities.BURIED.get(), 40, 1);
                        }

                        pulled = true;

                        // Sink the target one block into the ground
                        target.m_146884_(target.m_20318_(1.0f).m_82492_(0, 1, 0));
                        // Particles are spawned at the target's position after the move, so they
                        // appear one block lower than where the target stood.
                        spawnParticle(target, target.m_20185_(), target.m_20186_(), target.m_20189_());
                    }
                }
            }

            // Runs once per call even when no target was hit, so any active call, including one
            // from onPlayerAttack, ends in resetTicks.
            this.resetTicks(attacker, true);

            // Must come after resetTicks, which removes f_19603_; added earlier, the effect would
            // be stripped at once. Hitting two targets still adds it once, with 100 and 200.
            if (pulled && !attacker.m_9236_().f_46443_) {
                LegendsAbilities.addEffect(attacker, MobEffects.f_19603_, 100, 200);
            }
        }
    }

    @Override
    public void onPlayerAttack(AttackEntityEvent event) {
        super.onPlayerAttack(event);
        // There is no tick or target check here, so any attack while active, even during the
        // hand-seal ticks, reaches attemptPull. While the ability is idle, attemptPull returns at
        // once.
        this.attemptPull(event.getEntity());
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean value) {
        super.resetTicks(entity, value);

        // With false only the base reset runs. With true, players get the pull animation, m_6210_
        // is called again, and the three tick-11 effects plus f_19603_ are removed.
        if(value) {
            if(entity instanceof Player) {
                AnimationHelper.playAnimation((Player) entity, AnimeAnimations.HEAD_HUNTER_PULL);
            }

            entity.m_6210_();
            entity.m_21195_(MobEffects.f_19609_);
            entity.m_21195_(MobEffects.f_19603_);
            entity.m_21195_((MobEffect) LegendsAbilities.SPEED.get());
            entity.m_21195_((MobEffect) LegendsAbilities.STAGGERED.get());
        }
    }

    public void onSizeEvent(EntityEvent.Size sizeEvent) {
        Entity entity = sizeEvent.getEntity();

        if (!(entity instanceof Player)) {
            return;
        }

        Player player = (Player) entity;
        // Players for whom m_21221_ returns null are left unchanged, before isActive is even
        // checked.
        if (player.m_21221_() == null) {
            return;
        }

        // Lower the eye height while burrowed
        if (this.isActive(player) && this.getCurrentTick(player) > 10) {
            // The 0.5 eye height applies only from tick 11 on, matching the tick at which update
            // starts the burrow effects.
            sizeEvent.setNewEyeHeight(0.5f);
        }
    }
}

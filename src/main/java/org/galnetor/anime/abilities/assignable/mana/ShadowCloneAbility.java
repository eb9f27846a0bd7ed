/*
 * Summons two or three temporary clones of the caster on the fourth tick of the ability. Players
 * activate it through onActivate, which is blocked by CHAKRA_BURN and plays a hand-sign animation;
 * other entities go through onActivateEntity without that check. In update, a NinjaGuardEntity
 * spawns guard clones evenly on a 1.5-block circle. A player instead gets ShadowCloneEntity clones
 * at random free spots, each aimed at the living entity the player was looking at. The offhand
 * methods report the active state and a zero swing.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.NinjaGuardEntity;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.util.AnimeSounds;

/**
 * Ability allowing the user to summon 2-3 clones of themselves.
 * Players get shadow clones aimed at the entity they look at; ninja guards spawn guard clones around themselves.
 */
public class ShadowCloneAbility extends LegendsAssignableAbility
        implements IOffhandAbility, ISharinganCopyable {

    /**
     * Active time in ticks, passed to both setAbility calls and shown in the description.
     */
    private int duration = 100;
    /**
     * Stored cooldown is 500 including the active time; the description shows 500 - 100 = 400
     * ticks.
     */
    private int cooldown = duration + 400;

    public ShadowCloneAbility(String name, MobEffectCategory category, AbilityCategory type,
                              AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    @Override
    public String getAbbreviatedName() {
        return "Shadow Clone Jutsu";
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237115_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237115_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237115_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237115_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + 
            BookOfLegends.getTimeConverstion(duration)));
        list.add(Component.m_237115_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + 
            BookOfLegends.getTimeConverstion(cooldown - duration)));
        // The clone health and damage figures are fixed text and are not read from
        // ShadowCloneEntity here.
        list.add(Component.m_237115_(ChatFormatting.GRAY + "Clone Health: " + ChatFormatting.BLUE + "30"));
        list.add(Component.m_237115_(ChatFormatting.GRAY + "Clone Damage: " + ChatFormatting.BLUE + "14"));
        list.add(Component.m_237115_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + 
                "Create Duplicates of yourself. Summon 2-3 clones to assist you in battle."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> data) {
        // Block ability activation if chakra burn active
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(
                        Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                                .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC)
                );
            }
            return;
        }

        // Only reached without CHAKRA_BURN, so a blocked cast costs nothing.
        LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), getDamage(player),
                cooldown, (float) getRange(player));
        
        AnimationHelper.playAnimation(player, AnimeAnimations.HAND_SIGN_ONE);
    }

    /**
     * Used for non-player casters: no chakra burn check and no animation, and it always reports
     * success.
     */
    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        LegendsAbilities.setAbility(entity, this, duration, getDefaultCost(), getDamage(entity),
                cooldown, (float) getRange(entity));
        return true;
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.JUTSU_CAST;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        // Ninja guards spawn their clones in a circle around themselves
        if (event.getEntity() instanceof NinjaGuardEntity guard && (this.isActive(guard) && this.getCurrentTick(guard) == 4)) {
            // One particle burst precedes the guard clones, which all appear on the same tick.
            RenderHelper.spawnParticleAtEntity(guard, ParticleTypes.f_123759_, 14, 0.5D, 0.2F, 0.2F, 0.2F, 2.0D, false);
            // Picks 2 or 3 from the boolean returned by the guard's m_217043_().m_188499_().
            int count = guard.m_217043_().m_188499_() ? 2 : 3;
            for (int i = 0; i < count; i++) {
                NinjaGuardEntity clone = new NinjaGuardEntity(guard.m_9236_());
                // Spreads the clones evenly around the circle: with 3 clones the angles are 0,
                // 2π/3 and 4π/3; with 2 they face each other at 0 and π.
                double angle = 2.0D * Math.PI * i / count;
                // Each clone sits 1.5 blocks out horizontally at the guard's height and takes the
                // guard's m_146908_ and m_146909_.
                Vec3 position = guard.m_20182_().m_82520_(Math.cos(angle) * 1.5D, 0.0D, Math.sin(angle) * 1.5D);
                clone.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, guard.m_146908_(),
                        guard.m_146909_());
                // The clone copies its setup from the guard, with 240 as the second argument.
                clone.configureCloneFrom(guard, 240);
                guard.m_9236_().m_7967_(clone);
            }
            // Returning here ends the tick's work once the guard clones are spawned, skipping the
            // player branch below.
            return;
        }

        if (event.getEntity() instanceof Player player && (this.isActive(player) && this.getCurrentTick(player) == 4)) {
            // Records this ability through setUsedAbility before any clone spawns.
            setUsedAbility(player, this);
            RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123759_, 14, 0.5D, 0.2F, 0.2F, 0.2F, 2.0D, false);
            // Adds one more clone half the time, giving 2 or 3 clones.
            int numClones = 2 + (Math.random() < 0.5D ? 1 : 0);
            // Holds the positions already given out in this tick, so later clones keep their
            // distance from earlier ones.
            List<Vec3> occupiedSpawnPositions = new ArrayList<>();
            // Resolved before the clones spawn, so none of them stands in the look ray.
            LivingEntity targetEntity = this.getTargetedEntity(player);
            for (int i = 0; i < numClones; i++) {
                RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123759_, 14, 0.5D, 0.2F, 0.2F, 0.2F, 2.0D,
                        false);
                // Each clone is created with the player's m_20148_() and the NORMAL type.
                ShadowCloneEntity clone = new ShadowCloneEntity(player.m_9236_(), player.m_20148_(),
                        ShadowCloneEntity.Type.NORMAL);
                // The search moves the clone while testing spots, so its final position is set
                // again from the returned vector.
                Vec3 spawnPosition = this.findCloneSpawnPosition(player, clone, 2.0D, occupiedSpawnPositions);
                clone.m_6034_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_);
                // Added only after placement, so the next clone's search avoids this spot.
                occupiedSpawnPositions.add(spawnPosition);
                player.m_9236_().m_7967_(clone);

                // When nothing is hit the clone gets no target.
                if (targetEntity != null) {
                    clone.m_6710_(targetEntity);
                }
            }
        }
    }

    // Tries random spots around the player, stepping up to find room; falls back to just above the player
    private Vec3 findCloneSpawnPosition(Player player, ShadowCloneEntity clone, double radius,
                                       List<Vec3> occupiedPositions) {
        // Up to 24 random horizontal spots are tried, each with five heights before a new spot is
        // drawn.
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = Math.random() * Math.PI * 2.0D;
            // With radius 2 the distance falls between 0.8 and 2.0; Math.max keeps a radius below
            // 0.8 from giving a negative span, fixing the distance at 0.8.
            double distance = 0.8D + Math.random() * Math.max(0.0D, radius - 0.8D);
            double x = player.m_20185_() + Math.cos(angle) * distance;
            double z = player.m_20189_() + Math.sin(angle) * distance;
            // Checks heights from the player's own level up to 4 blocks above it.
            for (int rise = 0; rise <= 4; rise++) {
                Vec3 candidate = new Vec3(x, player.m_20186_() + rise, z);
                // The clone is moved to the candidate so that its own bounding box is what gets
                // tested.
                clone.m_6034_(candidate.f_82479_, candidate.f_82480_, candidate.f_82481_);
                // A candidate is accepted when m_45756_ passes for the clone's box and it is not
                // within the spacing limit of an earlier clone.
                if (player.m_9236_().m_45756_(clone, clone.m_20191_()) && !this.isTooClose(candidate, occupiedPositions)) {
                    return candidate;
                }
            }
        }
        // The fallback is 1 block above the player and is not checked against occupied positions,
        // so several clones can share it.
        return player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D);
    }

    private boolean isTooClose(Vec3 candidate, List<Vec3> occupiedPositions) {
        for (Vec3 occupiedPosition : occupiedPositions) {
            // Rejects a candidate when m_82557_ to any occupied position is below 1.0; an empty
            // list never rejects.
            if (candidate.m_82557_(occupiedPosition) < 1.0D) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses a 5-block reach and returns null when nothing is hit, a block is hit, or the hit entity
     * is not living.
     */
    private LivingEntity getTargetedEntity(Player player) {
        double reachDistance = 5.0D;
        Vec3 lookVec = player.m_20154_();
        Vec3 startVec = player.m_20299_(1.0F);
        startVec.m_82520_(lookVec.f_82479_ * reachDistance, lookVec.f_82480_ * reachDistance,
                lookVec.f_82481_ * reachDistance);
        // Only an ENTITY hit result is inspected for a target.
        HitResult rayTraceResult = EntityHelper.getPosLookingAt(player, reachDistance);
        if (rayTraceResult != null && rayTraceResult.m_6662_() == HitResult.Type.ENTITY) {
            Entity hitEntity = ((EntityHitResult) rayTraceResult).m_82443_();
            if (hitEntity instanceof LivingEntity) {
                return (LivingEntity) hitEntity;
            }
        }
        return null;
    }

    public boolean isOffhandActive(LivingEntity livingEntity) {
        // The offhand counts as active for as long as the ability itself is active.
        return this.isActive(livingEntity);
    }

    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
        // Always returns 0, so no swing progress is reported for the offhand.
        return 0f;
    }
}

/*
 * Runs a frost blast over a fixed run of active ticks. onActivate stores the cast's duration,
 * cost, damage, cooldown and range through LegendsAbilities.setAbility, with the values raised if
 * a Realmheart ability is active, and starts the animation. Each tick, update reads those stored
 * values back through getRange, getDamage and getCurrentTick. Tick 20 plays the sounds, ticks
 * 21–29 hurt and slow nearby entities, and where f_46443_ is false ticks 20–34 freeze an expanding
 * ring of blocks. spawnParticles draws two expanding particle rings where f_46443_ is true, and
 * getRestrictiveState stays true through tick 30.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.blocks.FrozenBlock;
import com.tihyo.legends.blocks.LegendsBlocks;
import com.tihyo.legends.blocks.entity.FrozenBlockEntity;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.particle.AnimeParticles;

/**
 * The fields hold base values. update uses the per-cast values that onActivate passes to
 * setAbility, not these fields directly.
 */
public class AbsoluteZeroAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    private int duration = 60;
    private int damage = 25;
    private float range = 25;
    /**
     * Holds duration plus the real wait, which is 660 here. getDescription subtracts duration
     * again and shows 600 ticks.
     */
    private int cooldown = duration + 600;

    public AbsoluteZeroAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, category, categoryType, type, cost);
    }

    /**
     * True from activation through tick 30, which covers the tick-20 sound cue and every damage
     * tick up to 29.
     */
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        return isActive(livingEntity) && getCurrentTick(livingEntity) <= 30;
    }

    /**
     * The tooltip is built from the base fields only, so it never shows the Realmheart bonuses.
     */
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
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Absorbing the particles of water attribute mana into his body, you unleash an AOE of Frost. The closer your opponents are, the more they are frozen."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keysPressed) {
        {
            // Unleashed is checked first and wins when both are active. Unleashed gives cost −10,
            // damage 30, cooldown 620 and range 30. Plain Realmheart gives cost −5, damage 27,
            // cooldown 650 and range 25. With neither, the cast gets the bases: damage 25,
            // cooldown 660, range 25.
            if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get()))
                LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 10, damage + 5, cooldown - 40, range + 5);
            else if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART.get()))
                LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 5, damage + 2, cooldown - 10, range);
            else
                LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
        }
        AnimationHelper.playAnimation(player, AnimeAnimations.ABSOLUTE_ZERO);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        // Non-player entities still get the base update but nothing else from this ability.
        if (!(event.getEntity() instanceof Player player)) return;
        if (isActive(player)) {
            // The range set at activation: 30 while Realmheart is unleashed, else 25.
            float range = (float) getRange(player);
            if (getCurrentTick(player) == 20) {
                LegendsSounds.playSoundAtEntity(player, LegendsSounds.SHOCKWAVE, 0.8f, 1f);
                LegendsSounds.playSoundAtEntity(player, LegendsSounds.FREEZE_BREATH_START, 1.5f, 1f);
                LegendsSounds.playSoundAtEntity(player, LegendsSounds.FREEZE_BREATH_END, 1.5f, 1f);
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12474_, 1.5f, 1f);
            }
            // Damage runs only on ticks 21 through 29.
            if (getCurrentTick(player) > 20 && getCurrentTick(player) < 30) {
                // The search box is the player's box grown by the cast range on every side, so the
                // area is a cube and not a sphere.
                AABB boundingBox = player.m_20191_().m_82400_(range);
                for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, boundingBox)) {
                    // Skips the caster, entities that fail m_142582_, and those for which m_7307_
                    // is true. This check repeats every damage tick, so a target can be hit up to
                    // nine times per cast.
                    if ((living != player && player.m_142582_(living))
                            && !player.m_7307_(living)) {
                        // An armor stand whose m_31677_ is true is passed over entirely.
                        if (living instanceof ArmorStand stand) {
                            if (stand.m_31677_()) {
                                continue;
                            }
                        }
                        // Freezing, sound and effects follow only when the hurt call returns true,
                        // so a blocked or ignored hit leaves the target untouched.
                        if (living.m_6469_(LegendsDamageSource.freeze(living.m_9236_(), living, player, 40, false, true), getDamage(player))) {
                            EntityHelper.freeze(living);
                            EntityHelper.freeze(living);
                            LegendsSounds.playSoundAtEntity(living, SoundEvents.f_144205_, 1.5f, 1f);
                            // Sounds play on both sides, but effects are added only where f_46443_
                            // is false, so they are applied once.
                            if (!living.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 6);
                                LegendsAbilities.addEffect(living, LegendsAbilities.FROSTBITE.get(), 40, 1);
                            }
                        }
                    }
                }
            }
            // Block changes happen only where f_46443_ is false, so world edits come from one
            // side.
            if (!player.m_9236_().f_46443_) {
                    int START_TICK = 20;
                    int FREEZE_TICKS = 15;
                    int END_TICK = START_TICK + FREEZE_TICKS;
                    int MAX_BLOCKS_PER_TICK = 300;
                    int ct = getCurrentTick(player);
                    // The ring grows over ticks 20 through 34 until it reaches the full range.
                    if (ct >= START_TICK && ct < END_TICK) {
                        // Freeze the ring between last tick's radius and this tick's radius
                        float startProgress = (float)(ct - START_TICK) / (float)FREEZE_TICKS;
                        // Each tick covers one fifteenth of the range. With range 25 at tick 20,
                        // the ring runs from radius 0 to about 1.67. At tick 34, it runs from
                        // about 23.33 to 25.
                        float endProgress = (float)(ct + 1 - START_TICK) / (float)FREEZE_TICKS;
                        float prevRadius = range * startProgress;
                        float currRadius = range * endProgress;
                        float prevR2 = prevRadius * prevRadius;
                        float currR2 = currRadius * currRadius;
                        // The slack is added to or taken from squared distances, not radii, so it
                        // widens the inner ring edges more than the outer ones. With range 25 it
                        // is about 0.83, and with range 30 it is 1.0.
                        float ringSlack = Math.max(0.75f, range / 30f);
                        BlockPos center = player.m_20183_();
                        // Half-width of the square scanned on x and z, one block past the current
                        // radius so the ring's edge cells fall inside it.
                        int r = Mth.m_14167_(currRadius + 1.0f);
                        // Only five layers are touched, from two below the player's block to two
                        // above, whatever the range.
                        int minY = center.m_123342_() - 2;
                        int maxY = center.m_123342_() + 2;
                        int changed = 0;
                        outer:
                        for (int y = minY; y <= maxY; y++) {
                            for (int x = center.m_123341_() - r; x <= center.m_123341_() + r; x++) {
                                for (int z = center.m_123343_() - r; z <= center.m_123343_() + r; z++) {
                                    // The cap counts only destroyed or newly frozen blocks and
                                    // stops every layer at once. Later ticks start past this ring,
                                    // so cells skipped here are reached again only inside the
                                    // slack band.
                                    if (changed >= MAX_BLOCKS_PER_TICK) break outer;
                                    // Distances run between block centres on the horizontal plane
                                    // only; y plays no part in the ring test.
                                    double dx = ((x + 0.5) - (center.m_123341_() + 0.5));
                                    double dz = ((z + 0.5) - (center.m_123343_() + 0.5));
                                    double d2 = dx * dx + dz * dz;
                                    // Cells already inside the previous tick's ring are skipped.
                                    if (d2 < prevR2 - ringSlack) continue;
                                    // Cells beyond this tick's radius are left for later ticks.
                                    if (d2 > currR2 + ringSlack) continue;
                                    BlockPos pos = new BlockPos(x, y, z);
                                    BlockState state = player.m_9236_().m_8055_(pos);
                                    // Soft blocks are the three named blocks, or any state that
                                    // passes m_247087_, fails m_60795_ and does not hold the
                                    // Fluids.f_76193_ fluid.
                                    boolean softDestroyable =
                                            state.m_60713_(Blocks.f_50083_)
                                                    || state.m_60713_(Blocks.f_50084_)
                                                    || state.m_60713_(Blocks.f_50033_)
                                                    || (state.m_247087_() && !state.m_60795_()
                                                    && !state.m_60819_().m_192917_(Fluids.f_76193_));
                                    // Soft blocks are removed only when the disableAbilityGrief
                                    // rule is off. When it is on, they fall through to the frozen
                                    // and freeze checks below.
                                    if (!LegendsGameRules.isEnabled(player.m_9236_(), LegendsGameRules.disableAbilityGrief) && softDestroyable) {
                                        player.m_9236_().m_46961_(pos, false);
                                        changed++;
                                        continue;
                                    }
                                    // An already frozen block is refreshed in place and not
                                    // counted against the cap.
                                    if (state.m_60713_(LegendsBlocks.FROZEN_BLOCK.get())) {
                                        FrozenBlockEntity be = FrozenBlock.getBlockEntity(player.m_9236_(), pos);
                                        if (be != null) {
                                            be.setSpread();
                                            be.setOrigin(pos);
                                        }
                                        continue;
                                    }
                                    // Any state except Blocks.f_50752_ becomes a frozen block if
                                    // m_60838_ holds or it holds the Fluids.f_76193_ fluid.
                                    if (!state.m_60713_(Blocks.f_50752_)
                                            && (state.m_60838_(player.m_9236_(), pos)
                                            || state.m_60819_().m_192917_(Fluids.f_76193_))) {
                                        // The state is kept before it is replaced so the frozen
                                        // block entity can record what it covered.
                                        BlockState oldState = state;
                                        player.m_9236_().m_7731_(
                                                pos,
                                                LegendsBlocks.FROZEN_BLOCK.get().m_49966_(),
                                                3 | 8
                                        );
                                        // The lookup runs after placement, so it finds the new
                                        // frozen block's entity. A null result just skips the
                                        // setup, and the block still counts.
                                        FrozenBlockEntity be = FrozenBlock.getBlockEntity(player.m_9236_(), pos);
                                        if (be != null) {
                                            be.setOldBlock(oldState);
                                            be.setOrigin(pos);
                                            be.setSpread();
                                        }
                                        changed++;
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

    public void spawnParticles(LivingEntity entity) {
        // Drawn only where f_46443_ is true, on ticks 19 through 35, one tick wider than the
        // freeze window on both ends.
        if ((getCurrentTick(entity) >= 19 && getCurrentTick(entity) <= 35) && entity.m_9236_().f_46443_) {
            double initialRadius = 2.0;  // Change this value to adjust the starting size of the ripple
            double expansionSpeed = 0.4; // Change this value to adjust how fast the ripple expands
            int particleCount = 30;      // Change this value for the number of particles in the ripple

            double centerX = entity.m_20185_();
            double centerY = entity.m_20186_() + 1.9;
            double centerZ = entity.m_20189_();

            // The radius is 2 plus 0.4 per tick past 15, so it is 3.6 at tick 19 and 10.0 at tick
            // 35. This is a visual ring and is separate from the ability's range.
            double radius = initialRadius + (getCurrentTick(entity) - 15) * expansionSpeed;

            for (int i = 0; i < particleCount; i++) {
                double angle = 2 * Math.PI * i / particleCount;
                double xOffset = radius * Math.cos(angle);
                double zOffset = radius * Math.sin(angle);

                double x = centerX + xOffset;
                double y = centerY;
                double z = centerZ + zOffset;

                // These values determine the direction of the particle
                double velocityX = xOffset * 0.8;  // Change this value to adjust the horizontal speed
                // Velocity is 0.8 times the offset, so each particle moves straight outward.
                // Particles on a wider ring start faster.
                double velocityZ = zOffset * 0.8;  // Change this value to adjust the horizontal speed

                entity.m_9236_().m_7106_(
                        AnimeParticles.WHITE_FLAME.get(),
                        x, y, z,
                        velocityX, 0, velocityZ);
            }
        }
        // A second ring of 25 particles of another type runs on ticks 20 through 34 at the same
        // radius.
        if ((getCurrentTick(entity) >= 20 && getCurrentTick(entity) < 35) && entity.m_9236_().f_46443_) {
            double initialRadius = 2.0;  // Change this value to adjust the starting size of the ripple
            double expansionSpeed = 0.4; // Change this value to adjust how fast the ripple expands
            int particleCount = 25;      // Change this value for the number of particles in the ripple

            double centerX = entity.m_20185_();
            double centerY = entity.m_20186_() + 1.9;
            double centerZ = entity.m_20189_();

            double radius = initialRadius + (getCurrentTick(entity) - 15) * expansionSpeed;

            for (int i = 0; i < particleCount; i++) {
                double angle = 2 * Math.PI * i / particleCount;
                double xOffset = radius * Math.cos(angle);
                double zOffset = radius * Math.sin(angle);

                double x = centerX + xOffset;
                double y = centerY;
                double z = centerZ + zOffset;

                // These values determine the direction of the particle
                double velocityX = xOffset * 0.8;  // Change this value to adjust the horizontal speed
                double velocityZ = zOffset * 0.8;  // Change this value to adjust the horizontal speed

                entity.m_9236_().m_7106_(
                        ParticleTypes.f_175821_,
                        x, y, z,
                        velocityX, 0, velocityZ);
            }
        }


    }
}

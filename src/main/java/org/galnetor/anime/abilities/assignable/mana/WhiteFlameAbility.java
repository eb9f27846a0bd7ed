/*
 * Defines an ice ability that projects a growing beam of freezing "white flame" along the user's
 * look direction. onActivate picks cost, damage, cooldown and range from whichever Realmheart
 * ability is active and stores them with setAbility. execute runs each tick while the ability is
 * active: it extends the reach, ray-casts to it, and on the server applies a direct hit to an
 * entity or block. For players it also sweeps a box along the look vector that damages, slows with
 * effects and sometimes freezes everything inside. onHitBlock turns solid or water-holding blocks
 * into frozen blocks and records the replaced state. spawnParticles draws the beam along the same
 * current distance.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.blocks.FrozenBlock;
import com.tihyo.legends.blocks.LegendsBlocks;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.particle.AnimeParticles;

public class WhiteFlameAbility extends LegendsAssignableAbility implements IRestictiveAbility {

    private float damage = 15;
    private int duration = 20;
    /**
     * Field initializers run in declaration order, so duration is already 20 here and the cooldown
     * starts at 180 ticks.
     */
    private int cooldown = duration + 160;
    private float range = 20;
    /**
     * For this many ticks the reach grows one block per tick before jumping to full range.
     * onHitBlock reuses it as the tick from which blocks are affected.
     */
    private int relativeMax = 5;

    public WhiteFlameAbility(String name, MobEffectCategory type, AbilityCategory category, AbilityType eType, int cost) {
        super(name, type, category, eType, cost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        // Shows the whole base cooldown of 180 ticks; unlike the other abilities, the duration is
        // not subtracted.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Manipulate ice magic to form a flame like appearance then shoot it out, freezes anything the ice ember touches. Applying 15% Vulnerable on enemies."));

        return list;
    }

    /**
     * Reports the restrictive state as on for exactly as long as the ability is active.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        return isActive(entity);
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {

        // Unleashed is checked first, so it wins when both are active. Unleashed gives damage 20,
        // cooldown 140, range 25 and cost minus 10. Realmheart gives damage 17, cooldown 170,
        // range 20 and cost minus 5.
        if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get())) {
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 10, damage + 5, cooldown - 40, range + 5);
        }else if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART.get())){
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 5, damage + 2, cooldown - 10, range);
        }else {
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
        }

        AnimationHelper.playAnimation(player, AnimeAnimations.WHITE_FLAME);
    }

    @Override
    public void execute(LivingEntity entity) {
        super.execute(entity);

        // Before tick 5 the reach equals the tick count, clamped to the range: tick 3 gives 3.0.
        // From tick 5 on it is the full stored range, so the reach jumps from 4 straight to 20 or
        // 25.
        double distance = getCurrentTick(entity) < relativeMax ? Mth.m_14008_(getCurrentTick(entity), 0.0, getRange(entity)) : getRange(entity);
        setDistance(entity, distance, false);

        // The look ray is cast only as far as the distance just stored, so early ticks can only
        // hit nearby targets.
        HitResult hit = EntityHelper.getPosLookingAt(entity, getDistance(entity));

        // Hits are resolved only on the server and only when the ray struck something.
        if (hit.m_6662_() != HitResult.Type.MISS && !entity.m_9236_().f_46443_) {
            // Direct hits begin after tick 5, once the reach has reached full range.
            if (getCurrentTick(entity) > 5) {
                // Entity hits are applied only when the caster is a player. Block hits apply for
                // any caster.
                if (hit instanceof EntityHitResult && entity instanceof Player && hit instanceof EntityHitResult) {
                    EntityHitResult hitResult = (EntityHitResult) hit;
                    // Skips the caster, targets out of line of sight, allies and marker armor
                    // stands.
                    if (hitResult.m_82443_() != entity && entity.m_142582_(hitResult.m_82443_()) && !entity.m_7307_(hitResult.m_82443_()) && (!(hitResult.m_82443_() instanceof ArmorStand asEnt) || !asEnt.m_31677_())) {
                        onHitEntity(entity, hitResult);
                    }
                } else if (hit instanceof BlockHitResult) {
                    BlockHitResult hitResult = (BlockHitResult) hit;

                    onHitBlock(entity, hitResult);
                }
            }
        }

        // The sweep below needs the player's look vector, so it only runs for players.
        if (entity instanceof Player player) {
            if (getCurrentTick(entity) > 5) {
                // The hiss is played on every tick after 5 without a side check, unlike the damage
                // that follows.
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_11874_, 0.2f, 1F);
            }
            Vec3 vec3 = player.m_20252_(1.0F);

            // Damage ticks are 6 through 14, nine ticks in all.
            if (!player.m_9236_().f_46443_ && getCurrentTick(player) > 5 && getCurrentTick(player) < 15) {
                // The bounding box is stretched along the look vector scaled by the distance. For
                // example, a player looking straight along +X with range 20 gets a box extended 20
                // blocks toward +X.
                AABB aabb = player.m_20191_().m_82369_(vec3.m_82542_(distance, distance, distance));

                for(LivingEntity livingentity : player.m_9236_().m_45976_(LivingEntity.class, aabb)) {
                    if (livingentity != player && player.m_142582_(livingentity) && !player.m_7307_(livingentity) && (!(livingentity instanceof ArmorStand asEnt) || !asEnt.m_31677_())) {

                        // The effects are applied only when the damage call reports that it
                        // landed.
                        if (livingentity.m_6469_(LegendsDamageSource.freeze(livingentity.m_9236_(), livingentity, player, 40, true, false), getDamage(player))) {
                            LegendsSounds.playSoundAtEntity(livingentity, SoundEvents.f_144205_, 1.5f, 1f);
                            if (!livingentity.m_9236_().f_46443_) {
                                // Within ticks 6 to 14 only tick 10 is a multiple of 5, so the
                                // sweep freezes a target at most once per cast. Vulnerable and
                                // Frostbite are reapplied on every tick that deals damage.
                                if (getCurrentTick(player) % 5 == 0) {
                                    EntityHelper.freeze(livingentity);
                                }
                                // Vulnerable is applied for 40 ticks with an amplifier of 15.
                                LegendsAbilities.addEffect(livingentity, LegendsAbilities.VULNERABLE.get(), 40, 15);
                                LegendsAbilities.addEffect(livingentity, LegendsAbilities.FROSTBITE.get(), 40, 1);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Non-living entities are ignored. Unlike the sweep, a direct hit freezes on every successful
     * hit and adds no Vulnerable.
     */
    private void onHitEntity(LivingEntity entity, EntityHitResult hit) {
        if (hit.m_82443_() instanceof LivingEntity) {

            if (((LivingEntity) hit.m_82443_()).m_6469_(LegendsDamageSource.freeze(hit.m_82443_().m_9236_(), hit.m_82443_(), entity, 40, true, false), getDamage(entity))) {
                LegendsSounds.playSoundAtEntity((LivingEntity) hit.m_82443_(), SoundEvents.f_144205_, 1.5f, 1f);
                if (!hit.m_82443_().m_9236_().f_46443_) {
                    EntityHelper.freeze((LivingEntity) hit.m_82443_());
                    LegendsAbilities.addEffect((LivingEntity) hit.m_82443_(), LegendsAbilities.FROSTBITE.get(), 40, 1);
                }
            }
        }
    }

    private void onHitBlock(LivingEntity entity, BlockHitResult hit) {
        BlockPos blockPos = hit.m_82425_();

        BlockState state = entity.m_9236_().m_8055_(blockPos);

        // execute calls this only after tick 5, so the check always passes for those calls.
        if (getCurrentTick(entity) >= relativeMax) {
            // Lists the block states the beam may break before freezing; the last test covers any
            // replaceable state.
            boolean softDestroyable = (
                    state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_) || state.m_60713_(Blocks.f_50033_) || state.m_247087_()
            );

            // Breaking is skipped when the disableAbilityGrief game rule is on, and the block is
            // removed without drops.
            if (!LegendsGameRules.isEnabled(entity.m_9236_(), LegendsGameRules.disableAbilityGrief) && softDestroyable) {
                entity.m_9236_().m_46961_(blockPos, false);
                // The state is read again so the freezing checks below see whatever replaced the
                // broken block, not the block itself.
                state = entity.m_9236_().m_8055_(blockPos);
            }

            // custom freezing
            if (state.m_60713_(LegendsBlocks.FROZEN_BLOCK.get())) {
                if (FrozenBlock.getBlockEntity(entity.m_9236_(), blockPos) != null) {
                    FrozenBlock.getBlockEntity(entity.m_9236_(), blockPos).setSpread();
                    FrozenBlock.getBlockEntity(entity.m_9236_(), blockPos).setOrigin(blockPos);
                }
            } else if (!state.m_60713_(Blocks.f_50752_) && (state.m_60838_(entity.m_9236_(), blockPos) || state.m_60819_().m_192917_(Fluids.f_76193_))) {
                // The state is captured before setBlock overwrites the position, so the frozen
                // block's entity can record what it replaced.
                BlockState oldBlock = state;

                entity.m_9236_().m_7731_(blockPos, LegendsBlocks.FROZEN_BLOCK.get().m_49966_(), 11);
                // The block entity is looked up again after placement and used only if present.
                if (FrozenBlock.getBlockEntity(entity.m_9236_(), blockPos) != null) {
                    FrozenBlock.getBlockEntity(entity.m_9236_(), blockPos).setOldBlock(oldBlock);
                }
            }
        }
    }

    public void spawnParticles(LivingEntity entity) {

        // Particles start at tick 5 and follow the current distance, so they match the reach that
        // the hit checks use.
        if (getCurrentTick(entity) >= 5) {
            RenderHelper.shootParticleFromEntity(entity, ParticleTypes.f_175821_, 9, getDistance(entity), -0.15f);
            RenderHelper.shootParticleFromEntity(entity, ParticleTypes.f_175834_, 2, getDistance(entity), -0.15f);
            RenderHelper.shootParticleFromEntity(entity, AnimeParticles.WHITE_FLAME.get(), 2, getDistance(entity), -0.15f);
        }

    }
}

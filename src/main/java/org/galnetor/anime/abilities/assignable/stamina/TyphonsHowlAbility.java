/*
 * Implements a timed wind-blast ability that is started by onActivate and then driven tick by tick
 * from update. onActivate stores this use's cost, damage, cooldown and range, reduced or boosted
 * when a Realmheart ability is active, and plays the howl animation. Every behaviour in update and
 * spawnParticles is keyed off the ability's current tick. At tick 10 it strikes every qualifying
 * living entity in range. Across ticks 6 to 14 it also hits whatever the player is aiming at,
 * either an entity or a block. The fields hold base stats, and the per-use values set at
 * activation are read back through the getters.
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
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;

public class TyphonsHowlAbility extends LegendsAssignableAbility implements IRestictiveAbility, ISharinganCopyable
{
    /**
     * Active length in ticks; the description converts it to time and it is passed unchanged to
     * every activation variant.
     */
    private int duration = 20;
    private int damage = 15;
    /**
     * Stored as duration plus the real cooldown, 20 + 100 = 120, which is why getDescription
     * subtracts duration to show 100 ticks.
     */
    private int cooldown = duration + 100;
    private float range = 20;
    /**
     * Tick at which the reach finishes growing to full range, and from which onHitBlock may break
     * the wider set of blocks.
     */
    private int relativeMax = 10;

    public TyphonsHowlAbility(String name, MobEffectCategory effectCategory, AbilityCategory category, AbilityType type, int defaultCost)
    {
        super(name, effectCategory, category, type, defaultCost);
    }

    public List<Component> getDescription()
    {
        List<Component> description = new ArrayList<>();
        description.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        description.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        description.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        description.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        description.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        description.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
        // Shows only the post-effect cooldown, cooldown - duration, not the stored total.
        description.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
        description.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        description.add(Component.m_237113_(" "));
        description.add(Component.m_237113_(ChatFormatting.GRAY + "Condenses air mana in your palms. Releasing the mana generates a blast of wind in the direction in which his palms point."));
        return description;
    }

    /**
     * Reports the ability as restrictive for exactly as long as it is active.
     */
    public boolean getRestrictiveState(LivingEntity entity)
    {
        return isActive(entity);
    }

    @Override
    public void onActivate(Player player, Map<Integer,Boolean> keyPressed)
    {
        // Unleashed is checked before plain Realmheart, so it takes priority when both are active:
        // cost -10, damage 20, cooldown 80 and range 25, compared with cost -5, damage 17 and
        // cooldown 110 for Realmheart alone.
        if(EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART_UNLEASHED.get()))
        {
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 10, damage + 5, cooldown - 40, range + 5);
        }
        else if(EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.REALMHEART.get()))
        {
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost() - 5, damage + 2, cooldown - 10, range);
        }
        else
        {
            LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
        }
        AnimationHelper.playAnimation(player, AnimeAnimations.TYPHON_HOWL);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event)
    {
        // The superclass tick runs before the active check, so it runs on every tick even when
        // this ability is idle.
        super.update(event);
        if(event.getEntity() instanceof Player player)
        {
            if(!isActive(player)) return;

            // Reach grows linearly until relativeMax. With range 20, tick 1 gives 0, tick 5 gives
            // 4 * 2 = 8 and tick 9 gives 16, then tick 10 and later give the full 20. The clamp
            // stops tick 0 from producing -2. With range 25, tick 5 gives 10.
            double distance = getCurrentTick(player) < relativeMax ? Mth.m_14008_((double) (getCurrentTick(player)-1) * (getRange(player) / 10.0),0,getRange(player)) : getRange(player);
            setDistance(player, distance, false);
            // The area burst fires once per activation, at tick 10, which is the tick when the
            // reach has just reached full range.
            if(!player.m_9236_().f_46443_ && getCurrentTick(player) == 10)
            {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.WOOSH, 1.5f, 1.0f);
                // The search box is the player's bounding box grown by the per-use range, so it
                // covers a cube around the player rather than a cone.
                for(LivingEntity entity : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(getRange(player))))
                {
                    // The damage call comes last in the chain, so it only runs for entities that
                    // pass every filter: not the player, not excluded by the two visibility and
                    // relation checks, not an armor stand with the checked flag set, and not a
                    // tamable animal owned by this player. Its boolean result then decides whether
                    // the follow-up effects apply.
                    if (entity != player && player.m_142582_(entity) && !player.m_7307_(entity) && (!(entity instanceof ArmorStand) || !((ArmorStand) entity).m_31677_()) && (!(entity instanceof TamableAnimal) || ((TamableAnimal) entity).m_269323_() != player) && entity.m_6469_(LegendsDamageSource.air(entity.m_9236_(), entity, player, 40, false, true), getDamage(player)))
                    {
                        entity.m_20095_();
                        LegendsSounds.playSoundAtEntity(entity, AnimeSounds.IMPACT, 1.0f, 1.0f);
                        DamageHelper.knockback(entity, player, 2.5f);
                        if (!entity.m_9236_().f_46443_)
                        {
                            // Area hits apply the effect for 20 ticks, half of the 40 ticks given
                            // for direct aimed hits.
                            LegendsAbilities.addEffect(entity, MobEffects.f_19604_, 20, 5);
                        }
                    }
                }
            }
            HitResult result = EntityHelper.getPosLookingAt(player, range);
            // The aim check runs on every active tick, but hits are only applied on the non-client
            // side.
            if(result.m_6662_() != HitResult.Type.MISS && !player.m_9236_().f_46443_)
            {
                // The strict bounds give ticks 6 through 14, so a target held under the crosshair
                // can be struck on up to nine ticks.
                if(getCurrentTick(player) < 15 && getCurrentTick(player) > 5)
                {
                    if(result instanceof EntityHitResult entityHit)
                    {
                        if (entityHit.m_82443_() != player && player.m_142582_(entityHit.m_82443_()) && !player.m_7307_(entityHit.m_82443_()) && (!(entityHit.m_82443_() instanceof ArmorStand) || !((ArmorStand) entityHit.m_82443_()).m_31677_()))
                        {
                            // Uses getDamage(player), so the Realmheart damage bonuses from
                            // onActivate also apply to direct hits.
                            if (entityHit.m_82443_() instanceof LivingEntity living && living.m_6469_(LegendsDamageSource.air(living.m_9236_(), living, player, 40, false, true), getDamage(player)))
                            {
                                DamageHelper.knockback(living, player, 2.5f);
                                living.m_20095_();
                                if (!living.m_9236_().f_46443_)
                                {
                                    LegendsAbilities.addEffect(living, MobEffects.f_19604_, 40, 5);
                                }
                            }
                        }
                    }
                    else if(result instanceof BlockHitResult blockHit)
                    {
                        // Block breaking is skipped entirely when the ability-grief game rule is
                        // enabled, while entity hits are unaffected.
                        if(!LegendsGameRules.isEnabled(player.m_9236_(), LegendsGameRules.disableAbilityGrief))
                        {
                            onHitBlock(player, blockHit);
                        }
                    }
                }
            }
        }
    }

    private void onHitBlock(LivingEntity entity, BlockHitResult result)
    {
        BlockPos blockPos = result.m_82425_();
        BlockState blockState = entity.m_9236_().m_8055_(blockPos);
        // Before relativeMax, so on ticks 6 to 9 of the aim window, this branch does nothing. From
        // tick 10 it destroys any block that passes the first state check or carries any of the
        // five listed tags.
        if(getCurrentTick(entity) >= relativeMax && (blockState.m_247087_() || blockState.m_204336_(BlockTags.f_13076_) || blockState.m_204336_(BlockTags.f_278411_) || blockState.m_204336_(BlockTags.f_13041_) || blockState.m_204336_(BlockTags.f_13104_) || blockState.m_204336_(BlockTags.f_13073_)))
        {
            entity.m_9236_().m_46961_(blockPos, false);
        }
        // Blocks with the first listed tag are destroyed at every tick of the window, including
        // ticks before relativeMax, unlike the other tags.
        if(blockState.m_204336_(BlockTags.f_13076_))
        {
            entity.m_9236_().m_46961_(blockPos, false);
        }
    }

    public void spawnParticles(LivingEntity entity)
    {
        // Emits on even ticks after 5, that is 6, 8, 10 and so on, which roughly lines up with the
        // aim-hit window.
        if (getCurrentTick(entity) > 5 && getCurrentTick(entity) % 2 == 0)
        {
            // Both streams use the per-use range, so a Realmheart range boost also lengthens the
            // visible blast.
            RenderHelper.shootParticleFromEntity(entity, (ParticleOptions) AnimeParticles.GALE_PALM.get(), 1, getRange(entity), -0.15f);
            RenderHelper.shootParticleFromEntity(entity, ParticleTypes.f_123759_, 4, getRange(entity), -0.15f);
        }
    }
}

/*
 * Runs a channelled fire-breath ability that plays a hand-sign build-up and then burns whatever
 * the caster faces. onActivate refuses to start under Chakra Burn and otherwise registers the
 * ability's cost, damage, cooldown and range with LegendsAbilities. execute then runs once per
 * tick, timed by getCurrentTick: the animation and sound cues come first, then damage to entities
 * in a forward sweep, and from tick 15 a ray-cast hit that can damage one target or set blocks
 * alight. spawnParticles reads the distance that execute stores each tick.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class FireballAlternateAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    /**
     * Default values shown by getDescription and handed to setAbility; execute reads per-caster
     * values through getDamage and getRange instead.
     */
    private float damage = 10F;
    private int cooldown = 20;
    private float range = 20;

    /**
     * Tick threshold that onHitBlock checks before it may place fire.
     */
    private int relativeMax = 5;

    public FireballAlternateAbility(String name, MobEffectCategory effectCategory, AbilityCategory categoryType, AbilityType type, int energyCost) {
        super(name, effectCategory, categoryType, type, energyCost);
    }

    @Override
    public String getAbbreviatedName() {
        return "Fireball Jutsu(Cont.)";
    }

    /**
     * Builds the tooltip as gray labels with blue values, then a blank spacer line before the
     * summary. It shows the field defaults, not any caster's current values.
     */
    public List<Component> getDescription() {
        List<Component> actualList = new ArrayList<>();
        actualList.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        actualList.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        actualList.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        actualList.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        actualList.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage));
        actualList.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown)));
        actualList.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + range));
        actualList.add(Component.m_237113_(" "));
        actualList.add(Component.m_237113_(ChatFormatting.GRAY + "Toggle your Fireball Jutsu into a flamethrower"));
        return actualList;
    }

    /**
     * The restriction applies for exactly as long as the ability is active on the entity.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        return isActive(entity);
    }


    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keypressState) {
        // While CHAKRA_BURN applies, activation stops here, so nothing is registered; only a
        // ServerPlayer is told why.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer casting) {
                casting.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }
        LegendsAbilities.setAbility(player, this, 0x7FFF, getDefaultCost(), damage, cooldown, range);
    }

    @Override
    public void execute(LivingEntity caster) {
        super.execute(caster);
        // This local range shadows the field and is used both for the ray distance and for the
        // sweep box below.
        double range = this.getRange(caster);
        this.setDistance(caster, range, false);
        HitResult hit = EntityHelper.getPosLookingAt(caster, this.getDistance(caster));
        // Ray hits are handled only on the server and only from tick 15, after the hand-sign
        // sequence has finished.
        if (hit.m_6662_() != HitResult.Type.MISS && !caster.m_9236_().f_46443_ && getCurrentTick(caster) >= 15) {
            if (hit instanceof EntityHitResult ehit && caster instanceof Player player) {
                // The target must not be the caster, must pass the m_142582_ check and must not be
                // allied, and armor stands for which m_31677_ is true are skipped.
                if (ehit.m_82443_() != caster && (caster.m_142582_(ehit.m_82443_())) && !caster.m_7307_(ehit.m_82443_()) && !(ehit.m_82443_() instanceof ArmorStand && ((ArmorStand) ehit.m_82443_()).m_31677_())) {
                    onHitEntity(caster, ehit);
                }
            } else if (hit instanceof BlockHitResult bhit) {
                onHitBlock(caster, bhit);
            }
        }
        if (caster instanceof Player user) {
            // The cues are keyed to exact ticks: start animation at 1, hand signs at 3, 5, 7, 8
            // and 10, the cast sound at 12.
            if (getCurrentTick(user) == 1) {
                AnimationHelper.playAnimation(user, AnimeAnimations.FIRE_BALL_CON_START);
            }
            if (getCurrentTick(user) == 3) {
                LegendsSounds.playSoundAtEntity(user, AnimeSounds.HAND_SIGN, 1, 1);
            }
            if (getCurrentTick(user) == 5) {
                LegendsSounds.playSoundAtEntity(user, AnimeSounds.HAND_SIGN, 1, 1);
            }
            if (getCurrentTick(user) == 7) {
                LegendsSounds.playSoundAtEntity(user, AnimeSounds.HAND_SIGN, 1, 1);
            }
            if (getCurrentTick(user) == 8) {
                LegendsSounds.playSoundAtEntity(user, AnimeSounds.HAND_SIGN, 1, 1);
            }
            if (getCurrentTick(user) == 10) {
                LegendsSounds.playSoundAtEntity(user, AnimeSounds.HAND_SIGN, 1, 1);
            }
            if (getCurrentTick(user) == 12) {
                LegendsSounds.playSoundAtEntity(user, AnimeSounds.JUTSU_CAST, 1, 1);
            }
            // From tick 16 the loop animation restarts whenever no animation is playing, which
            // keeps it going for as long as the ability runs.
            if (getCurrentTick(user) >= 16) {
                if (!AnimationHelper.isInAnimation(user)) {
                    AnimationHelper.playAnimation(user, AnimeAnimations.FIRE_BALL_CON_LOOP);
                    AnimationHelper.setSpeedVisualOverride(user, 5);
                    LegendsSounds.playSoundAtEntity(user, SoundEvents.f_11874_, 0.2F, 1F);
                }
            }
            Vec3 vec3d = user.m_20252_(1F);
            if (!user.m_9236_().f_46443_ && getCurrentTick(user) > 10) {
                // The bounding box is stretched along the look vector times range. Looking
                // straight along +x with range 20, it reaches 20 blocks further in +x, so the
                // whole cone ahead is covered.
                AABB aabb = user.m_20191_().m_82369_(vec3d.m_82542_(range, range, range));
                // Every living entity in the box that passes the same filters as the ray path is
                // damaged each tick from tick 11. A target hit by the ray can also be in this box,
                // so it may be damaged twice in one tick.
                for (LivingEntity entity : user.m_9236_().m_45976_(LivingEntity.class, aabb)) {
                    if (entity != user) {
                        if (user.m_142582_(entity) && !user.m_7307_(entity) && !(entity instanceof ArmorStand && ((ArmorStand) entity).m_31677_())) {
                            // The follow-up call with 5 runs only when the damage call returns
                            // true.
                            if (entity.m_6469_(AnimeDamageSources.fireJutsu(entity.m_9236_(), entity, user, 40, true, false), getDamage(user))) {
                                entity.m_20254_(5);
                            }
                        }
                    }
                }
            }
        }
    }

    //On Hits and Particles
    private void onHitEntity(LivingEntity caster, EntityHitResult ehit) {
        //Determine cursemark
        if (AnimePlayerUtil.isCurseMarkV2Active(caster)) {
            // The curse mark adds bonus damage. V2 is checked first, so it wins when both are
            // active: with getDamage 10 this gives 18 for V2, 14 for V1 and 10 otherwise.
            if (ehit.m_82443_().m_6469_(AnimeDamageSources.fireJutsu(ehit.m_82443_().m_9236_(), ehit.m_82443_(), caster, 20, true, false), getDamage(caster) + 8)) {
                ehit.m_82443_().m_20254_(5);
            }
        } else if (AnimePlayerUtil.isCurseMarkV1Active(caster)) {
            if (ehit.m_82443_().m_6469_(AnimeDamageSources.fireJutsu(ehit.m_82443_().m_9236_(), ehit.m_82443_(), caster, 20, true, false), getDamage(caster) + 4)) {
                ehit.m_82443_().m_20254_(5);
            }
        } else {
            if (ehit.m_82443_().m_6469_(AnimeDamageSources.fireJutsu(ehit.m_82443_().m_9236_(), ehit.m_82443_(), caster, 20, true, false), getDamage(caster))) {
                ehit.m_82443_().m_20254_(5);
            }
        }
    }

    /**
     * Acts only when the disableAbilityGrief rule is off and the tick has reached relativeMax.
     */
    private void onHitBlock(LivingEntity caster, BlockHitResult bhit) {
        if (getCurrentTick(caster) >= relativeMax) {
            BlockPos pos = bhit.m_82425_();
            if (!LegendsGameRules.isEnabled(caster.m_9236_(), LegendsGameRules.disableAbilityGrief)) {
                BlockState state = caster.m_9236_().m_8055_(pos);
                // Blocks that are not air, not flammable and not replaceable are kept. All other
                // blocks are overwritten in place by the else branch.
                if (!state.m_60795_() && !(state.isFlammable(caster.m_9236_(), pos, null)) && !state.m_247087_()) {
                    // Solid, non-flammable blocks get fire placed on top instead
                    if (state.m_60838_(caster.m_9236_(), pos)) {
                        BlockPos pos2 = pos.m_7494_();
                        if (caster.m_9236_().m_46859_(pos2)) {
                            caster.m_9236_().m_7731_(pos2, Blocks.f_50083_.m_49966_(), 11);
                        }
                    }
                } else {
                    caster.m_9236_().m_7731_(pos, Blocks.f_50083_.m_49966_(), 11);
                }
            }
        }
    }

    /**
     * The particle streams start at tick 15, matching when ray hits begin. They run along the
     * distance that execute stored this tick, with the same -0.15 offset for all three.
     */
    public void spawnParticles(LivingEntity caster) {
        if (getCurrentTick(caster) >= 15) {
            RenderHelper.shootParticleFromEntity(caster, ParticleTypes.f_123744_, 9, getDistance(caster), -0.15000000596046448);
            RenderHelper.shootParticleFromEntity(caster, ParticleTypes.f_123756_, 2, getDistance(caster), -0.15000000596046448);
            RenderHelper.shootParticleFromEntity(caster, LegendsParticles.FIRE.get(), 2, getDistance(caster), -0.15000000596046448);

        }
    }
}

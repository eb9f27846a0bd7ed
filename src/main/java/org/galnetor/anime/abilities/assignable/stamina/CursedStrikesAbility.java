/*
 * A short melee-flurry ability that, for 40 ticks after activation, repeatedly strikes living
 * entities in front of the player within a range that grows over the first ticks. onActivate
 * stores duration, cost, damage, cooldown and range through LegendsAbilities.setAbility and starts
 * the player animation. The living tick reads the active state and current tick back to emit
 * particles and sounds and to apply damage on the server. On the client, setupAnimation and
 * getOffhandSwingProgress use the same 24-step cycle of f_19797_, so the mirrored arm pose and the
 * offhand swing stay in step.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.ParticleHelper;
import org.galnetor.anime.util.VectorUtils;
import org.joml.Vector3f;

public class CursedStrikesAbility extends LegendsAssignableAbility implements IOffhandAbility {
    private int cooldown;
    /**
     * Active time in ticks; update hits targets on every one of these ticks.
     */
    private int duration = 40;
    /**
     * Damage shown in the description and passed to setAbility; the hits in update instead use the
     * player's melee damage minus 2.
     */
    private int damage = 15;
    private float range = 6f;

    public CursedStrikesAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
        // Set in the constructor after the field initializers run, so duration is already 40 and
        // cooldown becomes 180. The description shows 140 as the wait after the effect ends.
        this.cooldown = this.duration + 140;
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        // This line carries only the gray formatting and no text.
        list.add(Component.m_237113_("" + ChatFormatting.GRAY));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> flags) {
        // Argument order is duration, cost, damage, cooldown and range, which later come back
        // through isActive, getCurrentTick and getRange.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.CURSED_STRIKES);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if (event.getEntity() instanceof Player player && this.isActive(player)) {
            // Particles are spawned only through the server level, so the client runs the rest of
            // update without this step.
            if (player instanceof ServerPlayer serverPlayer)
                pummelParticle(serverPlayer);

            // Reach grows linearly during the first ticks and then stays at full range. With range
            // 6: tick 1 gives 0, tick 5 gives 2.4, tick 9 gives 4.8, and tick 10 onward gives 6;
            // the clamp stops earlier ticks from going negative.
            double addedDistance = this.getCurrentTick(player) < 10 ? Mth.m_14008_((getCurrentTick(player) - 1) * (this.getRange(player) / 10.0), 0, this.getRange(player)) : this.getRange(player);

            this.setDistance(player, addedDistance, false);
            // The three sound periods overlap, so tick 12 plays all three sounds and an odd tick
            // such as 7 plays none.
            if (this.getCurrentTick(player) % 2 == 0) {
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.IMPACT, 1.5f, 1f);
            }
            if (this.getCurrentTick(player) % 3 == 0) {
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12323_, 1.5f, 1f);
            }
            if (this.getCurrentTick(player) % 4 == 0) {
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12313_, 1.5f, 1f);
            }

            Vec3 viewVector = player.m_20252_(1.0f);

            if (!player.m_9236_().f_46443_) {
                // The player's box from m_20191_ is stretched by m_82369_ along the view vector
                // scaled by addedDistance, so targets are only collected in the looking direction
                // and up to the current reach.
                AABB boundingBox = player.m_20191_().m_82369_(viewVector.m_82542_(addedDistance, addedDistance, addedDistance));
                for (LivingEntity livingEntity : player.m_9236_().m_45976_(LivingEntity.class, boundingBox)) {
                    // Skips the player, any entity that fails m_142582_ or passes m_7307_, and
                    // armor stands for which m_31677_ is true.
                    if (livingEntity != player && player.m_142582_(livingEntity) && !player.m_7307_(livingEntity) && !(livingEntity instanceof ArmorStand armorStand && armorStand.m_31677_())) {
                        // A hit is attempted on every active tick. Knockback and the two 40-tick
                        // effects with amplifier 2 follow only when m_6469_ returns true.
                        if (livingEntity.m_6469_(LegendsDamageSource.sonic(livingEntity.m_9236_(), livingEntity, player, 40, false, false), ((float) EntityHelper.getMeleeDamage(player)) - 2f)) {
                            DamageHelper.knockback(livingEntity, player, 0.2F);
                            if (!livingEntity.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(livingEntity, MobEffects.f_19597_, 40, 2);
                                LegendsAbilities.addEffect(livingEntity, MobEffects.f_19613_, 40, 2);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks a random point on a disc with a radius up to 2 and places it 1.5 to 2.0 along m_20154_
     * from the m_146892_ position. The point is turned by VectorUtils.rotateVector, first by (0,
     * 90) and then by the player's negated m_146908_, so the disc follows the player's facing. One
     * HIT and one IMPACT particle are spawned there with no spread, plus one further particle
     * through ParticleHelper.
     */
    private void pummelParticle(ServerPlayer player) {
        ServerLevel world = player.m_284548_();
        double angle = Math.random() * Math.PI * 2;
        double radius = Math.random() * 2;
        double depth = Math.random() * 0.5;
        Vec3 eyePos = player.m_146892_();
        eyePos = eyePos.m_82549_(player.m_20154_().m_82490_(1.5 + depth));
        Vec3 circlePos = new Vec3(radius * Math.cos(angle), 0, radius * Math.sin(angle));
        circlePos = VectorUtils.rotateVector(circlePos, 0, 90);
        circlePos = VectorUtils.rotateVector(circlePos, -player.m_146908_(), 0);
        circlePos = eyePos.m_82549_(circlePos);
        world.m_8767_(AnimeParticles.HIT.get(), circlePos.f_82479_, circlePos.f_82480_, circlePos.f_82481_, 1,  0, 0, 0, 0);
        world.m_8767_(AnimeParticles.IMPACT.get(), circlePos.f_82479_, circlePos.f_82480_, circlePos.f_82481_, 1,  0, 0, 0, 0);
        ParticleHelper.particleSpawnAll(world, circlePos, new Vector3f(0, 0, 0.0f), ParticleTypes.f_123797_, 0.2f, 1);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);

        Player player = event.getPlayer();

        // Poses the arms only while the ability is active and f_20911_ is set. The pose follows
        // f_19797_ modulo 24.
        if (isActive(player) && player.f_20911_) {
            PlayerModel<?> playermodel = event.getPlayerModel();

            // m_5737_ decides which arm copies the other. Phases 2 to 17 mirror one arm onto the
            // other, with the x rotation lowered by 0.4 and the y and z rotations negated. Phases
            // 3 to 7 run afterwards and override this with a 0.3 offset, then fix the source arm
            // at (-0.3, 0, 0). For example, f_19797_ 29 gives phase 5, so both blocks run; 34
            // gives 10, so only the first runs; 42 gives 18, so neither runs.
            if (player.m_5737_() == HumanoidArm.LEFT) {
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    playermodel.f_102811_.f_104203_ = playermodel.f_102812_.f_104203_ - 0.4f;
                    playermodel.f_102811_.f_104204_ = -playermodel.f_102812_.f_104204_ + 0.2f;
                    playermodel.f_102811_.f_104205_ = -playermodel.f_102812_.f_104205_;
                }
                if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    playermodel.f_102811_.f_104203_ = playermodel.f_102812_.f_104203_ - 0.3f;
                    playermodel.f_102811_.f_104204_ = -playermodel.f_102812_.f_104204_ + 0.2f;
                    playermodel.f_102811_.f_104205_ = -playermodel.f_102812_.f_104205_;
                    playermodel.f_102812_.f_104203_ = -0.3f;
                    playermodel.f_102812_.f_104204_ = 0f;
                    playermodel.f_102812_.f_104205_ = 0f;
                }
            } else {
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    // Same pattern as the other branch with the two arm parts swapped. The copy
                    // reads the source arm before that arm is overwritten with fixed values.
                    playermodel.f_102812_.f_104203_ = playermodel.f_102811_.f_104203_ - 0.4f;
                    playermodel.f_102812_.f_104204_ = -playermodel.f_102811_.f_104204_ + 0.2f;
                    playermodel.f_102812_.f_104205_ = -playermodel.f_102811_.f_104205_;
                }
                if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    playermodel.f_102812_.f_104203_ = playermodel.f_102811_.f_104203_ - 0.3f;
                    playermodel.f_102812_.f_104204_ = -playermodel.f_102811_.f_104204_ + 0.2f;
                    playermodel.f_102812_.f_104205_ = -playermodel.f_102811_.f_104205_;
                    playermodel.f_102811_.f_104203_ = -0.3f;
                    playermodel.f_102811_.f_104204_ = 0f;
                    playermodel.f_102811_.f_104205_ = 0f;
                }
            }
        }
    }

    @Override
    public boolean isOffhandActive(LivingEntity entity) {
        return this.isActive(entity);
    }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTicks) {
        // Uses the same 2 to 17 phase window as setupAnimation and returns m_21324_ for the
        // partial tick inside it, otherwise 0, so the offhand swing only shows while the arms are
        // mirrored.
        return player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18 ? player.m_21324_(partialTicks) : 0f;
    }
}

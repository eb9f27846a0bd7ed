/*
 * Implements a dash ability. Activation checks two blocking conditions, records the activation
 * through LegendsAbilities.setAbility, plays an animation and spawns two shadow clones behind the
 * player. Each later living tick runs update, which reads the current tick of that activation to
 * schedule effects: a particle burst at tick 5, then from tick 6 to 14 a server-side particle
 * trail, a forward push for ticks 6 to 9 and damage to qualifying nearby entities.
 * getRestrictiveState covers ticks up to 5, the wind-up before the push begins. The damage,
 * duration, cooldown and range fields feed both setAbility and the description text.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;

public class BorutoStreamAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    /**
     * Activation length given to setAbility; every tick that update checks (5 through 14) lies
     * inside it.
     */
    private int duration = 20;
    private int damage = 95;
    private float range = 3;
    /**
     * Evaluated after duration is set, so it holds 20 + 1200 = 1220; the description subtracts
     * duration again.
     */
    private int cooldown = this.duration + 20 * 60;

    public BorutoStreamAbility(String name, MobEffectCategory type, AbilityCategory category, AbilityType abilityType) {
        super(name, type, category, abilityType, 0);
    }

    /**
     * Builds tooltip lines in a fixed order straight from the fields, whereas update reads
     * getDamage and getRange for the player.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + (Object)ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + (Object)ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + (Object)ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + (Object)ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + (Object)ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Shows the cooldown without the activation time: 1220 - 20 = 1200.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + (Object)ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + (Object)ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Use your signature move to launch yourself forward in the speed of light. Anything in your path gets slowed and bleeds."));

        return list;
    }

    @Override
    public SoundEvent getCastSound(LivingEntity LivingEntity) {
        return AnimeSounds.BORUTO_STREAM;
    }

    @Override
    public boolean getRestrictiveState(LivingEntity livingEntity) {
        // True only while active and at tick 5 or earlier, the ticks before update starts pushing
        // the player at tick 6.
        return this.isActive(livingEntity) && this.getCurrentTick(livingEntity) <= 5;
    }

    @Override
    public void onActivate(Player PlayerEntity, Map<Integer, Boolean> keyState) {

        // Returns silently, before setAbility, the animation and the clones.
        if (KarmaSealAbility.isMomoshikiControlling(PlayerEntity)) {
            return;
        }

        // Same early exit when the player has the CHAKRA_BURN effect, but a red italic message is
        // sent first; only a ServerPlayer receives it, so other Player instances exit without
        // feedback.
        if (PlayerEntity.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (PlayerEntity instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
            return;
        }
        // Reached only after both checks pass; the range field goes in as the last argument.
        LegendsAbilities.setAbility(PlayerEntity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(PlayerEntity, AnimeAnimations.BORUTO_STREAM);
        createShadowClones(PlayerEntity, ShadowCloneEntity.Type.BORUTO_STREAM);
    }

    /**
     * Static, so it needs only a player and a clone type; returns at once when the level's
     * f_46443_ flag is set, so clones are built only where it is false.
     */
    public static void createShadowClones(Player player, ShadowCloneEntity.Type type) {
        if (player.m_9236_().f_46443_) return;

        // Converts the player's m_146908_ value from degrees to radians for Math.sin and Math.cos.
        float yaw = (float) Math.toRadians(player.m_146908_());

        // Base spawn position 1 block behind
        double offsetDistance = -1.0D;
        // With offsetDistance -1 the offset is (sin yaw, 0, -cos yaw); for yaw 0 this is (0, 0,
        // -1).
        Vec3 basePos = player.m_20182_().m_82520_(
                -Math.sin(yaw) * offsetDistance,
                0D,
                Math.cos(yaw) * offsetDistance
        );

        double shift = 0.5D * 1.0D; // adjust if you want wider spacing

        // left and right are perpendicular to that offset and opposite each other, each 0.5 long;
        // for yaw 0 they are (-0.5, 0, 0) and (0.5, 0, 0), so the clones land at the player's
        // position plus (-0.5, 0, -1) and (0.5, 0, -1).
        Vec3 left = new Vec3(-Math.cos(yaw), 0, -Math.sin(yaw)).m_82541_().m_82490_(shift);
        Vec3 right = new Vec3(Math.cos(yaw), 0, Math.sin(yaw)).m_82541_().m_82490_(shift);

        // LEFT CLONE
        ShadowCloneEntity clone1 = new ShadowCloneEntity(player.m_9236_(), player.m_20148_(), type);
        Vec3 final1 = basePos.m_82549_(left);
        clone1.m_6034_(final1.f_82479_, final1.f_82480_, final1.f_82481_);
        // Each clone is built with the player's m_20148_ value and the given type, then receives
        // the player's m_146908_ and m_146909_ values, the first being the same angle the offsets
        // were computed from.
        clone1.m_146922_(player.m_146908_());
        clone1.m_146926_(player.m_146909_());
        player.m_9236_().m_7967_(clone1);

        // RIGHT CLONE
        ShadowCloneEntity clone2 = new ShadowCloneEntity(player.m_9236_(), player.m_20148_(), type);
        Vec3 final2 = basePos.m_82549_(right);
        clone2.m_6034_(final2.f_82479_, final2.f_82480_, final2.f_82481_);
        clone2.m_146922_(player.m_146908_());
        clone2.m_146926_(player.m_146909_());
        player.m_9236_().m_7967_(clone2);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity entity = event.getEntity();

        if (entity instanceof Player player) {
            // One-time burst at tick 5, the last tick getRestrictiveState covers; both calls use
            // the player's range and the same -0.15 offset, the second emitting 4 particles.
            if (this.isActive(player) && this.getCurrentTick(player) == 5) {
                RenderHelper.shootParticleFromEntity(player, (ParticleOptions) AnimeParticles.GALE_PALM.get(), 1, this.getRange(player), -(double) 0.15F);
                RenderHelper.shootParticleFromEntity(player, ParticleTypes.f_123759_, 4, this.getRange(player), -(double) 0.15F);
            }

            // Window of ticks 6 to 14 inclusive, nine ticks in all, for the trail, the push and
            // the damage.
            if (this.isActive(player) && this.getCurrentTick(player) > 5 && this.getCurrentTick(player) < 15) {
                // Particles go out only through a ServerLevel, 6 per tick, at 0.7 of the player's
                // m_20206_ above its position.
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_((SimpleParticleType) LegendsParticles.LIGHTNING.get(), player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.7F, player.m_20189_(), 6, 0.0D, 0.0D, 0.0D, 0.5D);
                }

                Vec3 look = player.m_20154_();
                double boost;

                // boost is 2.3 only when both checks are false, otherwise 2.2.
                if (!player.m_20142_() && !player.m_20096_()) {
                    boost = 2.3F;
                } else {
                    boost = 2.2F;
                }

                // Scales the look vector's first and third components; a look of (0.6, -0.2, 0.8)
                // with boost 2.2 gives dx 1.32 and dz 1.76, and the second component is ignored.
                double dx = look.f_82479_ * boost;
                double dz = look.f_82481_ * boost;

                double vx = player.m_20184_().f_82479_ + dx;

                // The push applies only for ticks 6 to 9: dx and dz are added to the current
                // velocity's first and third components and the second is forced to 0.2, so each
                // tick compounds the previous one; ticks 10 to 14 keep damaging without a new
                // push.
                if (this.getCurrentTick(player) < 10) {
                    player.m_20334_(vx, 0.2D, player.m_20184_().f_82481_ + dz);
                }

                // Collects LivingEntity instances using the player's m_20191_ box grown by
                // getRange; this path has no level-side check, so it runs wherever update runs.
                List<LivingEntity> targets = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_((double) this.getRange(player)));
                for (LivingEntity target : targets) {
                    // Skips the player itself, entities failing m_142582_ or passing m_7307_,
                    // armor stands where m_31677_ is true, and tamable animals whose m_269323_ is
                    // this player.
                    if (target != player && player.m_142582_(target) && !player.m_7307_(target) && (!(target instanceof ArmorStand) || !((ArmorStand) target).m_31677_()) && (!(target instanceof TamableAnimal) || ((TamableAnimal) target).m_269323_() != player)) {

                        // Damage is read again from getDamage for every target on every tick
                        // rather than from the damage field.
                        float currentDamage = (float) this.getDamage(player);

                        // The effect and bleeding are added only when m_6469_ returns true and the
                        // target's level has f_46443_ unset, and bleeding also needs
                        // EntityHelper.hasBlood; a target that stays in range is tested on every
                        // tick of the window.
                        if (target.m_6469_(AnimeDamageSources.shockJutsu(target.m_9236_(), target, player, 40, true, false), currentDamage)) {
                            if (!target.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 5);

                                if (EntityHelper.hasBlood(target)) {
                                    EntityHelper.setBleeding(target, 40);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

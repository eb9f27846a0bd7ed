/*
 * Implements a fire casting ability that runs over a timed activation. Activation plays an
 * animation and records the state, then update reads the current tick to play four hand-sign
 * sounds and a cast sound on odd ticks 1 to 9, spawn one projectile at tick 11 and deal area fire
 * damage on every active tick after 9. The strength of the projectile and of the area damage
 * depends on curse mark checks from AnimePlayerUtil. spawnParticles draws expanding rings from
 * tick 9, but only when the level's f_46443_ flag is set, so it stays separate from the spawning
 * update does where that flag is unset.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.projectiles.DragonFlameJutsuEntity;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class DragonFlameJutsuAbility extends LegendsAssignableAbility {
    /**
     * Activation length; ticks 1 through 11 used in update fall inside it, and the area damage
     * after tick 9 lasts as long as isActive holds.
     */
    private int duration = 20;
    private int damage = 105;
    /**
     * Unlike BorutoStreamAbility this does not add duration, so the description shows 1200 - 20 =
     * 1180.
     */
    private int cooldown = 20 * 60;

    public DragonFlameJutsuAbility(String name, MobEffectCategory type, AbilityCategory category, AbilityType abilityType) {
        super(name, type, category, abilityType, 0);
    }

    /**
     * Fixed short label, independent of the name passed to the constructor.
     */
    public String getAbbreviatedName() {
        return "Dragon Flame";
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();

        // Header line from m_19482_, then category, type, cost, damage, duration and cooldown, a
        // blank spacer and the flavour text; there is no range line.
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + (Object)ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + (Object)ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + (Object)ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + (Object)ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + (Object)ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + (Object)ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cast a harsh fireball in a shape of a dragon at your enemies."));

        return list;
    }

    @Override
    public void onActivate(Player PlayerEntity, Map<Integer, Boolean> keyState) {
        // Blocks activation while the player has CHAKRA_BURN, and only a ServerPlayer receives the
        // message; there is no KarmaSealAbility check here, unlike the dash ability.
        if (PlayerEntity.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (PlayerEntity instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
            return;
        }
        AnimationHelper.playAnimation(PlayerEntity, AnimeAnimations.DRAGON_FLAME_JUTSU);
        // The range is a fixed 10.0 given here rather than a field.
        LegendsAbilities.setAbility(PlayerEntity, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, 10.0F);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if (event.getEntity() instanceof Player player) {

            if (this.isActive(player)) {
                // Four HAND_SIGN sounds two ticks apart, then JUTSU_CAST at tick 9, one tick
                // before the area damage window opens.
                if (getCurrentTick(player) == 1) {
                    LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (getCurrentTick(player) == 3) {
                    LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (getCurrentTick(player) == 5) {
                    LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (getCurrentTick(player) == 7) {
                    LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (getCurrentTick(player) == 9) {
                    LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 1.0f, 1.0f);
                }
            }

            // The three branches share one condition set and differ only in projectile damage: V2
            // adds 10 (115), V1 adds 5 (110), otherwise 105. V2 is tested first, so it wins when
            // both marks report active, and only one projectile spawns per activation.
            if (!player.m_9236_().f_46443_ && this.isActive(player) && getCurrentTick(player) == 11 && AnimePlayerUtil.isCurseMarkV2Active(player)) {
                DragonFlameJutsuEntity dragonJutsu = new DragonFlameJutsuEntity(player.m_9236_(), player, this.damage + 10);
                // Launch arguments are identical in all three branches, including the 3 and the
                // 1.0 taken off the player's m_146908_ value.
                dragonJutsu.m_37251_(player, player.m_146909_(), player.m_146908_() - 1.0F, 0.0F, 3F, 0.0F);

                player.m_9236_().m_7967_(dragonJutsu);
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_11874_, 1.0f, 1.0f);
            } else if (!player.m_9236_().f_46443_ && this.isActive(player) && getCurrentTick(player) == 11 && AnimePlayerUtil.isCurseMarkV1Active(player)) {
                DragonFlameJutsuEntity dragonJutsu = new DragonFlameJutsuEntity(player.m_9236_(), player, this.damage + 5);
                dragonJutsu.m_37251_(player, player.m_146909_(), player.m_146908_() - 1.0F, 0.0F, 3F, 0.0F);

                player.m_9236_().m_7967_(dragonJutsu);
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_11874_, 1.0f, 1.0f);
            } else if (!player.m_9236_().f_46443_ && this.isActive(player) && getCurrentTick(player) == 11) {
                DragonFlameJutsuEntity dragonJutsu = new DragonFlameJutsuEntity(player.m_9236_(), player, this.damage);
                dragonJutsu.m_37251_(player, player.m_146909_(), player.m_146908_() - 1.0F, 0.0F, 3F, 0.0F);

                player.m_9236_().m_7967_(dragonJutsu);
                LegendsSounds.playSoundAtEntity(player, SoundEvents.f_11874_, 1.0f, 1.0f);
            }

            // Runs on every active tick from 10 on, independently of the projectile, over
            // everything in the player's m_20191_ box grown by getRange.
            if (this.isActive(player) && this.getCurrentTick(player) > 9) {
                List<LivingEntity> targets = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(this.getRange(player)));
                for (LivingEntity target : targets) {
                    // Skips the player itself, entities passing m_7307_, and armor stands with
                    // m_31677_ set; unlike the dash there is no m_142582_ or tamable-owner test.
                    if (target == player || player.m_7307_(target) || target instanceof ArmorStand && ((ArmorStand) target).m_31677_()) continue;

                    // Only the V2 mark matters here; with V1 alone the normal branch applies.
                    if (AnimePlayerUtil.isCurseMarkV2Active(player)) {
                        // V2 values: 35 damage, 80 passed to the damage source, 10 to m_20254_,
                        // and 80 and 10 for the effect; fire and effect follow only when m_6469_
                        // returns true.
                        if (target.m_6469_(AnimeDamageSources.fireJutsu(target.m_9236_(), target, player, 80, false, true), 35F)) {
                            target.m_20254_(10);
                            if (!target.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 80, 10);
                            }
                        }
                    } else {
                        // Normal values: 20 damage, 40 to the damage source, 5 to m_20254_, and 40
                        // and 10 for the effect.
                        if (target.m_6469_(AnimeDamageSources.fireJutsu(target.m_9236_(), target, player, 40, false, true), 20F)) {
                            target.m_20254_(5);
                            if (!target.m_9236_().f_46443_) {
                                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 10);
                            }
                        }
                    }
                }
            }
        }
    }

    public void spawnParticles(LivingEntity entity) {
        // Tick 9 ring: 4 particles a quarter turn apart, drawn only when f_46443_ is set.
        if (this.getCurrentTick(entity) == 9 && entity.m_9236_().f_46443_) {

            double initialRadius = 2D;
            final double expansionSpeed = 0.3D;
            final int particleCount = 4; // number of particles per wave

            // centered on the entity
            double centerX = entity.m_20185_();
            double centerY = entity.m_20186_() + 1.9D; // just above head height
            double centerZ = entity.m_20189_();

            // Radius is 2 + (tick - 15) * 0.3, so at tick 9 it is 2 - 1.8 = 0.2; the ring reaches
            // its initial radius of 2 only at tick 15.
            double radius = initialRadius + (this.getCurrentTick(entity) - 15) * expansionSpeed;

            for (int i = 0; i < particleCount; i++) {
                double angle = 2 * Math.PI * i / particleCount; // ring slices
                double offsetX = radius * Math.cos(angle);
                double offsetZ = radius * Math.sin(angle);

                double x = centerX + offsetX;
                double y = centerY;
                double z = centerZ + offsetZ;

                // Motion is the offset scaled by 0.8 on the first axis and 0.5 on the third, so
                // particles spread outward faster along one axis; at radius 0.2 and angle 0 the
                // motion is (0.16, 0, 0).
                double motionX = offsetX * 0.8D;
                double motionZ = offsetZ * 0.5D;

                entity.m_9236_().m_7106_(ParticleTypes.f_123762_, x, y, z, motionX, 0D, motionZ);
            }
        }
        // On tick 10 and every later tick each call draws 36 particles ten degrees apart, using a
        // different particle type from the tick 9 ring.
        if (this.getCurrentTick(entity) >= 10 && entity.m_9236_().f_46443_) {

            double initialRadius = 2D;
            final double expansionSpeed = 0.3D;
            final int particleCount = 36; // number of particles per wave

            // centered on the entity
            double centerX = entity.m_20185_();
            double centerY = entity.m_20186_() + 1.9D; // just above head height
            double centerZ = entity.m_20189_();

            // Same formula as above: tick 10 gives 0.5, tick 12 gives 1.1 and tick 18 gives 2.9,
            // so each call draws a wider ring.
            double radius = initialRadius + (this.getCurrentTick(entity) - 15) * expansionSpeed;

            for (int i = 0; i < particleCount; i++) {
                double angle = 2 * Math.PI * i / particleCount; // ring slices
                double offsetX = radius * Math.cos(angle);
                double offsetZ = radius * Math.sin(angle);

                double x = centerX + offsetX;
                double y = centerY;
                double z = centerZ + offsetZ;

                double motionX = offsetX * 0.8D;
                double motionZ = offsetZ * 0.5D;

                // Each particle starts at the head-height centre plus its offset, with no vertical
                // motion.
                entity.m_9236_().m_7106_(ParticleTypes.f_123744_, x, y, z, motionX, 0D, motionZ);
            }
        }
    }
}

/*
 * Defines a multi-shot fire ability whose 40-tick run fires a stream of small fireballs, one every
 * other tick from 15 to 35. Activation mirrors the single-fireball ability: Chakra Burn blocks
 * players; otherwise the run is registered with this instance's duration, cost, damage and
 * cooldown. Each tick, update plays a fixed hand-sign timeline. It then spawns shots through one
 * of two helpers, depending on whether a Player caster has curse mark V2 active. Both helpers
 * share one aiming routine.
 */
package org.galnetor.anime.abilities.assignable.mana;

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
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.FirePheonixFlowerJutsuEntity;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class FirePheonixFlowerJutsuAbility extends LegendsAssignableAbility implements ISharinganCopyable {

    /**
     * Run length in ticks. The last spawn tick, 35, sits inside it.
     */
    private int duration = 40;
    private int cooldown;
    private int damage = 15;

    public FirePheonixFlowerJutsuAbility(String name, MobEffectCategory effectType, AbilityCategory type, AbilityType executionType, int defaultCost) {
        super(name, effectType, type, executionType, defaultCost);
        // Assigned after the field initialisers have run, so duration is already 40 and this gives
        // 140.
        this.cooldown = duration + 100;
    }

    @Override
    public String getAbbreviatedName() {
        return "Fire Pheonix Flower";
    }

    /**
     * The Damage line shows the 15 carried by each fireball, not the total over all shots or the
     * curse mark bonus.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // 140 - 40 leaves the 100-tick wait after the run.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Allows the user to shoot multiple small fireballs at their enemies."));
        return list;
    }

    @Override
    public void onActivate(Player playerEntity, Map<Integer, Boolean> keyPressed) {
        // Same gate as the single fireball: a player under Chakra Burn returns before the
        // animation, the sound or setAbility.
        if (playerEntity.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (playerEntity instanceof ServerPlayer serverPlayer) {
                // The warning reaches only a ServerPlayer; other player instances return silently.
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
            return;
        }
        AnimationHelper.playAnimation(playerEntity, AnimeAnimations.FIRE_PHEONIX_FLOWER_JUTSU);
        LegendsSounds.playSoundAtEntity(playerEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
        LegendsAbilities.setAbility(playerEntity, this, duration, this.getDefaultCost(), damage, cooldown, 0);
        this.setUsedAbility(playerEntity, this);
    }

    /**
     * Non-player path. It skips the Chakra Burn check, the animation and setUsedAbility, plays one
     * hand sign and returns true.
     */
    @Override
    public boolean onActivateEntity(LivingEntity livingEntity) {
        LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
        LegendsAbilities.setAbility(livingEntity, this, duration, this.getDefaultCost(), damage, cooldown, 0);
        return true;
    }

    /**
     * Reads the damage field directly rather than a per-entity damage lookup, so every plain shot
     * carries 15.
     */
    private void spawnPheonixFlower(Level worldIn, LivingEntity livingEntity) {
        // Spawning is limited to the server side, so the client's pass over the same tick adds no
        // second projectile.
        if (!livingEntity.m_9236_().f_46443_) {
            FirePheonixFlowerJutsuEntity fireball = new FirePheonixFlowerJutsuEntity(livingEntity.m_9236_(), livingEntity, damage);
            this.aimProjectile(fireball, livingEntity);
            livingEntity.m_9236_().m_7967_(fireball);
            LegendsSounds.playSoundAtEntity(livingEntity, SoundEvents.f_11874_, 1.0f, 1.0f);
        }
    }

    private void spawnCurseMarkPheonixFlower(Level worldIn, LivingEntity livingEntity) {
        if (!livingEntity.m_9236_().f_46443_) {
            // Adds 10, so each boosted shot carries 25. A full run of 11 shots totals 275, against
            // 165 for the plain run.
            FirePheonixFlowerJutsuEntity fireball = new FirePheonixFlowerJutsuEntity(livingEntity.m_9236_(), livingEntity, damage + 10);
            this.aimProjectile(fireball, livingEntity);
            livingEntity.m_9236_().m_7967_(fireball);
            LegendsSounds.playSoundAtEntity(livingEntity, SoundEvents.f_11874_, 1.0f, 1.0f);
        }
    }

    // Mobs lead their living target's movement; anything else fires along its look direction.
    private void aimProjectile(FirePheonixFlowerJutsuEntity fireball, LivingEntity caster) {
        // Without a living target, a mob aims along its look direction like any other caster.
        if (caster instanceof Mob mob && mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
            LivingEntity target = mob.m_5448_();
            // Leads the target by half its current velocity, added to its eye position.
            Vec3 motion = target.m_146892_().m_82549_(target.m_20184_().m_82490_(0.5));
            Vec3 dir = motion.m_82546_(fireball.m_20182_());
            // Mob shots use speed 3.0 with inaccuracy 1.5, three times the fireball ability's 0.5,
            // so the stream scatters around the lead point.
            fireball.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 3.0f, 1.5f);
        } else {
            // Non-mob shots fly where the caster faces.
            fireball.m_37251_(caster, caster.m_146909_(), caster.m_146908_(), 0.0f, 3.0f, 0.0f);
        }
    }


    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        // The base class's per-tick handling runs before this tick's schedule.
        super.update(event);
        LivingEntity livingEntity = event.getEntity();
        if (this.isActive(livingEntity)) {
            // Only handed to the spawn helpers.
            Level worldIn = livingEntity.m_20193_();
            // Only a Player caster with curse mark V2 takes the boosted branch. V1 alone, or any
            // non-player caster, gets plain shots.
            if (livingEntity instanceof Player playerEntity && AnimePlayerUtil.isCurseMarkV2Active(playerEntity)) {
                // Both branches share the same timeline: hand signs at ticks 3, 5, 7, 8 and 10 and
                // the cast sound at 12. Only the spawn helper differs.
                if (this.getCurrentTick(livingEntity) == 3) {
                    LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (this.getCurrentTick(livingEntity) == 5) {
                    LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (this.getCurrentTick(livingEntity) == 7) {
                    LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (this.getCurrentTick(livingEntity) == 8) {
                    LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (this.getCurrentTick(livingEntity) == 10) {
                    LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (this.getCurrentTick(livingEntity) == 12) {
                    LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.JUTSU_CAST, 1.0f, 1.0f);
                }

                // The odd ticks 15 to 35 yield 11 shots, two ticks apart. The mark is rechecked
                // every tick, so if it changes mid-run, later shots switch between 25 and 15
                // damage.
                switch (this.getCurrentTick(livingEntity)) {
                    case 15, 17, 19, 21, 23, 25, 27, 29, 31, 33, 35 -> {
                        spawnCurseMarkPheonixFlower(worldIn, livingEntity);
                    }
                }
            } else {
                if (this.getCurrentTick(livingEntity) == 3) {
                    LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (this.getCurrentTick(livingEntity) == 5) {
                    LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (this.getCurrentTick(livingEntity) == 7) {
                    LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (this.getCurrentTick(livingEntity) == 8) {
                    LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (this.getCurrentTick(livingEntity) == 10) {
                    LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.HAND_SIGN, 1.0f, 1.0f);
                }
                if (this.getCurrentTick(livingEntity) == 12) {
                    LegendsSounds.playSoundAtEntity(livingEntity, AnimeSounds.JUTSU_CAST, 1.0f, 1.0f);
                }

                // Same 11-tick schedule, firing plain 15-damage shots.
                switch (this.getCurrentTick(livingEntity)) {
                    case 15, 17, 19, 21, 23, 25, 27, 29, 31, 33, 35 -> {
                        spawnPheonixFlower(worldIn, livingEntity);
                    }
                }
            }
        }
    }

}

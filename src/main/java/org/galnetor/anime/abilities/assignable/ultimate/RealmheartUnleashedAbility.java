/*
 * Implements an ultimate ability that, once activated, keeps the wearer in an empowered state for
 * a fixed number of ticks and changes their suit texture while it lasts. Activation may lock a
 * visible target by UUID in the player's persistent data. The per-tick update then runs a
 * three-step execution against that target, pulls mana from nearby players, removes hostile
 * projectiles, powers sword sweeps and allows a sneak-triggered dash. onHurt halves incoming
 * damage during the same window. The persistent-data tag is the only state shared between
 * activation and the tick handlers, and it is cleared once the strike lands or the target can no
 * longer be found.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IDontProne;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.data.attributes.PlayerAttributeProvider;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.stamina.RealmheartAbility;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;

public class RealmheartUnleashedAbility extends ArmorTextureChangeAbility implements IDontProne {
 private static final String EXECUTION_TARGET_TAG = "anime_realmheart_execution_target";
 private static final double EXECUTION_RANGE = 36.0D;

 /**
  * Measured in ticks; 200 is the ten seconds the description promises. The cooldown below is
  * derived from it, so changing one shifts the other.
  */
 private int duration = 200;
 private float damage = 75F;
 /**
  * Includes the active time: 200 + 1200 = 1400 ticks in total, while the description subtracts
  * duration again and shows only the 1200-tick wait.
  */
 private int cooldown = duration + 1200;
 public RealmheartUnleashedAbility(String translationKey, MobEffectCategory category, AbilityCategory categoryType, AbilityType type) {
  super(translationKey, category, categoryType, type, 0);
 }

 public List<Component> getDescription() {
  List<Component> description = new ArrayList<>();
  description.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
  description.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
  description.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
  description.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
  description.add(Component.m_237113_(ChatFormatting.GRAY + "Execution Damage: " + ChatFormatting.BLUE + this.damage));
  description.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
  // Shows cooldown minus duration, so players see only the wait after the effect ends.
  description.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
  description.add(Component.m_237113_(" "));
  description.add(Component.m_237113_(ChatFormatting.GRAY + "Force Sylvia's third phase and overwhelm a visible target with Realmheart Execution: " +
   "mana suppression, spatial steps, and a 75-damage aether-infused sword strike. " +
   "For 10 seconds Arthur retains Realmheart's awareness, enhanced abilities, " +
   "projectile suppression, premature Godstep, and aether-empowered melee attacks."));
  return description;
 }

 public SoundEvent getCastSound(LivingEntity entity) {
  return AnimeSounds.REALMHEART;
 }

 public SoundEvent getEndSound(LivingEntity livingEntity) {
  return AnimeSounds.REALMHEART_STOP;
 }

 @Override
 public double getRange(LivingEntity entity) {
  // Passed to setAbility on activation; target locking does not use it and uses EXECUTION_RANGE
  // instead.
  return 75;
 }

 @Override
 public void onActivate(Player player, Map<Integer, Boolean> activeAbilities) {
  LegendsAbilities.setAbility(player, this,
    duration,
    getDefaultCost(),
    damage,
    cooldown,
    (float) this.getRange(player));
  // Clears any UUID left from an earlier cast so that a failed lock this time cannot resume an old
  // execution.
  player.getPersistentData().m_128473_(EXECUTION_TARGET_TAG);
  LivingEntity lockedTarget = AnimeEntityHelper.findAssistedLookTarget(player, EXECUTION_RANGE, 8.0D);
  // A target is stored only if it exists, passes the player's line-of-sight check and is allowed
  // by the boss-encounter rule; without a stored UUID the execution sequence never starts.
  if (lockedTarget != null && player.m_142582_(lockedTarget) && AnimeEntityHelper.canAffectBossEncounter(player, lockedTarget)) {
   player.getPersistentData().m_128362_(EXECUTION_TARGET_TAG, lockedTarget.m_20148_());
  }
  // The cast sound plays only on the client copy of the player, and only when that copy is the
  // LocalPlayer.
  if (player.m_9236_().f_46443_ && player instanceof LocalPlayer clientPlayer) {
   playClientSound(clientPlayer, 1F, false);
  }
 }

 @Override
 public void onHurt(LivingHurtEvent event) {
  super.onHurt(event);

  if (!isActive(event.getEntity())) {
   return;
  }

  // Damage tagged to bypass reduction keeps its full amount. Any other hit while active is halved,
  // for example 20 becomes 10.
  if (event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) {
   return;
  }

  // Halve incoming damage while active
  event.setAmount(event.getAmount() * 0.5f);
 }

 @Override
 public void update(LivingEvent.LivingTickEvent livingUpdateEvent) {
  super.update(livingUpdateEvent);
  // The aura is refreshed on the client every tick, whether or not the ability is active, so it
  // can also switch off after the effect ends.
  if (livingUpdateEvent.getEntity() instanceof Player clientPlayer && clientPlayer.m_9236_().f_46443_) {
   RealmheartAbility.updateAura(clientPlayer);
  }
  if(livingUpdateEvent.getEntity() != null && livingUpdateEvent.getEntity().m_6084_()) {
   if (livingUpdateEvent.getEntity() instanceof Player && isActive((Player) livingUpdateEvent.getEntity())) {
    Player player = (Player) livingUpdateEvent.getEntity();
    handleRealmheartExecution(player);
    suppressHostileProjectiles(player);

    // Pulse area: entities inside the player's bounding box grown by 20 blocks that pass the
    // boss-encounter, line-of-sight, alliance, armor-stand and own-pet filters.
    for (LivingEntity entity : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(20D))) {
     if(
       AnimeEntityHelper.canAffectBossEncounter(player, entity) &&
         entity != player &&
		player.m_142582_(entity) &&
		!player.m_7307_(entity) &&
		(!(entity instanceof ArmorStand) || !((ArmorStand) entity).m_31677_()) &&
		!(entity instanceof TamableAnimal && ((TamableAnimal) entity).m_269323_() == player)) {
      // While the dash effect applied by onShiftGodstep is present, the pulse becomes stronger:
      // server-side slow and grounding effects for 40 ticks, and an extra mana drain.
      if(player.m_21023_(MobEffects.f_19609_)) {
       // Uses the affected entity's own tick counter, not the player's, so each victim is drained
       // once every 20 of its ticks, on its own rhythm.
       if(entity.f_19797_ % 20 == 0 && entity instanceof Player) {
        Player otherPlayer = (Player) entity;
        if(AttributeHelper.getMana(otherPlayer) > 0) {
         entity.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES).ifPresent((attribute) -> {
          attribute.consumeMana(15);
         });
        }
       }

       if(!entity.m_9236_().f_46443_) {
        LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 2 * 20, 10);
        LegendsAbilities.addEffect(entity, LegendsAbilities.GROUNDED.get(), 2 * 20, 10);
       }
      }

      // The base drain applies on every active tick. Together with the 15 above, a player hit
      // during a dash loses 21 mana per 20 ticks, and only while their mana is above zero.
      if(entity.f_19797_ % 20 == 0 && entity instanceof Player) {
       Player otherPlayer = (Player) entity;
       if(AttributeHelper.getMana(otherPlayer) > 0) {
        entity.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES).ifPresent((attribute) -> {
         attribute.consumeMana(6);
        });
       }
      }


     }
    }

    // The caster regains 6 mana and 2 stamina once every 20 of their own ticks.
    if(player.f_19797_ % 20 == 0) {
     player.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES).ifPresent((attribute) -> {
      attribute.addMana(6);
     });
     player.getCapability(PlayerAttributeProvider.PLAYER_ATTRIBUTES).ifPresent((attribute) -> {
      attribute.addStamina(2);
     });
    }

    // The sweep runs on each tick the player is mid-swing with DAWNS_BALLAD in the main hand and
    // is not flagged by the same check the texture code uses for invisibility.
    if(player.f_20911_ && !player.m_20145_() && !player.m_21205_().m_41619_() && player.m_21205_().m_41720_() == AnimeItems.DAWNS_BALLAD.get()) {
     double hearingRange = 6.0D;
     setDistance(player, hearingRange, false);
     Vec3 vec3d = player.m_20252_(1.0F);
     // The search box grows along the look vector scaled by 6, so the sweep reaches about 6 blocks
     // in the facing direction rather than all around.
     AABB axisalignedbb = player.m_20191_().m_82369_(vec3d.m_82542_(hearingRange, hearingRange, hearingRange));

     for(LivingEntity entity : player.m_9236_().m_45976_(LivingEntity.class, axisalignedbb)) {
      if(
        AnimeEntityHelper.canAffectBossEncounter(player, entity) &&
          entity != player &&
		 player.m_142582_(entity) &&
		 !player.m_7307_(entity) &&
		 (!(entity instanceof ArmorStand) || !((ArmorStand) entity).m_31677_()) &&
		 !(entity instanceof TamableAnimal && (((TamableAnimal) entity).m_21824_() && ((TamableAnimal) entity).m_269323_() == player))) {
       // Deals the player's melee damage plus 5. The extra slow effect is applied only when the
       // hurt call reports success, and only on the server.
       if(entity.m_6469_(LegendsDamageSource.slashing(entity.m_9236_(), entity, player, 2 * 20, false, false),
         (float)EntityHelper.getMeleeDamage(player) + 5)) {
        if(!entity.m_9236_().f_46443_) {
         LegendsAbilities.addEffect(entity, MobEffects.f_19597_, 2 * 20, 5);
        }
       }
      }
     }
    }

    if(isActive(player)) {
     // Sneaking starts a dash only when none is running, so holding sneak does not restart it on
     // every tick.
     if(player.m_6047_() && !player.m_21023_(MobEffects.f_19609_)) {
      onShiftGodstep(player);
     }

     // For each tick of the 12-tick dash effect, motion is replaced with the look direction scaled
     // by 2, which gives a straight burst in the direction faced.
     if(player.m_21023_(MobEffects.f_19609_)) {
      final double CONSTANT = 2;
      Vec3 viewVector = player.m_20154_();
      Vec3 finalVector = viewVector.m_82490_(CONSTANT);
      player.m_20256_(finalVector);
      player.f_19864_ = true;
     }
    }
   }
  }
 }

 // Execution sequence: suppress the target at tick 4, side-step at tick 10, strike at tick 16
 private void handleRealmheartExecution(Player player) {
  if (player.m_9236_().f_46443_ || !player.getPersistentData().m_128403_(EXECUTION_TARGET_TAG)) {
   return;
  }

  LivingEntity target = getExecutionTarget(player);
  if (target == null) {
   // If the target has died, left the search box or become an ally, the tag is removed so that
   // later ticks stop searching for it.
   player.getPersistentData().m_128473_(EXECUTION_TARGET_TAG);
   return;
  }

  int tick = getCurrentTick(player);
  if (tick == 4) {
   if (player.m_9236_() instanceof ServerLevel serverLevel) {
    serverLevel.m_8767_(ParticleTypes.f_123810_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D, target.m_20189_(),
      36, target.m_20205_() * 0.6D, target.m_20206_() * 0.45D, target.m_20205_() * 0.6D, 0.015D);
    serverLevel.m_8767_(AnimeParticles.PURPLE_LIGHTNING.get(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D, target.m_20189_(),
      18, 0.35D, 0.65D, 0.35D, 0.12D);
   }
   // The suppression step holds the target with three 35-tick effects, enough to cover the
   // side-step at tick 10 and the strike at tick 16.
   LegendsAbilities.addEffect(target, MobEffects.f_19597_, 35, 10);
   LegendsAbilities.addEffect(target, LegendsAbilities.GROUNDED.get(), 35, 5);
   LegendsAbilities.addEffect(target, MobEffects.f_19613_, 35, 4);
  } else if (tick == 10) {
   repositionForExecution(player, target, true);
   AnimationHelper.playAnimation(player, AnimeAnimations.STATIC_SLASH_1);
   LegendsSounds.playSoundAtEntity(player, AnimeSounds.MYSTIC, 1.5F, 1.15F);
  } else if (tick == 16) {
   repositionForExecution(player, target, false);
   AnimationHelper.playAnimation(player, AnimeAnimations.STATIC_SLASH_3);
   performExecutionStrike(player, target);
   // Clearing the tag after the strike makes the execution a one-time event for each activation.
   player.getPersistentData().m_128473_(EXECUTION_TARGET_TAG);
  }
 }

 /**
  * Searches only within EXECUTION_RANGE + 10 = 46 blocks of the player and applies the same alive,
  * boss and alliance checks each time, so a target that moves out of range counts as lost.
  */
 private LivingEntity getExecutionTarget(Player player) {
  UUID targetId = player.getPersistentData().m_128342_(EXECUTION_TARGET_TAG);
  return player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(EXECUTION_RANGE + 10.0D),
    entity -> entity.m_20148_().equals(targetId) && entity.m_6084_()
      && AnimeEntityHelper.canAffectBossEncounter(player, entity)
      && !player.m_7307_(entity)).stream().findFirst().orElse(null);
 }

 /**
  * Teleports the server player next to the target. With sideStep the move is 90 degrees around the
  * target; without it the player moves to the target's far side, away from their current position.
  */
 private void repositionForExecution(Player player, LivingEntity target, boolean sideStep) {
  if (!(player instanceof ServerPlayer serverPlayer)) {
   return;
  }

  Vec3 targetPos = target.m_20182_();
  Vec3 radial = player.m_20182_().m_82546_(targetPos);
  radial = new Vec3(radial.f_82479_, 0.0D, radial.f_82481_);
  // When the player stands almost exactly above or inside the target, the horizontal offset has no
  // usable direction, so the target's flattened look vector, reversed, is used instead.
  if (radial.m_82556_() < 0.0001D) {
   radial = new Vec3(target.m_20154_().f_82479_, 0.0D, target.m_20154_().f_82481_).m_82490_(-1.0D);
  }
  radial = radial.m_82541_();
  // Rotates the unit offset by 90 degrees in the horizontal plane; for example, a radial of (1, 0,
  // 0) gives a side of (0, 0, 1).
  Vec3 side = new Vec3(-radial.f_82481_, 0.0D, radial.f_82479_);
  // Example: with the player on the target's +x side, the strike candidate is the target position
  // minus 1.45 on x, directly behind the target from the player's earlier view.
  Vec3 candidate = targetPos.m_82549_((sideStep ? side : radial.m_82490_(-1.0D)).m_82490_(1.45D));
  Vec3 destination = findOpenPosition(player, target, candidate, radial, side);
  // If all five spots are blocked the player is not moved, although the animation, sound or strike
  // that follows still runs.
  if (destination == null) {
   return;
  }

  Vec3 origin = player.m_20182_();
  serverPlayer.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
  // Zeroing velocity after the teleport stops existing momentum from carrying the player away from
  // the target.
  player.m_20256_(Vec3.f_82478_);
  faceTarget(player, target);
  if (player.m_9236_() instanceof ServerLevel serverLevel) {
   serverLevel.m_8767_(AnimeParticles.PURPLE_LIGHTNING.get(), origin.f_82479_, origin.f_82480_ + 0.8D, origin.f_82481_,
     16, 0.2D, 0.5D, 0.2D, 0.16D);
   serverLevel.m_8767_(ParticleTypes.f_175830_, destination.f_82479_, destination.f_82480_ + 0.8D, destination.f_82481_,
     24, 0.25D, 0.6D, 0.25D, 0.18D);
  }
 }

 /**
  * Tries the preferred spot first, then 1.55 blocks out along +radial, -radial, +side and -side.
  * The first spot where the player's bounding box, shifted there, passes the level's collision
  * check is returned.
  */
 private Vec3 findOpenPosition(Player player, LivingEntity target, Vec3 preferred, Vec3 radial, Vec3 side) {
  Vec3[] candidates = new Vec3[] {
    preferred,
    target.m_20182_().m_82549_(radial.m_82490_(1.55D)),
    target.m_20182_().m_82546_(radial.m_82490_(1.55D)),
    target.m_20182_().m_82549_(side.m_82490_(1.55D)),
    target.m_20182_().m_82546_(side.m_82490_(1.55D))
  };
  for (Vec3 candidate : candidates) {
   if (player.m_9236_().m_45756_(player, player.m_20191_().m_82383_(candidate.m_82546_(player.m_20182_())))) {
    return candidate;
   }
  }
  return null;
 }

 private void performExecutionStrike(Player player, LivingEntity target) {
  if (!AnimeEntityHelper.canAffectBossEncounter(player, target)) {
   return;
  }
  // Resets the target's hurt-immunity counter so this strike is not absorbed by the cooldown from
  // an earlier hit.
  target.f_19802_ = 0;
  // The amount comes from getDamage in the superclass. The sounds, the stagger and slow effects
  // and the particles follow only when the hurt call reports success.
  if (target.m_6469_(LegendsDamageSource.slashing(target.m_9236_(), target, player, 100, false, true), getDamage(player))) {
   LegendsSounds.playSoundAtEntity(target, AnimeSounds.SLASH, 2.0F, 0.78F);
   LegendsSounds.playSoundAtEntity(target, LegendsSounds.ELECTRIC_IMPACT, 1.5F, 0.7F);
   LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 60, 3);
   LegendsAbilities.addEffect(target, MobEffects.f_19597_, 60, 8);
   if (target.m_9236_() instanceof ServerLevel serverLevel) {
    serverLevel.m_8767_(ParticleTypes.f_123747_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D, target.m_20189_(),
      4, 0.2D, 0.4D, 0.2D, 0.0D);
    serverLevel.m_8767_(ParticleTypes.f_175821_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D, target.m_20189_(),
      55, 0.7D, 0.9D, 0.7D, 0.18D);
    serverLevel.m_8767_(ParticleTypes.f_175830_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D, target.m_20189_(),
      50, 0.65D, 0.85D, 0.65D, 0.22D);
   }
  }
 }

 private void suppressHostileProjectiles(Player player) {
  // Runs on the server on even ticks only, which halves how often the 5-block scan is done.
  if (player.m_9236_().f_46443_ || player.f_19797_ % 2 != 0) {
   return;
  }
  for (Projectile projectile : player.m_9236_().m_45976_(Projectile.class, player.m_20191_().m_82400_(5.0D))) {
   // Indestructible projectiles, those the boss rule excludes, the player's own and those whose
   // owner is an ally are left in flight; all others within range are discarded with a small
   // particle burst.
   if (projectile instanceof IIndestructibleEntity
     || !AnimeEntityHelper.canAffectBossEncounter(player, projectile)
     || projectile.m_19749_() == player
     || projectile.m_19749_() != null && player.m_7307_(projectile.m_19749_())) {
    continue;
   }
   projectile.m_146870_();
   if (player.m_9236_() instanceof ServerLevel serverLevel) {
    serverLevel.m_8767_(ParticleTypes.f_123810_, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(),
      8, 0.12D, 0.12D, 0.12D, 0.04D);
   }
  }
 }

 private void faceTarget(Player player, LivingEntity target) {
  Vec3 direction = target.m_146892_().m_82546_(player.m_146892_());
  // Yaw is the arctangent of z over x in degrees minus 90, and pitch is the negated angle above
  // the horizontal distance. For example, a direction of (0, 0, 1) gives 90 - 90 = 0.
  double horizontal = Math.sqrt((direction.f_82479_ * direction.f_82479_) + (direction.f_82481_ * direction.f_82481_));
  player.m_146922_((float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * (180F / (float) Math.PI)) - 90F);
  player.m_146926_((float) -(Mth.m_14136_(direction.f_82480_, horizontal) * (180F / (float) Math.PI)));
  // Body and head rotation are copied from the new yaw so the model faces the target as well as
  // the camera.
  player.f_20885_ = player.m_146908_();
  player.f_20883_ = player.m_146908_();
 }

 /**
  * Starts the dash that update then keeps moving for the 12 ticks of the first effect. The other
  * two effects run for the same 12 ticks, so they end together.
  */
 public void onShiftGodstep(Player player) {
  if(player.m_9236_() instanceof ServerLevel) {
   ((ServerLevel) player.m_9236_()).m_8767_(AnimeParticles.PURPLE_LIGHTNING.get(), player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.7F, player.m_20189_(), 5, 0, 0, 0, 0.5);
  }
  LegendsSounds.playSoundAtEntity(player, AnimeSounds.MYSTIC, 1, 1);
  if(!player.m_9236_().f_46443_) {
   LegendsAbilities.addEffect(player, MobEffects.f_19609_, 12, 1);
   LegendsAbilities.addEffect(player, MobEffects.f_19613_, 12, 10);
   LegendsAbilities.addEffect(player, AnimeAbilities.INVINCIBLE_PORTAL.get(), 12, 1);
  }
 }

 @Override
 public void resetTicks(LivingEntity entity, boolean doSound) {
  // After the superclass resets the ability ticks, the client aura is refreshed at once rather
  // than waiting for the next update.
  super.resetTicks(entity, doSound);
  if (entity instanceof Player clientPlayer && clientPlayer.m_9236_().f_46443_) {
   RealmheartAbility.updateAura(clientPlayer);
  }
 }

 @Override
 @OnlyIn(Dist.CLIENT)
 public void playClientSound(LocalPlayer player, float pitch, boolean isEnding) {
  // Both sounds follow the player at volume 0.5; only the chosen sound event differs.
  if(isEnding) {
   Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(getEndSound(player), player, 0.5F, pitch, 100));
  } else {
   Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(getCastSound(player), player, 0.5F, pitch, 100));
  }
 }

 @Override
 public String getModelTexture(Entity entity, EquipmentSlot slot, LegendsSuit suit) {
  boolean flagInvisible = false;
  String tex = slot != EquipmentSlot.LEGS?"layer_0":"layer_1";
  // The suffix is empty only when the entity is a player and the skin-type config is set to
  // something other than PLAYER; every other case adds "_skinless".
  String skinMode = ((!LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player)?"":"_skinless");
  String blank = "legendsmod:textures/suits/blank.png";

  if(entity instanceof LivingEntity) {
   LivingEntity living = (LivingEntity) entity;

   // Invisible entities get the blank texture, except entities tagged as display mannequins, which
   // stay visible.
   flagInvisible = living.m_20145_() && !living.getPersistentData().m_128471_("LegendsDisplayMannequin");

   // Only non-leg slots switch to the realmheart layer while active. A player's active chestplate
   // with an empty suffix resolves to "<namespace>:textures/suits/<path>/layer_0_realmheart.png".
   tex = slot != EquipmentSlot.LEGS?(isActive(living)?"layer_0_realmheart":"layer_0"):"layer_1";
  }

  return (flagInvisible?blank:suit.getRegistryName().m_135827_() + ":textures/suits/" + (suit.getRegistryName().m_135815_()) + "/" + tex + skinMode + ".png");
 }
}

/*
 * Implements a sword item with three attacks: a five-step click combo, a held parry stance and a
 * sneaking teleport strike. The attack click picks a combo step from timed entries in the player's
 * persistent data and plays that step's swing animation. handleComboAnimationTick then lands the
 * hits on fixed frames of the animation, and swing five's target id and impact flag are also
 * stored in persistent data. The parry keeps a mode string in the stack's tag between use start,
 * use ticks and release. A LivingAttackEvent handler cancels projectile hits or physical melee
 * hits during the parry and answers melee hits with a counter slash.
 */
package org.galnetor.anime.items.weapons;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.boruto.Boruto;
import org.galnetor.anime.armors.boruto.BorutoTBV;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.client.animation.items.SwordOfKusanagiBorutoDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.jutsu.SubstitutionLogEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TeleportHelper;
import org.jetbrains.annotations.NotNull;

public class SwordOfKusanagiBorutoItem extends Item {

   /**
    * Keys in the player's persistent data: the step the next swing will play, the world time after
    * which that step lapses, and the swing-five target id and single-impact flag.
    */
   private static String tagComboStep = "anime_boruto_sword_combo_step";
   private static String tagComboExpire = "anime_boruto_sword_combo_expire";
   private static String tagSwing5Target = "anime_boruto_sword_swing5_target";
   private static String tagSwing5Impact = "anime_boruto_sword_swing5_impact";
   /**
    * Key in the item stack's tag that holds the active mode; only modeParry is ever written.
    */
   private static String tagMode = "anime_boruto_sword_mode";

   /**
    * Animation ids compared against AnimationHelper.getActiveAnimation; they must match the ids of
    * the AnimeAnimations.BORUTO_SWING_1 to 5 entries for the frame hits to fire.
    */
   private static String animSwing1 = "animation.player.boruto_swing_1";
   private static String animSwing2 = "animation.player.boruto_swing_2";
   private static String animSwing3 = "animation.player.boruto_swing_3";
   private static String animSwing4 = "animation.player.boruto_swing_4";
   private static String animSwing5 = "animation.player.boruto_swing_5";

   /**
    * A player whose UUID equals this value gets a stronger teleport strike in m_7203_ (range 25,
    * damage 20, longer first effect, 100-tick cooldown instead of 300).
    */
   private UUID specialPlayerUuid = UUID.fromString("00000000-0000-4000-8000-000000000001");

   /**
    * Vertical offsets, ring radii and angles handed to TeleportHelper.teleportNearbyGrounded as
    * fallback spots when the exact point behind a target is refused.
    */
   private static double[] teleportYOffsets = new double[]{0.0, 0.5, -0.5, 1.0, -1.0};
   private static double[] teleportRadii = new double[]{0.0, 0.6, 1.0};
   private static double[] teleportAngles = new double[]{0.0, Math.PI / 2.0, Math.PI, Math.PI * 1.5};
   /**
    * Length in ticks of swing steps 1 to 5, indexed by step minus one; queueNextComboStep uses it
    * for the combo window, and the same values are repeated in getComboAnimationTick.
    */
   private static int[] comboLengths = new int[]{7, 10, 10, 20, 20};

   private static String modeParry = "parry";
   /**
    * Parry timing in ticks: deflection needs 6 held ticks, the stance ends by itself at 100,
    * release and timeout cost 20 ticks of cooldown, and a counter costs 40.
    */
   private int parryWindupTicks = 6;
   private int parryMaxTicks = 100;
   private int parryReleaseCooldownTicks = 20;
   private int parryCounterCooldownTicks = 40;
   /**
    * Projectiles are scanned in a cube of half-width 3.75 around the eyes and must lie within a
    * cone whose cosine is at least 0.45, about 63 degrees either side of the look direction.
    */
   private double parryProjectileScanRange = 3.75;
   private double parryProjectileConeDot = 0.45;
   private double parryCounterRange = 9.0;
   private float parryCounterDamage = 18.0F;

   private static float lightSwordDamage = 16.0F;
   private static float heavySwordDamage = 18.0F;
   /**
    * Each of swing four's three radius hits deals half the light damage, 8.
    */
   private static float swingFourMultiHitDamage = lightSwordDamage / 2.0F;
   private static float swingFiveSwordDamage = 10.0F;
   private static float swingFiveRasenganDamage = 16.0F;

   public final SwordOfKusanagiBorutoDispatcher dispatcher;

   /**
    * Registering the instance on the Forge event bus is what lets onPlayerAttacked receive
    * LivingAttackEvent; without it the parry would never cancel damage.
    */
   public SwordOfKusanagiBorutoItem(Properties pProperties) {
      super(pProperties);

      MinecraftForge.EVENT_BUS.register(this);
      this.dispatcher = new SwordOfKusanagiBorutoDispatcher();
   }

   public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
      return ToolActions.DEFAULT_SWORD_ACTIONS.contains(toolAction);
   }

   /**
    * Only acts when m_5776_ is false, and passes the current m_21205_ stack to the dispatcher.
    */
   public void purpleLightningActive(Player player) {
      ItemStack stack = player.m_21205_();

      if (!player.m_9236_().m_5776_()) {
         this.dispatcher.setPurpleLightning(player, stack);
      }
   }

   public static boolean hasItem(Player player) {
      return player.m_21205_().m_41720_() == AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get();
   }

   @OnlyIn(Dist.CLIENT)
   public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
      tooltip.add(Component.m_237115_("tooltip.anime.sword_of_kusanagi_boruto.combo"));
      tooltip.add(Component.m_237115_("tooltip.anime.sword_of_kusanagi_boruto.parry"));
      tooltip.add(Component.m_237115_("tooltip.anime.sword_of_kusanagi_boruto.raijin"));
      tooltip.add(Component.m_237115_("tooltip.anime.sword_of_kusanagi_boruto.drain"));
   }

   /**
    * Sneaking (m_6047_) takes the teleport-strike branch and not sneaking takes the parry branch;
    * both need the sword in m_21205_, no active cooldown, and either no character or a BorutoTBV
    * suit. When a branch's outer checks fail, the method falls through to the m_19098_ result.
    */
   public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand usedHand) {
      if (player.m_21205_().m_41720_() == AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get() && player.m_6047_() && !AnimationHelper.isInAnimation(player) && !EntityHelper.isMovementImpaired(player)) {
         if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(player.m_21120_(usedHand));
         }

         // Clearing the combo before the special animation makes the next click start again at
         // swing one.
         if (!ArmorHelper.isPlayerACharacter(player) || ArmorHelper.getCharacter(player).getSuit() instanceof BorutoTBV) {
            this.resetComboState(player);
            AnimationHelper.playAnimation(player, AnimeAnimations.UCHIHA_KENJUTSU_BORUTO);
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.FLYING_THUNDER_GOD, 1.0F, 1.0F);
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 1.0F, 1.0F);
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.SPECIAL_SLASH, 1.0F, 1.0F);

            if (player.m_20148_().equals(this.specialPlayerUuid)) {
               player.m_36335_().m_41524_(this, 100);

               if (!level.m_5776_()) {
                  // The strike hits the target nearest along the look axis within 25 blocks, in
                  // the forward half-space because minDot is 0; it only deals damage if a teleport
                  // spot behind the target was found.
                  LivingEntity target = findTargetInFront(player, 25.0D, 0.0D);
                  if (target != null && teleportBehindTarget(player, target) && dealSwordDamage(player, target, 20.0F, false)) {
                     if (EntityHelper.hasBlood(target)) {
                        EntityHelper.setBleeding(target, 40);
                     }

                     LegendsAbilities.addEffect(target, MobEffects.f_19597_, 20, 5);
                     LegendsAbilities.addEffect(target, MobEffects.f_19613_, 20, 2);
                  }
               }
            } else {
               // The ordinary strike puts the item on a 300-tick cooldown whether or not a target
               // is found or hit.
               player.m_36335_().m_41524_(this, 300);

               if (!level.m_5776_()) {
                  // Same flow as the special case, but with range 9, light damage and a lower
                  // amplifier on the first effect.
                  LivingEntity target = findTargetInFront(player, 9.0D, 0.0D);
                  if (target != null && teleportBehindTarget(player, target) && dealSwordDamage(player, target, lightSwordDamage, false)) {
                     if (EntityHelper.hasBlood(target)) {
                        EntityHelper.setBleeding(target, 40);
                     }

                     LegendsAbilities.addEffect(target, MobEffects.f_19597_, 20, 2);
                     LegendsAbilities.addEffect(target, MobEffects.f_19613_, 20, 2);
                  }
               }
            }
         }
      } else if (player.m_21205_().m_41720_() == AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get() && !EntityHelper.hasAbilityInUse(player) && !player.m_6047_() && !EntityHelper.isMobilityImpaired(player)) {
         if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(player.m_21120_(usedHand));
         }

         if (!ArmorHelper.isPlayerACharacter(player) || ArmorHelper.getCharacter(player).getSuit() instanceof BorutoTBV) {
            this.resetComboState(player);
            // The mode is written before m_6672_ starts the use, so that m_5929_, m_5551_ and
            // isParryReady find the stack in parry mode on their first call.
            setMode(player.m_21120_(usedHand), modeParry);
            player.m_6672_(usedHand);
            AnimationHelper.playAnimation(player, AnimeAnimations.KATANA_PARRY_STANCE);
            LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 0.5F, 1.25F);
            return InteractionResultHolder.m_19092_(player.m_21120_(usedHand), level.m_5776_());
         }
      }

      return InteractionResultHolder.m_19098_(player.m_21120_(usedHand));
   }

   /**
    * Runs every tick of the held use. On a ServerLevel it removes projectiles in the cone, then
    * ends the stance on timeout.
    */
   public void m_5929_(Level level, LivingEntity living, ItemStack stack, int remainingUseDuration) {
      if (!(living instanceof Player player) || !modeParry.equals(getMode(stack))) {
         return;
      }

      if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
         this.doParryProjectileSlash(serverLevel, player);
      }

      // Use ticks elapsed are the maximum duration minus the remaining duration; for example 72000
      // minus 71900 gives 100, which reaches parryMaxTicks and stops the use with a 20-tick
      // cooldown.
      int usedTicks = this.m_8105_(stack) - remainingUseDuration;
      if (usedTicks >= this.parryMaxTicks) {
         clearMode(stack);
         player.m_5810_();
         player.m_36335_().m_41524_(this, this.parryReleaseCooldownTicks);
      }
   }

   /**
    * Releasing the use early applies the same 20-tick cooldown as a timeout and drops the parry
    * mode. Without the mode, a later use tick or attack event ignores the stack.
    */
   public void m_5551_(ItemStack stack, Level level, LivingEntity living, int timeLeft) {
      if (!(living instanceof Player player) || !modeParry.equals(getMode(stack))) {
         return;
      }

      player.m_36335_().m_41524_(this, this.parryReleaseCooldownTicks);
      clearMode(stack);
   }

   @Override
   public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
      if (!(entity instanceof Player player) || !this.canStartComboSwing(player)) {
         return super.onEntitySwing(stack, entity);
      }

      int comboStep = getComboStep(player);
      playComboAnimation(player, comboStep);
      queueNextComboStep(player, comboStep);
      clearSwing5State(player);

      LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 1.0F, 1.0F);
      switch (comboStep) {
         case 1:
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.QUICK_SLASH, 1.0F, 1.0F);
            break;
         case 2:
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.SPECIAL_SLASH, 1.0F, 1.0F);
            break;
         case 3:
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.SIDE_CLEAVE, 1.0F, 1.0F);
            break;
         case 4:
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.HEAVY_SLASH, 1.0F, 1.0F);
            break;
         case 5:
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.SPECIAL_SLASH, 1.0F, 1.0F);
            break;
      }

      return true;
   }

   @Override
   public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
      if (player.m_21205_().m_41720_() != this || !(entity instanceof LivingEntity)) {
         return super.onLeftClickEntity(stack, player, entity);
      }

      return canStartComboSwing(player) || isSwordControlledAnimation(player);
   }

   /**
    * Turns the active swing animation into elapsed ticks and fires each swing's hit on one exact
    * frame. Swings four and five have several timed phases and are handed to their helpers.
    */
   public static void handleComboAnimationTick(Player player) {
      if (!hasItem(player)) {
         return;
      }

      String activeAnimation = AnimationHelper.getActiveAnimation(player);
      int tick = getComboAnimationTick(player, activeAnimation);

      if (animSwing1.equals(activeAnimation)) {
         if (tick == 3) {
            attackDirectTarget(player, 6.0D, lightSwordDamage, false);
         }
      } else if (animSwing2.equals(activeAnimation)) {
         if (tick == 4) {
            attackDirectTarget(player, 9.0D, lightSwordDamage, true);
         }
      } else if (animSwing3.equals(activeAnimation)) {
         if (tick == 4) {
            attackDirectTarget(player, 6.0D, heavySwordDamage, true);
         }
      } else if (animSwing4.equals(activeAnimation)) {
         handleSwingFour(player, tick);
      } else if (animSwing5.equals(activeAnimation)) {
         handleSwingFive(player, tick);
      }
   }

   /**
    * The Rasengan is shown during ticks 10 to 20 of swing five, which matches the window in which
    * handleSwingFive plays the Rasengan sound and slams the target.
    */
   public static boolean shouldRenderRasengan(Player player) {
      return hasItem(player)
            && animSwing5.equals(AnimationHelper.getActiveAnimation(player))
            && getComboAnimationTick(player, animSwing5) >= 10
            && getComboAnimationTick(player, animSwing5) <= 20;
   }

   // For the known swing animations the raw tick is turned into ticks elapsed since the swing began.
   public static int getComboAnimationTick(Player player, String activeAnimation) {
      int rawTick = (int) AnimationHelper.getAnimationTick(player);
      int animationLength = -1;

      if (animSwing1.equals(activeAnimation)) {
         animationLength = 7;
      } else if (animSwing2.equals(activeAnimation) || animSwing3.equals(activeAnimation)) {
         animationLength = 10;
      } else if (animSwing4.equals(activeAnimation) || animSwing5.equals(activeAnimation)) {
         animationLength = 20;
      }

      // The raw tick is read as a countdown and converted to ticks elapsed, clamped at 0. For
      // example, swing four (length 20) at raw tick 17 gives tick 3, which is its first slash
      // frame. Unknown animations return the raw value unchanged.
      return animationLength >= 0 ? Math.max(0, animationLength - rawTick) : rawTick;
   }

   /**
    * Swing four runs three phases: a heavy slash at tick 3, a forward drift over ticks 6 to 10
    * with a kick at tick 8, and three area hits of 8 damage at ticks 12, 15 and 18.
    */
   private static void handleSwingFour(Player player, int tick) {
      if (tick == 3) {
         attackDirectTarget(player, 6.0D, heavySwordDamage, false);
      }

      if (tick >= 6 && tick <= 10) {
         applyForwardBoost(player, 0.25D, 0.0D);
         if (tick == 8) {
            attackDirectKick(player, 6.0D, lightSwordDamage);
         }
      }

      if (tick == 12 || tick == 15 || tick == 18) {
         attackInRadius(player, 6.0D, swingFourMultiHitDamage, false);
      }
   }

   private static void handleSwingFive(Player player, int tick) {
      // The first slash reaches 9 blocks, and its target is stored by entity id on the side where
      // m_5776_ is false, so that later ticks can find it again.
      if (tick == 3) {
         LivingEntity target = attackDirectTarget(player, 9.0D, swingFiveSwordDamage, true);
         if (!player.m_9236_().m_5776_() && target != null) {
            setSwing5Target(player, target);
         }
      }

      // While the RASENGAN_UZUHIKO ability is active, the teleport-and-slam sequence is replaced
      // by a second direct hit at tick 8. The swing-five state is cleared on every tick of this
      // path.
      if (isRasenganUzuhikoActive(player)) {
         if (tick == 8) {
            attackDirectTarget(player, 6.0D, swingFiveRasenganDamage, true);
         }

         clearSwing5State(player);
         return;
      }

      // At tick 8 the player is moved above and behind the stored target, loses all velocity and
      // fall distance, and the target is staggered; if the stored target is gone, the sequence
      // ends.
      if (tick == 8 && !player.m_9236_().m_5776_()) {
         LivingEntity target = getSwing5Target(player);
         if (target != null) {
            teleportAboveBehindTarget(player, target);
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0F;
            LegendsAbilities.addEffect(target, (MobEffect) LegendsAbilities.STAGGERED.get(), 10, 1);
            LegendsAbilities.addEffect(target, MobEffects.f_19597_, 20, 5);
         } else {
            clearSwing5State(player);
         }
      }

      LivingEntity target = getSwing5Target(player);
      if (target == null) {
         return;
      }

      // From tick 8 to 14 the player is pinned behind the target, and from tick 10 the target's
      // horizontal motion is stopped and its downward motion cancelled so it stays up.
      if (tick >= 8 && tick < 15) {
         holdBehindTarget(player, target, tick >= 10);
      }

      if (tick == 10) {
         LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);
         LegendsSounds.playSoundAtEntity(player, AnimeSounds.RASENGAN, 1.0F, 1.0F);
      }

      // Ticks 15 to 20 drive both entities down; only tick 15 may deal the Rasengan damage, and
      // only once.
      if (tick >= 15 && tick <= 20) {
         slamTarget(player, target, tick == 15);
      }

      if (tick >= 20 || !target.m_6084_()) {
         clearSwing5State(player);
      }
   }

   /**
    * Places the player 1.15 blocks behind the target's flat facing, at a height of at least 1.1
    * above the target's feet, or 0.85 of its height if that is larger. For example, a target 1.8
    * tall gives 1.53, and one 0.9 tall gives 1.1. The player is turned to face the target.
    */
   private static void holdBehindTarget(Player player, LivingEntity target, boolean keepAirborne) {
      if (!target.m_6084_()) {
         return;
      }

      Vec3 behindOffset = TeleportHelper.getFlatLookDirection(target).m_82490_(-1.15D);
      double y = target.m_20186_() + Math.max(1.1D, target.m_20206_() * 0.85D);
      setPlayerPositionAndFace(player, new Vec3(
            target.m_20185_() + behindOffset.f_82479_,
            y,
            target.m_20189_() + behindOffset.f_82481_
      ), target.m_20182_());

      if (keepAirborne) {
         // Keeps the target's upward speed and clamps any downward speed to zero. The target's
         // fall distance is reset, and f_19864_ is set so the change is sent to clients.
         target.m_20334_(0.0D, Math.max(0.0D, target.m_20184_().f_82480_), 0.0D);
         target.f_19789_ = 0.0F;
         target.f_19864_ = true;
      }
   }

   private static void slamTarget(Player player, LivingEntity target, boolean firstImpactTick) {
      holdBehindTarget(player, target, false);
      // Both entities are given the same downward velocity of 1.15 on each slam tick, so they fall
      // together.
      player.m_20334_(0.0D, -1.15D, 0.0D);
      target.m_20334_(0.0D, -1.15D, 0.0D);
      player.f_19789_ = 0.0F;
      target.f_19789_ = 0.0F;
      player.f_19864_ = true;
      target.f_19864_ = true;

      // tagSwing5Impact, reset to false by setSwing5Target, makes the 16-damage chakra hit land at
      // most once per swing even if tick 15 is processed more than once.
      if (!firstImpactTick || player.getPersistentData().m_128471_(tagSwing5Impact)) {
         return;
      }

      player.getPersistentData().m_128379_(tagSwing5Impact, true);
      if (target.m_6469_(AnimeDamageSources.chakra(target.m_9236_(), target, player, 40, false, false), getSwordDamage(player, swingFiveRasenganDamage))) {
         LegendsSounds.playSoundAtEntity(target, AnimeSounds.RASENGAN_HIT, 1.0F, 1.0F);
         if (EntityHelper.hasBlood(target)) {
            EntityHelper.setBleeding(target, 40);
         }
         if (!target.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(target, (MobEffect) LegendsAbilities.STAGGERED.get(), 40, 1);
            LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 6);
            LegendsAbilities.addEffect(target, MobEffects.f_19613_, 40, 3);
         }
      }
   }

   /**
    * The forward nudge is added to the current horizontal velocity along the look vector. While
    * RASENGAN_UZUHIKO is active, vertical speed is capped at 0; otherwise it is raised to at least
    * verticalBoost.
    */
   private static void applyForwardBoost(Player player, double horizontalBoost, double verticalBoost) {
      if (EntityHelper.isMobilityImpaired(player) || EntityHelper.isMovementImpaired(player)) {
         return;
      }

      Vec3 look = player.m_20154_();
      double yMovement = isRasenganUzuhikoActive(player)
            ? Math.min(player.m_20184_().f_82480_, 0.0D)
            : Math.max(player.m_20184_().f_82480_, verticalBoost);

      player.m_20334_(
            player.m_20184_().f_82479_ + look.f_82479_ * horizontalBoost,
            yMovement,
            player.m_20184_().f_82481_ + look.f_82481_ * horizontalBoost
      );
      player.f_19864_ = true;
   }

   /**
    * Yaw is atan2(-dx, dz) and pitch is -atan2(dy, horizontal distance), in degrees. For example,
    * a target straight along +z gives yaw 0, along +x gives yaw -90, and a target below gives a
    * positive pitch. Server players are moved through f_8906_.m_9774_ with this rotation; other
    * players are moved through m_6021_.
    */
   private static void setPlayerPositionAndFace(Player player, Vec3 position, Vec3 targetPos) {
      Vec3 delta = targetPos.m_82546_(position);
      double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
      float yRot = (float) Math.toDegrees(Math.atan2(-delta.f_82479_, delta.f_82481_));
      float xRot = (float) -Math.toDegrees(Math.atan2(delta.f_82480_, horizontal));

      player.m_146922_(yRot);
      player.m_5616_(yRot);
      player.m_5618_(yRot);
      player.m_146926_(xRot);

      if (player instanceof ServerPlayer serverPlayer) {
         serverPlayer.f_8906_.m_9774_(position.f_82479_, position.f_82480_, position.f_82481_, yRot, xRot);
      } else {
         player.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_);
      }

      // Velocity and fall distance are cleared after the move, so the player does not carry
      // momentum or build fall damage from the repositioning.
      player.m_20256_(Vec3.f_82478_);
      player.m_183634_();
      player.f_19864_ = true;
   }

   @Nullable
   private static LivingEntity attackDirectTarget(Player player, double range, float damage, boolean heavy) {
      LivingEntity target = findDirectTarget(player, range);
      if (target != null) {
         dealSlashDamage(player, target, damage, heavy);
      }
      return target;
   }

   private static void attackDirectKick(Player player, double range, float damage) {
      LivingEntity target = findDirectTarget(player, range);
      if (target == null) {
         return;
      }

      // A bludgeoning hit instead of a slashing one; it causes no bleeding and gives a short
      // m_19597_ effect only on success.
      if (target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 40, false, false), getSwordDamage(player, damage))) {
         LegendsSounds.playSoundAtEntity(target, LegendsSounds.KICK, 1.0F, 1.0F);
         if (!target.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(target, MobEffects.f_19597_, 20, 2);
         }
      }
   }

   private static void attackInRadius(Player player, double radius, float damage, boolean heavy) {
      // The box is a cube around the player's bounding box, and the m_20270_ distance test then
      // trims it to a sphere. For example, an entity offset by 5 on both x and z is inside the
      // 6-block box but about 7.07 away, so it is skipped.
      AABB box = player.m_20191_().m_82400_(radius);
      for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, box)) {
         if (!isValidTarget(player, living) || player.m_20270_(living) > radius) {
            continue;
         }
         dealSlashDamage(player, living, damage, heavy);
      }
   }

   /**
    * The follow-up effects depend on whether dealSwordDamage reports success. A heavy hit applies
    * m_19597_ for 40 ticks at amplifier 4 plus a 20-tick stagger; a light hit applies it for 20
    * ticks at amplifier 2.
    */
   private static void dealSlashDamage(Player player, LivingEntity target, float damage, boolean heavy) {
      if (dealSwordDamage(player, target, damage, heavy)) {
         if (EntityHelper.hasBlood(target)) {
            EntityHelper.setBleeding(target, 40);
         }

         if (!target.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(target, MobEffects.f_19597_, heavy ? 40 : 20, heavy ? 4 : 2);
            if (heavy) {
               LegendsAbilities.addEffect(target, (MobEffect) LegendsAbilities.STAGGERED.get(), 20, 1);
            }
         }

         LegendsSounds.playSoundAtEntity(target, AnimeSounds.SLASH, 0.6F, 1.0F);
      }
   }

   /**
    * Every sword hit in this class passes its damage through here; it currently returns the value
    * unchanged.
    */
   public static float getSwordDamage(Player player, float damage) {
      return damage;
   }

   public static boolean dealSwordDamage(Player player, LivingEntity target, float damage, boolean heavy) {
      if (target.m_6469_(LegendsDamageSource.slashing(target.m_9236_(), target, player, 40, false, heavy), getSwordDamage(player, damage))) {
         return true;
      }

      return false;
   }

   private static boolean isRasenganUzuhikoActive(Player player) {
      return EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.RASENGAN_UZUHIKO.get());
   }

   /**
    * Candidates come from a search box stretched 'range' along the look and padded by 2, then
    * filtered by eye-to-eye distance, by the cosine to the look direction against minDot, and by a
    * block raycast between the eyes. For example, minDot 0.15 allows about 81 degrees off-axis.
    */
   private static List<LivingEntity> findVisibleTargets(Player player, double range, double minDot) {
      Vec3 eye = player.m_20299_(1.0F);
      Vec3 look = player.m_20154_().m_82541_();
      AABB box = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(2.0D);
      List<LivingEntity> targets = new ArrayList<>();

      for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, box)) {
         if (!isValidTarget(player, living)) {
            continue;
         }

         Vec3 to = living.m_20299_(1.0F).m_82546_(eye);
         double len = to.m_82553_();
         // Entities whose eyes coincide with the player's are skipped, because normalising a
         // zero-length vector would give no direction.
         if (len < 0.0001D || len > range || to.m_82541_().m_82526_(look) < minDot) {
            continue;
         }

         BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(
               eye,
               living.m_20299_(1.0F),
               ClipContext.Block.COLLIDER,
               ClipContext.Fluid.NONE,
               player
         ));
         if (hit.m_6662_() == HitResult.Type.BLOCK) {
            continue;
         }

         targets.add(living);
      }

      return targets;
   }

   /**
    * Picks the smallest projection onto the look axis, not the smallest straight distance. For
    * example, an entity 3 ahead and 4 to the side (projection 3) beats one 4 straight ahead
    * (projection 4).
    */
   private static LivingEntity findTargetInFront(Player player, double range, double minDot) {
      LivingEntity best = null;
      double bestAlong = Double.MAX_VALUE;
      Vec3 eye = player.m_20299_(1.0F);
      Vec3 look = player.m_20154_().m_82541_();

      for (LivingEntity living : findVisibleTargets(player, range, minDot)) {
         double along = living.m_20299_(1.0F).m_82546_(eye).m_82526_(look);
         if (along < bestAlong) {
            bestAlong = along;
            best = living;
         }
      }

      return best;
   }

   @Nullable
   private static LivingEntity findDirectTarget(Player player, double range) {
      Vec3 eye = player.m_20299_(1.0F);
      Vec3 end = eye.m_82549_(player.m_20154_().m_82541_().m_82490_(range));
      BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(
            eye,
            end,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            player
      ));
      // With no block hit, the limit becomes Double.MAX_VALUE, so any entity hit along the ray
      // qualifies.
      double blockDistance = blockHit.m_6662_() == HitResult.Type.MISS
            ? Double.MAX_VALUE
            : blockHit.m_82450_().m_82557_(eye);

      EntityHitResult entityHit = ProjectileUtil.m_37304_(
            player.m_9236_(),
            player,
            eye,
            end,
            new AABB(eye, end).m_82400_(1.0D),
            entity -> entity instanceof LivingEntity living && isValidTarget(player, living)
      );

      if (entityHit == null || entityHit.m_82450_().m_82557_(eye) >= blockDistance) {
         return null;
      }

      return entityHit.m_82443_() instanceof LivingEntity living ? living : null;
   }

   /**
    * Excludes the player itself, dead entities, entities for which m_7307_ is true, substitution
    * logs, armor stands flagged by m_31677_, animals whose m_269323_ is this player, and players
    * for whom m_20145_, m_7500_ or m_5833_ is true.
    */
   private static boolean isValidTarget(Player player, LivingEntity entity) {
      return entity != player
            && entity.m_6084_()
            && !player.m_7307_(entity)
            && !(entity instanceof SubstitutionLogEntity)
            && !(entity instanceof ArmorStand armorStand && armorStand.m_31677_())
            && !(entity instanceof TamableAnimal tamableAnimal && tamableAnimal.m_269323_() == player)
            && !(entity instanceof Player targetPlayer
               && (targetPlayer.m_20145_() || targetPlayer.m_7500_() || targetPlayer.m_5833_()));
   }

   /**
    * Same yaw and pitch formula as setPlayerPositionAndFace, measured from the player's current
    * position without moving the player.
    */
   private static void face(Player player, Vec3 targetPos) {
      Vec3 delta = targetPos.m_82546_(player.m_20182_());
      double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
      float yRot = (float) Math.toDegrees(Math.atan2(-delta.f_82479_, delta.f_82481_));
      float xRot = (float) -Math.toDegrees(Math.atan2(delta.f_82480_, horizontal));
      player.m_146922_(yRot);
      player.m_5616_(yRot);
      player.m_5618_(yRot);
      player.m_146926_(xRot);
   }

   private static void teleportAboveBehindTarget(Player player, LivingEntity target) {
      Vec3 behindOffset = TeleportHelper.getFlatLookDirection(target).m_82490_(-1.15D);
      Vec3 position = new Vec3(
            target.m_20185_() + behindOffset.f_82479_,
            target.m_20186_() + Math.max(1.1D, target.m_20206_() * 0.85D),
            target.m_20189_() + behindOffset.f_82481_
      );
      setPlayerPositionAndFace(player, position, target.m_20182_());
   }

   /**
    * Returns 1 when no step is stored, when the world time is past the stored expiry, or when the
    * stored value lies outside 1 to 5; otherwise it returns the stored step.
    */
   private static int getComboStep(Player player) {
      CompoundTag data = player.getPersistentData();
      long now = player.m_9236_().m_46467_();

      if (!data.m_128441_(tagComboStep) || now > data.m_128454_(tagComboExpire)) {
         return 1;
      }

      int step = data.m_128451_(tagComboStep);
      return step >= 1 && step <= 5 ? step : 1;
   }

   private static void queueNextComboStep(Player player, int currentStep) {
      CompoundTag data = player.getPersistentData();
      // The expiry is the current time plus the current step's length plus 12 ticks of grace. For
      // example, step 2 at time 1000 stores step 3 with expiry 1022, and a swing after 1022
      // restarts at step 1. After step 5 the next step is 1.
      int nextStep = currentStep >= 5 ? 1 : currentStep + 1;

      data.m_128405_(tagComboStep, nextStep);
      // currentStep must be 1 to 5, or the array lookup goes out of bounds; getComboStep only
      // returns values in that range.
      data.m_128356_(tagComboExpire, player.m_9236_().m_46467_() + comboLengths[currentStep - 1] + 12L);
   }

   private static void playComboAnimation(Player player, int step) {
      switch (step) {
         case 1 -> AnimationHelper.playAnimation(player, AnimeAnimations.BORUTO_SWING_1);
         case 2 -> AnimationHelper.playAnimation(player, AnimeAnimations.BORUTO_SWING_2);
         case 3 -> AnimationHelper.playAnimation(player, AnimeAnimations.BORUTO_SWING_3);
         case 4 -> AnimationHelper.playAnimation(player, AnimeAnimations.BORUTO_SWING_4);
         case 5 -> AnimationHelper.playAnimation(player, AnimeAnimations.BORUTO_SWING_5);
         default -> AnimationHelper.playAnimation(player, AnimeAnimations.BORUTO_SWING_1);
      }
   }

   private static void setSwing5Target(Player player, LivingEntity target) {
      player.getPersistentData().m_128405_(tagSwing5Target, target.m_19879_());
      player.getPersistentData().m_128379_(tagSwing5Impact, false);
   }

   /**
    * An id of 0 means no target is stored; a stored id whose entity no longer exists, is not
    * living, or has died also gives null.
    */
   @Nullable
   private static LivingEntity getSwing5Target(Player player) {
      int entityId = player.getPersistentData().m_128451_(tagSwing5Target);
      if (entityId == 0) {
         return null;
      }

      return player.m_9236_().m_6815_(entityId) instanceof LivingEntity living && living.m_6084_() ? living : null;
   }

   /**
    * Removing both keys lets the next setSwing5Target start a fresh sequence with the impact flag
    * reset.
    */
   private static void clearSwing5State(Player player) {
      player.getPersistentData().m_128473_(tagSwing5Target);
      player.getPersistentData().m_128473_(tagSwing5Impact);
   }

   private static void resetComboState(Player player) {
      player.getPersistentData().m_128473_(tagComboStep);
      player.getPersistentData().m_128473_(tagComboExpire);
      clearSwing5State(player);
   }

   /**
    * A combo swing needs the sword in m_21205_, m_6144_ and m_6117_ both false, no playing
    * animation, no mobility impairment, no cooldown, and either no character or a BorutoTBV suit.
    */
   private boolean canStartComboSwing(Player player) {
      return player.m_21205_().m_41720_() == this
            && !player.m_6144_()
            && !player.m_6117_()
            && !AnimationHelper.isInAnimation(player)
            && !EntityHelper.isMobilityImpaired(player)
            && !player.m_36335_().m_41519_(this)
            && (!ArmorHelper.isPlayerACharacter(player) || ArmorHelper.getCharacter(player).getSuit() instanceof BorutoTBV);
   }

   private static boolean isSwordControlledAnimation(Player player) {
      String activeAnimation = AnimationHelper.getActiveAnimation(player);
      return animSwing1.equals(activeAnimation)
            || animSwing2.equals(activeAnimation)
            || animSwing3.equals(activeAnimation)
            || animSwing4.equals(activeAnimation)
            || animSwing5.equals(activeAnimation)
            || "animation.player.lightning_slash_boruto".equals(activeAnimation)
            || "animation.player.uchiha_kenjutsu_boruto".equals(activeAnimation);
   }

   /**
    * First tries the exact point 1.5 blocks behind the target at its foot height, then the
    * grounded search over the offset tables; the player turns to face the target only if one of
    * them succeeded.
    */
   private static boolean teleportBehindTarget(Player player, LivingEntity target) {
      Vec3 behindOffset = TeleportHelper.getFlatLookDirection(target).m_82490_(-1.5D);
      Vec3 teleportPos = new Vec3(
            target.m_20185_() + behindOffset.f_82479_,
            target.m_20186_(),
            target.m_20189_() + behindOffset.f_82481_
      );

      boolean teleported = TeleportHelper.teleportSafe(player, teleportPos)
            || TeleportHelper.teleportNearbyGrounded(player, teleportPos, teleportYOffsets, teleportRadii, teleportAngles, true);
      if (teleported) {
         face(player, target.m_20182_());
      }

      return teleported;
   }

   // Parry.

   private boolean isParryReady(Player player, ItemStack stack) {
      // The stack being used must be this very stack and the item must be off cooldown. Then the
      // held ticks must reach the windup. For example, 72000 minus 71996 gives 4 ticks, which is
      // not yet ready.
      if (!player.m_6117_() || player.m_21211_() != stack || player.m_36335_().m_41519_(this)) {
         return false;
      }

      int heldTicks = this.m_8105_(stack) - player.m_21212_();
      return modeParry.equals(getMode(stack)) && heldTicks >= this.parryWindupTicks;
   }

   @SubscribeEvent
   public void onPlayerAttacked(LivingAttackEvent event) {
      if (!(event.getEntity() instanceof Player player)) {
         return;
      }

      ItemStack inUse = player.m_21211_();
      if (inUse.m_41619_() || inUse.m_41720_() != this || !this.isParryReady(player, inUse)) {
         return;
      }

      DamageSource source = event.getSource();
      Entity direct = source.m_7640_();
      Entity attacker = source.m_7639_();

      if (LegendsDamageSource.isProjectile(source) && direct instanceof Projectile projectile) {
         if (!(projectile instanceof IIndestructibleEntity)) {
            projectile.m_146870_();
         }
         event.setCanceled(true);
         playParryProjectileSlash(player);
         return;
      }

      // The attacker counts as in front when it is within 9 blocks and the cosine is at least
      // -0.15, roughly 99 degrees off the look, so attacks from slightly behind the side are still
      // countered.
      if (!LegendsDamageSource.isPhysical(source)
            || !(attacker instanceof LivingEntity livingAttacker)
            || !livingAttacker.m_6084_()
            || !isInFront(player, livingAttacker, this.parryCounterRange, -0.15D)) {
         return;
      }

      event.setCanceled(true);
      playParryCounterSlash(player);
      if (player.m_9236_() instanceof ServerLevel serverLevel) {
         this.doParryCounterSlash(serverLevel, player);
      }
      // After a counter, the mode is cleared and a 40-tick cooldown is applied before m_5810_ ends
      // the use. As a result, the m_5551_ callback that follows finds no parry mode and does not
      // replace the 40-tick cooldown with 20.
      clearMode(inUse);
      player.m_36335_().m_41524_(this, this.parryCounterCooldownTicks);
      player.m_5810_();
   }

   /**
    * Each use tick, it removes every projectile in the cube around the eyes that is alive, not
    * owned by the player (m_19749_), not indestructible and inside the cone. The projectile
    * animation and sounds play once per tick, and only if at least one projectile was removed.
    */
   private void doParryProjectileSlash(ServerLevel level, Player player) {
      Vec3 eye = player.m_146892_();
      Vec3 look = player.m_20154_().m_82541_();
      double range = this.parryProjectileScanRange;
      AABB scan = new AABB(eye.f_82479_ - range, eye.f_82480_ - range, eye.f_82481_ - range,
            eye.f_82479_ + range, eye.f_82480_ + range, eye.f_82481_ + range);

      boolean slashedAny = false;
      for (Projectile projectile : level.m_6443_(Projectile.class, scan, p ->
            p.m_6084_() && p.m_19749_() != player)) {
         if (projectile instanceof IIndestructibleEntity) {
            continue;
         }
         Vec3 toProjectile = projectile.m_20182_().m_82546_(eye);
         if (toProjectile.m_82556_() < 0.0001D
               || toProjectile.m_82541_().m_82526_(look) < this.parryProjectileConeDot) {
            continue;
         }
         projectile.m_146870_();
         slashedAny = true;
      }

      if (slashedAny) {
         playParryProjectileSlash(player);
      }
   }

   /**
    * Every visible target within 9 blocks and about 81 degrees of the look is hit for 18 heavy
    * damage; the bleeding, slowing, stagger, sound and particles apply only to targets the damage
    * call accepts.
    */
   private void doParryCounterSlash(ServerLevel level, Player player) {
      for (LivingEntity target : findVisibleTargets(player, this.parryCounterRange, 0.15D)) {
         if (!dealSwordDamage(player, target, this.parryCounterDamage, true)) {
            continue;
         }
         if (EntityHelper.hasBlood(target)) {
            EntityHelper.setBleeding(target, 40);
         }
         LegendsAbilities.addEffect(target, MobEffects.f_19597_, 30, 4);
         LegendsAbilities.addEffect(target, (MobEffect) LegendsAbilities.STAGGERED.get(), 20, 1);
         LegendsSounds.playSoundAtEntity(target, AnimeSounds.HEAVY_SLASH, 1.0F, 1.0F);
         spawnSlashParticles(target);
      }
   }

   private static void playParryCounterSlash(Player player) {
      // Swings m_7655_ hand (second argument true) before the counter animation and sounds, so the
      // arm swing is shown together with the counter animation.
      player.m_21011_(player.m_7655_(), true);
      AnimationHelper.playAnimation(player, AnimeAnimations.KATANA_PARRY_COUNTER);
      LegendsSounds.playSoundAtEntity(player, AnimeSounds.SLASH, 0.8F, 1.25F);
      LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 0.9F, 1.0F);
   }

   private static void playParryProjectileSlash(Player player) {
      player.m_21011_(player.m_7655_(), true);
      AnimationHelper.playAnimation(player, AnimeAnimations.KATANA_PARRY_PROJECTILE);
      LegendsSounds.playSoundAtEntity(player, AnimeSounds.SLASH, 0.8F, 1.25F);
      LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 0.9F, 1.0F);
   }

   /**
    * Measures from the eyes to the target's mid-height. A target closer than 0.01 blocks passes
    * regardless of direction; otherwise it must lie within range and meet the minimum cosine to
    * the look.
    */
   private static boolean isInFront(Player player, Entity target, double range, double minDot) {
      Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
      Vec3 toTarget = targetCenter.m_82546_(player.m_146892_());
      return toTarget.m_82556_() <= range * range
            && (toTarget.m_82556_() < 0.0001D
            || toTarget.m_82541_().m_82526_(player.m_20154_().m_82541_()) >= minDot);
   }

   /**
    * Ten particles are spread randomly over a one-block square centred on the target, between 0.5
    * and 1.5 blocks above its feet; particles are only sent when the level is a ServerLevel.
    */
   private static void spawnSlashParticles(LivingEntity target) {
      for (int i = 0; i < 10; i++) {
         float x = target.m_9236_().f_46441_.m_188501_() - 0.5F;
         float y = target.m_9236_().f_46441_.m_188501_();
         float z = target.m_9236_().f_46441_.m_188501_() - 0.5F;
         if (target.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_((ParticleOptions) AnimeParticles.SLASHES.get(),
                  target.m_20185_() + x,
                  target.m_20186_() + 0.5 + y,
                  target.m_20189_() + z,
                  1, 0, 0, 0, 0);
         }
      }
   }

   private static void setMode(ItemStack stack, String mode) {
      // Writing through m_41784_ creates the stack's tag if it has none, while getMode and
      // clearMode only read an existing tag.
      stack.m_41784_().m_128359_(tagMode, mode);
   }

   private static String getMode(ItemStack stack) {
      // When the stack has no tag, the returned value differs from modeParry, so every parry check
      // treats the stack as not parrying.
      return stack.m_41782_() ? stack.m_41783_().m_128461_(tagMode) : "";
   }

   private static void clearMode(ItemStack stack) {
      if (stack.m_41782_()) {
         stack.m_41783_().m_128473_(tagMode);
      }
   }

   @Override
   public int getEntityLifespan(ItemStack itemStack, Level level) {
      return 0;
   }

   @Override
   public UseAnim m_6164_(ItemStack stack) {
      return UseAnim.NONE;
   }

   @Override
   public int m_8105_(ItemStack stack) {
      // The use can last far longer than 72000 would allow in practice, because m_5929_ ends the
      // parry after parryMaxTicks.
      return 72000;
   }

   @Override
   public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
      // Only plays a quiet slash sound; the damage and effects of this sword come from the combo
      // and parry paths.
      LegendsSounds.playSoundAtEntity(attacker, AnimeSounds.SLASH, 0.35F, 1.0F);
      return true;
   }

   @Override
   public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean isSelected) {
      super.m_6883_(stack, level, entity, slot, isSelected);
      if (!(entity instanceof Player player)) {
         return;
      }

      boolean selectedMainHand = isSelected && player.m_21205_() == stack;
      // The client path returns early, so the mana drain below runs only on the server side.
      if (level.f_46443_) {
         if (selectedMainHand
               && player.m_6117_()
               && player.m_21211_() == stack
               && modeParry.equals(getMode(stack))
               && player.f_19797_ % 5 == 0) {
            AnimationHelper.playAnimation(player, AnimeAnimations.KATANA_PARRY_STANCE);
         }
         return;
      }

      if (selectedMainHand && player.f_19797_ % 20 == 0) {
         boolean isBorutoUser = ArmorHelper.isPlayerACharacter(player)
               && PlayerHelper.getPlayerCharacter(player) instanceof Boruto;
         if (!isBorutoUser) {
            AttributeHelper.addManaAndSync(player, -10);
         }
      }
   }
}

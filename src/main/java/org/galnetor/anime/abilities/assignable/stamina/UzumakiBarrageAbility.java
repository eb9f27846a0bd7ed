/*
 * Runs a two-stage jutsu: onActivate refuses while the caster has CHAKRA_BURN, otherwise plays an
 * animation, spawns a launch-type shadow clone and registers the ability. During the first five
 * active ticks, execute hurts nearby qualifying targets for half damage, moves them upward and
 * applies effects to both sides. Two tasks scheduled through the player capability then move the
 * player above each launched target after 12 and 20 ticks. The second task deals the other half of
 * the damage, drives the target down and applies prone. positionPlayerAboveTarget is shared by
 * both tasks.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sekclib.util.PlayerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipBlockStateContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class UzumakiBarrageAbility extends LegendsAssignableAbility implements ISharinganCopyable {
   /**
    * Effect lengths in execute are this value minus the current tick, so they end when the ability
    * does.
    */
   private int duration = 40;
   private int damage = 20;
   private int cooldown;
   private float range;

   public UzumakiBarrageAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType execution, int cost) {
      super(name, category, type, execution, cost);
      // Cooldown of 300 ticks including the 40 active ones; the description shows 260.
      this.cooldown = this.duration + 260;
      this.range = 4.0F;
   }

   public List<Component> getDescription() {
      List<Component> list = new ArrayList();
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
      list.add(Component.m_237113_(" "));
      list.add(Component.m_237113_("" + ChatFormatting.GRAY + "The user creates a shadow clone that launches the target into the air. The user then follows up with a kick, dealing damage to the target and proning them down."));
      return list;
   }

   public static ShadowCloneEntity createShadowClone(Player player, ShadowCloneEntity.Type type) {
      // Returns null when f_46443_ is true; the clone is only built when it is false.
      if (player.m_9236_().f_46443_) {
         return null;
      } else {
         ShadowCloneEntity clone = new ShadowCloneEntity(player.m_9236_(), player.m_20148_(), type);
         Vec3 lookVec = player.m_20154_();
         float distance = 2.0F;
         Vec3 cloneCenter = player.m_20182_().m_82549_(lookVec.m_82490_(distance));
         // Lift the clone when looking downwards
         if (lookVec.f_82480_ < 0.0) {
            cloneCenter = cloneCenter.m_82520_(0.0, 1.5, 0.0);
         }

         clone.m_6034_(cloneCenter.f_82479_, cloneCenter.f_82480_, cloneCenter.f_82481_);
         // Copies the player's two rotation values so the clone faces the same way.
         clone.m_146922_(player.m_146908_());
         clone.m_146926_(player.m_146909_());
         return clone;
      }
   }

   public void onActivate(Player player, Map<Integer, Boolean> keybind) {
      // When the effect is present, nothing is registered, so no cost or cooldown is applied; the
      // message reaches only a ServerPlayer.
      if (player.m_21023_((MobEffect)AnimeAbilities.CHAKRA_BURN.get())) {
         if (player instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer)player;
            serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
         }

      } else {
         AnimationHelper.playAnimation(player, AnimeAnimations.UZUMAKI_BARRAGE);
         player.m_9236_().m_7967_(createShadowClone(player, ShadowCloneEntity.Type.LAUNCH));
         LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
      }
   }

   public double getRange(LivingEntity caster) {
      // Always 3.0, while execute's search box and the description use the range field of 4.0.
      return 3.0;
   }

   public SoundEvent getCastSound(LivingEntity entity) {
      return AnimeSounds.JUTSU_CAST;
   }

   public void execute(LivingEntity caster) {
      super.execute(caster);
      if (caster instanceof Player) {
         Player player = (Player)caster;
         if (this.isActive(player)) {
            // Called on every active tick, before the side check.
            setUsedAbility(player, this);
            if (!player.m_9236_().f_46443_) {
               List<LivingEntity> entities = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(this.range));

               for(LivingEntity target : entities) {
                  // The tick < 5 check sits in the per-target condition, so on ticks 0 to 4 each
                  // accepted hit (damage 20 halved to 10 by default) launches the target again and
                  // schedules another pair of delayed tasks.
                  if (target != player && player.m_142582_(target) && !player.m_7307_(target) && (!(target instanceof ArmorStand) || !((ArmorStand)target).m_31677_()) && (!(target instanceof TamableAnimal) || ((TamableAnimal)target).m_269323_() != player) && this.getCurrentTick(player) < 5 && target.m_6469_(AnimeDamageSources.shadowClone(target.m_9236_(), target, player, 40, false, false), this.getDamage(player) / 2.0F)) {
                     // Launch the target upwards unless a block is in the way
                     Vec3 initalVec = new Vec3(target.m_20185_(), target.m_20186_() + 6.0, target.m_20189_());
                     // Traces from the player's eye to a point 6 above the target with the shown
                     // block-state predicate; any result other than MISS keeps the target at its
                     // own height.
                     if (player.m_9236_().m_151353_(new ClipBlockStateContext(player.m_146892_(), initalVec, (b) -> b.m_280555_())).m_6662_() != HitResult.Type.MISS) {
                        initalVec = new Vec3(target.m_20185_(), target.m_20186_(), target.m_20189_());
                     }

                     // The final spot is 1.8 higher still: 7.8 above the target when clear, 1.8
                     // when blocked.
                     target.m_20219_(initalVec.m_82520_(0.0, 1.8, 0.0));
                     if (!target.m_9236_().f_46443_) {
                        // Remaining ticks, e.g. a hit at tick 2 gives 38-tick effects.
                        LegendsAbilities.addEffect(target, MobEffects.f_19591_, this.duration - this.getCurrentTick(player), 4);
                        LegendsAbilities.addEffect(target, MobEffects.f_19620_, this.duration - this.getCurrentTick(player), 2);
                     }

                     if (!player.m_9236_().f_46443_) {
                        LegendsAbilities.addEffect(player, MobEffects.f_19591_, this.duration - this.getCurrentTick(player), 4);
                     }

                     // Runs 12 ticks later with the player the capability passes in, and only if
                     // target.m_6084_() is still true then.
                     AnimePlayerUtil.getCapability(player).ifPresent((cap) -> cap.scheduleDelayedTickEvent((p) -> {
                           if (target.m_6084_()) {
                              this.positionPlayerAboveTarget(p, target);
                           }

                        }, 12));
                     // At 20 ticks the player is placed above the target again, then the other
                     // half of the damage is dealt.
                     AnimePlayerUtil.getCapability(player).ifPresent((cap) -> cap.scheduleDelayedTickEvent((p) -> {
                           if (target.m_6084_()) {
                              this.positionPlayerAboveTarget(p, target);
                              if (target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, p, 40, false, false), this.getDamage(p) / 2.0F)) {
                                 // Only when that hit is accepted is the target given a downward
                                 // velocity of 2 and the prone effects.
                                 PlayerUtil.setVelocity(target, 0.0, -2.0, 0.0, true);
                                 if (!target.m_9236_().f_46443_) {
                                    LegendsAbilities.addEffect(target, (MobEffect)LegendsAbilities.PRONE.get(), 40, 10);
                                    LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 10);
                                 }

                                 if (target instanceof Player) {
                                    Player t = (Player)target;
                                    AnimationHelper.playAnimation(t, LegendsAnimations.PRONE);
                                 }
                              }

                           }
                        }, 20));
                  }
               }
            }

         }
      }
   }

   private void positionPlayerAboveTarget(Player player, LivingEntity target) {
      if (!player.m_9236_().f_46443_ && target.m_6084_()) {
         // Places the player 1 above the top of the target, e.g. feet at y 70 and height 1.8 give
         // y 72.8.
         double targetHeight = target.m_20186_() + target.m_20206_();
         double abovePosition = targetHeight + 1.0;
         if (player instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer)player;
            // A ServerPlayer is moved through its f_8906_ connection with its yaw kept and pitch
            // 75, so the position is set from the server; any other player is moved locally.
            serverPlayer.f_8906_.m_9774_(target.m_20185_(), abovePosition, target.m_20189_(), player.m_146908_(), 75.0F);
         } else {
            player.m_6021_(target.m_20185_(), abovePosition, target.m_20189_());
            player.m_146926_(75.0F);
         }

         // Replaces the velocity with a slow fall and sets f_19864_ so the change is carried along
         // with the move.
         player.m_20334_(0.0, -0.35, 0.0);
         player.f_19864_ = true;
      }
   }
}

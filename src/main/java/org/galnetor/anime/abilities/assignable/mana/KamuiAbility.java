/*
 * Gives a player, or a mob that has an attack target, one spatial-damage strike after a short
 * aiming window. While the ability is active it also erases projectiles in front of the caster.
 * Players activate through onActivate, which requires a specific Sharingan stage and resets the
 * aim counter kept in the anime capability. Mobs activate through onActivateEntity, which stores
 * the target's UUID in persistent data for getEntityTarget to read back and resetTicks to clear.
 * Each living tick, update removes aligned projectiles, counts aimed ticks for players and
 * resolves the strike on tick 20. On the client it also steps a kamui frame counter that
 * renderArmorLayerPost draws as a head overlay texture.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.LegendsClientProxy;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.EyeOverlays;
import com.tihyo.legends.utils.client.LegendsRenderTypes;
import com.tihyo.legends.utils.client.RenderHelper;
import com.tihyo.legends.utils.interfaces.ICustomEyeShape;
import com.tihyo.legends.utils.interfaces.IEyeModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.entity.jutsu.LightningShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.SubstitutionLogEntity;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;

public class KamuiAbility extends LegendsAssignableAbility implements IRestictiveAbility {
  /**
   * Persistent-data key that carries a mob caster's target UUID from onActivateEntity to the
   * tick-20 strike; resetTicks removes it.
   */
  private String entityTargetTag = "anime_kamui_entity_target";
  /**
   * Last tick, inclusive, on which a player's aim still adds to the counter; the spiral particle
   * fires on this same tick.
   */
  private int maxTargetingTime = 20;
  /**
   * Blocks added on each side of the caster's bounding box when scanning for projectiles to erase.
   */
  private int targetBoxExpansion = 3;
  /**
   * Used as a squared-distance limit for mobs (50 * 50 = 2500) and as the half-size of the cubic
   * search box in findTarget. On a diagonal, a player can therefore pick an entity up to about 86
   * blocks away.
   */
  private float range = 50;
  private int duration = 30;
  private int cooldown;
  private int damage = 20;

  public KamuiAbility(String name, MobEffectCategory effect, AbilityCategory category,
      AbilityType type, int cost) {
    super(name, effect, category, type, cost);
    // The cooldown includes the active duration: 30 + 600 = 630 ticks. getDescription subtracts
    // the duration again, so the book shows only the 600-tick wait.
    this.cooldown = duration + 600;
  }

  public List<Component> getDescription() {
    var list = new ArrayList<Component>();
    list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
    list.add(Component.m_237113_(
        ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
    list.add(Component.m_237113_(
        ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
    list.add(Component.m_237113_(
        ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
    // This line describes the player path; in update a mob caster instead gets a flat 15 added,
    // with no aim-time bonus.
    list.add(Component.m_237113_(
        ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + damage + " + 0-20 Targeting Time"));
    list.add(Component.m_237113_(
        ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
    list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE
        + BookOfLegends.getTimeConverstion(cooldown - duration)));
    list.add(Component
        .m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + String.valueOf(range)));
    list.add(Component.m_237113_(" "));
    list.add(Component.m_237113_(ChatFormatting.GRAY
        + "Activate your Mangekyou Sharingan to target an enemy and teleport a piece of them to another dimension. The longer you look at them the more damage this does, must look at them for more than 0.25 seconds to land."));
    return list;
  }

  public SoundEvent getCastSound(LivingEntity player) {
    return AnimeSounds.KAMUI;
  }

  /**
   * Reports the ability as restrictive exactly while it is active for that entity.
   */
  public boolean getRestrictiveState(LivingEntity entity) {
    return isActive(entity);
  }

  @Override
  public void onActivate(Player player, Map<Integer, Boolean> keys) {
    // Check if player has Chakra Burn effect - disrupts jutsu activation
    if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
      // Returns before setAbility, so no cost, cooldown, overlay or sound is applied; only a
      // ServerPlayer receives the message.
      if (player instanceof ServerPlayer serverPlayer) {
        serverPlayer.m_213846_(
            Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
      }
      return;
    }

    // Only the Kakashi variant at the third-tomoe stage may cast; setAbility gets the same
    // duration, cost, damage, cooldown and range as the mob path.
    if (AnimePlayerUtil.hasSharinganStage(player, SharinganVariant.KAKASHI, SharinganStage.TOMOE_3)) {
      LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), damage, cooldown, range);
      // A character that supplies its own eye overlay keeps it; any other character gets the red
      // single overlay.
      if (EntityHelper.getCharacter(player, LegendsCharacter.class) instanceof IEyeModifier modifier) {
        player.getCapability(LegendsPlayerProvider.CAPABILITY)
            .ifPresent(data -> data.setEyeOverlay(modifier.getEyeOverlay(), true));
      } else {
        player.getCapability(LegendsPlayerProvider.CAPABILITY)
            .ifPresent(data -> data.setEyeOverlay(EyeOverlays.RED_SINGLE, true));
      }
      LegendsSounds.playSoundAtEntity(player, AnimeSounds.SHARINGAN_ACTIVATION, 1.0f, 1.0f);
      // Each cast starts its aim count from zero here, because update only ever increments it.
      player.getCapability(AnimeCapabilityHandler.ANIME_DATA)
          .ifPresent(data -> data.setKamuiTargetTime(0));
    } else {
      if (player instanceof ServerPlayer serverPlayer) {
        Component message = Component.m_237113_("Sharingan Required")
            .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC);
        serverPlayer.m_213846_(message);
      }
    }
  }

  @Override
  public boolean onActivateEntity(LivingEntity entity) {
    // Only a Mob has an attack target here, so any other living entity gets null and the
    // activation is refused.
    var target = entity instanceof Mob e ? e.m_5448_() : null;
    // Compares squared distance with range squared to avoid a square root: a target 40 blocks away
    // gives 1600, under 2500, and passes.
    if (target == null || !target.m_6084_() || !entity.m_142582_(target)
        || entity.m_20280_(target) > range * range)
      return false;
    // set entity target
    if (!entity.m_9236_().f_46443_)
      entity.getPersistentData().m_128362_(entityTargetTag, target.m_20148_());
    LegendsAbilities.setAbility(entity, this, duration, getDefaultCost(), damage, cooldown, range);
    LegendsSounds.playSoundAtEntity(entity, AnimeSounds.SHARINGAN_ACTIVATION, 1.0f, 1.0f);
    return true;
  }

  @Override
  public void update(LivingEvent.LivingTickEvent event) {
    super.update(event);
    var entity = event.getEntity();
    // Mob path. Players are excluded here and handled in the next block, so each entity runs at
    // most one of the two strike paths.
    if (!(entity instanceof Player) && isActive(entity)) {
      removeNearbyProjectiles(entity);
      var tick = getCurrentTick(entity);
      // The mob strike resolves once, on tick 20, and only on the server. A target that has died
      // or left line of sight by then takes nothing.
      if (tick == 20 && (!entity.m_9236_().f_46443_)) {
        // execute mob
        var target = this.getEntityTarget(entity);
        if (target != null && target.m_6084_() && entity.m_142582_(target)) {
          // Apply damage with a fixed bonus
          var finalDamage = getDamage(entity) + 15.0F;
          if (target.m_6469_(LegendsDamageSource.spatial(target.m_9236_(), target, entity, 100, false, true),
              finalDamage)) {
            // Slow the target
            LegendsAbilities.addEffect(target, MobEffects.f_19597_, 100, 5);
            if (EntityHelper.hasBlood(target) && !target.m_9236_().f_46443_) {
              EntityHelper.setBleeding(target, 40);
            }
            // play effects
            applyVisualEffects(entity.m_9236_(), target);
          }
        }
      }
    }
    if (entity instanceof Player player && isActive(player)) {
      var tick = getCurrentTick(player);
      var dir = player.m_20154_();
      // The player's x is shifted four blocks along the look vector's x component, then reduced by
      // two; at x = 100 looking straight along +x this gives 102.
      var xLoc = player.m_20185_() + dir.f_82479_ * (4) - 2;
      // The spiral particle marks the end of the aiming window, on the same tick that the player
      // strike resolves.
      if (getCurrentTick(player) == maxTargetingTime)
        RenderHelper.shootParticleFromEntity(player, AnimeParticles.KAMUI_SPIRAL.get(), 1, xLoc, .3);
      // delete projectiles in front of where the player is looking
      removeNearbyProjectiles(player);
      player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(data -> {
        // Count the ticks spent looking at a target while still targeting
        if (tick <= maxTargetingTime) {
          var target = findTarget(player);
          if (target != null && target.m_6084_() && isValidTarget(player, target)) {
            // Check if we're looking closely at the entity
            Vec3 playerLookVec = player.m_20154_().m_82541_();
            Vec3 directionToTarget = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
            // A dot product above 0.95 between two unit vectors means an angle under about 18
            // degrees. Each such tick inside the window adds one to the counter.
            double dotProduct = playerLookVec.m_82526_(directionToTarget);
            if (dotProduct > 0.95) { // Looking very close to the entity
              data.incrementKamuiTargetTime();
            }
          }
        }
        // Apply the damage at 20 ticks using the accumulated targeting time
        LivingEntity targetedEntity = findTarget(player);
        // The strike needs more than 3 counted ticks, so at least 4, and it re-checks the 0.95
        // alignment at impact. Looking away on tick 20 cancels the hit however long the aim was
        // held. findTarget picks the best-aligned visible entity before validity is checked. So an
        // ally or the caster's own pet at the centre of view blocks the strike instead of letting
        // another entity be chosen.
        if (tick == 20 && data.getKamuiTargetTime() > 3 && targetedEntity != null
            && targetedEntity.m_6084_() && isValidTarget(player, targetedEntity)
            && player.m_20154_().m_82541_().m_82526_(
                targetedEntity.m_20182_().m_82546_(player.m_20182_()).m_82541_()) > 0.95) {
          // Damage grows with aim time: if getDamage returned 20 and 12 ticks were counted, the
          // target would take 32. Slowing, bleeding and effects follow only when the hurt call
          // reports that damage was applied.
          if (targetedEntity
              .m_6469_(LegendsDamageSource.spatial(targetedEntity.m_9236_(), targetedEntity, player, 100, false, true),
                  getDamage(player) + data.getKamuiTargetTime())) {
            // Slow the target
            if (!targetedEntity.m_9236_().f_46443_)
              LegendsAbilities.addEffect(targetedEntity, MobEffects.f_19597_, 100, 5);
            if (EntityHelper.hasBlood(targetedEntity)) {
              EntityHelper.setBleeding(targetedEntity, 40);
            }
            // play effects
            applyVisualEffects(player.m_9236_(), targetedEntity);
          }
        }
      });
    }
    if (event.getEntity() instanceof Player player)
      player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(data -> {
        // The frame animation runs only on the client; this code never changes the kamui frame on
        // the server.
        if (player.m_9236_().f_46443_) {
          if (isActive(player)) {
            // Advance toward max frames while active (every other tick for slower animation)
            if ((player.f_19797_ % 2 == 0) && data.getKamuiFrame() < data.getMaxKamuiFrames() - 1) {
              data.setKamuiFrame(data.getKamuiFrame() + 1);
            }
          } else {
            // Retract back to 0 when not active (same speed as advancing)
            if ((player.f_19797_ % 2 == 0) && data.getKamuiFrame() > 0) {
              // Together with the advance branch, this keeps the frame between 0 and the maximum
              // minus one. A sweep of N steps takes about 2N ticks in either direction.
              data.setKamuiFrame(data.getKamuiFrame() - 1);
            }
          }
        }
      });

  }

  /**
   * Runs on whichever side calls update for an active caster. Particles appear only through the
   * ServerLevel branch, while the discard call runs on every side.
   */
  private void removeNearbyProjectiles(LivingEntity player) {
    // Define the area to scan for projectiles
    var world = player.m_9236_();
    var detectionBox = player.m_20191_().m_82400_(targetBoxExpansion);

    // Find all projectiles within the detection box
    world.m_45976_(Projectile.class, detectionBox).forEach(projectile -> {
      // Calculate the projectile's position relative to the player
      Vec3 projectilePosition = projectile.m_20182_();
      // Direction is measured from the caster's eye position, whereas findTarget measures from the
      // entity position. Only projectiles inside the expanded box and within about 18 degrees of
      // the look vector are removed.
      double dotProduct = player.m_20154_().m_82541_()
          .m_82526_(projectilePosition.m_82546_(player.m_146892_()).m_82541_());

      // Check if the projectile is in front of where the player is looking
      if (dotProduct > 0.95) {
        // Add particle effect at the projectile's location
        if (world instanceof ServerLevel serverWorld) {
          serverWorld.m_8767_(ParticleTypes.f_123760_, projectile.m_20185_(), projectile.m_20186_(),
              projectile.m_20189_(), 10, 0.1, 0.1, 0.1, 0.01);
          serverWorld.m_8767_(ParticleTypes.f_123762_, projectile.m_20185_(), projectile.m_20186_(),
              projectile.m_20189_(), 10, 0.1, 0.1, 0.1, 0.01);
        }

        // Remove the projectile
        projectile.m_146870_();
      }
    });
  }

  /**
   * Returns null on the client, when no UUID is stored, or when the UUID no longer resolves to a
   * living entity in this level.
   */
  private LivingEntity getEntityTarget(LivingEntity entity) {
    if (entity.m_9236_() instanceof ServerLevel slevel && entity.getPersistentData().m_128403_(entityTargetTag)) {
      var target = slevel.m_8791_(entity.getPersistentData().m_128342_(entityTargetTag));
      return target instanceof LivingEntity living ? living : null;
    } else
      return null;
  }

  @Override
  public void resetTicks(LivingEntity entity, boolean execute) {
    // The stored UUID is cleared before the base reset, so a later mob activation cannot strike a
    // stale target.
    entity.getPersistentData().m_128473_(entityTargetTag);
    super.resetTicks(entity, execute);
  }

  private LivingEntity findTarget(Player player) {
    var world = player.m_9236_();
    // The box reaches range blocks along every axis, a cube rather than a sphere.
    var aabb = player.m_20191_().m_82400_(range);
    final LivingEntity[] entity = { null };
    final double[] bestDotProduct = { Double.NEGATIVE_INFINITY };
    world.m_45976_(LivingEntity.class, aabb).forEach(living -> {
      if (living == player)
        return;
      if (!player.m_142582_(living))
        return;
      // Pick the entity closest to the player's view direction
      Vec3 playerViewVec = player.m_20154_().m_82541_();
      Vec3 toEntityVec = living.m_20182_().m_82546_(player.m_20182_()).m_82541_();
      double dotProduct = playerViewVec.m_82526_(toEntityVec);
      // Keeps the highest dot product, so the chosen entity is the one nearest the view direction
      // even if it lies to the side or behind. The first visible entity is taken unconditionally,
      // so the result is null only when none is visible; ties keep the earlier entity.
      if (entity[0] == null || dotProduct > bestDotProduct[0]) {
        entity[0] = living;
        bestDotProduct[0] = dotProduct;
      }
    });
    return entity[0];
  }

  /**
   * Rejects the caster, allies, marker armor stands, substitution logs, both clone types,
   * spectators and animals tamed by this player.
   */
  private boolean isValidTarget(Player player, LivingEntity entity) {
    if (entity == player)
      return false;
    if (player.m_7307_(entity))
      return false;
    if (entity instanceof ArmorStand armorStand && armorStand.m_31677_())
      return false;
    if (entity instanceof SubstitutionLogEntity)
      return false;
    if (entity instanceof ShadowCloneEntity)
      return false;
    if (entity instanceof LightningShadowCloneEntity)
      return false;
    if (entity.m_5833_())
      return false;
    // Skip pets owned by the current player
    if (entity instanceof TamableAnimal tamable && tamable.m_269323_() == player)
      return false;
    return entity.m_6084_() && entity.m_142065_() ? true : false;
  }

  private void applyVisualEffects(Level world, LivingEntity target) {
    // Server-side effects
    if (world instanceof ServerLevel serverWorld && target != null) {
      // Both bursts are centred at half the target's height, 50 particles each with a 0.5 spread;
      // nothing is spawned on the client.
      serverWorld.m_8767_(ParticleTypes.f_123760_,
          target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0, target.m_20189_(),
          50, 0.5, 0.5, 0.5, 0.1);
      serverWorld.m_8767_(ParticleTypes.f_123762_,
          target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0, target.m_20189_(),
          50, 0.5, 0.5, 0.5, 0.1);
      // Play a sound effect
      target.m_5496_(SoundEvents.f_11852_, 1.0F, 1.0F);
    }
  }

  public void spawnParticles(LivingEntity entity) {
    if (isActive(entity)) {
      entity.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(data -> {
        // Casts to Player unconditionally, so callers must pass only players; any other active
        // entity would throw a ClassCastException.
        var target = findTarget((Player) entity);
        if (target != null && target.m_6084_()) {
          // These offsets keep particles within half a block horizontally and, with the 1.5 lift,
          // between 0.5 and 1.5 blocks above the target's feet.
          float xOffset = target.m_9236_().f_46441_.m_188501_() - 0.5F;
          float yOffset = target.m_9236_().f_46441_.m_188501_() - 1F;
          float zOffset = target.m_9236_().f_46441_.m_188501_() - 0.5F;

          target.m_9236_().m_7106_(
              AnimeParticles.KAMUI_SPIRAL.get(),
              target.m_20185_() + xOffset,
              target.m_20186_() + 1.5 + yOffset,
              target.m_20189_() + zOffset,
              0, 0, 0);
        }
      });
    }
  }

  @Override
  @OnlyIn(Dist.CLIENT)
  public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
    super.renderArmorLayerPost(event);
    if (event.getLivingEntity() instanceof Player player) {
      PoseStack pose = event.getPoseStack();
      pose.m_85836_();
      if (event.getRenderer().m_7200_() instanceof HumanoidModel<?> model
          && ArmorHelper.isPlayerACharacter(player)) {
        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(data -> {
          if (data.getKamuiFrame() > 0) {
            // Frame n loads kamui_frame(n+1).png from the suit's folder, so frame 3 reads
            // kamui_frame4.png. Frame 0 renders nothing, so the lowest file used is
            // kamui_frame2.png.
            String texture = "textures/suits/" + ArmorHelper.getCharacter(player).getSuit().getName()
                + "/kamui_frame" + (data.getKamuiFrame() + 1) + ".png";
            ResourceLocation eyes = new ResourceLocation(
                ArmorHelper.getCharacter(player).getSuit().getRegistryName().m_135827_(), texture);
            HumanoidModel<?> headModel = LegendsClientProxy.getArmorModel(player,
                ArmorHelper.getCharacter(player).getSuit(), EquipmentSlot.HEAD, model);
            // Head models with a custom eye shape get an offset of -0.001 instead of -0.008.
            RenderHelper.renderHeadOverlay(headModel.f_102808_, model.f_102808_,
                headModel instanceof ICustomEyeShape ? -0.001f : -0.008f,
                event.getPoseStack(),
                event.getMultiBufferSource().m_6299_(
                    LegendsRenderTypes.getTransparentLight(eyes)),
                event.getPackedLight(), OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
          }
        });
      }
      // This pop matches the push above on every branch, so the pose stack stays balanced whether
      // or not an overlay was drawn.
      pose.m_85849_();
    }
  }

}

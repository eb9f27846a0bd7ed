/*
 * A stamina ability that, while active, scales incoming damage to 85%, adds 5 to melee damage and
 * applies an effect to struck targets, and switches a suit texture to a "_karma" variant and draws
 * an eye overlay. Right-clicking empty air on the client sends a packet; the static server method
 * then consumes hostile projectiles around the player, fires blasts and damages everything along
 * the view direction. Absorb state lives in the IAnime capability: the server method sets it,
 * onHurt reads it to cancel chakra damage, and the render hooks read it to draw the beam. Early
 * ticks swap a Rasengan pair in for a lightning pair, and resetTicks swaps them back.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.mojang.math.Vector3f;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IDontProne;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;
import com.tihyo.legends.utils.client.LegendsClientUtil;
import com.tihyo.legends.utils.client.LegendsRenderTypes;
import com.tihyo.legends.utils.client.RenderHelper;
import com.tihyo.legends.utils.interfaces.ICustomEyeShape;
import com.tihyo.legends.utils.interfaces.IEyeModifier;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animations.AnimeAnimations;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.entity.projectiles.KarmaBlastEntity;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.c2s.ServerPacketSyncRightClick;
import org.galnetor.anime.util.AnimeDamageSources;
import org.galnetor.anime.util.AnimePlayerHelper;
import org.galnetor.anime.util.AnimeSounds;

public class KarmaMasteryAbility extends ArmorTextureChangeAbility implements IDontProne
{

  /**
   * Cooldown in ticks, used both for the displayed cooldown text and as the cooldown argument in
   * onActivate, so changing it keeps the two in step.
   */
  private int cooldown = 100;

  public KarmaMasteryAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int defaultRegCost)
  {
    super(name, category, type, executionType, defaultRegCost);
    // The right-click handler is added directly on the Forge bus through a method reference, so it
    // runs for this instance without the class being registered as a subscriber.
    MinecraftForge.EVENT_BUS.addListener(this::onRightClick);
  }

  @Override
  public List<Component> getDescription()
  {
    List<Component> list = new ArrayList<Component>();
    list.add(new TextComponent(ChatFormatting.GRAY + this.m_19482_().getString()));
    list.add(new TextComponent(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
    list.add(new TextComponent(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
    list.add(new TextComponent(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
    list.add(new TextComponent(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
    list.add(new TextComponent(" "));
    list.add(new TextComponent(ChatFormatting.GRAY + "Activate your Karma Seal and Jougan. Gaining increased stats, 15% damage reduction, +5 Jutsu Damage, and certain moves change to better fit your Karma's Style. Your punches will deal slowness and +5 damage. Right Click to absorb any projectile and shoot a blast back at them, gaining Mana in the process."));
    return list;
  }

  @Override
  public SoundEvent getCastSound(LivingEntity caster)
  {
    return AnimeSounds.KARMA_SEAL;
  }

  @Override
  public void onActivate(Player player, Map<Integer, Boolean> flags)
  {
    // Registers the ability with 32767, the default cost, and this.cooldown as arguments; the
    // remaining arguments are passed as 0.
    LegendsAbilities.setAbility(player, this, 32767, this.getDefaultCost(), 0, this.cooldown, 0);
  }

  @Override
  public void onHurt(LivingHurtEvent event)
  {
    // The parent handler runs first, then the reduction is applied to whatever amount it leaves;
    // for example 20 incoming damage becomes 17.
    super.onHurt(event);
    if (this.isActive(event.getEntityLiving()))
    {
      event.setAmount(event.getAmount() * 0.85F);
      if (event.getEntityLiving() instanceof Player player)
      {
        // The capability is taken with orElse(null) and dereferenced straight away, so a player
        // without ANIME_DATA would throw here.
        IAnime cap = (IAnime) player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
        if (cap.isAbsorbingJutsu())
        {
          // Chakra damage is absorbed while the seal or mastery is active
          boolean cancelEvent = EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.KARMA_SEAL.get()) && AnimeDamageSources.isChakra(event.getSource());
          cancelEvent = cancelEvent || EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.KARMA_MASTERY.get()) && AnimeDamageSources.isChakra(event.getSource());
          // OR-ing with isCanceled() keeps a cancellation set by an earlier listener instead of
          // clearing it when cancelEvent is false.
          event.setCanceled(event.isCanceled() || cancelEvent);
          if (cancelEvent)
          {
            // Mana is granted only when this hit was cancelled as chakra damage, not for every hit
            // taken while absorbing.
            AttributeHelper.addMana(player, 20);
          }
        }
      }
    }
  }

  /**
   * The count parameter is not read; the method works only from the player's position, view
   * direction and the entities around it.
   */
  public static void handleServerRightClick(Player player, int count)
  {
    AnimationHelper.playAnimation(player, AnimeAnimations.KARMA_ABSORB);
    AnimationHelper.setSpeedVisualOverride(player, 5);
    // The search box is the player's box passed through m_82400_ with 3.0, filtered to Projectile
    // instances and excluding the player.
    List<Entity> projectiles = player.f_19853_.m_6249_(player, player.m_142469_().m_82400_(3.0), e -> e instanceof Projectile);
    // Each nearby projectile grants mana and fires a blast along the view direction
    for (Entity entity : projectiles)
    {
      if (entity instanceof Projectile projectile)
      {
        if (!(projectile instanceof IIndestructibleEntity))
        {
          // A projectile is removed only if m_37282_ returns an entity that is neither the player
          // nor one for which m_7307_ is true; ownerless, own or matching projectiles are skipped
          // and give no mana.
          if (projectile.m_37282_() != null && projectile.m_37282_() != player && !player.m_7307_(projectile.m_37282_()))
          {
            entity.m_142687_(Entity.RemovalReason.DISCARDED);
          }
          else
          {
            continue;
          }
        }
        else
        {
          continue;
        }
      }
      // Mana, the absorb state, the blast and the damage sweep run for every discarded
      // projectile. Three projectiles give 60 mana, three blasts and three sweeps.
      AttributeHelper.addMana(player, 20);
      IAnime cap = (IAnime) player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
      // Setting the absorb time to 20 and the flag to true is what the renderers and onHurt later
      // read to show the beam and cancel chakra damage.
      cap.setAbsorbingJutsuTime(20);
      cap.setAbsorbingJutsu(true);
      double distance = 50;
      // The blast is built with 20 as its last argument and launched from the player's two
      // rotation values with 3.5 as speed and 0 inaccuracy.
      KarmaBlastEntity proj2 = new KarmaBlastEntity(player.f_19853_, player, 20);
      proj2.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3.5F, 0.0F);
      player.f_19853_.m_7967_(proj2);
      Vec3 vec3 = player.m_20252_(1.0F);
      // The sweep box is the player's box combined with the view vector scaled by 50, so it
      // reaches along where the player is looking rather than around them.
      AABB aabb = player.m_142469_().m_82369_(vec3.m_82542_(distance, distance, distance));
      for (LivingEntity livingEntity2 : player.f_19853_.m_45976_(LivingEntity.class, aabb))
      {
        if (livingEntity2 == player)
        {
          continue;
        }
        if (player.m_7307_(livingEntity2))
        {
          continue;
        }
        // Armor stands for which m_31677_ is true are skipped, and every target must also pass
        // canHit with a range of 25.
        if ((!(livingEntity2 instanceof ArmorStand) || !((ArmorStand) livingEntity2).m_31677_()) && player.canHit(livingEntity2, 25))
        {
          // The boolean returned by m_6469_ gates knockback, the effect and the sound, so a target
          // that rejects the 20-point chakra hit gets none of them.
          if (livingEntity2.m_6469_(AnimeDamageSources.causeChakraDamage(livingEntity2, player, 40, false, false), 20.0f))
          {
            DamageHelper.knockback(livingEntity2, player, 0.2f);
            // The effect is added only when the target level's f_46443_ is false, which keeps it
            // to one side.
            if (!livingEntity2.f_19853_.f_46443_)
            {
              LegendsAbilities.addEffect(livingEntity2, MobEffects.f_19613_, 40, 2);
            }
            LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12323_, 5, 1);
          }
        }
      }
    }
  }

  @Override
  public void onPlayerAttack(AttackEntityEvent event)
  {
    super.onPlayerAttack(event);
    if (this.isActive(event.getPlayer()))
    {
      // The attack flag is set before the extra hit so that the parent's attack state reflects
      // this ability on every active punch.
      this.setAttack(event.getPlayer(), true, true);
      // The extra hit deals getDamage plus 5 as bludgeoning damage; with a base of 10 the target
      // takes 15 from this call.
      if (event.getTarget().m_6469_(LegendsDamageSource.causeBludgeoningDamage(event.getTarget(), event.getPlayer(), 100, false, false), this.getDamage(event.getPlayer()) + 5))
      {
        if (event.getTarget() instanceof LivingEntity livingEntity)
        {
          if (!livingEntity.f_19853_.f_46443_)
          {
            // Like the server method, the 40-tick, level-2 effect is applied only when f_46443_ is
            // false and only after the hit succeeded.
            LegendsAbilities.addEffect(livingEntity, MobEffects.f_19597_, 40, 2);
          }
        }
      }
    }
  }

  @SubscribeEvent
  public void onRightClick(PlayerInteractEvent.RightClickEmpty event)
  {
    Player player = event.getPlayer();
    if (this.isActive(player))
    {
      // Only the side where f_46443_ is true sends the packet, carrying 0 as its value.
      if (player.f_19853_.f_46443_)
      {
        AnimeNetworking.sendToServer(new ServerPacketSyncRightClick(0));
      }
    }
  }

  @Override
  public void tick(TickEvent.PlayerTickEvent event)
  {
    super.tick(event);
    // The window is ticks 2 through 19 inclusive, so the swap is repeated on each of those ticks
    // rather than happening once.
    if (this.getCurrentTick(event.player) > 1 && this.getCurrentTick(event.player) < 20)
    {
      // The swap waits while another ability besides Karma or Jougan is in use, or while an
      // animation or animated ability runs; if those last past tick 19 the swap does not happen
      // during this activation.
      if (!AnimePlayerHelper.hasAbilityInUseBesidesKarmaOrJougan(event.player))
      {
        if (!AnimationHelper.isInAnimation(event.player) && !PlayerHelper.hasAnimatedAbilityInUse(event.player))
        {
          LegendsAbilities.addSwappableAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.MASSIVE_RASENGAN.get(), (LegendsAssignableAbility) AnimeAbilities.RASENDAN.get(), 1);
          LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.PURPLE_LIGHTNING.get());
          LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.CHIDORI_NAGASHI.get());
        }
      }
    }
  }

  @Override
  public void resetTicks(LivingEntity entity, boolean didExecute)
  {
    super.resetTicks(entity, didExecute);
    // Mirrors tick: the lightning pair goes back as a swappable pair in slot 1 and both Rasengan
    // variants are removed, even if the swap in tick never happened.
    LegendsAbilities.addSwappableAbility(entity, (LegendsAssignableAbility) AnimeAbilities.PURPLE_LIGHTNING.get(), (LegendsAssignableAbility) AnimeAbilities.CHIDORI_NAGASHI.get(), 1);
    LegendsAbilities.removeAbility(entity, (LegendsAssignableAbility) AnimeAbilities.MASSIVE_RASENGAN.get());
    LegendsAbilities.removeAbility(entity, (LegendsAssignableAbility) AnimeAbilities.RASENDAN.get());
  }

  @Override
  public String getModelTexture(Entity entity, EquipmentSlot slot, LegendsSuit suit)
  {
    String tex = slot != EquipmentSlot.LEGS ? "layer_0" : "layer_1";
    // The suffix is empty only for players when the configured skin type is not PLAYER; every
    // other case uses "_skinless".
    String skinMode = !LegendsClientConfig.SKIN_TYPE.get().equals(SuitSkinType.PLAYER.name()) && entity instanceof Player ? "" : "_skinless";
    String blank = "legendsmod:textures/suits/blank.png";
    boolean flag = false;
    if (entity instanceof LivingEntity livingEntity)
    {
      // When m_20145_ is true the blank texture is returned in place of any suit path.
      flag = livingEntity.m_20145_();
      if (slot != EquipmentSlot.LEGS)
      {
        if (livingEntity instanceof Player player)
        {
          if (this.isActive(player))
          {
            // Leg textures never receive the suffix; for example an active chest slot with a
            // non-PLAYER skin setting resolves to
            // <namespace>:textures/suits/<path>/layer_0_karma.png.
            tex = tex + "_karma";
          }
        }
      }
    }
    String toReturn = flag ? blank : suit.getRegistryName().m_135827_() + ":textures/suits/" + suit.getRegistryName().m_135815_() + "/" + tex + skinMode + ".png";
    return toReturn;
  }

  @OnlyIn(Dist.CLIENT)
  @Override
  public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event)
  {
    super.renderArmorLayerPost(event);
    if (this.isActive(event.getLivingEntity()))
    {
      if (event.getLivingEntity() instanceof Player player)
      {
        IAnime cap = (IAnime) player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
        // Either the flag or a positive absorb time keeps the beam drawn, so it stays visible as
        // long as either one is set.
        if (cap.isAbsorbingJutsu() || cap.getAbsorbingJutsuTime() > 0)
        {
          Color c = this.getEffectColor(event.getLivingEntity());
          double distance = 25;
          float alpha = this.getAlpha(event.getLivingEntity(), event.getPartialTicks());
          if (alpha > 0)
          {
            // The loop runs once with i equal to 0, so the box always starts at x of -0.1.
            for (int i = 0; i < 1; i++)
            {
              AABB aabb = new AABB(i == 0 ? -0.1f : 0.1f, -0.25f, 0, 0, -0.25f, -distance);
              aabb = aabb.m_82400_(2.0f / 64.0f);
              // This call is paired with the one after the model check, so the pose stack is
              // balanced even when the renderer's model is not a HumanoidModel.
              event.getPoseStack().m_85836_();
              if (event.getRenderer().m_7200_() instanceof HumanoidModel<?> model)
              {
                model.f_102811_.m_104299_(event.getPoseStack());
                event.getPoseStack().m_85841_(0.45F, 0.75F, 1);
                event.getPoseStack().m_85845_(Vector3f.f_122223_.m_122240_(90F));
                event.getPoseStack().m_85837_(-0.15d, 0.2d, -0.5);
                event.getPoseStack().m_85841_(0.9F, 0.9F, 1);
                // The white core box is drawn first with the frame's alpha, then the colored
                // shells are layered over it.
                LegendsClientUtil.renderFilledBox(event.getPoseStack(), event.getMultiBufferSource().m_6299_(LegendsRenderTypes.LASER), aabb, 1, 1, 1, alpha, event.getPackedLight());
                event.getPoseStack().m_85841_(1.5F, 1.5F, 1.5F);
                // Shell count is 5 plus three times the option value read from f_92116_, so a
                // value of 2 gives 11 shells.
                for (int j = 0; j < 5 + Minecraft.m_91087_().f_91066_.f_92116_.m_90486_() * 3; j++)
                {
                  // Shell growth is floored at 0.01; j of 0 gives 0.01 and j of 3 gives 2/64 times
                  // 0.5, about 0.0156.
                  float scale = Math.max((2.0f / 64.0f) * (float) j / 6.0f, 0.01F);
                  // Alpha halves and then falls with j: j of 0 and 1 both give alpha times 0.5,
                  // and j of 4 gives alpha times 0.125.
                  float particleAlpha = alpha * 0.5f / (float) Math.max(j, 1);
                  LegendsClientUtil.renderFilledBox(event.getPoseStack(), event.getMultiBufferSource().m_6299_(LegendsRenderTypes.LASER), aabb.m_82400_(scale), c.getRed() / 255.0f, c.getGreen() / 255.0f, c.getBlue() / 255.0f, particleAlpha, event.getPackedLight());
                }
              }
              event.getPoseStack().m_85849_();
            }
          }
        }
      }
    }
    if (this.isActive(event.getLivingEntity()))
    {
      if (event.getLivingEntity() instanceof Player player)
      {
        // The eye overlay is drawn whenever the ability is active, independent of the absorb state
        // used by the beam above.
        event.getPoseStack().m_85836_();
        if (event.getRenderer().m_7200_() instanceof HumanoidModel<?> model)
        {
          if (ArmorHelper.isPlayerACharacter(player))
          {
            // The eye texture path is built from the suit's name while the namespace comes from
            // the suit's registry name.
            String texName = "textures/suits/" + ArmorHelper.getCharacter(player).getSuit().getName() + "/jougan.png";
            ResourceLocation loc = new ResourceLocation(ArmorHelper.getCharacter(player).getSuit().getRegistryName().m_135827_(), texName);
            HumanoidModel<?> helmInnerModel = ArmorHelper.getCharacter(player).getSuit().getArmorModel(player, player.m_150109_().m_36052_(3), EquipmentSlot.HEAD, model);
            // Helmets whose model implements ICustomEyeShape get the smaller -0.001 offset; other
            // models use -0.008.
            if (helmInnerModel instanceof ICustomEyeShape)
            {
              RenderHelper.translateAndRotateWithOffset(event.getPoseStack(), model.f_102808_, -0.001f);
            }
            else
            {
              RenderHelper.translateAndRotateWithOffset(event.getPoseStack(), model.f_102808_, -0.008f);
            }
            // The head part of the helmet's inner model is rendered with the eye texture, white
            // tint and full alpha.
            helmInnerModel.f_102808_.m_104306_(
                event.getPoseStack(),
                event.getMultiBufferSource().m_6299_(LegendsRenderTypes.getTransparentLight(loc)),
                event.getPackedLight(),
                OverlayTexture.f_118083_,
                1.0f, 1.0f, 1.0f, 1.0f
            );
          }
        }
        event.getPoseStack().m_85849_();
      }
    }
  }

  @OnlyIn(Dist.CLIENT)
  @Override
  public void renderHand(RenderHandEvent event, Player player)
  {
    super.renderHand(event, player);
    IAnime cap = (IAnime) player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
    // Unlike the armor layer, the first-person beam checks only the absorb time and ignores the
    // absorbing flag.
    if (this.isActive(player) && cap.getAbsorbingJutsuTime() > 0)
    {
      double distance = 25;
      // The beam box is grown by 0.05125 on every side before the translation places it in front
      // of the hand.
      AABB aabb = new AABB(0.27f, -0.25f, 0, 0, -0.27, -distance).m_82400_(0.05125);
      for (int i = 0; i < 1; i++)
      {
        event.getPoseStack().m_85836_();
        event.getPoseStack().m_85837_(0.48f, 0.2d, -1.1f);
        // The pale green core is drawn first and the effect-colored shell, grown by a further
        // 2/64, is drawn around it.
        LegendsClientUtil.renderFilledBox(event.getPoseStack(), event.getMultiBufferSource().m_6299_(LegendsRenderTypes.LASER), aabb, 0.8f, 1f, 0.8f, 1F, event.getPackedLight());
        LegendsClientUtil.renderFilledBox(event.getPoseStack(), event.getMultiBufferSource().m_6299_(LegendsRenderTypes.LASER), aabb.m_82400_(2.0f / 64.0f), (float) this.getEffectColor(player).getRed() / 255.0f, (float) this.getEffectColor(player).getGreen() / 255.0f, (float) this.getEffectColor(player).getBlue() / 255.0f, 1F, event.getPackedLight());
        event.getPoseStack().m_85849_();
      }
    }
  }

  @Override
  public Color getEffectColor(LivingEntity entity)
  {
    // Characters that implement IEyeModifier supply their own color; any other character, or none,
    // falls back to Color.BLUE.
    LegendsCharacter character = EntityHelper.getCharacter(entity, LegendsCharacter.class);
    if (character instanceof IEyeModifier eyeModifier)
    {
      return eyeModifier.getEffectColor();
    }
    else
    {
      return Color.BLUE;
    }
  }
}

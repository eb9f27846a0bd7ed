/*
 * An assignable stamina ability that, while active, cuts incoming damage, changes the suit
 * texture, and at a karma meter of 50 or more adds a bonus melee hit with a status effect and
 * swaps the player's rasengan variants. The constructor hooks onRightClick onto the Forge bus;
 * that handler only sends a packet with argument 0, and the static handleServerRightClick does the
 * absorb work for the given player without touching instance state. Absorbing sets the
 * capability's absorbing flag that onHurt reads to cancel chakra damage for mana. resetTicks
 * undoes the variant swap that tick performs.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IDontProne;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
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
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimePlayerHelper;
import org.galnetor.anime.util.AnimeSounds;

public class KarmaSealAbility extends ArmorTextureChangeAbility implements IDontProne
{
	/**
	 * Passed to setAbility on activation and formatted for the tooltip, so the displayed cooldown
	 * always matches the one applied.
	 */
	private int cooldown = 100;

	public KarmaSealAbility(String name, MobEffectCategory effectType, AbilityCategory abilityType,
							AbilityType type, int defaultCost)
	{
		super(name, effectType, abilityType, type, defaultCost);

		// Each constructed instance adds its own listener, so two instances would each send a
		// packet on one right-click.
		MinecraftForge.EVENT_BUS.addListener(this::onRightClick);
	}

	public List<Component> getDescription()
	{
		// Cost and cooldown lines read the same values onActivate uses; the remaining lines are
		// fixed text.
		List<Component> list = new ArrayList<>();
		list.add(new TextComponent(ChatFormatting.GRAY + this.m_19482_().getString()));
		list.add(new TextComponent(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		list.add(new TextComponent(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		list.add(new TextComponent(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		list.add(new TextComponent(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
		list.add(new TextComponent(" "));
		list.add(new TextComponent(ChatFormatting.GRAY + "Activate your Karma Seal. The longer you are in Karma, the more your Karma Meter increases allowing you to enter the True Essence State when above 50% in the meter. Your Karma Meter will increase by 4 every 4 seconds. Right Click to absorb any projectile and shoot a blast back at them, gaining Mana in the process."));
		list.add(new TextComponent(ChatFormatting.DARK_BLUE + "Karma Seal" + ChatFormatting.GRAY + "While your Karma Seal is active increasing your base stats. All Jutsu do +5 Damage and take 10% less damage."));
		list.add(new TextComponent(ChatFormatting.DARK_BLUE + "True Essence" + ChatFormatting.GRAY + "While in True Essence state you gain the ability the fly, increased stats, 15% damage reduction, +10 Jutsu damage, and certain moves change to better fit your Karma's Style. Your punches will deal slowness and +5 damage."));

		return list;
	}


	public SoundEvent getCastSound(LivingEntity entity)
	{
		return AnimeSounds.KARMA_SEAL;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> ticksInUse)
	{
		// The default cost and this instance's cooldown go in alongside fixed values, including
		// 32767.
		LegendsAbilities.setAbility(player, this, 32767, this.getDefaultCost(), 0.0F, cooldown, 0.0F);
	}

	@Override
	public void onHurt(LivingHurtEvent event)
	{
		// Parent handling runs first; the scaling below then multiplies whatever amount the event
		// holds at that point.
		super.onHurt(event);

		// The meter check comes before the plain active check, so a meter of 50 or more takes the
		// 0.85 factor: 20 damage becomes 17 here, but 18 in the branch below.
		if(this.isActive(event.getEntityLiving()) && AnimeEntityHelper.getKarmaMeter(event.getEntityLiving()) >= 50)
		{
			event.setAmount(event.getAmount() * 0.85F);

            if(event.getEntityLiving() instanceof Player player)
			{
				IAnime cap = (IAnime) player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);

				// The flag is set by handleServerRightClick, so chakra damage is only cancelled
				// after a successful absorb.
				if(cap.isAbsorbingJutsu())
				{
					// Either Karma Seal or Karma Mastery being active qualifies; with chakra
					// damage both flags can be true yet the mana gain below is still a single 20.
					boolean canceled = EntityHelper.checkAbilityActive(player,
							(LegendsAssignableAbility) AnimeAbilities.KARMA_SEAL.get()) && AnimeDamageSources.isChakra(event.getSource());
					boolean canceled2 = EntityHelper.checkAbilityActive(player,
							(LegendsAssignableAbility) AnimeAbilities.KARMA_MASTERY.get()) && AnimeDamageSources.isChakra(event.getSource());

					//Prevent events from overwriting other events
					event.setCanceled(event.isCanceled() || canceled || canceled2);

					if(canceled || canceled2)
					{
						AttributeHelper.addMana(player, 20);
					}
				}
			}
		}
		else if(this.isActive(event.getEntityLiving()))
		{
			// Same absorb handling as above, with only the damage factor differing.
			event.setAmount(event.getAmount() * 0.9F);

			if(event.getEntityLiving() instanceof Player player)
			{
				IAnime cap = (IAnime) player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);

				if(cap.isAbsorbingJutsu())
				{
					boolean canceled = EntityHelper.checkAbilityActive(player,
							(LegendsAssignableAbility) AnimeAbilities.KARMA_SEAL.get()) && AnimeDamageSources.isChakra(event.getSource());
					boolean canceled2 = EntityHelper.checkAbilityActive(player,
							(LegendsAssignableAbility) AnimeAbilities.KARMA_MASTERY.get()) && AnimeDamageSources.isChakra(event.getSource());

					//Prevent events from overwriting other events
					event.setCanceled(event.isCanceled() || canceled || canceled2);

					if(canceled || canceled2)
					{
						AttributeHelper.addMana(player, 20);
					}
				}
			}
		}
	}

	@SubscribeEvent
	public void onRightClick(PlayerInteractEvent.RightClickEmpty event)
	{
		Player player = event.getPlayer();

        // Only sends while the ability is active and the level flag holds; the server side does
        // all entity changes.
        if(this.isActive(player) && player.f_19853_.f_46443_)
		{
			AnimeNetworking.sendToServer(new ServerPacketSyncRightClick(0));
		}
	}

	public static void handleServerRightClick(Player player, int func)
	{
		AnimationHelper.playAnimation(player, AnimeAnimations.KARMA_ABSORB);
		AnimationHelper.setSpeedVisualOverride(player, 5);

		// The Projectile filter means every listed entity passes the instanceof test in the loop.
		List<Entity> entities = player.f_19853_.m_6249_(player, player.m_142469_().m_82400_(3), entity -> entity instanceof Projectile);

		for(Entity entity : entities)
		{
			if(entity instanceof Projectile projectile)
			{
				// Projectiles implementing IIndestructibleEntity, owner-less ones, the player's
				// own, and any whose owner passes the player's m_7307_ check are skipped and stay
				// in the world.
				if(!(projectile instanceof IIndestructibleEntity))
				{
					if(projectile.m_37282_() != null && projectile.m_37282_() != player && !player.m_7307_(projectile.m_37282_()))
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

				// Mana, the absorbing state and a counter-blast with its damage sweep run once per
				// projectile removed. Three projectiles give 60 mana and three blasts.
				AttributeHelper.addMana(player, 20);

				// Each removed projectile resets the absorbing time to 20, so later removals in
				// this loop do not stack it.
				IAnime cap = (IAnime) player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);

				cap.setAbsorbingJutsuTime(20);
				cap.setAbsorbingJutsu(true);

				// Passed for all three axes of the view-vector call that shapes the sweep box, so
				// larger values reach farther along the player's facing.
				double distance = 50;
				// One blast per removed projectile, aimed from the player's rotation values with
				// 3.5 as the speed argument.
				KarmaBlastEntity blast = new KarmaBlastEntity(player.f_19853_, player, 20);
				blast.m_37251_(player, player.m_146909_(), player.m_146908_(), 0, 3.5F, 0);
				player.f_19853_.m_7967_(blast);

				Vec3 viewVector = player.m_20252_(1);
				AABB boundingBox = player.m_142469_().m_82369_(viewVector.m_82542_(distance, distance, distance));

				for(LivingEntity livingEntity : player.f_19853_.m_45976_(LivingEntity.class, boundingBox))
				{
					// Excludes the player, entities passing m_7307_, and armor stands whose
					// m_31677_ check is true.
					if(livingEntity != player && !player.m_7307_(livingEntity) && !(livingEntity instanceof ArmorStand && ((ArmorStand) livingEntity).m_31677_()))
					{
						// The sweep box can reach past 25, so this check further limits which
						// entities take damage.
						boolean canHit = player.canHit(livingEntity, 25);

						if(canHit)
						{
							// Knockback, the effect and the sound only follow when the damage call
							// returns true, so an entity that ignores the hit gets none of them.
							if (livingEntity.m_6469_(AnimeDamageSources.causeChakraDamage(livingEntity, player, 40, false, false), 20))
							{
								DamageHelper.knockback(livingEntity, player, 0.2F);
								// The effect is only added when the target's level flag is false,
								// while knockback and sound run regardless.
								if (!livingEntity.f_19853_.f_46443_)
									LegendsAbilities.addEffect(livingEntity, MobEffects.f_19613_, 40, 2);
								LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12323_, 5, 1);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onPlayerAttack(AttackEntityEvent event)
	{
        super.onPlayerAttack(event);

        // Runs only while active and when the attacker's m_5776_ check is false; below 50 meter
        // nothing is added.
        if(this.isActive(event.getPlayer()) && !event.getPlayer().f_19853_.m_5776_())
		{
			if (AnimeEntityHelper.getKarmaMeter(event.getPlayer()) >= 50)
			{
				this.setAttack(event.getPlayer(), true, true);
				// A separate hit on top of the normal attack, worth getDamage plus 5: a damage
				// value of 8 yields 13.
				event.getTarget().m_6469_(LegendsDamageSource.causeBludgeoningDamage(event.getTarget(), event.getPlayer(), 100, false, false),
						(float) (this.getDamage(event.getPlayer()) + 5));

				if(event.getTarget() instanceof LivingEntity livingEntity)
				{
					if(!livingEntity.f_19853_.f_46443_)
					{
						// Applied only when the target is a LivingEntity and its level flag is
						// false, with 40 and 2 as arguments.
						LegendsAbilities.addEffect(livingEntity, MobEffects.f_19597_, 40, 2);
					}
				}
			}
		}
	}

	@Override
	public void tick(TickEvent.PlayerTickEvent event)
	{
		super.tick(event);

		// Skips the earliest ticks after activation; once past them, the swap repeats on every
		// tick the conditions hold.
		if(this.getCurrentTick(event.player) > 1)
		{
			// Blocked while another ability other than Karma or Jougan, an animation, or an
			// animated ability is in use, so a swap never lands mid-move.
			if (AnimeEntityHelper.getKarmaMeter(event.player) >= 50 && !AnimePlayerHelper.hasAbilityInUseBesidesKarmaOrJougan(event.player)
					&& !AnimationHelper.isInAnimation(event.player) && !PlayerHelper.hasAnimatedAbilityInUse(event.player))
			{
				LegendsAbilities.addSwappableAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.MASSIVE_RASENGAN.get(),
						(LegendsAssignableAbility) AnimeAbilities.RASENDAN.get(), 1);
				LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.VANISHING_RASENGAN.get());
				LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.COMPRESSED_RASENGAN.get());
			}
		}
	}

	@Override
	public void resetTicks(LivingEntity entity, boolean resetCharge)
	{
		super.resetTicks(entity, resetCharge);
		// Runs whatever the meter, restoring the vanishing and compressed pair and removing the
		// pair tick adds.
		LegendsAbilities.addSwappableAbility(entity, (LegendsAssignableAbility) AnimeAbilities.VANISHING_RASENGAN.get(),
				(LegendsAssignableAbility) AnimeAbilities.COMPRESSED_RASENGAN.get(), 1);
		LegendsAbilities.removeAbility(entity, (LegendsAssignableAbility) AnimeAbilities.MASSIVE_RASENGAN.get());
		LegendsAbilities.removeAbility(entity, (LegendsAssignableAbility) AnimeAbilities.RASENDAN.get());
	}

	@Override
	public String getModelTexture(Entity entity, EquipmentSlot slot, LegendsSuit modelSuit)
	{
		boolean invisible = false;
		// Legs use layer_1 and every other slot layer_0; only non-leg slots of a player get a
		// karma suffix.
		String s = slot == EquipmentSlot.LEGS ? "layer_1" : "layer_0";
		// The condition covers both parts of the ternary: "_skinless" is appended unless the skin
		// type differs from PLAYER and the entity is a player, so a PLAYER skin type always gives
		// "_skinless".
		String type = !((String) LegendsClientConfig.SKIN_TYPE.get()).equals(SuitSkinType.PLAYER.name())
				&& entity instanceof Player ? "" : "_skinless";

		String tex = "legendsmod:textures/suits/blank.png";

		if(entity instanceof LivingEntity living)
		{
			invisible = living.m_20145_();

			if (slot != EquipmentSlot.LEGS && living instanceof Player player)
			{
				// At meter 60 with the ability active a chest slot becomes layer_0_karmav2; when
				// inactive no suffix is added.
				if(AnimeEntityHelper.getKarmaMeter(player) >= 50 && this.isActive(player))
					s += "_karmav2";
				else if(this.isActive(player))
					s += "_karma";
			}
		}

		// Entities whose m_20145_ check is true keep the blank texture; otherwise the path is
		// built from the two parts of the suit's registry name plus the layer and skin suffixes.
		tex = invisible ? tex : modelSuit.getRegistryName().m_135827_() + ":textures/suits/" + modelSuit.getRegistryName().m_135815_() + "/" + s + type + ".png";

		return tex;
	}
}

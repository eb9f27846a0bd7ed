/*
 * Implements a thrown-shuriken jutsu that ends in a teleport finisher. onActivate charges the
 * cast, records duration, cost, damage and cooldown through LegendsAbilities, and spawns two
 * shuriken that share a pair id. handleRedirectFinisher is public and static, so any code holding
 * the player and a target can trigger it. It teleports the player behind the target, picks a
 * sword, massive Rasengan or normal Rasengan finisher, and through finishVisual rewrites the
 * ability's stored state. The per-player distance value doubles as a visual state that the client
 * render hooks read to pick which Rasengan to draw.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.azurelib.AzAbilityRenderer;
import com.tihyo.legends.abilities.azurelib.AzAbilityRendererConfig;
import com.tihyo.legends.abilities.azurelib.IAzAnimatedAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.dispatch.AzDispatchSide;
import mod.azure.azurelib.animation.dispatch.command.AzCommand;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.projectiles.FlyingRaijinConvergenceShurikenEntity;
import org.galnetor.anime.items.weapons.SwordOfKusanagiBorutoItem;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketPlayStaticPhotonEffect;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TeleportHelper;

public class FlyingRaijinConvergenceAbility
		extends LegendsAssignableAbility
		implements IRestictiveAbility, IAzAnimatedAbility
{
	public static final int redirectTicks = 10;
	public static final int redirectRadius = 25;
	/**
	 * Passed as the tick argument to every finisher damage source.
	 */
	private static final int finisherDamageTicks = 10;
	/**
	 * Active duration that finishVisual sets; it is also added to the cooldown finishVisual
	 * stores.
	 */
	private static final int finisherVisualTicks = 24;
	/**
	 * Added to the visual mode after a teleport onto an entity, so stored states 10, 11 and 12
	 * mean sword, normal and massive. getFinisherVisualMode removes it again, and
	 * getRestrictiveState tests for it with >= 10.
	 */
	private static final float entityTeleportStateOffset = 10f;
	/**
	 * Half-size of the box searched around the player for massive Rasengan victims.
	 */
	private static final double massiveRasenganRange = 12.0;
	/**
	 * Players farther than this from an effect's location are not sent the packet; playStaticFx
	 * compares against its square, 9216.
	 */
	private static final double teleportFxRange = 96.0;
	private static final int electrifiedManaCost = 5;
	private static final float electrifiedDamageBonus = 5f;
	private static final ResourceLocation TELEPORT_IN_FX = ResourceLocation.fromNamespaceAndPath("anime", "boruto_flyingraijin_in");
	private static final ResourceLocation TELEPORT_OUT_FX = ResourceLocation.fromNamespaceAndPath("anime", "boruto_flyingraijin_out");
	private static final ResourceLocation UCHIHA_SLICES_FX = ResourceLocation.fromNamespaceAndPath("legendsmod", "katana_wide_slash");

	private static final ResourceLocation MODEL = new ResourceLocation("anime", "geo/rasengan.geo.json");
	private static final ResourceLocation TEXTURE = new ResourceLocation("anime", "textures/jutsu/rasengan.png");

	/**
	 * Candidate grid handed to TeleportHelper around the point behind the target: nine vertical
	 * offsets, five radii and eight angles 45 degrees apart.
	 */
	private static final double[] SAFE_TELEPORT_Y_OFFSETS = new double[] { 0.0, 0.5, 1.0, -0.5, -1.0, 1.5, -1.5, 2.0, -2.0 };
	private static final double[] SAFE_TELEPORT_RADII = new double[] { 0.0, 0.65, 1.15, 1.75, 2.35 };
	private static final double[] SAFE_TELEPORT_ANGLES = new double[] {
			0.0,
			Math.PI * 0.25,
			Math.PI * 0.5,
			Math.PI * 0.75,
			Math.PI,
			Math.PI * 1.25,
			Math.PI * 1.5,
			Math.PI * 1.75
	};


	private int duration = 70;
	/**
	 * The default cooldown is 70 + 240 = 310 ticks. The description shows 310 - 70 = 240 because
	 * the stored cooldown includes the active time.
	 */
	private int cooldown = duration + 240;
	private float normalRasenganDamage = 20f;
	/**
	 * Sword and massive damage act as ratios against normalRasenganDamage. A stored damage of 20
	 * gives 25 and 30, and a stored 25 gives 31.25 and 37.5.
	 */
	private float massiveRasenganDamage = 30f;
	private float swordDamage = 25f;

	/**
	 * Shared by both render hooks below.
	 */
	private final AzAbilityRenderer azRenderer = createAbilityRenderer();

	public FlyingRaijinConvergenceAbility(String name, MobEffectCategory effect, AbilityCategory categoryType, AbilityType type, int defaultCost)
	{
		super(name, effect, categoryType, type, defaultCost);

		// The render listeners are registered only on the client distribution.
		if (FMLEnvironment.dist == Dist.CLIENT)
		{
			MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
			MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
		}
	}

	@Override
	public String getAbbreviatedName()
	{
		return "FR Converge";
	}

	public List<Component> getDescription()
	{
		List<Component> list = new ArrayList<>();
		list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
		// Shows only the base normal Rasengan value, not the scaled sword or massive figures or
		// the electrified bonus.
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + normalRasenganDamage));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(duration)));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(cooldown - duration)));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Throw two marked shuriken. They converge and redirect toward a nearby target to trigger a sword, Karma, or Rasengan finisher. If no target is found, they repel forward and outward without teleporting you. Crouch while casting to spend 5 additional chakra, electrifying the shuriken for +5 damage and a one-second stun."));

		return list;
	}

	public boolean getRestrictiveState(LivingEntity livingEntity)
	{
		// Distance holds the visual state here. onActivate sets it to 0, so the throw itself is
		// not restrictive; finishVisual sets it to 10 or more, so only the finisher window is.
		return isActive(livingEntity) && getDistance(livingEntity) >= 10.0;
	}

	public SoundEvent getCastSound(LivingEntity livingEntity)
	{
		return AnimeSounds.SHURIKEN_THROWN;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> map)
	{
		// Chakra Burn stops the cast before any cost, state or projectile is recorded.
		if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get()))
		{
			if (player instanceof ServerPlayer serverPlayer)
			{
				serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[] { ChatFormatting.RED, ChatFormatting.ITALIC }));
			}

			return;
		}

		// The electrified flag is read from m_6047_ once at cast time and copied onto both
		// shuriken.
		boolean electrified = player.m_6047_();
		int castCost = getDefaultCost() + (electrified ? electrifiedManaCost : 0);
		// Mana is checked here only for the electrified case, where the cost rises by 5. With a
		// default cost of 10, the check needs 15.
		if (electrified && AttributeHelper.getMana(player) < castCost)
		{
			if (player instanceof ServerPlayer serverPlayer)
			{
				serverPlayer.m_213846_(Component.m_237113_("Not enough chakra for electrified shuriken.").m_130944_(new ChatFormatting[] { ChatFormatting.RED, ChatFormatting.ITALIC }));
			}

			return;
		}

		// For the caster matching BORUTO, the stored damage is 25 and the cooldown is 310 - 140 =
		// 170 ticks.
		if (player.m_20148_().equals(BORUTO))
		{
			// This player gets bonus damage and a shorter cooldown
			LegendsAbilities.setAbility(player, this, duration, castCost, normalRasenganDamage + 5f, cooldown - 140, 0);
		}
		else
		{
			LegendsAbilities.setAbility(player, this, duration, castCost, normalRasenganDamage, cooldown, 0);
		}
		// Resets the visual state to 0, so no Rasengan renders during the throw.
		setDistance(player, 0.0, true);

		// Projectiles are spawned only when the level's f_46443_ flag is false.
		if (!player.m_9236_().f_46443_)
		{
			spawnShurikenPair(player, electrified);
		}
	}

	private void spawnShurikenPair(Player player, boolean electrified)
	{
		// Both shuriken share one random pair id, and only the first is flagged as the redirect
		// controller.
		UUID pairId = UUID.randomUUID();
		spawnConvergenceShuriken(player, pairId, true, -0.45, electrified);
		spawnConvergenceShuriken(player, pairId, false, 0.45, electrified);
		player.m_6674_(player.m_7655_());
		LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 1.0f, 1.0f);
		LegendsSounds.playSoundAtEntity(player, AnimeSounds.SHURIKEN_THROWN, 1.0f, 1.0f);
	}

	private void spawnConvergenceShuriken(Player player, UUID pairId, boolean redirectController, double sideOffset, boolean electrified)
	{
		// The spawn point sits 0.45 to either side along a vector built from the look direction
		// and (0, 1, 0), at 0.75 of the m_20192_ height. The shuriken is then launched through
		// m_37251_ with 3.4 and zero as its last values.
		Vec3 look = player.m_20154_().m_82541_();
		Vec3 side = look.m_82537_(new Vec3(0, 1, 0)).m_82541_().m_82490_(sideOffset);
		Vec3 start = player.m_20182_().m_82520_(0, player.m_20192_() * 0.75, 0).m_82549_(side);

		FlyingRaijinConvergenceShurikenEntity shuriken = new FlyingRaijinConvergenceShurikenEntity(player.m_9236_(), player, pairId, redirectController);
		shuriken.setElectrified(electrified);
		shuriken.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
		shuriken.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3.4F, 0.0F);
		player.m_9236_().m_7967_(shuriken);
	}

	public static void handleRedirectFinisher(Player player, LivingEntity target, boolean electrified)
	{
		// Invalid targets end the call before any teleport, damage or state change.
		if (!isValidTarget(player, target))
		{
			return;
		}

		// When no spot is found, no finisher runs. An electrified shuriken still deals its 5 shock
		// damage and staggers the target.
		if (!teleportBehind(player, getEntityCenter(target), target, true))
		{
			if (electrified)
			{
				target.m_6469_(AnimeDamageSources.shockJutsu(target.m_9236_(), target, player, 20, true, false), electrifiedDamageBonus);
				LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 20, 1);
				LegendsSounds.playSoundAtEntity(target, LegendsSounds.ELECTRIC_IMPACT, 1.5f, 1.1f);
			}

			return;
		}

		// The method is static, so it reads damage fields from the registered ability instance.
		FlyingRaijinConvergenceAbility ability = (FlyingRaijinConvergenceAbility) AnimeAbilities.FLYING_RAIJIN_CONVERGENCE.get();
		// Damage is read before startFinisherVisual, because finishVisual stores 0 damage. A value
		// of 0 or less, such as after an earlier finisher, falls back to 20.
		float storedDamage = ability.getDamage(player);
		if (storedDamage <= 0)
		{
			storedDamage = ability.normalRasenganDamage;
		}

		LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 20, 1);
		float bonusDamage = electrified ? electrifiedDamageBonus : 0f;
		if (electrified)
		{
			LegendsSounds.playSoundAtEntity(target, LegendsSounds.ELECTRIC_IMPACT, 1.5f, 1.1f);
		}

		// The finisher is chosen in priority order: the sword item first, then Karma stage 2 or
		// higher, then the normal Rasengan. Only the first match runs.
		if (SwordOfKusanagiBorutoItem.hasItem(player))
		{
			startFinisherVisual(player, getEntityCenter(target), 0, true);
			AnimationHelper.playAnimation(player, AnimeAnimations.UCHIHA_SHADOW_SWEEP);
			// In the sword and massive finishers the electrified bonus goes only to the primary
			// target; the normal finisher adds it straight to its single hit.
			swordFinisher(player, target, storedDamage * ability.swordDamage / ability.normalRasenganDamage, bonusDamage);
		}
		else if (KarmaSealAbility.getKarmaStage(player) >= 2)
		{
			startFinisherVisual(player, getEntityCenter(target), 2, true);
			AnimationHelper.playAnimation(player, AnimeAnimations.RASENGAN_ATTACK);
			massiveRasenganFinisher(player, target, storedDamage * ability.massiveRasenganDamage / ability.normalRasenganDamage, bonusDamage);
		}
		else
		{
			startFinisherVisual(player, getEntityCenter(target), 1, true);
			AnimationHelper.playAnimation(player, AnimeAnimations.RASENGAN_ATTACK);
			normalRasenganFinisher(player, target, storedDamage + bonusDamage);
		}
	}

	/**
	 * Compared against the caster's UUID in onActivate.
	 */
	private static final UUID BORUTO = UUID.fromString("00000000-0000-4000-8000-000000000000");

	/**
	 * Aims 1.8 units from the target's base along the reversed m_20154_ vector of the target, or
	 * away from the player when there is no target, raised 1.0 when airborne. If that offset's
	 * m_82556_ is below 0.01, it falls back first to the player-side direction and then to the
	 * reversed m_20154_ of the player. It returns false, with no effects or movement, when neither
	 * helper finds a spot.
	 */
	private static boolean teleportBehind(Player player, Vec3 targetPosition, @Nullable LivingEntity target, boolean airborne)
	{
		Vec3 source = player.m_20182_();
		Vec3 targetBase = target != null ? target.m_20182_() : targetPosition;
		Vec3 behind = target != null ? target.m_20154_().m_82541_().m_82490_(-1.8) : player.m_20182_().m_82546_(targetPosition).m_82541_().m_82490_(1.8);
		if (behind.m_82556_() < 0.01)
		{
			behind = player.m_20182_().m_82546_(targetPosition).m_82541_().m_82490_(1.8);
		}
		if (behind.m_82556_() < 0.01)
		{
			behind = player.m_20154_().m_82541_().m_82490_(-1.8);
		}

		Vec3 destination = targetBase.m_82549_(behind).m_82520_(0, airborne ? 1.0 : 0.0, 0);
		Optional<Vec3> safeDestination = TeleportHelper.findNearbySafeTeleportSpot(
				player.m_9236_(),
				player,
				destination,
				SAFE_TELEPORT_Y_OFFSETS,
				SAFE_TELEPORT_RADII,
				SAFE_TELEPORT_ANGLES
		).or(() -> TeleportHelper.findNearbyGroundedTeleportSpot(
				player.m_9236_(),
				player,
				destination,
				SAFE_TELEPORT_Y_OFFSETS,
				SAFE_TELEPORT_RADII,
				SAFE_TELEPORT_ANGLES,
				false
		));
		if (safeDestination.isEmpty())
		{
			return false;
		}

		Vec3 safe = safeDestination.get();
		// The in-effect plays at the departure point before the move, and the out-effect at the
		// arrival point after it.
		playStaticFx(player.m_9236_(), source, TELEPORT_IN_FX);

		// Facing is computed from eye height at the new spot toward the target point, so the
		// player arrives looking at it.
		float[] angles = getFacingAngles(safe.m_82520_(0, player.m_20192_(), 0), targetPosition);
		if (player instanceof ServerPlayer serverPlayer)
		{
			// Server players get position and both angles through f_8906_. Other players only get
			// the position set, and then rely on setFacing.
			serverPlayer.f_8906_.m_9774_(safe.f_82479_, safe.f_82480_, safe.f_82481_, angles[0], angles[1]);
		}
		else
		{
			player.m_6021_(safe.f_82479_, safe.f_82480_, safe.f_82481_);
		}

		setFacing(player, angles[0], angles[1]);
		// Clears motion and resets f_19789_ and f_19864_ after the jump.
		player.m_20256_(Vec3.f_82478_);
		player.f_19789_ = 0.0f;
		player.f_19864_ = true;
		playStaticFx(player.m_9236_(), player.m_20182_(), TELEPORT_OUT_FX);
		LegendsSounds.playSoundAtEntity(player, AnimeSounds.FLYING_THUNDER_GOD, 1.0f, 1.0f);
		return true;
	}

	public static void faceTarget(Player player, Vec3 targetPosition)
	{
		// For server players, it resends the current position with the new angles so the facing
		// change reaches the client.
		float[] angles = getFacingAngles(player.m_146892_(), targetPosition);
		setFacing(player, angles[0], angles[1]);
		if (player instanceof ServerPlayer serverPlayer)
		{
			serverPlayer.f_8906_.m_9774_(player.m_20185_(), player.m_20186_(), player.m_20189_(), angles[0], angles[1]);
		}
	}

	private static float[] getFacingAngles(Vec3 eyePosition, Vec3 targetPosition)
	{
		// Yaw is m_14136_ of the z and x differences, in degrees, minus 90. Pitch is the negated
		// m_14136_ of the y difference against the horizontal distance.
		Vec3 lookAt = targetPosition.m_82546_(eyePosition);
		double horizontal = Math.sqrt(lookAt.f_82479_ * lookAt.f_82479_ + lookAt.f_82481_ * lookAt.f_82481_);
		float yaw = (float) (Mth.m_14136_(lookAt.f_82481_, lookAt.f_82479_) * (180.0 / Math.PI)) - 90.0F;
		float pitch = (float) -(Mth.m_14136_(lookAt.f_82480_, horizontal) * (180.0 / Math.PI));
		return new float[] { yaw, pitch };
	}

	private static void setFacing(Player player, float yaw, float pitch)
	{
		// The same yaw goes to all three setters so they agree.
		player.m_146922_(yaw);
		player.m_5616_(yaw);
		player.m_5618_(yaw);
		player.m_146926_(pitch);
	}

	private static void startFinisherVisual(Player player, Vec3 targetPosition, float visualMode, boolean teleportedToEntity)
	{
		// Faces the target first, then writes the visual state, then swings.
		faceTarget(player, targetPosition);
		finishVisual(player, visualMode, teleportedToEntity);
		player.m_6674_(player.m_7655_());
	}

	private static void swordFinisher(Player player, LivingEntity primaryTarget, float damage, float primaryBonusDamage)
	{
		// The slash effect plays one unit above the player's position.
		playStaticFx(player.m_9236_(), player.m_20182_().m_82520_(0, 1, 0), UCHIHA_SLICES_FX);
		LegendsSounds.playSoundAtEntity(player, AnimeSounds.SLASH, 1.0f, 1.0f);
		player.m_6674_(player.m_7655_());

		int swordRange = 9;
		// Hits every valid entity in the box inflated by 9, the primary target included. Bleeding
		// and sounds apply only when the damage call returns true.
		for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(swordRange)))
		{
			float hitDamage = damage + (living == primaryTarget ? primaryBonusDamage : 0f);
			if (isValidTarget(player, living)
					&& living.m_6469_(LegendsDamageSource.slashing(living.m_9236_(), living, player, finisherDamageTicks, false, true), hitDamage))
			{
				if (EntityHelper.hasBlood(living))
				{
					EntityHelper.setBleeding(living, 40);
				}

				LegendsSounds.playSoundAtEntity(living, AnimeSounds.HEAVY_SLASH, 1.0f, 1.0f);
				LegendsSounds.playSoundAtEntity(living, LegendsSounds.BLEED, 1.0f, 1.0f);
			}
		}
	}

	private static void massiveRasenganFinisher(Player player, @Nullable LivingEntity primaryTarget, float damage, float primaryBonusDamage)
	{
		Vec3 look = player.m_20154_().m_82541_();
		LegendsSounds.playSoundAtEntity(player, AnimeSounds.RASENGAN_HIT, 1.5f, 1.0f);
		for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(massiveRasenganRange)))
		{
			// Entities failing isValidTarget or the player's m_142582_ check are skipped.
			if (!isValidTarget(player, living) || !player.m_142582_(living))
			{
				continue;
			}

			Vec3 toTarget = living.m_20182_().m_82520_(0, living.m_20206_() * 0.5, 0).m_82546_(player.m_146892_()).m_82541_();
			// Other entities count only when m_82526_ of the look vector and the direction to
			// their center is at least 0.25. The primary target is hit regardless.
			if (primaryTarget != null && living != primaryTarget && look.m_82526_(toTarget) < 0.25)
			{
				continue;
			}

			float hitDamage = damage + (living == primaryTarget ? primaryBonusDamage : 0f);
			if (living.m_6469_(AnimeDamageSources.chakra(living.m_9236_(), living, player, finisherDamageTicks, false, true), hitDamage))
			{
				// Knockback of 1.8 outward plus 0.35 upward is added to the victim's existing
				// velocity rather than replacing it.
				Vec3 knockback = living.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(1.8).m_82520_(0, 0.35, 0);
				living.m_20256_(living.m_20184_().m_82549_(knockback));
				LegendsSounds.playSoundAtEntity(living, SoundEvents.f_12323_, 1.0f, 1.0f);
				LegendsSounds.playSoundAtEntity(living, AnimeSounds.RASENGAN_HIT, 1.0f, 1.0f);
			}
		}
	}

	private static void normalRasenganFinisher(Player player, LivingEntity target, float damage)
	{
		// Damage is re-checked for validity. The f_19597_ effect, at amplifier 4 for 40 ticks,
		// applies only if the hit lands.
		if (isValidTarget(player, target)
				&& target.m_6469_(AnimeDamageSources.chakra(target.m_9236_(), target, player, finisherDamageTicks, false, false), damage))
		{
			LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 4);
			LegendsSounds.playSoundAtEntity(target, SoundEvents.f_12323_, 1.0f, 1.0f);
			LegendsSounds.playSoundAtEntity(target, AnimeSounds.RASENGAN_HIT, 1.0f, 1.0f);
		}
	}

	private static void finishVisual(Player player, float visualMode, boolean teleportedToEntity)
	{
		FlyingRaijinConvergenceAbility ability = (FlyingRaijinConvergenceAbility) AnimeAbilities.FLYING_RAIJIN_CONVERGENCE.get();
		// Sets 24 active ticks, zero cost and zero damage, and a cooldown of 24 plus the value
		// getCooldown returns; 310 becomes 334. The state is written both as setAbility's last
		// value and as the distance.
		float state = visualMode + (teleportedToEntity ? entityTeleportStateOffset : 0f);
		LegendsAbilities.setAbility(player, ability, finisherVisualTicks, 0, 0.0f, finisherVisualTicks + ability.getCooldown(player), state);
		ability.setDistance(player, state, true);
	}

	private double getFinisherVisualMode(LivingEntity livingEntity)
	{
		double state = getDistance(livingEntity);
		// 12 maps to 2, 11 to 1 and 10 to 0. Values below 10, such as the throw's 0, are returned
		// unchanged.
		return state >= entityTeleportStateOffset ? state - entityTeleportStateOffset : state;
	}

	private static Vec3 getEntityCenter(LivingEntity livingEntity)
	{
		// The point halfway up the entity's m_20206_ height; it is used for facing and visual
		// targeting.
		return livingEntity.m_20182_().m_82520_(0, livingEntity.m_20206_() * 0.5, 0);
	}

	public static boolean isValidTarget(Player player, LivingEntity target)
	{
		// Excludes the player itself, entities failing m_6084_ or passing m_5833_ or m_20145_,
		// those passing the player's m_7307_ check, armor stands passing m_31677_, and tamables
		// owned by the player.
		return target != player
				&& target.m_6084_()
				&& !target.m_5833_()
				&& !target.m_20145_()
				&& !player.m_7307_(target)
				&& !(target instanceof ArmorStand armorStand && armorStand.m_31677_())
				&& !(target instanceof TamableAnimal tamable && tamable.m_269323_() == player);
	}

	private static void playStaticFx(Level level, Vec3 location, ResourceLocation effect)
	{
		// Does nothing on a non-server level; effects reach clients only through these packets.
		if (level instanceof ServerLevel serverLevel)
		{
			double rangeSqr = teleportFxRange * teleportFxRange;
			ResourceLocation dimension = serverLevel.m_46472_().m_135782_();
			ClientPacketPlayStaticPhotonEffect packet = new ClientPacketPlayStaticPhotonEffect(dimension, effect, location.f_82479_, location.f_82480_, location.f_82481_);
			for (ServerPlayer serverPlayer : serverLevel.m_6907_())
			{
				if (serverPlayer.m_20182_().m_82557_(location) <= rangeSqr)
				{
					AnimeNetworking.sendToPlayer(packet, serverPlayer);
				}
			}
		}
	}

	@OnlyIn(Dist.CLIENT)
	@Override
	public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event)
	{
		super.renderArmorLayerPost(event);

		LivingEntity living = event.getLivingEntity();

		// Draws only when the visual mode is above 0, so the sword finisher and the throw render
		// nothing. The renderer is cast to Object to allow the pattern match.
		if (isActive(living) && getFinisherVisualMode(living) > 0.0 && (Object) event.getRenderer() instanceof PlayerRenderer renderer)
		{
			PoseStack stack = event.getPoseStack();
			MultiBufferSource bufferSource = event.getMultiBufferSource();

			// The stack calls bracket the arm transform and the offset so they do not carry into
			// later rendering.
			stack.m_85836_();
			renderer.m_7200_().m_6002_(living.m_5737_(), stack);
			stack.m_85837_(-0.575, 0.2, -0.5);

			azRenderer.render(this, stack, bufferSource, event.getPackedLight());
			dispatchRasenganAnimation(living);

			stack.m_85849_();
		}
	}

	@OnlyIn(Dist.CLIENT)
	@Override
	public void renderPlayerHandPost(RenderPlayerHandEvent.Post event)
	{
		super.renderPlayerHandPost(event);

		Player player = event.getPlayer();

		double visualMode = getFinisherVisualMode(player);
		// Drawn on the right arm only. Mode 2 sits lower (-0.5) than mode 1 (0.3).
		if (isActive(player) && visualMode > 0.0 && event.getSide() == HumanoidArm.RIGHT)
		{
			PoseStack stack = event.getPoseStack();
			MultiBufferSource bufferSource = event.getMultiBufferSource();

			stack.m_85836_();
			event.getRenderer().m_7200_().m_6002_(player.m_5737_(), stack);
			if (visualMode >= 2.0)
			{
				stack.m_85837_(-0.6, -0.5, -0.5);
			}
			else
			{
				stack.m_85837_(-0.6, 0.3, -0.5);
			}

			azRenderer.render(this, stack, bufferSource, event.getPackedLight());
			dispatchRasenganAnimation(player);

			stack.m_85849_();
		}
	}

	@OnlyIn(Dist.CLIENT)
	private void dispatchRasenganAnimation(LivingEntity livingEntity)
	{
		// Mode 2 plays the massive animation. Otherwise the start animation plays for the first
		// three ticks, then the idle one.
		if (getFinisherVisualMode(livingEntity) >= 2.0)
		{
			ConvergenceRasenganDispatcher.massive(this);
		}
		else if (getCurrentTick(livingEntity) <= 3)
		{
			RasenganAbility.RasenganDispatcher.start(this);
		}
		else
		{
			RasenganAbility.RasenganDispatcher.idle(this);
		}
	}

	public AzAbilityRendererConfig createRendererConfig()
	{
		// Reuses RasenganAbility's animator with the Rasengan model and texture.
		return AzAbilityRendererConfig.builder(MODEL, TEXTURE)
				.setRenderType(ability -> RenderType.m_110460_(TEXTURE, true))
				.setAnimatorProvider(RasenganAbility.RasenganAnimator::new)
				.build();
	}

	public String getAnimationTag()
	{
		return "flying_raijin_convergence_rasengan";
	}

	public void setAnimator(AzAnimator<String, IAzAnimatedAbility> azAnimator)
	{
	}

	private static class ConvergenceRasenganDispatcher
	{
		/**
		 * Sends the massive_rasengan animation on base_controller, on the client side, to the
		 * ability's current animator.
		 */
		private static final AzCommand MASSIVE = AzCommand.create("base_controller", "massive_rasengan");

		public static void massive(IAzAnimatedAbility ability)
		{
			MASSIVE.actions().forEach(action -> action.handle(AzDispatchSide.CLIENT, ability.getAnimatorOrNull()));
		}
	}
}

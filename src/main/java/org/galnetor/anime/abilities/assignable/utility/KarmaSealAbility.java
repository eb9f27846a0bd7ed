/*
 * Runs the Karma seal: a toggle stored on the IAnime capability that grants stage-based buffs, a
 * short window for absorbing chakra attacks, and True Essence, during which a possessed player is
 * steered automatically. The stage comes from getKarmaStage: 0 while off, 3 while horn ticks
 * remain, otherwise 1 or 2 depending on the Karma meter. Absorption and the possession navigation
 * keep their state in the player's persistent-data tags. Absorption runs as beginAbsorption, then
 * tickHeldAbsorption on each later call, then finishAbsorption, which clears the tags and starts
 * the cooldown. activateHornMode may set the possessed flag, and tickMomoshikiControl moves, aims
 * and attacks from it on each call. Static helpers read their settings from the registered
 * AnimeAbilities.KARMA_SEAL instance.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IDontProne;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ActivateLegendsAbilityEvent;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.KeyMap;
import com.tihyo.legends.utils.PlayerHelper;
import com.tihyo.legends.utils.interfaces.IIndestructibleEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.boruto.Boruto;
import org.galnetor.anime.armors.boruto.BorutoTBV;
import org.galnetor.anime.armors.kawaki.Kawaki;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.data.player.KarmaVariant;
import org.galnetor.anime.entity.projectiles.IChakraProjectile;
import org.galnetor.anime.entity.projectiles.KarmaBlastEntity;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeFxHelper;
import org.galnetor.anime.util.AnimePlayerHelper;
import org.galnetor.anime.util.AnimeSounds;

/**
 * Static helpers cast AnimeAbilities.KARMA_SEAL and read its public fields, so only the registered
 * instance's settings affect them. Changing a field on some other instance of this class does not
 * reach getKarmaStage, onHurt scaling, tryWakeFromMomoshiki and similar paths.
 */
public class KarmaSealAbility extends ArmorTextureChangeAbility implements IDontProne {
	/**
	 * Both absorption constants are in ticks. The tooltip speaks of 2 seconds and 5 seconds, which
	 * is 40 and 100 at 20 ticks per second.
	 */
	public final static int ABSORPTION_DURATION_TICKS = 40;
	public final static int ABSORPTION_COOLDOWN_TICKS = 100;
	/**
	 * The end and cooldown-end tags hold absolute level times (now plus a duration), not
	 * countdowns, so nothing has to decrement them each tick.
	 */
	private final static String ABSORPTION_END_TAG = "anime.karmaAbsorptionEnd";
	private final static String ABSORPTION_COOLDOWN_END_TAG = "anime.karmaAbsorptionCooldownEnd";
	private final static String ABSORPTION_MODE_TAG = "anime.karmaAbsorptionMode";
	/**
	 * The stored mode records who opened the window. A held window is closed when the right mouse
	 * button is released, and a timed window only by finishTimedAbsorption or by expiry.
	 */
	private final static int ABSORPTION_MODE_HELD = 1;
	private final static int ABSORPTION_MODE_TIMED = 2;
	private final static double ABSORPTION_RANGE = 4.0D;
	/**
	 * Minimum dot product between the normalized look vector and the direction to the source.
	 * acos(0.35) is about 69.5 degrees, so the accepted cone is about 139 degrees wide.
	 */
	private final static double ABSORPTION_CONE_DOT = 0.35D;
	/**
	 * The last position and the stuck counter let updateMomoshikiStuckState measure movement from
	 * one call to the next.
	 */
	private final static String MOMOSHIKI_LAST_X_TAG = "anime.momoshikiLastX";
	private final static String MOMOSHIKI_LAST_Y_TAG = "anime.momoshikiLastY";
	private final static String MOMOSHIKI_LAST_Z_TAG = "anime.momoshikiLastZ";
	private final static String MOMOSHIKI_STUCK_TICKS_TAG = "anime.momoshikiStuckTicks";
	/**
	 * The escape tags hold a committed direction and the f_19797_ value it expires at. They are
	 * written by chooseMomoshikiEscapeMovement and read by getCommittedMomoshikiEscapeMovement.
	 */
	private final static String MOMOSHIKI_ESCAPE_UNTIL_TAG = "anime.momoshikiEscapeUntil";
	private final static String MOMOSHIKI_ESCAPE_X_TAG = "anime.momoshikiEscapeX";
	private final static String MOMOSHIKI_ESCAPE_Y_TAG = "anime.momoshikiEscapeY";
	private final static String MOMOSHIKI_ESCAPE_Z_TAG = "anime.momoshikiEscapeZ";
	/**
	 * The pursuit and knockback tags store f_19797_ values, and each state lasts while the stored
	 * value is greater than the player's current f_19797_.
	 */
	private final static String MOMOSHIKI_PURSUIT_UNTIL_TAG = "anime.momoshikiPursuitUntil";
	private final static String MOMOSHIKI_KNOCKBACK_UNTIL_TAG = "anime.momoshikiKnockbackUntil";
	/**
	 * USED marks that possession touched the Byakugan state. GRANTED marks that possession added
	 * the ability itself, so cleanup removes only an ability it handed out.
	 */
	private final static String MOMOSHIKI_BYAKUGAN_USED_TAG = "anime.momoshikiByakuganUsed";
	private final static String MOMOSHIKI_BYAKUGAN_GRANTED_TAG = "anime.momoshikiByakuganGranted";
	/**
	 * The target is cached by UUID together with the level time of the next search, which limits
	 * the entity scans to one every momoshikiTargetRefreshTicks.
	 */
	private final static String MOMOSHIKI_TARGET_TAG = "anime.momoshikiTarget";
	private final static String MOMOSHIKI_TARGET_REFRESH_AT_TAG = "anime.momoshikiTargetRefreshAt";
	/**
	 * After a knockback event, steering is skipped for this many f_19797_ ticks so the knockback
	 * velocity is not overwritten.
	 */
	private final static int MOMOSHIKI_KNOCKBACK_CONTROL_LOCK_TICKS = 6;
	
	/**
	 * The tooltip shows the cooldown as cooldown minus duration, which is 100 - 20 = 80 ticks.
	 */
	private int duration = 20;
	private int cooldown = 100;
	
	public int meterGainIntervalTicks = 90;
	public int meterGainAmount = 2;
	public int meterDecayIntervalTicks = 60;
	public int meterDecayAmount = 1;
	/**
	 * Meter value at or above which an active Karma counts as stage 2. activateHornMode also
	 * requires getKarmaPercent to reach it. tick and getModelTexture compare against a literal 50
	 * instead, so changing this field does not move them.
	 */
	public int enhancedMeterThreshold = 50;
	public int hornMeterThreshold = 100;
	/**
	 * Horn ticks set when True Essence starts. This value is also the denominator of the elapsed
	 * ratio in completeMomoshikiResistance.
	 */
	public int hornDurationTicks = 1200;
	public int hornTriggerCheckIntervalTicks = 20;
	public float hornFullMeterChance = 0.04F;
	public float hornCriticalChance = 0.10F;
	public float hornHealthThreshold = 0.20F;
	public float hornChakraThreshold = 0.15F;
	
	/**
	 * Fractions removed from incoming damage in onHurt, e.g. 0.10 turns 10 damage into 9.
	 */
	public float v1DamageReduction = 0.10F;
	public float v2DamageReduction = 0.15F;
	public float v3DamageReduction = 0.25F;

	/**
	 * Multipliers on jutsu damage, e.g. 1.15 turns 20 damage into 23.
	 */
	public float v1JutsuDamageBonus = 1.08F;
	public float v2JutsuDamageBonus = 1.15F;
	public float v3JutsuDamageBonus = 1.22F;

	/**
	 * Multipliers on mana-ability cooldowns, e.g. 0.93 turns a 200-tick cooldown into 186.
	 */
	public float v1AbilityCooldownMultiplier = 0.96F;
	public float v2AbilityCooldownMultiplier = 0.93F;
	public float v3AbilityCooldownMultiplier = 0.90F;
	/**
	 * Flat damage added to the extra hit that onPlayerAttack deals at stage 2 and stage 3.
	 */
	public float v2PunchDamageBonus = 5.0F;
	public float v3PunchDamageBonus = 10.0F;

	/**
	 * getExhaustionAfterDebuff uses maxExhaustion with exhaustionAfterDebuffRatio.
	 * onActivateAbility uses abilityExhaustionGain, and the tooltip reports exhaustedDurationTicks
	 * and exhaustionSleepChance.
	 */
	public int maxExhaustion = 1200;
	public int v1ExhaustionGain = 1;
	public int v2ExhaustionGain = 2;
	public int exhaustionGainIntervalTicks = 3;
	public int abilityExhaustionGain = 6;
	public int flyingExhaustionGain = 1;
	public int flyingExhaustionIntervalTicks = 20;
	public float exhaustionAfterDebuffRatio = 0.50F;
	public int exhaustionRecoveryAmount = 2;
	public int restingExhaustionRecoveryAmount = 6;
	public int exhaustionRecoveryIntervalTicks = 2;
	public int exhaustedDurationTicks = 100;
	public int exhaustionGroundedDurationTicks = 100;
	public float exhaustionSleepChance = 0.15F;
	public int exhaustionSleepDurationTicks = 100;
	public int exhaustionSleepCooldownTicks = 200;
	public float exhaustionVulnerabilityStart = 0.50F;
	public int exhaustionMaxVulnerability = 20;

	public int staminaDrainAmount = 2;
	public int v1StaminaDrainIntervalTicks = 200;
	public int v2StaminaDrainIntervalTicks = 140;

	public int manaRegenIntervalTicks = 20;
	public int v1ManaRegenAmount = 1;
	public int v2ManaRegenAmount = 2;
	public int v3ManaRegenAmount = 3;

	/**
	 * Chances are fractions between 0 and 1 that are compared with a random float. Base Boruto is
	 * taken over on 90% of critical-resource triggers, Boruto TBV on 35%.
	 */
	public float momoshikiBaseTakeoverChance = 0.90F;
	public float momoshikiTbvTakeoverChance = 0.35F;
	/**
	 * A hit must deal at least 20 damage before the 2% wake roll in tryWakeFromMomoshiki happens
	 * at all.
	 */
	public float momoshikiWakeDamageThreshold = 20.0F;
	public float momoshikiWakeChance = 0.02F;
	/**
	 * Used by applyFailedMomoshikiResistance: 35% of max health, but never less than 8 damage.
	 */
	public float momoshikiFailedResistanceDamageRatio = 0.35F;
	public float momoshikiFailedResistanceMinimumDamage = 8.0F;
	/**
	 * The late-resistance penalty starts once about two thirds of True Essence has elapsed. Damage
	 * ratio and Exhausted duration scale between the min and max values across the remaining
	 * third.
	 */
	public float momoshikiLateResistanceStartRatio = 0.6667F;
	public float momoshikiLateResistanceMinDamageRatio = 0.04F;
	public float momoshikiLateResistanceMaxDamageRatio = 0.12F;
	public float momoshikiLateResistanceMinimumDamage = 2.0F;
	public int momoshikiLateResistanceMinExhaustedTicks = 60;
	public int momoshikiLateResistanceMaxExhaustedTicks = 120;
	/**
	 * Primary target search radius in blocks. Beyond it, setMomoshikiByakugan turns the Byakugan
	 * on.
	 */
	public double momoshikiTargetRange = 50.0D;
	/**
	 * Minimum damage reduction while Momoshiki controls the player.
	 */
	public float momoshikiPossessedDamageReduction = 0.55F;
	/**
	 * Flight speeds are the lengths of the steering vectors, blended into velocity in
	 * tickMomoshikiControl. The pursuit speed applies only just after a launching melee hit.
	 */
	public double momoshikiFlightSpeed = 1.15D;
	public double momoshikiPursuitFlightSpeed = 1.90D;
	/**
	 * Knockback strength and the minimum upward velocity given to a target when a Momoshiki melee
	 * hit launches it.
	 */
	public double momoshikiLaunchKnockback = 1.85D;
	public double momoshikiLaunchVerticalBoost = 0.38D;
	public int momoshikiPursuitTicks = 12;
	/**
	 * Attack and ability intervals are divisors of f_19797_, and Math.max(1, ...) keeps the modulo
	 * away from zero.
	 */
	public int momoshikiAttackIntervalTicks = 8;
	public int momoshikiAbilityIntervalTicks = 28;
	public float momoshikiCloseRangeJutsuChance = 0.80F;
	/**
	 * Consecutive stalled calls before an escape is forced. The code raises any value below 2 to
	 * 2.
	 */
	public int momoshikiStuckThresholdTicks = 8;
	/**
	 * Ticks a chosen escape direction stays committed.
	 */
	public int momoshikiEscapeCommitTicks = 14;
	/**
	 * Probe length used for normal candidates in chooseSafeMomoshikiMovement. Escape probes use a
	 * fixed 4 blocks.
	 */
	public double momoshikiObstacleProbeDistance = 3.0D;
	/**
	 * Entries added to the ability pool, which scale how often the random start index lands on
	 * these two abilities.
	 */
	public int momoshikiRasendanWeight = 8;
	public int momoshikiMassiveRasenganWeight = 7;
	/**
	 * Fallback search range for Momoshiki targets beyond momoshikiTargetRange.
	 */
	public double momoshikiByakuganSearchRange = 64.0D;
	/**
	 * Minimum level-time gap between fresh target searches when no valid cached target is current.
	 */
	public int momoshikiTargetRefreshTicks = 10;

	/**
	 * Each constructed instance registers its own three listeners on the Forge event bus, so a
	 * second instance would handle every right click, ability activation and knockback a second
	 * time.
	 */
	public KarmaSealAbility(String name, MobEffectCategory effectType, AbilityCategory category, AbilityType type, int defaultCost) {
		super(name, effectType, category, type, defaultCost);
		MinecraftForge.EVENT_BUS.addListener(this::onRightClick);
		MinecraftForge.EVENT_BUS.addListener(this::onActivateAbility);
		MinecraftForge.EVENT_BUS.addListener(this::onMomoshikiKnockback);
	}
	
	@Override
	public List<Component> getDescription() {
		List<Component> list = new ArrayList<>();
		list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Toggle the Karma belonging to your current Boruto or Kawaki suit. Karma builds slowly while active, decays while inactive, generates exhaustion, and can absorb frontal chakra attacks for 2 seconds followed by a 5-second cooldown. Filling exhaustion applies Exhausted, Grounded, and Anti-Heal for " + (this.exhaustedDurationTicks / 20) + " seconds, has a " + Math.round(this.exhaustionSleepChance * 100.0F) + "% chance to knock you unconscious, and drops exhaustion back to " + Math.round(this.exhaustionAfterDebuffRatio * 100.0F) + "%."));
		list.add(Component.m_237113_(ChatFormatting.BLUE + "V1 (below " + this.enhancedMeterThreshold + "%): " + ChatFormatting.GRAY + percent(this.v1DamageReduction) + "% damage reduction, +" + percentDamage(this.v1JutsuDamageBonus) + "% mana damage, " + cooldownReduction(this.v1AbilityCooldownMultiplier) + "% shorter mana cooldowns, stage-one suit stats, and light chakra regeneration."));
		list.add(Component.m_237113_(ChatFormatting.DARK_BLUE + "V2 (" + this.enhancedMeterThreshold + "%+): " + ChatFormatting.GRAY + percent(this.v2DamageReduction) + "% damage reduction, +" + percentDamage(this.v2JutsuDamageBonus) + "% mana damage, " + cooldownReduction(this.v2AbilityCooldownMultiplier) + "% shorter mana cooldowns, flight, stronger suit stats, and +" + (int) this.v2PunchDamageBonus + " empowered punches."));
		list.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "V3 True Essence (" + (this.hornDurationTicks / 20) + "s): " + ChatFormatting.GRAY + percent(this.v3DamageReduction) + "% damage reduction, +" + percentDamage(this.v3JutsuDamageBonus) + "% mana damage, " + cooldownReduction(this.v3AbilityCooldownMultiplier) + "% shorter mana cooldowns, fastest flight, strongest suit stats, and +" + (int) this.v3PunchDamageBonus + " punches. Karma exhaustion is ignored during True Essence; when True Essence ends, Karma resets to 0 and Exhausted plus Anti-Heal are applied for " + (this.exhaustedDurationTicks / 20) + " seconds."));
		list.add(Component.m_237113_(ChatFormatting.RED + "Momoshiki Risk: " + ChatFormatting.GRAY + "If you have Momoshiki's Karma, a critical-resource True Essence trigger can let Momoshiki take control. Heavy hits of " + (int) this.momoshikiWakeDamageThreshold + "+ damage have a chance to wake you; TBV Boruto resists takeover more reliably. His grip makes the resistance sequence harder over time, and escaping during the final third causes backlash. Failing before True Essence ends causes heavy backlash damage."));
		return list;
	}
	
	/**
	 * Converts a fraction to a whole percent, e.g. 0.25 gives 25.
	 */
	private int percent(float value) {
		return Math.round(value * 100.0F);
	}
	
	/**
	 * Converts a multiplier to a percent bonus, e.g. 1.15 gives 15.
	 */
	private int percentDamage(float value) {
		return Math.round((value - 1.0F) * 100.0F);
	}
	
	/**
	 * Converts a cooldown multiplier to a percent reduction, e.g. 0.93 gives 7.
	 */
	private int cooldownReduction(float multiplier) {
		return Math.round((1.0F - multiplier) * 100.0F);
	}

	public int getExhaustionAfterDebuff() {
		// With the defaults, 1200 × 0.50 rounds to 600. Math.max keeps the upper bound passed to
		// Mth at 0 or more even if maxExhaustion is negative.
		return Mth.m_14045_(Math.round(this.maxExhaustion * this.exhaustionAfterDebuffRatio), 0, Math.max(0, this.maxExhaustion));
	}

	public void applyExhaustionEffects(Player player, int durationTicks) {
		// Durations of zero or below are raised to one tick, so both effects are always applied
		// for at least a tick.
		int duration = Math.max(1, durationTicks);
		LegendsAbilities.addEffect(player, LegendsAbilities.EXHAUSTED.get(), duration, 1);
		LegendsAbilities.addEffect(player, LegendsAbilities.ANTI_HEAL.get(), duration, 1);
	}
	
	@Override
	public SoundEvent getCastSound(LivingEntity entity) {
		return AnimeSounds.KARMA_SEAL;
	}

	@Override
	public void onActivate(Player player, Map<Integer, Boolean> keyStates) {
		// Without the capability nothing happens: there is no message, cooldown or state change.
		IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
		if (cap == null) { return; }
		toggleKarma(player, cap, this, this.duration, this.cooldown);
	}
	
	public static boolean isKarmaActive(LivingEntity entity) {
		// Non-players, and players without the capability, count as inactive.
		return entity instanceof Player player && player.getCapability(AnimeCapabilityHandler.ANIME_DATA).map(cap -> cap.isKarmaActive()).orElse(false);
	}

	/**
	 * Turns Karma on if it is not already active; never turns it off.
	 */
	public static void activateKarma(Player player) {
		if (isKarmaActive(player)) {
			return;
		}
		IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
		if (cap == null) {
			return;
		}
		((KarmaSealAbility) AnimeAbilities.KARMA_SEAL.get()).setKarmaAbility(player, 0);
		setPersistentKarma(player, cap, true);
	}

	private void setKarmaAbility(Player player, int staminaCost) {
		// Only the duration and cooldown fields reach setAbility, and the staminaCost argument is
		// not passed on.
		LegendsAbilities.setAbility(player, this, this.duration, 0, 0, this.cooldown, 0);
	}

	/**
	 * Turning on stores the variant resolved from the current character and plays the matching
	 * aura. NONE plays nothing. Turning off clears the Karma state, and it also clears the
	 * Byakugan for BorutoTBV and the Kokugan for Kawaki below 8 spokes. Both branches end with
	 * syncToAll.
	 */
	private static void setPersistentKarma(Player player, IAnime cap, boolean active) {
		if (active) {
			KarmaVariant variant = resolveKarmaVariant(player);
			cap.setKarmaActive(true);
			cap.setKarmaVariant(variant);

			ResourceLocation auraFx = switch (variant) {
			case BORUTO -> ResourceLocation.fromNamespaceAndPath("anime", "bluekarma_aura");
			case KAWAKI -> ResourceLocation.fromNamespaceAndPath("anime", "redkarma_aura");
			default -> null;
			};
			if (auraFx != null) {
				AnimeFxHelper.playEntityEffect(player, auraFx);
			}
		} else {
			cap.clearKarmaState();
			if (PlayerHelper.getPlayerCharacter(player) instanceof BorutoTBV) {
				cap.clearByakuganState();
			}
			if (PlayerHelper.getPlayerCharacter(player) instanceof Kawaki
					&& KokuganAbility.getSpokes(player) < 8) {
				cap.clearKokuganState();
			}
		}
		cap.syncToAll();
	}
	
	public static void toggleKarma(Player player, IAnime cap, LegendsAssignableAbility source, int activationTicks, int abilityCooldown) {
		// The enabled value is read once, so the horn check and the flip below both use the state
		// from before this call.
		boolean enabled = cap.isKarmaActive();
		// Karma cannot be turned off while True Essence is running.
		if (enabled && cap.getKarmaHornTicks() > 0) {
			// Chat messages are sent only where f_46443_ of the player's level is false. On the
			// other side the call still returns without changing anything.
			if (!player.m_9236_().f_46443_) {
				player.m_5661_(Component.m_237113_("True Essence cannot be suppressed until its one-minute cycle ends.").m_130940_(ChatFormatting.DARK_PURPLE), true);
			}
			return;
		}
		KarmaVariant variant = resolveKarmaVariant(player);
		// Only turning on needs a Karma character. Turning off is still allowed after the
		// character has changed to one without Karma.
		if (!enabled && variant == KarmaVariant.NONE) {
			if (!player.m_9236_().f_46443_) {
				player.m_5661_(Component.m_237113_("This character does not carry Boruto's or Kawaki's Karma.").m_130940_(ChatFormatting.RED), true);
			}
			return;
		}
		// The ability's timing is set before the flip, so the passed source starts its activation
		// and cooldown even when called on behalf of another ability.
		LegendsAbilities.setAbility(player, source, activationTicks, 0, 0, abilityCooldown, 0);
		setPersistentKarma(player, cap, !enabled);
	}
	
	public static KarmaVariant resolveKarmaVariant(Player player) {
		// Kawaki is checked first, so a character that matches both types resolves to KAWAKI.
		if (PlayerHelper.getPlayerCharacter(player) instanceof Kawaki) {
			return KarmaVariant.KAWAKI;
		}
		if (PlayerHelper.getPlayerCharacter(player) instanceof Boruto) {
			return KarmaVariant.BORUTO;
		}
		return KarmaVariant.NONE;
	}
	
	/**
	 * Kawaki's Karma is on the left arm; every other Karma is on the right.
	 */
	public static HumanoidArm getKarmaArm(Player player) {
		// The current character wins, and the stored variant is used only when the current
		// character resolves to NONE. For example, a stored KAWAKI variant still gives the left
		// arm after switching to a suit without Karma.
		KarmaVariant variant = resolveKarmaVariant(player);
		if (variant == KarmaVariant.NONE) {
			variant = getKarmaVariant(player);
		}
		return variant == KarmaVariant.KAWAKI ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
	}

	/**
	 * Example: with Karma on and no horn ticks, a meter of 49 gives stage 1 and 50 gives stage 2.
	 * Any horn ticks give stage 3 whatever the meter is.
	 */
	public static int getKarmaStage(LivingEntity entity) {
		if (entity instanceof Player player && isKarmaActive(player)) {
			IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
			if (cap != null && cap.getKarmaHornTicks() > 0) {
				return 3;
			}
			KarmaSealAbility settings = (KarmaSealAbility) AnimeAbilities.KARMA_SEAL.get();
			return AnimeEntityHelper.getKarmaMeter(player) >= settings.enhancedMeterThreshold ? 2 : 1;
		}
		return 0;
	}

	public static boolean isHornActive(LivingEntity entity) {
		return getKarmaStage(entity) == 3;
	}

	/**
	 * Runs after any ability activates. It first adds exhaustion for abilities other than this
	 * one, then gives mana abilities the stage's damage bonus and cooldown cut. A non-mana ability
	 * still adds exhaustion before the category check returns.
	 */
	public void onActivateAbility(ActivateLegendsAbilityEvent.Post event) {
		Player player = event.getPlayer();
		int stage = getKarmaStage(player);
		if (stage <= 0) { return; }
		LegendsAssignableAbility ability = event.getAbility();
		// Whether the activation took effect is judged by type: a HOLD ability must be held, a
		// TOGGLEABLE ability must now be active, and any other type must now have a cooldown.
		boolean activationSucceeded = ability.getType() == AbilityType.HOLD
				? ability.isHolding(player)
				: ability.getType() == AbilityType.TOGGLEABLE
						? ability.isActive(player)
						: ability.getCooldown(player) > 0;
		if (!activationSucceeded) { return; }
		// No exhaustion is added where f_46443_ is false, during True Essence (stage 3), for Karma
		// itself, or while the player already has EXHAUSTED.
		if (!player.m_9236_().f_46443_ && stage < 3 && ability != this && !player.m_21023_(LegendsAbilities.EXHAUSTED.get())) {
			player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(capData -> {
				IAnime cap = capData;
				int exhaustionGain = Math.max(0, this.abilityExhaustionGain);
				if (ability.getDamage(player) > 0.0F) {
					// Damaging abilities scale the gain by the calibration strain multiplier, e.g.
					// 6 × 1.5 = 9 before the Mth rounding step.
					exhaustionGain = Mth.m_14167_(exhaustionGain * cap.getAmadoCalibration().getOutputStrainMultiplier());
				}
				cap.setKarmaExhaustion(cap.getKarmaExhaustion() + exhaustionGain);
				cap.syncToAll();
			});
		}
		if (ability.getCategoryType() != AbilityCategory.MANA) { return; }

		float damageBonus = getJutsuDamageMultiplier(player);
		float cooldownMultiplier = switch (stage) {
		case 2 -> this.v2AbilityCooldownMultiplier;
		case 3 -> this.v3AbilityCooldownMultiplier;
		default -> this.v1AbilityCooldownMultiplier;
		};
		// The bonus multiplies the ability's stored damage value in place. Cooldown and max
		// cooldown are rounded and floored at 0, e.g. stage 3 turns 150 into round(135.0) = 135.
		ability.setDamage(player, ability.getDamage(player) * damageBonus, true);
		ability.setCooldown(player, Math.max(0, Math.round(ability.getCooldown(player) * cooldownMultiplier)), true);
		ability.setMaxCooldown(player, Math.max(0, Math.round(ability.getMaxCooldown(player) * cooldownMultiplier)), true);
	}

	/**
	 * Stage 0 returns 1.0, so callers can apply the result without first checking whether Karma is
	 * on.
	 */
	public static float getJutsuDamageMultiplier(LivingEntity entity) {
		int stage = getKarmaStage(entity);
		if (stage <= 0) { return 1.0F; }
		KarmaSealAbility settings = (KarmaSealAbility) AnimeAbilities.KARMA_SEAL.get();
		return switch (stage) {
		case 2 -> settings.v2JutsuDamageBonus;
		case 3 -> settings.v3JutsuDamageBonus;
		default -> settings.v1JutsuDamageBonus;
		};
	}

	public static float applyJutsuDamageBonus(LivingEntity entity, float damage) {
		// Example: 20 damage at stage 3 becomes 20 × 1.22 = 24.4.
		return damage * getJutsuDamageMultiplier(entity);
	}
	
	public static KarmaVariant getKarmaVariant(Player player) {
		// Returns the stored variant, which can differ from resolveKarmaVariant after the
		// character has changed.
		return player.getCapability(AnimeCapabilityHandler.ANIME_DATA).map(cap -> cap.getKarmaVariant()).orElse(KarmaVariant.NONE);
	}
	
	@Override
	public void onHurt(LivingHurtEvent event) {
		super.onHurt(event);
		if (event.getEntity() instanceof Player player && isKarmaActive(player)) {
			// The wake roll uses the amount before any reduction, and it happens even for damage
			// that bypasses reduction.
			tryWakeFromMomoshiki(player, event.getAmount());
			if (event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) {
				return;
			}
			KarmaSealAbility settings = (KarmaSealAbility) AnimeAbilities.KARMA_SEAL.get();
			float reduction = switch (getKarmaStage(player)) {
			case 2 -> settings.v2DamageReduction;
			case 3 -> settings.v3DamageReduction;
			default -> settings.v1DamageReduction;
			};
			IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
			// Possession raises the reduction to at least 0.55, e.g. stage 3 while possessed gives
			// max(0.25, 0.55) = 0.55, so 10 damage becomes 4.5.
			if (cap != null && cap.isKarmaPossessed()) {
				reduction = Math.max(reduction, settings.momoshikiPossessedDamageReduction);
			}
			// The Mth call is given bounds 0 and 0.95, keeping the multiplier between 0.05 and 1.
			event.setAmount(event.getAmount() * (1.0F - Mth.m_14036_(reduction, 0.0F, 0.95F)));
		}
	}

	@SubscribeEvent
	public void onRightClick(PlayerInteractEvent.RightClickEmpty event) {
		Player player = event.getEntity();
		if (!isKarmaActive(player)) { return; }
	}
	
	/**
	 * Applies the player's current right-mouse state on the server.
	 */
	public static void handleServerRightClick(Player player, int flag) {
		IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
		if (cap == null) { return; }
		boolean held = flag > 0;
		if (!held) {
			cap.setRightClick(false);
			if (player.getPersistentData().m_128451_(ABSORPTION_MODE_TAG) == ABSORPTION_MODE_HELD) {
				finishAbsorption(player, cap, true);
			}
			return;
		}
		if (!isKarmaActive(player)) { return; }
		// beginAbsorption fails while staggered, on cooldown, or while a timed window is open. The
		// immediate sweep catches projectiles that are already inside the cone on the first tick.
		if (beginAbsorption(player, cap, ABSORPTION_MODE_HELD, true)) {
			cap.setRightClick(true);
			absorbNearbyProjectiles(player);
		} else {
			cap.setRightClick(false);
		}
	}

	/**
	 * Continues an absorption only while Karma or Retribution Pulse remains
	 * active and only for the fixed two-second maximum. The server also checks
	 * continuously for projectiles entering the frontal cone.
	 */
	public static void tickHeldAbsorption(Player player) {
		// All absorption state is handled where f_46443_ is false, so on the other side this
		// returns at once.
		if (player.m_9236_().f_46443_) {
			return;
		}
		IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
		if (cap == null) {
			return;
		}

		// Being staggered ends an open window early and still starts the full cooldown.
		if (isStaggered(player)) {
			if (isAbsorptionWindowActive(player)) {
				finishAbsorption(player, cap, true);
			}
			return;
		}

		long now = player.m_9236_().m_46467_();
		long absorptionEnd = player.getPersistentData().m_128454_(ABSORPTION_END_TAG);
		// An end time of 0 means no window has been recorded. A positive end that has been reached
		// means the window expired, and it is finished here with cooldown.
		if (absorptionEnd <= now) {
			if (absorptionEnd > 0L) {
				finishAbsorption(player, cap, true);
			}
			return;
		}

		if (!isKarmaActive(player) && !isRetributionPulseActive(player)) {
			finishAbsorption(player, cap, true);
			return;
		}

		cap.setAbsorbingJutsu(true);
		// Remaining ticks are narrowed to int range before being written, e.g. end 1040 at now
		// 1025 gives 15.
		cap.setAbsorbingJutsuTime((int) Math.min(Integer.MAX_VALUE, absorptionEnd - now));
		absorbNearbyProjectiles(player);
	}
	
	/**
	 * Starts a timed absorption window on the server; always succeeds on the client.
	 */
	public static boolean beginTimedAbsorption(Player player) {
		// On the client the result is true without any check. On the server it is false without
		// the capability, or for the reasons beginAbsorption gives.
		if (player.m_9236_().f_46443_) {
			return true;
		}
		IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
		return cap != null && beginAbsorption(player, cap, ABSORPTION_MODE_TIMED, true);
	}

	/**
	 * Ends an absorption window that was started by beginTimedAbsorption.
	 */
	public static void finishTimedAbsorption(Player player) {
		// A held-mode window is left untouched here, so this cannot close an absorption the player
		// is holding.
		if (player.m_9236_().f_46443_ || player.getPersistentData().m_128451_(ABSORPTION_MODE_TAG) != ABSORPTION_MODE_TIMED) {
			return;
		}
		IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
		if (cap != null) {
			finishAbsorption(player, cap, true);
		}
	}

	private static boolean beginAbsorption(Player player, IAnime cap, int mode, boolean playAnimation) {
		if (isStaggered(player)) {
			return false;
		}
		long now = player.m_9236_().m_46467_();
		long currentEnd = player.getPersistentData().m_128454_(ABSORPTION_END_TAG);
		// While a window is open, asking again in the same mode succeeds without extending it.
		// Asking in the other mode fails, so a press during a timed window does not take it over.
		if (currentEnd > now) {
			return player.getPersistentData().m_128451_(ABSORPTION_MODE_TAG) == mode;
		}
		// The cooldown is checked only when no window is open, so an ongoing window never trips
		// it.
		if (player.getPersistentData().m_128454_(ABSORPTION_COOLDOWN_END_TAG) > now) {
			return false;
		}
		// Example: at level time 1000 the window ends at 1040.
		player.getPersistentData().m_128356_(ABSORPTION_END_TAG, now + ABSORPTION_DURATION_TICKS);
		player.getPersistentData().m_128405_(ABSORPTION_MODE_TAG, mode);
		cap.setAbsorbingJutsu(true);
		cap.setAbsorbingJutsuTime(ABSORPTION_DURATION_TICKS);
		LegendsLibraryAnimation absorptionAnimation = getKarmaArm(player) == HumanoidArm.LEFT
				? AnimeAnimations.KARMA_ABSORB_LEFT
				: AnimeAnimations.KARMA_ABSORB;
		boolean absorptionAnimationActive = AnimationHelper.getActiveAnimation(player).equals(absorptionAnimation.getName());
		// Every caller in this file passes playAnimation as true, so the animation restarts on
		// each successful start.
		if (playAnimation || !absorptionAnimationActive) {
			AnimationHelper.playAnimation(player, absorptionAnimation);
			AnimationHelper.setSpeedVisualOverride(player, ABSORPTION_DURATION_TICKS);
		}
		cap.syncToAll();
		return true;
	}

	private static void finishAbsorption(Player player, IAnime cap, boolean applyCooldown) {
		// Any recorded end, including one already expired, counts as having had a window, so
		// expired windows still start the cooldown.
		boolean hadActiveWindow = player.getPersistentData().m_128454_(ABSORPTION_END_TAG) > 0L;
		int mode = player.getPersistentData().m_128451_(ABSORPTION_MODE_TAG);
		player.getPersistentData().m_128473_(ABSORPTION_END_TAG);
		player.getPersistentData().m_128473_(ABSORPTION_MODE_TAG);
		if (applyCooldown && hadActiveWindow) {
			// Example: finishing at 1040 blocks new windows until 1140.
			long cooldownEnd = player.m_9236_().m_46467_() + ABSORPTION_COOLDOWN_TICKS;
			player.getPersistentData().m_128356_(ABSORPTION_COOLDOWN_END_TAG, cooldownEnd);
		}
		// Only a held window owned the right-click flag, so a timed window leaves it as it is.
		if (mode == ABSORPTION_MODE_HELD) {
			cap.setRightClick(false);
		}
		cap.setAbsorbingJutsu(false);
		cap.setAbsorbingJutsuTime(0);
		String activeAnimation = AnimationHelper.getActiveAnimation(player);
		// The animation is reset only if one of the two absorb animations is playing, so other
		// animations are not cut off.
		if (activeAnimation.equals(AnimeAnimations.KARMA_ABSORB.getName()) || activeAnimation.equals(AnimeAnimations.KARMA_ABSORB_LEFT.getName())) {
			AnimationHelper.resetAnimation(player);
			AnimationHelper.setSpeedVisualOverride(player, 0);
		}
		cap.syncToAll();
	}

	/**
	 * Returns true and cancels the event when an open window takes the hit. Chakra projectiles are
	 * absorbed and answered with a counter blast. Chakra attacks that are not projectiles are
	 * absorbed without one. Non-chakra projectiles and indestructible entities pass through.
	 */
	public static boolean tryAbsorbIncomingDamage(Player player, LivingAttackEvent event) {
		if (isStaggered(player)) {
			IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
			if (cap != null && isAbsorptionWindowActive(player)) {
				finishAbsorption(player, cap, true);
			}
			return false;
		}
		if (!isAbsorptionWindowActive(player)) {
			return false;
		}

		Entity directEntity = event.getSource().m_7640_();
		Entity attacker = event.getSource().m_7639_();
		if (directEntity instanceof IIndestructibleEntity) {
			return false;
		}
		boolean chakraAttack = AnimeDamageSources.isChakra(event.getSource());
		boolean chakraProjectileDamage = chakraAttack && LegendsDamageSource.isProjectile(event.getSource());
		// A hit counts as a projectile if the direct entity is a Projectile or if the damage
		// source says so. For example, a plain arrow is a projectile without chakra and is
		// ignored.
		boolean projectileAttack = directEntity instanceof Projectile
				|| LegendsDamageSource.isProjectile(event.getSource())
				|| chakraProjectileDamage;
		boolean chakraProjectile = directEntity instanceof IChakraProjectile || chakraProjectileDamage;
		boolean chakraNonProjectile = !projectileAttack && chakraAttack;
		if (!chakraProjectile && !chakraNonProjectile) {
			return false;
		}

		// The cone test uses the direct entity, or the attacker when there is no direct entity, so
		// a non-projectile chakra hit is judged by where its attacker stands.
		Entity directionSource = directEntity != null ? directEntity : attacker;
		if (!isEntityInAbsorptionCone(player, directionSource)) {
			return false;
		}

		event.setCanceled(true);
		// Mana gained is at least 10, otherwise the damage passed through the Mth rounding call.
		AttributeHelper.addMana(player, Math.max(10, Mth.m_14167_(event.getAmount())));
		AnimeFxHelper.playKarmaAbsorption(player, directionSource);
		if (directEntity instanceof Projectile projectile && chakraProjectile) {
			projectile.m_146870_();
		}
		// No counter blast at a non-living attacker or at the player. Retribution Pulse raises it
		// to 1.5×, e.g. 16 damage gives a 24-damage blast, and the blast never falls below 10.
		if (chakraProjectile && attacker instanceof LivingEntity livingAttacker && livingAttacker != player) {
			float multiplier = isRetributionPulseActive(player) ? 1.50F : 1.0F;
			spawnCounterBlast(player, livingAttacker, Math.max(10.0F, event.getAmount() * multiplier));
		}
		return true;
	}

	private static boolean isAbsorptionWindowActive(Player player) {
		// The window is open only while the end is strictly later than now, so the tick equal to
		// the end already counts as closed.
		return player.getPersistentData().m_128454_(ABSORPTION_END_TAG) > player.m_9236_().m_46467_();
	}

	private static boolean isStaggered(Player player) {
		return player.m_21023_(LegendsAbilities.STAGGERED.get());
	}

	private static boolean isRetributionPulseActive(Player player) {
		return EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility) AnimeAbilities.KARMA_RETRIBUTION_PULSE.get());
	}

	/**
	 * Sweeps chakra projectiles near the player. Each projectile inside the cone is removed, gives
	 * a flat 20 mana, and fires a 20-damage counter blast (30 with Retribution Pulse) when its
	 * owner is a living entity. Projectiles without an owner are removed without a counter.
	 */
	private static void absorbNearbyProjectiles(Player player) {
		List<Projectile> projectiles = player.m_9236_().m_6443_(Projectile.class, player.m_20191_().m_82400_(ABSORPTION_RANGE), projectile ->
				projectile instanceof IChakraProjectile && !(projectile instanceof IIndestructibleEntity) && projectile.m_6084_());
		for (Projectile projectile : projectiles) {
			Entity owner = projectile.m_19749_();
			// The player's own projectiles, and those whose owner gives true from player.m_7307_,
			// are left in flight.
			if (owner == player || (owner != null && player.m_7307_(owner))) {
				continue;
			}
			if (!isEntityInAbsorptionCone(player, projectile)) {
				continue;
			}
			// The centre is captured before removal so the effect plays where the projectile was.
			Vec3 absorptionPoint = projectile.m_20191_().m_82399_();
			projectile.m_146870_();
			AnimeFxHelper.playKarmaAbsorption(player, absorptionPoint);
			AttributeHelper.addMana(player, 20);
			if (owner instanceof LivingEntity livingOwner) {
				float counterDamage = isRetributionPulseActive(player) ? 30.0F : 20.0F;
				spawnCounterBlast(player, livingOwner, counterDamage);
			}
		}
	}

	private static boolean isEntityInAbsorptionCone(Player player, Entity source) {
		if (source == null) {
			return false;
		}
		Vec3 toSource = source.m_20191_().m_82399_().m_82546_(player.m_146892_());
		// A source at about zero distance is accepted because it has no direction. Otherwise, a
		// source 60 degrees off the look vector gives a dot of 0.5 and passes, while 90 degrees
		// gives 0 and fails.
		return toSource.m_82556_() <= 0.00001D || player.m_20154_().m_82541_().m_82526_(toSource.m_82541_()) >= ABSORPTION_CONE_DOT;
	}

	private static void spawnCounterBlast(Player player, LivingEntity target, float damage) {
		KarmaBlastEntity blast = new KarmaBlastEntity(player.m_9236_(), player, damage);
		Vec3 look = player.m_20154_();
		// The blast starts 1.35 blocks along the look vector from the player, 0.15 below the
		// m_20188_ height, so it appears in front of the player.
		blast.m_6034_(player.m_20185_() + look.f_82479_ * 1.35D, player.m_20188_() - 0.15D + look.f_82480_ * 1.35D, player.m_20189_() + look.f_82481_ * 1.35D);
		blast.setTarget(target);
		blast.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.4F, 0.0F);
		player.m_9236_().m_7967_(blast);
	}
	
	@Override
	public void onPlayerAttack(AttackEntityEvent event) {
		super.onPlayerAttack(event);
		int stage = getKarmaStage(event.getEntity());
		// The extra hit happens only at stage 2 or 3 and only where m_5776_ is false. It deals
		// getDamage plus the punch bonus, e.g. 8 + 10 = 18 at stage 3.
		if (stage >= 2 && !event.getEntity().m_9236_().m_5776_()) {
			KarmaSealAbility settings = (KarmaSealAbility) AnimeAbilities.KARMA_SEAL.get();
			float punchBonus = stage >= 3 ? settings.v3PunchDamageBonus : settings.v2PunchDamageBonus;
			setAttack(event.getEntity(), true, true);
			event.getTarget().m_6469_(LegendsDamageSource.bludgeoning(event.getTarget().m_9236_(), event.getTarget(), event.getEntity(), 100, false, false), getDamage(event.getEntity()) + punchBonus);
			if (event.getTarget() instanceof LivingEntity living && !living.m_9236_().f_46443_) {
				// Applies the effect that getMomoshikiSlownessMultiplier reads, for 40 ticks with
				// amplifier 3 at stage 3 and 2 at stage 2.
				LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, stage >= 3 ? 3 : 2);
			}
		}
	}
	
	public void activateHornMode(Player player, IAnime cap, boolean criticalResourceTrigger) {
		// Requires Karma on, no True Essence already running, and a Karma percent of at least
		// enhancedMeterThreshold. Otherwise nothing changes.
		if (!cap.isKarmaActive() || cap.getKarmaHornTicks() > 0 || cap.getKarmaPercent() < this.enhancedMeterThreshold) {
			return;
		}
		KarmaVariant variant = cap.getKarmaVariant();
		// A stored variant of NONE is refreshed from the current character and saved. If it is
		// still NONE, True Essence does not start.
		if (variant == KarmaVariant.NONE) {
			variant = resolveKarmaVariant(player);
			cap.setKarmaVariant(variant);
		}
		if (variant == KarmaVariant.NONE) { return; }

		cap.setKarmaHornTicks(this.hornDurationTicks);
		// Exhaustion is cleared, and EXHAUSTED and VULNERABLE are removed, as True Essence begins.
		cap.setKarmaExhaustion(0);
		player.m_21195_(LegendsAbilities.EXHAUSTED.get());
		player.m_21195_(LegendsAbilities.VULNERABLE.get());

		// Only Boruto's Karma risks a Momoshiki takeover, and only on a
		// critical-resource trigger.
		boolean possessed = false;
		if (variant == KarmaVariant.BORUTO && criticalResourceTrigger) {
			float chance = PlayerHelper.getPlayerCharacter(player) instanceof BorutoTBV
					? this.momoshikiTbvTakeoverChance
					: this.momoshikiBaseTakeoverChance;
			// Example: a roll of 0.5 possesses base Boruto (0.5 < 0.90) but not TBV Boruto (0.5 >=
			// 0.35). Kawaki and non-critical triggers leave possessed false.
			possessed = player.m_217043_().m_188501_() < Mth.m_14036_(chance, 0.0F, 1.0F);
		}
		// The flag is written even when false, so a flag left from before is cleared.
		cap.setKarmaPossessed(possessed);
		cap.syncToAll();

		if (possessed) {
			player.setForcedPose(Pose.STANDING);
			player.m_213846_(Component.m_237113_("Momoshiki seized control as True Essence awakened!")
					.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
		} else {
			player.m_213846_(Component.m_237113_(variant == KarmaVariant.KAWAKI
							? "Kawaki's True Essence awakened."
							: "True Essence awakened - you retained control.")
					.m_130940_(ChatFormatting.DARK_PURPLE));
		}
	}
	
	/**
	 * Steers a possessed player for one call. Control yields to hard control and to knockback.
	 * Movement is chosen from projectile dodging, pursuit, approach or orbit, then passed through
	 * escape and clearance checks, scaled by slowness and blended into velocity. The call may also
	 * swing at the target or cast an ability.
	 */
	public void tickMomoshikiControl(Player player, IAnime cap) {
		// When possession has ended, True Essence is over, or m_5833_ is true, every possession
		// tag and any Byakugan granted for it are cleared.
		if (!cap.isKarmaPossessed() || cap.getKarmaHornTicks() <= 0 || player.m_5833_()) {
			clearMomoshikiByakugan(player, cap);
			clearMomoshikiNavigationState(player);
			clearMomoshikiTarget(player);
			player.getPersistentData().m_128473_(MOMOSHIKI_KNOCKBACK_UNTIL_TAG);
			return;
		}

		player.setForcedPose(Pose.STANDING);
		stopForbiddenMomoshikiAbilities(player);
		// While staggered or mobility-impaired the player is not steered, and the navigation state
		// is reset so stuck counting starts fresh afterwards.
		if (isMomoshikiHardControlled(player)) {
			player.m_6858_(false);
			clearMomoshikiNavigationState(player);
			return;
		}
		// A knockback lock, or f_20916_ above 0, skips steering so the existing velocity carries
		// on.
		if (player.getPersistentData().m_128451_(MOMOSHIKI_KNOCKBACK_UNTIL_TAG) > player.f_19797_ || player.f_20916_ > 0) {
			player.m_6858_(false);
			player.f_19864_ = true;
			return;
		}

		LivingEntity target = getMomoshikiTarget(player);
		// Squared distance is compared with range squared, e.g. 60 blocks gives 3600 > 2500, which
		// turns the Byakugan on.
		boolean distantTarget = target != null
				&& player.m_20280_(target) > this.momoshikiTargetRange * this.momoshikiTargetRange;
		setMomoshikiByakugan(player, cap, distantTarget);
		if (target == null) {
			// With no target, velocity is cut to 35% each call, so the player slows to a hover.
			player.m_20256_(player.m_20184_().m_82490_(0.35D));
			player.f_19864_ = true;
			clearMomoshikiNavigationState(player);
			return;
		}

		Vec3 targetPoint = target.m_20191_().m_82399_();
		Vec3 toTarget = targetPoint.m_82546_(player.m_146892_());
		boolean hasLineOfSight = AnimeEntityHelper.hasLineOfSight(player, target);
		Projectile danger = player.m_9236_().m_6443_(Projectile.class, player.m_20191_().m_82400_(5.0D),
						projectile -> isThreateningProjectile(player, projectile))
				.stream().min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
		// Pursuit applies only while the pursuit tag is in the future and the target is over
		// sqrt(3), about 1.73 blocks, away.
		boolean pursuingLaunchedTarget = player.getPersistentData().m_128451_(MOMOSHIKI_PURSUIT_UNTIL_TAG) > player.f_19797_
				&& toTarget.m_82556_() > 3.0D;
		Vec3 preferredMovement;
		// A threatening projectile within 4 blocks (squared 16) causes a strafe at right angles to
		// it. The side flips every 10 ticks, e.g. f_19797_ 0-9 give one side and 10-19 the other.
		// Speed is 1.15 × 1.15 ≈ 1.32, plus 0.18 upward.
		if (danger != null && danger.m_20280_(player) < 16.0D) {
			Vec3 away = player.m_20182_().m_82546_(danger.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
			if (away.m_82556_() < 0.00001D) {
				away = new Vec3(1.0D, 0.0D, 0.0D);
			}
			Vec3 strafe = new Vec3(-away.f_82481_, 0.0D, away.f_82479_).m_82541_();
			if (((player.f_19797_ / 10) & 1) == 0) {
				strafe = strafe.m_82490_(-1.0D);
			}
			preferredMovement = strafe.m_82490_(this.momoshikiFlightSpeed * 1.15D).m_82520_(0.0D, 0.18D, 0.0D);
		} else if (pursuingLaunchedTarget) {
			preferredMovement = toTarget.m_82541_().m_82490_(this.momoshikiPursuitFlightSpeed);
		} else if (toTarget.m_82556_() > 8.0D) {
			preferredMovement = toTarget.m_82541_().m_82490_(this.momoshikiFlightSpeed);
		} else {
			Vec3 orbit = new Vec3(-toTarget.f_82481_, 0.0D, toTarget.f_82479_);
			Vec3 pressure = toTarget.m_82556_() > 0.00001D
					? toTarget.m_82541_().m_82490_(this.momoshikiFlightSpeed * 0.42D) : Vec3.f_82478_;
			preferredMovement = orbit.m_82556_() > 0.00001D
					? orbit.m_82541_().m_82490_(this.momoshikiFlightSpeed * 0.52D).m_82549_(pressure)
					: pressure;
		}

		// A committed escape direction takes priority. Only when none is active is the preferred
		// vector checked for clearance.
		Vec3 desiredMovement = getCommittedMomoshikiEscapeMovement(player);
		if (desiredMovement.m_82556_() < 0.00001D) {
			desiredMovement = chooseSafeMomoshikiMovement(player, preferredMovement, toTarget);
		}
		// A zero result from chooseSafeMomoshikiMovement while a real preference existed means
		// every candidate was blocked, which forces an escape.
		boolean noSafePath = desiredMovement.m_82556_() < 0.00001D && preferredMovement.m_82556_() > 0.01D;
		if (updateMomoshikiStuckState(player, desiredMovement) || noSafePath) {
			desiredMovement = chooseMomoshikiEscapeMovement(player, toTarget);
		}

		desiredMovement = desiredMovement.m_82490_(getMomoshikiSlownessMultiplier(player));
		boolean casting = AnimePlayerHelper.hasAbilityInUseBesidesKarmaOrJougan(player);
		// The player faces the target while casting, or when it is visible within 4 blocks.
		// Otherwise it faces the direction of travel.
		Vec3 facing = casting || hasLineOfSight && player.m_20280_(target) <= 16.0D
				? toTarget : desiredMovement;
		faceMomoshikiDirection(player, facing);
		// New velocity = old × (1 − r) + desired × r. Example: starting at rest with desired 1.15
		// and r = 0.78 gives 0.897. Pursuit uses 0.92 for a sharper follow.
		double movementResponse = pursuingLaunchedTarget ? 0.92D : 0.78D;
		player.m_20256_(player.m_20184_().m_82490_(1.0D - movementResponse)
				.m_82549_(desiredMovement.m_82490_(movementResponse)));
		player.m_6858_(true);
		player.m_183634_();
        player.f_19864_ = true;

		// A melee swing needs no casting, line of sight, a squared distance of at most 12.25 (3.5
		// blocks), and an f_19797_ divisible by the interval.
		if (!casting && hasLineOfSight && player.m_20280_(target) <= 12.25D
				&& player.f_19797_ % Math.max(1, this.momoshikiAttackIntervalTicks) == 0) {
			player.m_7618_(EntityAnchorArgument.Anchor.EYES, targetPoint);
			player.m_6674_(InteractionHand.MAIN_HAND);
			player.m_5706_(target);
			if (target.m_6084_()) {
				// After the hit, a living target is knocked away from the player and given at
				// least 0.38 upward velocity, and pursuit starts for momoshikiPursuitTicks.
				target.m_147240_(this.momoshikiLaunchKnockback, player.m_20185_() - target.m_20185_(),
						player.m_20189_() - target.m_20189_());
				Vec3 launchedMovement = target.m_20184_();
				target.m_20334_(launchedMovement.f_82479_, Math.max(launchedMovement.f_82480_, this.momoshikiLaunchVerticalBoost),
						launchedMovement.f_82481_);
				target.f_19864_ = true;
				player.getPersistentData().m_128405_(MOMOSHIKI_PURSUIT_UNTIL_TAG,
						player.f_19797_ + Math.max(1, this.momoshikiPursuitTicks));
			}
		}
		boolean closeEnoughToBrawl = player.m_20280_(target) <= 12.25D;
		// Abilities are tried every 28 ticks: always when the target is beyond 3.5 blocks, and on
		// 80% of checks when it is closer.
		if (player.f_19797_ % Math.max(1, this.momoshikiAbilityIntervalTicks) == 0
				&& (!closeEnoughToBrawl || player.m_217043_().m_188501_() < this.momoshikiCloseRangeJutsuChance)) {
			tryUseMomoshikiAbility(player, target);
		}
	}

	/**
	 * A projectile threatens only if it moves within about 49 degrees (dot 0.65) of straight at
	 * the player. Its closest approach must also come within 0 to 12 ticks and pass within 2
	 * blocks (squared 4) of the player's centre.
	 */
	private boolean isThreateningProjectile(Player player, Projectile projectile) {
		if (!projectile.m_6084_() || projectile.m_19749_() == player) {
			return false;
		}
		Vec3 velocity = projectile.m_20184_();
		Vec3 toPlayer = player.m_20191_().m_82399_().m_82546_(projectile.m_20182_());
		if (velocity.m_82556_() < 0.0001D || toPlayer.m_82556_() < 0.0001D
				|| velocity.m_82541_().m_82526_(toPlayer.m_82541_()) < 0.65D) {
			return false;
		}
		// Time of closest approach is (toPlayer · v) / |v|². Example: v = (1,0,0) and toPlayer =
		// (6,0,1) give 6 ticks, where the remaining offset of 1 is within range.
		double interceptTicks = toPlayer.m_82526_(velocity) / velocity.m_82556_();
		if (interceptTicks < 0.0D || interceptTicks > 12.0D) {
			return false;
		}
		Vec3 closestPoint = projectile.m_20182_().m_82549_(velocity.m_82490_(interceptTicks));
		return closestPoint.m_82557_(player.m_20191_().m_82399_()) <= 4.0D;
	}

	/**
	 * Scores 11 candidate directions: the preferred one, six horizontal turns, a climb, a dive,
	 * straight up and straight down. It returns the best clear one at the preferred speed, or zero
	 * when none is clear.
	 */
	private Vec3 chooseSafeMomoshikiMovement(Player player, Vec3 preferred, Vec3 toTarget) {
		if (preferred.m_82556_() < 0.00001D) {
			return Vec3.f_82478_;
		}
		double speed = preferred.m_82553_();
		Vec3 flatPreferred = new Vec3(preferred.f_82479_, 0.0D, preferred.f_82481_);
		// The horizontal base falls back to the target direction and then to +Z, so rotations are
		// always defined.
		if (flatPreferred.m_82556_() < 0.00001D) {
			flatPreferred = new Vec3(toTarget.f_82479_, 0.0D, toTarget.f_82481_);
		}
		if (flatPreferred.m_82556_() < 0.00001D) {
			flatPreferred = new Vec3(0.0D, 0.0D, 1.0D);
		}
		flatPreferred = flatPreferred.m_82541_();
		double vertical = Mth.m_14008_(preferred.f_82480_, -0.35D, 0.35D);

		List<Vec3> candidates = new ArrayList<>();
		candidates.add(preferred.m_82541_());
		for (double degrees : new double[] { 30.0D, -30.0D, 60.0D, -60.0D, 90.0D, -90.0D }) {
			candidates.add(rotateHorizontal(flatPreferred, Math.toRadians(degrees))
					.m_82520_(0.0D, vertical, 0.0D).m_82541_());
		}
		candidates.add(flatPreferred.m_82520_(0.0D, 0.55D, 0.0D).m_82541_());
		candidates.add(flatPreferred.m_82520_(0.0D, -0.35D, 0.0D).m_82541_());
		candidates.add(new Vec3(0.0D, 1.0D, 0.0D));
		candidates.add(new Vec3(0.0D, -1.0D, 0.0D));

		Vec3 targetDirection = toTarget.m_82556_() > 0.00001D ? toTarget.m_82541_() : preferred.m_82541_();
		Vec3 best = Vec3.f_82478_;
		double bestScore = -Double.MAX_VALUE;
		for (Vec3 candidate : candidates) {
			double clearance = getMomoshikiMovementClearance(player, candidate, this.momoshikiObstacleProbeDistance);
			// Clearance comes in 0.4-block steps, so below 0.45 means at most one clear step. At
			// least 0.8 blocks must be free.
			if (clearance < 0.45D) {
				continue;
			}
			// Clearance is added to 0.85 × alignment with the target and 0.35 × alignment with the
			// preference, so a longer free path can outweigh a better heading.
			double score = clearance + candidate.m_82526_(targetDirection) * 0.85D
					+ candidate.m_82526_(preferred.m_82541_()) * 0.35D;
			if (score > bestScore) {
				bestScore = score;
				best = candidate;
			}
		}
		return best.m_82556_() > 0.00001D ? best.m_82541_().m_82490_(speed) : Vec3.f_82478_;
	}

	/**
	 * Counts consecutive calls where movement was intended (speed over 0.1) but the player moved
	 * less than 0.04 blocks (squared 0.0016). The first call after a reset reads as moved. Returns
	 * true at the threshold, or at once when f_19862_ is set or f_19863_ is set during vertical
	 * intent.
	 */
	private boolean updateMomoshikiStuckState(Player player, Vec3 intendedMovement) {
		CompoundTag data = player.getPersistentData();
		boolean initialized = data.m_128441_(MOMOSHIKI_LAST_X_TAG);
		double movedSqr = initialized
				? player.m_20182_().m_82557_(new Vec3(data.m_128459_(MOMOSHIKI_LAST_X_TAG),
						data.m_128459_(MOMOSHIKI_LAST_Y_TAG), data.m_128459_(MOMOSHIKI_LAST_Z_TAG)))
				: Double.MAX_VALUE;
		int stuckTicks = intendedMovement.m_82556_() > 0.01D && movedSqr < 0.0016D
				? data.m_128451_(MOMOSHIKI_STUCK_TICKS_TAG) + 1 : 0;
		data.m_128347_(MOMOSHIKI_LAST_X_TAG, player.m_20185_());
		data.m_128347_(MOMOSHIKI_LAST_Y_TAG, player.m_20186_());
		data.m_128347_(MOMOSHIKI_LAST_Z_TAG, player.m_20189_());
		data.m_128405_(MOMOSHIKI_STUCK_TICKS_TAG, stuckTicks);

		boolean blockedVertically = player.f_19863_ && Math.abs(intendedMovement.f_82480_) > 0.1D;
		return player.f_19862_ || blockedVertically || stuckTicks >= Math.max(2, this.momoshikiStuckThresholdTicks);
	}

	/**
	 * A committed direction is kept only before its expiry, when non-zero, and while at least 0.6
	 * clearance remains over a 1-block probe. It is returned at 1.15 × 0.85 ≈ 0.98.
	 */
	private Vec3 getCommittedMomoshikiEscapeMovement(Player player) {
		CompoundTag data = player.getPersistentData();
		Vec3 committed = new Vec3(data.m_128459_(MOMOSHIKI_ESCAPE_X_TAG),
				data.m_128459_(MOMOSHIKI_ESCAPE_Y_TAG), data.m_128459_(MOMOSHIKI_ESCAPE_Z_TAG));
		if (data.m_128451_(MOMOSHIKI_ESCAPE_UNTIL_TAG) <= player.f_19797_
				|| committed.m_82556_() < 0.00001D
				|| getMomoshikiMovementClearance(player, committed, 1.0D) < 0.6D) {
			return Vec3.f_82478_;
		}
		return committed.m_82541_().m_82490_(this.momoshikiFlightSpeed * 0.85D);
	}

	/**
	 * Tests 48 directions (16 headings 22.5 degrees apart, each level, tilted up 0.45 and tilted
	 * down 0.35) with a 4-block probe. Straight up and down are then compared by raw clearance
	 * alone.
	 */
	private Vec3 chooseMomoshikiEscapeMovement(Player player, Vec3 toTarget) {
		CompoundTag data = player.getPersistentData();
		Vec3 committed = getCommittedMomoshikiEscapeMovement(player);
		if (committed.m_82556_() > 0.00001D) {
			return committed;
		}

		Vec3 targetDirection = toTarget.m_82556_() > 0.00001D ? toTarget.m_82541_() : Vec3.f_82478_;
		Vec3 best = Vec3.f_82478_;
		double bestScore = -Double.MAX_VALUE;
		for (int i = 0; i < 16; i++) {
			double angle = Math.PI * 2.0D * i / 16.0D;
			Vec3 horizontal = new Vec3(Math.cos(angle), 0.0D, Math.sin(angle));
			for (double vertical : new double[] { 0.0D, 0.45D, -0.35D }) {
				Vec3 candidate = horizontal.m_82520_(0.0D, vertical, 0.0D).m_82541_();
				double clearance = getMomoshikiMovementClearance(player, candidate, 4.0D);
				double score = clearance + candidate.m_82526_(targetDirection) * 0.30D;
				if (clearance >= 0.6D && score > bestScore) {
					bestScore = score;
					best = candidate;
				}
			}
		}

		for (Vec3 candidate : new Vec3[] { new Vec3(0.0D, 1.0D, 0.0D), new Vec3(0.0D, -1.0D, 0.0D) }) {
			double clearance = getMomoshikiMovementClearance(player, candidate, 4.0D);
			// bestScore starts at the lowest double, so when no angled direction qualified the
			// vertical pass always picks one, even with zero clearance.
			if (clearance > bestScore) {
				bestScore = clearance;
				best = candidate;
			}
		}
		if (best.m_82556_() < 0.00001D) {
			return Vec3.f_82478_;
		}
		// The choice is committed for at least 2 ticks (14 by default), and the stuck counter is
		// reset so the escape is not re-triggered at once.
		data.m_128347_(MOMOSHIKI_ESCAPE_X_TAG, best.f_82479_);
		data.m_128347_(MOMOSHIKI_ESCAPE_Y_TAG, best.f_82480_);
		data.m_128347_(MOMOSHIKI_ESCAPE_Z_TAG, best.f_82481_);
		data.m_128405_(MOMOSHIKI_ESCAPE_UNTIL_TAG,
				player.f_19797_ + Math.max(2, this.momoshikiEscapeCommitTicks));
		data.m_128405_(MOMOSHIKI_STUCK_TICKS_TAG, 0);
		return best.m_82490_(this.momoshikiFlightSpeed * 0.85D);
	}

	/**
	 * Moves the player's bounding box along the direction in 0.4-block steps up to maxDistance. It
	 * returns the last distance whose box passed the level's m_45756_ check, or 0 if the first
	 * step fails.
	 */
	private double getMomoshikiMovementClearance(Player player, Vec3 direction, double maxDistance) {
		if (direction.m_82556_() < 0.00001D) {
			return 0.0D;
		}
		Vec3 normalized = direction.m_82541_();
		double lastClear = 0.0D;
		for (double distance = 0.4D; distance <= Math.max(0.4D, maxDistance); distance += 0.4D) {
			if (!player.m_9236_().m_45756_(player, player.m_20191_().m_82383_(normalized.m_82490_(distance)))) {
				break;
			}
			lastClear = distance;
		}
		return lastClear;
	}

	/**
	 * Rotates in the XZ plane, leaving Y as it is. Example: (0,0,1) rotated 90 degrees gives
	 * (-1,0,0).
	 */
	private Vec3 rotateHorizontal(Vec3 vector, double radians) {
		double cosine = Math.cos(radians);
		double sine = Math.sin(radians);
		return new Vec3(vector.f_82479_ * cosine - vector.f_82481_ * sine, vector.f_82480_,
				vector.f_82479_ * sine + vector.f_82481_ * cosine);
	}

	private void faceMomoshikiDirection(Player player, Vec3 direction) {
		if (direction.m_82556_() < 0.00001D) {
			return;
		}
		double horizontal = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
		// The constant is 180/π as a float. Yaw is atan2(z, x) in degrees minus 90, e.g. direction
		// (0,0,1) gives yaw 0.
		float desiredYaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * 57.2957763671875D) - 90.0F;
		float desiredPitch = (float) -(Mth.m_14136_(direction.f_82480_, Math.max(0.001D, horizontal)) * 57.2957763671875D);
		// Yaw and pitch move toward the target through Mth with step arguments 24 and 16, so the
		// view turns gradually across calls.
		player.m_146922_(Mth.m_14148_(player.m_146908_(), desiredYaw, 24.0F));
		player.m_5616_(player.m_146908_());
		player.m_146926_(Mth.m_14148_(player.m_146909_(), desiredPitch, 16.0F));
	}

	/**
	 * Clears only stuck, escape and pursuit state. The target cache and Byakugan tags are kept.
	 */
	private void clearMomoshikiNavigationState(Player player) {
		CompoundTag data = player.getPersistentData();
		data.m_128473_(MOMOSHIKI_LAST_X_TAG);
		data.m_128473_(MOMOSHIKI_LAST_Y_TAG);
		data.m_128473_(MOMOSHIKI_LAST_Z_TAG);
		data.m_128473_(MOMOSHIKI_STUCK_TICKS_TAG);
		data.m_128473_(MOMOSHIKI_ESCAPE_UNTIL_TAG);
		data.m_128473_(MOMOSHIKI_ESCAPE_X_TAG);
		data.m_128473_(MOMOSHIKI_ESCAPE_Y_TAG);
		data.m_128473_(MOMOSHIKI_ESCAPE_Z_TAG);
		data.m_128473_(MOMOSHIKI_PURSUIT_UNTIL_TAG);
	}

	private void setMomoshikiByakugan(Player player, IAnime cap, boolean active) {
		CompoundTag data = player.getPersistentData();
		if (active) {
			// USED is set in both branches so clearMomoshikiByakugan knows to clean up. GRANTED is
			// set only when the ability had to be added.
			data.m_128379_(MOMOSHIKI_BYAKUGAN_USED_TAG, true);
			if (!EntityHelper.hasAbility(player, AnimeAbilities.BYAKUGAN.get())) {
				LegendsAbilities.addAbility(player, (LegendsAssignableAbility) AnimeAbilities.BYAKUGAN.get(), -1, false);
				data.m_128379_(MOMOSHIKI_BYAKUGAN_GRANTED_TAG, true);
			}
			if (!cap.isByakuganActive()) {
				cap.setByakuganActive(true);
				cap.setByakuganFrame(0);
				cap.setByakuganFrameTimer(0);
				cap.syncToAll();
			}
		} else if (cap.isByakuganActive()) {
			data.m_128379_(MOMOSHIKI_BYAKUGAN_USED_TAG, true);
			cap.clearByakuganState();
			cap.syncToAll();
		}
	}

	private void clearMomoshikiByakugan(Player player, IAnime cap) {
		CompoundTag data = player.getPersistentData();
		// A player whose Byakugan possession never touched is left alone.
		if (!data.m_128471_(MOMOSHIKI_BYAKUGAN_USED_TAG) && !data.m_128471_(MOMOSHIKI_BYAKUGAN_GRANTED_TAG)) {
			return;
		}
		if (cap.isByakuganActive()) {
			cap.clearByakuganState();
			cap.syncToAll();
		}
		// The ability is removed only if possession granted it, so a player's own Byakugan ability
		// stays.
		if (data.m_128471_(MOMOSHIKI_BYAKUGAN_GRANTED_TAG)
				&& EntityHelper.hasAbility(player, AnimeAbilities.BYAKUGAN.get())) {
			LegendsAbilities.removeAbility(player, (LegendsAssignableAbility) AnimeAbilities.BYAKUGAN.get());
		}
		data.m_128473_(MOMOSHIKI_BYAKUGAN_USED_TAG);
		data.m_128473_(MOMOSHIKI_BYAKUGAN_GRANTED_TAG);
	}

	private LivingEntity findMomoshikiTarget(Player player) {
		return findMomoshikiTarget(player, this.momoshikiTargetRange);
	}

	/**
	 * m_21188_ is checked first within the wider 64-block range on every call and re-cached.
	 * Otherwise a valid cached target is reused until its refresh time. A new search runs only
	 * after that time, first at 50 blocks and then at 64.
	 */
	private LivingEntity getMomoshikiTarget(Player player) {
		LivingEntity revengeTarget = player.m_21188_();
		if (isValidMomoshikiTarget(player, revengeTarget, this.momoshikiByakuganSearchRange)) {
			cacheMomoshikiTarget(player, revengeTarget);
			return revengeTarget;
		}

		CompoundTag data = player.getPersistentData();
		LivingEntity cachedTarget = null;
		// The cached UUID can only be resolved on a ServerLevel, so elsewhere the cache counts as
		// empty.
		if (data.m_128403_(MOMOSHIKI_TARGET_TAG) && player.m_9236_() instanceof ServerLevel serverLevel) {
			Entity cachedEntity = serverLevel.m_8791_(data.m_128342_(MOMOSHIKI_TARGET_TAG));
			if (cachedEntity instanceof LivingEntity living) {
				cachedTarget = living;
			}
		}
		long refreshAt = data.m_128454_(MOMOSHIKI_TARGET_REFRESH_AT_TAG);
		boolean cachedTargetValid = isValidMomoshikiTarget(player, cachedTarget, this.momoshikiByakuganSearchRange);
		if (cachedTargetValid && player.m_9236_().m_46467_() < refreshAt) {
			return cachedTarget;
		}

		if (!cachedTargetValid && cachedTarget != null) {
			data.m_128473_(MOMOSHIKI_TARGET_TAG);
		} else if (cachedTarget == null && player.m_9236_().m_46467_() < refreshAt) {
			return null;
		}

		LivingEntity target = findMomoshikiTarget(player);
		if (target == null) {
			target = findMomoshikiTarget(player, this.momoshikiByakuganSearchRange);
		}
		data.m_128356_(MOMOSHIKI_TARGET_REFRESH_AT_TAG,
				player.m_9236_().m_46467_() + Math.max(1, this.momoshikiTargetRefreshTicks));
		if (target == null) {
			data.m_128473_(MOMOSHIKI_TARGET_TAG);
		} else {
			data.m_128362_(MOMOSHIKI_TARGET_TAG, target.m_20148_());
		}
		return target;
	}

	private void cacheMomoshikiTarget(Player player, LivingEntity target) {
		CompoundTag data = player.getPersistentData();
		data.m_128362_(MOMOSHIKI_TARGET_TAG, target.m_20148_());
		data.m_128356_(MOMOSHIKI_TARGET_REFRESH_AT_TAG,
				player.m_9236_().m_46467_() + Math.max(1, this.momoshikiTargetRefreshTicks));
	}

	private void clearMomoshikiTarget(Player player) {
		CompoundTag data = player.getPersistentData();
		data.m_128473_(MOMOSHIKI_TARGET_TAG);
		data.m_128473_(MOMOSHIKI_TARGET_REFRESH_AT_TAG);
	}

	/**
	 * Ranks candidates by priority: mobs whose m_5448_ is the player come first, others next, and
	 * entities for which player.m_7307_ is true last. Ties go to the visible one, then to the
	 * nearest. For example, a hidden mob targeting the player beats a visible idle one.
	 */
	private LivingEntity findMomoshikiTarget(Player player, double searchRange) {
		LivingEntity revengeTarget = player.m_21188_();
		if (isValidMomoshikiTarget(player, revengeTarget, searchRange)) {
			return revengeTarget;
		}

		LivingEntity bestTarget = null;
		int bestPriority = Integer.MAX_VALUE;
		int bestVisibility = Integer.MAX_VALUE;
		double bestDistance = Double.MAX_VALUE;
		for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(searchRange),
				candidate -> isValidMomoshikiTarget(player, candidate, searchRange))) {
			int priority = target instanceof Mob mob && mob.m_5448_() == player ? 0 : player.m_7307_(target) ? 2 : 1;
			int visibility = AnimeEntityHelper.hasLineOfSight(player, target) ? 0 : 1;
			double distance = player.m_20280_(target);
			if (priority < bestPriority || (priority == bestPriority && visibility < bestVisibility)
					|| (priority == bestPriority && visibility == bestVisibility && distance < bestDistance)) {
				bestTarget = target;
				bestPriority = priority;
				bestVisibility = visibility;
				bestDistance = distance;
			}
		}
		return bestTarget;
	}

	private boolean isValidMomoshikiTarget(Player player, LivingEntity target) {
		return isValidMomoshikiTarget(player, target, this.momoshikiTargetRange);
	}

	private boolean isValidMomoshikiTarget(Player player, LivingEntity target, double searchRange) {
		// Rejects null, the player itself, other levels, anything beyond the squared range, armor
		// stands that give true from m_31677_, and tamed animals owned by the player. m_6084_,
		// m_5833_ and m_6097_ must also pass.
		return target != null && target != player
				&& target.m_9236_() == player.m_9236_()
				&& target.m_20280_(player) <= searchRange * searchRange
				&& target.m_6084_()
				&& !target.m_5833_()
				&& target.m_6097_()
				&& !(target instanceof ArmorStand stand && stand.m_31677_())
				&& !(target instanceof TamableAnimal tamable && tamable.m_269323_() == player);
	}

	/**
	 * Does nothing while another ability is in use, or without a valid and visible target within
	 * 50 blocks. Otherwise it builds a distance-filtered pool and casts the first usable entry,
	 * starting from a random index.
	 */
	private void tryUseMomoshikiAbility(Player player, LivingEntity target) {
		if (AnimePlayerHelper.hasAbilityInUseBesidesKarmaOrJougan(player)
				|| !isValidMomoshikiTarget(player, target) || !AnimeEntityHelper.hasLineOfSight(player, target)) {
			return;
		}
		// Example at 5 blocks for non-TBV Boruto: Rasendan ×8, Massive Rasengan ×7, Vanishing,
		// Compressed and Gale Palm make 18 entries, so the start lands on Rasendan 8 times in 18.
		double distance = player.m_20270_(target);
		List<LegendsAssignableAbility> choices = new ArrayList<>();
		if (distance >= 4.0D) {
			addWeightedChoice(choices, (LegendsAssignableAbility) AnimeAbilities.RASENDAN.get(), this.momoshikiRasendanWeight);
		}
		if (distance >= 2.0D && distance <= 10.0D) {
			addWeightedChoice(choices, (LegendsAssignableAbility) AnimeAbilities.MASSIVE_RASENGAN.get(), this.momoshikiMassiveRasenganWeight);
		}

		if (PlayerHelper.getPlayerCharacter(player) instanceof BorutoTBV) {
			if (distance <= 6.0D) {
				choices.add((LegendsAssignableAbility) AnimeAbilities.PURPLE_LIGHTNING.get());
			}
			if (distance <= 8.0D) {
				choices.add((LegendsAssignableAbility) AnimeAbilities.UCHIHA_AZURE_VORTEX.get());
			}
			if (distance >= 8.0D) {
				choices.add((LegendsAssignableAbility) AnimeAbilities.THUNDERCLAP_ARROW.get());
			}
			if (distance >= 4.0D && distance <= 14.0D) {
				choices.add((LegendsAssignableAbility) AnimeAbilities.BREAKTHROUGH.get());
			}
			if (distance >= 8.0D) {
				choices.add((LegendsAssignableAbility) AnimeAbilities.FLYING_RAIJIN_CONVERGENCE.get());
			}
			if (distance <= 7.0D) {
				choices.add((LegendsAssignableAbility) AnimeAbilities.RASENGAN_UZUHIKO.get());
			}
		} else {
			if (distance >= 5.0D) {
				choices.add((LegendsAssignableAbility) AnimeAbilities.VANISHING_RASENGAN.get());
			}
			if (distance >= 2.0D && distance <= 8.0D) {
				choices.add((LegendsAssignableAbility) AnimeAbilities.COMPRESSED_RASENGAN.get());
			}
			if (distance >= 8.0D) {
				choices.add((LegendsAssignableAbility) AnimeAbilities.THUNDERCLAP_ARROW.get());
			}
			if (distance >= 3.0D && distance <= 10.0D) {
				choices.add((LegendsAssignableAbility) AnimeAbilities.GALE_PALM.get());
			}
		}
		if (choices.isEmpty()) {
			return;
		}

		int start = player.m_217043_().m_188503_(Math.max(1, choices.size()));
		for (int i = 0; i < choices.size(); i++) {
			LegendsAssignableAbility ability = choices.get((start + i) % choices.size());
			// Entries are skipped if the player lacks the ability, it is cooling down, or it is
			// already active. The search wraps through the whole list, so any usable entry is
			// eventually tried.
			if (EntityHelper.hasAbility(player, ability) && ability.getCooldown(player) <= 0 && !ability.isActive(player)) {
				player.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20191_().m_82399_());
				// A key map with only the ability's own key pressed is built so onActivate acts as
				// if the player pressed it.
				KeyMap inputs = new KeyMap();
				inputs.put(ability.getKey(player), true);
				ability.onActivate(player, inputs);
				return;
			}
		}
	}

	private void addWeightedChoice(List<LegendsAssignableAbility> choices, LegendsAssignableAbility ability, int weight) {
		// A weight of zero or less adds nothing.
		for (int i = 0; i < Math.max(0, weight); i++) {
			choices.add(ability);
		}
	}
	
	public static void tryWakeFromMomoshiki(Player player, float incomingDamage) {
		IAnime cap = player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElse(null);
		if (cap == null || !cap.isKarmaPossessed()) { return; }
		KarmaSealAbility settings = (KarmaSealAbility) AnimeAbilities.KARMA_SEAL.get();
		// Both conditions must hold: damage of at least 20, then a roll below 0.02, giving a 2%
		// chance per qualifying hit.
		if (incomingDamage < settings.momoshikiWakeDamageThreshold || player.m_217043_().m_188501_() >= settings.momoshikiWakeChance) {
			return;
		}
		cap.setKarmaPossessed(false);
		// Clearing the forced pose lets the player's normal pose handling take over again.
		player.setForcedPose(null);
		cap.syncToAll();
		player.m_213846_(Component.m_237113_("The impact woke you - you regained control of True Essence!")
				.m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
	}

	/**
	 * Knockback during possession locks steering for 6 f_19797_ ticks so the knockback is not
	 * cancelled on the next control call.
	 */
	private void onMomoshikiKnockback(LivingKnockBackEvent event) {
		if (!(event.getEntity() instanceof Player player) || !isMomoshikiControlling(player)) {
			return;
		}
		player.getPersistentData().m_128405_(MOMOSHIKI_KNOCKBACK_UNTIL_TAG,
				player.f_19797_ + MOMOSHIKI_KNOCKBACK_CONTROL_LOCK_TICKS);
	}

	private boolean isMomoshikiHardControlled(Player player) {
		return player.m_21023_(LegendsAbilities.STAGGERED.get()) || EntityHelper.isMobilityImpaired(player);
	}

	private double getMomoshikiSlownessMultiplier(Player player) {
		MobEffectInstance slowness = player.m_21124_(MobEffects.f_19597_);
		if (slowness == null) {
			return 1.0D;
		}
		// Each amplifier level removes 15% of steering speed: amplifier 0 gives 0.85 and 1 gives
		// 0.70. The Mth bounds 0 and 1 keep amplifier 6 and above at 0.
		return Mth.m_14008_(1.0D - 0.15D * (slowness.m_19564_() + 1), 0.0D, 1.0D);
	}

	/**
	 * Whether Momoshiki currently controls the player.
	 */
	public static boolean isMomoshikiControlling(Player player) {
		return player.getCapability(AnimeCapabilityHandler.ANIME_DATA)
				.map(cap -> cap.isKarmaPossessed()).orElse(false);
	}

	/**
	 * Resets Boruto Stream and Karma Spatial Rift whenever they are active under possession, so
	 * these two never run while Momoshiki steers.
	 */
	private void stopForbiddenMomoshikiAbilities(Player player) {
		if (((LegendsAssignableAbility) AnimeAbilities.BORUTO_STREAM.get()).isActive(player)) {
			((LegendsAssignableAbility) AnimeAbilities.BORUTO_STREAM.get()).resetTicks(player, false);
		}
		if (((LegendsAssignableAbility) AnimeAbilities.KARMA_SPATIAL_RIFT.get()).isActive(player)) {
			((LegendsAssignableAbility) AnimeAbilities.KARMA_SPATIAL_RIFT.get()).resetTicks(player, false);
		}
	}
	
	public void completeMomoshikiResistance(Player player, IAnime cap) {
		if (!cap.isKarmaPossessed() || cap.getKarmaHornTicks() <= 0) { return; }
		// Elapsed ratio = 1 − horn ticks / hornDurationTicks. Example: 200 of 1200 ticks left
		// gives about 0.833.
		float elapsedRatio = 1.0F - Mth.m_14036_((float) cap.getKarmaHornTicks() / Math.max(1, this.hornDurationTicks), 0.0F, 1.0F);
		cap.setKarmaPossessed(false);
		player.setForcedPose(null);
		float lateStart = Mth.m_14036_(this.momoshikiLateResistanceStartRatio, 0.0F, 0.99F);

		// Breaking free before the late start costs nothing. After it, severity rises from 0 to 1
		// across the final third. Continuing the example, severity is about 0.5, the damage ratio
		// about 0.08, damage max(2, 20 × 0.08 = 1.6) = 2 on 20 max health, and Exhausted lasts 90
		// ticks.
		if (elapsedRatio >= lateStart) {
			float severity = Mth.m_14036_((elapsedRatio - lateStart) / (1.0F - lateStart), 0.0F, 1.0F);
			float damageRatio = Mth.m_14179_(severity, this.momoshikiLateResistanceMinDamageRatio, this.momoshikiLateResistanceMaxDamageRatio);
			float damage = Math.max(this.momoshikiLateResistanceMinimumDamage, player.m_21233_() * Math.max(0.0F, damageRatio));
			if (damage > 0.0F) {
				player.m_6469_(player.m_269291_().m_269425_(), damage);
			}
			int exhaustedTicks = Mth.m_14143_(Mth.m_14179_(severity, Math.max(0, this.momoshikiLateResistanceMinExhaustedTicks), Math.max(0, this.momoshikiLateResistanceMaxExhaustedTicks)));
			if (exhaustedTicks > 0) {
				applyExhaustionEffects(player, exhaustedTicks);
			}
			player.m_213846_(Component.m_237113_("You broke free, but resisting Momoshiki this late tore through your body!")
					.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
		} else {
			player.m_213846_(Component.m_237113_("You resisted Momoshiki and regained control of True Essence!")
					.m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
		}
		cap.syncToAll();
	}
	
	public void applyFailedMomoshikiResistance(Player player) {
		// Example: 20 max health gives max(8, 7) = 8 damage. This method does not clear the
		// possessed flag.
		float damage = Math.max(this.momoshikiFailedResistanceMinimumDamage, player.m_21233_() * Mth.m_14036_(this.momoshikiFailedResistanceDamageRatio, 0.0F, 1.0F));
		if (damage > 0.0F) {
			player.m_6469_(player.m_269291_().m_269425_(), damage);
		}
		player.m_213846_(Component.m_237113_("You failed to regain control before True Essence ended. Momoshiki's presence tore through your body!")
				.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
	}

	@Override
	public void tick(TickEvent.PlayerTickEvent event) {
		super.tick(event);
		// Swaps only for Boruto characters with Karma active and a meter of at least 50, while no
		// other ability, animation or animated ability is in use. The swaps are issued on every
		// call while these conditions hold.
		if (!isBoruto(event.player) || !isKarmaActive(event.player) || AnimeEntityHelper.getKarmaMeter(event.player) < 50 || AnimePlayerHelper.hasAbilityInUseBesidesKarmaOrJougan(event.player) || AnimationHelper.isInAnimation(event.player) || PlayerHelper.hasAnimatedAbilityInUse(event.player)) { return; }
		// TBV gets the Purple Lightning and Massive Rasengan pair and loses the base Rasengan set.
		// Base Boruto gets the Massive Rasengan and Rasendan pair and loses Vanishing and
		// Compressed.
		if (isBorutoTBV(event.player)) {
			LegendsAbilities.addSwappableAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.PURPLE_LIGHTNING.get(), (LegendsAssignableAbility) AnimeAbilities.MASSIVE_RASENGAN.get(), 1);
			LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.RASENGAN.get());
			LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.RASENDAN.get());
			LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.VANISHING_RASENGAN.get());
			LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.COMPRESSED_RASENGAN.get());
		} else {
			LegendsAbilities.addSwappableAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.MASSIVE_RASENGAN.get(), (LegendsAssignableAbility) AnimeAbilities.RASENDAN.get(), 1);
			LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.VANISHING_RASENGAN.get());
			LegendsAbilities.removeAbility(event.player, (LegendsAssignableAbility) AnimeAbilities.COMPRESSED_RASENGAN.get());
		}
	}

	@Override
	public void resetTicks(LivingEntity entity, boolean override) {
		super.resetTicks(entity, override);
		// Runs after the parent reset and reverts the swaps only for Boruto characters whose Karma
		// is now off, restoring the pre-Karma pair for each form.
		if (!(entity instanceof Player player) || !isBoruto(player) || isKarmaActive(player)) { return; }
		if (isBorutoTBV(player)) {
			LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility) AnimeAbilities.PURPLE_LIGHTNING.get(), (LegendsAssignableAbility) AnimeAbilities.RASENGAN.get(), 1);
			LegendsAbilities.removeAbility(player, (LegendsAssignableAbility) AnimeAbilities.VANISHING_RASENGAN.get());
			LegendsAbilities.removeAbility(player, (LegendsAssignableAbility) AnimeAbilities.COMPRESSED_RASENGAN.get());
		} else {
			LegendsAbilities.addSwappableAbility(player, (LegendsAssignableAbility) AnimeAbilities.VANISHING_RASENGAN.get(), (LegendsAssignableAbility) AnimeAbilities.COMPRESSED_RASENGAN.get(), 1);
		}
		LegendsAbilities.removeAbility(player, (LegendsAssignableAbility) AnimeAbilities.MASSIVE_RASENGAN.get());
		LegendsAbilities.removeAbility(player, (LegendsAssignableAbility) AnimeAbilities.RASENDAN.get());
	}
	
	private static boolean isBoruto(Player player) {
		return PlayerHelper.getPlayerCharacter(player) instanceof Boruto;
	}
	
	private static boolean isBorutoTBV(Player player) {
		return PlayerHelper.getPlayerCharacter(player) instanceof BorutoTBV;
	}

	@Override
	public String getModelTexture(Entity entity, EquipmentSlot equipmentSlotType, LegendsSuit suit) {
		boolean flagInvisible = false;
		// Legs use layer_1 and other slots layer_0. The Karma suffixes apply only to players
		// outside the legs slot, with _karmav2 at a meter of 50 or more.
		String tex = "layer_" + (equipmentSlotType == EquipmentSlot.LEGS ? "1" : "0");
		// The suffix is empty for players when the configured skin type is not PLAYER. Otherwise,
		// and for every non-player, it is _skinless.
		String skinMode = !((String) LegendsClientConfig.SKIN_TYPE.get()).equals(SuitSkinType.PLAYER.name()) && entity instanceof Player ? "" : "_skinless";
		String blank = "legendsmod:textures/suits/blank.png";
		if (entity instanceof LivingEntity living) {
			// Invisible entities get the blank texture unless tagged as a display mannequin.
			flagInvisible = living.m_20145_() && !living.getPersistentData().m_128471_("LegendsDisplayMannequin");
			if (equipmentSlotType != EquipmentSlot.LEGS && living instanceof Player player) {
				if (AnimeEntityHelper.getKarmaMeter(player) >= 50 && isKarmaActive(player)) {
					tex += "_karmav2";
				} else if (isKarmaActive(player)) {
					tex += "_karma";
				}
			}
		}
		// The path is built as namespace:textures/suits/path/layer_N plus the Karma suffix and
		// skin suffix, ending in .png.
		return flagInvisible ? blank : suit.getRegistryName().m_135827_() + ":textures/suits/" + suit.getRegistryName().m_135815_() + "/" + tex + skinMode + ".png";
	}

}

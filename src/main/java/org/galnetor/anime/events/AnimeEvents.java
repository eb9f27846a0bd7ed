/*
 * Handles Forge events for the mod id "anime", and all of its handlers are static methods found
 * through the class annotation. They cancel ability activations and incoming attacks, change hurt
 * amounts, and scale ability damage and cooldowns. They also reset per-player IAnime data on death
 * and logout, drive a looping run animation each player tick, add villager and wanderer trades,
 * and reset wall climbing when one effect ends. Most handlers share state through the IAnime
 * capability (AnimeCapabilityHandler.ANIME_DATA) or the ILegendsPlayer capability, and they
 * publish IAnime changes with syncToAll after every write. The run animation keeps its on/off
 * memory in the player's persistent data under NARUTO_RUN_ACTIVE, so the start and stop paths must
 * keep that flag in step.
 */
package org.galnetor.anime.events;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ActivateLegendsAbilityEvent;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.items.LegendsItems;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.BasicItemListing;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.assignable.mana.SharinganDeceptionAbility;
import org.galnetor.anime.abilities.assignable.stamina.JouganFocusAbility;
import org.galnetor.anime.abilities.assignable.stamina.SharinganPerceptionAbility;
import org.galnetor.anime.abilities.assignable.utility.JouganAbility;
import org.galnetor.anime.abilities.assignable.utility.KakashiSharingan3rdTomoeAbility;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.abilities.assignable.utility.Sharingan3rdTomoeAbility;
import org.galnetor.anime.abilities.clazz.FlyingRaijeenAbility;
import org.galnetor.anime.abilities.passives.ChakraControlWallWalkingAbility;
import org.galnetor.anime.abilities.passives.UltraInstinctPassive;
import org.galnetor.anime.armors.arthur_leywin.ArthurLeywin;
import org.galnetor.anime.armors.boruto.Boruto;
import org.galnetor.anime.armors.kawaki.KawakiTBV;
import org.galnetor.anime.armors.sasuke.Sasuke;
import org.galnetor.anime.block.AnimeBlocks;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageTags;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.data.player.SharinganVariant;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.galnetor.anime.util.interfaces.INarutoGadget;
import org.galnetor.anime.util.interfaces.INarutoRun;
import org.galnetor.anime.villager.AnimeVillagers;

@Mod.EventBusSubscriber(modid = "anime")
public class AnimeEvents {
    /**
     * Name of the active animation that hasBlockingAnimation ignores. Without it, the run loop
     * would count as a blocking animation and stop itself on the next tick.
     */
    private static final String NARUTO_RUN_LOOP_ANIMATION = "animation.player.naruto_run_loop";
    /**
     * Persistent-data key that records whether startNarutoRunLoop last ran for this player.
     * handleNarutoRunAnimation reads it so stopNarutoRunLoop only runs when a loop was started,
     * and other animations on the layer are left alone otherwise.
     */
    private static final String NARUTO_RUN_ACTIVE = "animeNarutoRunActive";
    /**
     * Key for looking up the player's ModifierLayer in the player-associated animation data. If no
     * layer sits under this key, getPlayerAnimationLayer yields no layer and both the start and
     * stop paths skip the animation change.
     */
    private static final ResourceLocation PLAYER_ANIMATION_LAYER = ResourceLocation.fromNamespaceAndPath("legendsmod", "layer_loc");

    /**
     * Cancels every Legends ability activation before it happens while the player's IAnime data
     * reports isKarmaPossessed. A player without the capability maps to false and is never
     * blocked.
     */
    @SubscribeEvent
    public static void blockPlayerAbilitiesDuringMomoshikiControl(ActivateLegendsAbilityEvent.Pre event) {
        boolean possessed = event.getPlayer().getCapability(AnimeCapabilityHandler.ANIME_DATA)
                .map(IAnime::isKarmaPossessed)
                .orElse(false);
        if (possessed) {
            event.setCanceled(true);
        }
    }

    /**
     * Checks the explosion's m_46077_() source against the DAIKOKUTEN damage tag. For tagged
     * explosions the affected-entities list is emptied during detonation, so no entity receives
     * its effects, while the affected-blocks list is not touched.
     */
    @SubscribeEvent
    public static void preventDaikokutenExplosionDamage(ExplosionEvent.Detonate event) {
        if (event.getExplosion().m_46077_().m_269533_(AnimeDamageTags.DAIKOKUTEN)) {
            event.getAffectedEntities().clear();
        }
    }

    /**
     * Acts only for players and only when the level's f_46443_ flag is false. It resets dodge
     * ticks, the right-click and UI flags, shadow clones, Sharingan and Byakugan state, and both
     * Sharingan dodge counters, so nothing carries over past death.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_)
            return;

        AnimePlayerUtil.getCapability(player).ifPresent(capability -> {
            IAnime i = (IAnime) capability;
            i.setUiDodgeTicks(0);
            i.setRightClick(false);
            i.setUI(false);
            i.killAllShadowClones();
            i.clearSharinganState();
            i.clearByakuganState();
            i.setSharinganDodgeDuration(0);
            i.setSharinganDodgeCooldown(0);
            // Runs after every setter above so other players receive the reset values and not a
            // partly cleared state.
            i.syncToAll();
        });
    }

    // Logout and remove the clones
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Unlike onDeath, this also zeroes the Sharingan frame and its timer, but it leaves the UI
        // flag, the right-click flag and the dodge ticks untouched.
        Player player = event.getEntity();

        if (player.m_9236_().f_46443_)
            return;

        AnimePlayerUtil.getCapability(player).ifPresent(capability -> {
            IAnime i = (IAnime) capability;
            i.killAllShadowClones();
            i.clearSharinganState();
            i.setSharinganFrame(0);
            i.setSharinganFrameTimer(0);
            i.clearByakuganState();
            i.setSharinganDodgeDuration(0);
            i.setSharinganDodgeCooldown(0);
            i.syncToAll();
        });
    }

    /**
     * Adds a bonus to a player-on-player hit only when every condition holds. The target and the
     * source's m_7639_() entity must both be players, the attacker's level flag f_46443_ must be
     * false, the source must match DamageTypes.f_268464_, the attacker must have Byakugan active,
     * and the attacker's m_21205_() stack must report m_41619_(). For example, a 6-damage hit
     * becomes 8 and drains 2 mana from the target.
     */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player target
                && event.getSource().m_7639_() instanceof Player player
                && !player.m_9236_().f_46443_
                && event.getSource().m_276093_(DamageTypes.f_268464_)
                && AnimePlayerUtil.isByakuganActive(player)
                && player.m_21205_().m_41619_()) {
            event.setAmount(event.getAmount() + 2.0f);
            AttributeHelper.consumeManaAndSync(target, 2);
            // Rolls the attacker's m_217043_() random; a float below 0.1 applies CHAKRA_BURN to
            // the target with arguments 80 and 1.
            if (player.m_217043_().m_188501_() < 0.1f) {
                LegendsAbilities.addEffect(target, AnimeAbilities.CHAKRA_BURN.get(), 80, 1);
            }
            return;
        }
    }

    /**
     * LOWEST priority makes this run after handlers of higher priority have changed the amount,
     * including the +2 from onHurt. The splash helper therefore receives the amount as already
     * modified, and the target can be any living entity, not just a player.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onGokuMeleeHit(LivingHurtEvent event) {
        if (!event.getEntity().m_9236_().f_46443_
                && event.getSource().m_276093_(DamageTypes.f_268464_)
                && event.getSource().m_7639_() instanceof Player player) {
            GokuLockOnHelper.applyLockedMeleeSplash(player, event.getEntity(), event.getAmount());
        }
    }

    /**
     * Reduces damage taken by players that pass GokuLockOnHelper.canUse, skipping sources tagged
     * BYPASSES_DAMAGE_REDUCTION. The transformation bonus acts as a fraction removed: with a bonus
     * of 0.25, a 20-damage hit becomes 20 × 0.75 = 15. A bonus of 0 or less leaves the amount
     * unchanged.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onSaiyanDamageTaken(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_
                || !GokuLockOnHelper.canUse(player)
                || event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) {
            return;
        }

        float reduction = GokuLockOnHelper.getTransformationBonus(player);
        if (reduction > 0.0f) {
            event.setAmount(event.getAmount() * (1.0f - reduction));
        }
    }

    /**
     * After an activation, scales the ability's stats by the player's transformation bonus, but
     * only when the bonus is positive and the activation took. Damage is multiplied by (1 +
     * bonus), and both the current and the maximum cooldown by (1 − bonus).
     */
    @SubscribeEvent
    public static void onActivateAbility(ActivateLegendsAbilityEvent.Post event) {
        Player player = event.getPlayer();
        LegendsAssignableAbility ability = event.getAbility();
        if (player.m_9236_().f_46443_ || !GokuLockOnHelper.canUse(player)) {
            return;
        }
        float bonus = GokuLockOnHelper.getTransformationBonus(player);
        if (bonus <= 0.0f) {
            return;
        }
        // A HOLD ability counts as activated only while it is being held. Any other type counts
        // once it is active or its cooldown has started, because a one-shot ability may already be
        // inactive by the Post event.
        boolean activationSucceeded = ability.getType() == AbilityType.HOLD
                ? ability.isHolding(player)
                : ability.isActive(player) || ability.getCooldown(player) > 0;
        if (!activationSucceeded) {
            return;
        }

        // Zero or negative damage is left alone, so the bonus never creates damage on abilities
        // that deal none.
        float damage = ability.getDamage(player);
        if (damage > 0.0f) {
            ability.setDamage(player, damage * (1.0f + bonus), true);
        }

        float cooldownMultiplier = 1.0f - bonus;
        int currentCooldown = ability.getCooldown(player);
        int maximumCooldown = ability.getMaxCooldown(player);
        // Cooldowns are rounded and clamped to at least 1, so a running cooldown never drops to
        // zero through scaling. With a bonus of 0.3, 40 becomes round(28.0) = 28 and 2 becomes
        // round(1.4) = 1. With a bonus of 0.6, a cooldown of 1 gives round(0.4) = 0, which is
        // raised to 1.
        if (currentCooldown > 0) {
            ability.setCooldown(player, Math.max(1, Math.round(currentCooldown * cooldownMultiplier)), true);
        }
        if (maximumCooldown > 0) {
            ability.setMaxCooldown(player, Math.max(1, Math.round(maximumCooldown * cooldownMultiplier)), true);
        }
    }

    /**
     * Decides, in a fixed order, whether an incoming attack is cancelled. The lock-on evade and
     * the Ultra Instinct avoidance return early, so a hit dodged there adds no meter. Next come
     * the rage and curse-mark meter gains, then the Sharingan dodge roll and the Karma Seal
     * absorption, which also returns early. Last, the per-ability checks run, and they only apply
     * when the entity has some active Legends ability.
     */
    @SubscribeEvent
    public static void onAttacked(LivingAttackEvent event) {

        // Only physical sources can trigger the locked-counterattack evade. The source's m_7639_()
        // entity may be any entity or null and is passed on as is.
        if (event.getEntity() instanceof Player defender && !defender.m_9236_().f_46443_
                && LegendsDamageSource.isPhysical(event.getSource())
                && GokuLockOnHelper.tryEvadeLockedCounterattack(defender, event.getSource().m_7639_())) {
            event.setCanceled(true);
            return;
        }

        // The instanceof pattern confirms that the registered passive really is an
        // UltraInstinctPassive before calling tryAvoidDamage on it.
        if (event.getEntity() instanceof Player defender && !defender.m_9236_().f_46443_
                && AnimeAbilities.ULTRA_INSTINCT_PASSIVE.get() instanceof UltraInstinctPassive ultraInstinct
                && ultraInstinct.tryAvoidDamage(defender, event.getSource().m_7639_(), event.getSource())) {
            event.setCanceled(true);
            return;
        }

        // Add rage meter using passive
        if (event.getSource().m_7639_() instanceof Player attacker && EntityHelper.hasAbility(attacker, AnimeAbilities.RAGE_METER.get())) {
            // The attacker gains rage only while its hit timer is 0. Each gain sets the timer to
            // 30, so a quick burst of hits adds 6% once until the timer is back at 0.
            attacker.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(i -> {
                if (i.getRageMeterHitTimer() == 0) {
                    i.addRageMeterPercent(6); // 6% per hit
                    i.setRageMeterHitTimer(30);
                }
            });
        }

        // The curse-mark meter follows the same gate as the rage meter, but with a timer of 10, so
        // it can gain again sooner between hits.
        if (event.getSource().m_7639_() instanceof Player attacker && AnimePlayerUtil.isCurseMarkV1Active(attacker)) {
            attacker.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(i -> {
                if (i.getCurseMarkMeterHitTime() == 0) {
                    i.addCurseMarkPercent(6); // 6% per hit
                    i.setCurseMarkMeterHitTimer(10);
                }
            });
        }

        // Sharingan dodge for a player defender at TOMOE_3 of either the UCHIHA or KAKASHI
        // variant, against physical or projectile sources, and only while the dodge cooldown is 0.
        if (event.getEntity() instanceof Player defender && !defender.m_9236_().f_46443_
                && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()))) {
            defender.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(i -> {
                boolean uchihaSharingan = AnimePlayerUtil.hasSharinganStage(defender, SharinganVariant.UCHIHA, SharinganStage.TOMOE_3);
                boolean kakashiSharingan = AnimePlayerUtil.hasSharinganStage(defender, SharinganVariant.KAKASHI, SharinganStage.TOMOE_3);
                // The cooldown of 100 is set on every qualifying hit, whether or not the roll
                // below succeeds. A failed roll therefore still costs the cooldown, and syncToAll
                // runs in both cases.
                if ((uchihaSharingan || kakashiSharingan) && i.getSharinganDodgeCooldown() == 0) {
                    i.setSharinganDodgeCooldown(100);
                    i.setSharinganDodgeDuration(0);
                    // The roll uses a bound of 100 and must come below 25 to cancel the attack. If
                    // the defender has both variants, the Uchiha ability gets the attack
                    // notification, and a missing ability instance simply skips the notification
                    // while the cancel still stands.
                    if (defender.m_217043_().m_188503_(100) < 25) {
                        event.setCanceled(true);
                        if (uchihaSharingan) {
                            Sharingan3rdTomoeAbility ability = EntityHelper.getAbility(defender, AnimeAbilities.SHARINGAN_3RD_TOMOE.get());
                            if (ability != null) {
                                ability.onAttackAttempt(defender);
                            }
                        } else {
                            KakashiSharingan3rdTomoeAbility ability = EntityHelper.getAbility(defender, AnimeAbilities.KAKASHI_SHARINGAN_3RD_TOMOE.get());
                            if (ability != null) {
                                ability.onAttackAttempt(defender);
                            }
                        }
                    }
                    i.syncToAll();
                }
            });
        }

        // If Karma Seal absorbs the hit, the handler stops here, so none of the ability checks
        // below can add their own handling.
        if (event.getEntity() instanceof Player defender && KarmaSealAbility.tryAbsorbIncomingDamage(defender, event)) {
            return;
        }

        // Each flag below pairs an active ability with the source categories it ignores. Any true
        // flag cancels the attack at the end. In the ssWJ flag, && binds tighter than ||, so
        // AOE-tagged sources count only when SERIOUS_MODE is also active.
        if (!LegendsAbilities.getActiveAbilities(event.getEntity()).isEmpty()) {
            // Anime ssWJcheck
            boolean ssWJ = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.SSWJ.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource())
                    || EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.SERIOUS_MODE.get()) && event.getSource().m_269533_(LegendsDamageTags.AOE));
            // Anime JC check
            boolean jC = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.JINCHURIKI_CHARGE.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Uzumaki Barrage
            boolean uzumaki_barrage = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.UZUMAKI_BARRAGE.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Sharingan Perception ability
            boolean sharinganPerception = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.SHARINGAN_PERCEPTION.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));

            // Head Hunter Jutsu ignores physical and projectile sources while it is active.
            boolean headHunter =  EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.HEAD_HUNTER_JUTSU.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));

            // Sharingan Deception ability
            boolean sharinganDeception = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.SHARINGAN_DECEPTION.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()) || event.getSource().m_269533_(LegendsDamageTags.AOE));
            // Sexy Jutsu ability
            boolean sexyJutsu = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.SEXY_JUTSU.get()) && LegendsDamageSource.isPhysical(event.getSource());
            // Jougan Focus ability
            boolean jouganFocus = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.JOUGAN_FOCUS.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()) || event.getSource().m_269533_(LegendsDamageTags.AOE));
            // Uzuhiko ability
            boolean rasenganUzuhiko = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.RASENGAN_UZUHIKO.get()) && LegendsDamageSource.isPhysical(event.getSource());
            // consecutive punches
            boolean punches = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.CONSECUTIVE_NORMAL_PUNCHES.get()) && LegendsDamageSource.isPhysical(event.getSource());
            // TH punches
            boolean twoPunches = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.TH_CONSECUTIVE_NORMAL_PUNCHES.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Infinity ability
            boolean infinity = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.INFINITY.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Here merely having INVINCIBLE_PORTAL is enough, whether or not it is active, and
            // AOE-tagged sources are covered too.
            boolean invincibilityPortal = EntityHelper.hasAbility(event.getEntity(), AnimeAbilities.INVINCIBLE_PORTAL.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()) || event.getSource().m_269533_(LegendsDamageTags.AOE));
            // Dragon Burst ability
            boolean dragonBurst = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.DRAGON_BURST.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Super God Fist ability
            boolean superGodFist = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.SUPER_GOD_FIST.get()) && LegendsDamageSource.isPhysical(event.getSource());
            // Ultra Instinct ability
            boolean ultraInstinct1 = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.ULTRA_INSTINCT.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Meteor ability
            boolean meteorBlast = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.METEOR_BLAST.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Gravity ability
            boolean gravityBash = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.GRAVITY_BASH.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Azure ability
            boolean azureVortex = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.UCHIHA_AZURE_VORTEX.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Purple ability
            boolean purpleLightning = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.PURPLE_LIGHTNING.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Body Flicker ability
            boolean bodyFlicker = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.BODY_FLICKER.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Flying Raijin ability
            boolean flyingRaijeenConvergence = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.FLYING_RAIJIN_CONVERGENCE.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Instant Appearance ability
            boolean instantAppearance = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.SUKUNAHIKONA_INSTANT_APPEARANCE.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Hagoromo ability
            boolean uchihaFlowingBladeHagoromo = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.UCHIHA_FLOWING_BLADE_HAGOROMO.get())
                    && LegendsDamageSource.isPhysical(event.getSource());
            // Black Piercer ability
            boolean blackPiercer = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.BLACK_PIERCER.get())
                    && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
            // Karma Burial ability
            boolean karmaBurial = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.BURIAL_WAVE.get()) && LegendsDamageSource.isPhysical(event.getSource());
            // God Hunter ability
            boolean godHunter = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.SUKUNAHIKONA_GOD_HUNTER.get()) && LegendsDamageSource.isPhysical(event.getSource());
            // Jougan ability
            if (event.getEntity() instanceof Player defender) {
                // The Jougan dodge only applies while the jouganDodgeDuration counter in IAnime is
                // above 0. OR-ing with isCanceled() keeps any cancel set earlier, such as a
                // successful Sharingan roll.
                defender.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(i -> {
                    if (i.getJouganDodgeDuration() > 0) {
                        boolean jougan = EntityHelper.checkAbilityActive(event.getEntity(), AnimeAbilities.JOUGAN.get())
                                && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
                        event.setCanceled(event.isCanceled() || jougan);
                        // Notifies the Jougan ability instance only when this check actually
                        // caused or joined the cancel.
                        if (jougan) {
                            JouganAbility jouganAbility = EntityHelper.getAbility(defender, AnimeAbilities.JOUGAN.get());
                            if (jouganAbility != null) {
                                jouganAbility.onAttackAttempt(defender);
                            }
                        }
                    }
                });
            }
            if (event.getEntity() instanceof Player defender) {
                // A player whose active animation is exactly "animation.player.afterglow" or
                // "animation.player.uchiha_kenjutsu" ignores physical and projectile hits,
                // whatever abilities are active.
                boolean swordOfKusanagi = (AnimationHelper.getActiveAnimation(defender).equals("animation.player.afterglow")
                        || AnimationHelper.getActiveAnimation(defender).equals("animation.player.uchiha_kenjutsu"))
                        && (LegendsDamageSource.isPhysical(event.getSource()) || LegendsDamageSource.isProjectile(event.getSource()));
                event.setCanceled(event.isCanceled() || swordOfKusanagi);
            }
            // Counter effect from Rasengan Uzuhiko: the attacking living entity receives
            // UZUHIKO_EFFECT (40, 1) and VULNERABLE (40, 15). This is skipped when
            // canApplyUzuhikoCounterEffect rules the target out or the target's level flag
            // f_46443_ is set.
            if (event.getSource().m_7639_() instanceof LivingEntity target && rasenganUzuhiko && canApplyUzuhikoCounterEffect(event.getEntity(), target) && !target.m_9236_().f_46443_) {
                LegendsAbilities.addEffect(target, AnimeAbilities.UZUHIKO_EFFECT.get(), 40, 1);
                LegendsAbilities.addEffect(target, LegendsAbilities.VULNERABLE.get(), 40, 15);
            }
            // Jougan ability
            if (jouganFocus && event.getEntity() instanceof Player defender) {
                JouganFocusAbility jouganFocusAbility = EntityHelper.getAssignableAbility(defender, AnimeAbilities.JOUGAN_FOCUS.get());
                if (jouganFocusAbility != null) {
                    // The attacker is null when the source's m_7639_() entity is not living, so
                    // onAttackAttempt must accept a null attacker.
                    LivingEntity attacker = event.getSource().m_7639_() instanceof LivingEntity livingAttacker ? livingAttacker : null;
                    jouganFocusAbility.onAttackAttempt(defender, attacker);
                }
            }
            // Sharingan Perception ability
            if (sharinganPerception) {
                // Unlike the Jougan checks, this and the Deception branch below work for any
                // living defender, not only players.
                SharinganPerceptionAbility sharinganPerceptionAbility = EntityHelper.getAssignableAbility(event.getEntity(), AnimeAbilities.SHARINGAN_PERCEPTION.get());
                if (sharinganPerceptionAbility != null) {
                    sharinganPerceptionAbility.onAttackAttempt(event.getEntity());
                }
            }
            // Sharingan Deception ability
            if (sharinganDeception) {
                SharinganDeceptionAbility sharinganDeceptionAbility = EntityHelper.getAssignableAbility(event.getEntity(), AnimeAbilities.SHARINGAN_DECEPTION.get());
                if (sharinganDeceptionAbility != null) {
                    sharinganDeceptionAbility.onAttackAttempt(event.getEntity());
                }
            }
            // SSWJ ability
            if (ssWJ && event.getEntity() instanceof Player defender && defender.f_19797_ % 2 == 0) {
                // Stamina is added only on hits that arrive while the defender's f_19797_ is even,
                // so not every blocked hit refunds stamina.
                AttributeHelper.addStaminaAndSync(defender, 2);
            }
            // OR-ing with isCanceled() means no step here ever reverses a cancel made earlier in
            // this handler.
            event.setCanceled(event.isCanceled() || ssWJ || jC || uzumaki_barrage || sharinganPerception || headHunter || sharinganDeception || sexyJutsu || jouganFocus || rasenganUzuhiko
                    || punches || twoPunches || infinity || bodyFlicker || flyingRaijeenConvergence || instantAppearance || uchihaFlowingBladeHagoromo || blackPiercer || karmaBurial
                    || godHunter || invincibilityPortal || dragonBurst || ultraInstinct1 || superGodFist || meteorBlast || gravityBash || azureVortex || purpleLightning);
        }
    }

    /**
     * Rules out the caster itself: by reference, through m_7306_, or through an equal m_20148_
     * value. It also rules out targets for which the caster's m_7307_ is true, armor stands whose
     * m_31677_ is true, and tamable animals whose m_269323_ is the caster. Any other target
     * qualifies, including an animal tamed by someone else.
     */
    private static boolean canApplyUzuhikoCounterEffect(LivingEntity caster, LivingEntity target) {
        if (target == caster || target.m_7306_(caster) || target.m_20148_().equals(caster.m_20148_())) {
            return false;
        }
        if (caster.m_7307_(target)) {
            return false;
        }
        if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) {
            return false;
        }
        return !(target instanceof TamableAnimal tamable) || tamable.m_269323_() != caster;
    }

    /**
     * True when the shared helper reports water running, or when the Legends capability shows a
     * positive water-moving tick count. Without that capability, only the helper decides.
     */
    private static boolean isAnimeWaterRunning(Player player) {
        return EntityHelper.isWaterRunning(player) || player.getCapability(LegendsPlayerProvider.CAPABILITY)
                .map(p -> {
                    ILegendsPlayer legendsPlayer = (ILegendsPlayer) p;
                    return legendsPlayer.getWaterMovingTicks() > 0;
                }).orElse(false);
    }

    /**
     * Every condition must hold for the run loop: m_20142_() is true, and the wall-climbing
     * direction's axis gives false from m_122479_(). The player must also not be flying, m_6047_()
     * must be false, and either m_20096_() is true or the player is water running.
     * onMobEffectRemoveEvent resets that wall-climbing state to UP.
     */
    private static boolean shouldPlayNarutoRun(Player player) {
        return player.m_20142_()
                && !player.getCapability(LegendsPlayerProvider.CAPABILITY)
                .map(p -> {
                    ILegendsPlayer legendsPlayer = (ILegendsPlayer) p;
                    return legendsPlayer.getWallClimbingState().m_122434_().m_122479_();
                })
                .orElse(false)
                && !PlayerHelper.isFlying(player)
                && !player.m_6047_()
                && (player.m_20096_() || isAnimeWaterRunning(player));
    }

    /**
     * Any non-empty active animation other than the run loop itself counts as blocking. A null or
     * empty name counts as no animation.
     */
    private static boolean hasBlockingAnimation(Player player) {
        if (!AnimationHelper.isInAnimation(player)) {
            return false;
        }
        String activeAnimation = AnimationHelper.getActiveAnimation(player);
        return activeAnimation != null && !activeAnimation.isEmpty() && !NARUTO_RUN_LOOP_ANIMATION.equals(activeAnimation);
    }

    /**
     * Returns null for any player that is not an AbstractClientPlayer, and in that case callers
     * skip all layer changes. The cast to LegendsPlayerAnimator is unchecked.
     */
    private static ModifierLayer<LegendsPlayerAnimator> getPlayerAnimationLayer(Player player) {
        if (!(player instanceof AbstractClientPlayer clientPlayer)) {
            return null;
        }
        return (ModifierLayer<LegendsPlayerAnimator>) PlayerAnimationAccess.getPlayerAssociatedData(clientPlayer).get(PLAYER_ANIMATION_LAYER);
    }

    /**
     * Called on every qualifying tick, so it only installs a new animator when the layer is empty
     * or its animation is no longer active. That way the loop is not restarted each tick. It exits
     * before setting the flag if the layer or the NARUTO_RUN library entry is missing.
     */
    private static void startNarutoRunLoop(Player player) {
        ModifierLayer<LegendsPlayerAnimator> layer = getPlayerAnimationLayer(player);
        if (layer == null) {
            return;
        }

        KeyframeAnimation animation = LegendsAnimations.LIBRARY_ANIMATION_MAP.get(
                ResourceLocation.fromNamespaceAndPath(AnimeAnimations.NARUTO_RUN.MODID, AnimeAnimations.NARUTO_RUN.getName())
        );
        if (animation == null) {
            return;
        }

        if (layer.getAnimation() == null || !layer.getAnimation().isActive()) {
            layer.setAnimation(new LegendsPlayerAnimator(animation, player, AnimeAnimations.NARUTO_RUN.category));
        }

        // The speed override of 100 and the active flag are written on every call, not only when
        // the animator is first installed.
        AnimationHelper.setSpeedVisualOverride(player, 100);
        player.getPersistentData().m_128379_(NARUTO_RUN_ACTIVE, true);
    }

    /**
     * Clears the layer only when its current animation data is the same NARUTO_RUN object,
     * compared by reference, so an animation that took over the layer is left playing. The flag is
     * cleared even when no layer exists, which stops repeated stop attempts.
     */
    private static void stopNarutoRunLoop(Player player) {
        ModifierLayer<LegendsPlayerAnimator> layer = getPlayerAnimationLayer(player);
        KeyframeAnimation run = LegendsAnimations.LIBRARY_ANIMATION_MAP.get(
                ResourceLocation.fromNamespaceAndPath(AnimeAnimations.NARUTO_RUN.MODID, AnimeAnimations.NARUTO_RUN.getName())
        );
        if (layer != null && layer.getAnimation() != null && layer.getAnimation().getData() == run) {
            layer.setAnimation(null);
        }
        player.getPersistentData().m_128379_(NARUTO_RUN_ACTIVE, false);
    }

    /**
     * Starts (or keeps) the loop whenever running is allowed and nothing blocks it. Otherwise it
     * stops the loop only if the flag shows it was started. For example, releasing sprint gives
     * shouldPlay false and wasRunning true, so the loop stops. If the loop was never started,
     * nothing on the layer is touched.
     */
    private static void handleNarutoRunAnimation(Player player) {
        boolean shouldPlay = shouldPlayNarutoRun(player);
        boolean blockingAnimationActive = hasBlockingAnimation(player);
        boolean wasRunning = player.getPersistentData().m_128471_(NARUTO_RUN_ACTIVE);
        if (shouldPlay && !blockingAnimationActive) {
            startNarutoRunLoop(player);
        } else if (wasRunning && (!shouldPlay || blockingAnimationActive)) {
            stopNarutoRunLoop(player);
        }
    }

    /**
     * Runs at END phase. The run animation is handled only when the level's f_46443_ flag is set
     * and the player's character implements INarutoRun. The lock-on tick and dash velocity run
     * whatever the flag, and Karma Seal and the mark cleanup only run when the flag is false.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player.m_9236_().f_46443_
                && EntityHelper.getCharacter(event.player, LegendsCharacter.class) instanceof INarutoRun) {
            handleNarutoRunAnimation(event.player);
        }

        if (event.phase == TickEvent.Phase.END) {
            GokuLockOnHelper.tick(event.player);
            GokuLockOnHelper.maintainDashVelocity(event.player);

            if (!event.player.m_9236_().f_46443_) {
                KarmaSealAbility.tickHeldAbsorption(event.player);
                clearFlyingRaijeenMarksIfNoNarutoGadget(event.player);
            }

            // Every 100 values of f_19797_, a player who is a character but holds one of these
            // four items without being its matching character has the held stack passed to the
            // inventory's m_36057_. Players who are not characters at all keep the item.
            if (event.player.f_19797_ % 100 == 0) {
                if (event.player.m_21205_().m_41720_() == AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get()
                        && ArmorHelper.isPlayerACharacter(event.player)) {
                    if (!(PlayerHelper.getPlayerCharacter(event.player) instanceof Boruto)) {
                        event.player.m_150109_().m_36057_(event.player.m_21205_());
                    }
                }
                if (event.player.m_21205_().m_41720_() == AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get()
                        && ArmorHelper.isPlayerACharacter(event.player)) {
                    if (!(PlayerHelper.getPlayerCharacter(event.player) instanceof Sasuke)) {
                        event.player.m_150109_().m_36057_(event.player.m_21205_());
                    }
                }
                if (event.player.m_21205_().m_41720_() == AnimeItems.DAWNS_BALLAD.get()
                        && ArmorHelper.isPlayerACharacter(event.player)) {
                    if (!(PlayerHelper.getPlayerCharacter(event.player) instanceof ArthurLeywin)) {
                        event.player.m_150109_().m_36057_(event.player.m_21205_());
                    }
                }
                if (event.player.m_21205_().m_41720_() == AnimeItems.KAWAKI_BO_STAFF.get()
                        && ArmorHelper.isPlayerACharacter(event.player)) {
                    if (!(PlayerHelper.getPlayerCharacter(event.player) instanceof KawakiTBV)) {
                        event.player.m_150109_().m_36057_(event.player.m_21205_());
                    }
                }
            }
        }
    }

    /**
     * Runs on each tick of a player whose level flag f_46443_ is false. While the player's suit is
     * not an INarutoGadget, any Flying Raijeen marks are cleared through the registered ability's
     * clearPlayerState. Nothing happens if there are no marks or the registry entry is not a
     * FlyingRaijeenAbility.
     */
    private static void clearFlyingRaijeenMarksIfNoNarutoGadget(Player player) {
        if (hasNarutoGadgetCharacter(player)) {
            return;
        }
        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(i -> {
            if (FlyingRaijeenAbility.hasMarks(i) && AnimeAbilities.FLYING_RAIJEEN.get() instanceof FlyingRaijeenAbility flyingRaijeen) {
                flyingRaijeen.clearPlayerState(player, i);
            }
        });
    }

    /**
     * False when the player is not a character or has no character armor item. Otherwise the suit
     * decides.
     */
    private static boolean hasNarutoGadgetCharacter(Player player) {
        if (!ArmorHelper.isPlayerACharacter(player)) {
            return false;
        }
        LegendsArmorItem character = ArmorHelper.getCharacter(player);
        return character != null && character.getSuit() instanceof INarutoGadget;
    }

    /**
     * Adds one generic wanderer offer: DIVINE_FRUIT plus one Items.f_42686_ buys one
     * OTSUTSUKI_ESSENCE. It allows 1 use, gives 50 experience and uses a 0.2 price multiplier.
     */
    @SubscribeEvent
    public static void onWandererTrades(WandererTradesEvent e)
    {
        e.getGenericTrades().add(new BasicItemListing
                (new ItemStack(AnimeItems.DIVINE_FRUIT.get(), 1), new ItemStack(Items.f_42686_, 1), new ItemStack(AnimeItems.OTSUTSUKI_ESSENCE.get(), 1),
                        1, 50, 0.2f));
    }

    /**
     * Each block repeats the GYM_JUNKIE type check and appends one offer to the list for its
     * level, so level 1 ends up with two offers and levels 2 to 5 with one each. Every offer
     * allows 12 uses, gives 40 experience and uses a 0.05 price multiplier. trades.get must return
     * a list for each level used.
     */
    @SubscribeEvent
    public static void addCustomTrades(VillagerTradesEvent event)
    {
        if(event.getType() == AnimeVillagers.GYM_JUNKIE.get()) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

            int villagerLevel = 1;

            // A two-input offer: a potion stack from PotionUtils.m_43549_ plus 8 PROTEIN_POWDER
            // buys 1 CREATINE.
            trades.get(villagerLevel).add((trader, rand) -> new net.minecraft.world.item.trading.MerchantOffer(
                    PotionUtils.m_43549_(new ItemStack(Items.f_42589_, 1), Potions.f_43591_),
                    new ItemStack(AnimeItems.PROTEIN_POWDER.get(), 8),
                    new ItemStack(AnimeItems.CREATINE.get(), 1), 12, 40, 0.05f));
        }

        if(event.getType() == AnimeVillagers.GYM_JUNKIE.get()) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

            int villagerLevel = 1;

            // A single-input offer: 32 of Items.f_42616_ buy a potion stack built with
            // Potions.f_43590_.
            trades.get(villagerLevel).add((trader, rand) -> new net.minecraft.world.item.trading.MerchantOffer(
                    new ItemStack(Items.f_42616_, 32),
                    PotionUtils.m_43549_(new ItemStack(Items.f_42589_, 1), Potions.f_43590_),
                    12, 40, 0.05f));
        }

        if(event.getType() == AnimeVillagers.GYM_JUNKIE.get()) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

            int villagerLevel = 2;

            trades.get(villagerLevel).add((trader, rand) -> new net.minecraft.world.item.trading.MerchantOffer(
                    new ItemStack(Items.f_42616_, 16),
                    new ItemStack(AnimeBlocks.WEIGHT.get(), 1),
                    12, 40, 0.05f));
        }

        if(event.getType() == AnimeVillagers.GYM_JUNKIE.get()) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

            int villagerLevel = 3;

            // Two inputs, a potion stack and 14 white fabric, buy one WHITE_CAPE at level 3.
            trades.get(villagerLevel).add((trader, rand) -> new net.minecraft.world.item.trading.MerchantOffer(
                    PotionUtils.m_43549_(new ItemStack(Items.f_42589_, 1), Potions.f_43614_),
                    new ItemStack(LegendsItems.FABRIC_WHITE.get(), 14),
                    new ItemStack(AnimeItems.WHITE_CAPE.get(), 1),
                    12, 40, 0.05f));
        }

        if(event.getType() == AnimeVillagers.GYM_JUNKIE.get()) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

            int villagerLevel = 4;

            // The potion here is built on Items.f_42739_ and not on the stack used by the other
            // offers, and together with 10 red fabric it buys one RED_GLOVE.
            trades.get(villagerLevel).add((trader, rand) -> new net.minecraft.world.item.trading.MerchantOffer(
                    PotionUtils.m_43549_(new ItemStack(Items.f_42739_, 1), Potions.f_43592_),
                    new ItemStack(LegendsItems.FABRIC_RED.get(), 10),
                    new ItemStack(AnimeItems.RED_GLOVE.get(), 1),
                    12, 40, 0.05f));
        }

        if(event.getType() == AnimeVillagers.GYM_JUNKIE.get()) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

            int villagerLevel = 5;

            // The level-5 offer takes 4 CREATINE, which earlier offers sell, plus one
            // Items.f_42686_, and gives one LIMIT_BREAKER.
            trades.get(villagerLevel).add((trader, rand) -> new net.minecraft.world.item.trading.MerchantOffer(
                    new ItemStack(AnimeItems.CREATINE.get(), 4),
                    new ItemStack(Items.f_42686_, 1),
                    new ItemStack(AnimeItems.LIMIT_BREAKER.get(), 1),
                    12, 40, 0.05f));
        }

    }

    /**
     * When the removed effect instance is a ChakraControlWallWalkingAbility, the Legends
     * capability's wall-climbing state is reset to Direction.UP. shouldPlayNarutoRun reads that
     * state, so a leftover wall direction does not outlast the effect.
     */
    @SubscribeEvent
    public static void onMobEffectRemoveEvent(MobEffectEvent.Remove event) {
        if (event.getEffect() instanceof LegendsAbility && event.getEffectInstance() != null &&
                event.getEffectInstance().m_19544_() instanceof LegendsAbility ability && ability instanceof ChakraControlWallWalkingAbility) {
            event.getEntity().getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(player -> {
                ILegendsPlayer cap = (ILegendsPlayer) player;
                cap.setWallClimbingState(Direction.UP);
            });
        }
    }
}

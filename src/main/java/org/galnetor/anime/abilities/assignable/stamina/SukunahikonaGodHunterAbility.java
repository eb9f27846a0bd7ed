/*
 * Implements a timed dash-and-strike ability: onActivate picks a target and writes per-player
 * state into the player's persistent data, update drives the effect tick by tick, and resetTicks
 * removes that state when the ability ends. Two variants share one timeline. The plain variant
 * shrinks the player, rushes toward a point just short of the locked target and strikes once at
 * tick 16. The staff variant, chosen when KawakiBoStaffItem.hasItem is true, pins the player
 * behind the target from staffStartTick and pierces once. The variant, lock, hit flag and approach
 * direction are stored under string keys, so update, getPlayerScale and onSizeEvent all read the
 * same values, and onActivate must write them before the first tick.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.assignable.utility.KokuganAbility;
import org.galnetor.anime.abilities.passives.ReverseScalePassive;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.items.weapons.KawakiBoStaffItem;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeFxHelper;
import org.galnetor.anime.util.AnimePlayerHelper;
import org.galnetor.anime.util.AnimeSounds;

public class SukunahikonaGodHunterAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    /**
     * Durations are in ticks; cooldown holds duration plus 200, so every place that needs the pure
     * cooldown recovers it as cooldown - duration = 200.
     */
    private int duration = 22;
    private int cooldown = 200 + this.duration;
    private float damage = 20.0F;
    private double range = 50.0D;
    private double rushSpeed = 4.25D;
    private double stoppingDistance = 1.2D;
    private float shrunkenScale = 0.28F;
    /**
     * Targeting is retried in update only while the current tick is at most 5; at tick 5 without a
     * target the ability is reset.
     */
    private int getTargetTime = 5;
    private double aimAssistDegrees = 6.5D;
    private double directAimHitboxInflation = 0.2D;
    /**
     * The staff window runs from tick 7 through staffEndTick = 7 + 20 - 1 = 26, and the staff
     * variant lasts staffDuration = 26 + 6 = 32 ticks.
     */
    private int staffStartTick = 7;
    private int staffActiveTicks = 20;
    private int staffEndTick = this.staffStartTick + this.staffActiveTicks - 1;
    private int staffDuration = this.staffEndTick + 6;
    private int staffEffectDuration = 40;
    private double staffEyeHeightOffset = 0.35D;
    /**
     * The methods below spell these keys out as literal strings rather than reading these fields,
     * so a key changed here must also be changed at each literal.
     */
    private final String targetTag = "anime_sukunahikona_god_hunter_target";
    private final String hasAttackedTAg = "anime_sukunahikona_god_hunter_hit";
    private final String staffVariantTag = "anime_sukunahikona_god_hunter_staff_variant";
    private final String approachXTag = "anime_sukunahikona_god_hunter_approach_x";
    private final String approachZTag = "anime_sukunahikona_god_hunter_approach_z";
    private final String shrunkFxActiveTag = "anime_sukunahikona_god_hunter_shrunk_fx_active";
    private final ResourceLocation shrinkFx = ResourceLocation.fromNamespaceAndPath("anime", "sukunahikona_godhunter_shrink");
    private final ResourceLocation growFx = ResourceLocation.fromNamespaceAndPath("anime", "sukunahikona_godhunter_grow");

    public SukunahikonaGodHunterAbility(String name, MobEffectCategory type, AbilityCategory categoryType, AbilityType abilityType, int cost) {
        super(name, type, categoryType, abilityType, cost);
        // The listener is registered once per instance and receives size events for every entity;
        // onSizeEvent filters for players with this ability active.
        MinecraftForge.EVENT_BUS.addListener(this::onSizeEvent);
    }

    public List<Component> getDescription() {
        List<Component> texts = new ArrayList<>();
        texts.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        texts.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType()));
        texts.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType()));
        texts.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        texts.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        texts.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Shows only the pure cooldown, 222 - 22 = 200 ticks, converted for display.
        texts.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        texts.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + (int) this.range));
        texts.add(Component.m_237113_(" "));
        texts.add(Component.m_237113_(ChatFormatting.GRAY + "Shrinks with Sukunahikona, locks onto an opponent you aim at during the first 5 ticks, then rushes forward and strikes with Kawaki's transformed fist. Missing the targeting window still consumes the cooldown."));
        texts.add(Component.m_237113_(ChatFormatting.DARK_PURPLE + "Bo Staff: " + ChatFormatting.GRAY + "Attach behind the target and pierce their eye, inflicting Blindness, Stagger, and Slowness X for 2 seconds. Has a +5 second cooldown."));
        return texts;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> buttons) {
        // Activation requires the Kokugan check; when it fails, only a ServerPlayer receives the
        // red message and nothing else happens.
        if (KokuganAbility.canUse(player, true)) {
            boolean staffVariant = KawakiBoStaffItem.hasItem(player);
            // Worked numbers: plain gives baseDuration 22 and baseCooldown 22 + 200 = 222; staff
            // gives 32 and 232. Only the plain variant passes through the ReverseScalePassive
            // damage multiplier and cooldown adjustment.
            int baseDuration = staffVariant ? this.staffDuration : this.duration;
            int baseCooldown = baseDuration + (this.cooldown - this.duration);
            float activateDamage = staffVariant ? this.damage : this.damage * ReverseScalePassive.getDamageMultiplier(player);
            int activateCooldown = staffVariant ? baseCooldown : ReverseScalePassive.getAdjustedCooldown(player, baseDuration, baseCooldown);
            // The plain variant aborts here, before any persistent data is written, when tryUse
            // refuses; the staff variant never calls tryUse.
            if (!staffVariant && !ReverseScalePassive.tryUse(player, 20)) {
                return;
            }

            // A marked target within range takes priority over the look-based search.
            LivingEntity calledTarget = AnimePlayerHelper.getSukunahikonaMarkedTarget(player, this.range);
            LivingEntity resolvedTarget = calledTarget != null ? calledTarget : this.findGodHunterTarget(player);
            // Per-use keys are reset before locking so state from an earlier use cannot leak in;
            // the hit flag must be false or neither strike branch in update fires.
            player.getPersistentData().m_128473_("anime_sukunahikona_god_hunter_target");
            player.getPersistentData().m_128379_("anime_sukunahikona_god_hunter_hit", false);
            player.getPersistentData().m_128379_("anime_sukunahikona_god_hunter_staff_variant", staffVariant);
            player.getPersistentData().m_128473_("anime_sukunahikona_god_hunter_approach_x");
            player.getPersistentData().m_128473_("anime_sukunahikona_god_hunter_approach_z");
            // A null target still starts the ability; update keeps searching until getTargetTime.
            if (resolvedTarget != null) {
                this.lockTarget(player, resolvedTarget);
            }

            if (staffVariant) {
                // The staff variant adds 100 ticks, so with the values above setAbility receives
                // 232 + 100 = 332.
                LegendsAbilities.setAbility(player, this, baseDuration, this.getDefaultCost(), activateDamage, activateCooldown + 100, (float) this.range);
            } else {
                LegendsAbilities.setAbility(player, this, baseDuration, this.getDefaultCost(), activateDamage, activateCooldown, (float) this.range);
            }

            // The mark is cleared only when it was actually used as the target, and only after
            // setAbility has run.
            if (calledTarget != null) {
                AnimePlayerHelper.clearSukunahikonaMark(player);
            }

            // The shrunk flag pairs with the shrink effect so the grow effect plays once, either
            // at the grow tick in update or in resetTicks.
            player.getPersistentData().m_128379_("anime_sukunahikona_god_hunter_shrunk_fx_active", true);
            AnimeFxHelper.playEntityEffect(player, this.shrinkFx);
            player.m_6210_();
        } else if (player instanceof ServerPlayer sp) {
            sp.m_240418_(Component.m_237113_("Must have Kokugan active to perform task.").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}), false);
        }
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (event.getEntity() instanceof Player player && this.isActive(player)) {
            int ticks = this.getCurrentTick(player);
            boolean staffVariant = this.isStaffVariant(player);
            // Plain growth starts at tick 13, where getPlayerScale begins rising; the staff
            // variant returns to full size at tick 7.
            int growTick = staffVariant ? this.staffStartTick : 13;
            if (ticks == growTick && player.getPersistentData().m_128471_("anime_sukunahikona_god_hunter_shrunk_fx_active")) {
                player.getPersistentData().m_128379_("anime_sukunahikona_god_hunter_shrunk_fx_active", false);
                AnimeFxHelper.playEntityEffect(player, this.growFx);
            }

            // These are the ticks on which getPlayerScale returns a new value: 1 to 6 while
            // shrinking, 13 to 16 while growing, and the single jump to 1.0 at staffStartTick for
            // the staff variant.
            if (ticks >= 1 && ticks <= 6 || (staffVariant && ticks == this.staffStartTick || !staffVariant && ticks >= 13 && ticks <= 16)) {
                player.m_6210_();
            }

            // The stored lock is null if it was never set or the entity is gone or fails m_6084_,
            // in which case the search is retried within the targeting window.
            LivingEntity target = this.getStoredTarget(player);
            if (target == null && ticks <= this.getTargetTime) {
                LivingEntity markedTarget = AnimePlayerHelper.getSukunahikonaMarkedTarget(player, this.range);
                target = markedTarget != null ? markedTarget : this.findGodHunterTarget(player);
                if (target != null) {
                    this.lockTarget(player, target);
                    if (markedTarget != null) {
                        AnimePlayerHelper.clearSukunahikonaMark(player);
                    }
                }
            }

            if (target == null) {
                // The message is sent once, at exactly tick 5, and only when f_46443_ is false.
                if (ticks == this.getTargetTime && !player.m_9236_().f_46443_) {
                    player.m_5661_(Component.m_237113_("No opponent was found.").m_130940_(ChatFormatting.RED), true);
                }

                // Reaching tick 5 without a target ends the ability through resetTicks, which also
                // replays the grow effect since the shrunk flag is still set.
                if (ticks >= this.getTargetTime) {
                    this.resetTicks(player, true);
                }

                return;
            }

            // The staff variant skips the rush and punch entirely; updateStaffVariant owns its
            // whole timeline.
            if (staffVariant) {
                this.updateStaffVariant(player, target, ticks);
                return;
            }

            // The rush covers ticks 3 to 15 and stops as soon as the hit flag is set.
            if (ticks >= 3 && ticks < 16 && !player.getPersistentData().m_128471_("anime_sukunahikona_god_hunter_hit")) {
                // The target's horizontal speed is added to rushSpeed so the player keeps closing
                // on a fleeing target; a target moving 0.3 per tick gives a step cap of 4.55.
                double targetSpeed = target.m_20184_().m_82542_(1.0D, 0.0D, 1.0D).m_82553_();
                this.moveTowardAttackPosition(player, target, this.rushSpeed + targetSpeed);
                this.faceTarget(player, target);
                player.f_19864_ = true;
                player.m_183634_();
                if (player.m_9236_().f_46443_ && player.m_9236_().f_46441_.m_188501_() < 0.65F) {
                    player.m_9236_().m_7106_(ParticleTypes.f_123789_, player.m_20185_(), player.m_20186_() + 0.6D, player.m_20189_(), 0.0D, 0.05D, 0.0D);
                }
            }

            // The strike happens only at tick 16 and sets the hit flag first, so it cannot repeat
            // within the same activation.
            if (!player.getPersistentData().m_128471_("anime_sukunahikona_god_hunter_hit") && ticks == 16) {
                player.getPersistentData().m_128379_("anime_sukunahikona_god_hunter_hit", true);
                this.snapToAttackPosition(player, target);
                this.faceTarget(player, target);
                AnimationHelper.playAnimation(player, AnimeAnimations.NORMAL_PUNCH);
                player.m_20256_(Vec3.f_82478_);
                player.f_19864_ = true;
                // Reach is checked after snapping, so a target that moved far between ticks can
                // still be missed; damage is applied only when f_46443_ is false.
                if (!player.m_9236_().f_46443_ && this.isWithinStrikeReach(player, target)) {
                    target.f_19802_ = 0;
                }

                if (!player.m_9236_().f_46443_ && this.isWithinStrikeReach(player, target)) {
                    // Knockback and sound follow only when m_6469_ reports that damage was
                    // applied.
                    if (target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 60, false, false), this.getDamage(player))) {
                        DamageHelper.knockback(target, player, 1.75F);
                        LegendsSounds.playSoundAtEntity(target, SoundEvents.f_11913_, 2.0F, 0.8F);
                    }
                }
            }
        }
    }

    @Override
    public void resetTicks(LivingEntity player, boolean check) {
        // Runs on normal expiry and on the early no-target reset in update.
        super.resetTicks(player, check);
        if (player instanceof Player p) {
            // Plays the grow effect only if the shrunk flag was never cleared in update, that is,
            // when the ability ended before the grow tick.
            if (p.getPersistentData().m_128471_("anime_sukunahikona_god_hunter_shrunk_fx_active")) {
                AnimeFxHelper.playEntityEffect(p, this.growFx);
            }

            p.getPersistentData().m_128473_("anime_sukunahikona_god_hunter_target");
            p.getPersistentData().m_128473_("anime_sukunahikona_god_hunter_hit");
            p.getPersistentData().m_128473_("anime_sukunahikona_god_hunter_staff_variant");
            p.getPersistentData().m_128473_("anime_sukunahikona_god_hunter_approach_x");
            p.getPersistentData().m_128473_("anime_sukunahikona_god_hunter_approach_z");
            p.getPersistentData().m_128473_("anime_sukunahikona_god_hunter_shrunk_fx_active");
            // m_6210_ is called after the keys are cleared, when getPlayerScale no longer sees the
            // ability as active.
            p.m_6210_();
        }
    }

    private Vec3 getHorizontalApproach(Player player, LivingEntity target) {
        // Horizontal direction from player to target; if they overlap it falls back to the
        // player's flattened look vector, then to +Z, so callers always get a unit vector.
        Vec3 dir = target.m_20182_().m_82546_(player.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        if (dir.m_82556_() < 1.0E-6D) {
            dir = player.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        }

        return dir.m_82556_() < 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : dir.m_82541_();
    }

    private LivingEntity getStoredTarget(Player player) {
        if (!player.getPersistentData().m_128441_("anime_sukunahikona_god_hunter_target")) {
            return null;
        }
        // Looks the entity up by the stored id; anything not a LivingEntity, or failing m_6084_,
        // counts as no target.
        Entity entity = player.m_9236_().m_6815_(player.getPersistentData().m_128451_("anime_sukunahikona_god_hunter_target"));
        return entity instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    private LivingEntity findGodHunterTarget(Player player) {
        // Exact aim with hitboxes inflated by 0.2 is tried first, and only on failure the 6.5
        // degree assisted cone.
        LivingEntity target = AnimeEntityHelper.findPreciseLookTarget(player, this.range, this.directAimHitboxInflation);
        if (target != null) {
            return target;
        }
        return AnimeEntityHelper.findAssistedLookTarget(player, this.range, this.aimAssistDegrees);
    }

    private void lockTarget(Player player, LivingEntity target) {
        // The approach direction is fixed at lock time, so the attack point stays on the same side
        // of the target even if it circles the player.
        player.getPersistentData().m_128405_("anime_sukunahikona_god_hunter_target", target.m_19879_());
        Vec3 approach = this.getHorizontalApproach(player, target);
        player.getPersistentData().m_128347_("anime_sukunahikona_god_hunter_approach_x", approach.f_82479_);
        player.getPersistentData().m_128347_("anime_sukunahikona_god_hunter_approach_z", approach.f_82481_);
    }

    // Point just short of the target along the locked approach direction, leading the target's movement.
    private Vec3 getAttackPosition(Player player, LivingEntity target) {
        Vec3 approach = new Vec3(
                player.getPersistentData().m_128459_("anime_sukunahikona_god_hunter_approach_x"),
                0.0D,
                player.getPersistentData().m_128459_("anime_sukunahikona_god_hunter_approach_z")
        );
        // A near-zero stored direction means no approach was saved, so the live direction is
        // computed instead.
        if (approach.m_82556_() < 1.0E-6D) {
            approach = this.getHorizontalApproach(player, target);
        }

        Vec3 targetCenter = target.m_20191_().m_82399_();
        // Leads the target by 0.45 of its current velocity. Example: approach (1,0,0), centre x
        // 10, velocity x 0.2 gives x = 10 + 0.09 - 1.2 = 8.89.
        Vec3 targetVelocity = target.m_20184_().m_82490_(0.45D);
        Vec3 normalized = approach.m_82541_();
        // Half of f_20378_ of the player type's base dimensions is subtracted so the player's feet
        // land about that far below the target's centre.
        double legHeight = player.m_6095_().m_20680_().f_20378_ * 0.5D;
        return new Vec3(
                targetCenter.f_82479_ + targetVelocity.f_82479_ - normalized.f_82479_ * this.stoppingDistance,
                targetCenter.f_82480_ + targetVelocity.f_82480_ - legHeight,
                targetCenter.f_82481_ + targetVelocity.f_82481_ - normalized.f_82481_ * this.stoppingDistance
        );
    }

    private void moveTowardAttackPosition(Player player, LivingEntity target, double speed) {
        Vec3 destination = this.getAttackPosition(player, target);
        Vec3 delta = destination.m_82546_(player.m_20182_());
        double distance = delta.m_82553_();
        if (distance > 1.0E-4D) {
            // The step is capped at speed: at distance 10 with speed 4.25 the step is delta scaled
            // by 0.425; at distance 3 the whole delta is taken.
            Vec3 step = distance <= speed ? delta : delta.m_82490_(speed / distance);
            player.m_6478_(MoverType.SELF, step);
        }

        // Velocity is zeroed after every step so only this scripted motion moves the player during
        // the rush.
        player.m_20256_(Vec3.f_82478_);
    }

    private void snapToAttackPosition(Player player, LivingEntity target) {
        Vec3 destination = this.getAttackPosition(player, target);
        // The strike position is reached by teleport rather than movement, so at tick 16 the
        // player is placed exactly at the attack point.
        this.teleportPlayer(player, destination);
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
        player.m_183634_();
    }

    private void updateStaffVariant(Player player, LivingEntity target, int ticks) {
        // Outside ticks 7 to 26 the staff variant does nothing, though the ability stays active
        // until tick 32.
        if (ticks < this.staffStartTick || ticks > this.staffEndTick) {
            return;
        }

        // The player is re-pinned behind the target every tick of the window; the pierce and
        // animation happen once, on the first tick, because the hit flag is set then.
        this.attachToTargetBack(player, target, ticks == this.staffStartTick);
        if (!player.getPersistentData().m_128471_("anime_sukunahikona_god_hunter_hit")) {
            player.getPersistentData().m_128379_("anime_sukunahikona_god_hunter_hit", true);
            AnimationHelper.playAnimation(player, AnimeAnimations.GOD_HUNTER_STAFF);
            this.applyStaffPierce(player, target);
        }
    }

    private void attachToTargetBack(Player player, LivingEntity target, boolean snapRotation) {
        // The target's facing is built from target.f_20883_ with a zero first argument and
        // flattened, falling back to its look vector and then +Z.
        Vec3 forward = Vec3.m_82498_(0.0F, target.f_20883_).m_82542_(1.0D, 0.0D, 1.0D);
        if (forward.m_82556_() < 1.0E-6D) {
            forward = target.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        }

        if (forward.m_82556_() < 1.0E-6D) {
            forward = new Vec3(0.0D, 0.0D, 1.0D);
        }

        // Places the player just outside both hitboxes; two bodies 0.6 wide give 0.3 + 0.3 + 0.05
        // = 0.65 behind the target.
        double backOffset = target.m_20205_() * 0.5D + player.m_20205_() * 0.5D + 0.05D;
        // Height is chosen so the player's eye sits 0.35 above the target's eye line.
        Vec3 targetPos = target.m_20182_()
                .m_82546_(forward.m_82541_().m_82490_(backOffset))
                .m_82520_(0.0D, target.m_20188_() - target.m_20186_() - player.m_20192_() + this.staffEyeHeightOffset, 0.0D);
        this.faceTargetEye(player, target);
        // On the first window tick a ServerPlayer is moved through f_8906_ with its rotation,
        // after faceTargetEye has set it; later ticks use m_6034_ for position only.
        if (snapRotation && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_8906_.m_9774_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, player.m_146908_(), player.m_146909_());
        } else {
            player.m_6034_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
        }

        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
        player.m_183634_();
    }

    private void applyStaffPierce(Player player, LivingEntity target) {
        // Runs only when f_46443_ is false and the target is within strike reach; otherwise the
        // hit flag is still set and no pierce happens this activation.
        if (player.m_9236_().f_46443_ || !this.isWithinStrikeReach(player, target)) {
            return;
        }

        target.f_19802_ = 0;
        if (target.m_6469_(LegendsDamageSource.piercing(target.m_9236_(), target, player, 60, false, false), this.getDamage(player))) {
            // Effects last 40 ticks, with amplifier 1 for the first two and 10 for the third, and
            // are applied only when m_6469_ reports damage.
            LegendsAbilities.addEffect(target, MobEffects.f_19610_, this.staffEffectDuration, 1);
            LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), this.staffEffectDuration, 1);
            LegendsAbilities.addEffect(target, MobEffects.f_19597_, this.staffEffectDuration, 10);
            LegendsSounds.playSoundAtEntity(target, AnimeSounds.PIERCING_THRUST, 1.0F, 0.85F);
            if (target.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123798_, target.m_20185_(), target.m_20188_(), target.m_20189_(), 10, 0.2D, 0.18D, 0.2D, 0.05D);
            }
        }
    }

    private boolean isWithinStrikeReach(Player player, LivingEntity target) {
        // Reach holds if the player box inflated by 2.25 meets the target box inflated by 0.35, or
        // the squared centre distance is at most 20.25, that is, 4.5 blocks.
        return player.m_20191_().m_82400_(2.25D).m_82381_(target.m_20191_().m_82400_(0.35D))
                || player.m_20191_().m_82399_().m_82557_(target.m_20191_().m_82399_()) <= 20.25D;
    }

    private void teleportPlayer(Player player, Vec3 destination) {
        // A ServerPlayer is moved through f_8906_ with its current rotation; any other player uses
        // m_6021_.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_8906_.m_9774_(destination.f_82479_, destination.f_82480_, destination.f_82481_, player.m_146908_(), player.m_146909_());
        } else {
            player.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        }
    }

    private void faceTarget(Player player, LivingEntity target) {
        Vec3 targetCenter = target.m_20191_().m_82399_();
        player.m_7618_(EntityAnchorArgument.Anchor.EYES, targetCenter);
    }

    private void faceTargetEye(Player player, LivingEntity target) {
        Vec3 targetEyes = target.m_146892_();
        player.m_7618_(EntityAnchorArgument.Anchor.EYES, targetEyes);
    }

    public SoundEvent getCastSound(LivingEntity player) {
        return SoundEvents.f_11852_;
    }

    public void onSizeEvent(EntityEvent.Size event) {
        // Ignores non-players, players not yet added to the world, and players for which m_21221_
        // returns null.
        if (!(event.getEntity() instanceof Player player) || !player.isAddedToWorld() || player.m_21221_() == null) {
            return;
        }
        if (this.isActive(player)) {
            // Scales the player type's base dimensions by the current curve value and sets eye
            // height to 0.85 of the scaled f_20378_; at scale 0.28 both shrink proportionally.
            float scale = this.getPlayerScale(player);
            EntityDimensions dimensions = player.m_6095_().m_20680_().m_20388_(scale);
            event.setNewSize(dimensions, true);
            event.setNewEyeHeight(dimensions.f_20378_ * 0.85F);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderPlayerPre(RenderPlayerEvent.Pre event) {
        super.renderPlayerPre(event);
        // Rendering applies the same getPlayerScale value to the pose stack, so the drawn size
        // matches the size set in onSizeEvent.
        if (this.isActive(event.getEntity())) {
            float scale = this.getPlayerScale(event.getEntity());
            event.getPoseStack().m_85841_(scale, scale, scale);
        }
    }

    private float getPlayerScale(LivingEntity player) {
        int ticks = this.getCurrentTick(player);
        // The staff variant returns to full size from tick 7 regardless of the plain curve.
        if (player instanceof Player player1 && this.isStaffVariant(player1) && ticks >= this.staffStartTick) {
            return 1.0F;
        }
        // Curve example: tick 3 gives progress 0.5, eased 0.5, scale 1 + (0.28 - 1) * 0.5 = 0.64;
        // ticks 7 to 12 hold 0.28; tick 14 is again 0.64; from tick 17 the scale is 1.0.
        if (ticks <= 6) {
            return this.smoothScale(1.0F, this.shrunkenScale, ticks / 6.0F);
        }
        if (ticks <= 12) {
            return this.shrunkenScale;
        }
        return ticks <= 16 ? this.smoothScale(this.shrunkenScale, 1.0F, (ticks - 12) / 4.0F) : 1.0F;
    }

    private boolean isStaffVariant(Player player) {
        return this.isStaffVariantActive(player);
    }

    public boolean isStaffVariantActive(Player player) {
        return player.getPersistentData().m_128471_("anime_sukunahikona_god_hunter_staff_variant");
    }

    // Smoothstep interpolation between start and end.
    private float smoothScale(float start, float end, float progress) {
        // Clamping keeps the result between start and end even for ticks outside the intended
        // range.
        progress = Math.max(0.0F, Math.min(1.0F, progress));
        float eased = progress * progress * (3.0F - 2.0F * progress);
        return start + (end - start) * eased;
    }

    /**
     * The ability counts as restrictive for exactly as long as it is active, including the idle
     * ticks after the staff window.
     */
    public boolean getRestrictiveState(LivingEntity living) {
        return this.isActive(living);
    }
}

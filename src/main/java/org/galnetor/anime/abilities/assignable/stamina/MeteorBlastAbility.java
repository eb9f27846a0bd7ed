/*
 * Runs a timed melee combo. On activation the player dashes for the first few ticks. During ticks
 * 1 to 6 it picks one living target and stores that target's entity id and a lock flag in the
 * player's persistent data. Each later tick of update follows a fixed schedule of teleports,
 * strikes and animation cues, ending in a ki finisher at tick 55. Strikes and teleports run only
 * on the server, while facing and velocity changes run on both sides. When the target is lost or a
 * teleport fails, abortSequence resets the animation and ticks, which also clears the stored
 * target, and client render hooks draw a beam from the arm after tick 54.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.client.LegendsColor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.util.AnimeFxHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.galnetor.anime.util.TeleportHelper;
import org.galnetor.anime.util.client.AnimeClientUtil;

/**
 * Stamina ability that also reports itself as restrictive and as an offhand ability, both tied to
 * whether it is active.
 */
public class MeteorBlastAbility extends LegendsAssignableAbility implements IOffhandAbility, IRestictiveAbility {

    /**
     * Finisher effect ids; getFinisherFx picks the second when the player's capability reports
     * getUI as true.
     */
    private ResourceLocation finisherFx = ResourceLocation.fromNamespaceAndPath("anime", "final_meteor_blast");
    private ResourceLocation muiFinisherFx = ResourceLocation.fromNamespaceAndPath("anime", "final_meteor_blast_mui");
    /**
     * Active length in ticks; the schedule in update places its last event at tick 55, inside this
     * window, and the activation and finisher effects also last this long.
     */
    private int duration = 65;
    private int damage = 7;
    /**
     * Derived from duration, so 65 + 200 = 265 ticks.
     */
    private int cooldown = duration + 200;
    private float range = 16.0f;

    /**
     * Persistent-data keys: the first holds the target's entity id, the second records that target
     * selection already succeeded this use.
     */
    private String mbTarget = "mb_target";
    private String mbLocked = "mb_locked";
    /**
     * Largest gap at which a strike lands; the tether distances allow more slack before the player
     * is pulled back to the target.
     */
    private double meleeHitDistance = 3.0;
    private double comboTetherDistance = 4.0;
    private double finisherTetherDistance = 5.0;
    /**
     * Candidate offsets handed to TeleportHelper for every teleport near a destination, each list
     * starting with zero.
     */
    private double[] teleportYOffsets = new double[]{0, 0.5, -0.5, 1.0, -1.0};
    private double[] teleportRadii = new double[]{0, 0.6, 1.0, 1.35};
    private double[] teleportAngles = new double[]{0, Math.PI * 0.5, Math.PI, Math.PI * 1.5};

    public MeteorBlastAbility(String name, MobEffectCategory mobEffectCategory, AbilityCategory categoryType,
                              AbilityType type, int cost) {
        super(name, mobEffectCategory, categoryType, type, cost);
    }

    @Override
    public boolean getRestrictiveState(LivingEntity entity) {
        // The restriction lasts exactly as long as the ability is active.
        return this.isActive(entity);
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "43"));
        // Cooldown is shown through BookOfLegends' conversion of the 265-tick value.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Stringed melee into a teleport-knee and a finishing energy wave."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        // Registers this use with its duration, cost, damage, cooldown and range; update later
        // reads the range back through getRange.
        LegendsAbilities.setAbility(player, this, duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.METEOR_BLAST_1);
        // The activation effect is added on the server only, for the whole duration at amplifier
        // 10.
        if (!player.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(player, MobEffects.f_19613_, this.duration, 10);
        }
        // Drops any previous target and lock so selection runs afresh in ticks 1 to 6.
        CompoundTag data = player.getPersistentData();
        data.m_128473_(mbTarget);
        data.m_128379_(mbLocked, false);
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean isClientSide) {
        // Clears both keys after the base reset, so an aborted combo leaves no stale target for
        // the next use.
        super.resetTicks(entity, isClientSide);
        CompoundTag data = entity.getPersistentData();
        data.m_128473_(mbTarget);
        data.m_128473_(mbLocked);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if (!(event.getEntity() instanceof Player player) || !this.isActive(player)) return;

        int tick = this.getCurrentTick(player);
        // Ticks 0 to 4 push the player at speed 1.5 toward the lock-on target, or along the look
        // direction when there is none.
        if (tick <= 4) {
            LivingEntity lockTarget = GokuLockOnHelper.getTarget(player);
            Vec3 dashDir = lockTarget != null ? GokuLockOnHelper.getDirectionToTarget(player, lockTarget) : player.m_20154_();
            double dashSpeed = 1.5;
            GokuLockOnHelper.applyDashVelocity(player, dashDir, dashSpeed);
        }

        // Selection runs until its first success within ticks 1 to 6, and the lock flag stops
        // later ticks from swapping targets. A lock-on target is kept only if it is within range
        // and passes m_142582_; otherwise the nearest entity in a 120-degree cone is used.
        if (!this.getLocked(player) && tick >= 1 && tick <= 6) {
            double range = this.getRange(player);
            LivingEntity locked = GokuLockOnHelper.getTarget(player);
            LivingEntity cand = (locked != null
                    && player.m_20270_(locked) <= range
                    && player.m_142582_(locked))
                    ? locked
                    : findTargetInFront(player, range, Math.toRadians(120));

            if (cand != null) {
                this.setTarget(player, cand);
                this.setLocked(player, true);
            }
        }

        LivingEntity target = this.getTarget(player);
        // With no living target the ability waits up to tick 6, giving selection its full window,
        // and aborts from tick 7 on.
        if (target == null || !target.m_6084_()) {
            if (tick > 6) {
                this.abortSequence(player);
            }
            return;
        }

        // From tick 6 the player is held in place each tick; from tick 7 the server also calls
        // maintainComboPosition, which keeps or restores the tether and aborts when it can't.
        if (tick >= 6) {
            player.m_6858_(false);
            player.m_183634_();
            // Tick 35 is spared the zeroing because that tick sets an upward velocity of 0.6
            // further down; zeroing resumes at tick 36.
            if (tick != 35) {
                player.m_20256_(Vec3.f_82478_);
                player.f_19864_ = true;
            }
            if (tick > 6 && !player.m_9236_().f_46443_ && !this.maintainComboPosition(player, target, tick)) {
                this.abortSequence(player);
                return;
            }
        }

        // Turns the player toward the target every tick, on both sides, before this tick's
        // scheduled events.
        this.face(player, target.m_20182_());

        if (tick == 6) {
            // Tick 6 first needs a server teleport in front of the target at 1.4 blocks; a failed
            // teleport aborts before the animation plays.
            if (!player.m_9236_().f_46443_ && !this.teleportInFrontSafely(player, target, 1.4F)) {
                this.abortSequence(player);
                return;
            }
            AnimationHelper.playAnimation(player, AnimeAnimations.METEOR_BLAST_2);
        } else if (tick == 12) {
            AnimationHelper.playAnimation(player, AnimeAnimations.METEOR_BLAST_3);
        } else if (tick == 22) {
            AnimationHelper.playAnimation(player, AnimeAnimations.METEOR_BLAST_4);
        } else if (tick == 32) {
            AnimationHelper.playAnimation(player, AnimeAnimations.METEOR_BLAST_5);
        } else if (tick == 47) {
            AnimationHelper.playAnimation(player, AnimeAnimations.METEOR_BLAST_6);
        }

        // First strike: 7 damage with a slight upward push, then 20 ticks of slow and GROUNDED at
        // amplifier 4, only if the strike landed.
        if (tick == 8 && this.lightHit(player, target, new Vec3(0, 0.25, 0))) {
            this.slowAndGround(target, 20, 4);
        }

        // Ticks 18, 23, 28 and 44 each move the player 1.35 blocks behind the target and face it
        // again, aborting when no spot is found; only ticks 18, 28 and 44 strike.
        if (tick == 18) {
            if (!player.m_9236_().f_46443_ && !this.teleportBehind(player, target, 1.35)) {
                this.abortSequence(player);
                return;
            }
            this.face(player, target.m_20182_());
            if (this.lightHit(player, target, new Vec3(0, 0.45, 0.05))) {
                DamageHelper.knockback(target, player, 1.0f);
                this.slowAndGround(target, 20, 6);
            }
        }

        if (tick == 23) {
            if (!player.m_9236_().f_46443_ && !this.teleportBehind(player, target, 1.35)) {
                this.abortSequence(player);
                return;
            }
            this.face(player, target.m_20182_());
            // Tick 23 deals no damage; the server applies knockback alone, and only within
            // meleeHitDistance.
            if (!player.m_9236_().f_46443_ && player.m_20270_(target) <= this.meleeHitDistance) {
                DamageHelper.knockback(target, player, 1f);
            }
        }

        if (tick == 28) {
            if (!player.m_9236_().f_46443_ && !this.teleportBehind(player, target, 1.35)) {
                this.abortSequence(player);
                return;
            }
            this.face(player, target.m_20182_());
            if (this.lightHit(player, target, new Vec3(0, 0.45, 0.05))) {
                DamageHelper.knockback(target, player, 1.0f);
            }
        }

        if (tick == 35) {
            // Launch tick keeps the horizontal velocity and sets the vertical part to 0.6.
            PlayerUtil.setVelocity(player, player.m_20184_().f_82479_, 0.6, player.m_20184_().f_82481_, true);
        }

        // Last strike before the finisher: weaker knockback of 0.5 but the highest slow amplifier,
        // 8.
        if (tick == 44) {
            if (!player.m_9236_().f_46443_ && !this.teleportBehind(player, target, 1.35)) {
                this.abortSequence(player);
                return;
            }
            this.face(player, target.m_20182_());
            if (this.lightHit(player, target, new Vec3(0, 0.45, 0.05))) {
                DamageHelper.knockback(target, player, 0.5f);
                this.slowAndGround(target, 20, 8);
            }
        }

        // Tick 50 moves the player in front at 3.0 blocks; from this tick maintainComboPosition
        // uses the 5-block tether and the 3.0 recovery distance.
        if (tick == 50 && !player.m_9236_().f_46443_ && !this.teleportInFrontSafely(player, target, 3.0)) {
            this.abortSequence(player);
            return;
        }

        if (tick == 54 && !player.m_9236_().f_46443_) {
            // The finisher effect spawns on the target one tick before its damage.
            AnimeFxHelper.playEntityEffect(target, this.getFinisherFx(player), 0);
        }

        // Finisher uses the strike filters except m_142582_, allows up to 5 blocks and deals 15 ki
        // damage; the sound and the effect lasting 65 ticks at amplifier 6 follow only when the
        // damage call succeeds.
        if (tick == 55 && !player.m_9236_().f_46443_ && player.m_20270_(target) <= this.finisherTetherDistance && !player.m_7307_(target)
                && !(target instanceof ArmorStand s && s.m_31677_())
                && !(target instanceof TamableAnimal a && a.m_269323_() == player)
                && target.m_6469_(AnimeDamageSources.ki(target.m_9236_(), target, player, 40, false, false), 15.0f)) {
            LegendsSounds.playSoundAtEntity(target, AnimeSounds.RASENGAN_HIT, 1.0f, 1.0f);
            LegendsAbilities.addEffect(target, MobEffects.f_19597_, this.duration, 6);
        }
    }

    /**
     * Returns the closest entity whose eye lies within range and inside the cone; the threshold is
     * the cosine of half the cone, so 120 degrees gives cos 60° = 0.5.
     */
    private LivingEntity findTargetInFront(Player player, double range, double fovRadians) {
        double minDot = Math.cos(fovRadians * 0.5);
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_().m_82541_();
        LivingEntity best = null;
        // Distances compare squared; a range of 16 starts at 256, which also drops entities in the
        // search box's corners beyond 16 blocks.
        double bestD2 = range * range;

        for (LivingEntity le : player.m_9236_().m_45976_(LivingEntity.class,
                player.m_20191_().m_82400_(range))) {
            // Skips the player itself, entities for which m_7307_ holds, armor stands with
            // m_31677_ set, and the player's own tamed animals.
            if (le == player
                    || player.m_7307_(le)
                    || (le instanceof ArmorStand s && s.m_31677_())
                    || (le instanceof TamableAnimal a && a.m_269323_() == player)) continue;
            Vec3 to = le.m_146892_().m_82546_(eye);
            double d2 = to.m_82556_();
            // Each accepted entity lowers bestD2, so later candidates must be at least as close;
            // an equal distance replaces the earlier one.
            if (d2 > bestD2) continue;
            Vec3 dir = to.m_82541_();
            double dot = look.m_82526_(dir);
            // The dot of two unit vectors is the cosine of the angle between them, so a value
            // below minDot lies outside the cone.
            if (dot < minDot) continue;
            best = le;
            bestD2 = d2;
        }
        return best;
    }

    /**
     * Applies one combo strike and reports whether it landed, so callers add knockback or slow
     * only after a real hit; it always returns false on the client.
     */
    private boolean lightHit(Player player, LivingEntity target, Vec3 knock) {
        if (player.m_9236_().f_46443_) return false;
        if (player.m_20270_(target) > this.meleeHitDistance) return false;
        if (!player.m_142582_(target)) return false;
        if (player.m_7307_(target)) return false;
        if (target instanceof ArmorStand s && s.m_31677_()) return false;
        if (target instanceof TamableAnimal a && a.m_269323_() == player) return false;
        float amt = (float) this.damage;
        if (target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 40, false, false), amt)) {
            // Only a successful damage call adds the knock vector as velocity, sets f_19864_ and
            // plays the impact sound.
            target.m_5997_(knock.f_82479_, knock.f_82480_, knock.f_82481_);
            target.f_19864_ = true;
            LegendsSounds.playSoundAtEntity(target, AnimeSounds.IMPACT, 1.0f, 1.0f);
            return true;
        }
        return false;
    }

    /**
     * Both effects share one length; GROUNDED always uses amplifier 1 while the slow amplifier
     * varies by strike.
     */
    private void slowAndGround(LivingEntity target, int ticks, int amp) {
        if (!target.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(target, MobEffects.f_19597_, ticks, amp);
            LegendsAbilities.addEffect(target, (MobEffect) LegendsAbilities.GROUNDED.get(), ticks, 1);
        }
    }

    /**
     * Uses the larger of minDistance and the half-widths plus 0.4 along the target's flat facing;
     * two entities 0.6 wide give 1.0, so both 1.4 and 3.0 win. On success the yaw toward the
     * target is passed to three setters.
     */
    private boolean teleportInFrontSafely(Player player, LivingEntity target, double minDistance) {
        Vec3 forward = TeleportHelper.getFlatLookDirection(target);
        double hitRange = target.m_20205_() * 0.5 + player.m_20205_() * 0.5 + 0.4;
        double range = Math.max(minDistance, hitRange);
        Vec3 base = target.m_20182_().m_82549_(forward.m_82490_(range));
        if (!this.teleportNearTarget(player, base)) {
            return false;
        }
        Vec3 toTarget = target.m_20182_().m_82546_(player.m_20182_());
        // Yaw from atan2(-dx, dz): a target straight along +z gives 0 degrees, one along +x gives
        // -90.
        float yaw = (float) Math.toDegrees(Math.atan2(-toTarget.f_82479_, toTarget.f_82481_));
        player.m_146922_(yaw);
        player.m_5616_(yaw);
        player.m_5618_(yaw);
        return true;
    }

    private boolean teleportBehind(Player player, LivingEntity target, double distance) {
        // Offsets the target's position horizontally by distance against its flat facing, keeping
        // the target's own height.
        Vec3 forward = TeleportHelper.getFlatLookDirection(target).m_82490_(-distance);
        Vec3 dest = new Vec3(target.m_20185_() + forward.f_82479_, target.m_20186_(), target.m_20189_() + forward.f_82481_);
        if (!this.teleportNearTarget(player, dest)) {
            return false;
        }
        this.face(player, target.m_20182_());
        return true;
    }

    private ResourceLocation getFinisherFx(Player player) {
        IAnime cap = AnimeCap.getCap(player);
        // A missing capability falls back to the normal finisher effect.
        return cap != null && cap.getUI() ? this.muiFinisherFx : this.finisherFx;
    }

    private boolean teleportNearTarget(Player player, Vec3 destination) {
        // Tries the grounded search first and uses teleportNearbySafe only if that fails; false
        // means neither found a spot, which update treats as an abort.
        return TeleportHelper.teleportNearbyGrounded(player, destination, this.teleportYOffsets, this.teleportRadii, this.teleportAngles, true)
                || TeleportHelper.teleportNearbySafe(player, destination, this.teleportYOffsets, this.teleportRadii, this.teleportAngles, true);
    }

    /**
     * Returns false when the target fails isValidComboTarget or a recovery teleport fails. Within
     * the tether (4 blocks, 5 from tick 50) nothing moves; beyond it the player is put in front at
     * 1.4, or 3.0 from tick 50. Example: at tick 30 a target 4.5 blocks away triggers a 1.4-block
     * teleport.
     */
    private boolean maintainComboPosition(Player player, LivingEntity target, int tick) {
        if (!this.isValidComboTarget(player, target)) {
            return false;
        }

        double tetherDistance = tick >= 50 ? this.finisherTetherDistance : this.comboTetherDistance;
        if (player.m_20270_(target) <= tetherDistance) {
            return true;
        }

        double teleportDistance = tick >= 50 ? 3.0 : 1.4;
        return this.teleportInFrontSafely(player, target, teleportDistance);
    }

    private boolean isValidComboTarget(Player player, LivingEntity target) {
        // Same filters as a strike minus distance, plus a liveness check and a guard against
        // choosing the player itself.
        return target != player
                && target.m_6084_()
                && player.m_142582_(target)
                && !player.m_7307_(target)
                && !(target instanceof ArmorStand s && s.m_31677_())
                && !(target instanceof TamableAnimal a && a.m_269323_() == player);
    }

    /**
     * Ends the combo early: clears the animation framework and calls resetTicks with false, which
     * also removes both stored keys.
     */
    private void abortSequence(Player player) {
        AnimationHelper.resetFramework(player);
        this.resetTicks(player, false);
    }

    private void face(Player player, Vec3 at) {
        Vec3 dir = at.m_82546_(player.m_20182_());
        float yaw = (float) Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_));
        player.m_146922_(yaw);
        player.m_5616_(yaw);
        player.m_5618_(yaw);
    }

    private void setTarget(Player player, LivingEntity target) {
        // Stores only the entity id; getTarget resolves it again from the player's level on each
        // call.
        player.getPersistentData().m_128405_(this.mbTarget, target.m_19879_());
    }

    private LivingEntity getTarget(Player player) {
        // An id of 0 means no stored target; an id that resolves to nothing or to a non-living
        // entity also yields null, which update treats as a lost target.
        int id = player.getPersistentData().m_128451_(this.mbTarget);
        if (id == 0) return null;
        Entity e = player.m_9236_().m_6815_(id);
        return e instanceof LivingEntity le ? le : null;
    }

    private void setLocked(Player player, boolean value) {
        player.getPersistentData().m_128379_(this.mbLocked, value);
    }

    private boolean getLocked(Player player) {
        return player.getPersistentData().m_128471_(this.mbLocked);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        LivingEntity livingEntity = event.getLivingEntity();
        // After tick 54, while active, draws a beam from the player's arm in third person; push
        // and pop keep the arm transform out of later rendering.
        if (this.isActive(livingEntity)
                && event.getRenderer() instanceof PlayerRenderer renderer
                && livingEntity instanceof AbstractClientPlayer player
                && this.getCurrentTick(player) > 54) {
            PoseStack stack = event.getPoseStack();
            MultiBufferSource buffer = event.getMultiBufferSource();
            stack.m_85836_();
            ((PlayerModel) renderer.m_7200_()).m_6002_(livingEntity.m_5737_(), stack);
            stack.m_85837_(-0.575, 0.2, -0.5);
            AnimeClientUtil.drawKamehameha(stack, buffer, (PlayerModel) event.getRenderer().m_7200_(), player, 15728880, 50.0, 14.0f, 1, LegendsColor.YELLOW, 0.8F, 0.0f);
            stack.m_85849_();
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);
        Player player = event.getPlayer();
        // First-person counterpart, drawn only in the right-arm pass, with its own offset and 6.0f
        // in place of 14.0f.
        if (event.getSide() == HumanoidArm.RIGHT && this.isActive(player) && this.getCurrentTick(player) > 54) {
            PoseStack stack = event.getPoseStack();
            MultiBufferSource buffer = event.getMultiBufferSource();
            stack.m_85836_();
            ((PlayerModel) event.getRenderer().m_7200_()).m_6002_(event.getPlayer().m_5737_(), stack);
            stack.m_85837_(-0.6f, 0.3, -0.5);
            AnimeClientUtil.drawKamehameha(stack, buffer, (PlayerModel) event.getRenderer().m_7200_(), event.getPlayer(), 15728880, 50.0, 6.0f, 1, LegendsColor.YELLOW, 0.8F, 0.0f);
            stack.m_85849_();
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);
        Player player = event.getPlayer();
        if (this.isActive(player) && player.f_20911_) {
            event.getPlayerModel();
        }
    }

    public boolean isOffhandActive(LivingEntity entity) {
        // Offhand state mirrors the active state.
        return this.isActive(entity);
    }

    public float getOffhandSwingProgress(AbstractClientPlayer player, float partialTick) {
        // Swing progress is a fixed 0 for every tick.
        return 0f;
    }

}

/*
 * Implements a timed combo ability: onActivate plays the animation, registers the ability window
 * and records a target, and update then drives the sequence tick by tick. Ticks 0 to 5 dash the
 * player toward the target from getAcquisitionTarget. Tick 6 locks that target in, teleporting the
 * player in front of it if it is out of SEQUENCE_REACH, deals an opening hit and sets tagDbTpd.
 * After that both bodies are held still, four sphere effects appear around the target, the player
 * jumps behind and back in front, and ticks 30 and 31 play the impact and deal the main damage.
 * The target id and the flag live in the player's persistent data, so every way out goes through
 * resetTicks to clear them.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.RenderPlayerHandEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.sounds.LegendsSounds;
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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimeFxHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.GokuLockOnHelper;
import org.galnetor.anime.util.TeleportHelper;
import org.galnetor.anime.util.client.AnimeClientUtil;

public class DragonBurstAbility extends LegendsAssignableAbility implements IRestictiveAbility {

    /**
     * Effect ids: ballFx is started once per sphere under ballFxKeyPrefix plus the sphere index,
     * so stopBallEffects can stop each one by key; impactFx is played once at impactTick.
     */
    private ResourceLocation ballFx = ResourceLocation.fromNamespaceAndPath("anime", "dragon_burst_ball");
    private ResourceLocation impactFx = ResourceLocation.fromNamespaceAndPath("anime", "dragon_burst_impact");
    private String ballFxKeyPrefix = "dragon_burst_ball_";

    /**
     * Spawn ticks of the four spheres, four ticks apart; index i here matches the placement case i
     * in getBallOffset and the pitch step in update.
     */
    private int[] ballTicks = new int[] { 10, 14, 18, 22 };
    /**
     * Tick at which the spheres are replaced by the impact effect; the finishing damage follows
     * one tick later, at 31.
     */
    private int impactTick = 30;
    private double ballRadius = 1.65;
    private double ballHeight = 1.0;

    private int duration = 40;
    private int damage = 30;
    private int cooldown;
    /**
     * Only reported by getRange and getDescription, and passed to setAbility; the sequence itself
     * uses SEQUENCE_REACH and seekRadius.
     */
    private float range = 2.0F;

    private double seekRadius = 25.0;
    /**
     * Minimum dot product between the look vector and the direction to a candidate in
     * findTargetInFront; 0.5 accepts targets up to 60 degrees off the look direction.
     */
    private double fovCos = 0.5;
    private double frontOffset = 1.4;
    /**
     * The dash ends once the player is within this distance of the target, so the player stops
     * next to the target rather than on top of it.
     */
    private double approachStopDistance = 1.8;
    /**
     * Maximum distance at which a locked target stays valid; once the sequence has started, a
     * larger gap aborts it.
     */
    private static final double SEQUENCE_REACH = 4.0;

    /**
     * Key of the flag that tick 6 sets once the opening step has run; its presence means the
     * sequence has started.
     */
    private String tagDbTpd = "db_tp_done";
    /**
     * Key under which the target's m_19879_ value is stored, read back by getStoredTarget.
     */
    private String tagDbTargetId = "db_tp_target";

    /**
     * Search tables handed to both TeleportHelper calls in teleportNearTarget: five vertical
     * offsets, four radii and four quarter-turn angles.
     */
    private double[] teleportYOffsets = new double[] { 0.0, 0.5, -0.5, 1.0, -1.0 };
    private double[] teleportRadii = new double[] { 0.0, 0.6, 1.0, 1.35 };
    private double[] teleportAngles = new double[] { 0.0, (Math.PI / 2), Math.PI, (3 * Math.PI / 2) };

    public DragonBurstAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
        // Cooldown counts the active window too: 40 + 240 = 280, which is why getDescription
        // subtracts duration and shows 240.
        this.cooldown = this.duration + 240;

        // The render listeners are only registered on the client distribution, where the
        // @OnlyIn(Dist.CLIENT) methods exist.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::renderArmorLayerPost);
            MinecraftForge.EVENT_BUS.addListener(this::renderPlayerHandPost);
        }
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        // Shows only the wait after the ability ends, 280 - 40 = 240 ticks, not the full stored
        // cooldown.
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Goku moves around the opponent, surrounds his opponent with four energy spheres then blasts them away."));
        return list;
    }

    /**
     * The ability reports itself restrictive for exactly as long as it is active.
     */
    public boolean getRestrictiveState(LivingEntity entity) {
        return this.isActive(entity);
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.RASENGAN;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> data) {
        // Registers the ability window before the target is chosen, so isActive and getCurrentTick
        // already hold on the first update.
        AnimationHelper.playAnimation(player, AnimeAnimations.DRAGON_BURST);
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        if (!player.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(player, MobEffects.f_19613_, this.duration, 10);
        }
        CompoundTag tag = player.getPersistentData();
        // Clears the flag and target left over from an earlier run before a new target is looked
        // up, so getAcquisitionTarget does not just return a stale stored entity.
        tag.m_128473_(this.tagDbTpd);
        tag.m_128473_(this.tagDbTargetId);

        // Stores a first target right away so the dash ticks and the render hooks have one; update
        // may replace it during ticks 0 to 5.
        var target = this.getAcquisitionTarget(player);
        if (target != null) {
            tag.m_128405_(this.tagDbTargetId, target.m_19879_());
        }
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean playSounds) {
        // Reads the stored target before the tags are cleared below, since afterwards the sphere
        // effects on it could no longer be found.
        var target = this.getStoredTarget(entity);
        if (target != null && !entity.m_9236_().f_46443_) {
            this.stopBallEffects(target);
        }
        entity.getPersistentData().m_128473_(this.tagDbTpd);
        entity.getPersistentData().m_128473_(this.tagDbTargetId);
        // The tags are removed before the superclass reset runs, so nothing in that reset sees the
        // old target or flag.
        super.resetTicks(entity, playSounds);
    }

    @Override
    public double getRange(LivingEntity entity) {
        return this.range;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        // Everything below runs only for a player with this ability active; other entities just
        // get the superclass update.
        if (!(event.getEntity() instanceof Player player) || !this.isActive(player)) {
            return;
        }

        int tick = this.getCurrentTick(player);

        // Dash phase. The target is picked again every tick, so a better target can still be taken
        // before tick 6. The speed is min(1.0, dist - approachStopDistance): at 3.0 blocks it is
        // 1.0, at 2.2 blocks it is 0.4, and within 1.85 the player is stopped.
        if (tick <= 5) {
            var target = this.getAcquisitionTarget(player);

            if (target != null) {
                player.getPersistentData().m_128405_(this.tagDbTargetId, target.m_19879_());
                double dist = player.m_20270_(target);
                double remaining = dist - this.approachStopDistance;

                if (remaining > 0.05) {
                    Vec3 dir = GokuLockOnHelper.getDirectionToTarget(player, target);
                    GokuLockOnHelper.applyDashVelocity(player, dir, Math.min(1.0, remaining));
                } else {
                    player.m_20256_(Vec3.f_82478_);
                    player.f_19864_ = true;
                }
            } else {
                // With no target the player still dashes along m_20154_ at full strength, and tick
                // 6 then aborts if no target has turned up.
                GokuLockOnHelper.applyDashVelocity(player, player.m_20154_(), 1.0);
            }

        } else {
            player.m_20256_(Vec3.f_82478_);
            player.m_183634_();
            player.f_19864_ = true;
            player.m_6858_(false);
        }

        // One-time opening step, guarded by tagDbTpd so it runs once even if tick 6 is processed
        // more than once.
        if (tick == 6) {
            var tagATK = player.getPersistentData();
            boolean agarrado = tagATK.m_128471_(this.tagDbTpd);
            if (!agarrado) {
                var target = this.getAcquisitionTarget(player);
                if (target == null) {
                    if (!player.m_9236_().f_46443_) this.abortSequence(player);
                    return;
                }

                // When f_46443_ is true this branch only records the target; the checks, teleport,
                // stagger and damage run only in the other branch.
                if (player.m_9236_().f_46443_) {
                    tagATK.m_128405_(this.tagDbTargetId, target.m_19879_());
                } else {
                    boolean ok = this.isValidSequenceTarget(player, target, SEQUENCE_REACH);

                    // A target farther than SEQUENCE_REACH is not dropped: the player is first
                    // teleported in front of it, and only a failed teleport aborts.
                    if (!ok) ok = this.teleportInFrontSafely(player, target, this.frontOffset);
                    if (!ok) {
                        this.abortSequence(player);
                        return;
                    }

                    tagATK.m_128405_(this.tagDbTargetId, target.m_19879_());

                    player.m_20256_(Vec3.f_82478_);
                    target.m_20256_(Vec3.f_82478_);
                    player.f_19864_ = true;
                    target.f_19864_ = true;
                    this.face(player, target.m_20182_());

                    // Stagger lasts until just after the impact: (30 - 6) + 2 = 26 ticks.
                    LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), (this.impactTick - tick) + 2, 1);

                    // Same line-of-sight, ally, armor-stand and owner checks as the validity
                    // methods, applied to the 5.0 opening hit; the slow effect and the sound
                    // follow only if m_6469_ returns true.
                    if (player.m_142582_(target)
                            && !player.m_7307_(target)
                            && !(target instanceof ArmorStand as && as.m_31677_())
                            && !(target instanceof TamableAnimal pet && pet.m_269323_() == player)) {
                        if (target.m_6469_(AnimeDamageSources.ki(target.m_9236_(), target, player, 40, false, false), 5.0F)) {
                            LegendsAbilities.addEffect(target, MobEffects.f_19597_, this.duration, 10);
                            LegendsSounds.playSoundAtEntity(target, AnimeSounds.IMPACT, 1.0F, 1.0F);
                        }
                    }
                }

                // Set on both branches, including when the target was out of reach but the
                // teleport worked.
                tagATK.m_128379_(this.tagDbTpd, true);
            }
        }

        // From here on the tick handling works on the stored id, not on a fresh acquisition, so
        // the target stays fixed for the rest of the sequence.
        LivingEntity target = this.getStoredTarget(player);
        boolean sequenceStarted = player.getPersistentData().m_128471_(this.tagDbTpd);

        // Once started, any invalid target (dead, too far, out of sight, allied) stops the spheres
        // and ends the whole ability early.
        if (!player.m_9236_().f_46443_ && sequenceStarted && target != null
                && !this.isValidSequenceTarget(player, target, SEQUENCE_REACH)) {
            this.stopBallEffects(target);
            this.abortSequence(player);
            return;
        }

        if (target != null && target.m_6084_()) {
            if (!player.m_9236_().f_46443_) {
                if (tick < this.impactTick) {
                    // Each sphere whose tick has passed is started again every tick until impact,
                    // so at tick 20 spheres 0 to 2 are being kept up. Its sound plays only on its
                    // exact tick, rising in pitch from 1.15 to 1.15 + 3 × 0.08 = 1.39.
                    for (int i = 0; i < this.ballTicks.length; i++) {
                        if (tick >= this.ballTicks[i]) {
                            Vec3 offset = this.getBallOffset(target, i);
                            AnimeFxHelper.startEntityEffect(target, this.ballFxKeyPrefix + i, this.ballFx, 0, offset.f_82479_, offset.f_82480_, offset.f_82481_);
                        }
                        if (tick == this.ballTicks[i]) {
                            LegendsSounds.playSoundAtEntity(target, AnimeSounds.RASENGAN, 0.55F, 1.15F + i * 0.08F);
                        }
                    }
                }

                if (tick == this.impactTick) {
                    this.stopBallEffects(target);
                    AnimeFxHelper.playEntityEffect(target, this.impactFx, 0);
                }
            }
        } else if (tick >= 8) {
            if (!player.m_9236_().f_46443_) {
                this.abortSequence(player);
                return;
            }
        }

        // Holding phase up to tick 31: the player is stopped on both paths, the target only when
        // f_46443_ is false, and the player keeps facing it.
        if (sequenceStarted
                && tick <= (this.impactTick + 1)
                && target != null
                && this.isValidSequenceTarget(player, target, SEQUENCE_REACH)) {

            player.m_20256_(Vec3.f_82478_);
            if (!player.m_9236_().f_46443_) {
                target.m_20256_(Vec3.f_82478_);
                target.m_183634_();
                target.f_19864_ = true;
            }

            this.face(player, target.m_20182_());

            // At tick 18 the player jumps 1.35 blocks behind the target, and at 28 back in front
            // at frontOffset; a failed teleport here leaves the player where it is.
            if (tick == 18 && !player.m_9236_().f_46443_) {
                this.teleportBehind(player, target, 1.35);
            }

            if (tick == 28 && !player.m_9236_().f_46443_) {
                this.teleportInFrontSafely(player, target, this.frontOffset);
            }
        }

        if (tick == 31 && target != null) {
            LivingEntity t = target;
            if (sequenceStarted && this.isValidSequenceTarget(player, t, SEQUENCE_REACH)) {
                // The opening hit already dealt 5.0, so it is taken off here and clamped at zero;
                // if getDamage returns the configured 30, the finisher deals 25, for 30 in total.
                float finalDamage = Math.max(0.0F, this.getDamage(player) - 5.0F);

                if (!player.m_9236_().f_46443_ && t.m_6469_(AnimeDamageSources.ki(t.m_9236_(), t, player, 40, false, false), finalDamage)) {
                    LegendsSounds.playSoundAtEntity(t, AnimeSounds.RASENGAN_HIT, 1.0F, 1.0F);
                    if (!t.m_9236_().f_46443_) {
                        LegendsAbilities.addEffect(t, MobEffects.f_19597_, this.duration, 10);
                    }
                }

                this.face(player, t.m_20182_());

                // The sonic boom particle is only added when f_46443_ is true, at 1.5 above the
                // player's position.
                if (player.m_9236_().f_46443_) {
                    player.m_9236_().m_7106_(
                        LegendsParticles.SONIC_BOOM.get(),
                        player.m_20185_(),
                        player.m_20186_() + 1.5,
                        player.m_20189_(),
                        0.0, 0.0, 0.0
                    );
                }
            }
        }
    }

    /**
     * Shared way out: resets the animation framework and then runs the full resetTicks without
     * sounds, which stops the spheres and clears both tags.
     */
    private void abortSequence(Player player) {
        AnimationHelper.resetFramework(player);
        this.resetTicks(player, false);
    }

    /**
     * Returns null when no id is stored, or when the id no longer resolves to a living entity in
     * the player's level, for example after the entity is removed.
     */
    private LivingEntity getStoredTarget(LivingEntity owner) {
        if (!owner.getPersistentData().m_128441_(this.tagDbTargetId)) return null;
        int id = owner.getPersistentData().m_128451_(this.tagDbTargetId);
        var ent = owner.m_9236_().m_6815_(id);
        return ent instanceof LivingEntity le ? le : null;
    }

    /**
     * Order of preference: the target already stored, then the lock-on target from
     * GokuLockOnHelper, then the best match in front of the player; each must pass the same
     * validity check.
     */
    private LivingEntity getAcquisitionTarget(Player player) {
        var stored = this.getStoredTarget(player);
        if (this.isValidAcquisitionTarget(player, stored)) return stored;
        var locked = GokuLockOnHelper.getTarget(player);
        if (this.isValidAcquisitionTarget(player, locked)) return locked;
        return this.findTargetInFront(player, this.seekRadius, this.fovCos);
    }

    /**
     * Accepts null and uses the 25-block seekRadius; it also rejects the player itself,
     * marker-style armor stands via m_31677_, and pets the player owns.
     */
    private boolean isValidAcquisitionTarget(Player player, LivingEntity target) {
        return target != null
                && target != player
                && target.m_6084_()
                && !target.m_5833_()
                && player.m_20270_(target) <= this.seekRadius
                && player.m_142582_(target)
                && !player.m_7307_(target)
                && !(target instanceof ArmorStand as && as.m_31677_())
                && !(target instanceof TamableAnimal pet && pet.m_269323_() == player);
    }

    /**
     * Same rules as the acquisition check but with a caller-chosen distance and no null check, so
     * every caller checks for null first.
     */
    private boolean isValidSequenceTarget(Player player, LivingEntity target, double maxDistance) {
        return target != player
                && target.m_6084_()
                && !target.m_5833_()
                && player.m_20270_(target) <= maxDistance
                && player.m_142582_(target)
                && !player.m_7307_(target)
                && !(target instanceof ArmorStand as && as.m_31677_())
                && !(target instanceof TamableAnimal pet && pet.m_269323_() == player);
    }

    private void stopBallEffects(LivingEntity target) {
        for (int i = 0; i < this.ballTicks.length; i++) {
            AnimeFxHelper.stopEntityEffect(target, this.ballFxKeyPrefix + i);
        }
    }

    /**
     * Places sphere index 0 along the target's flat look vector, 3 behind it, and 1 and 2 on the
     * side axis. With look (1,0,0), side is (-0, 0, 1), so index 0 sits at (1.65, 1.0, 0) from the
     * target and index 2 at (0, 1.0, 1.65).
     */
    private Vec3 getBallOffset(LivingEntity target, int index) {
        Vec3 look = TeleportHelper.getFlatLookDirection(target).m_82541_();
        Vec3 side = new Vec3(-look.f_82481_, 0.0, look.f_82479_);
        Vec3 horizontal;
        switch (index) {
            case 0: horizontal = look; break;
            case 1: horizontal = side.m_82490_(-1.0); break;
            case 2: horizontal = side; break;
            default: horizontal = look.m_82490_(-1.0); break;
        }
        return horizontal.m_82490_(this.ballRadius).m_82520_(0.0, this.ballHeight, 0.0);
    }

    /**
     * Two passes: first a ray from the eye along the look vector that accepts only valid targets;
     * if that hits nothing, a scan of a box swept along the look keeps the closest valid entity
     * inside the cone whose eye is not hidden by blocks.
     */
    private LivingEntity findTargetInFront(Player player, double radius, double minDot) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 maxVec = eye.m_82549_(look.m_82490_(radius));

        EntityHitResult ehr = ProjectileUtil.m_37287_(
                player, eye, maxVec,
                player.m_20191_().m_82369_(look.m_82490_(radius)).m_82400_(1.5),
                e -> e instanceof LivingEntity le && this.isValidAcquisitionTarget(player, le),
                radius * radius
        );
        if (ehr != null && ehr.m_82443_() instanceof LivingEntity le) return le;

        LivingEntity best = null;
        double bestSq = Double.MAX_VALUE;

        for (var e : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(radius).m_82369_(look.m_82490_(radius)).m_82400_(1.5))) {
            if (!this.isValidAcquisitionTarget(player, e)) continue;
            Vec3 to = e.m_20299_(1.0F).m_82546_(eye);
            double len2 = to.m_82556_();
            // Skips entities whose eye is practically at the player's eye, where no direction
            // exists, and anything beyond the radius, since the box is larger than the sphere.
            if (len2 < 1.0e-6 || Math.sqrt(len2) > radius) continue;
            Vec3 dir = to.m_82541_();
            double dot = dir.m_82526_(look);
            if (dot < minDot) continue;
            var hit = player.m_9236_().m_45547_(new ClipContext(
                    eye, e.m_20299_(1.0F),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    player
            ));
            // A block collider between the two eyes hides the candidate; fluids are ignored by
            // Fluid.NONE.
            if (hit.m_6662_() == HitResult.Type.BLOCK) continue;
            double sq = player.m_20280_(e);
            if (sq < bestSq) { bestSq = sq; best = e; }
        }
        return best;
    }

    /**
     * Turns the player to face a point using yaw = atan2(-dx, dz) in degrees: a point along +z
     * gives 0, a point along +x gives -90. All three yaw setters get the same value so body and
     * head stay aligned.
     */
    private void face(Player p, Vec3 at) {
        Vec3 d = at.m_82546_(p.m_20182_());
        float yaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
        p.m_146922_(yaw);
        p.m_5616_(yaw);
        p.m_5618_(yaw);
    }

    private boolean teleportInFrontSafely(Player p, LivingEntity target, double preferredDist) {
        Vec3 look = TeleportHelper.getFlatLookDirection(target);
        // Keeps the two hitboxes from overlapping: with two widths of 0.6 the minimum is 0.3 + 0.3
        // + 0.40 = 1.0, so frontOffset 1.4 wins; a target 2.0 wide needs 1.7.
        double req = target.m_20205_() * 0.5 + p.m_20205_() * 0.5 + 0.40;
        double dist = Math.max(preferredDist, req);
        Vec3 base = target.m_20182_().m_82549_(look.m_82490_(dist));
        // The player is only turned toward the target after a successful teleport; on failure
        // nothing changes and false is returned.
        if (!this.teleportNearTarget(p, base)) return false;
        Vec3 d = target.m_20182_().m_82546_(p.m_20182_());
        float yaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
        p.m_146922_(yaw);
        p.m_5616_(yaw);
        p.m_5618_(yaw);
        return true;
    }

    private boolean teleportBehind(Player p, LivingEntity t, double dist) {
        Vec3 back = TeleportHelper.getFlatLookDirection(t).m_82490_(-dist);
        // Keeps the target's own height and moves only along the flat look vector, to the opposite
        // side.
        Vec3 dest = new Vec3(t.m_20185_() + back.f_82479_, t.m_20186_(), t.m_20189_() + back.f_82481_);
        if (!this.teleportNearTarget(p, dest)) return false;
        this.face(p, t.m_20182_());
        return true;
    }

    private boolean teleportNearTarget(Player player, Vec3 destination) {
        // The safe variant is tried only if the grounded one returns false; both get the same
        // offset tables.
        return TeleportHelper.teleportNearbyGrounded(player, destination, this.teleportYOffsets, this.teleportRadii, this.teleportAngles, true)
                || TeleportHelper.teleportNearbySafe(player, destination, this.teleportYOffsets, this.teleportRadii, this.teleportAngles, true);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);

        var living = event.getLivingEntity();
        // Draws nothing unless the ability is active for the rendered entity, and from tick 30 on,
        // which lines the beam up with the impact.
        if (!this.isActive(living)) return;

        if (event.getRenderer() instanceof PlayerRenderer) {
            var renderer = (PlayerRenderer) event.getRenderer();

            if (living instanceof AbstractClientPlayer player) {
                PoseStack stack = event.getPoseStack();
                MultiBufferSource bufferSource = event.getMultiBufferSource();
                int tick = this.getCurrentTick(player);
                // The push at 468 and the pop at 474 keep the arm transform and offset from
                // reaching later layers, even when tick is below 30 and nothing is drawn.
                stack.m_85836_();
                renderer.m_7200_().m_6002_(living.m_5737_(), stack);
                stack.m_252880_(-0.575F, 0.2F, -0.5F);
                if (tick >= 30) {
                    // Drawn with length 14.0 here and 6.0 in the hand view.
                    AnimeClientUtil.drawKamehameha(stack, bufferSource, (PlayerModel) event.getRenderer().m_7200_(), player, 15728880, 50.0, 14.0F, 1, LegendsColor.YELLOW, 0.8F, 0.0F);
                }
                stack.m_85849_();
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void renderPlayerHandPost(RenderPlayerHandEvent.Post event) {
        super.renderPlayerHandPost(event);

        var player = event.getPlayer();
        if (!this.isActive(player)) return;

        PoseStack stack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();
        int tick = this.getCurrentTick(player);
        // Same pairing as in the armor layer: the transform is pushed, moved to the arm and popped
        // whether or not the beam is drawn.
        stack.m_85836_();
        ((PlayerModel) event.getRenderer().m_7200_()).m_6002_(player.m_5737_(), stack);
        // The offset differs slightly from the armor layer's (-0.575, 0.2, -0.5).
        stack.m_252880_(-0.6F, 0.3F, -0.5F);
        if (tick >= 30) {
            AnimeClientUtil.drawKamehameha(stack, bufferSource, (PlayerModel) event.getRenderer().m_7200_(), (AbstractClientPlayer)player, 15728880, 50.0, 6.0F, 1, LegendsColor.YELLOW, 0.8F, 0.0F);
        }
        stack.m_85849_();
    }
}

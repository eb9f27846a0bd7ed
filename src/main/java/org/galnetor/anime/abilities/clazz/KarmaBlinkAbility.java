/*
 * Implements a blink ability that teleports the caster forward through space, or, while sneaking,
 * to a spot behind or beside the best-aimed living target in a narrow cone. onActivate rejects the
 * cast under Chakra Burn or when movement is impaired, then picks blinkForward or findLockOnTarget
 * plus blinkToTarget. Both paths share spawnRift and postBlinkFX, so a successful blink leaves a
 * rift behind the start point, another at the destination, and a particle trail between them. The
 * cooldown passed to LegendsAbilities.setAbility depends on whether a blink actually happened, and
 * the player with the BORUTO UUID gets different rules.
 */
package org.galnetor.anime.abilities.clazz;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.SubstitutionLogEntity;
import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftClassEntity;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TeleportHelper;

public class KarmaBlinkAbility extends LegendsAssignableAbility implements IRestictiveAbility, ISharinganCopyable {

    /**
     * The cooldown includes the duration, so 10 + 160 gives 170 ticks; getDescription subtracts
     * the duration again to show only the 160-tick wait.
     */
    private int duration = 10;        // ticks
    private int cooldown = duration + 160; // +8s
    private float range = 20.0F;      // max forward distance

    /**
     * A player whose UUID equals BORUTO skips the immobility check and gets 40 fewer cooldown
     * ticks.
     */
    private static final UUID BORUTO =
            UUID.fromString("00000000-0000-4000-8000-000000000001");

    public KarmaBlinkAbility(String name, MobEffectCategory category, AbilityCategory type,
                             AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + this.m_19482_().getString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: "
                + String.valueOf(ChatFormatting.BLUE) + this.getCategoryType()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: "
                + String.valueOf(ChatFormatting.BLUE) + this.getType()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: "
                + String.valueOf(ChatFormatting.BLUE) + this.getDefaultCost()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Duration: "
                + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(duration)));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cooldown: "
                + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(cooldown - duration)));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Range: "
                + String.valueOf(ChatFormatting.BLUE) + this.range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Blink forward through space; spawns Karma Rifts at your start (behind you) and destination. Sneak to lock on and blink to a living target ahead."));
        return list;
    }

    // Restrictive while the ability is active
    @Override
    public boolean getRestrictiveState(LivingEntity entity) {
        return isActive(entity);
    }

    @Override
    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.JUTSU_CAST;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> map) {
        // The Chakra Burn check comes first, so even the BORUTO player is blocked by it, and no
        // cooldown is set.
        if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer sp) {
                sp.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
            return;
        }
        if (EntityHelper.isMovementImpaired(player) && !player.m_20148_().equals(BORUTO)) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_240418_(Component.m_237113_("Must not be immobilized to perform task.")
                        .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}), false);
            }
        } else {
            // Everything below needs a ServerPlayer, so on the client the method returns without
            // setting a cooldown.
            if (!(player instanceof ServerPlayer sp)) return;

            final boolean sneakMode = player.m_6144_(); // shift to lock-on
            boolean didBlink;

            if (sneakMode) {
                // cos(18°) is about 0.951, so a target must lie within roughly 18 degrees of the
                // look direction.
                LivingEntity target = findLockOnTarget(sp, this.range, (float) Math.cos(Math.toRadians(18)));
                didBlink = (target != null) && blinkToTarget(sp, target);
            } else {
                didBlink = blinkForward(sp, this.range);
            }

            // If we didn't actually blink, apply a short cooldown instead of the full one
            final int finalCd = didBlink ? cooldown : Math.max(40, duration + 40); // e.g., 2s min

            if (player.m_20148_().equals(BORUTO)) {
                LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), 0,
                        finalCd - 40, this.range);
            } else {
                LegendsAbilities.setAbility(player, this, duration, getDefaultCost(), 0,
                        finalCd, this.range);
            }

            // The effects and the hand-sign animation play only after a real teleport; otherwise
            // the player gets a chat message.
            if (didBlink) {
                if (!player.m_9236_().m_5776_()) {
                    LegendsAbilities.addEffect(player, MobEffects.f_19609_, 15, 1);
                    LegendsAbilities.addEffect(player, AnimeAbilities.INVINCIBLE_PORTAL.get(), 15, 1);
                }
                AnimationHelper.playAnimation((LivingEntity) player, AnimeAnimations.HAND_SIGN_ONE);
            } else {
                sp.m_213846_(Component.m_237113_("No valid space to blink to.")
                        .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
        }
    }

    // ==================== Helpers ====================

    private boolean blinkForward(ServerPlayer player, double maxDist) {
        ServerLevel lvl = (ServerLevel) player.m_284548_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(look.m_82490_(maxDist));
        // The clearance margin is half the player's width plus 0.25, e.g. 0.3 + 0.25 = 0.55 for a
        // 0.6-wide player, so the player does not end inside the wall that was hit.
        final double margin = (player.m_20205_() * 0.5) + 0.25;
        BlockHitResult hit = lvl.m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // If the ray hits a block 10 blocks ahead, the limit is 10 − 0.55 = 9.45; with no hit the
        // full range of 20 is used.
        final double limit = (hit.m_6662_() == HitResult.Type.BLOCK)
                ? Math.max(0.0, hit.m_82450_().m_82554_(eye) - margin) : maxDist;
        // The blink is refused when less than 0.6 blocks of travel is available.
        if (limit < 0.6) return false;
        Vec3 lastSafe = player.m_20182_();
        // The path is sampled about every 0.75 blocks, at least 6 times; 9.45 blocks gives 13
        // samples.
        int steps = Math.max(6, Mth.m_14165_(limit / 0.75));
        for (int i = 1; i <= steps; i++) {
            Vec3 stepEye = eye.m_82549_(look.m_82490_(limit * i / steps));
            double tx = stepEye.f_82479_;
            // Each sample follows the eye ray, so the eye height is subtracted to get a feet
            // position for the safety check.
            double ty = stepEye.f_82480_ - player.m_20192_();
            double tz = stepEye.f_82481_;
            Optional<Vec3> safeSpot = TeleportHelper.findSafeTeleportSpot(lvl, player, new Vec3(tx, ty, tz));
            // The loop stops at the first unsafe sample, so lastSafe is the farthest spot reached
            // through an unbroken run of safe samples, not a safe spot beyond an obstacle.
            if (safeSpot.isEmpty()) break;
            lastSafe = safeSpot.get();
        }
        // A result under 0.6 blocks from the start counts as no blink.
        if (lastSafe.m_82554_(player.m_20182_()) < 0.6) return false;
        Vec3 from = player.m_20182_();
        // The start rift is placed 0.8 blocks behind the player and spawned before teleportSafe
        // runs, so it appears even if that teleport then fails.
        spawnRift(lvl, from.m_82546_(look.m_82490_(0.8)).m_82520_(0.0, 0.05, 0.0), player);
        if (!TeleportHelper.teleportSafe(player, lastSafe)) return false;
        spawnRift(lvl, player.m_20182_().m_82520_(0.0, 0.05, 0.0), player);
        postBlinkFX(lvl, from, player.m_20182_());
        return true;
    }

    /**
     * Candidates are tried in order: 1.6 blocks behind the target along its look direction, that
     * point shifted 0.7 to each side, then 1.0 to each side of the target. The first one that both
     * findSafeTeleportSpot and teleportSafe accept is used.
     */
    private boolean blinkToTarget(ServerPlayer player, LivingEntity target) {
        ServerLevel lvl = (ServerLevel) player.m_284548_();
        Vec3 from = player.m_20182_();
        Vec3 backDir = target.m_20154_().m_82541_();
        // The side vector is built by swapping and negating the horizontal components of the
        // target's look direction.
        Vec3 side = new Vec3(-backDir.f_82481_, backDir.f_82480_, backDir.f_82479_);
        Vec3 base = target.m_20182_().m_82546_(backDir.m_82490_(1.6)).m_82520_(0.0, 0.1, 0.0);
        Vec3[] candidates = new Vec3[] {
                base,
                base.m_82549_(side.m_82490_(0.7)),
                base.m_82549_(side.m_82490_(-0.7)),
                target.m_20182_().m_82549_(side.m_82490_(1.0)).m_82520_(0.0, 0.1, 0.0),
                target.m_20182_().m_82549_(side.m_82490_(-1.0)).m_82520_(0.0, 0.1, 0.0),
        };
        for (Vec3 c : candidates) {
            Optional<Vec3> safeSpot = TeleportHelper.findSafeTeleportSpot(lvl, player, c);
            if (safeSpot.isPresent()) {
                Vec3 look = player.m_20154_().m_82541_();
                // The start rift is spawned for every safe candidate before its teleport is
                // attempted, so a failed teleport can leave a rift without a blink.
                spawnRift(lvl, from.m_82546_(look.m_82490_(0.8)).m_82520_(0.0, 0.05, 0.0), player);
                if (TeleportHelper.teleportSafe(player, safeSpot.get())) {
                    spawnRift(lvl, player.m_20182_().m_82520_(0.0, 0.05, 0.0), player);
                    postBlinkFX(lvl, from, player.m_20182_());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the valid entity whose eye lies most centrally in the cone, not the nearest. The
     * search box is the player's bounding box stretched along the look vector by the range and
     * grown by 1.5 on every side.
     */
    private LivingEntity findLockOnTarget(Player p, double range, float coneCos) {
        if (!(p.m_9236_() instanceof ServerLevel lvl)) return null;
        Vec3 eye = p.m_146892_();
        Vec3 fwd = p.m_20154_().m_82541_();
        AABB box = p.m_20191_().m_82369_(fwd.m_82490_(range)).m_82400_(1.5);
        LivingEntity best = null;
        double bestDot = coneCos;
        for (LivingEntity e : lvl.m_6443_(LivingEntity.class, box, t -> t.m_6084_() && t != p)) {
            if (!isValidTarget(p, e)) continue;
            Vec3 to = e.m_146892_().m_82546_(eye).m_82541_();
            double dot = to.m_82526_(fwd);
            // bestDot starts at the cone cosine, so anything outside the cone is skipped; on an
            // equal dot the later entity wins.
            if (dot < bestDot) continue;
            best = e; bestDot = dot;
        }
        return best;
    }

    /**
     * Rejects the caster, allies, marker armor stands, substitution logs and shadow clones, so
     * decoys never become lock-on targets.
     */
    private boolean isValidTarget(Player caster, LivingEntity e) {
        if (e == caster) return false;
        if (caster.m_7307_(e)) return false;
        if (e instanceof ArmorStand stand && stand.m_31677_()) return false;
        if (e instanceof SubstitutionLogEntity) return false;
        if (e instanceof ShadowCloneEntity) return false;
        return true;
    }

    private static void postBlinkFX(ServerLevel lvl, Vec3 from, Vec3 to) {
        int steps = 10;
        // i runs from 0 to 10 inclusive, giving 11 evenly spaced points from start to end, each
        // lifted 0.0625 and emitting 2 particles.
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            Vec3 pos = from.m_165921_(to, t).m_82520_(0.0, 0.0625, 0.0);
            lvl.m_8767_(ParticleTypes.f_123760_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 2, 0.05, 0.05, 0.05, 0.0);
        }
        lvl.m_5594_(null, BlockPos.m_274446_(to), org.galnetor.anime.util.AnimeSounds.FLYING_THUNDER_GOD,
                SoundSource.PLAYERS, 0.7f, 1.1f);
    }

    /**
     * Spawns a rift entity facing the same way as the player. The two extra fields also receive
     * the player's yaw and pitch, then the entity is added to the world with a sound and a burst
     * of 12 particles.
     */
    private static void spawnRift(ServerLevel lvl, Vec3 pos, Player player) {
        KarmaSpatialRiftClassEntity entity = new KarmaSpatialRiftClassEntity(player.m_9236_(), player, 2.0D);
        entity.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        entity.m_146922_(player.m_146908_());
        entity.m_146926_(player.m_146909_());
        entity.f_19859_ = player.m_146908_();
        entity.f_19860_ = player.m_146909_();
        player.m_9236_().m_7967_(entity);
        LegendsSounds.playSoundAtEntity(player, SoundEvents.f_12288_, 1.0F, 1.0F);
        lvl.m_8767_(ParticleTypes.f_123799_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 12, 0.25, 0.15, 0.25, 0.0);
    }
}

/*
 * Provides combat helpers built around a player: a timed target mark kept in the player's
 * persistent data, and a radial shockwave that knocks back living entities and can turn away
 * projectiles. setSukunahikonaMark writes three tags and notifies the client.
 * getSukunahikonaMarkedTarget reads those tags back and calls clearSukunahikonaMark whenever the
 * mark is expired, cannot be resolved or is out of range, so the tags and the client are reset
 * together. createImpactShockwave filters each entity through isValidImpactTarget, scales the
 * force by distance and passes it to launchFromImpact, which can also be called directly. The two
 * ability checks read LegendsAbilities and the player's anime capability.
 */
package org.galnetor.anime.util;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncSukunahikonaMark;

public class AnimePlayerHelper {

    /**
     * Keys for the three mark entries in the player's persistent data. setSukunahikonaMark writes
     * them together and clearSukunahikonaMark removes them together.
     */
    private static final String SUKUNAHIKONA_MARK_TARGET_TAG = "anime_sukunahikona_mark_target";
    private static final String SUKUNAHIKONA_MARK_ENTITY_ID_TAG = "anime_sukunahikona_mark_entity_id";
    private static final String SUKUNAHIKONA_MARK_EXPIRES_TAG = "anime_sukunahikona_mark_expires";

    /**
     * Returns true as soon as any active assignable ability reports isActive for the player and is
     * neither KARMA_SEAL nor JOUGAN. An empty map, or a map where only those two are active, gives
     * false.
     */
    public static boolean hasAbilityInUseBesidesKarmaOrJougan(Player player) {
        if (!LegendsAbilities.getActiveAssignableAbilities(player).isEmpty()) {
            for (LegendsAssignableAbility ability: LegendsAbilities.getActiveAssignableAbilities(player).values()) {
                if(ability.isActive(player) && !ability.equals(AnimeAbilities.KARMA_SEAL.get()) && !ability.equals(AnimeAbilities.JOUGAN.get())) {
                    return true;
                }
            }
        }
        return false;
    }



    /*
    VALUE: Returns whether or not the player is right-clicking.
     */
    public static boolean isRightClicking(Player player) {
        // Unlike the AnimePlayerUtil getters, which fall back to a default, this throws a
        // RuntimeException when the player has no anime capability attached.
        return AnimePlayerUtil.getCapability(player).orElseThrow(RuntimeException::new).getRightClick();
    }

    public static void setSukunahikonaMark(Player player, net.minecraft.world.entity.LivingEntity target, int durationTicks) {
        // A zero or negative duration, or a target rejected by isValidImpactTarget, leaves any
        // existing mark untouched.
        if (durationTicks <= 0 || !isValidImpactTarget(player, target)) {
            return;
        }

        // A new mark overwrites the previous one. The expiry is an absolute level time: at time
        // 5000 with durationTicks 100 it is 5100, and getSukunahikonaMarkedTarget clears the mark
        // once the time reaches 5100.
        player.getPersistentData().m_128362_(SUKUNAHIKONA_MARK_TARGET_TAG, target.m_20148_());
        player.getPersistentData().m_128405_(SUKUNAHIKONA_MARK_ENTITY_ID_TAG, target.m_19879_());
        player.getPersistentData().m_128356_(SUKUNAHIKONA_MARK_EXPIRES_TAG, player.m_9236_().m_46467_() + durationTicks);

        // Particles are spawned only through a ServerLevel: 18 of them, centred on the target's
        // bounding box and spread by 35% of its width and height.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 markPos = target.m_20191_().m_82399_();
            serverLevel.m_8767_(
                    net.minecraft.core.particles.ParticleTypes.f_123789_,
                    markPos.f_82479_,
                    markPos.f_82480_,
                    markPos.f_82481_,
                    18,
                    target.m_20205_() * 0.35,
                    target.m_20206_() * 0.35,
                    target.m_20205_() * 0.35,
                    0.03
            );
        }

        // Only a ServerPlayer is sent the packet. It carries the int entity id and the duration
        // rather than the stored expiry time.
        if (player instanceof ServerPlayer serverPlayer) {
            AnimeNetworking.sendToPlayer(new ClientPacketSyncSukunahikonaMark(target.m_19879_(), durationTicks), serverPlayer);
        }
    }

    public static net.minecraft.world.entity.LivingEntity getSukunahikonaMarkedTarget(Player player, double maximumRange) {
        // All three entries must be present. A partially written mark reads as no mark and is not
        // cleared.
        if (!player.getPersistentData().m_128403_(SUKUNAHIKONA_MARK_TARGET_TAG)
                || !player.getPersistentData().m_128441_(SUKUNAHIKONA_MARK_ENTITY_ID_TAG)
                || !player.getPersistentData().m_128441_(SUKUNAHIKONA_MARK_EXPIRES_TAG)) {
            return null;
        }

        // Reaching the expiry tick counts as expired (>=). Clearing here also sends the reset
        // packet on the server.
        if (player.m_9236_().m_46467_() >= player.getPersistentData().m_128454_(SUKUNAHIKONA_MARK_EXPIRES_TAG)) {
            clearSukunahikonaMark(player);
            return null;
        }

        // On the server the target is found by the stored identity through m_8791_. Elsewhere only
        // the int entity id can be resolved, through m_6815_.
        Entity entity = player.m_9236_() instanceof ServerLevel serverLevel
                ? serverLevel.m_8791_(player.getPersistentData().m_128342_(SUKUNAHIKONA_MARK_TARGET_TAG))
                : player.m_9236_().m_6815_(player.getPersistentData().m_128451_(SUKUNAHIKONA_MARK_ENTITY_ID_TAG));

        // The identity comparison rejects a different entity that now holds the same int id. Range
        // is compared squared, so maximumRange 32 allows a squared distance up to 1024. Any
        // failure, including a target that isValidImpactTarget now rejects, clears the mark.
        if (!(entity instanceof net.minecraft.world.entity.LivingEntity livingEntity)
                || !livingEntity.m_20148_().equals(player.getPersistentData().m_128342_(SUKUNAHIKONA_MARK_TARGET_TAG))
                || !isValidImpactTarget(player, livingEntity)
                || player.m_20280_(livingEntity) > maximumRange * maximumRange) {
            clearSukunahikonaMark(player);
            return null;
        }

        return livingEntity;
    }

    public static void clearSukunahikonaMark(Player player) {
        // The reset packet (entity id -1, duration 0) goes only to a ServerPlayer that still holds
        // the target entry, so repeated clears send it once. The three entries are removed either
        // way.
        if (player instanceof ServerPlayer serverPlayer && player.getPersistentData().m_128403_(SUKUNAHIKONA_MARK_TARGET_TAG)) {
            AnimeNetworking.sendToPlayer(new ClientPacketSyncSukunahikonaMark(-1, 0), serverPlayer);
        }
        player.getPersistentData().m_128473_(SUKUNAHIKONA_MARK_TARGET_TAG);
        player.getPersistentData().m_128473_(SUKUNAHIKONA_MARK_ENTITY_ID_TAG);
        player.getPersistentData().m_128473_(SUKUNAHIKONA_MARK_EXPIRES_TAG);
    }

    /**
     * Pushes each valid living entity within radius of center away horizontally, at full strength
     * at the center falling to 35% at the edge. It can also redirect non-friendly projectiles,
     * then plays particles and a sound. excluded is skipped even when it would be valid.
     */
    public static void createImpactShockwave(
            Player source,
            Vec3 center,
            double radius,
            double force,
            double lift,
            int staggeredTicks,
            net.minecraft.world.entity.LivingEntity excluded,
            boolean deflectProjectiles
    ) {
        // Nothing happens outside a ServerLevel, including no particles or sound.
        if (!(source.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // The query box is a cube with half-size radius. The distance checks below trim it to a
        // sphere.
        AABB blastArea = new AABB(center, center).m_82400_(radius);
        for (net.minecraft.world.entity.LivingEntity target : serverLevel.m_45976_(net.minecraft.world.entity.LivingEntity.class, blastArea)) {
            if (target == excluded || !isValidImpactTarget(source, target)) {
                continue;
            }

            Vec3 targetCenter = target.m_20191_().m_82399_();
            Vec3 delta = targetCenter.m_82546_(center);
            double distance = delta.m_82553_();
            if (distance > radius) {
                continue;
            }

            // Knockback is horizontal only. An entity directly above or below the center falls
            // back to the source's look direction with its vertical part removed.
            Vec3 horizontalDirection = new Vec3(delta.f_82479_, 0.0, delta.f_82481_);
            if (horizontalDirection.m_82556_() < 1.0E-5) {
                horizontalDirection = source.m_20154_().m_82542_(1.0, 0.0, 1.0);
            }

            // Example: radius 8 and distance 4 give distanceScale 0.5 and impactScale 0.35 + 0.325
            // = 0.675, applied to both force and lift. The scale is 1.0 at the center and 0.35 at
            // the edge.
            double distanceScale = 1.0 - Mth.m_14008_(distance / radius, 0.0, 1.0);
            double impactScale = 0.35 + (0.65 * distanceScale);
            launchFromImpact(target, horizontalDirection, force * impactScale, lift * impactScale, staggeredTicks);
        }

        if (deflectProjectiles) {
            // Projectiles owned by the source or an ally are left alone, while ownerless ones are
            // deflected. The m_6084_ check in the filter runs before isFriendlyProjectile.
            for (Projectile projectile : serverLevel.m_6443_(Projectile.class, blastArea, entity -> entity.m_6084_() && !isFriendlyProjectile(source, entity))) {
                Vec3 delta = projectile.m_20182_().m_82546_(center);
                // This compares squared values against radius, whereas the entity loop compares
                // the actual length.
                if (delta.m_82556_() > radius * radius) {
                    continue;
                }

                // Unlike entities, projectiles keep the vertical part of their direction, and
                // their velocity is replaced rather than added to: speed force * 1.35 along the
                // direction, plus lift upward. A projectile at the very center is sent along the
                // source's look vector.
                Vec3 knockbackDirection = delta.m_82556_() < 1.0E-5 ? source.m_20154_() : delta.m_82541_();
                projectile.m_20256_(knockbackDirection.m_82490_(force * 1.35).m_82520_(0.0, lift, 0.0));
                // The flag is set after the motion change, just as launchFromImpact sets it on
                // living targets.
                projectile.f_19864_ = true;
            }
        }

        // Particle counts grow with radius but have floors of 2 and 18. The pitch gets a random
        // rise of up to 0.12 above 0.75.
        serverLevel.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_, center.f_82481_, Math.max(2, Mth.m_14165_(radius / 2.5)), radius * 0.15, radius * 0.08, radius * 0.15, 0.02);
        serverLevel.m_8767_(ParticleTypes.f_123759_, center.f_82479_, center.f_82480_, center.f_82481_, Math.max(18, Mth.m_14165_(radius * 5.0)), radius * 0.45, radius * 0.18, radius * 0.45, 0.18);
        spawnImpactPressureRing(serverLevel, center, radius);
        serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 1.35F, 0.75F + (serverLevel.f_46441_.m_188501_() * 0.12F));
    }

    /**
     * Adds a horizontal push to the target's current motion. The direction is flattened and
     * normalized, so only its heading matters, not its length.
     */
    public static void launchFromImpact(net.minecraft.world.entity.LivingEntity target, Vec3 direction, double horizontalVelocity, double verticalVelocity, int staggeredTicks) {
        Vec3 horizontalDirection = direction.m_82542_(1.0, 0.0, 1.0);
        // A purely vertical direction has no heading, so the target is left unchanged and is not
        // staggered either.
        if (horizontalDirection.m_82556_() < 1.0E-5) {
            return;
        }

        horizontalDirection = horizontalDirection.m_82541_();
        Vec3 currentVelocity = target.m_20184_();
        // Vertical velocity is raised to verticalVelocity but never lowered, so an entity already
        // rising faster keeps its speed. Horizontal velocity adds to the existing motion.
        target.m_20334_(
                currentVelocity.f_82479_ + (horizontalDirection.f_82479_ * horizontalVelocity),
                Math.max(currentVelocity.f_82480_, verticalVelocity),
                currentVelocity.f_82481_ + (horizontalDirection.f_82481_ * horizontalVelocity)
        );
        target.f_19864_ = true;
        target.m_183634_();

        // STAGGERED at level 1 is applied only for a positive staggeredTicks and only when the
        // level's f_46443_ flag is false.
        if (staggeredTicks > 0 && !target.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), staggeredTicks, 1);
        }
    }

    /**
     * Shared filter for marks and shockwaves. It rejects the source itself, targets failing
     * m_6084_ or passing m_5833_, allies per m_7307_, armor stands with m_31677_ set, and tamable
     * animals whose m_269323_ is the source.
     */
    private static boolean isValidImpactTarget(Player source, net.minecraft.world.entity.LivingEntity target) {
        if (target == source || !target.m_6084_() || target.m_5833_() || source.m_7307_(target)) {
            return false;
        }

        if (target instanceof ArmorStand armorStand && armorStand.m_31677_()) {
            return false;
        }

        if (target instanceof net.minecraft.world.entity.TamableAnimal tamableAnimal && tamableAnimal.m_269323_() == source) {
            return false;
        }

        return true;
    }

    private static boolean isFriendlyProjectile(Player source, Projectile projectile) {
        // An ownerless projectile counts as hostile. The null check keeps m_7307_ from being
        // called with null.
        Entity owner = projectile.m_19749_();
        return owner == source || (owner != null && source.m_7307_(owner));
    }

    /**
     * Places at least 24 single particles evenly on a circle of radius 0.65 * radius, 0.15 above
     * center. Radius 10 asks for 10 * 6 = 60 points, which is above the floor.
     */
    private static void spawnImpactPressureRing(ServerLevel serverLevel, Vec3 center, double radius) {
        int points = Math.max(24, Mth.m_14165_(radius * 6.0));
        for (int i = 0; i < points; i++) {
            // The angle step is 2π/points, so the last point stops one step short of the first.
            double angle = (Math.PI * 2.0 * i) / points;
            serverLevel.m_8767_(
                    ParticleTypes.f_123796_,
                    center.f_82479_ + (Math.cos(angle) * radius * 0.65),
                    center.f_82480_ + 0.15,
                    center.f_82481_ + (Math.sin(angle) * radius * 0.65),
                    1,
                    0.0,
                    0.03,
                    0.0,
                    0.05
            );
        }
    }
}

/*
 * Turns an affected entity against those near it, judged relative to a caster recorded in the
 * static casterMap. Each tick, update checks the ability and the caster and picks a target with
 * findForcedTarget. It then steers and swings a player through controlPlayerBehavior, or retargets
 * a Mob through controlMobBehavior. A static hurt handler raises damage taken by coerced entities,
 * and the effect hooks push mob-effect packets to tracking players, with removal clearing both
 * maps.
 */
package org.galnetor.anime.abilities.passives;

import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.utils.EntityHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.util.AnimeSounds;

@Mod.EventBusSubscriber(modid = "anime")
public class CoercedPassive extends LegendsPassiveAbility {

    /**
     * These are non-final per-instance settings. targetSearchRadius inflates the search box,
     * playerAttackReach is squared before comparing with m_20280_, and playerChaseSpeed sets the
     * length of the horizontal velocity given to a coerced player.
     */
    private double targetSearchRadius = 24.0D;
    private double playerAttackReach = 3.0D;
    private double playerChaseSpeed = 0.38D;

    /**
     * The map is static, so every instance and setCaster/getCaster share one table from coerced
     * entity to caster. Weak keys let entries for unreferenced coerced entities drop out.
     */
    private static final Map<LivingEntity, LivingEntity> casterMap = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * One flag per entity, held per instance, so the whispering sound is attempted once while the
     * ability lasts.
     */
    private final Map<LivingEntity, Boolean> soundPlayedMap = new HashMap<>();

    public CoercedPassive(String name, MobEffectCategory category) {
        super(name, category);
    }

    public boolean shouldRenderIcon() {
        return false;
    }

    /**
     * update does nothing beyond cleanup until a caster is registered here. Calling again for the
     * same entity replaces the caster.
     */
    public static void setCaster(LivingEntity livingEntity, LivingEntity caster) {
        casterMap.put(livingEntity, caster);
    }

    public static LivingEntity getCaster(LivingEntity livingEntity) {
        return casterMap.get(livingEntity);
    }

    private int getCurrentTick(LivingEntity livingEntity) {
        return livingEntity.f_19797_;
    }

    /**
     * When the caster is null or its m_6084_ is false, only the casterMap entry is removed, so
     * later ticks keep returning early until setCaster is called again. The sound flag is set on
     * every side, even where nothing plays, because playing needs f_46443_ and a LocalPlayer.
     */
    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        LivingEntity livingEntity = event.getEntity();
        if (!EntityHelper.hasAbility(livingEntity, this)) {
            soundPlayedMap.remove(livingEntity);
            casterMap.remove(livingEntity);
            return;
        }

        LivingEntity caster = getCaster(livingEntity);
        if (caster == null || !caster.m_6084_()) {
            casterMap.remove(livingEntity);
            return;
        }

        LivingEntity forcedTarget = findForcedTarget(livingEntity, caster);
        if (livingEntity instanceof Player coercedPlayer) {
            controlPlayerBehavior(coercedPlayer, forcedTarget);
        } else if (livingEntity instanceof Mob mobEntity) {
            controlMobBehavior(mobEntity, forcedTarget);
        }

        if (!soundPlayedMap.getOrDefault(livingEntity, false)) {
            if (livingEntity.m_9236_().f_46443_ && livingEntity instanceof LocalPlayer localPlayer) {
                playClientSound(localPlayer, 1.0f, false);
            }
            soundPlayedMap.put(livingEntity, true);
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void playClientSound(LocalPlayer localPlayer, float pitch, boolean isEndingSound) {
        Minecraft.m_91087_().m_91106_().m_120367_(
                new ClientSoundInstance(AnimeSounds.WHISPERING, localPlayer, 1.0f, pitch, 100));
    }

    /**
     * Registered through the class-level EventBusSubscriber, so it runs for every LivingHurtEvent.
     * Damage with no m_7639_ entity is untouched; otherwise a COERCED target takes 1.25 times the
     * amount, e.g. 8 becomes 10.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        Entity attacker = event.getSource().m_7639_();
        if (target == null || attacker == null) {
            return;
        }

        if (EntityHelper.hasAbility(target, AnimeAbilities.COERCED.get())) {
            float increasedDamage = event.getAmount() * 1.25f;
            event.setAmount(increasedDamage);
        }
    }

    /**
     * Does nothing when f_46443_ is true or no target was found. Otherwise the vertical velocity
     * component is kept while the horizontal one is replaced by playerChaseSpeed toward the
     * target.
     */
    private void controlPlayerBehavior(Player coercedPlayer, LivingEntity forcedTarget) {
        if (coercedPlayer.m_9236_().f_46443_ || forcedTarget == null) {
            return;
        }

        faceTarget(coercedPlayer, forcedTarget);

        Vec3 horizontalOffset = forcedTarget.m_20182_()
                .m_82546_(coercedPlayer.m_20182_())
                .m_82542_(1.0D, 0.0D, 1.0D);
        // Near-zero offsets (m_82556_ at most 1.0E-4) are skipped, so a vector that small is never
        // normalized. For example, an offset of 3 and 4 on the two horizontal axes normalizes to
        // 0.6 and 0.8, which scales to 0.228 and 0.304.
        if (horizontalOffset.m_82556_() > 1.0E-4D) {
            Vec3 chase = horizontalOffset.m_82541_().m_82490_(playerChaseSpeed);
            coercedPlayer.m_20334_(chase.f_82479_, coercedPlayer.m_20184_().f_82480_, chase.f_82481_);
            coercedPlayer.f_19864_ = true;
        }

        // Because the tick is taken modulo 10, m_5706_ is called at most once every 10 ticks. With
        // reach 3, any m_20280_ up to 9 qualifies.
        if (coercedPlayer.m_20280_(forcedTarget) <= (playerAttackReach * playerAttackReach)
                && coercedPlayer.m_142582_(forcedTarget)
                && (coercedPlayer.f_19797_ % 10) == 0) {
            coercedPlayer.m_5706_(forcedTarget);
        }
    }

    /**
     * Without a forced target, an existing target is dropped only if it is the caster or now fails
     * isValidForcedTarget. With a forced target, m_21561_ and m_6710_ are called only when the
     * target differs, avoiding a reset every tick.
     */
    private void controlMobBehavior(Mob mobEntity, LivingEntity forcedTarget) {
        LivingEntity currentTarget = mobEntity.m_5448_();

        if (forcedTarget == null) {
            LivingEntity caster = getCaster(mobEntity);
            if (currentTarget != null && (currentTarget == caster || !isValidForcedTarget(mobEntity, caster, currentTarget))) {
                mobEntity.m_6710_(null);
            }
            return;
        }

        if (currentTarget != forcedTarget) {
            mobEntity.m_21561_(true);
            mobEntity.m_6710_(forcedTarget);
        }
    }

    /**
     * Keeps the nearest valid candidate in two pools: entities allied with the coerced one, and
     * all others. The first pool wins when non-empty, e.g. an ally at squared distance 400 beats a
     * stranger at 4. Strict less-than keeps the earliest candidate on ties, and null means nothing
     * valid is in range.
     */
    private LivingEntity findForcedTarget(LivingEntity coerced, LivingEntity caster) {
        AABB searchBox = coerced.m_20191_().m_82400_(targetSearchRadius);
        LivingEntity nearestBetrayalTarget = null;
        LivingEntity nearestFallbackTarget = null;
        double nearestBetrayalDistance = Double.MAX_VALUE;
        double nearestFallbackDistance = Double.MAX_VALUE;

        for (LivingEntity candidate : coerced.m_9236_().m_45976_(LivingEntity.class, searchBox)) {
            if (!isValidForcedTarget(coerced, caster, candidate)) {
                continue;
            }

            double distance = coerced.m_20280_(candidate);
            if (shouldPrioritizeFriendlyFire(coerced, caster, candidate)) {
                if (distance < nearestBetrayalDistance) {
                    nearestBetrayalDistance = distance;
                    nearestBetrayalTarget = candidate;
                }
                continue;
            }

            if (distance < nearestFallbackDistance) {
                nearestFallbackDistance = distance;
                nearestFallbackTarget = candidate;
            }
        }

        return nearestBetrayalTarget != null ? nearestBetrayalTarget : nearestFallbackTarget;
    }

    /**
     * Besides the checks on self, caster and m_6084_, this rejects anything allied with the
     * caster, coerced by the same caster, or tamed with m_269323_ equal to the caster. The
     * m_142582_ check runs last.
     */
    private boolean isValidForcedTarget(LivingEntity coerced, LivingEntity caster, LivingEntity candidate) {
        if (candidate == coerced || candidate == caster || !candidate.m_6084_()) {
            return false;
        }
        if (candidate instanceof ArmorStand armorStand && armorStand.m_31677_()) {
            return false;
        }
        if (candidate instanceof Player player && player.m_5833_()) {
            return false;
        }

        if (isAllied(caster, candidate) || isCoercedBySameCaster(candidate, caster)) {
            return false;
        }

        if (candidate instanceof TamableAnimal tamableAnimal && tamableAnimal.m_269323_() == caster) {
            return false;
        }
        return coerced.m_142582_(candidate);

    }

    private boolean shouldPrioritizeFriendlyFire(LivingEntity coerced, LivingEntity caster, LivingEntity candidate) {
        return !isAllied(caster, candidate) && isAllied(coerced, candidate);
    }

    /**
     * Null-tolerant, and either entity's m_7307_ toward the other counts.
     */
    private boolean isAllied(LivingEntity first, LivingEntity second) {
        return first != null && second != null && (first.m_7307_(second) || second.m_7307_(first));
    }

    private boolean isCoercedBySameCaster(LivingEntity candidate, LivingEntity caster) {
        return EntityHelper.hasAbility(candidate, AnimeAbilities.COERCED.get()) && getCaster(candidate) == caster;
    }

    /**
     * Returns early when the direction between the m_146892_ points is almost zero, where atan2
     * gives no useful angle. For example, f_82479_ = 1 with f_82481_ = 0 yields yaw -90, and
     * f_82480_ = 1 over a horizontal distance of 1 yields pitch -45. The yaw goes to all three
     * setters so they stay aligned.
     */
    private void faceTarget(LivingEntity coerced, LivingEntity target) {
        Vec3 direction = target.m_146892_().m_82546_(coerced.m_146892_());
        if (direction.m_82556_() < 1.0E-6D) {
            return;
        }

        double horizontalDistance = Math.sqrt((direction.f_82479_ * direction.f_82479_) + (direction.f_82481_ * direction.f_82481_));
        float yaw = (float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_));
        float pitch = (float) -Math.toDegrees(Math.atan2(direction.f_82480_, horizontalDistance));

        coerced.m_146922_(yaw);
        coerced.m_5616_(yaw);
        coerced.m_5618_(yaw);
        coerced.m_146926_(pitch);
    }

    /**
     * Clearing both maps means a later reapplication starts with no caster and replays the sound.
     */
    @Override
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6386_(entity, map, amplifier);
        soundPlayedMap.remove(entity);
        casterMap.remove(entity);

        PacketDistributor.TRACKING_ENTITY.with(() -> entity)
                .send(new ClientboundRemoveMobEffectPacket(entity.m_19879_(), AnimeAbilities.COERCED.get()));
    }

    /**
     * Trackers receive a 4-tick instance with the given amplifier and all three boolean flags
     * false. The sound plays only for a LocalPlayer when f_46443_ is true.
     */
    @Override
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6385_(entity, map, amplifier);

        PacketDistributor.TRACKING_ENTITY.with(() -> entity)
                .send(new ClientboundUpdateMobEffectPacket(entity.m_19879_(),
                        new MobEffectInstance(this, 4, amplifier, false, false, false)));

        if (entity instanceof Player coercedPlayer) {
            if (!coercedPlayer.m_9236_().f_46443_) {
                return;
            }

            if (coercedPlayer instanceof LocalPlayer localPlayer) {
                playClientSound(localPlayer, 1.0f, false);
            }
        }
    }

    /**
     * Sends the entity's current COERCED instance from m_21221_ to every player tracking it.
     */
    @Override
    public void startTracking(PlayerEvent.StartTracking event, LivingEntity entity) {
        super.startTracking(event, entity);

        if (EntityHelper.hasAbility(entity, this)) {
            PacketDistributor.TRACKING_ENTITY.with(() -> entity)
                    .send(new ClientboundUpdateMobEffectPacket(entity.m_19879_(),
                            entity.m_21221_().get(AnimeAbilities.COERCED.get())));
        }
    }
}
